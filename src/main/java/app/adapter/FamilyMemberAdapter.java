/*
 * Shows family members as rows of name and number, reading each value from the shared model list
 * on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovik.Model.FamilyMemberListModel;
import com.privovik.aiday.R;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {

	public Context context = null;
	public List<FamilyMemberListModel> items = null;

	public FamilyMemberAdapter(Context _context,
			List<FamilyMemberListModel> _items) {
		this.context = _context;
		this.items = _items;
	}

	@Override
	public int getCount() {
		// The row count follows the list size directly, so the list view picks up changes only
		// after notifyDataSetChanged.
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
		FamilyMemberViewHolder holder = null;
		// Only a new row is inflated and has its two text views looked up; a recycled row supplies
		// the holder from its tag.
		if (convertView == null) {
			holder = new FamilyMemberViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.family_member_list_item_view, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.FamilyMemberName);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.Number_TextView);
			convertView.setTag(holder);
		} else {
			holder = (FamilyMemberViewHolder) convertView.getTag();
		}

		holder.nameView.setText(items.get(position).Name);
		holder.numberView.setText(items.get(position).Number);

		return convertView;
	}

	/**
	 * Per-row cache of the name and number views, stored as the row view's tag.
	 */
	public static final class FamilyMemberViewHolder {
		public TextView nameView;
		public TextView numberView;
	}

}
