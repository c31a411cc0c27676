/*
 * Shows a summary screen of the user's health readings: today's step count, the sleep entry for
 * the previous day, the latest heart rate and the latest blood pressure. Four boolean flags in the
 * "globalvariable" shared preferences decide which cards appear, and data is fetched only when at
 * least one flag is on. onCreate builds the title bar, binds the views, sets up swipe-to-refresh
 * and then the cards. A FetchHealthTask requests today's list off the UI thread, stores the reply
 * in the static healthListResult and calls updateDisplayedData, which fills only the enabled
 * cards; a swipe repeats the same fetch.
 */
package com.privovik.aiday;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.e.a.f;
import com.app.service.ApiClient;
import com.app.util.AppUtils;
import com.app.util.Logger;
import com.app.util.ResultCode;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.HealthListModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.Util.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 健康数据界面
 * 步骤 ，睡眠，心率，血压数据
 */
public class HealthActivity_New extends SwipeBackActivity {

    /**
     * Assigned in initTitleBar; every later method reads the card flags, device id, token and
     * names through it, so initTitleBar has to run before anything else touches it.
     */
    public SharedPreferences prefs;
    public Context context;
    public String logTag = HealthActivity_New.class.getSimpleName();

    /*****************************控件**************************/
    public CardView sleepCard;
    public CardView bloodPressureCard;
    public CardView heartRateCard;
    public CardView stepsCard;
    public TextView stepsNumView;// 步骤数
    public TextView stepsDataView;// 步骤日期

    public TextView bpLowView;// 低压
    public TextView bpHighView;// 高压
    public TextView bpTimeView;// 血压时间
    public TextView heartRateView;// 心率值
    public TextView heartRateTimeView;// 心率时间

    public TextView sleepMinuteView;// 睡眠时长（分钟）
    public TextView sleepHourView;// 睡眠时长（小时）
    public TextView sleepStateView;// 睡眠（差，中等，好）
    public TextView noHealthView;// 未配置健康数据时显示的控件
    public TextView bloodPressureMsgView;// 血压状态（偏低，偏高）
    /**
     * Holds the message colors as laid out, so a normal reading can undo an earlier red.
     */
    private ColorStateList bpMsgDefaultColors;
    public TextView titleText;// 健康数据标题

    public SwipeRefreshLayout refreshLayout;

    /************************** service*********************************************/
    public ApiClient mHealthService;

