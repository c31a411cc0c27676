/*
 * Supplies TimeZoneModel entries to a list view, showing each entry's TimeZoneName in a single
 * text view and reusing inflated rows through a holder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovik.Model.TimeZoneModel;
import com.privovik.aiday.R;

import java.util.List;

public class TimeZoneAdapter  extends BaseAdapter {

    /**
     * The caller's list is kept, not copied, so changes to it appear after the caller calls
     * notifyDataSetChanged.
     */
    public List<TimeZoneModel> timeZones;
    public Context context;

    public TimeZoneAdapter(Context ctx, List<TimeZoneModel> timeZones) {
        this.context = ctx;
        this.timeZones = timeZones;
    }

    public int getCount() {
        return timeZones.size();
    }

    public Object getItem(int position) {
        return timeZones.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        TimeZoneViewHolder holder = null;
        // A new row inflates the text-item layout once and stores its TextView in the holder; a
        // recycled row gets that TextView back from the tag.
        if (convertView == null) {
            holder = new TimeZoneViewHolder();
            LayoutInflater inflater=(LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView =  inflater.inflate(R.layout.languagean_item_view, null);
            holder.timeZoneText =(TextView) convertView.findViewById(R.id.Languagean_TextView);
            convertView.setTag(holder);

        } else {
            holder = (TimeZoneViewHolder) convertView.getTag();
        }
        holder.timeZoneText.setText(timeZones.get(position).TimeZoneName);

        return convertView;
    }

    public static class TimeZoneViewHolder {
        public  TextView timeZoneText;
    }


}
