/*
 * Shows one day's step count for a device, with the distance and calories derived from it, and
 * lets the user step to the previous or next day or pick a date. initViews sets up the title bar
 * first, because that step stores the context and preferences the rest need. It then sets up the
 * date controls and seeds today's figures from the count HealthFragment already holds. Each date
 * change writes a new yyyy-MM-dd string into dateTextView, cancels the running StepsLoadTask and
 * starts a new one on that text. Its onPostExecute refreshes the figures on the main thread and
 * dismisses the shared loading dialog.
 */
package com.privovik.aiday.health;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.GetHealthClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DistanceCalculator;
import app.util.Logger;

import com.privovik.Model.GetHealthModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.HealthFragment;
import com.privovik.custom.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HealthActivity_steps extends BaseActivity{

    /**
     * Count shown on first load; keeps its value of 0 when HealthFragment has no data yet.
     */
    public int stepCount=0;
    public TextView dateTextView,titleTextView,centerTitle;
    public TextView stepsTextView, distanceTextView, kcalTextView, currentDateTextView;
    public RelativeLayout dateLayout, beforeLayout, afterLayout;
    public Date date;

    public ImageView backButton;
    public Dialog datePickerDialog, loadingDialog;
    /**
     * Latest load, replaced on every date change after cancelling the previous one; a cancelled
     * AsyncTask skips onPostExecute, so an older reply cannot overwrite a newer date.
     */
    public StepsLoadTask loadTask;
    //  Logtag
    public String logTag = "StepFragment";
    public Context context;
    public SharedPreferences prefs;

    public ReturnHealthListModel healthListResult;
    public GetHealthModel healthModel;
    // Date of the most recent request
    public String currentDate = "";

    /**
     * Client from the last finished load, assigned in onPostExecute and used there to parse the
     * status code and list.
     */
    public GetHealthClient healthRequest;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_health_steps;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    /**
     * Fills today's figures from HealthFragment.healthData instead of making a request;
     * dateTextView must already exist, because updateSteps writes to it.
     */
    public final void loadTodayData() {
        stepsTextView = (TextView) findViewById(R.id.Steps_TextView);
        distanceTextView = (TextView) findViewById(R.id.tv_step_distance);
        kcalTextView = (TextView) findViewById(R.id.tv_step_kcal);
        currentDateTextView = (TextView) findViewById(R.id.tv_steps_current_date);
        ReturnHealthListModel healthData=HealthFragment.healthData;
        if (healthData!=null) {
            stepCount = healthData.StepCount;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = df.format(calendar.getTime());
        // Same yyyy-MM-dd form that the date controls parse and send.
        updateSteps(stepCount, nowTime);
    }

    @Override
    public void initViews() {
        // Order matters: initTitleBar sets context and prefs, which initDateControls needs, and
        // initDateControls creates dateTextView, which loadTodayData needs.
        initTitleBar();
        initDateControls();
        loadTodayData();
    }

    /**
     * Writes the count and date to both date labels, then appends unit strings to the distance and
     * calories that DistanceCalculator derives from the count; a count of 0 still shows computed
     * values.
     */
    public void updateSteps(int stepCount, String currentDateStr) {
        stepsTextView.setText(String.valueOf(stepCount));
        currentDateTextView.setText(currentDateStr);
        dateTextView.setText(currentDateStr);
        //distance
        distanceTextView.setText(String.valueOf(DistanceCalculator.calculateDistanceKm(stepCount)) + getText(R.string.steps_km));

        //Calories
        kcalTextView.setText(String.valueOf(DistanceCalculator.calculateCalories(stepCount)) + getText(R.string.steps_cal));
    }


    public void initDateControls() {
        AppUtils utils = new AppUtils();
        // One loading dialog serves every load and is dismissed by onPostExecute; it is cancelable
        // so the user can close it while a request runs.
        loadingDialog = utils.showLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(System.currentTimeMillis());
        dateTextView = (TextView) findViewById(R.id.Date_TextView);
        dateTextView.setText(df.format(date));

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Splits the date text into year, month and day; the constructor makes the month
                // zero-based and assigns datePickerDialog, which the next line shows.
                new DatePickerFragment(Integer.valueOf(dateTextView.getText().toString().split("-")[0]), Integer.valueOf(dateTextView.getText().toString().split("-")[1]), Integer.valueOf(dateTextView.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });

        beforeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one day with no lower bound, unlike the next-day path.
                dateTextView.setText(AppUtils.getPreviousDate(dateTextView.getText().toString().trim()));

                try {
                    // The catch absorbs the exception thrown when no task has been started yet.
                    loadTask.cancel(true);
                } catch (Exception e) {
                }
                loadTask = new StepsLoadTask();
                // The trimmed date text is the task's only parameter and becomes its requestDate.
                loadTask.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool(), dateTextView.getText().toString().trim());

                loadingDialog.show();
            }
        });

        afterLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks the next day before moving there, so today is the furthest date
                    // reachable; date parsing errors are caught and printed.
                    if (new AppUtils().isDateAfter(AppUtils.getNextDate(dateTextView.getText().toString().trim()), AppUtils.getToday())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        dateTextView.setText(AppUtils.getNextDate(dateTextView.getText().toString().trim()));

                        try {
                            loadTask.cancel(true);
                        } catch (Exception e) {
                        }
                        loadTask = new StepsLoadTask();
                        loadTask.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool(), dateTextView.getText().toString().trim());

                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initTitleBar() {
        context = this;
        // Store for NickName and Name, read below, and for DeviceID and Access_Token, read by the
        // load task.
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
        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.Health_Step));

        centerTitle=(TextView)findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);
        // A marquee scrolls only when the text is single-line and selected.
        centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        centerTitle.setSingleLine(true);
        centerTitle.setSelected(true);
        centerTitle.setFocusable(true);
        centerTitle.setFocusableInTouchMode(true);
        String nickName=prefs.getString("NickName","");
        String name=prefs.getString("Name","");
        // Uses the nickname when set and falls back to the name.
        if(TextUtils.isEmpty(nickName)){
            centerTitle.setText(name);
        }else{
            centerTitle.setText(nickName);
        }
    }

    /**
     * Takes one yyyy-MM-dd string, fetches that day's health data in the background and returns
     * the raw reply text.
     */
    public class StepsLoadTask extends AsyncTask<String, Integer, String> {
        private String requestDate;
        private GetHealthClient request;

        @Override
        public String doInBackground(String... params) {
            // This is kept per task and copied into currentDate on the main thread in
            // onPostExecute, so it always matches the reply being shown.
            requestDate = params[0];

            GetHealthModel healthModel = new GetHealthModel();
            // The request covers the whole day, from 00:00:00 to 23:59:59.
            healthModel.StartTime = new AppUtils().toTimestamp(params[0] + " 00:00:00");
            healthModel.EndTime = new AppUtils().toTimestamp(params[0] + " 23:59:59");
            // Falls back to -1 and an empty token when nothing is stored.
            healthModel.DeviceId = prefs.getInt("DeviceID", -1);
            healthModel.Token = prefs.getString("Access_Token", "");

            Logger.logDebug(logTag, "StartTime:" + healthModel.StartTime + ",EndTime:" + healthModel.EndTime);

            request = new GetHealthClient();

            Logger.logDebug(logTag, "getHealthModel:" + healthModel.toString());
            // Blocking network call, which is why it runs off the main thread.
            String result = request.fetchHealth(healthModel);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // Copies the request and date to activity fields only here, on the main thread.
            healthRequest = request;
            currentDate = requestDate;
            // "NetworkError" marks a failed call; the shown figures then stay unchanged and only a
            // message appears.
            if (!result.equals("NetworkError")) {
                // On the default status code the list is parsed; a count of 0 or less shows zeros
                // with the same message as status 2001.
                if (healthRequest.parseStatusCode() == AppConstants.statusCodeDefault) {
                    healthListResult = healthRequest.parseHealthList();
                    int stepCount=healthListResult.StepCount;
                    if(stepCount>0){
//                        有数据的情况下，点击前进后退，更新步数，距离，卡路里
                        updateSteps(stepCount,currentDate);
                    }else{
//                        无数据的情况下，点击前进后退，显示0,距离、卡路里根据step=0计算出来
                        updateSteps(0,currentDate);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }

                } else if (healthRequest.parseStatusCode() == AppConstants.statusCode2001) {
                    updateSteps(0,currentDate);
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (healthRequest.parseStatusCode() == AppConstants.statusCode1100) {
                    updateSteps(0,currentDate);
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // Runs on every path, so the dialog closes whatever the reply.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * These defaults hold today's date and are overwritten by the constructor.
         */
        public final Calendar c = Calendar.getInstance();
        public int year = c.get(Calendar.YEAR);
        public int month = c.get(Calendar.MONTH);
        public int day = c.get(Calendar.DAY_OF_MONTH);

        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            // Converts the 1-based month from the text to the 0-based month DatePickerDialog
            // expects.
            this.month = month - 1;
            this.day = day;

            datePickerDialog = new DatePickerDialog(context, this, this.year, this.month, this.day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Used only when the fragment is shown through a FragmentManager; the click path shows
            // datePickerDialog directly.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String tempMonth = "";
            String tempDay = "";

            // Pads to two digits: monthOfYear 2 becomes "03" and dayOfMonth 5 becomes "05",
            // matching the yyyy-MM-dd text the other controls parse.
            if (monthOfYear+1< 10) {
                tempMonth = "0" + (monthOfYear+1);
            } else {
                tempMonth = (monthOfYear+1)+"";
            }

            if (dayOfMonth < 10) {
                tempDay = "0" + dayOfMonth;
            } else {
                tempDay = dayOfMonth+"";
            }
            try {
                String chooseDate=year+ "-" + tempMonth + "-" + tempDay;
                // Rejects a date after today with a message, leaving the current date and figures
                // in place.
                if (new AppUtils().isDateAfter(chooseDate, AppUtils.getToday())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    dateTextView.setText(year+ "-" + tempMonth + "-" + tempDay);

                    try {
                        loadTask.cancel(true);
                    } catch (Exception e) {
                    }
                    loadTask = new StepsLoadTask();
                    // Loads the picked date the same way as the previous and next controls, after
                    // cancelling any load still running.
                    loadTask.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool(), dateTextView.getText().toString().trim());

                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
