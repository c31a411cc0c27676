/*
 * Shows one day's sleep figures and lets the user move the displayed yyyy-MM-dd date back a day,
 * forward a day (never past today), or pick one from a calendar dialog. initViews runs
 * initTitleBar, initDateControls and loadSleepData in that order. initTitleBar sets context, which
 * the later steps read. loadSleepData takes the sleep list from the static
 * HealthFragment.healthData and binds yesterday's entry. Every later date change writes the new
 * date into dateTextView and calls showSleepByDate, which finds the entry whose getUtcTime equals
 * that string and hands it to bindSleepModel. dateTextView is the shared state: click handlers
 * parse it and overwrite it.
 */
package com.privovik.aiday.health;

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

import app.util.AppUtils;

import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.HealthFragment;
import com.privovik.custom.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 睡眠详情
 *
 */
public class HealthActivity_sleep extends BaseActivity {

    public ImageView backButton;
    public Context context;
    public TextView titleTextView, centerTitle;// 标题

    public SharedPreferences sharedPreferences;

    public RelativeLayout dateLayout, beforeLayout, afterLayout;
    public TextView dateTextView;

    public Dialog loadingDialog;
    public Dialog datePickerDialog;

    public TextView deepEfficiencyTextView, shallowEfficiencyTextView;// 深睡、浅睡效率
    public TextView deepTimeTextView, lowTimeTextView, wakeupTimeTextView;// 每种状态时长
    public TextView lastTitleTotal, sleepStateView;// 标题

    /**
     * Starts as an empty list so showSleepByDate and loadSleepData can scan it before any health
     * data arrives; loadSleepData replaces it when healthData is present.
     */
    public List<AnslyseSleepResultModel> sleepResults = new ArrayList<AnslyseSleepResultModel>();
    public AnslyseSleepResultModel currentSleepResult;
    public TextView totalSleepTextView, adviceTextView;// 最右侧的总计，建议

