/*
 * Lets the user pick a minimum and a maximum blood sugar alarm value from wheel dialogs and sends
 * them to a device as a command. initViews reads the device id, model and token from the
 * "globalvariable" preferences into one shared SendCommandModel, then builds the title bar and
 * content views. Tapping either field opens showValuePicker, whose Confirm button writes the
 * chosen value into minValue or maxValue and into that field. Submit runs SetThresholdTask on a
 * background thread only when the stored CmdCode is "NB0A" and both values are set. On success the
 * task saves the sent params under CmdCode + "CmdValue", and initContentViews reads that key back
 * to prefill the fields the next time the screen opens.
 */
package com.privovik.aiday.aboutDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.StringWheelAdapter;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 血糖报警值设置
 */
public class NB_BloodSugar_Thres extends BaseActivity {

	/**
	 * Holds the device settings and the current command; keys used are DeviceID, TypeValue,
	 * Access_Token, CommandName, CmdCode and CmdCode + "CmdValue".
	 */
	private SharedPreferences prefs;
	private Context context;
	private ImageView backButton;
	private TextView titleText;
	private Button submitButton;
	private Dialog loadingDialog;
	private EditText maxEdit;
	private EditText minEdit;
	/**
	 * Both values start empty and are filled either from the saved command value or by the
	 * picker's Confirm; Submit refuses to send while either is empty.
	 */
	private String maxValue="";
	private String minValue="";
	/**
	 * Rebuilt on every picker open and used as the wheel data for both the max and the min picker.
	 */
	private List<String> maxValues = new ArrayList<String>();
	private List<String> minValues = new ArrayList<String>();
	private List<String> unitValues = new ArrayList<String>();
	/**
	 * Wheel entry read by the picker's Confirm button; it is set when the picker opens, so it is
	 * never null by the time Confirm can run.
	 */
	private String selectedValue;
	private String selectedUnit;
	private String logTag = "devuser";
	private   SendCommandClient sender;
	/**
	 * Shared with SetThresholdTask, which writes CmdCode and Params into this same object, so
	 * after a send commandModel.Params holds the string that onPostExecute saves.
	 */
	private   SendCommandModel commandModel ;
	private StringBuilder paramsBuilder;
	private SetThresholdTask task;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_nb_bloodsugar_thres;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
		prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = NB_BloodSugar_Thres.this;

		sender = new SendCommandClient();
		commandModel = new SendCommandModel();
		// Falls back to -1 when no DeviceID has been stored.
		commandModel.DeviceId =prefs.getInt("DeviceID", -1);
		commandModel.DeviceModel = prefs.getString("TypeValue", "");
		commandModel.Token = prefs.getString("Access_Token", "");

