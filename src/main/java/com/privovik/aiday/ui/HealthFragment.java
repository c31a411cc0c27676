/*
 * Shows a dashboard of health readings as cards, one per metric whose boolean flag is set in the
 * "globalvariable" shared preferences. onCreateView inflates the layout once and then runs
 * initContext, bindViews, initSwipeRefresh and initCards in that order. initCards hides every
 * card, reveals the enabled ones and, when at least one is enabled, starts a FetchHealthTask for
 * today's date. The task fills the request's start and end times for that day on a background
 * thread and calls ApiClient.getHealth. On success it stores the result in the static healthData
 * and calls showHealthData, which writes the latest values into the bound TextViews;
 * pull-to-refresh and onResume repeat the fetch, and the spinner stops when each task finishes.
 */
package com.privovik.aiday.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.app.net.ApiClient;
import common.app.util.AppUtils;
import common.app.util.Logger;
import common.app.util.ResultCode;
import common.log.core.DebugLog;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.HealthListModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.HealthActivity_BO;
import com.privovik.aiday.HealthActivity_BS;
import com.privovik.aiday.HealthActivity_hp;
import com.privovik.aiday.HealthActivity_hr;
import com.privovik.aiday.HealthActivity_mulTemp;
import com.privovik.aiday.HealthActivity_sleep;
import com.privovik.aiday.HealthActivity_steps;
import com.privovik.aiday.HealthActivity_temp;
import com.privovik.aiday.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

public class HealthFragment extends Fragment {

    public Context context;
    public SharedPreferences preferences;
    public TextView bloodOxygenNumText;
    public TextView bloodOxygenTimeText;
    public TextView armTempDataText;
    public TextView mulTempNumText;
    public TextView bloodSugarDataText;
    /**
     * Static, so every instance of this fragment shares one copy. It is replaced on each
     * successful fetch and read by showHealthData, which needs it to be non-null.
     */
    public static ReturnHealthListModel healthData;
    public List<HealthListModel> temperatureItems;
    public TextView tempDataText;
    public TextView stepsDataText;
    public TextView armTempNumText;
    public TextView tempNumText;
    public TextView heartRateNumText;
    public TextView heartRateTimeText;
    public TextView sleepHourText;
    public TextView hpTimeText;
    public TextView bloodPressureHighText;
    public TextView bloodSugarNumText;
    public TextView bloodPressureLowText;
    public TextView stepsNumText;
    public TextView sleepMinuteText;
    public TextView sleepStateText;
    public String logTag = "HealthActivity_New";
    /**
     * Number of cards enabled at the last initCards call. Zero means no request is made, and the
     * refresh gesture only stops its spinner.
     */
    public int cardCount = 0;
    public GetHealthModel healthRequest;
    public ApiClient healthDal;
    public String date;
    public FetchHealthTask fetchTask;
    public SwipeRefreshLayout swipeRefresh;
    public List<HealthListModel> bloodSugarItems;
    public List<HealthListModel> bloodPressureItems = new ArrayList<>();
    public List<HealthListModel> heartRateItems = new ArrayList<>();
    public List<HealthListModel> bloodOxygenItems = new ArrayList<>();
    public int stepCount = 0;
    public TextView bloodPressureMsgText;
    public TextView titleText;
    public TextView centerTitleText;
    public CardView stepsCard;
    public List<AnslyseSleepResultModel> sleepResults = new ArrayList<>();
    public CardView bloodPressureCard;
    public CardView heartRateCard;
    public CardView bloodSugarCard;
    public CardView tempCard;
    public CardView sleepCard;
    public CardView mulTempCard;
    public CardView bloodOxygenCard;
    public TextView noConfigText;
    public View rootView;
    /**
     * Text colors of the blood pressure message as first inflated, captured once so the normal
     * state can undo the red set for low or high readings.
     */
    private ColorStateList defaultMsgColors;



