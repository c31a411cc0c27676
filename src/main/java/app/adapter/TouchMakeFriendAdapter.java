/*
 * Shows one text row per touch-friend entry, setting each row's text to that entry's IMEI. The
 * holder stored in the tag has no fields, so every bind looks the TextView up by id again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovik.Model.TouchMakeFriendListModel;
import com.privovik.aiday.R;

import java.util.List;

public class TouchMakeFriendAdapter extends BaseAdapter {
    /**
     * Stores the passed list itself; the count and rows are read from it on every call.
     */
    public List<TouchMakeFriendListModel> friends = null;
    public Context context;
    public TouchMakeFriendAdapter(Context context, List<TouchMakeFriendListModel> list) {
        this.context = context;
        this.friends = list;
    }
    public int getCount() {
        return friends.size();
    }

    public Object getItem(int position) {
        return friends.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TouchFriendViewHolder holder =null;
        if (null == convertView) {
            holder=new TouchFriendViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.touch_make_friend_list_item_view,null);

            TextView  relationNameTextView = (TextView) convertView.findViewById(R.id.RelationName_TextView);
            convertView.setTag(holder);
        } else {
            holder=(TouchFriendViewHolder)convertView.getTag();

        }
        ((TextView) convertView.findViewById(R.id.RelationName_TextView)).setText(friends.get(position).IMEI);

        return convertView;
    }


    /**
     * Empty holder: it is set as the row's tag but keeps no views.
     */
    public static final class TouchFriendViewHolder {

    }
}
