/*
 * Shows a dashboard of the current day's health readings. onCreateView inflates the layout once,
 * then wires the header, text views, swipe refresh and cards. initCards, run on create and on each
 * resume, shows one card per metric switched on in the "globalvariable" preferences, and if any is
 * on it calls requestHealthData. That starts HealthDataTask, which fetches the day from 00:00:00
 * to 23:59:59 off the main thread. On the main thread the task stores the parsed result in the
 * static healthData and calls refreshHealthViews, which fills each enabled card using the same
 * preference keys.
 */
package com.privovik.aiday.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.request.GetHealthClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.StatusBarUtils;
import app.util.AppUtils;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.HealthListModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.health.HealthActivity_BO;
import com.privovik.aiday.health.HealthActivity_BS;
import com.privovik.aiday.health.HealthActivity_hp;
import com.privovik.aiday.health.HealthActivity_hr;
import com.privovik.aiday.health.HealthActivity_mulTemp;
import com.privovik.aiday.health.HealthActivity_sleep;
import com.privovik.aiday.health.HealthActivity_steps;
import com.privovik.aiday.health.HealthActivity_temp;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

public class HealthFragment extends Fragment {
    /**
     * Written by HealthDataTask.onPostExecute only when the status code equals
     * AppConstants.statusCodeDefault, and read by refreshHealthViews. Being static, it is shared
     * by every instance of this fragment and outlives any one of them.
     */
    public static ReturnHealthListModel healthData;
    public View rootView;
    public Context context;
    public TextView titleView;
    public TextView bpMsgView;
    public TextView bpLowView;
    public TextView bpHighView;
    public TextView bpTimeView;
    public TextView stepsNumView;
    public TextView stepsDataView;
    public TextView sleepMinuteView;
    public TextView sleepHourView;
    public TextView sleepStateView;
    public TextView bloodSugarView;
    public TextView bloodSugarTimeView;
    public TextView tempTimeView;
    public TextView bloodOxygenView;
    public TextView bloodOxygenTimeView;
    public TextView titleTextView;
    public TextView tempView;
    public TextView wristTempView;
    public TextView mulTempView;
    public TextView heartRateView;
    public TextView heartRateTimeView;

