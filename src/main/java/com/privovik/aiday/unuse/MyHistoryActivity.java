/*
 * Shows the last 30 days of step, heart-rate and blood-pressure history for the stored device in
 * three fragments, each shown only if its preference flag is set. initViews builds the request
 * from preferences, starts FetchHistoryTask on a background pool and adds the fragments, then
 * applyLayoutVisibility reads the flags. The task posts the request off the main thread and, back
 * on it, either shows an error toast or passes the returned items to processHistoryList. That
 * method splits the items by type, drops zero readings and hands each list with its average to its
 * fragment.
 */
package com.privovik.aiday.unuse;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.HealthHistoryApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Fragment.MyHeartPressureFragment;
import com.privovik.Fragment.MyHeartRateFragment;
import com.privovik.Fragment.MyStepsFragment;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.MyHistoryItemModel;
import com.privovik.Model.MyHistory_BloodPressure;
import com.privovik.Model.MyHistory_heartRates;
import com.privovik.Model.MyHistory_steps;
import com.privovik.Model.ReturnMyHistoryModel;
import com.privovik.aiday.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

public class MyHistoryActivity extends Activity {
	private ImageView backButton;
	private TextView titleText;
	private Context context;

	private Dialog loadingDialog;
	private FetchHistoryTask fetchTask;
	/**
	 * Shared with the background task: device id and token are set on the main thread, start and
	 * end times inside doInBackground.
	 */
	private GetHealthModel healthModel;// 请求参数
	private ReturnMyHistoryModel returnHistoryModel;

	private HealthHistoryApi historyService;

	private SharedPreferences preferences;
	private String logTag = "MyHistoryActivity";
	private String endTime = null;
	private String startTime = null;

	/**
	 * Rebuilt on every processHistoryList call, so they only hold the latest response.
	 */
	List<MyHistory_steps> stepsList;
	List<MyHistory_BloodPressure> bloodPressureList;
	List<MyHistory_heartRates> heartRateList;

	MyStepsFragment stepsFragment;
	MyHeartPressureFragment heartPressureFragment;
	MyHeartRateFragment heartRateFragment;

	private FrameLayout stepsLayout;
	private FrameLayout heartRateLayout;
	private FrameLayout heartPressureLayout;

