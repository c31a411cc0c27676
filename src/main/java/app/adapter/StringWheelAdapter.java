/*
 * Supplies string rows to a wheel view: bindView puts the base class's mList item at each position
 * into the label of a wheel_adapter row, keeping the holder in the row's tag for reuse.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privovik.aiday.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * 字符串滑动适配器
 */
public class StringWheelAdapter extends BaseWheelAdapter<String> {

	public Context context;

	public StringWheelAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false applies its layout parameters without attaching the row,
			// which the caller adds itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wheel_adapter, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(mList.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView label;
	}
}
