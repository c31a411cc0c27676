/*
 * Shows one row per exception message with its formatted creation date and address. The list is
 * held by reference and read again on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovik.Model.ExceptionMessageListModel;
import com.privovik.aiday.R;

import app.util.AppUtils;

import java.util.List;

public class ExceptionMessageAdapter extends BaseAdapter {
	public Context context = null;
	public List<ExceptionMessageListModel> items = null;
	public ExceptionMessageAdapter(Context _context,
			List<ExceptionMessageListModel> _items) {
		this.context = _context;
		this.items = _items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExceptionMessageViewHolder holder = null;
		// Only a new row is inflated and has its two text views looked up; a recycled row returns
		// its holder from the tag.
		if (convertView == null) {
			holder = new ExceptionMessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exception_message_list_item_view, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.CreateDate_TextView);
			holder.addressView = (TextView) convertView.findViewById(R.id.Address_TextView);
			convertView.setTag(holder);
		} else {
			holder = (ExceptionMessageViewHolder) convertView.getTag();
		}
		// Each bind reads the model at this position again, so changes to the shared list appear
		// after notifyDataSetChanged.
		holder.dateView.setText(new AppUtils().formatDate( items.get ( position ).CreateDate ));
		holder.addressView.setText(items.get(position).Address);
		return convertView;
	}

	/**
	 * Caches a row's date and address views.
	 */
	public static final class ExceptionMessageViewHolder {
		public TextView dateView;
		public TextView addressView;
	}
}