		initTitleBar();
		initContentViews();
	}

	private void initTitleBar() {
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(prefs.getString("CommandName", ""));
		Logger.logDebug(logTag, "----CommandName----" + prefs.getString("CommandName", ""));
	}

	private void initContentViews() {
		loadingDialog = new AppUtils().createLoadingDialog(context, getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(false);

		maxEdit = (EditText) findViewById(R.id.max_threshold_et_BloodSugar);
		minEdit = (EditText) findViewById(R.id.min_threshold_et_BloodSugar);

		submitButton = (Button) findViewById(R.id.Submit_btn_threshold);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any command code other than "NB0A" makes the click do nothing. Min is checked
				// before max, so with both empty only the min toast appears.
				if(prefs.getString("CmdCode", "").equals("NB0A")){//0A 设置血糖报警值
					if (getMinValue().isEmpty()) {
						Toast.makeText(
								getContext(),
								getString(R.string.nb_min_temp_toast),
								Toast.LENGTH_SHORT).show();
					}else if(getMaxValue().isEmpty()){
						Toast.makeText(
								getContext(),
								getString(R.string.nb_max_temp_toast),
								Toast.LENGTH_SHORT).show();
					}else {
						task= new SetThresholdTask();
						// A new cached thread pool is created on each click; the CmdCode passed
						// here becomes params[0] in doInBackground.
						task.executeOnExecutor(Executors.newCachedThreadPool(),prefs.getString("CmdCode", ""));
						// The dialog was made non-cancelable, so it blocks input until
						// onPostExecute dismisses it.
						loadingDialog.show();
					}

				}

			}
		});

		maxEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//显示最大值取值范围弹框
				showValuePicker(true);
			}
		});

		minEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//显示最小值取值范围弹框
				showValuePicker(false);
			}
		});


		//读取已保存的报警阀值
		if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")) {
			//第2项为最小报警阀，第3项为最大报警阀
			String[] numberStr=prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
			Logger.logDebug(logTag,"-----温度报警阀值------" + prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", ""));
			// The saved string is split on commas with min at index 1 and max at index 2, for
			// example "1,3,7,0" gives min "3" and max "7"; with fewer than three parts the fields
			// stay empty.
			if(numberStr.length>2){
				minValue=numberStr[1];
				maxValue=numberStr[2];
				minEdit.setText(minValue);
				maxEdit.setText(maxValue);
				Logger.logDebug(logTag,"温度报警阀值设置 numberStr[1]:" + numberStr[1]+
						",numberStr[2]:" + numberStr[2]);
			}
		}
	}

	/**
	 * Picks one value for the max field when isMax is true, otherwise for the min field; both use
	 * the same 1 to 10 list.
	 */
	public void showValuePicker( final boolean isMax) {
		View view = LayoutInflater.from(this).inflate(R.layout.nb_select_date_value, null);

		WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
		wheelViewStyle.selectedTextColor = Color.parseColor("#0288ce");
		wheelViewStyle.selectedTextSize = 20;
		wheelViewStyle.textColor = Color.GRAY;
		wheelViewStyle.textSize = 16;

		WheelView wheelView = (WheelView) view.findViewById(R.id.main_wheelview);
		wheelView.setWheelAdapter(new StringWheelAdapter(this));
		wheelView.setStyle(wheelViewStyle);
		wheelView.setSkin(WheelView.Skin.Holo);
		wheelView.setWheelSize(5);
		maxValues=buildMaxValues();
		wheelView.setWheelData(maxValues);
		Logger.logDebug(logTag,"listmaxTemp.size():" + maxValues.size()
				+"，listminTemp.size():" + minValues.size());
		Logger.logDebug(logTag,"maxValue:" + maxValue +",minValue:" +minValue);
		//定位到当前已选的值
		int position=0;
		if (isMax) {
			if (!maxValue.isEmpty()) {
				for (int i = 0; i < maxValues.size(); i++) {
					if (maxValues.get(i).equals(maxValue)) {
						position=i;
						break;
					}
				}
			}
		}else {
			if (!minValue.isEmpty()) {
				for (int i = 0; i < maxValues.size(); i++) {
					if (maxValues.get(i).equals(minValue)) {
						position=i;
						break;
					}
				}
			}
		}
		// Index 0 is not passed to setSelection.
		if (position!=0) {
			wheelView.setSelection(position);
		}
		// Pre-set so that Confirm without scrolling still returns the entry at the computed
		// position; the wheel listener below overwrites it when the wheel settles.
		selectedValue = maxValues.get(position);
		// The second wheel holds only "BS"; its choice is kept in selectedUnit and is not part of
		// the sent params.
		WheelView wheelView1 = (WheelView) view.findViewById(R.id.other_wheelview);
		wheelView1.setWheelAdapter(new StringWheelAdapter(this));
		unitValues=buildUnitValues();
		wheelView1.setWheelData(unitValues);
		wheelView1.setStyle(wheelViewStyle);
		wheelView1.setSkin(WheelView.Skin.Holo);
		wheelView1.setWheelSize(5);
		wheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int i, String s) {
				Logger.logDebug(getLogTag(), "mainValues arg2：" + i + ",string:" + s);
				selectedUnit = s;
			}
		});
		// The selection is remembered as soon as the wheel settles. The stored value and the
		// fields are only updated on Confirm.
		wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int i, String s) {
				Logger.logDebug(getLogTag(), "mainValues arg2：" + i + ",string:" + s);
				selectedValue = s;
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (isMax) {
			builder.setTitle(getString(R.string.Health_BS_selsect_Max_axis));
		}else {
			builder.setTitle(getString(R.string.Health_BS_selsect_Min_axis));
		}
		builder.setView(view);
		// A null listener means Cancel only closes the dialog, leaving both values and fields
		// unchanged.
		builder.setNeutralButton(getString(R.string.app_Cancel), null);
		builder.setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// selectedValue holds the entry currently shown on this dialog's wheel.
				if (!getSelectedValue().isEmpty()) {
					// Min and max are set independently here, each from the same list.
					if (isMax) {
						//编辑设置最大值
						setMaxValue(getSelectedValue());
						getMaxEdit().setText(getSelectedValue());
					}else {
						//编辑设置最小值
						setMinValue(getSelectedValue());
						getMinEdit().setText(getSelectedValue());
					}
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns the strings "1" through "10" in ascending order, ten entries.
	 */
	private List<String> buildMaxValues() {
		List<String> listmaxTemp = new ArrayList<>();
		//可选值 1~10
		for (int i = 1; i <= 10; i++) {
			listmaxTemp.add(String.valueOf(i));
		}
		return listmaxTemp;
	}

	/**
	 * Returns a one-entry list for the unit wheel.
	 */
	public  List<String> buildUnitValues(){
		List<String> mainValues = new ArrayList<>();

		mainValues.add("BS");

		return mainValues;
	}

	/**
	 * Runs the send off the UI thread; the String result comes back to onPostExecute on the UI
	 * thread.
	 */
	class SetThresholdTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// This is the shared commandModel itself, not a copy, so the CmdCode and Params set
			// below stay on the activity's model.
			SendCommandModel sendCommandModel=commandModel;
			sendCommandModel.CmdCode=params[0];

			// 0A 设置血糖报警值，参数: 1,最小阈值,最大阈值,0
			paramsBuilder = new StringBuilder();
			paramsBuilder.append("1,");
			// With min "3" and max "7" the params become "1,3,7,0", the same layout that
			// initContentViews splits when reading the saved value.
			paramsBuilder.append(getMinValue()+","+getMaxValue()+","+0);
			sendCommandModel.Params=paramsBuilder.toString();

			Logger.logDebug(getLogTag(),"-----sendCommandModel温度报警阀值设置：--------:"+ sendCommandModel.toString());

			// Stored in the field because onPostExecute calls parseStatusCode on this same client
			// after the request.
			sender =new SendCommandClient();
			String result = sender.fetchSendCommand(sendCommandModel);
			return result;
		}


		@Override
		protected void onPostExecute(String result) {
			Logger.logDebug(getLogTag(),"-result--" +result);

			// A "NetworkError" result skips status parsing; any other result is judged by the
			// status code parsed from the response.
			if(result.equals("NetworkError")){
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}else{
				int statusCode = sender.parseStatusCode();

				if(statusCode == AppConstants.statusCodeDefault){
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// Only a success saves the params, under the key initContentViews reads, so
					// reopening the screen prefills the values just sent.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();
				}else if(statusCode == AppConstants.statusCode1800){
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.app_State_1800),Toast.LENGTH_SHORT).show();
				}else if(statusCode == AppConstants.statusCode1801){
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.app_State_1801),Toast.LENGTH_SHORT).show();
				}else if(statusCode == AppConstants.statusCode1802){
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.app_State_1802),Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs after every branch, so the loading dialog opened on Submit always closes once a
			// result arrives.
			loadingDialog.dismiss();
		}
	}

	private String getLogTag() {
		return logTag;
	}

	private EditText getMinEdit() {
		return minEdit;
	}

	private String getMinValue() {
		return minValue;
	}

	private void setMinValue(String value) {
		minValue = value;
	}

	private String getMaxValue() {
		return maxValue;
	}

	private void setMaxValue(String value) {
		maxValue = value;
	}

	private EditText getMaxEdit() {
		return maxEdit;
	}

	private String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Set to the activity in initViews; used for toasts from the anonymous listeners and the task.
	 */
	private Context getContext() {
		return context;
	}
}
