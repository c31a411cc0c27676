/*
 * Shows one day of a device's health readings in six tabs (steps, sleep, heart rate, blood
 * pressure, blood sugar, temperature), held in a ViewPager that the user cannot swipe. The day
 * comes from a date bar: the previous button steps back one day, the next button steps forward one
 * day, and a picker jumps to any day; the next button and the picker refuse days after today. Each
 * date change cancels the running HealthDataTask and starts a new one. That task fills the shared
 * GetHealthModel with the day's start and end, queries through its own ApiClient and, on success,
 * stores the list and page, rebuilds the pager adapter and returns to currentPage. A loading
 * dialog is shown at each start and dismissed when the task finishes.
 */
package com.privovik.aiday;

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

import core.debug.print.DebugLogger;
import core.app.net.ApiClient;
import core.app.util.AppUtils;
import core.app.util.ResultCode;
import core.app.util.Logger;

import com.privovik.Fragment.BloodPressNewFragment;
import com.privovik.Fragment.BloodSugarFragment;
import com.privovik.Fragment.HeartRateFragment;
import com.privovik.Fragment.NB_Tempe_Fragment;
import com.privovik.Fragment.SleepingFragment_beishixing;
import com.privovik.Fragment.StepFragment;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.Util.CustomViewPager;
import com.privovik.Util.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

/**
 * 健康数据列表 包括步数、睡眠、心跳、血压、血糖
 * 
 * 
 */

@SuppressLint("NewApi")
public class HealthActivity extends SwipeBackActivity{
	
	/**
	 * Tab headers in pager order 0 to 5. initTabs only ever makes them visible, so a tab whose
	 * preference flag is off keeps the visibility the layout gives it.
	 */
	public RelativeLayout stepLayout;
	public RelativeLayout sleepLayout;
	public RelativeLayout heartRateLayout;
	public RelativeLayout bloodPressureLayout;
	public RelativeLayout bloodSugarLayout;
	public RelativeLayout tempLayout;
	
	public LinearLayout bottomLayout;
	
	public TextView stepText;
	public TextView sleepText;
	public TextView heartRateText;
	public TextView bloodPressureText;
	public TextView bloodSugarText;
	public TextView tempText;
	
	/**
	 * Underline markers. selectTab shows only the one under the selected tab.
	 */
	public View stepView;
	public View sleepView;
	public View heartRateView;
	public View bloodPressureView;
	public View bloodSugarView;
	public View tempView;
	
	public CustomViewPager viewPager;
	
	public HealthPagerAdapter pagerAdapter;
	
	public TextView dateText;
	
	//后退按钮
	public ImageView backButton;
	//标题名称
	public TextView titleText;
	
	public RelativeLayout beforeLayout;
	public RelativeLayout afterLayout;
	
	public SharedPreferences preferences;
	
	public RelativeLayout dateLayout;
	
	public Date date;	
	
	/**
	 * Request model shared between the UI thread and every HealthDataTask; each task overwrites
	 * StartTime and EndTime before querying.
	 */
	public GetHealthModel healthModel;
	
	public ReturnHealthListModel healthList;
	
	/**
	 * The most recently started task. A date change cancels it before replacing it, because after
	 * setDataTask the old task can no longer be reached.
	 */
	public HealthDataTask dataTask;
	
	/**
	 * Holds the client of whichever task last ran doInBackground or onPostExecute.
	 */
	public ApiClient healthApi;
	
	public Dialog loadingDialog;

	public Context context;
	
	public int page = 0;
	/*
	 * 当前页面
	 */
	public int currentPage = 0;

	/**
	 * Only ever holds today's date in yyyy-MM-dd form, the format every date handler here parses
	 * back out of dateText.
	 */
	public String dateString;
	
	public Dialog pickerDialog;
	
	public ImageView historyButton;
	
	
	
	public String TAG = "health_Aiday";