	/**
	 * Read by applyLayoutVisibility and later by processHistoryList to decide which data types are
	 * built and shown.
	 */
	private boolean isStep = false;
	private boolean isHeartRate = false;
	private boolean isBloodPressure = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.unuser_activity_my_history);
		context = this;

		// The fetch starts inside initViews before the flags are read, but onPostExecute runs on
		// the main thread only after onCreate returns, so the flags are already set when results
		// are processed.
		initViews();

		applyLayoutVisibility();

	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getText(R.string.health_historydata));

		preferences = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		healthModel = new GetHealthModel();
		// Missing values fall back to device id -1 and an empty token.
		healthModel.DeviceId = preferences.getInt("DeviceID", -1);
		healthModel.Token = preferences.getString("Access_Token", "");

		AppUtils util = new AppUtils();
		loadingDialog = util.createLoadingDialog(context, context.getResources()
				.getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);

		stepsLayout = (FrameLayout) findViewById(R.id.id_frameLayout_steps);
		heartRateLayout = (FrameLayout) findViewById(R.id.id_frameLayout_heartRate);
		heartPressureLayout = (FrameLayout) findViewById(R.id.id_frameLayout_heartPressure);

		// The window runs from now back 30 days, for example an end of "2020-03-31 10:00:00" gives
		// a start of "2020-03-01 10:00:00".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		endTime = format.format(calendar.getTime());
		calendar.add(Calendar.DAY_OF_YEAR, -30);
		startTime = format.format(calendar.getTime());
		Logger.logDebug(logTag, "endTime:" + endTime + ",startTime:"
				+ startTime);

		fetchTask = new FetchHistoryTask();
		String[] params = new String[1];
		params[0] = "";
		// A new cached thread pool is created for this run; the single empty parameter is not read
		// by doInBackground.
		fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), params);
		// Dismissed in onPostExecute, whichever result branch is taken.
		loadingDialog.show();

		// The three fragments are placed into their frames now so that processHistoryList can call
		// showSteps and showData on them when the result arrives.
		stepsFragment = new MyStepsFragment();
		FragmentManager fm1 = this.getFragmentManager();
		fm1.beginTransaction().replace(R.id.id_frameLayout_steps,
				stepsFragment).commit();
		heartRateFragment = new MyHeartRateFragment();
		fm1.beginTransaction().replace(R.id.id_frameLayout_heartRate,
				heartRateFragment).commit();
		heartPressureFragment = new MyHeartPressureFragment();
		fm1.beginTransaction().replace(R.id.id_frameLayout_heartPressure,
				heartPressureFragment).commit();

	}

	/**
	 * Flags only switch layouts to visible; a false flag leaves the layout as inflated.
	 */
	private void applyLayoutVisibility() {
		isStep = preferences.getBoolean("Step", false);
		isHeartRate = preferences.getBoolean("HeartRate", false);
		isBloodPressure = preferences.getBoolean("BloodPressure", false);
		if (isStep) {
			stepsLayout.setVisibility(View.VISIBLE);
		}
		if (isHeartRate) {
			heartRateLayout.setVisibility(View.VISIBLE);
		}
		if (isBloodPressure) {
			heartPressureLayout.setVisibility(View.VISIBLE);
		}

	}

	private class FetchHistoryTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The times are converted with AppUtils.formatTime in the background, then the request
			// is posted synchronously; the returned string is the raw result.
			healthModel.StartTime = new AppUtils().formatTime(startTime);
			healthModel.EndTime = new AppUtils().formatTime(endTime);
			Logger.logDebug(logTag, "doInBackground >>>>> StartTime:"
					+ healthModel.StartTime + ",EndTime:" + healthModel.EndTime);

			historyService = new HealthHistoryApi();
			Logger.logDebug(logTag, "getHealthModel:" + healthModel.toString());
			String resultString = historyService.postHealth(healthModel);
			return resultString;
		}

		@Override
		protected void onPostExecute(String resultString) {
			Logger.logDebug(logTag, "resultString：" + resultString);
			// "NetworkError" is the marker for a failed call; any other string is treated as a
			// response whose status and body live in historyService.
			if (!resultString.equals("NetworkError")) {
				// The default status means success and the parsed history is processed; 2001 gets
				// its own message, and any other status shows a generic failure toast.
				if (historyService.getStatus() == AppConstants.statusCodeDefault) {
					returnHistoryModel = historyService.getHistory();
					int healthListSize = returnHistoryModel.Health.size();
					Logger.logDebug(logTag, "returnHealthListModel.Health.size():"+ healthListSize);
					processHistoryList(returnHistoryModel.Health);
				} else if (historyService.getStatus() == AppConstants.statusCode2001) {
					Toast.makeText(context,context
									.getString(R.string.app_State_2001),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,context
									.getString(R.string.Step_GetFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Single pass over the items: each enabled type gets an entry per day, a running sum and a
	 * count of zero days; zero readings stay out of the lists and so out of the divisor.
	 */
	protected void processHistoryList(
			List<MyHistoryItemModel> myHistoryItemModel) {
		
		stepsList = new ArrayList<MyHistory_steps>();
		bloodPressureList = new ArrayList<MyHistory_BloodPressure>();
		heartRateList = new ArrayList<MyHistory_heartRates>();
		
		// 步数总和
		int avarageSteps = 0;
		int avarageShrink = 0;
		int avarageDiastolic = 0;
		// 心跳数总和
		int avarageheartBeat = 0;

		int isAddavarageSteps = 0;
		int isAddAvarageShrink = 0;
		int isAddAvarageDiastolic = 0;
		int isAddAvarageHeartBeat = 0;
		String date = null;

		MyHistory_steps steps = null;
		MyHistory_heartRates heartRates = null;
		MyHistory_BloodPressure bloodPressure_bp = null;

		for (int i = 0; i < myHistoryItemModel.size(); i++) {
			MyHistoryItemModel myHistoryItemModelTemp = myHistoryItemModel
					.get(i);
			date = myHistoryItemModelTemp.getDt();

			if (isStep) {
				steps = new MyHistory_steps();
				steps.setDatatime(date);
				steps.setSteps(myHistoryItemModelTemp.getSteps());
				Logger.logDebug(logTag, "历史数据整理>>>>>>" + steps.toString());
				avarageSteps += myHistoryItemModelTemp.getSteps();
				// A zero day adds nothing to the sum and is not listed, so it lowers neither the
				// average nor the chart.
				if (myHistoryItemModelTemp.getSteps() == 0) {
					isAddavarageSteps++;
				} else {
					stepsList.add(steps);
				}
			}
			if (isHeartRate) {
				heartRates = new MyHistory_heartRates();
				heartRates.setValues(myHistoryItemModelTemp.getHeartbeat());
				heartRates.setDatatime(date);
				avarageheartBeat += myHistoryItemModelTemp.getHeartbeat();
				int heartBeat = myHistoryItemModelTemp.getHeartbeat();
				if (heartBeat == 0) {
					isAddAvarageHeartBeat++;
				} else {
					heartRateList.add(heartRates);
				}
			}
			if (isBloodPressure) {
				bloodPressure_bp = new MyHistory_BloodPressure();
				bloodPressure_bp.setDatatime(date);
				float shrink = myHistoryItemModelTemp.getShrink();
				float diastolic = myHistoryItemModelTemp.getDiastolic();
				bloodPressure_bp.setShrink(shrink);// 收缩压
				bloodPressure_bp.setDiastolic(diastolic);// 舒张压
				// The float readings are added with compound assignment, which casts each running
				// total back to int, so fractional parts are dropped along the way.
				avarageShrink += myHistoryItemModelTemp.getShrink();
				avarageDiastolic += myHistoryItemModelTemp.getDiastolic();
				if (myHistoryItemModelTemp.getShrink() == 0) {
					isAddAvarageShrink++;
				}
				if (myHistoryItemModelTemp.getDiastolic() == 0) {
					isAddAvarageDiastolic++;
				}
				// A day is listed only when both systolic and diastolic readings are nonzero.
				if (shrink == 0 || diastolic == 0) {
				} else {
					bloodPressureList.add(bloodPressure_bp);
				}
			}
		}
		if(isStep){
			// 求平均值
			Logger.logDebug(logTag, "avarageSteps:0,listSteps.size()："+ stepsList.size() + ",isAddavarageSteps:"+ isAddavarageSteps);
			int stepsAverage;
			// A nonzero sum means at least one nonzero day was listed, so the division has a
			// nonzero divisor; for steps 0, 4000 and 6000 the sum is 10000 over 2 listed days,
			// giving 5000.
			if (avarageSteps == 0) {
				stepsAverage = 0;
			} else {
				stepsAverage = avarageSteps / stepsList.size();
			}
			stepsFragment.showSteps(stepsList, stepsAverage, avarageSteps);
		}
		if(isBloodPressure){
			// 求平均值
			Logger.logDebug(logTag, "isAddAvarageShrink:"+ isAddAvarageShrink + ",isAddAvarageDiastolic："+ isAddAvarageDiastolic);
			// Checking for an empty list as well as a zero sum keeps the divisions below from
			// dividing by zero, since a day with only one nonzero reading adds to a sum without
			// being listed.
			if (avarageShrink == 0 || bloodPressureList.isEmpty()) {
				avarageShrink = 0;
			} else {
				avarageShrink = avarageShrink / bloodPressureList.size();
			}
			if (avarageDiastolic == 0 || bloodPressureList.isEmpty()) {
				avarageDiastolic = 0;
			} else {
				avarageDiastolic = avarageDiastolic / bloodPressureList.size();
			}
			heartPressureFragment.showData(bloodPressureList, avarageShrink, avarageDiastolic);
		}
		if(isHeartRate){
			// 求平均值
			Logger.logDebug(logTag, "avarageHeartBeat:" + avarageheartBeat + ",isAddAvarageHeartBeat："+ isAddAvarageHeartBeat + ",listheartRates.size():"+ heartRateList.size());
			// As with steps, a nonzero sum implies a listed day; for 0, 70 and 80 the sum 150 over
			// 2 days gives 75 after integer division.
			if (avarageheartBeat == 0) {
				avarageheartBeat = 0;
			} else {
				avarageheartBeat = avarageheartBeat / heartRateList.size();
			}
			heartRateFragment.showData(heartRateList, avarageheartBeat);
		}
	}
}
