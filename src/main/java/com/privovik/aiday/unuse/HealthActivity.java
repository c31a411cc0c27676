/*
 * Shows one day's health readings on six tabbed pages: steps, sleep, heart rate, blood pressure,
 * blood sugar and temperature. The user can move between dates. onCreate reads the device id and
 * token from shared preferences and calls initViews, which wires the tab clicks, the date controls
 * and the pager, and ends by calling initTabs to show the tabs enabled in preferences. Each date
 * change cancels the running HealthTask, starts a new one with the yyyy-MM-dd text in
 * Date_TextView, and shows the loading dialog. On success the task stores the parsed list in the
 * public healthList field and rebuilds the pager adapter at the remembered page.
 */
package com.privovik.aiday.unuse;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.network.request.GetHealthClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;

import com.privovik.Fragment.BloodPressNewFragment;
import com.privovik.Fragment.BloodSugarFragment;
import com.privovik.Fragment.HeartRateFragment;
import com.privovik.Fragment.NB_Tempe_Fragment;
import com.privovik.Fragment.SleepingFragment_beishixing;
import com.privovik.Fragment.StepFragment;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.custom.CustomViewPager;
import com.privovik.custom.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

public class HealthActivity extends SwipeBackActivity {


    /**
     * Holds this activity. It is used for resources, toasts, the loading dialog and the date
     * picker dialog.
     */
    private Context context;

    private ImageView btn_myHistory;

    // Navigation tab RelativeLayouts
    private RelativeLayout Step_RelativeLayout;
    private RelativeLayout Sleeping_RelativeLayout;
    private RelativeLayout HeartRate_RelativeLayout;
    private RelativeLayout BloodPressure_RelativeLayout;
    private RelativeLayout BloodSugar_RelativeLayout;
    private RelativeLayout temp_RelativeLayout;

    // Tab label TextViews
    private TextView Step_TextView;
    private TextView Sleeping_TextView;
    private TextView HeartRate_TextView;
    private TextView BloodPressure_TextView;
    private TextView BloodSugar_TextView;
    private TextView temp_TextView;

    // Tab indicator Views (horizontal lines below each tab)
    private View Step_View;
    private View Sleeping_View;
    private View HeartRate_View;
    private View BloodPressure_View;
    private View BloodSugar_View;
    private View temp_View;

    // Additional UI elements
    private ImageView tv_backbutton; // Back button
    private TextView tv_centerTitle; // Title text at top center

    // DatePicker functionality
    private Date today;
    private RelativeLayout beforeRelativeLayout; // Previous date button
    private RelativeLayout afterRelativeLayout;  // Next date button
    private RelativeLayout Date_RelativeLayout; // Date display
    private TextView Date_TextView; // Date display text

    // DatePicker dialog
    private Dialog datePickerDialog;


    /**
     * Replaced in onPostExecute by the client of the task that finished, so its parse methods read
     * that task's response.
     */
    private GetHealthClient api;
    /**
     * Supplies only DeviceId and Token; each HealthTask copies them into a model of its own.
     */
    private GetHealthModel getHealthModel;

    private Dialog loadingDialog; // Loading progress dialog
    /**
     * The most recently started fetch. The date handlers cancel it before replacing it; a
     * cancelled AsyncTask does not run onPostExecute, so a late older response cannot overwrite
     * the newer date.
     */
    private HealthTask healthTask = null; // Background task

    //ViewPager
    private CustomViewPager Hearth_ViewPager;

    /**
     * Date of the first fetch only; later fetches read the date from Date_TextView.
     */
    private String currentDate;
    private SharedPreferences preferences;

    private HealthPagerAdapter healthPagerAdapter;

    /**
     * Starts as an empty model and is replaced after each successful fetch.
     */
    public ReturnHealthListModel healthList;

    /**
     * Count parsed from the last successful response; stays 0 until then.
     */
    public int pageCount = 0;
    /**
     * Last page reported by onPageSelected, starting at 0. It is reused to reopen the same module
     * after the adapter is rebuilt.
     */
    private int currentPage = 0;

