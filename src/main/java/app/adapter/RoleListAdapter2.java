/*
 * Binds a list of SubGroupModel entries to list rows that each show only the entry's GroupName in
 * one text view. A row is inflated once and then reused through a holder kept in the view's tag,
 * so the text view is looked up only when the row is first created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovik.Model.SubGroupModel;
import com.privovik.aiday.R;

import java.util.List;

public class RoleListAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference as passed in, and must be non-null because getCount calls size on it.
	 */
	private List<SubGroupModel> groups = null; 

	public RoleListAdapter2(Context context, List<SubGroupModel> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int arg0) {
		return groups.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is the row position, so an id follows a position rather than an entry.
		return arg0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup arg2) {
		RoleViewHolder holder;
		if (convertView == null) {
			holder = new RoleViewHolder();		
			// 调用LayoutInflater将布局解析成View 
			convertView = LayoutInflater.from(this.context).inflate(R.layout.xmf_role_list_item_layout, null);		
			holder.roleName=(TextView) convertView.findViewById(R.id.role_name);
			convertView.setTag(holder);
		} else {
			// A reused row already carries the holder set in its tag when it was created.
			holder = (RoleViewHolder) convertView.getTag(); 
		}
		holder.roleName.setText(groups.get(position).GroupName);
		return convertView;
	}

	private static final class RoleViewHolder{
		private TextView roleName;
	}
 
}