    /**
     * A non-static inner fragment with a non-default constructor trips the lint rule that
     * fragments need a public no-argument constructor; the annotation silences that rule.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        /**
         * These fields default to today's date; the constructor overwrites all three.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DATE);

		/**
		 * month arrives 1-based, as parsed from the date text, and is stored 0-based because
		 * DatePickerDialog uses Calendar months. Building the dialog here and storing it in the
		 * outer datePickerDialog is what lets the click handler show it right after construction,
		 * with this fragment as the date listener.
		 */
		public DatePickerFragment(int year, int month, int day) {

			this.year = year;
			this.month = month - 1;
			this.day = day;
			datePickerDialog = new DatePickerDialog(
					HealthActivity_sleep.this.context, this // 主调的fragment需要跟踪日期变化，因此传递this作为参数
					, this.year, this.month, this.day);

		}

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are 0-based, so 1 is added before padding. For example, month 2
            // with day 7 gives "03" and "07", which keeps the string in the yyyy-MM-dd form that
            // getUtcTime values are compared against.
            String textMonth = ((month + 1) < 10) ? "0" + (month + 1) : ""
                    + (month + 1);
            String textDay = ((day) < 10) ? "0" + (day) : "" + (day);
            try {
                AppUtils Util = new AppUtils();
                // When isAfter reports the chosen date as later than today, only a toast is shown
                // and the displayed date stays as it was. Any exception from the date helpers is
                // printed and swallowed.
                if (Util.isAfter(year + "-" + textMonth + "-" + textDay,
                        AppUtils.today())) {
                    Toast.makeText(HealthActivity_sleep.this.context,
                            HealthActivity_sleep.this.context.getResources()
                                    .getString(R.string.app_max_today),
                            Toast.LENGTH_SHORT).show();
                } else {
                    String strDate = year + "-" + textMonth + "-" + textDay;
                    dateTextView.setText(strDate);

                    showSleepByDate(strDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据日期，显示具体的睡眠情况
     *
     * @param strDate
     */
    public void showSleepByDate(String strDate) {
        // Scans the list in order and takes the first entry whose date string matches exactly, so
        // any other formatting of the date finds nothing.
        boolean hasData = false;
        currentSleepResult = new AnslyseSleepResultModel();

        for (int i = 0; i < sleepResults.size(); i++) {
            currentSleepResult = sleepResults.get(i);
            // 找到了对应的某一天的数据
            if (currentSleepResult.getUtcTime().equals(strDate)) {
                bindSleepModel(currentSleepResult);
                hasData = true;
                break;
            }
        }

        if (!hasData) {
            Toast.makeText(context, getText(R.string.health_no_data),
                    Toast.LENGTH_SHORT).show();
            // With no match, a fresh model carrying only the date is bound. This makes every view
            // get rewritten, so the previous day's figures are not left on screen.
            currentSleepResult = new AnslyseSleepResultModel();
            currentSleepResult.setUtcTime(strDate);
            bindSleepModel(currentSleepResult);
        }

    }

    /**
     * 绑定数据
     *
     * @param currentSleepResult
     */
    public void bindSleepModel(AnslyseSleepResultModel currentSleepResult) {

        // Each duration in minutes is turned into display text by AppUtils.formatMinutes before it
        // is set on its view.
        int Total = currentSleepResult.getTotoalMinute();
        AppUtils Util = new AppUtils();
        String neString1 = Util.formatMinutes(context, Total);
        totalSleepTextView.setText(neString1);

        int Deep = currentSleepResult.getDeepSleep();
        String neString2 = Util.formatMinutes(context, Deep);
        deepTimeTextView.setText(neString2);

        int Low = currentSleepResult.getShallowSleep();
        String neString3 = Util.formatMinutes(context, Low);
        lowTimeTextView.setText(neString3);

        int wing = currentSleepResult.getWakeupTime();
        String neString4 = Util.formatMinutes(context, wing);
        wakeupTimeTextView.setText(neString4);

        // Efficiencies are fractions scaled to whole percents and truncated, so 0.237 becomes 23.
        int slow = (int) (currentSleepResult.getShallowSleepEfficiency() * 100.0); // 浅睡百分比
        int deep = (int) (currentSleepResult.getDeepSleepEfficiency() * 100.0); // 深睡百分比

        shallowEfficiencyTextView.setText(String.valueOf(slow) + "%");
        deepEfficiencyTextView.setText(String.valueOf(deep) + "%");

        // Deep percent 0–5 counts as bad, 6–20 as good, and 21–100 as excellent; good and
        // excellent share the same advice text. A value outside 0–100 matches no branch, so the
        // status and advice from the previous binding stay.
        if (deep >= 0 && deep <= 5) {
            sleepStateView.setText(getText(R.string.sleep_status_bad));
            adviceTextView.setText(getText(R.string.health_sleep_jianyi_poor));
        } else if (deep > 5 && deep <= 20) {
            sleepStateView.setText(getText(R.string.sleep_status_good));
            adviceTextView.setText(getText(R.string.health_sleep_jianyi_good));
        } else if (deep > 20 && deep <= 100) {
            sleepStateView.setText(getText(R.string.sleep_status_excellent));
            adviceTextView.setText(getText(R.string.health_sleep_jianyi_good));
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_sleep;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    /**
     * The order matters, because initTitleBar assigns context, which initDateControls uses when it
     * builds the loading dialog.
     */
    @Override
    public void initViews() {
        initTitleBar();
        initDateControls();
        loadSleepData();
    }

    public void initDateControls() {
        AppUtils util = new AppUtils();

        loadingDialog = util.showLoadingDialog(context,
                context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);

        // 设置标题栏日期为昨天日期
        Calendar calendar = Calendar.getInstance();
        // Yesterday is formatted with the same yyyy-MM-dd pattern that loadSleepData uses, so the
        // date shown and the entry bound at start refer to the same day.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        String LastDay = sdf.format(calendar.getTime());

        dateTextView = (TextView) findViewById(R.id.Date_TextView);

        dateTextView.setText(LastDay);

        // 点击日期
        dateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The displayed date is split on "-" into year, 1-based month and day. A month of
                // "03" yields 3, which the fragment constructor turns into 2.
                int nowYear = Integer.valueOf(dateTextView.getText().toString()
                        .split("-")[0]);
                int nowMonth = Integer.valueOf(dateTextView.getText()
                        .toString().split("-")[1]);
                int nowDay = Integer.valueOf(dateTextView.getText().toString()
                        .split("-")[2]);

					// 构造时会创建日期选择对话框
					new DatePickerFragment(nowYear, nowMonth, nowDay);
					// Shows the dialog the constructor just stored in datePickerDialog; the
					// fragment itself is not added to the activity.
					datePickerDialog.show();
            }
        });

        // 前一个日
        beforeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

				// Stepping back has no lower limit; a date with no entry is bound as an empty
				// model.
				String previousDay = AppUtils.previousDay(dateTextView.getText().toString()
						.trim());
				dateTextView.setText(previousDay);
				showSleepByDate(previousDay);

            }
        });