    private String TAG = "health_Aiday";

    // Tab switching click listener
    private View.OnClickListener onHealthSelectedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Maps each tab's layout id to a pager index, in the same order used by selectTab and
            // HealthPagerAdapter.getItem. An id not listed does nothing.
            switch (v.getId()) {

                case R.id.Step_RelativeLayout:

                    selectTab(0);
                    break;


                case R.id.Sleeping_RelativeLayout:

                    selectTab(1);
                    break;

                case R.id.HeartRate_RelativeLayout:

                    selectTab(2);
                    break;

                case R.id.BloodPressure_RelativeLayout:

                    selectTab(3);
                    break;


                case R.id.BloodSugar_RelativeLayout:
                    selectTab(4);
                    break;

                case R.id.temp_RelativeLayout:
                    selectTab(5);
                    break;



            }
        }

    };

    /**
     * Hidden only while the sleep page (index 1) is selected; see selectTab.
     */
    private LinearLayout Buttom_LinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuser_health_view);
        context = this;
        // This one preferences object supplies the device id, the token and the per-tab visibility
        // flags read in initTabs.
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        // Initialize data structures
        healthList = new ReturnHealthListModel();

        // Must run after context and preferences are set, because initTabs and selectTab read
        // both. It must also run before Date_TextView is set below, as it looks that view up.
        initViews();

        api = new GetHealthClient();
        getHealthModel = new GetHealthModel();
        // DeviceId falls back to -1 and Token to an empty string when the keys are absent.
        getHealthModel.DeviceId = preferences.getInt("DeviceID", -1);
        getHealthModel.Token = preferences.getString("Access_Token", "");

        AppUtils appUtils = new AppUtils();
        // Cancelable, so the user can dismiss it with back while the task keeps running.
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        healthTask = new HealthTask();


        // The model is rebuilt from preferences. Each HealthTask copies DeviceId and Token from it
        // into its own model and fills in StartTime and EndTime there.
        getHealthModel = new GetHealthModel();
        getHealthModel.DeviceId = preferences.getInt("DeviceID", -1);
        getHealthModel.Token = preferences.getString("Access_Token", "");

        // Dates must stay in yyyy-MM-dd form. HealthTask appends a time of day to the string, and
        // the date picker click splits it on "-".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


        // A long works here because DateFormat.format(Object) treats a Number as epoch
        // milliseconds. The result is today in the device's default time zone.
        currentDate = format.format(System.currentTimeMillis());
        Date_TextView.setText(currentDate);

        healthTask = new HealthTask();
        // executeOnExecutor with a fresh cached pool runs the task off AsyncTask's default serial
        // executor. The one-element array is read back as params[0].
        healthTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{currentDate});


        // Shown after the task starts; onPostExecute dismisses it on every outcome.
        loadingDialog.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Initializes all views and sets up click listeners and adapters.
     */
    public void initViews() {
        // Initialize back button
        tv_backbutton = (ImageView) findViewById(R.id.main_title_button_left);
        // The left title button is reused as a back arrow; finish closes the screen without any
        // further fetch.
        tv_backbutton.setImageResource(R.drawable.app_back);
        tv_backbutton.setVisibility(View.VISIBLE);


        tv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_centerTitle = (TextView) findViewById(R.id.tv_center_title);
        tv_centerTitle.setVisibility(View.VISIBLE); // Ensure visibility
        tv_centerTitle.setText(context.getResources().getString(R.string.Health_Title));

        // Opens MyHistoryActivity with no extras.
        btn_myHistory = (ImageView) findViewById(R.id.btn_myHistory);
        btn_myHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Initialize navigation tabs
        RelativeLayout contentLayout = (android.widget.RelativeLayout) findViewById(R.id.Content_RelativeLayout);
        // These layouts keep the visibility set in the layout file until initTabs makes the
        // enabled ones visible; nothing here hides them.
        Step_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.Step_RelativeLayout);
        Sleeping_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.Sleeping_RelativeLayout);
        HeartRate_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.HeartRate_RelativeLayout);
        BloodPressure_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.BloodPressure_RelativeLayout);
        BloodSugar_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.BloodSugar_RelativeLayout);
        temp_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.temp_RelativeLayout);
        Buttom_LinearLayout= (LinearLayout) findViewById(R.id.Buttom_LinearLayout);

        Step_TextView = (TextView) findViewById(R.id.Step_TextView);
        Sleeping_TextView = (TextView) findViewById(R.id.Sleeping_TextView);
        HeartRate_TextView = (TextView) findViewById(R.id.HeartRate_TextView);
        BloodPressure_TextView = (TextView) findViewById(R.id.BloodPressure_TextView);
        BloodSugar_TextView = (TextView) findViewById(R.id.BloodSugar_TextView);
        temp_TextView = (TextView) findViewById(R.id.temp_TextView);


        // All six tabs share one listener, which dispatches on the clicked view's id.
        Step_RelativeLayout.setOnClickListener(onHealthSelectedClickListener);
        Sleeping_RelativeLayout.setOnClickListener(onHealthSelectedClickListener);
        HeartRate_RelativeLayout.setOnClickListener(onHealthSelectedClickListener);
        BloodPressure_RelativeLayout.setOnClickListener(onHealthSelectedClickListener);
        BloodSugar_RelativeLayout.setOnClickListener(onHealthSelectedClickListener);
        temp_RelativeLayout.setOnClickListener(onHealthSelectedClickListener);

        Step_View = findViewById(R.id.Step_View);
        Sleeping_View = findViewById(R.id.Sleeping_View);
        HeartRate_View = findViewById(R.id.HeartRate_View);
        BloodPressure_View = findViewById(R.id.BloodPressure_View);
        BloodSugar_View = findViewById(R.id.BloodSugar_View);
        temp_View = findViewById(R.id.temp_View);



        Hearth_ViewPager = (CustomViewPager) findViewById(R.id.Hearth_ViewPager);
        // Together with the touch listener below, this means the page changes only through
        // setCurrentItem calls from selectTab and onPostExecute.
        Hearth_ViewPager.setPagingEnabled(false); // Disable swiping - use tab clicks only

        // Disable touch events to prevent swiping
        Hearth_ViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true; // Consume all touch events
            }
        });

        // Created once here and replaced after every successful fetch in onPostExecute.
        healthPagerAdapter = new HealthPagerAdapter(getSupportFragmentManager());


        Hearth_ViewPager.setAdapter(healthPagerAdapter);

        // Set page change listener to update tab indicator
        Hearth_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlight the tab of the selected page and remember it
                selectTab(position);
                // Tab clicks reach this line too: selectTab's setCurrentItem fires this callback
                // when the page changes. selectTab is then called again with the same index, its
                // setCurrentItem sees no change, and the nesting stops after one level.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Initialize date picker components
        Date_RelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Kept as a field, but the next-day check compares against AppUtils.today() instead.
        today = new Date(System.currentTimeMillis());
        Date_TextView = (TextView) findViewById(R.id.Date_TextView);
        // onCreate later sets this text again to the same formatted current date.
        Date_TextView.setText(simpleDateFormat.format(today));

        Date_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create date picker with the displayed date as default
                new DatePickerFragment(
                    Integer.valueOf(Date_TextView.getText().toString().split("-")[0]),
                    Integer.valueOf(Date_TextView.getText().toString().split("-")[1]),
                    Integer.valueOf(Date_TextView.getText().toString().split("-")[2])
                );
                // The constructor above stored a DatePickerDialog in datePickerDialog with the
                // fragment as its listener, so a picked date arrives in onDateSet. For example,
                // displayed text with month 03 and day 07 opens the picker at month index 2, day
                // 7.
                datePickerDialog.show();
            }
        });

        beforeRelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move to previous date
                Date_TextView.setText(AppUtils.previousDate(Date_TextView.getText().toString().trim()));
                // Cancellation failures are ignored so the new fetch always starts. Stepping back
                // has no lower bound, unlike the next-day button.
                try {
                    healthTask.cancel(true);
                } catch (Exception e) {
                    // Ignore cancellation errors
                }
                healthTask = new HealthTask();
                healthTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{Date_TextView.getText().toString().trim()});
                loadingDialog.show();
            }
        });

        afterRelativeLayout = (android.widget.RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next day is compared with today; if it is later, only a toast is shown and
                // the date and data stay unchanged. Exceptions from date parsing are printed and
                // otherwise ignored.
                try {
                    // Check if next date is after today
                    if (new AppUtils().isAfter(AppUtils.nextDate(Date_TextView.getText().toString().trim()), AppUtils.today())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        // Move to next date
                        Date_TextView.setText(AppUtils.nextDate(Date_TextView.getText().toString().trim()));

                        try {
                            healthTask.cancel(true);
                        } catch (Exception e) {
                            // Ignore cancellation errors
                        }

                        healthTask = new HealthTask();
                        healthTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{Date_TextView.getText().toString().trim()});

                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Runs last because selectTab needs the pager, the tab text views, the indicator views and
        // the bottom bar to be looked up already.
        initTabs();



    }

    /**
     * Initializes tab visibility based on user preferences and sets the initial selected tab.
     */
    public void initTabs() {

        // Set tab visibility based on user settings
        if (preferences.getBoolean("Step", false)) {
            // Each flag defaults to false, so a tab with no stored flag keeps its layout-file
            // visibility.
            Step_RelativeLayout.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("Sleep", false)) {
            Sleeping_RelativeLayout.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("HeartRate", false)) {
            HeartRate_RelativeLayout.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean("BloodPressure", false)) {
            BloodPressure_RelativeLayout.setVisibility(View.VISIBLE);
        }

        if (preferences.getBoolean("BloodSugar", false)) {
            BloodSugar_RelativeLayout.setVisibility(View.VISIBLE);
        }

        if (preferences.getBoolean("Temperature", false)) {
            temp_RelativeLayout.setVisibility(View.VISIBLE);
        }

        // Select first enabled tab by default
        if (preferences.getBoolean("Step", false)) {
            // The first enabled tab in this fixed order wins. If none is enabled, no tab is
            // highlighted and the pager stays on page 0.
            selectTab(0);
        } else if (preferences.getBoolean("Sleep", false)) {
            selectTab(1);
        } else if (preferences.getBoolean("HeartRate", false)) {
            selectTab(2);
        } else if (preferences.getBoolean("BloodPressure", false)) {
            selectTab(3);
        } else if (preferences.getBoolean("BloodSugar", false)) {
            selectTab(4);
        } else if (preferences.getBoolean("Temperature", false)) {
            selectTab(5);
        }
    }

    /**
     * Selects a tab and switches to the corresponding fragment page.
     * @param item The tab index (0=Step, 1=Sleep, 2=HeartRate, 3=BloodPressure, 4=BloodSugar, 5=Temperature)
     */
    public void selectTab(int item) {
        // Reset all tab colors
        resetTabColors();

        // Every tab is reset first, so exactly one tab ends highlighted for indices 0 to 5.
        Hearth_ViewPager.setCurrentItem(item);
        
        // Show/hide bottom layout based on selected tab
        if (item == 1) {
            // Hide bottom layout when sleep tab is selected
            if (Buttom_LinearLayout.getVisibility() != View.GONE) {
                // Visibility is changed only when it differs, and the same rule applies in the
                // else branch.
                Buttom_LinearLayout.setVisibility(View.GONE);
            }
        } else {
            // Show bottom layout for other tabs
            if (Buttom_LinearLayout.getVisibility() != View.VISIBLE) {
                Buttom_LinearLayout.setVisibility(View.VISIBLE);
            }
        }

        // Set selected tab color
        switch (item) {
            // An index outside 0 to 5 matches no case and leaves every tab reset.
            case 0: // Step tab selected
                Step_TextView.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
                Step_View.setVisibility(View.VISIBLE);
                break;

            case 1: // Sleep tab selected
                Sleeping_TextView.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
                Sleeping_View.setVisibility(View.VISIBLE);
                break;

            case 2: // HeartRate tab selected
                HeartRate_TextView.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
                HeartRate_View.setVisibility(View.VISIBLE);
                break;

            case 3: // BloodPressure tab selected
                BloodPressure_TextView.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
                BloodPressure_View.setVisibility(View.VISIBLE);
                break;
            case 4: // BloodSugar tab selected
                BloodSugar_TextView.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
                BloodSugar_View.setVisibility(View.VISIBLE);
                break;

            case 5: // Temperature tab selected
                temp_TextView.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
                temp_View.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Resets all tab colors and hides all tab indicators.
     */
    private void resetTabColors() {
        // Reset text colors
        Step_TextView.setTextColor(context.getResources().getColor(R.color.Color_Black));
        Sleeping_TextView.setTextColor(context.getResources().getColor(R.color.Color_Black));
        HeartRate_TextView.setTextColor(context.getResources().getColor(R.color.Color_Black));
        BloodPressure_TextView.setTextColor(context.getResources().getColor(R.color.Color_Black));
        BloodSugar_TextView.setTextColor(context.getResources().getColor(R.color.Color_Black));
        temp_TextView.setTextColor(context.getResources().getColor(R.color.Color_Black));

        // Hide all indicators
        Step_View.setVisibility(View.GONE);
        // Indicators use GONE, not INVISIBLE, so a hidden indicator takes no layout space;
        // selectTab then shows the one indicator for the selected tab.
        Sleeping_View.setVisibility(View.GONE);
        HeartRate_View.setVisibility(View.GONE);
        BloodPressure_View.setVisibility(View.GONE);
        BloodSugar_View.setVisibility(View.GONE);
        temp_View.setVisibility(View.GONE);
    }

    /**
     * FragmentStatePagerAdapter for managing health module fragments.
     * Returns the appropriate fragment based on the page position.
     */
    public class HealthPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments come from the activity's support FragmentManager, and their saved state is
         * kept per position by this adapter type.
         */
        public HealthPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Return the appropriate fragment based on position
            switch(position){
                case 0:
                    // A new fragment is built on every call. The state adapter drops off-screen
                    // pages and asks again, and each rebuilt adapter recreates every page it
                    // shows.
                    return new StepFragment();

                case 1:
                    return new SleepingFragment_beishixing();

                case 2:
                    return new HeartRateFragment();

                case 3:
                    return new BloodPressNewFragment();

                case 4:
                    return new BloodSugarFragment();

                case 5:
                    return new NB_Tempe_Fragment();


            }
            // Reached only for positions outside 0 to 5; getCount keeps the pager from asking for
            // them.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of tabs and match the indices used in selectTab and the click
            // listener.
            return 6; // Six health modules: Step, Sleep, HeartRate, BloodPressure, BloodSugar, Temperature
        }
    }

    /**
     * AsyncTask to fetch health data from the server for a specific date.
     * Runs in background to avoid blocking the UI thread.
     */
    class HealthTask extends AsyncTask<String, Integer, String> {
        /**
         * Each task owns its client, so parsing in onPostExecute reads the response of this exact
         * fetch.
         */
        private GetHealthClient taskApi;

        @Override
        protected String doInBackground(String... params) {
            // Set start and end time for the selected date
            GetHealthModel model = new GetHealthModel();
            // The copy keeps this thread from writing StartTime and EndTime into the activity's
            // shared model.
            model.DeviceId = getHealthModel.DeviceId;
            model.Token = getHealthModel.Token;
            // The window covers the whole chosen day. For example, "yyyy-MM-dd" becomes
            // "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd 23:59:59", each turned into a timestamp by
            // AppUtils.
            model.StartTime = new AppUtils().toTimestamp(params[0]+" 00:00:00");
            model.EndTime = new AppUtils().toTimestamp(params[0]+" 23:59:59");

            Logger.logDebug(TAG, "StartTime:" + model.StartTime + ",EndTime:" + model.EndTime);

            // Fetch health data list from server
            taskApi = new GetHealthClient();
            Logger.logDebug(TAG, "getHealthModel:" + model.toString());

            // The raw response string is returned; onPostExecute treats the literal "NetworkError"
            // as a failed connection.
            return taskApi.fetchHealth(model);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. api is switched to this task's client before any parse call
            // below.
            api = taskApi;

            logLongString(result);


            // There are four outcomes: network error, default status (success), status 2001, and
            // any other status. Each failure shows a different toast and leaves healthList
            // unchanged.
            if(!result.equals("NetworkError")){
                if(api.parseStatusCode()==AppConstants.statusCodeDefault){
                    // Parse health data list
                    healthList = api.parseHealthList();
                    pageCount = api.parseHealthCount();

                    // A new adapter makes the pager rebuild its pages, so the new fragments are
                    // created after healthList and pageCount were updated.
                    healthPagerAdapter = new HealthPagerAdapter(getSupportFragmentManager());
                    Hearth_ViewPager.setAdapter(healthPagerAdapter);
                    // A freshly set adapter starts at page 0, so the remembered page is restored
                    // here.
                    Hearth_ViewPager.setCurrentItem(currentPage);

                } else if (api.parseStatusCode() == AppConstants.statusCode2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getString(R.string.Step_GetFailure), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }


            // Checked first because the user may already have dismissed the cancelable dialog.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }




        }
    }

    // Logs a long string in chunks of 1000 characters
    public void logLongString(String text) {


        // Splits the text because single log lines are size-limited.
        Logger.logVerbose(TAG, "text>>>>");
        int maxLogSize = 1000;
        // The loop runs length/1000 + 1 times. Length 2500 gives three chunks: 0-1000, 1000-2000
        // and 2000-2500. A length of exactly 2000 or an empty text ends with an empty chunk.
        for (int i = 0; i <= text.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > text.length() ? text.length() : end;


            Logger.logVerbose(TAG, text.substring(start, end));
        }
    }

    /**
     * An inner, non-static fragment, so it can read and write the activity's views, task and
     * dialogs directly.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * These initializers give today's date as a default, and the constructor overwrites it at
         * once.
         */
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day= c.get(Calendar.DAY_OF_MONTH);

        /**
         * Takes the month one-based, as it appears in the displayed text, and stores it zero-based
         * as Calendar and DatePickerDialog expect. It also assigns the activity's datePickerDialog
         * as a side effect.
         */
        public DatePickerFragment(int mYear, int mMonth, int mDay){
            this.year = mYear;
            this.month = mMonth-1;
            this.day=mDay;
            datePickerDialog = new DatePickerDialog(context, this, year, month, day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return  new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Format the chosen date as yyyy-MM-dd
            String strForMonth, strForDay;
            // The picker reports a zero-based month, hence the +1. Month index 2 and day 7 are
            // padded to "03" and "07" to keep the yyyy-MM-dd form.
            if(month+1 < 10)
                strForMonth = "0" + (month+1);
            else
                strForMonth = "" + (month+1);
            if(day < 10)
                strForDay = "0" + day;
            else
                strForDay = "" + day;

            try {
                // A date after today is rejected with a toast, and the displayed date and data are
                // left as they were.
                if(new AppUtils().isAfter(year + "-"+strForMonth+"-" + strForDay,AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                }else{
                    // Otherwise the same cancel-and-restart sequence as the previous and next
                    // buttons runs for the chosen date.
                    Date_TextView.setText(year + "-"+strForMonth+"-" + strForDay);
                    try {
                        healthTask.cancel(true);
                    }catch(Exception e){}

                    healthTask = new HealthTask();
                    healthTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{Date_TextView.getText().toString().trim()});

                    loadingDialog.show();
                }

            } catch (Exception e) {
                // Handle date parsing error
                e.printStackTrace();
            }
        }
    }
}
