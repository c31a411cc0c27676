/*
 * Lists sub-groups, each row showing a SubGroupModel's GroupName with an image that
 * IconResolver.headImage picks from its Icon value. A new row is inflated from
 * head_list_item_layout and its views are kept in a holder in the tag, while a reused row only
 * gets its text and image reset.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.IconResolver;

import com.privovik.Model.SubGroupModel;
import com.privovik.aiday.R;

import java.util.List;

public class SubGroupAdapter extends BaseAdapter {
	
	//声明上下文对象
	public Context context;
	//定义存储SubGroup对象的集合
	public List<SubGroupModel> groups;

	public SubGroupAdapter(Context context,List<SubGroupModel> data){
		this.context=context;
		this.groups=data;
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not a value taken from the model.
		return position;
	}
	public static final class ViewHolder {
		public ImageView image;
		public TextView name;
	 }
	

    @Override
	public View getView(final int __position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
	         holder = new ViewHolder();
	         convertView = LayoutInflater.from(context).inflate(R.layout.head_list_item_layout, null);
	         holder.image=(ImageView) convertView.findViewById(R.id.HeadImage_ImageView);
	         holder.name = (TextView) convertView.findViewById(R.id.Name_TextView);
	         convertView.setTag(holder);
	    } else {
		    holder = (ViewHolder) convertView.getTag();
	    }
	    holder.name.setText(groups.get(__position).GroupName);
	    // A new IconResolver is made for every row drawn; headImage turns the Icon value into a
	    // drawable resource id.
	    IconResolver iconResolver=new IconResolver();
	    holder.image.setImageResource(iconResolver.headImage(groups.get(__position).Icon));
		return convertView;
	}
}
