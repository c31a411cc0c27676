/*
 * Shows the step count, walking distance and calories burned for one day, with controls to change
 * the day. At start it shows today's count, taken from HealthFragment.healthData, without any
 * network request. Moving back a day, moving forward a day or picking a date rewrites dateTextView
 * as "yyyy-MM-dd", cancels the previous StepsLoadTask and starts a new one. That task fetches the
 * day's health record through WebService and hands the result to showSteps. onCreate must call
 * initTitleBar first, because it assigns the context and preferences that the dialogs and the task
 * read.
 */
package com.privovik.aiday;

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

import androidx.appcompat.app.AppCompatActivity;

import app.core.api.WebService;
import app.core.util.AppUtils;
import app.core.util.Logger;
import app.core.util.StateCode;
import app.core.util.StepCalculator;

import com.privovik.Model.GetHealthModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.ui.HealthFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

public class HealthActivity_steps extends AppCompatActivity {
    public ImageView backButton;
    public TextView leftTitle;
    public TextView centerTitle;
    public TextView stepsText, distanceText, kcalText, dateText;
    public Context context;
    public SharedPreferences preferences;
    /**
     * Together with service and healthListResult, this is overwritten in onPostExecute by the most
     * recently finished load.
     */
    public GetHealthModel healthModel;
    public WebService service;
    public ReturnHealthListModel healthListResult;
    /**
     * Created in initDateBar and shown each time a load starts. onPostExecute dismisses it whether
     * the load succeeded or not.
     */
    public Dialog loadingDialog;
    //step count
    public int stepCount = 0;

