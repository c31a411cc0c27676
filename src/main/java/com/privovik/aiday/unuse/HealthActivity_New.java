/*
 * Shows today's health summary (steps, last night's sleep, latest heart rate and latest blood
 * pressure) for the metrics switched on in the "globalvariable" preferences. onCreate wires the
 * title bar, text views, pull-to-refresh and cards in that order. initCardViews then starts a
 * HealthDataTask when at least one metric is enabled. The task asks GetHealthClient for the whole
 * local day on a background thread, stores the parsed result in the static healthResult and calls
 * refreshViews, which fills each enabled card from the last item of its list.
 */
package com.privovik.aiday.unuse;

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

import app.network.request.GetHealthClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.HealthListModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.health.HealthActivity_hp;
import com.privovik.aiday.health.HealthActivity_hr;
import com.privovik.aiday.health.HealthActivity_sleep;
import com.privovik.aiday.health.HealthActivity_steps;
import com.privovik.custom.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

//弃用
public class HealthActivity_New extends SwipeBackActivity {

    /**
     * Assigned in initTitleBar, and used later by the toasts and card click handlers.
     */
    public Context context;
    public String logTag = HealthActivity_New.class.getSimpleName();
    /**
     * Number of enabled metric cards. Zero means nothing is fetched and a pull-to-refresh just
     * stops the spinner.
     */
    public int enabledCount = 0;
    public SwipeRefreshLayout refreshLayout;
    public GetHealthClient healthService;
    public  HealthDataTask fetchTask;
    /**
     * Static, so the last parsed result is shared by every instance of this activity and survives
     * it.
     */
    public static ReturnHealthListModel healthResult;
    public SharedPreferences prefs;
    public GetHealthModel healthRequest;
    public String today;
    public ImageView backButton;
    public TextView titleView;
    public TextView healthTitleText;
    public TextView stepsNumText,stepsDateText;
    public TextView bpLowText,bpHighText,bpTimeText, bpStateText;
    /**
     * Original text colors of the blood pressure status, kept so a normal reading can undo an
     * earlier red warning.
     */
    private ColorStateList bpStateDefaultColors;
    public TextView heartRateText,heartTimeText;
    public  TextView sleepMinuteText,sleepHourText,sleepStateText;
    public  TextView noConfigText;
    public CardView sleepCard,bloodPressureCard,heartRateCard,stepsCard;
    public  List<HealthListModel> bloodPressureItems  = new ArrayList<HealthListModel>();
    public  List<HealthListModel> heartItems  = new ArrayList<HealthListModel>();
    public List<AnslyseSleepResultModel> sleepItems = new ArrayList<AnslyseSleepResultModel>();
    public  int stepCount = 0;



    /**
     * Performs one fetch per execution. It mutates the activity's healthRequest, so loadHealthData
     * must have created that request before the first run.
     */
    public class HealthDataTask extends AsyncTask<String, Integer, String> {
        private GetHealthClient service;

        @Override
        public String doInBackground(String... arg0) {

            // arg0[0] is a "yyyy-MM-dd" day. It becomes the local range 00:00:00 to 23:59:59, and
            // both ends are converted to server time.
            healthRequest.StartTime = new AppUtils().toServerTime( arg0[0] + " 00:00:00");
            healthRequest.EndTime = new AppUtils().toServerTime(arg0[0] + " 23:59:59");

            service = new GetHealthClient();
            // A blocking call, which is acceptable only because this runs off the UI thread. Its
            // raw response string goes to onPostExecute.
            String callBackString = service.fetchHealth(healthRequest);

            return callBackString;
        }