	@SuppressLint("CutPasteId") @Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.health_view);
		// context must be set before initView, which reads it for strings, colors and the date
		// picker.
		context = this;
		preferences = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		healthList = new ReturnHealthListModel();
		
		
		initView();
		healthApi = new ApiClient();
		
		healthModel = new GetHealthModel();	
		// Missing preferences give a device id of -1 and an empty token.
		healthModel.DeviceId = preferences.getInt("DeviceID", -1);
		healthModel.Token = preferences.getString("Access_Token", "");
		
		AppUtils utils = new AppUtils();
		loadingDialog = utils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
	
		
		dataTask = new HealthDataTask();

		healthModel = new GetHealthModel();	
		
		healthModel.DeviceId = preferences.getInt("DeviceID", -1);
		
		healthModel.Token = preferences.getString("Access_Token", "");
		
	    //获取系统的日期 
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
	    // Zero-padded yyyy-MM-dd text is the contract for dateText: the picker splits it on "-"
	    // and doInBackground appends clock times to it.
	    dateString = formatter.format(System.currentTimeMillis());
		dateText.setText(dateString);
		
		dataTask = new HealthDataTask();
		// Each request runs on its own executor rather than the default serial one; requests
		// take turns only while they set the shared model and query.
		dataTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { dateString });
		
		// Shown after the task starts; onPostExecute dismisses it on every outcome, including
		// network and server errors.
		loadingDialog.show();
		
	}

	@Override
	public void onPause()
	{	
		super.onPause();
	}
	
	@Override
	public void onResume()
	{

		super.onResume();	
	}
	
	/**
	 * 初始化视图
	 */
	@SuppressLint("CutPasteId") 
	public void initView(){

		
		//后退按钮
		backButton = (ImageView)findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		// Finishes without setting a result.
		backButton.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//标题
		titleText = (TextView)findViewById(R.id.tv_center_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.Health_Title));
		
		historyButton = (ImageView)findViewById(R.id.btn_myHistory);
		historyButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivityContext(HealthActivity.this), MyHistoryActivity.class);
				startActivity(intent);
			}
			
		});
		
		RelativeLayout contentLayout = (RelativeLayout)findViewById(R.id.Content_RelativeLayout);
		
		
		
		stepLayout = (RelativeLayout)findViewById(R.id.Step_RelativeLayout);
		sleepLayout = (RelativeLayout)findViewById(R.id.Sleeping_RelativeLayout);
		heartRateLayout = (RelativeLayout)findViewById(R.id.HeartRate_RelativeLayout);
		bloodPressureLayout = (RelativeLayout)findViewById(R.id.BloodPressure_RelativeLayout);
		bloodSugarLayout = (RelativeLayout)findViewById(R.id.BloodSugar_RelativeLayout);
		tempLayout = (RelativeLayout)findViewById(R.id.temp_RelativeLayout);
		
		bottomLayout = (LinearLayout)findViewById(R.id.Buttom_LinearLayout);
		
		stepText = (TextView)findViewById(R.id.Step_TextView);
		sleepText = (TextView)findViewById(R.id.Sleeping_TextView);
		heartRateText = (TextView)findViewById(R.id.HeartRate_TextView);
		bloodPressureText = (TextView)findViewById(R.id.BloodPressure_TextView);
		bloodSugarText = (TextView)findViewById(R.id.BloodSugar_TextView);
		tempText = (TextView)findViewById(R.id.temp_TextView);
		
		
		// All six headers share one listener, which maps each view id to its pager position.
		stepLayout.setOnClickListener(tabClickListener);
		sleepLayout.setOnClickListener(tabClickListener);
		heartRateLayout.setOnClickListener(tabClickListener);
		bloodPressureLayout.setOnClickListener(tabClickListener);
		bloodSugarLayout.setOnClickListener(tabClickListener);
		tempLayout.setOnClickListener(tabClickListener);
		
		stepView = (View)findViewById(R.id.Step_View);
		sleepView = (View)findViewById(R.id.Sleeping_View);
		heartRateView = (View)findViewById(R.id.HeartRate_View);
		bloodPressureView = (View)findViewById(R.id.BloodPressure_View);
		bloodSugarView = (View)findViewById(R.id.BloodSugar_View);
		tempView = (View)findViewById(R.id.temp_View);
		
		
		
		viewPager = (CustomViewPager)findViewById(R.id.Hearth_ViewPager);
		// Paging is disabled and the touch listener consumes every touch. Pages change only
		// through selectTab or setCurrentItem.
		viewPager.setPagingEnabled(false);
		viewPager.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
			
		});
		
		pagerAdapter =  new HealthPagerAdapter(getSupportFragmentManager());
	
		viewPager.setAdapter(pagerAdapter);
		// When setCurrentItem actually moves the page, this callback runs selectTab a second time.
		// That second setCurrentItem targets the page already shown, so no third callback follows.
		// Choosing the tab that is already current fires nothing and leaves currentPage as it was.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    		
	    		@Override
	            public void onPageSelected(int arg0) {
	    			selectTab(arg0);
	    			currentPage = arg0;
	            }
	            
	            
	            @Override
	            public void onPageScrolled(int arg0, float arg1, int arg2) {
	            	
	            	
	            }
	            
	            @Override
	            public void onPageScrollStateChanged(int arg0) {
	            	
	            }
	        });
		
		
		
		dateLayout = (RelativeLayout)findViewById(R.id.Date_RelativeLayout);
		
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		 date = new Date(System.currentTimeMillis());
		  
		dateText = (TextView)findViewById(R.id.Date_TextView);
		dateText.setText(formatter.format(date));
		
		dateLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Splits the yyyy-MM-dd text into year, 1-based month and day; a month part of 07
				// becomes 6 inside the constructor. A dateText in any other form makes
				// Integer.valueOf or the array index throw. The fragment is never added to a
				// manager. It only builds the DatePickerDialog, stores it in pickerDialog, and
				// serves as that dialog's date listener.
				new DatePickerFragment(Integer.valueOf(
						getDateText(HealthActivity.this).getText().toString()
								.split("-")[0]),  Integer.valueOf(
										getDateText(HealthActivity.this).getText().toString()
												.split("-")[1]), Integer.valueOf(
														getDateText(HealthActivity.this).getText().toString()
														.split("-")[2]));
				getPickerDialog(HealthActivity.this).show();
			}
			
		});
		
		beforeLayout = (RelativeLayout)findViewById(R.id.Before_RelativeLayout);
		// Steps back one day with no lower limit. The swallowed exception covers a cancel that
		// fails. Cancelling before setDataTask matters because a cancelled AsyncTask skips
		// onPostExecute, so its stale result never reaches the pager.
		beforeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				getDateText(HealthActivity.this).setText(
						AppUtils.previousDay(getDateText(HealthActivity.this).getText().toString()
								.trim()));
				try {
					getDataTask(HealthActivity.this).cancel(true);
				} catch (Exception e) {
				}
				setDataTask(HealthActivity.this, new HealthDataTask());
				getDataTask(HealthActivity.this)
						.executeOnExecutor(
								Executors.newCachedThreadPool(),
								new String[] { getDateText(HealthActivity.this).getText()
										.toString().trim() });
				getLoadingDialog(HealthActivity.this).show();
			}
			
		});
		
		
		afterLayout = (RelativeLayout)findViewById(R.id.After_RelativeLayout);
		afterLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				try {
					// The check uses the day after the shown one: when that day would pass today,
					// the date stays and only a toast appears.
					if (new AppUtils().isAfter(
							AppUtils.nextDay(getDateText(HealthActivity.this)
									.getText().toString().trim()),
							AppUtils.today())) {
						Toast.makeText(
								getActivityContext(HealthActivity.this),
								getResources().getString(
										R.string.app_max_today),
								Toast.LENGTH_SHORT).show();
					} else {
						getDateText(HealthActivity.this).setText(
								AppUtils.nextDay(getDateText(HealthActivity.this)
										.getText().toString().trim()));
						try {
							getDataTask(HealthActivity.this).cancel(true);
						} catch (Exception e) {
						}
						setDataTask(HealthActivity.this,  new HealthDataTask());
						getDataTask(HealthActivity.this)
								.executeOnExecutor(
										Executors.newCachedThreadPool(),
										new String[] { getDateText(HealthActivity.this).getText()
												.toString().trim() });
						getLoadingDialog(HealthActivity.this).show();
					}
					} catch (Exception e) {
						e.printStackTrace();
				}
			}
			
		});
		
		initTabs();
	}
	
	public void initTabs(){
		
		// Each tab appears only when its preference flag is true; a missing flag counts as off.
		if(preferences.getBoolean("Step", false)){
			stepLayout.setVisibility(View.VISIBLE);
		}

		if(preferences.getBoolean("Sleep", false)){
			sleepLayout.setVisibility(View.VISIBLE);
		}

		if(preferences.getBoolean("HeartRate", false)){
			heartRateLayout.setVisibility(View.VISIBLE);
		}

		if(preferences.getBoolean("BloodPressure", false)){
			bloodPressureLayout.setVisibility(View.VISIBLE);
		}

		if(preferences.getBoolean("BloodSugar", false)){
			bloodSugarLayout.setVisibility(View.VISIBLE);
		}
		
		if(preferences.getBoolean("Temperature", false)){
			tempLayout.setVisibility(View.VISIBLE);
		}
		
		// Selects the first enabled tab in the fixed order steps, sleep, heart rate, blood
		// pressure, blood sugar, temperature. With no flag set, nothing is highlighted and the
		// pager stays on position 0.
		if(preferences.getBoolean("Step", false)){
			selectTab(0);
		}
		else if(preferences.getBoolean("Sleep", false)){
			selectTab(1);
		}else if(preferences.getBoolean("HeartRate", false)){
			selectTab(2);
		}else if(preferences.getBoolean("BloodPressure", false)){
			selectTab(3);
		}else if(preferences.getBoolean("BloodSugar", false)){
			selectTab(4);
		}else if(preferences.getBoolean("Temperature", false)){
			selectTab(5);
		}
	}
	
	public void selectTab(int position){
		
		// Clearing all six headers first leaves exactly one highlighted after the switch below. A
		// position outside 0 to 5 therefore only clears them.
		resetTabs();
		
		viewPager.setCurrentItem(position);
		
		// The bottom bar is hidden only on the sleep page (position 1) and shown on every other
		// page.
		if(position == 1){
			if(bottomLayout.getVisibility() != View.GONE)
				bottomLayout.setVisibility(View.GONE);
		}else{
			if(bottomLayout.getVisibility() != View.VISIBLE)
				bottomLayout.setVisibility(View.VISIBLE);
		}
		
		switch(position){
		
			case 0:
				stepText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
				stepView.setVisibility(View.VISIBLE);
				break;
				
			case 1:
				sleepText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
				sleepView.setVisibility(View.VISIBLE);
				break;
				
			case 2:
				heartRateText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
				heartRateView.setVisibility(View.VISIBLE);
				break;
				
			case 3:
				bloodPressureText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
				bloodPressureView.setVisibility(View.VISIBLE);
				break;
				
			case 4:
				bloodSugarText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
				bloodSugarView.setVisibility(View.VISIBLE);
				break;
				
			case 5:
				tempText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Deep));
				tempView.setVisibility(View.VISIBLE);
				break;

		}
		
	}
	
	/**
	 * 所有标签恢复未选中状态
	 */
	public final void resetTabs(){
		
		// Sets every header back to black and hides every underline, whether or not that tab is
		// visible.
		stepText.setTextColor(context.getResources().getColor(R.color.Color_Black));
		sleepText.setTextColor(context.getResources().getColor(R.color.Color_Black));
		heartRateText.setTextColor(context.getResources().getColor(R.color.Color_Black));
		bloodPressureText.setTextColor(context.getResources().getColor(R.color.Color_Black));
		bloodSugarText.setTextColor(context.getResources().getColor(R.color.Color_Black));
		tempText.setTextColor(context.getResources().getColor(R.color.Color_Black));
		
		stepView.setVisibility(View.GONE);
		sleepView.setVisibility(View.GONE);
		heartRateView.setVisibility(View.GONE);
		bloodPressureView.setVisibility(View.GONE);
		bloodSugarView.setVisibility(View.GONE);
		tempView.setVisibility(View.GONE);
	}
	
	/**
	 * A field initializer, so it is already assigned when onCreate calls initView and attaches it
	 * to the headers.
	 */
	public View.OnClickListener tabClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.Step_RelativeLayout:selectTab(0);break;
				case R.id.Sleeping_RelativeLayout:selectTab(1);break;
				case R.id.HeartRate_RelativeLayout:selectTab(2);break;
				case R.id.BloodPressure_RelativeLayout:selectTab(3);break;
				case R.id.BloodSugar_RelativeLayout:selectTab(4);break;
				case R.id.temp_RelativeLayout:selectTab(5);break;
			}
		}
		
	};
	
	/**
	 * Builds a fresh fragment for each position in tab order. Because it is a state adapter,
	 * swapping in a new instance after a load recreates the pages.
	 */
	public class HealthPagerAdapter extends FragmentStatePagerAdapter {

		public HealthPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 这个方法就是根据页卡不同的位置返回不同的页卡对应的fragment
		@Override
		public Fragment getItem(int arg0) {
			
			Fragment fragment = null;
			
			switch(arg0){
				
				case 0:
					fragment = new StepFragment();
					break;
					
				case 1:
					fragment = new SleepingFragment_beishixing();
					break;
					
				case 2:
					fragment = new HeartRateFragment();
					break;
					
				case 3:
					fragment = new BloodPressNewFragment();
					break;
					
				case 4:
					fragment = new BloodSugarFragment();
					break;
					
				case 5:
					fragment = new NB_Tempe_Fragment();
					break;	
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Always six pages, even when some tab headers are hidden.
			return 6;
		}

	}
	
	@SuppressLint({ "ValidFragment", "SimpleDateFormat" }) 
	public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		// Defaults to the current day, but the constructor overwrites year, month and day.
		public final Calendar // 活期日期
		calendar = Calendar.getInstance();
		public int year = calendar.get(Calendar.YEAR);
		public int month = calendar.get(Calendar.MONTH);
		public int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Expects a 1-based month and stores it 0-based, which is the form DatePickerDialog takes.
		public DatePickerFragment(int year, int month, int day) {
			this.year = year;
			this.month = month - 1;
			this.day = day;
			setPickerDialog(HealthActivity.this, new DatePickerDialog(getActivityContext(HealthActivity.this), this,
					DatePickerFragment.this.year, DatePickerFragment.this.month,
					DatePickerFragment.this.day));
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker reports a 0-based month, so one is added before padding: monthOfYear 8
			// becomes "09" and dayOfMonth 5 becomes "05". This keeps the text in yyyy-MM-dd form.
			String intMonthOfYear;
			if (monthOfYear + 1 < 10) {

				intMonthOfYear = "0" + (monthOfYear + 1);
			} else {

				intMonthOfYear = "" + (monthOfYear + 1);
			}

			String intDayOfMonth;
			if (dayOfMonth < 10) {

				intDayOfMonth = "0" + (dayOfMonth);
			} else {

				intDayOfMonth = "" + (dayOfMonth);
			}

			try {
				// This is the same limit as the next-day button: the picked date is refused when
				// it lies past today.
				if (new AppUtils().isAfter(year + "-" + intMonthOfYear + "-" + intDayOfMonth, AppUtils.today())) {
					Toast.makeText(getActivityContext(HealthActivity.this), getActivityContext(HealthActivity.this).getResources().getString(R.string.app_max_today),
							Toast.LENGTH_SHORT).show();
				} else {
					getDateText(HealthActivity.this).setText(year + "-" + intMonthOfYear + "-"
							+ intDayOfMonth);

					try {
						// Same cancel-then-replace order as the day buttons, so only the newest
						// date's result can reach onPostExecute.
						getDataTask(HealthActivity.this).cancel(true);
					} catch (Exception e) {

					}
					setDataTask(HealthActivity.this,  new HealthDataTask());

					getDataTask(HealthActivity.this)
							.executeOnExecutor(
									Executors.newCachedThreadPool(),
									new String[] { getDateText(HealthActivity.this).getText()
											.toString().trim() });
					getLoadingDialog(HealthActivity.this).show();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}
	

	public class HealthDataTask extends AsyncTask<String, Integer, String>{

		/**
		 * Each task keeps its own client, so the result and state it reads belong to its own
		 * request.
		 */
		private ApiClient client;

		@Override
		public String doInBackground(String... params) {
			synchronized (HealthActivity.this) {
			// The query covers the whole given day, from 00:00:00 to 23:59:59, each value
			// converted by AppUtils.convertTime.
			getHealthModel(HealthActivity.this).StartTime = new AppUtils().convertTime(params[0] + " 00:00:00");
			getHealthModel(HealthActivity.this).EndTime = new AppUtils().convertTime(params[0] + " 23:59:59");
			
			Logger.info(getLogTag(HealthActivity.this),"StartTime:" + getHealthModel(HealthActivity.this).StartTime + ",EndTime:" + getHealthModel(HealthActivity.this).EndTime);
			
			client = new ApiClient();
			// Published to healthApi while the task still holds the lock, so healthApi can point
			// at a newer task's client by the time an older task finishes.
			setHealthApi(HealthActivity.this, client);
			
			
			Logger.info(getLogTag(HealthActivity.this),"getHealthModel:" + getHealthModel(HealthActivity.this).toString());
			
			return client.getHealthData(getHealthModel(HealthActivity.this));
			}
		}
		
		@Override
		public void onPostExecute(String result) {
			// Puts this task's client back into healthApi before reading state and results from
			// it, undoing any swap a later task made in doInBackground.
			setHealthApi(HealthActivity.this, client);
			DebugLogger.print("onPostExecute resultString:" + result);
			
			logLongString(result);
			
			// "NetworkError" is the result string that marks a failed request; it skips the state
			// checks and only shows the network toast.
			if (!result.equals("NetworkError")) {
				if (getHealthApi(HealthActivity.this).getState() == ResultCode.SUCCESS) {

					healthList = getHealthApi(HealthActivity.this).getHealthList();

		
					page = getHealthApi(HealthActivity.this).getPage();	
					
					
					// A new adapter instance forces the pager to recreate its fragments.
					// setCurrentItem then returns to the tab that was showing.
					pagerAdapter =  new HealthPagerAdapter(getSupportFragmentManager());
					getViewPager(HealthActivity.this).setAdapter(getPagerAdapter(HealthActivity.this));
					getViewPager(HealthActivity.this).setCurrentItem(getCurrentPage(HealthActivity.this));
					
	
				} else {
					// STATE_2001 gets its own message; every other non-success state gets the
					// generic failure text.
					if (getHealthApi(HealthActivity.this).getState() == ResultCode.STATE_2001) {
	
	
						Toast.makeText(getActivityContext(HealthActivity.this),
								getActivityContext(HealthActivity.this).getString(R.string.app_State_2001),
								Toast.LENGTH_SHORT).show();
	
					} else {
						
						Toast.makeText(getActivityContext(HealthActivity.this),
								getActivityContext(HealthActivity.this).getString(R.string.Step_GetFailure),
								Toast.LENGTH_SHORT).show();
					}
				}
	
			} else {
				Toast.makeText(
						getActivityContext(HealthActivity.this),
						getActivityContext(HealthActivity.this).getResources().getString(
								R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
	
			// Checked first so a dialog the user has already cancelled is not dismissed a second
			// time.
			if (getLoadingDialog(HealthActivity.this).isShowing()) {
	
				getLoadingDialog(HealthActivity.this).dismiss();
			}
	
		}
		
	}
	
	/**
	 * Splits the text into 1000-character pieces so each log call stays short, running len / 1000
	 * + 1 times. For 2500 characters, loop is 2 and the pieces are 0–1000, 1000–2000 and
	 * 2000–2500. For exactly 2000 characters, the third piece is empty. An empty string logs one
	 * empty piece.
	 */
	public void logLongString(String longString){
		
		int LogLength = 1000;
		Logger.error(TAG, "strBuilder>>>>");
			
		int len = longString.length();
		int loop = len / LogLength;
		for (int i = 0; i <= loop; i++) {
			int disEnd = (i + 1) * LogLength;
			if (disEnd > len) {
				disEnd = len;
			}
			String dis = longString.substring(i * LogLength, disEnd);
			Logger.error(TAG, dis);
			
		}
	
	
	}
	

	/**
	 * Static accessors that the inner classes and listeners use to reach fields through
	 * HealthActivity.this. Each setter returns the value it stores.
	 */
	public static Context getActivityContext(HealthActivity activity) {
		return activity.context;
	}

	

	public static int getCurrentPage(HealthActivity activity) {
		return activity.currentPage;
	}

	public static CustomViewPager getViewPager(HealthActivity activity) {
		return activity.viewPager;
	}

	public static int setCurrentPage(HealthActivity activity, int currentPage) {
		activity.currentPage = currentPage;
		return currentPage;
	}
	
	public static Dialog getPickerDialog(HealthActivity activity) {
		return activity.pickerDialog;
	}

	public static Dialog setPickerDialog(HealthActivity activity,
			Dialog pickerDialog) {
		activity.pickerDialog = pickerDialog;
		return pickerDialog;
	}

	
	
	
	public static TextView getDateText(HealthActivity activity) {
		return activity.dateText;
	}
	
	
	public static HealthDataTask getDataTask(HealthActivity activity) {
		return activity.dataTask;
	}

	public static HealthDataTask setDataTask(HealthActivity activity,
			HealthDataTask dataTask) {
		activity.dataTask = dataTask;
		return dataTask;
	}

	public static Dialog getLoadingDialog(HealthActivity activity) {
		return activity.loadingDialog;
	}
	
	public static GetHealthModel getHealthModel(HealthActivity activity) {
		return activity.healthModel;
	}

	public static String getLogTag(HealthActivity activity) {
		return activity.TAG;
	}
	
	public static ApiClient getHealthApi(HealthActivity activity) {
		return activity.healthApi;
	}

	public static ApiClient setHealthApi(HealthActivity activity,
			ApiClient healthApi) {
		activity.healthApi = healthApi;
		return healthApi;
	}
	
	public static HealthPagerAdapter getPagerAdapter(HealthActivity activity) {
		return activity.pagerAdapter;
	}

	public static HealthPagerAdapter setPagerAdapter(HealthActivity activity,
			HealthPagerAdapter pagerAdapter) {
		activity.pagerAdapter = pagerAdapter;
		return pagerAdapter;
	}

	
}
