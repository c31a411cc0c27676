/*
 * Binds a list of sleep analysis results to rows showing a status badge, a date, and total, deep
 * and light sleep durations. Each efficiency is a fraction that is turned into a whole percentage.
 * That percentage picks the badge and the layout weights of the deep and light labels. Only the
 * first row can show a fixed label, used when its date string matches yesterday's local date.
 * setRecords swaps the backing list and redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.aiday.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SleepListAdapter extends BaseAdapter {

    public Context context;
    public String TAG = "SleepListAdapter";
    public List<AnslyseSleepResultModel> sleepRecords;
    public SimpleDateFormat dateFormat;

    public SleepListAdapter(Context context, List<AnslyseSleepResultModel> sleepRecords ) {
        this.context = context;
        this.sleepRecords = sleepRecords;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }
    /**
     * Replaces the list reference instead of copying into it, then tells the list view to rebind
     * every row.
     */
    public void setRecords( List<AnslyseSleepResultModel> sleepRecords ){
        this.sleepRecords = sleepRecords;
        notifyDataSetChanged();
    };

    @Override
    public int getCount() {
        return sleepRecords.size();
    }

    @Override
    public Object getItem(int arg0) {
        return sleepRecords.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        SleepViewHolder holder;
        if (convertView == null) {
            holder = new SleepViewHolder();

            // Inflating against the parent without attaching it keeps the layout params of the
            // row's XML root.
            convertView = LayoutInflater.from(context).inflate(R.layout.sleep_item_option_new, arg2, false);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_sleepstatu_bg);
            holder.statusText =  (TextView) convertView.findViewById(R.id.tv_sleep_status);
            holder.dateText =  (TextView) convertView.findViewById(R.id.tv_item_date);
            holder.totalTimeText = (TextView) convertView.findViewById(R.id.tv_TotalSleep_time);
            holder.deepSleepText = (TextView) convertView.findViewById(R.id.tv_deep_sleeptime);
            holder.lightSleepText = (TextView) convertView.findViewById(R.id.tv_light_sleeptime);

            convertView.setTag(holder);
        }else{
            holder =(SleepViewHolder) convertView.getTag();
        }

        Logger.logDebug(TAG, "getView position:" + position);
        AnslyseSleepResultModel anslyseSleepResultModel = sleepRecords.get(position);
        // The fraction is scaled to a percentage and truncated. For example, 0.186 becomes 18.6
        // and then 18, which falls in the good band.
        double deepSleeEf = anslyseSleepResultModel.getDeepSleepEfficiency() * 100.0;
        int deepSleepEfficiency = (int) deepSleeEf;
        // The bands are 0–5 bad, 6–20 good and 21–100 excellent. A value below 0 or above 100
        // matches no branch, so neither the image nor the text is set.
        if (deepSleepEfficiency >= 0 && deepSleepEfficiency <= 5) {
            holder.statusImage.setImageResource(R.drawable.sleep_bad);
            holder.statusText.setText(context.getText(R.string.sleep_status_bad));
        } else if (deepSleepEfficiency > 5 && deepSleepEfficiency <= 20) {
            //好
            holder.statusImage.setImageResource(R.drawable.sleep_good);
            holder.statusText.setText(context.getText(R.string.sleep_status_good));
        } else if (deepSleepEfficiency > 20 && deepSleepEfficiency <= 100) {
            //完美
            holder.statusImage.setImageResource(R.drawable.sleep_excellent);
            holder.statusText.setText(context.getText(R.string.sleep_status_excellent));
        }

        String utcTime = anslyseSleepResultModel.getUtcTime();
        Logger.logDebug(TAG,utcTime+ ">>>>deepSleepEfficiency:" + deepSleepEfficiency +",getDeepSleepEfficiency():"+anslyseSleepResultModel.getDeepSleepEfficiency()+","+anslyseSleepResultModel.getShallowSleepEfficiency());
        Logger.logDebug(TAG,"anslyseSleepResultModel>>>"+anslyseSleepResultModel.toString());
        // Only position 0 is checked. Its date becomes a fixed label when utcTime exactly equals
        // yesterday in yyyy-MM-dd form, taken from the device's calendar and time zone.
        if(position==0){
            //昨天的记录特殊显示
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String format = dateFormat.format(calendar.getTime());
            Logger.logDebug(TAG, "getUtcTime:" + utcTime+",format:"+format);
            if (format.equals(utcTime))
                holder.dateText.setText(R.string.health_sleep_last_time);
            else
                holder.dateText.setText(utcTime);
        }else{
            holder.dateText.setText(utcTime);
        }

        Logger.logDebug(TAG, "日期>>>>>position>>>" + position + ",anslyseSleepResultModel.getUtcTime():" + anslyseSleepResultModel.getUtcTime());
        AppUtils appUtils =new AppUtils();
        // AppUtils.formatDuration turns the total into display text; the same helper formats deep
        // and light sleep below.
        String sleepTimeFormatStr= appUtils.formatDuration(context, anslyseSleepResultModel.getTotoalMinute());
        holder.totalTimeText.setText(context.getText(R.string.sleep_total_spentime) + sleepTimeFormatStr);

        // The width is WRAP_CONTENT with a weight, so in a LinearLayout the label takes a share of
        // the spare space. The weight is 0.25 from 25 percent deep sleep upward and 0.1 below
        // that. Both branches set the params, so recycled rows are always reset.
        if (deepSleepEfficiency>=25){
            LinearLayout.LayoutParams deepLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            deepLayoutParams.weight=0.25f;
            holder.deepSleepText.setLayoutParams(deepLayoutParams);
        }else{
            LinearLayout.LayoutParams deepLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            deepLayoutParams.weight=0.1f;
            holder.deepSleepText.setLayoutParams(deepLayoutParams);
        }
        String deepTimeFormatStr= appUtils.formatDuration(context, anslyseSleepResultModel.getDeepSleep());
        holder.deepSleepText.setText(context.getText(R.string.sleep_deeptime) + deepTimeFormatStr);

        int shallowSleepEfficiency = (int) (anslyseSleepResultModel.getShallowSleepEfficiency() * 100.0);

        // The light label gets weight 0.55 only from 55 percent upward; below that its layout
        // params are left as they are.
        if(shallowSleepEfficiency>=55){
            LinearLayout.LayoutParams linghtLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linghtLayoutParams.weight=0.55f;
            holder.lightSleepText.setLayoutParams(linghtLayoutParams);
        }
        String linghtSleepTime= appUtils.formatDuration(context, anslyseSleepResultModel.getShallowSleep());
        Logger.logDebug(TAG,"linghtSleepTime:"+linghtSleepTime+",getShallowSleep:"+anslyseSleepResultModel.getShallowSleep());

        holder.lightSleepText.setText(context.getText(R.string.sleep_lightime) + linghtSleepTime);


        return convertView;
    }
    /**
     * Holds one row's views and is stored as that row's tag.
     */
    public class SleepViewHolder{
        public ImageView statusImage;
        public TextView statusText ;
        public TextView dateText ;
        public TextView totalTimeText;
        public TextView deepSleepText;
        public TextView lightSleepText;
    }

}