        @Override
        public void onPostExecute(String callBackString) {
            // The client that made the request also holds the response, so it is handed to the
            // activity for parsing on the UI thread.
            healthService = service;
            // "NetworkError" is the only string treated as a transport failure. Any other response
            // is parsed for a status code.
            if (!callBackString.equals("NetworkError")) {
                if(healthService.parseStatusCode()== AppConstants.statusCodeDefault){
                    healthResult = healthService.parseHealthList();
                    refreshViews();
                }else if(healthService.parseStatusCode()== AppConstants.statusCode2001){
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, context.getString(R.string.Step_GetFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // The spinner is cleared on every path, including errors.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each block runs only when its preference flag is on and reads the matching list from
     * healthResult. Lists with no items leave the card's text as it was.
     */
    public void refreshViews(){
        //更新steps
        if (prefs.getBoolean("Step", false)){
            stepCount = healthResult.StepCount;
            stepsNumText.setText(String.valueOf(stepCount));
            Logger.logDebug(logTag,"stepCount>>>" + stepCount);
            Calendar cl = Calendar.getInstance();
            int day = cl.get(Calendar.DAY_OF_MONTH);
            int month = cl.get(Calendar.MONTH)+1;
            stepsDateText.setText(month+getText(R.string.health_month).toString()+day+getText(R.string.health_day).toString());
        }
        /**sleep*/
        if (prefs.getBoolean("Sleep", false)){
            sleepItems = healthResult.AnslyseSleepResult;
            // The last element is taken as the most recent sleep record.
            if (sleepItems.size() > 0) {
                AnslyseSleepResultModel anslyseSleepResultModel = sleepItems.get(sleepItems.size() - 1);

                String sleepbeginTime = anslyseSleepResultModel.getUtcTime();
                Calendar calendar= Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                String yesterday = format.format(calendar.getTime());
                // The record is shown only when its date string equals yesterday's date in the
                // same "yyyy-MM-dd" form. Otherwise the sleep card is left unchanged.
                if (yesterday.equals(sleepbeginTime)){
                    int time = anslyseSleepResultModel.getTotoalMinute();
                    new AppUtils().saveSleepMinutes(context, time);
                    Logger.logDebug(logTag, "anslyseSleepResultModel>>>>" + anslyseSleepResultModel.toString());
                    // For example, 125 total minutes gives hour 2 and minute 5.
                    int hour = (int) Math.floor(time / 60);
                    int minute = time % 60;
                    sleepMinuteText.setText(String.valueOf(minute));
                    sleepHourText.setText(String.valueOf(hour));

                    // Efficiency is scaled to a percentage. 0–5 shows bad, 6–20 good and 21–100
                    // excellent. Values outside 0–100 leave the previous text.
                    int deep = (int) (anslyseSleepResultModel.getDeepSleepEfficiency() * 100);
                    if (deep >= 0 && deep <= 5 ){
                        sleepStateText.setText(getText(R.string.sleep_status_bad));
                    }else if (deep > 5 && deep <= 20 ){
                        sleepStateText.setText(getText(R.string.sleep_status_good));
                    }else if (deep > 20 && deep <= 100){
                        sleepStateText.setText(getText(R.string.sleep_status_excellent));
                    }
                }
            }
        }
        if (prefs.getBoolean("HeartRate", false)) {
            heartItems = healthResult.HeartItems;
            if (heartItems.size() > 0) {
                HealthListModel heartListModel = heartItems.get(heartItems.size() - 1);
                heartRateText.setText(String.valueOf(heartListModel.Heartbeat));
                // Keeps characters 10 through 15 of the converted local timestamp as the displayed
                // time.
                heartTimeText.setText(new AppUtils().toLocalTime(heartListModel.LastUpdate).substring(10,16));
            }
        }
        //更新HealthListModel
        if (prefs.getBoolean("BloodPressure", false)){
            bloodPressureItems = healthResult.BloodPressureItems;
            if (bloodPressureItems.size() > 0) {
                HealthListModel healthListModel = bloodPressureItems.get(bloodPressureItems.size() - 1);
                int lowP = (int) healthListModel.Diastolic;
                int maxP = (int) healthListModel.Shrink;
                // The three checks run in sequence and a later match overwrites an earlier one.
                // For example, 160/95 gives high in red, 120/80 gives normal in the default color,
                // and 85/70 matches only the first check and stays low.
                if (maxP < 90 || lowP < 60) {
                    bpStateText.setText(getText(R.string.health_low_state));
                    bpStateText.setTextColor(Color.RED);
                }
                if (lowP >= 60 && lowP <= 90 && maxP <= 150 && maxP >= 90) {
                    bpStateText.setText(getText(R.string.health_normal_state));
                    bpStateText.setTextColor(bpStateDefaultColors);
                }
                if (maxP > 150 || lowP > 90) {
                    bpStateText.setText(getText(R.string.health_hight_state));
                    bpStateText.setTextColor(Color.RED);
                }
                bpLowText.setText(String.valueOf((int) healthListModel.Diastolic));
                bpHighText.setText(String.valueOf((int) healthListModel.Shrink));
                bpTimeText.setText(new AppUtils().toLocalTime(healthListModel.LastUpdate).substring(10, 16));
            }
        }
    }

    public void loadHealthData() {
        healthRequest = new GetHealthModel();
        // -1 is sent when no device id has been stored.
        healthRequest.DeviceId = prefs.getInt("DeviceID", -1);
        healthRequest.Token = prefs.getString("Access_Token", "");
        // The date is kept in today. A swipe refresh recomputes it, so a refresh after midnight
        // asks for the new day.
        today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
         refreshLayout.setRefreshing(true);
        //开始获取
        fetchTask = new HealthDataTask();
        // Every fetch creates a new cached thread pool rather than reusing one.
        fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), today);
    }

    public void initCardViews(){
        //初始化CardView
        sleepCard = (CardView) findViewById(R.id.id_cardView_sleep);
        bloodPressureCard = (CardView) findViewById(R.id.id_cardView_hp);
        heartRateCard = (CardView) findViewById(R.id.id_cardView_hr);
        stepsCard = (CardView) findViewById(R.id.id_cardView_steps);
        noConfigText = (TextView)findViewById(R.id.tv_health_no_config);
        // The count is rebuilt from the preferences on each call. Cards are only ever made visible
        // here, never hidden.
        if (enabledCount != 0)
            enabledCount = 0;
        if (prefs.getBoolean("Step", false)){
            enabledCount++;
            stepsCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("Sleep", false)){
            enabledCount++;
            sleepCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("HeartRate", false)){
            enabledCount++;
            heartRateCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("BloodPressure", false)){
            enabledCount++;
            bloodPressureCard.setVisibility(View.VISIBLE);
        }
        // With no enabled metric, only the "no config" message is shown and no request is made.
        if (enabledCount == 0)
            noConfigText.setVisibility(View.VISIBLE);
        else
            loadHealthData();
        //监听每个cardview点击事件,跳转
        stepsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchActivity(context, HealthActivity_steps.class);
            }
        });
        sleepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchActivity(context, HealthActivity_sleep.class);
            }
        });
        bloodPressureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchActivity(context, HealthActivity_hp.class);
            }
        });
        heartRateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchActivity(context, HealthActivity_hr.class);
            }
        });

    }
    // 初始化 SwipeRefreshLayout
    public void initRefresh(){
        healthTitleText = (TextView) findViewById(R.id.tv_healthdata_title);
        String nickname = prefs.getString("NickName","");
        String name = prefs.getString("Name","");
        if (TextUtils.isEmpty(nickname)){
            healthTitleText.setText(name+" "+getText(R.string.health_data));
        } else {
            healthTitleText.setText(nickname+" "+getText(R.string.health_data));
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.Color_White);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // enabledCount is nonzero only after loadHealthData has run, so the
                        // healthRequest reused here already exists.
                        if (enabledCount != 0){
                            today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                            fetchTask = new HealthDataTask();
                            fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), today);
                        }else{
                            if (refreshLayout.isRefreshing())
                                refreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }
    //初始化标题栏
    public void initTitleBar(){
        // context and prefs are set first because every later init step and the fetch rely on
        // them.
        context = this;
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_center_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Health_Title));

    }
    //初始化所有TextView
    public void initTextViews(){
        stepsNumText = (TextView)findViewById(R.id.tv_steps_num);
        stepsDateText = (TextView)findViewById(R.id.tv_steps_data);
        bpLowText = (TextView)findViewById(R.id.tv_hp_low);
        bpHighText = (TextView)findViewById(R.id.tv_hp_hight);
        bpTimeText = (TextView)findViewById(R.id.tv_hp_current_time);
        heartRateText = (TextView)findViewById(R.id.tv_heart_rate_num);
        heartTimeText = (TextView)findViewById(R.id.tv_hr_current_time);
        sleepMinuteText = (TextView)findViewById(R.id.tv_sleep_minute);
        TextView sleepDateText = (TextView)findViewById(R.id.tv_sleep_data);
        sleepHourText = (TextView)findViewById(R.id.tv_sleep_hour);
        sleepStateText = (TextView)findViewById(R.id.tv_sleep_state);
        bpStateText = (TextView)findViewById(R.id.tv_hp_msg);
        // Must run before any refreshViews call so that the default colors can be restored.
        bpStateDefaultColors = bpStateText.getTextColors();

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuser_activity_health__new);
        ConstraintLayout mLayout= (ConstraintLayout) findViewById(R.id.Constraint_layout);
        // The order matters. initCardViews may start a fetch that needs the text views and
        // refreshLayout from the two calls before it.
        initTitleBar();
        initTextViews();
        initRefresh();
        initCardViews();
    }
}
