/*
 * Shows one day's sleep report on a screen where the date can be moved a day back or forward, or
 * picked from a calendar dialog. On creation the title bar, the date controls and the report views
 * are bound in that order, and the date text starts at yesterday. The sleep entries come from the
 * list held by HealthFragment.healthData and are matched to a date by their utcTime string in
 * yyyy-MM-dd form. Each date change writes the new text into dateView and then calls selectDate,
 * which finds that day's entry and passes it to showSleepModel to fill the durations, percentages,
 * state and advice.
 */
package com.privovik.aiday;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.e.a.f;
import app.common.util.AppUtils;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.aiday.ui.HealthFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 健康咨询-睡眠
 */
public class HealthActivity_sleep extends AppCompatActivity {
    /**
     * 上下文
     */
    public Context appContext;
    /**
     * 返回按钮
     */
    public ImageView backButton = null;
    /**
     * 左上标题
     */
    public TextView leftTitleView;
    /**
     * 顶部姓名
     */
    public TextView centerTitleView;
    /**
     * 日期布局
     */
    public RelativeLayout dateLayout;
    /**
     * 日期文本
     */
    public TextView dateView;
    /**
     * 前一天
     */
    public RelativeLayout beforeLayout;
    /**
     * 后一天
     */
    public RelativeLayout afterLayout;

    /**
     * 日期选择
     */
    public Dialog datePickerDialog;

    /**
     * 睡眠数据模型
     */
    public List<AnslyseSleepResultModel> results;

    /**
     * 选择日期的Model
     */
    public AnslyseSleepResultModel selectedModel;

    /**
     * 睡眠总时间
     */
    public TextView totalView;
    /**
     * 深睡时间
     */
    public TextView deepTimeView;
    /**
     * 浅睡时间
     */
    public TextView lowTimeView;
    /**
     * 清醒时间
     */
    public TextView wakeupTimeView;
    /**
     * 浅睡效率值
     */
    public TextView shallowEfficiencyView;
    /**
     * 深睡效率值
     */
    public TextView deepEfficiencyView;
    /**
     * 上次睡眠总时间
     */
    public TextView lastTotalView;
    /**
     * 睡眠状态
     */
    public TextView sleepStateView;
    /**
     * 睡眠建议
     */

    public TextView adviceView;
    /**
     * 提示框
     */
    public Dialog loadingDialog;
    /**
     * Read by initTitleBar for the "NickName" and "Name" keys of the private "globalvariable"
     * file.
     */
    public SharedPreferences preferences;//全局配置