    public String logTag = "HealthActivity_New";
    /**
     * Assigned in initHeader. initSwipeRefresh, initCards, requestHealthData and
     * refreshHealthViews all read it, so initHeader has to run before any of them.
     */
    public SharedPreferences prefs;
    public SwipeRefreshLayout refreshLayout;
    public List<HealthListModel> bloodPressureItems = new ArrayList<>();
    public List<HealthListModel> heartRateItems = new ArrayList<>();
    /**
     * Unlike most of the lists above, these two start as null; refreshHealthViews assigns them
     * from healthData before it reads them.
     */
    public List<HealthListModel> temperatureItems;
    public List<HealthListModel> bloodSugarItems;
    public List<HealthListModel> bloodOxygenItems = new ArrayList<>();
    public List<AnslyseSleepResultModel> sleepResults = new ArrayList<>();
    public GetHealthClient healthDal;
    public GetHealthModel healthRequest;
    /**
     * Holds only the newest task. Starting another replaces the reference, but earlier tasks keep
     * running and still call onPostExecute.
     */
    public HealthDataTask task;
    public CardView sleepCard, heartRateCard, bloodPressureCard, tempCard, bsCard, stepsCard, bloodOxygenCard, mulTempCard;
    public TextView noConfigView;
    /**
     * Number of cards switched on by the last initCards call. onRefresh treats a non-zero value as
     * proof that healthRequest has been built.
     */
    public int enabledCount = 0;
    /**
     * Today's date as "yyyy-MM-dd", passed to the task as its single parameter.
     */
    public String date;
    public int stepCount = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in the field and reused if the view is created again. The
        // setup calls below still run each time, so views are looked up again and listeners are
        // attached again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_health, container, false);
        }
        initStatusBar(rootView, R.id.ll_bar);
        ConstraintLayout layout = (ConstraintLayout) rootView.findViewById(R.id.Constraint_layout);
        // Order matters. initHeader sets context and prefs, which every later call reads.
        // initSwipeRefresh must come before initCards, because initCards may call
        // requestHealthData, which uses refreshLayout.
        initHeader();
        bindTextViews();
        initSwipeRefresh();
        initCards();
        return rootView;
    }

    /**
     * Sets the height of the spacer barId to the status bar height, so content starts below the
     * bar; on API levels below KITKAT nothing happens. The cast means barId's parent must be a
     * LinearLayout. If getStatusBarHeight returns 0, the spacer gets zero height.
     */
    public final void initStatusBar(View view, int barId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout title = (LinearLayout) view.findViewById(barId);
            title.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) title.getLayoutParams();
            vp.height = statusHeight;
            title.setLayoutParams(vp);
            StatusBarUtils.applyStatusBarDark(view.getContext(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initCards again, so card visibility follows preference changes made on other
        // screens, and a new request starts. On first display initCards runs twice, once from
        // onCreateView and once here, so two requests are started.
        initCards();
    }

    public void initHeader() {
        // getActivity() must be non-null, so this needs the fragment to be attached. The
        // application context is used for resources and preferences.
        context = getActivity().getApplicationContext();
        // 获取SharedPreferences对象
        prefs = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Health_Title));
    }

    /**
     * Binds every reading view by id. Note the pairing: wristTempView is bound to tv_mulTemp_num
     * and mulTempView to tv_armtemp_num, so refreshHealthViews writes WristTemperature into the
     * tv_mulTemp_num view.
     */
    public void bindTextViews() {
        stepsNumView = (TextView) rootView.findViewById(R.id.tv_steps_num);
        stepsDataView = (TextView) rootView.findViewById(R.id.tv_steps_data);
        bpLowView = (TextView) rootView.findViewById(R.id.tv_hp_low);
        bpHighView = (TextView) rootView.findViewById(R.id.tv_hp_hight);
        bpTimeView = (TextView) rootView.findViewById(R.id.tv_hp_current_time);
        heartRateView = (TextView) rootView.findViewById(R.id.tv_heart_rate_num);
        heartRateTimeView = (TextView) rootView.findViewById(R.id.tv_hr_current_time);
        tempTimeView = (TextView) rootView.findViewById(R.id.tv_temp_data);
        tempView = (TextView) rootView.findViewById(R.id.tv_temp_num);
        wristTempView = (TextView) rootView.findViewById(R.id.tv_mulTemp_num);
        wristTempTimeView = (TextView) rootView.findViewById(R.id.tv_armtemp_data);
        mulTempView = (TextView) rootView.findViewById(R.id.tv_armtemp_num);
        bloodSugarTimeView = (TextView) rootView.findViewById(R.id.tv_bs_data);
        bloodSugarView = (TextView) rootView.findViewById(R.id.tv_bs_num);
        sleepMinuteView = (TextView) rootView.findViewById(R.id.tv_sleep_minute);
        TextView sleepDataView = (TextView) rootView.findViewById(R.id.tv_sleep_data);
        sleepHourView = (TextView) rootView.findViewById(R.id.tv_sleep_hour);
        sleepStateView = (TextView) rootView.findViewById(R.id.tv_sleep_state);
        bpMsgView = (TextView) rootView.findViewById(R.id.tv_hp_msg);
        // Saves the layout's own colours once, before any red is applied, so the normal blood
        // pressure state can restore them. Because rootView is reused, the null check keeps the
        // first saved colours and not a red set by a later refresh.
        if (bpMsgDefaultColors == null) {
            bpMsgDefaultColors = bpMsgView.getTextColors();
        }
        bloodOxygenView = (TextView) rootView.findViewById(R.id.tv_BloodOxygen);
        bloodOxygenTimeView = (TextView) rootView.findViewById(R.id.tv_ho_current_time);
    }
    public TextView wristTempTimeView;
    private ColorStateList bpMsgDefaultColors;

    /**
     * Runs the network fetch on a background thread. Parsing and view updates happen in
     * onPostExecute on the main thread.
     */
    public class HealthDataTask extends AsyncTask<String, Integer, String> {
        /**
         * Taken from healthRequest when the task object is created, so requestHealthData must
         * assign healthRequest first. Tasks started from onRefresh share that same object, and
         * each one overwrites its StartTime and EndTime.
         */
        private final GetHealthModel request = healthRequest;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible to the main thread.
         */
        private GetHealthClient dal;

        @Override
        public String doInBackground(String... param) {
            // request holds the healthRequest set by requestHealthData before this task was
            // created, which fills DeviceId and Token.
            request.StartTime = new AppUtils().convertRequestTime(param[0] + " 00:00:00");
            request.EndTime = new AppUtils().convertRequestTime(param[0] + " 23:59:59");
            dal = new GetHealthClient();
            // The raw response is returned unchanged; parsing waits for onPostExecute.
            String myResult = dal.fetchHealth(request);
            return myResult;
        }

        @Override
        public void onPostExecute(String results) {
            // Publishes the client of the most recently finished task to the fragment field.
            healthDal = dal;
            // TextUtils.isEmpty is true for both null and "", so an empty response skips parsing
            // and only stops the spinner.
            if (!TextUtils.isEmpty(results)) {
                Logger.logDebug(logTag, "getHealthDAL.returnState()>>>>" + healthDal.parseStatusCode());
                // Only the default status code updates healthData. The 2001 branch is empty, and
                // any other code leaves healthData and the views unchanged.
                if (healthDal.parseStatusCode() == AppConstants.statusCodeDefault) {
                    healthData = healthDal.parseHealthList();
                    // The fragment may be detached by the time the fetch ends. refreshHealthViews
                    // calls getText, which needs an attached fragment, but healthData is still
                    // stored.
                    if (isAdded()){
                        refreshHealthViews();
                    }
                } else if( healthDal.parseStatusCode() == AppConstants.statusCode2001) {
                }
            }
            // Runs for every response, so the spinner started by requestHealthData or by a swipe
            // is turned off.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each block uses the same preference key as initCards, so only visible cards are written.
     * healthData and each list it reads must be non-null. When a list is empty, its views keep
     * their earlier text.
     */
    public void refreshHealthViews() {
        if (prefs.getBoolean("Step", false)) {
            stepCount = healthData.StepCount;
            stepsNumView.setText(String.valueOf(stepCount));
            Logger.logDebug(logTag, "stepCount>>>" + stepCount);
            Calendar currentTime = Calendar.getInstance(); // 获取当前时间
            int day = currentTime.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, hence the +1. For the 5th of March the label is "3" +
            // month text + "5" + day text. It uses the device's current date, not the date that
            // was requested.
            int month = currentTime.get(Calendar.MONTH) + 1;
            stepsDataView.setText(month + context.getText(R.string.health_month).toString() + day + context.getText(R.string.health_day).toString());
        }
        if (prefs.getBoolean("Sleep", false)) {
            sleepResults = healthData.AnslyseSleepResult;
            if (sleepResults.size() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String yesterday = df.format(calendar.getTime());
                // Looks for yesterday's date in "yyyy-MM-dd" form. The loop does not break, so
                // when several entries match, the last one wins. With no match, index stays 0 and
                // hasYesterday stays false.
                int index = 0;
                boolean hasYesterday = false;
                for (int i = 0; i < sleepResults.size(); i++) {
                    if (sleepResults.get(i).getUtcTime().equals(yesterday)) {
                        index = i;
                        hasYesterday = true;
                    }
                }
                // If nothing matched, the entry at index 0 is fetched but only used inside the
                // hasYesterday branch, so no sleep text changes.
                AnslyseSleepResultModel anslyseSleepResultModel = sleepResults.get(index);
                if (hasYesterday) {
                    int totalMinute = anslyseSleepResultModel.getTotoalMinute();
                    AppUtils appUtils = new AppUtils();
                    appUtils.recordSleepMinutes(context, totalMinute);
                    Logger.logDebug(logTag, "anslyseSleepResultModel>>>>" + anslyseSleepResultModel.toString());
                    // For example, 130 minutes becomes 2 hours and 10 minutes.
                    int sleepHour = totalMinute / 60;
                    int sleepMinute = totalMinute % 60;
                    sleepMinuteView.setText(String.valueOf(sleepMinute));
                    sleepHourView.setText(String.valueOf(sleepHour));
                    // The efficiency fraction is scaled and truncated. For example 0.187 becomes
                    // 18, which is "good"; 0.052 becomes 5, which is "bad"; 0.25 becomes 25, which
                    // is "excellent". A result below 0 or above 100 leaves the previous text.
                    int ssleepEfficiency = (int) (anslyseSleepResultModel.getDeepSleepEfficiency() * 100);
                    if (ssleepEfficiency >= 0 && ssleepEfficiency <= 5) {
                        sleepStateView.setText(getText(R.string.sleep_status_bad));
                    } else if (ssleepEfficiency > 5 && ssleepEfficiency <= 20) {
                        sleepStateView.setText(getText(R.string.sleep_status_good));
                    } else if (ssleepEfficiency > 20 && ssleepEfficiency <= 100) {
                        sleepStateView.setText(getText(R.string.sleep_status_excellent));
                    }
                }
            }
        }

        if (prefs.getBoolean("HeartRate", false)) {
            heartRateItems = healthData.HeartItems;
            if (heartRateItems.size() > 0) {
                // The last element is treated as the latest reading.
                HealthListModel latestHeartRate = heartRateItems.get(heartRateItems.size() - 1);
                heartRateView.setText(String.valueOf(latestHeartRate.Heartbeat));
                String heartRateLastUpdate = new AppUtils().formatUpdateTime(latestHeartRate.LastUpdate);
                // Takes the characters at indexes 10 to 15 of the formatted time. A result shorter
                // than 16 characters throws StringIndexOutOfBoundsException; the same holds for
                // the other time labels below.
                heartRateTimeView.setText(heartRateLastUpdate.substring(10, 16));
            }
        }

        if (prefs.getBoolean("BloodPressure", false)) {
            bloodPressureItems = healthData.BloodPressureItems;
            if (bloodPressureItems.size() > 0) {
                HealthListModel latestBloodPressure = bloodPressureItems.get(bloodPressureItems.size() - 1);
                // Casting to int drops any fraction. Diastolic is shown as the low value and
                // Shrink as the high value.
                int bpLow = (int) latestBloodPressure.Diastolic;
                int bpHigh = (int) latestBloodPressure.Shrink;
                // These three checks are separate ifs, not else-if, so the last one that matches
                // sets the message. Every pair gets a message. For 160/55 the first check sets the
                // low state, and then the third overrides it with the high state, both in red.
                if(bpHigh<90||bpLow<60){
                    bpMsgView.setText((getText(R.string.health_low_state)));
                    bpMsgView.setTextColor(Color.RED);
                }
                if(bpLow>=60&&bpLow<=90&&bpHigh<=150&&bpHigh>=90){
                    bpMsgView.setText((getText(R.string.health_normal_state)));
                    // Puts back the saved colours, because a red set by an earlier refresh would
                    // otherwise stay on this view.
                    bpMsgView.setTextColor(bpMsgDefaultColors);
                }
                if(bpHigh>150||bpLow>90){
                    bpMsgView.setText((getText(R.string.health_hight_state)));
                    bpMsgView.setTextColor(Color.RED);
                }
                bpLowView.setText(String.valueOf(bpLow));
                bpHighView.setText(String.valueOf(bpHigh));
                String bpLastUpdate = new AppUtils().formatUpdateTime(latestBloodPressure.LastUpdate);
                bpTimeView.setText(bpLastUpdate.substring(10, 16));
            }
        }

        if (prefs.getBoolean("Temperature", false)) {
            Logger.logDebug(logTag, "Temperature>>>>" + prefs.getBoolean("Temperature", false));
            temperatureItems = healthData.TemperatureItems;
            if (temperatureItems.size() > 0) {
                // Scans from the newest entry backwards and skips 0.0 values, which the code
                // treats as no reading. If every entry is 0.0, the view keeps its old text.
                for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                    HealthListModel temperatureItem = temperatureItems.get(i);
                    Logger.logDebug(logTag, "BodyTemperature>>>" + temperatureItem.BodyTemperature);
                    if(temperatureItem.BodyTemperature != 0.0) {
                        tempView.setText(String.valueOf(temperatureItem.BodyTemperature));
                        String BodyTemperatureLastUpdate = new AppUtils().formatUpdateTime(temperatureItem.LastUpdate);
                        tempTimeView.setText(BodyTemperatureLastUpdate.substring(10, 16));
                        break;
                    }

                }
            }
        }

        // This card reads the same TemperatureItems list. Its two scans are separate, so
        // BodyTemperature and WristTemperature may come from different entries, and the time label
        // follows the wrist entry.
        if (prefs.getBoolean("MulTemperature", false)) {
            Logger.logDebug(logTag, "Temperature>>>>" + prefs.getBoolean("Temperature", false));
            temperatureItems = healthData.TemperatureItems;
            if (temperatureItems.size() > 0) {
                for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                    HealthListModel temperatureItem = temperatureItems.get(i);
                    Logger.logDebug(logTag, "BodyTemperature>>>" + temperatureItem.BodyTemperature);
                    if(temperatureItem.BodyTemperature != 0.0) {
                        mulTempView.setText(String.valueOf(temperatureItem.BodyTemperature));
                        break;
                    }
                }
                for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                    HealthListModel temperatureItem = temperatureItems.get(i);
                    Logger.logDebug(logTag, "BodyTemperature>>>" + temperatureItem.WristTemperature);
                    if(temperatureItem.WristTemperature != 0.0) {
                        wristTempView.setText(String.valueOf(temperatureItem.WristTemperature));
                        String WristTemperatureLastUpdate = new AppUtils().formatUpdateTime(temperatureItem.LastUpdate);
                        wristTempTimeView.setText(WristTemperatureLastUpdate.substring(10, 16));
                        break;
                    }
                }
            }
        }

        if (prefs.getBoolean("BloodSugar", false)) {
            bloodSugarItems = healthData.BloodSugarItems;
            if (bloodSugarItems.size() > 0) {
                // Latest blood sugar entry, taken the same way as heart rate.
                HealthListModel latestBloodSugar = bloodSugarItems.get(bloodSugarItems.size() - 1);
                bloodSugarView.setText(String.valueOf(latestBloodSugar.BloodSugar));
                String bsLastUpdate = new AppUtils().formatUpdateTime(latestBloodSugar.LastUpdate);
                bloodSugarTimeView.setText(bsLastUpdate.substring(10, 16));
            }
        }

        if (prefs.getBoolean("BloodOxygen", false)) {
            bloodOxygenItems = healthData.BloodOxygenItems;
            if (bloodOxygenItems.size() > 0) {
                // Latest blood oxygen entry, taken the same way as heart rate.
                HealthListModel latestBloodOxygen = bloodOxygenItems.get(bloodOxygenItems.size() - 1);
                bloodOxygenView.setText(String.valueOf(latestBloodOxygen.BloodOxygen));
                String boLastUpdate = new AppUtils().formatUpdateTime(latestBloodOxygen.LastUpdate);
                bloodOxygenTimeView.setText(boLastUpdate.substring(10, 16));
            }
        }
    }

    /**
     * Builds a new request on each call. If the preferences are missing, DeviceId defaults to -1
     * and Token to "", and the request is still sent.
     */
    public void requestHealthData() {
        healthRequest = new GetHealthModel();
        healthRequest.DeviceId = prefs.getInt("DeviceID", -1);
        healthRequest.Token = prefs.getString("Access_Token", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat.format accepts the Long millisecond value as a Number and formats it as
        // a date.
        date = sdf.format(System.currentTimeMillis());
        // Turns the spinner on before the task starts; onPostExecute turns it off.
        refreshLayout.setRefreshing(true);
        task = new HealthDataTask();
        // Each call creates its own cached thread pool, so this task does not wait behind other
        // tasks on AsyncTask's default serial executor.
        task.executeOnExecutor(Executors.newCachedThreadPool(), date);
    }

    /**
     * Hides every card and the no-config text, then shows and counts the cards whose preference is
     * true. With a count of zero only the message shows; otherwise data is requested. Click
     * listeners are set on every call and replace the earlier ones.
     */
    public void initCards() {
        sleepCard = (CardView) rootView.findViewById(R.id.id_cardView_sleep);
        bloodPressureCard = (CardView) rootView.findViewById(R.id.id_cardView_hp);
        heartRateCard = (CardView) rootView.findViewById(R.id.id_cardView_hr);
        stepsCard = (CardView) rootView.findViewById(R.id.id_cardView_steps);
        tempCard = (CardView) rootView.findViewById(R.id.id_cardView_temps);
        mulTempCard = (CardView) rootView.findViewById(R.id.id_cardView_multemps);
        bsCard = (CardView) rootView.findViewById(R.id.id_cardView_bs);
        bloodOxygenCard = (CardView) rootView.findViewById(R.id.id_cardView_BloodOxygen);
        noConfigView = (TextView) rootView.findViewById(R.id.tv_health_no_config);
        noConfigView.setVisibility(View.GONE);
        stepsCard.setVisibility(View.GONE);
        sleepCard.setVisibility(View.GONE);
        heartRateCard.setVisibility(View.GONE);
        bloodPressureCard.setVisibility(View.GONE);
        tempCard.setVisibility(View.GONE);
        mulTempCard.setVisibility(View.GONE);
        bsCard.setVisibility(View.GONE);
        bloodOxygenCard.setVisibility(View.GONE);
        // initCards runs again on each resume, so the count is reset before it is rebuilt; without
        // this it would keep growing.
        if (enabledCount != 0) {
            enabledCount = 0;
        }
        if (prefs.getBoolean("Step", false)) {
            enabledCount++;
            stepsCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("Sleep", false)) {
            enabledCount++;
            sleepCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("HeartRate", false)) {
            enabledCount++;
            heartRateCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("BloodPressure", false)) {
            enabledCount++;
            bloodPressureCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("Temperature", false)) {
            enabledCount++;
            tempCard.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("MulTemperature", false)) {
            mulTempCard.setVisibility(View.VISIBLE);
            enabledCount++;
        }
        if (prefs.getBoolean("BloodSugar", false)) {
            bsCard.setVisibility(View.VISIBLE);
            enabledCount++;
        }
        if (prefs.getBoolean("BloodOxygen", false)) {
            bloodOxygenCard.setVisibility(View.VISIBLE);
            enabledCount++;
        }
        if (enabledCount == 0) {
            noConfigView.setVisibility(View.VISIBLE);
        } else {
            requestHealthData();
        }
        // Each card opens its detail activity through the clicked view's context, whether or not
        // the card is visible.
        stepsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_steps.class);
            }
        });
        sleepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_sleep.class);
            }
        });
        bloodPressureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_hp.class);
            }
        });
        heartRateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_hr.class);
            }
        });
        tempCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_temp.class);
            }
        });
        mulTempCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_mulTemp.class);
            }
        });
        bsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_BS.class);
            }
        });
        bloodOxygenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(v.getContext(), HealthActivity_BO.class);
            }
        });
    }

    /**
     * Besides setting up swipe refresh, this sets the data title from NickName, or from Name when
     * NickName is empty. If both are empty, the title begins with a space.
     */
    public void initSwipeRefresh() {
        titleTextView = (TextView) rootView.findViewById(R.id.tv_healthdata_title);
        String nickName = prefs.getString("NickName", "");
        String name = prefs.getString("Name", "");
        if (!TextUtils.isEmpty(nickName)) {
            titleTextView.setText(nickName + " " + getText(R.string.health_data));
        } else {
            titleTextView.setText(name + " " + getText(R.string.health_data));
        }
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.Color_White);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This reuses the healthRequest from the last requestHealthData call. A
                // non-zero count means initCards has already made that call. The date is
                // recomputed, so a refresh after midnight asks for the new day.
                if (enabledCount != 0) {
                    date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    task = new HealthDataTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(), date);

                } else {
                    // With no card enabled, no task will run to stop the spinner that the swipe
                    // gesture started, so it is stopped here.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Reads the resource id of status_bar_height from the platform's internal dimen class by
     * reflection, then converts it to pixels for the current resources.
     */
    public final int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field value is the resource id; it is parsed from its string form into an int.
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch(Exception e1) {
            e1.printStackTrace();
            // On any failure the height is 0, which gives initStatusBar's spacer zero height.
            return 0;
        }
    }
}
