/*
 * Shows the step count for one chosen day. A background task sends the stored IMEI, token, time
 * offset and the selected date through GetHealthForDayClient, then writes the parsed result into
 * the steps text. initViews fills the request model from shared preferences, sets up the views
 * with today's date and starts the first fetch with the loading dialog shown. Picking a date
 * rewrites currentDate and replaces the running task with a new one. Lifecycle code uses the
 * loading dialog's visibility to tell whether a fetch is still owed.
 */
package com.privovik.aiday.addDevice;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.GetHealthForDayClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.GetHealthForDayModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

public class StepActivity extends BaseActivity {
    public Context context;//ThisContext
    public SharedPreferences prefs;//全局变量
    public StepDataTask stepTask;//获取运动步数
    public GetHealthForDayClient api;//获取日的健康数据
    public GetHealthForDayModel healthModel;//获取日的健康数据请求参数
    public Date today;//系统日期
    public Dialog loadingDialog;//提示框
    public DatePickerFragment datePickerFragment;//日期时间控件
    public Dialog datePickerDialog;//日期时间控件
    public String currentDate = "";//当前选择的日期

    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        // 使用默认的日历的年，月 和 日
        public final Calendar calendar = Calendar.getInstance();
        /**
         * Default to today's date; the constructor overwrites all three with the values parsed
         * from the date button.
         */
        public int year = calendar.get(Calendar.YEAR),
                month = calendar.get(Calendar.MONTH),
                day = calendar.get(Calendar.DAY_OF_MONTH);

        /**
         * Month arrives 1-based from the button text and is stored 0-based as DatePickerDialog
         * expects, so "12" becomes 11. The dialog built here goes into the activity's
         * datePickerDialog field, which the date button then shows.
         */
        public DatePickerFragment(int Year, int Month, int Day) {
            year = Year;
            month = Month - 1;
            day = Day;
            datePickerDialog = new DatePickerDialog(context, this, year, month, day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePickerDialog reports a 0-based month, so one is added before formatting. A month
            // or day below 10 gets a leading zero to keep the yyyy-MM-dd shape that the click
            // handler splits on "-". For example, month index 2 and day 7 are written as 03 and
            // 07.
            if ((month + 1) < 10) {
                if ((day) < 10) {
                    dateButton.setText(year + "-" + "0" + (month + 1) + "-" + "0" + day);
                }
                else {
                    dateButton.setText(year + "-" + "0" + (month + 1) + "-" + day);
                }
            } else {
                if (day < 10) {
                    dateButton.setText(year + "-" + (month + 1) + "-" + "0" + day);
                } else {
                    dateButton.setText(year + "-" + (month + 1) + "-" + day);
                }
            }
            // doInBackground reads currentDate when the new task runs, so it must be set before
            // the task starts.
            currentDate = dateButton.getText().toString().trim();
            try {
                // A cancelled AsyncTask skips onPostExecute, so the earlier date's result never
                // reaches the screen.
                stepTask.cancel(true);
            } catch (Exception e) {
                //捕获异常
            }
            stepTask = new StepDataTask();
            // Each fetch gets its own newly created cached thread pool.
            stepTask.executeOnExecutor(Executors.newCachedThreadPool());
            loadingDialog.show();
        }
    }

    public ImageView backButton;//返回按钮
    public TextView titleText;//标题
    public TextView stepsText;//运动步数
    public Button dateButton;//日期选择按钮

    @Override
    public void initViews() {
        context = this;
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        stepTask = new StepDataTask();
        api = new GetHealthForDayClient();

        healthModel = new GetHealthForDayModel();
        // A non-empty PushIMEI takes precedence; otherwise the IMEI preference is used, which may
        // itself be empty.
        if (prefs.getString("PushIMEI", "").equals("")) {
            healthModel.Imei = prefs.getString("IMEI", "");
        } else {
            healthModel.Imei = prefs.getString("PushIMEI", "");
        }
        healthModel.Token = prefs.getString("Access_Token", "");
        healthModel.TimeOffset = new AppUtils().getTimeOffset();

        //初始化控件
        setupViews();
        //执行运动步数获取
        stepTask = new StepDataTask();
        stepTask.executeOnExecutor(Executors.newCachedThreadPool());
        loadingDialog.show();
    }

    @Override
    public void onPause() {
        try {
            // Because a cancelled task skips onPostExecute, the loading dialog stays shown, and
            // onResume relies on that to restart the fetch.
            stepTask.cancel(true);
        } catch (Exception e) {
            //捕获异常
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restart a fetch that was cancelled by onPause while the loading dialog was still shown.
        if (loadingDialog != null && loadingDialog.isShowing() && stepTask.isCancelled()) {
            stepTask = new StepDataTask();
            stepTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    public void setupViews() {
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelling the dialog cancels the task, and since the dialog is then hidden, onResume
        // will not restart it.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stepTask.cancel(true);
            }
        });

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText=(TextView)findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.Step_Title));

        stepsText = (TextView) findViewById(R.id.Steps_TextView);

        dateButton = (Button) findViewById(R.id.Date_Button);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        today = new Date(System.currentTimeMillis());
        // Today's date is written in the same yyyy-MM-dd form that onDateSet produces and the
        // click handler parses.
        dateButton.setText(sdf.format(today));
        currentDate = dateButton.getText().toString().trim();
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three "-"-separated parts of the button text seed the picker, so the text
                // must be exactly year-month-day.
                datePickerFragment = new DatePickerFragment(Integer.valueOf(dateButton.getText().toString().split("-")[0]),
                        Integer.valueOf(dateButton.getText().toString().split("-")[1]), Integer.valueOf(dateButton.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });
    }

    public class StepDataTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            // The date is copied into the shared request model when the task runs, not when it was
            // created.
            healthModel.Date = currentDate;
            api = new GetHealthForDayClient();
            // The client is kept in the api field so onPostExecute can parse the status code and
            // health data from this response on the UI thread.
            return api.fetchHealthForDay(healthModel);
        }

        @Override
        public void onPostExecute(String result) {
            // The string "NetworkError" marks a failed request. Otherwise the parsed status code
            // chooses between showing the steps, the 2001 message and a generic failure toast.
            if (!result.equals("NetworkError")) {
                if (api.parseStatusCode() == AppConstants.statusCodeDefault) {
                    stepsText.setText(api.parseHealthForDay());
                } else if (api.parseStatusCode() == AppConstants.statusCode2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.Step_GetFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Dismissing the dialog on every completed outcome is what marks the fetch as finished
            // for onResume.
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.step_view;
    }

}