    //---标题控件---
    public ImageView backButton;
    public TextView titleView;
    /*********************** 变量 ******************************************/
    public List<HealthListModel> bloodPressureItems = new ArrayList<>();
    public List<HealthListModel> heartRateItems = new ArrayList<>();
    public List<AnslyseSleepResultModel> sleepItems = new ArrayList<>();
    public int stepCount = 0;// 步骤数
    /**
     * 用户选择了需要显示的健康数据
     */
    public int healthDataShownCount = 0;
    /***********请求参数****************/
    public GetHealthModel healthRequest;
    /**
     * Static, so every instance of this screen shares it; onPostExecute writes it only on a
     * successful reply, and updateDisplayedData reads it without a null check, so it must only run
     * after such a reply.
     */
    public static ReturnHealthListModel healthListResult;
    public FetchHealthTask fetchTask;
    /**
     * Today's local date as yyyy-MM-dd, handed to FetchHealthTask as params[0], where it becomes
     * the day's start and end times.
     */
    public String date;
    /**
     * 初始化TitleBar
     * */
    public void initTitleBar() {
        context=this;
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);// 实例化SharedPreferences对象
        // 设置左边按钮
        backButton = this.findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthActivity_New.this.finish();
            }
        });
        titleView = this.findViewById(R.id.tv_center_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Health_Title));
    }
    /**
     * 绑定需要显示的数据控件
     * */
    public void bindViews() {//步骤
        stepsNumView = findViewById(R.id.tv_steps_num);
        stepsDataView = findViewById(R.id.tv_steps_data);//血压
        bpLowView = findViewById(R.id.tv_hp_low);
        bpHighView = findViewById(R.id.tv_hp_hight);
        bpTimeView = findViewById(R.id.tv_hp_current_time);//心率
        heartRateView = findViewById(R.id.tv_heart_rate_num);
        heartRateTimeView = findViewById(R.id.tv_hr_current_time);
        //睡眠
        sleepMinuteView = findViewById(R.id.tv_sleep_minute);
        TextView sleepDataView = findViewById(R.id.tv_sleep_data);
        sleepHourView = findViewById(R.id.tv_sleep_hour);
        sleepStateView = findViewById(R.id.tv_sleep_state);
        //血压的状态（偏低，偏高）
        bloodPressureMsgView = findViewById(R.id.tv_hp_msg);
        // Read here, before updateDisplayedData can set the text red, so the saved colors are the
        // layout's own.
        bpMsgDefaultColors = bloodPressureMsgView.getTextColors();
    }
    /**
     * 更新显示数据
     * 步骤 ，睡眠，心率，血压数据
     * */
    public void updateDisplayedData() {

        // Each section is gated by the same preference key that setupCards uses to show its card,
        // so only visible cards are filled.
        if(prefs.getBoolean("Step",false)){
            stepCount=healthListResult.StepCount;
            stepsNumView.setText(String.valueOf(stepCount));
            Logger.log(logTag, "stepCount>>>" + stepCount);
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DATE);
            int month = cal.get(Calendar.MONTH)+1;//一月从0开始
            // Built from the device clock, not from the reply; for March 5 it is "3", the month
            // label, "5", then the day label.
            String stepsDate = month
                    + getText(R.string.health_month).toString()
                    + day
                    +  getText(R.string.health_day).toString();
            stepsDataView.setText(stepsDate);
        }
        if(prefs.getBoolean("Sleep",false)){// 设置睡眠数据
            // The last element is treated as the newest entry; an empty list leaves the sleep
            // views as they were.
            sleepItems = healthListResult.AnslyseSleepResult;
            if (sleepItems.size() > 0) {
                AnslyseSleepResultModel anslyseSleepResultModel = sleepItems.get(sleepItems.size() - 1);
                String sleepUtcTime = anslyseSleepResultModel.getUtcTime(); //睡眠数据的日期
                Calendar   calendar   =   Calendar.getInstance();
                calendar.add(Calendar.DATE,   -1);//睡眠数据对应前一天
                Date result = calendar.getTime() ;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String sleepDate_  =  df.format(result);
                // The entry is shown only when its getUtcTime string equals yesterday's local date
                // in yyyy-MM-dd form; otherwise the sleep views keep their previous text.
                if(sleepDate_.equals(sleepUtcTime)){
                    int sleepMinute = anslyseSleepResultModel.getTotoalMinute();
                    String temp = new AppUtils().formatMinutes(context,sleepMinute);//睡眠分钟
                    Logger.log(logTag,"anslyseSleepResultModel>>>>"+anslyseSleepResultModel.toString());
                    // sleepMinute / 60 is already integer division, so for 445 minutes this gives
                    // 7 hours and the next line gives 25 minutes.
                    int sleepHour = (int) Math.floor(1.0 * (sleepMinute / 60));//睡眠小时数
                    int sleepMinuteMod = sleepMinute % 60;
                    sleepMinuteView.setText(String.valueOf(sleepMinuteMod));
                    sleepHourView.setText(String.valueOf(sleepHour));
                    // The ratio is scaled to a whole percent and truncated: 0.123 becomes 12,
                    // which falls in the 6 to 20 band; a value outside 0 to 100 matches no branch
                    // and the state text is left unchanged.
                    int deepSleepEfficiency = (int) (anslyseSleepResultModel.getDeepSleepEfficiency() * 100);
                    if (deepSleepEfficiency >= 0 && deepSleepEfficiency <= 5) {
                        sleepStateView.setText(getText(R.string.sleep_status_bad));
                    } else if (deepSleepEfficiency > 5 && deepSleepEfficiency <= 20) {
                        sleepStateView.setText(getText(R.string.sleep_status_good));
                    } else if (deepSleepEfficiency > 20 && deepSleepEfficiency <= 100) {
                        sleepStateView.setText(getText(R.string.sleep_status_excellent));
                    }
                    f.b("minuteToMH2>>>" + temp);
                    f.b("hours>>>" + sleepHour + ",minute:" + sleepMinuteMod);
                }

            }
        }
        if(prefs.getBoolean("HeartRate",false)){
            heartRateItems = healthListResult.HeartItems;
            if (heartRateItems.size() > 0) {
                // Only the last item is shown; with an empty list the heart rate views keep their
                // previous text.
                HealthListModel hrItems = heartRateItems.get(heartRateItems.size() - 1);
                int mHrnum = hrItems.Heartbeat;
                heartRateView.setText(String.valueOf(mHrnum));
                String mHrtime = new AppUtils().toLocalTime(hrItems.LastUpdate);
                // Keeps the characters at indexes 10 to 15 of the local time string; a string
                // shorter than 16 characters makes substring throw.
                heartRateTimeView.setText(mHrtime.substring(10, 16));
            }
        }
        if(prefs.getBoolean("BloodPressure",false)){
            bloodPressureItems = healthListResult.BloodPressureItems;
            if (bloodPressureItems.size() > 0) {
                HealthListModel hpItems = bloodPressureItems.get(bloodPressureItems.size() - 1);
                // mpMax holds Diastolic and mpMin holds Shrink; the bands below compare mpMax with
                // 60 to 90 and mpMin with 90 to 150.
                int mpMax = (int) hpItems.Diastolic;//舒张压
                int mpMin = (int) hpItems.Shrink;//收缩压
                // The three checks are independent and run in order, so the last match sets the
                // text. Shrink 120 with Diastolic 80 gives normal; Shrink 85 with Diastolic 70
                // gives low; Shrink 85 with Diastolic 95 first sets low, then high overwrites it.
                if(mpMin<90||mpMax<60){
                    bloodPressureMsgView.setText(getText(R.string.health_low_state));
                    bloodPressureMsgView.setTextColor(Color.RED);
                }
                if ((mpMax >= 60 && mpMax <= 90)&&(mpMin<=150&&mpMin>=90)){
                    bloodPressureMsgView.setText(getText(R.string.health_normal_state));
                    bloodPressureMsgView.setTextColor(bpMsgDefaultColors);
                }
                if(mpMin>150||mpMax>90){
                    bloodPressureMsgView.setText(getText(R.string.health_hight_state));
                    bloodPressureMsgView.setTextColor(Color.RED);
                }
                // Diastolic goes to the low view and Shrink to the high view, truncated to whole
                // numbers.
                bpLowView.setText(String.valueOf((int) hpItems.Diastolic));
                bpHighView.setText(String.valueOf((int) hpItems.Shrink));
                String mbptime = new AppUtils().toLocalTime( hpItems.LastUpdate);
                bpTimeView.setText(mbptime.substring(10, 16));
            }
        }
    }



    /**
     * 加载健康数据
     * */
    public void loadHealthData() {
        // A fresh request is built on each load; if the preferences lack them, DeviceId is -1 and
        // Token is empty. The refresh handler reuses this object, so a load must run before any
        // refresh.
        healthRequest = new GetHealthModel();
        healthRequest.DeviceId = prefs.getInt("DeviceID", -1);
        healthRequest.Token = prefs.getString("Access_Token", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 获取到long类型的时间，并调用SimpleDateFormat对象的format()方法
        long lcc_time = System.currentTimeMillis();
        // date is today; a swipe refresh works it out again, so after midnight it asks for the new day.
        date =  sdf.format(lcc_time);// 今日
        //加载数据，显示同步控件
        refreshLayout.setRefreshing(true);
        this.fetchTask = new FetchHealthTask();
        // Starts the spinner first so onPostExecute can stop it; each load creates a new cached
        // thread pool to run the task.
        fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), date);
    }
    /**
     * 获取数据
     * */
    public class FetchHealthTask extends AsyncTask<String, Integer, String> {
        private ApiClient service;

        @Override
        public String doInBackground(String... params) {
            // 初始化计算需要的参数
            healthRequest.StartTime = new AppUtils().toUtcTime( params[0] + " 00:00:00");
            healthRequest.EndTime = new AppUtils().toUtcTime( params[0] + " 23:59:59");
            // This task keeps its own client; onPostExecute hands it to mHealthService.
            service = new ApiClient();
            f.b("getHealthModel:" + healthRequest.toString());
            // 请求健康数据
            String result = service.getHealthList(healthRequest);
            return result;
        }
        @Override
        public void onPostExecute(String result) {
            // getHealthList returns the string "NetworkError" when the call fails at the network
            // level; any other result means the client holds a code to check.
            f.b("onPostExecute resultString:" + result);
            mHealthService = service;
            if(!result.equals("NetworkError")) {
                int code  = mHealthService.getCode();
                // Only a success code stores the result and repaints the cards; code 2001 shows
                // its own message, and any other code shows the generic failure toast.
                if(code == ResultCode.SUCCESS.intValue()){
                    healthListResult = mHealthService.getResult();
                    updateDisplayedData();
                }else if(code == ResultCode.STATE_2001.intValue()){
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, context.getString(R.string.Step_GetFailure), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs on every branch, so the spinner stops whatever the outcome.
            refreshLayout.setRefreshing(false);
        }
    }
    /**
     * 初始化刷新控件
     * */
    public void setupRefresh() {
        titleText=findViewById(R.id.tv_healthdata_title);
        String nickname=prefs.getString("NickName","");
        String strUserName = prefs.getString("Name","");
        // The title shows the nickname when one is saved, otherwise the stored name, each followed
        // by a space and the health data label.
        if(TextUtils.isEmpty(nickname)){
            titleText.setText(strUserName+" "+getText(R.string.health_data));
        }else{
            titleText.setText(nickname+ " " + getText(R.string.health_data));
        }
        refreshLayout=findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.Color_White);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the count set by setupCards; with no cards enabled nothing is fetched and
                // the spinner that the swipe started is stopped here.
                if(healthDataShownCount != 0){//用户选择了显示的健康数据
                    date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    fetchTask = new FetchHealthTask();
                    fetchTask.executeOnExecutor(Executors.newCachedThreadPool(),date);
                }else{
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * 初始化设备卡片
     * */
    public void setupCards(){
        sleepCard = findViewById(R.id.id_cardView_sleep);
        bloodPressureCard = findViewById(R.id.id_cardView_hp);
        heartRateCard = findViewById(R.id.id_cardView_hr);
        stepsCard = findViewById(R.id.id_cardView_steps);
        noHealthView = findViewById(R.id.tv_health_no_config);
        // The count is rebuilt from zero on each call, so calling setupCards again does not double
        // it.
        if(healthDataShownCount != 0)
        healthDataShownCount = 0;
        /***--根据用户选择的显示的数据显示卡片--***/
        if(prefs.getBoolean("Step", false)){
            healthDataShownCount++;
            stepsCard.setVisibility(View.VISIBLE);
        }
        if(prefs.getBoolean("Sleep", false)){
            healthDataShownCount++;
            sleepCard.setVisibility(View.VISIBLE);
        }
        if(prefs.getBoolean("HeartRate", false)){
            healthDataShownCount++;
            heartRateCard.setVisibility(View.VISIBLE);
        }
        if(prefs.getBoolean("BloodPressure", false)){
            healthDataShownCount++;
            bloodPressureCard.setVisibility(View.VISIBLE);
        }
        // With no flag set, only the no-data message is shown and no request is made; otherwise
        // the first load starts here, which needs refreshLayout from setupRefresh.
        if(healthDataShownCount == 0)//用户没有选择显示的健康数据
            noHealthView.setVisibility(View.VISIBLE);//显示
        else
            loadHealthData();//选择显示了 则加载数据
        /****跳转到相应的健康内容界面***********/
        stepsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click listeners are set on all four cards, visible or not; each opens its own
                // detail screen through AppUtils.openActivity.
                AppUtils.openActivity(context, HealthActivity_steps.class);

            }
        });
        sleepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openActivity(context, HealthActivity_sleep.class);
            }
        });
        bloodPressureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openActivity(context, HealthActivity_hp.class);
            }
        });
        heartRateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openActivity(context, HealthActivity_hr.class);
            }
        });
    }

    /**
     * 初始化页面函数
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health__new);
        ConstraintLayout mConstraintLayout = this.findViewById(R.id.Constraint_layout);
        /*** 初始化 ***/
        initTitleBar();
        // The order matters: initTitleBar sets context and prefs, bindViews finds the text views,
        // setupRefresh creates refreshLayout, and only then can setupCards start a load that uses
        // all of them.
        bindViews();
        setupRefresh();//加载刷新控件
        setupCards();//根据用户选择显示的数据加载卡片
    }

}