        // 后一个日
        afterLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

					String nextDay = AppUtils.nextDay(dateTextView.getText().toString()
							.trim());

                    AppUtils Util = new AppUtils();

                    // Stepping forward stops at today. When nextDay would be later, only a toast
                    // appears and the date is unchanged.
                    if (Util.isAfter(nextDay, AppUtils.today())) {
                        Toast.makeText(
                                HealthActivity_sleep.this.context,
                                HealthActivity_sleep.this.getResources().getString(
                                        R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
						dateTextView.setText(nextDay);
						showSleepByDate(nextDay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public void initTitleBar() {
        // Must be assigned before initDateControls and loadSleepData run, since both read context.
        this.context = this;

        sharedPreferences = getSharedPreferences("globalvariable",
                Context.MODE_PRIVATE);

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(
                R.string.Health_Sleeping));

        // 中间宝贝昵称
        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);

        // 中间标题展示
        centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        centerTitle.setSingleLine(true);
        centerTitle.setSelected(true);
        centerTitle.setFocusable(true);
        centerTitle.setFocusableInTouchMode(true);

        // The nickname is preferred, and Name is the fallback when the nickname is empty or
        // missing.
        String SP_NickName = sharedPreferences.getString("NickName", "");
        String SP_Name = sharedPreferences.getString("Name", "");
        if (TextUtils.isEmpty(SP_NickName)) {
            centerTitle.setText(SP_Name);
        } else {
            centerTitle.setText(SP_NickName);
        }

    }

    /**
     * 加载昨天的睡眠数据
     */
    public void loadSleepData() {

        // 睡眠时长
        totalSleepTextView = (TextView) findViewById(R.id.tv_sleep_total);

        // 深睡，浅睡，活动时长
        deepTimeTextView = (TextView) findViewById(R.id.tv_sleep_deep_time);
        lowTimeTextView = (TextView) findViewById(R.id.tv_sleep_low_time);
        wakeupTimeTextView = (TextView) findViewById(R.id.id_wakeup_sleep_time);

        // 浅睡、深睡比例
        shallowEfficiencyTextView = (TextView) findViewById(R.id.id_slow_sleep_unite_av);
        deepEfficiencyTextView = (TextView) findViewById(R.id.id_deep_sleep_unite_av);

        lastTitleTotal = (TextView) findViewById(R.id.id_last_title_toatal);
        // 睡眠状态
        sleepStateView = (TextView) findViewById(R.id.id_sleep_state);

        // 建议
        adviceTextView = (TextView) findViewById(R.id.tv_sleep_jianyi);

        // When healthData is null, sleepResults keeps its earlier value, which is the initial
        // empty list on first load.
        ReturnHealthListModel healthData = HealthFragment.healthData;

        if (healthData != null) {

            sleepResults = healthData.AnslyseSleepResult;
        }

        if (!sleepResults.isEmpty()) {
            if (sleepResults.size() > 0) {

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd");

                boolean hasData = false;
                int index = 0;

                String LastDay = sdf.format(calendar.getTime());

                // The loop does not break, so if several entries carry yesterday's date the last
                // one wins, unlike showSleepByDate, which takes the first.
                for (int i = 0; i < sleepResults.size(); i++) {
                    if (sleepResults.get(i).getUtcTime().equals(LastDay)) {
                        hasData = true;
                        index = i;
                    }
                }

                // With no match, index stays 0 and entry 0 is fetched, but the else branch
                // replaces it with an empty model before binding.
                AnslyseSleepResultModel lastsleepModel = sleepResults.get(index);

                StringBuilder sb = new StringBuilder();

                if (hasData) {

                    // The "last time" prefix is added only when yesterday actually has an entry;
                    // otherwise the title shows just the total label.
                    sb.append(getText(R.string.health_sleep_last_time))
                            .append(getText(R.string.sleep_total_spentime));
                    lastTitleTotal.setText(sb.toString());
                } else {
                    sb.append(getText(R.string.sleep_total_spentime));
                    lastTitleTotal.setText(sb.toString());

                    lastsleepModel = new AnslyseSleepResultModel();
                }

                // Binding happens only when the list is non-empty; with no sleep data, the views
                // keep their layout defaults.
                bindSleepModel(lastsleepModel);

            }
        }
    }

}