    /**
     * Tag passed to Logger.debug for the request timestamps and the request model.
     */
    public String logTag = "StepFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_steps);
        initTitleBar();
        initDateBar();
        initStepData();
    }
    public RelativeLayout dateLayout, beforeLayout, afterLayout;
    public TextView dateTextView;
    /**
     * Holds the time at which initDateBar ran and is used only to fill in the first date text.
     */
    public Date date;
    /**
     * This is the latest started load and stays null until the first date change. A cancel on null
     * throws, and the try blocks around each cancel swallow that exception.
     */
    public StepsLoadTask task;
    /**
     * Assigned as a side effect of constructing a DatePickerFragment and shown by the date bar's
     * click handler.
     */
    public Dialog datePickerDialog;
    /**
     * Date of the last load that completed, so it can lag behind dateTextView while a request is
     * still running.
     */
    public String selectedDate = "";

    /**
     * Takes one "yyyy-MM-dd" date as its parameter and returns the raw response string from
     * WebService.getHealth.
     */
    public class StepsLoadTask extends AsyncTask<String, Integer, String> {
        private String loadDate;
        private GetHealthModel loadModel;
        private WebService loadService;

        @Override
        public String doInBackground(String... params) {
            // Kept in this task's own fields and published in onPostExecute, so the shown date
            // matches the request that produced the result.
            loadDate = params[0];
            GetHealthModel healthModel = loadModel = new GetHealthModel();
            // The request covers the whole day: with parameter d, the start is d + " 00:00:00" and
            // the end is d + " 23:59:59", each converted by AppUtils.toTimestamp.
            healthModel.StartTime = new AppUtils().toTimestamp(params[0] + " 00:00:00");
            healthModel.EndTime = new AppUtils().toTimestamp(params[0] + " 23:59:59");
            // If nothing is stored, the device id falls back to -1 and the token to an empty
            // string.
            healthModel.DeviceId = preferences.getInt("DeviceID", -1);
            healthModel.Token = preferences.getString("Access_Token", "");
            Logger.debug(logTag,"StartTime:" + healthModel.StartTime + ",EndTime:" + healthModel.EndTime);
            WebService service = loadService = new WebService();
            Logger.debug(logTag, "getHealthModel:" + healthModel.toString());
            return service.getHealth(healthModel);
        }

        @Override
        public void onPostExecute(String result) {
            // This runs on the UI thread. AsyncTask does not call onPostExecute for a task that
            // was cancelled, so a superseded request does not overwrite these fields.
            selectedDate = loadDate;
            healthModel = loadModel;
            service = loadService;
            // "NetworkError" is the one response string treated as a transport failure; any other
            // string is judged by the service's state code.
            if (!result.equals("NetworkError")) {
                int errorCode = service.getStateCode();
                if (errorCode == StateCode.SUCCESS.intValue()) {
                    healthListResult = service.getHealthResult();
                    int steps = healthListResult.StepCount;
                    // A count of zero or below is shown as 0, with the same message the 2001 state
                    // code produces.
                    if (steps > 0) {
                        showSteps(steps, selectedDate);
                    } else {
                        showSteps(0, selectedDate);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }
                } else if (errorCode == StateCode.STATE_2001.intValue()) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (errorCode == StateCode.STATE_1100.intValue()) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Updates both date labels. Distance and calories are derived from the count by
     * StepCalculator, with the unit strings appended.
     */
    public void showSteps(int stepCount, String selectedDate) {
        stepsText.setText(String.valueOf(stepCount));
        dateText.setText(selectedDate);
        dateTextView.setText(selectedDate);
        // StepCalculator takes the count as a long.
        long steps = stepCount;
        distanceText.setText(String.valueOf(StepCalculator.getDistance(steps)) + getText(R.string.steps_km));
        kcalText.setText(String.valueOf(StepCalculator.getCalories(steps)) + getText(R.string.steps_cal));
    }

    public void initDateBar() {
        // The dialog is made cancelable so the user can dismiss it while the task keeps running.
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        // This pattern is the same "yyyy-MM-dd" format that the click handlers split and that
        // AppUtils date helpers receive.
        SimpleDateFormat simpleDateFormate = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(System.currentTimeMillis());
        dateTextView = (TextView) findViewById(R.id.Date_TextView);
        dateTextView.setText(simpleDateFormate.format(date));
        //以日期選單選擇日期，並更新監測資料。
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is split on "-": part 0 is the year, part 1 the 1-based month and part
                // 2 the day. The constructor builds datePickerDialog, which is then shown directly
                // without adding the fragment.
                new DatePickerFragment(Integer.valueOf(dateTextView.getText().toString().split("-")[0])
                        , Integer.valueOf(dateTextView.getText().toString().split("-")[1])
                        , Integer.valueOf(dateTextView.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });
        //以時間選單的前一天，並更新監測資料。
        beforeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one day from the displayed text, with no lower limit, and then
                // reloads.
                dateTextView.setText(AppUtils.previousDay(dateTextView.getText().toString().trim()));
                try {
                    task.cancel(true);
                } catch (Exception e) {
                }
                task = new StepsLoadTask();
                // Each load is started on a newly created cached thread pool.
                task.executeOnExecutor(Executors.newCachedThreadPool(), dateTextView.getText().toString().trim());
                loadingDialog.show();

            }
        });
        //以時間選單的後一天，並更新監測資料。
        afterLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moving forward is refused once the next day would be later than today, so
                    // the date can go up to today but not beyond it.
                    if (new AppUtils().isLater(AppUtils.nextDay(dateTextView.getText().toString().trim()),
                            AppUtils.today())) {
                        Toast.makeText(context, HealthActivity_steps.this.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {

                        dateTextView.setText(AppUtils.nextDay(dateTextView.getText().toString().trim()));
                        try {
                            task.cancel(true);
                        } catch (Exception e) {
                        }
                        task = new StepsLoadTask();
                        task.executeOnExecutor(Executors.newCachedThreadPool(), dateTextView.getText().toString().trim());
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * The field defaults below come from the current date but are always replaced by the
         * constructor arguments.
         */
        public final Calendar calendar = Calendar.getInstance();

        public int year = calendar.get(Calendar.YEAR)
                , month = calendar.get(Calendar.MONTH)
                , day = calendar.get(Calendar.DAY_OF_MONTH);

        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            // DatePickerDialog counts months from 0, so a displayed month of 12 becomes 11.
            this.month = month - 1;
            this.day = day;
            datePickerDialog = new DatePickerDialog(context
                    , this
                    , this.year
                    , this.month
                    , this.day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // This is only used if the fragment is shown through a FragmentManager. The date bar
            // shows the dialog built in the constructor instead.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Converts back to a 1-based month and pads single digits. For example, picker month 2
            // and day 5 become "03" and "05".
            month++;
            String strMonth;
            String strDay;
            if (month < 10) {
                strMonth = "0" + month;
            } else {
                strMonth = month + "";
            }
            if (day < 10) {
                strDay = "0" + day;
            } else {
                strDay = day + "";
            }
            try {
                // A date later than today triggers a message, and the displayed date is left
                // unchanged.
                if (new AppUtils().isLater(year + "-" + strMonth + "-" + strDay,
                        AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    dateTextView.setText(year + "-" + strMonth + "-" + strDay);
                    try {
                        task.cancel(true);
                    } catch (Exception e) {
                    }
                    task = new StepsLoadTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(), dateTextView.getText().toString().trim());
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initTitleBar() {
        // Assigned here so that initDateBar, which creates the loading dialog with it, and later
        // tasks and dialogs have a context to use.
        context = this;
        // Mode 0 is Context.MODE_PRIVATE. This store supplies NickName, Name, DeviceID and
        // Access_Token.
        preferences = getSharedPreferences("globalvariable", 0);
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        //      按下Top 的left Btn 後，回到上一頁
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftTitle = (TextView) findViewById(R.id.main_title_textview_left);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(context.getResources().getString(R.string.Health_Step));

        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);
        String nickname = preferences.getString("NickName", "");
        String name = preferences.getString("Name", "");
        // The nickname is preferred, and the full name is shown only when the nickname is empty.
        if (TextUtils.isEmpty(nickname)) {
            centerTitle.setText(name);
        } else {
            centerTitle.setText(nickname);
        }
    }

    public final void initStepData() {
        stepsText = (TextView) findViewById(R.id.Steps_TextView);
        distanceText = (TextView) findViewById(R.id.tv_step_distance);
        kcalText = (TextView) findViewById(R.id.tv_step_kcal);
        dateText = (TextView) findViewById(R.id.tv_steps_current_date);

        //show today's step count held by the health screen
        stepCount = HealthFragment.healthData.StepCount;

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormate.format(calendar.getTime());
        // The first display uses today's date and the shared count. A network load happens only
        // after the user changes the date.
        showSteps(stepCount, date);
    }
}