    /**
     * 展示数据
     */
    public void showHealthData() {
        //提取出健康相关的实体 用于展示
        if (preferences.getBoolean("Step", false)) {

            // Each block runs only when its preference flag is true, matching the cards initCards
            // made visible, and reads its list from healthData, so healthData and the lists it
            // uses must be non-null here. FetchHealthTask calls this only after a SUCCESS result
            // while the fragment is added.
            stepCount = healthData.StepCount;
            stepsNumText.setText(String.valueOf(stepCount));
            Logger.log(logTag, "stepCount>>>" + stepCount);


            Calendar cal = Calendar.getInstance();

            int date = cal.get(Calendar.DATE);
            // Calendar months start at 0, hence the +1. On the fifth day of March the label reads
            // 3, the month text, 5, then the day text, taken from the device clock rather than
            // from the server data.
            int month = cal.get(Calendar.MONTH) + 1;


            stepsDataText.setText(month + context.getText(R.string.health_month).toString() + date + context.getText(R.string.health_day).toString());

        }

        if (preferences.getBoolean("Sleep", false)) {

            sleepResults = healthData.AnslyseSleepResult;


            if (sleepResults.size() > 0) {
                boolean isMatch = false;

                int index = 0;

                // Sleep is matched against yesterday's local date in yyyy-MM-dd form. Calendar.add
                // rolls across month and year ends, so on the first of a month this yields the
                // last day of the previous month.
                Calendar cal1 = Calendar.getInstance();
                cal1.add(Calendar.DAY_OF_YEAR, -1);



                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf.format(cal1.getTime());

                // The loop does not break, so when several entries carry yesterday's date the last
                // one wins. When none matches, index stays 0.
                for (int i = 0; i < sleepResults.size(); i++) {
                    AnslyseSleepResultModel anslyseSleepResult = sleepResults.get(i);
                    if(anslyseSleepResult.getUtcTime().equals(format)){
                        index = i ;
                        isMatch = true;
                    }
                }
                // Without a match, entry 0 is read only for the debug log; the display block below
                // runs only when isMatch is true.
                AnslyseSleepResultModel anslyseSleepResultModel = sleepResults.get(index);

                DebugLog.print("format>>>"+format+",anslyseSleepResultModel:" + anslyseSleepResultModel.getUtcTime());


                if(isMatch){
                    int totoalMinute = anslyseSleepResultModel.getTotoalMinute();

                    AppUtils appUtils = new AppUtils();

                    appUtils.updateSleepMinutes(context, totoalMinute);

                    Logger.log(logTag, "anslyseSleepResultModel>>>>" + anslyseSleepResultModel.toString());

                    // totoalMinute / 60 is integer division, so 435 minutes gives 7 hours, and 435
                    // % 60 gives 15 minutes.
                    int sleepHour = (int) Math.floor(totoalMinute / 60);
                    int sleepMinute = totoalMinute % 60;
                    sleepMinuteText.setText(String.valueOf(sleepMinute));

                    sleepHourText.setText(String.valueOf(sleepHour));


                    // The efficiency is scaled to a percent and truncated, so 0.03 gives 3 (bad),
                    // 0.1 gives 10 (good) and 0.5 gives 50 (excellent). A percent below 0 or above
                    // 100 matches no branch and leaves the previous text in place.
                    int quality = (int) (anslyseSleepResultModel.getDeepSleepEfficiency() * 100.0D);
                    if ((quality >= 0) && (quality <= 5)) {
                        sleepStateText.setText(getText(R.string.sleep_status_bad));
                    } else if ((quality > 5) && (quality <= 20)) {
                        sleepStateText.setText(getText(R.string.sleep_status_good));
                    } else if ((quality > 20) && (quality <= 100)) {
                        sleepStateText.setText(getText(R.string.sleep_status_excellent));
                    }

                }

            }

        }
        if (preferences.getBoolean("HeartRate", false)) {
            heartRateItems = healthData.HeartItems;
            if (heartRateItems.size() > 0) {
                // The last element of the list is taken as the latest reading.
                HealthListModel healthListModel = heartRateItems.get(healthData.HeartItems.size() - 1);
                heartRateNumText.setText(String.valueOf(healthListModel.Heartbeat));
                AppUtils appUtils = new AppUtils();

                String lastUpdate = appUtils.formatLastUpdate(healthListModel.LastUpdate);
                // Keeps characters 10 to 15 of the formatted time; for a string shaped like
                // yyyy-MM-dd HH:mm:ss that is the separating space plus hour and minute. A string
                // shorter than 16 characters throws StringIndexOutOfBoundsException.
                String strHour = lastUpdate.substring(10, 16);//仅显示小时 分钟
                heartRateTimeText.setText(strHour);
            }
        }

        if (preferences.getBoolean("BloodPressure", false)) {
            bloodPressureItems = healthData.BloodPressureItems;
            if (bloodPressureItems.size() > 0) {
                HealthListModel healthListModel = bloodPressureItems.get(healthData.BloodPressureItems.size() - 1);

                // The casts drop any fraction, so a shrink of 89.9 becomes 89 and counts as low.
                int diastolic = (int) healthListModel.Diastolic;
                int shrink = (int) healthListModel.Shrink;

                // The three checks run in order and the last one that applies wins. Shrink 160
                // with diastolic 55 passes both the low and the high check and ends up showing
                // high. The normal range is inclusive on both ends: shrink 90–150 and diastolic
                // 60–90. The normal branch restores the original text color.
                if (shrink < 90 || diastolic < 60) {
                    bloodPressureMsgText.setText(getText(R.string.health_low_state));
                    bloodPressureMsgText.setTextColor(Color.RED);
                }
                if (diastolic >= 60 && diastolic <= 90 && shrink <= 150 && shrink >= 90) {
                    bloodPressureMsgText.setText(getText(R.string.health_normal_state));
                    bloodPressureMsgText.setTextColor(defaultMsgColors);
                }

                if (shrink > 150 || diastolic > 90) {
                    bloodPressureMsgText.setText(getText(R.string.health_hight_state));
                    bloodPressureMsgText.setTextColor(Color.RED);
                }
                // The displayed numbers use the same truncation as the classification above.
                bloodPressureLowText.setText(String.valueOf((int) healthListModel.Diastolic));
                bloodPressureHighText.setText(String.valueOf((int) healthListModel.Shrink));
                AppUtils appUtils = new AppUtils();

                String lastUpdate = appUtils.formatLastUpdate(healthListModel.LastUpdate);
                String strHour = lastUpdate.substring(10, 16);//仅显示小时 分钟
                hpTimeText.setText(strHour);
            }

        }
        if (preferences.getBoolean("Temperature", false)) {
            Logger.log(logTag, "Temperature>>>>" + preferences.getBoolean(
                    "Temperature", false));
            temperatureItems = healthData.TemperatureItems;

            // Walks backwards to the newest entry whose BodyTemperature is not zero, skipping zero
            // entries. If every entry is zero, the text views keep whatever they showed before.
            if (temperatureItems.size() > 0) {
                for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                    HealthListModel healthListModel = temperatureItems.get(i);
                    Logger.log(logTag, "BodyTemperature>>>" + healthListModel.BodyTemperature);
                    if (healthListModel.BodyTemperature != 0) {

                        tempNumText.setText(String.valueOf(healthListModel.BodyTemperature));
                        AppUtils appUtils = new AppUtils();

                        String lastUpdate = appUtils.formatLastUpdate(healthListModel.LastUpdate);
                        String strHour = lastUpdate.substring(10, 16);//仅显示小时 分钟
                        tempDataText.setText(strHour);
                        break;
                    }
                }
            }
        }
        if (preferences.getBoolean("MulTemperature", false)) {
            Logger.log(logTag, "Temperature>>>>" + preferences.getBoolean(
                    "Temperature", false));
            temperatureItems = healthData.TemperatureItems;

            // Two independent backward scans over the same list: the first finds the newest
            // non-zero BodyTemperature for the arm text, the second the newest non-zero
            // WristTemperature. They can land on different entries, and the time shown comes from
            // the wrist entry.
            if (temperatureItems.size() > 0) {
                for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                    HealthListModel healthListModel = temperatureItems.get(i);
                    Logger.log(logTag, "BodyTemperature>>>" + healthListModel.BodyTemperature);
                    if (healthListModel.BodyTemperature != 0) {

                        armTempNumText.setText(String.valueOf(healthListModel.BodyTemperature));
                        break;
                    }
                }
                for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                    HealthListModel healthListModel = temperatureItems.get(i);
                    Logger.log(logTag, "BodyTemperature>>>" + healthListModel.WristTemperature);
                    if (healthListModel.WristTemperature != 0) {

                        mulTempNumText.setText(String.valueOf(healthListModel.WristTemperature));
                        AppUtils appUtils = new AppUtils();

                        String lastUpdate = appUtils.formatLastUpdate(healthListModel.LastUpdate);
                        String strHour = lastUpdate.substring(10, 16);//仅显示小时 分钟
                        armTempDataText.setText(strHour);
                        break;
                    }
                }
            }
        }
        if (preferences.getBoolean("BloodSugar", false)) {
            bloodSugarItems = healthData.BloodSugarItems;
            if (bloodSugarItems.size() > 0) {
                // The newest blood sugar reading is the last element, as with heart rate.
                HealthListModel healthListModel = bloodSugarItems.get(healthData.BloodSugarItems.size() - 1);
                bloodSugarNumText.setText(String.valueOf(healthListModel.BloodSugar));
                AppUtils appUtils = new AppUtils();

                String lastUpdate = appUtils.formatLastUpdate(healthListModel.LastUpdate);

                String strHour = lastUpdate.substring(10, 16);//仅显示小时 分钟
                bloodSugarDataText.setText(strHour);
            }

        }
        if (preferences.getBoolean("BloodOxygen", false)) {
            bloodOxygenItems = healthData.BloodOxygenItems;

            if (bloodOxygenItems.size() > 0) {
                // The newest blood oxygen reading is the last element; its time is cut the same
                // way as the others.
                HealthListModel healthListModel = bloodOxygenItems.get(healthData.BloodOxygenItems.size() - 1);
                bloodOxygenNumText.setText(String.valueOf(healthListModel.BloodOxygen));
                AppUtils appUtils = new AppUtils();

                String lastUpdate = appUtils.formatLastUpdate(healthListModel.LastUpdate);
                String strHour = lastUpdate.substring(10, 16);//仅显示小时 分钟
                bloodOxygenTimeText.setText(strHour);
            }
        }
    }


    /**
     * 请求健康数据
     */
    public void requestHealthData() {
        // A fresh request is built on each call. DeviceId falls back to -1 and Token to an empty
        // string when the preferences lack them. The start and end times are filled in later by
        // the task.
        healthRequest = new GetHealthModel();
        healthRequest.DeviceId = preferences.getInt("DeviceID", -1);
        healthRequest.Token = preferences.getString("Access_Token", "");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf1.format(System.currentTimeMillis());//获取时间

        // The spinner is switched on here; FetchHealthTask.onPostExecute switches it off whether
        // or not data came back.
        swipeRefresh.setRefreshing(true);//打开下拉刷新动效



        fetchTask = new FetchHealthTask();


        // Each call creates a new cached thread pool. doInBackground runs on it, and onPostExecute
        // runs on the main thread.
        fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), date);
    }

    /**
     * 根据配置信息显示单项健康数据
     * 显示健康配置界面
     */
    public void initCards() {
        // Runs from onCreateView and again from onResume, so on first display the data is
        // requested twice.
        sleepCard = rootView.findViewById(R.id.id_cardView_sleep);
        bloodPressureCard = rootView.findViewById(R.id.id_cardView_hp);
        heartRateCard = rootView.findViewById(R.id.id_cardView_hr);
        stepsCard = rootView.findViewById(R.id.id_cardView_steps);
        tempCard = rootView.findViewById(R.id.id_cardView_temps);
        mulTempCard = rootView.findViewById(R.id.id_cardView_multemps);
        bloodSugarCard = rootView.findViewById(R.id.id_cardView_bs);
        bloodOxygenCard = rootView.findViewById(R.id.id_cardView_BloodOxygen);
        noConfigText = rootView.findViewById(R.id.tv_health_no_config);
        if (cardCount != 0) {
            // The count restarts from zero because this method runs more than once.
            cardCount = 0;
        }
        // Every card is hidden first, so a card whose flag was turned off since the last call
        // disappears.
        stepsCard.setVisibility(View.GONE);
        sleepCard.setVisibility(View.GONE);
        heartRateCard.setVisibility(View.GONE);
        bloodPressureCard.setVisibility(View.GONE);
        tempCard.setVisibility(View.GONE);
        mulTempCard.setVisibility(View.GONE);
        bloodSugarCard.setVisibility(View.GONE);
        bloodOxygenCard.setVisibility(View.GONE);
        noConfigText.setVisibility(View.GONE);
        if (preferences.getBoolean("Step", false)) {
            cardCount++;
            stepsCard.setVisibility(View.VISIBLE);
        }

        if (preferences.getBoolean("Sleep", false)) {
            cardCount++;
            sleepCard.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("HeartRate", false)) {
            cardCount++;
            heartRateCard.setVisibility(View.VISIBLE);
        }

        if (preferences.getBoolean("BloodPressure", false)) {
            cardCount++;
            bloodPressureCard.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("Temperature", false)) {
            cardCount++;
            tempCard.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("MulTemperature", false)) {
            mulTempCard.setVisibility(View.VISIBLE);
            cardCount++;
        }
        if (preferences.getBoolean("BloodSugar", false)) {
            bloodSugarCard.setVisibility(View.VISIBLE);
            cardCount++;
        }
        if (preferences.getBoolean("BloodOxygen", false)) {
            bloodOxygenCard.setVisibility(View.VISIBLE);
            cardCount++;
        }


        // With no enabled card, only the no-config message shows and nothing is fetched.
        if (cardCount == 0) {
            noConfigText.setVisibility(View.VISIBLE);
        } else {
            //加载数据
            requestHealthData();
        }


        //卡片点击事件
        stepsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_steps.class);
            }
        });

        sleepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_sleep.class);
            }
        });

        bloodPressureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_hp.class);
            }
        });
        heartRateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_hr.class);
            }
        });
        tempCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_temp.class);
            }
        });
        mulTempCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_mulTemp.class);
            }
        });
        bloodSugarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_BS.class);
            }
        });
        bloodOxygenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(v.getContext(), HealthActivity_BO.class);
            }
        });

    }


    public void initSwipeRefresh() {
        // The title uses the nickname when present and otherwise the name; if both are empty it
        // reads as a space followed by the health data text.
        titleText = rootView.findViewById(R.id.tv_healthdata_title);

        String nickName = preferences.getString("NickName", "");//获取nickName
        String name = preferences.getString("Name", "");//获取name
        //设置标题

        if (TextUtils.isEmpty(nickName)) {
            titleText.setText(name + " " + getText(R.string.health_data));
        } else {
            titleText.setText(nickName + " " + getText(R.string.health_data));
        }

        //下拉刷新
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        //设置刷新时动画的颜色
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.Color_White);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reuses the healthRequest built by requestHealthData and only renews the date.
                // The non-zero cardCount check means initCards has already called
                // requestHealthData, so the request object exists when doInBackground reads it.
                if (cardCount != 0) {
                    //异步任务
                    date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    fetchTask = new FetchHealthTask();
                    fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), date);
                } else {
                    // The gesture itself started the spinner, so it is stopped here when there is
                    // nothing to fetch.
                    if (swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);//取消刷新
                }
            }
        });

    }

    public void initContext() {
        // The application context outlives the activity. getActivity() must be non-null, so this
        // can run only while the fragment is attached.
        context = getActivity().getApplicationContext();
        // Every preference flag and credential read elsewhere in this class comes from this store;
        // it must be set before bindViews, initSwipeRefresh and initCards run.
        preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        centerTitleText = rootView.findViewById(R.id.tv_center_title);
        centerTitleText.setVisibility(View.VISIBLE);
        Resources resources = context.getResources();
        centerTitleText.setText(resources.getString(R.string.Health_Title));
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        stepsNumText = rootView.findViewById(R.id.tv_steps_num);
        stepsDataText = rootView.findViewById(R.id.tv_steps_data);

        bloodPressureLowText = rootView.findViewById(R.id.tv_hp_low);
        bloodPressureHighText = rootView.findViewById(R.id.tv_hp_hight);
        hpTimeText = rootView.findViewById(R.id.tv_hp_current_time);

        heartRateNumText = rootView.findViewById(R.id.tv_heart_rate_num);
        heartRateTimeText = rootView.findViewById(R.id.tv_hr_current_time);

        tempDataText = rootView.findViewById(R.id.tv_temp_data);
        tempNumText = rootView.findViewById(R.id.tv_temp_num);

        mulTempNumText = rootView.findViewById(R.id.tv_mulTemp_num);
        armTempDataText = rootView.findViewById(R.id.tv_armtemp_data);
        armTempNumText = rootView.findViewById(R.id.tv_armtemp_num);

        bloodSugarDataText = rootView.findViewById(R.id.tv_bs_data);
        bloodSugarNumText = rootView.findViewById(R.id.tv_bs_num);

        sleepMinuteText = rootView.findViewById(R.id.tv_sleep_minute);
        TextView sleepDataText = rootView.findViewById(R.id.tv_sleep_data);
        sleepHourText = rootView.findViewById(R.id.tv_sleep_hour);
        sleepStateText = rootView.findViewById(R.id.tv_sleep_state);

        bloodPressureMsgText = rootView.findViewById(R.id.tv_hp_msg);
        // rootView is kept across view recreations, so this text view may still be red from an
        // earlier reading. Capturing the colors only once keeps the original ones.
        if (defaultMsgColors == null) defaultMsgColors = bloodPressureMsgText.getTextColors();

        bloodOxygenNumText = rootView.findViewById(R.id.tv_BloodOxygen);
        bloodOxygenTimeText = rootView.findViewById(R.id.tv_ho_current_time);
    }

    /**
     * 后台请求数据
     */
    public class FetchHealthTask extends AsyncTask<String, Integer, String> {
        /**
         * Each task owns its client, whose returnState and getResult are read in onPostExecute;
         * healthDal is also pointed at the newest one.
         */
        private ApiClient client;

        @Override
        public String doInBackground(String... strings) {

            // The request covers the whole local day from 00:00:00 to 23:59:59 of the given date.
            // These times are written into the shared healthRequest, so overlapping tasks write to
            // the same object.
            healthRequest.StartTime = new AppUtils().formatRequestTime(strings[0] + " 00:00:00");//获取时间
            healthRequest.EndTime = new AppUtils().formatRequestTime(strings[0] + " 23:59:59");

            client = new ApiClient();
            healthDal = client;
            String getHealthModel = healthRequest.toString();
            DebugLog.print("getHealthModel:" + getHealthModel);
            // The raw response string is passed to onPostExecute; a null or empty result skips
            // parsing there.
            return client.getHealth(healthRequest);
        }

        @Override
        public void onPostExecute(String s) {

            // On an empty response or a non-SUCCESS state nothing is shown, but the spinner is
            // still stopped below.
            if (!TextUtils.isEmpty(s)) {
                Logger.log(logTag, "getHealthDAL.returnState()>>>>" + client.returnState());

                if (client.returnState() == ResultCode.SUCCESS) {
                    healthData = client.getResult();
                    // showHealthData calls getText, which needs the fragment attached, so results
                    // that arrive after the fragment is detached are stored but not displayed.
                    if (isAdded()) {
                        showHealthData();
                    }


                } else if (client.returnState() == ResultCode.FAILED) {

                }

            }
            //下拉刷新 完成

            swipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again on later calls, so bound views
        // and their text survive view recreation.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_health, container, false);
        }

        ConstraintLayout relativeLayout = rootView.findViewById(R.id.Constraint_layout);
        // The order matters: initContext sets preferences, bindViews binds the text views, and
        // initSwipeRefresh creates swipeRefresh, which requestHealthData uses when initCards calls
        // it.
        initContext();
        bindViews();
        initSwipeRefresh();
        initCards();
        return rootView;
    }

    @Override
    public void onResume() {
        // Re-reading the flags here applies any changes to the enabled cards when the fragment
        // comes back into view, and starts a new fetch if any card is enabled.
        super.onResume();

        initCards();
    }


}
