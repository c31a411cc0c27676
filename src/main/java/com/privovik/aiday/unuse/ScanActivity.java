/*
 * Checks a device serial number with the server and routes the user according to the result code.
 * ScanTask takes the serial number as its first argument and sends it with the stored user id and
 * token. On the codes that allow adding the device, it saves the device details to the shared
 * prefs before opening the next screen; other codes show a message. The activity finishes after
 * every completed check, and both the loading dialog's cancel and onPause cancel the pending task.
 * The surface callbacks only track in surfaceReady whether a surface exists.
 */
package com.privovik.aiday.unuse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.CheckDeviceApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.CheckDeviceModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.RoleActivity;

public class ScanActivity extends Activity implements SurfaceHolder.Callback{
	public ImageView leftButton;//左侧按钮
	public TextView titleView;//标题
	public String logTag = "ScanIMEI";
	public ScanTask scanTask;
	public Context context;
	public SharedPreferences prefs; 
	public CheckDeviceApi dal;
	public CheckDeviceModel deviceModel;
	public Dialog loadingDialog;//加载对话框
	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	public boolean surfaceReady;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unuser_scan_view);
		context = this;
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// Created here so that onPause and the dialog's cancel listener always have a task to
		// cancel.
		scanTask = new ScanTask();
		dal = new CheckDeviceApi();
		deviceModel = new CheckDeviceModel();
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				scanTask.cancel(true);
			}
		});
		//左侧返回按钮
		leftButton = (ImageView) findViewById(R.id.main_title_button_left);
		leftButton.setImageResource(R.drawable.app_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//标题
		titleView = (TextView) findViewById(R.id.main_title_textview_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(context.getResources().getString(R.string.Scan_Title));
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A cancelled task skips onPostExecute, so no next screen is opened and the activity does
		// not finish by itself.
		scanTask.cancel(true);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(!surfaceReady){
			surfaceReady = true;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	public class ScanTask extends AsyncTask<String, Integer, String>{

		@Override
		public String doInBackground(String... params) {
			// Both fields are replaced on each run, so onPostExecute reads the reply and the
			// serial number of this request.
			dal = new CheckDeviceApi();
			deviceModel = new CheckDeviceModel();
			// The serial number must be passed as the first execute argument; with no arguments
			// this throws ArrayIndexOutOfBoundsException.
			deviceModel.SerialNumber = params[0];
			deviceModel.UserId = prefs.getInt("UserID", -1);
			deviceModel.Token = prefs.getString("Access_Token", "");
			// The literal NetworkError means no reply arrived. Any other value leaves the parsed
			// reply in dal.
			return dal.send(deviceModel);
		}
		
		@Override
		public void onPostExecute(String result) {
			if(result.equals("NetworkError")){
				Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}else{
				Logger.logDebug(logTag, "checkDeviceDAL.returnState():"+dal.parseResultCode());
				// The default code and 1107 both save the device and open RoleActivity, while 3900
				// saves it and opens SecurityCodeActivity. commit writes synchronously, so the
				// values are stored before the next screen starts.
				if(dal.parseResultCode() == AppConstants.statusCodeDefault){
					
					//保存设备信息后跳转到角色选择
					prefs.edit()
						.putInt("AddDeviceID", dal.parseDeviceId())
						.putInt("CheckIMEIState",dal.parseResultCode())
						.putString("CheckIMEI", deviceModel.SerialNumber)
						.putString("CheckDeviceModel", dal.parseModel())
						.putBoolean("NeedPhone", dal.parseNeedPhone()).commit();
					AppUtils.openActivity(context, RoleActivity.class);
				}else if(dal.parseResultCode() == AppConstants.statusCode1107){
					
					// Same keys as the default branch. CheckIMEIState keeps the returned code, so
					// the stored state tells this case apart from the default one.
					prefs.edit()
					.putInt("AddDeviceID", dal.parseDeviceId())
					.putInt("CheckIMEIState",dal.parseResultCode())
					.putString("CheckIMEI", deviceModel.SerialNumber)
					.putString("CheckDeviceModel", dal.parseModel())
					.putBoolean("NeedPhone", dal.parseNeedPhone()).commit();
					AppUtils.openActivity(context, RoleActivity.class);
				}else if(dal.parseResultCode() == AppConstants.statusCode3900){
					prefs.edit()
					.putInt("AddDeviceID", dal.parseDeviceId())
					.putInt("CheckIMEIState",dal.parseResultCode())
					.putString("CheckIMEI", deviceModel.SerialNumber)
					.putString("CheckDeviceModel", dal.parseModel())
					.putBoolean("NeedPhone", dal.parseNeedPhone()).commit();
					AppUtils.openActivity(context, SecurityCodeActivity.class);
				}else if(dal.parseResultCode() == AppConstants.statusCode1101){//1101
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_DeviceDoesNotExist), Toast.LENGTH_SHORT).show();//还没有进入系统
				}else if(dal.parseResultCode() == AppConstants.statusCode1102){//1102
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_DeviceRegistered), Toast.LENGTH_SHORT).show();//已经绑定了
				}else if(dal.parseResultCode() == AppConstants.statusCode1105){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1105), Toast.LENGTH_SHORT).show();
				}else if(dal.parseResultCode() == AppConstants.statusCode1106){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1106), Toast.LENGTH_SHORT).show();
				}else if(dal.parseResultCode() == AppConstants.statusCode1501){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1501), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Error), Toast.LENGTH_SHORT).show();//有问题
				}
			}
			// Finishes after every completed check, so the screen also closes after an error
			// toast.
			finish();
			loadingDialog.dismiss();
		}
	}
	
}
