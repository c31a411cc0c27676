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

/**
 * One tile per SubGroupModel, including the trailing add tile. The list is the same object
 * RoleListAdapter edits, so new subgroups appear after a rebind.
 */
public class RoleGridAdapter extends BaseAdapter
{
    /*定义内部类ViewHolder*/
    public final static class GridViewHolder {
        public TextView nameView;
        public ImageView icon;
    }

    public List<SubGroupModel> groups = null;
    public Context context;

    /**
     * Instantiates a new Role grid adapter.构造函数
     * @param context  上下文
     * @param subGroupList SubGroups
     */
    public RoleGridAdapter(Context context, List<SubGroupModel> subGroupList)
    {
        this.context = context;/*获取Context上下文*/
        this.groups = subGroupList;
    }

    /**
     * Gets count.
     * @return the count
     */
    @Override
    public int getCount()
    {
        // Counts the add tile too, so a group with two subgroups shows three tiles.
        return groups.size();
    }

    /**
     * Gets item.
     * @param position the position
     * @return the item
     */
    @Override
    public Object getItem(int position)
    {
        return groups.get(position);
    }

    /**
     * Gets item id.
     * @param position the position
     * @return the item id
     */
    @Override
    public long getItemId(int position)
    {
        // Position doubles as ID; no subgroup ID is used here.
        return position;
    }

    /**
     * Gets view.
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        /*实现优化效果*/
        GridViewHolder holder;/*声明GridViewHolder对象*/
        View view;/*定义View对象*/

        // Recycled views keep their holder in the tag, so name and icon must be set on every call.
        if (convertView == null) {
            holder = new GridViewHolder();/*初始化GridViewHolder对象*/
            /*使用LayoutInflater来加载role_gridview_item_view.xml布局*/
            view = LayoutInflater.from(context).inflate(R.layout.role_gridview_item_view, null);
            holder.icon = view.findViewById(R.id.Role_Image);/*实例化岗位头像*/
            holder.nameView = (TextView) view.findViewById(R.id.RoleName_TextView);/*实例化岗位名称*/
            view.setTag(holder);/*将holder存储到view*/
        } else {
            holder = (GridViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.nameView.setText(groups.get(position).GroupName);/*设置岗位名称*/

        // Maps the Icon string, e.g. "Default" for new subgroups, to a drawable resource.
        holder.icon.setImageResource(new IconResolver().roleIcon(groups.get(position).Icon));/*设置Icon图片*/

        return view;
    }
}