    /**
     * The lint check is suppressed because this fragment is an inner class with only an
     * argument-taking constructor, which it needs to reach the outer appContext, dateView and
     * datePickerDialog.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * These defaults hold today's date until the constructor overwrites all three.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);
        public DatePickerFragment(int yearTemp, int monthTemp, int dayTemp) {
            this.year = yearTemp;
            // The caller passes the month as written in dateView (1 to 12), but Calendar and
            // DatePickerDialog count months from 0, so "03" becomes 2 here.
            this.month = monthTemp - 1;
            this.day = dayTemp;
            // The dialog is stored in the outer datePickerDialog field, and the date layout's
            // click handler shows it right after constructing this fragment.
            datePickerDialog = new DatePickerDialog(appContext, this, year, month, day);
        }
        /**
         * Builds the dialog from the same year, month and day fields, with this fragment as the
         * date-set listener.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String strMonth = "";
            String day = "";
            // monthOfYear is 0-based and is padded to two digits, so 2 gives "03" and 11 gives
            // "12"; the day is padded the same way, so 7 gives "07", which keeps the text in
            // yyyy-MM-dd form.
            strMonth = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
            day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
            String date;
            try {
                AppUtils utils = new AppUtils();
                String selectedData = year + "-" + strMonth + "-" + day;
                // A date later than today is rejected with a toast, and dateView and the report
                // stay unchanged.
                if (utils.isLater(selectedData, AppUtils.getToday())) {
                    Toast.makeText(appContext, getAppContext(HealthActivity_sleep.this).getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    date = year + "-" + strMonth + "-" + day;
                    dateView.setText(date);
                    selectDate(date);
                }
            } catch (Exception e) {
                // If the date comparison throws, the exception is only printed and the displayed
                // date is not changed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sleep);//绑定视图
        // The order matters: initTitleBar assigns appContext, which initDateViews uses to build
        // the loading dialog, and initSleepViews fills the report for the yesterday date that
        // initDateViews put in dateView.
        initTitleBar();
        initDateViews();
        initSleepViews();


    }

    /**
     * 标题栏
     */
    public void initTitleBar() {
        // appContext is first assigned here, so no code that reads it may run before this method.
        appContext = this;
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        backButton =(ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthActivity_sleep.this.finish();
            }
        });
        leftTitleView =(TextView) findViewById(R.id.main_title_textview_left);
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(appContext.getResources().getString(R.string.Health_Sleeping));
        centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        centerTitleView.setVisibility(View.VISIBLE);

        // Both keys default to an empty string, and the nickname is preferred, so the title falls
        // back to Name only when NickName is absent or empty.
        String nickName = preferences.getString("NickName", "");
        String name = preferences.getString("Name", "");
        if (TextUtils.isEmpty(nickName)) {
            centerTitleView.setText(name);
        } else {
            centerTitleView.setText(nickName);
        }
    }


    /**
     * 日期选择及前一天、后一天切换
     */
    public void initDateViews(){
        AppUtils utils = new AppUtils();
        // The loading dialog can be dismissed with the back key because it is set cancelable.
        loadingDialog = utils.createLoadingDialog(appContext,appContext.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        // 初始化时间选择器的显示
        dateLayout = (RelativeLayout)findViewById(R.id.Date_RelativeLayout);
        // The starting date is yesterday, the same day that initSleepViews looks up, so the first
        // report and the date text agree.
        Calendar calendar = Calendar.getInstance();
        //前一天
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String before = new SimpleDateFormat(
                "yyyy-MM-dd").format(calendar.getTime());
        dateView = (TextView)findViewById(R.id.Date_TextView);
        dateView.setText(before);
        /** 时间选择器显示 */
        dateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The current date text is split on "-" into year, month and day, so dateView must
                // always hold yyyy-MM-dd text, or Integer.valueOf throws inside this click
                // handler.
                new DatePickerFragment(Integer.valueOf(getDateView(HealthActivity_sleep.this).getText().toString().split("-")[0]),
                        Integer.valueOf(getDateView(HealthActivity_sleep.this).getText().toString().split("-")[1]),
                        Integer.valueOf(getDateView(HealthActivity_sleep.this).getText().toString().split("-")[2]));
                // Shows the dialog that the DatePickerFragment constructor just stored, not a
                // dialog managed by the fragment.
                getDatePickerDialog(HealthActivity_sleep.this).show();
            }
        });
        /** 前一天显示 */
        beforeLayout = (RelativeLayout)findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stepping back has no lower bound, and the display updates before selectDate
                // looks up the new day.
                String before = AppUtils.getPreviousDay(getDateView(HealthActivity_sleep.this).getText().toString().trim());
                getDateView(HealthActivity_sleep.this).setText(before);
                selectDate(before);
            }
        });

        /** 后一天显示 */
        afterLayout = (RelativeLayout)findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The next day is computed and compared with today first, so the date can move
                    // forward until it reaches today and no further.
                    if(new AppUtils().isLater(AppUtils.getNextDay(getDateView(HealthActivity_sleep.this).getText().toString().trim()), AppUtils.getToday())){
                        Toast.makeText(HealthActivity_sleep.this.getAppContext(HealthActivity_sleep.this), getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    }else{
                        String after = AppUtils.getNextDay(getDateView(HealthActivity_sleep.this).getText().toString().trim());
                        getDateView(HealthActivity_sleep.this).setText(after);
                        selectDate(after);
                    }
                } catch (Exception e) {
                    // Any exception from the date helpers is printed and leaves the date as it
                    // was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化睡眠信息
     */
    public void initSleepViews() {
        totalView = (TextView)findViewById(R.id.tv_sleep_total);
        deepTimeView = (TextView)findViewById(R.id.tv_sleep_deep_time);
        lowTimeView = (TextView)findViewById(R.id.tv_sleep_low_time);
        wakeupTimeView = (TextView)findViewById(R.id.id_wakeup_sleep_time);
        shallowEfficiencyView = (TextView) findViewById(R.id.id_slow_sleep_unite_av);
        deepEfficiencyView = (TextView) findViewById(R.id.id_deep_sleep_unite_av);
        lastTotalView=(TextView)findViewById(R.id.id_last_title_toatal);
        sleepStateView=(TextView)findViewById(R.id.id_sleep_state);
        adviceView = (TextView)findViewById(R.id.tv_sleep_jianyi);
        //得到 正在分析的数据
        results = HealthFragment.healthData.AnslyseSleepResult;
        if (results.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String last = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            int m = 0;
            boolean contain = false;
            // There is no break, so the last entry whose utcTime equals yesterday wins; with five
            // entries where entries 2 and 4 match, m ends at 4.
            for (int j=0; j<results.size(); j++) {
                if (results.get(j).getUtcTime().equals(last)) {
                    contain = true;
                    m = j;
                }
            }
            // With no match, m stays 0 and entry 0 is read, but it is replaced by a fresh model
            // below before anything is shown.
            AnslyseSleepResultModel anslyseSleepResultModel = results.get(m);
            f.b("format>>>"+last+",anslyseSleepResultModel:"+anslyseSleepResultModel.getUtcTime());


            if(contain == true){
                // The label gains the last-time prefix only when yesterday's entry was found.
                lastTotalView.setText(new StringBuilder().append(this.getText(R.string.health_sleep_last_time)).append(this.getText(R.string.sleep_total_spentime)));
            }else{
                lastTotalView.setText(new StringBuilder().append(this.getText(R.string.sleep_total_spentime)));
                anslyseSleepResultModel=new AnslyseSleepResultModel();
            }
            showSleepModel(anslyseSleepResultModel);
        }
    }

    /**
     * 根据用户选择的时间得到对应日期的睡眠数据
     * @param date 选择对应的日期
     */
    public void selectDate(String date){
        // Unlike initSleepViews, this loop stops at the first entry whose utcTime equals the date.
        selectedModel = new AnslyseSleepResultModel();

        boolean contain = false;
        for (int i=0;i<results.size();i++) {
            selectedModel = results.get(i);
            String format = selectedModel.getUtcTime();
            f.b("utcTime>>>"+format);
            if (format.equals(date)) {
                contain = true;
                break;
            }
        }
        // When nothing matches, selectedModel still holds the last entry the loop read, so it is
        // replaced by a fresh model stamped with the requested date before it is shown.
        if(!contain){
            Toast.makeText(appContext, getText(R.string.health_no_data), Toast.LENGTH_SHORT).show();
            f.b("22222222222"+selectedModel.toString());
            selectedModel = new AnslyseSleepResultModel();
            selectedModel.setUtcTime(date);
        }
        showSleepModel(selectedModel);
    }

    /**
     * 得到 一天的睡眠报告
     * @param results 当天的睡眠数据
     */
    public void showSleepModel(AnslyseSleepResultModel results) {
            // Each duration is an int passed through formatMinutes with appContext, and the result
            // is written straight into its view.
            int totoalMinute = results.getTotoalMinute();
            AppUtils utils = new AppUtils();
            String totalHM = utils.formatMinutes(appContext, totoalMinute);
            totalView.setText(totalHM);
            int deepSleep = results.getDeepSleep();
            String deepTime = utils.formatMinutes(appContext, deepSleep);
            deepTimeView.setText(deepTime);
            int shallowSleep = results.getShallowSleep();
            String lowHM = utils.formatMinutes(appContext, shallowSleep);
            lowTimeView.setText(lowHM);
            int wakeupTime = results.getWakeupTime();
            String wakeupTimeHM = utils.formatMinutes(appContext, wakeupTime);
            wakeupTimeView.setText(wakeupTimeHM);
            // Efficiencies are multiplied by 100 and truncated by the int cast, so 0.157 becomes
            // 15 and 0.059 becomes 5.
            int shallowSleepEfficiencyPrecent = (int) (results.getShallowSleepEfficiency()*100.0);
            int deepSleepEfficiencyPrecent=(int) (results.getDeepSleepEfficiency()*100.0);
            shallowEfficiencyView.setText(String.valueOf(shallowSleepEfficiencyPrecent) + "%");
            deepEfficiencyView.setText(String.valueOf(deepSleepEfficiencyPrecent) + "%");
            f.b(">>>>>"+results.toString());
            f.b(">>>>> shallowSleepEfficiency:"+shallowSleepEfficiencyPrecent+",ShallowSleep_HM:"+lowHM+",deepSleepEfficiency:"+deepSleepEfficiencyPrecent+",deepSleep_HM:"+deepTime);
        // Only the deep efficiency sets the state: 0 to 5 is bad with poor advice, 6 to 20 is
        // good, and 21 to 100 is excellent with the same good advice; a value outside 0 to 100
        // leaves the previous state and advice text in place.
        if (deepSleepEfficiencyPrecent >= 0 && deepSleepEfficiencyPrecent <= 5) {
            sleepStateView.setText(this.getText(R.string.sleep_status_bad));
            adviceView.setText(this.getText(R.string.health_sleep_jianyi_poor));
        }else if (deepSleepEfficiencyPrecent > 5 && deepSleepEfficiencyPrecent <= 20) {
            sleepStateView.setText(this.getText(R.string.sleep_status_good));
            adviceView.setText(this.getText(R.string.health_sleep_jianyi_good));
        }else if (deepSleepEfficiencyPrecent > 20 && deepSleepEfficiencyPrecent <= 100) {
            sleepStateView.setText(this.getText(R.string.sleep_status_excellent));
            adviceView.setText(this.getText(R.string.health_sleep_jianyi_good));
        }
    }

    /**
     * These static accessors let the anonymous listeners and the inner fragment reach this
     * activity's fields through HealthActivity_sleep.this.
     */
    public static TextView getDateView(HealthActivity_sleep activity) {
        return activity.dateView;
    }
    public static Dialog getDatePickerDialog(HealthActivity_sleep activity) {
        return activity.datePickerDialog;
    }
    public static Dialog setDatePickerDialog(HealthActivity_sleep activity, Dialog datePickerDialog) {
        activity.datePickerDialog = datePickerDialog;
        return datePickerDialog;
    }
    public static Context getAppContext(HealthActivity_sleep activity) {
        return activity.appContext;
    }

}
