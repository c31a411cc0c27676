/*
 * Lets the user pick low and high temperature alarm limits for a device and sends them as a
 * command. initViews loads the device id, model and token from the "globalvariable" preferences
 * into a SendCommandModel. It then builds the title bar and the two limit fields, filling them
 * from the last value saved under the command code plus "CmdValue". Tapping a field opens a wheel
 * dialog whose Confirm stores the pick in Min_Temp or Max_Temp. Submit then runs
 * SendThresholdTask, which sends "1,min,max" and, on a default status code, saves that string back
 * under the same key so the next visit shows it.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.wx.wheelview.widget.WheelView.Skin;
import com.wx.wheelview.widget.WheelView.WheelViewStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 
 * NB 温度报警阀值设置界面
 *
 */
public class NB_TempThreshold extends BaseActivity {

	public ImageView mLeftButton;
	public TextView mMiddleText;
	
	public SharedPreferences sharedPreferences;
	public Context context;
	
	public  List<String> listmaxTemp=new ArrayList<String>();
	public  List<String> listminTemp=new ArrayList<String>();
	public List<String> listUnits=new ArrayList<String>();
	
	public SendCommandClient commandClient;
	public SendCommandModel sendCommmandModel;
	public EditText maxTemp;
	public EditText minTemp;
	public Button btn_Submit;
	
	public Dialog waitDialog;
	public SendThresholdTask sendThreshold;
	
	
	public String Max_Temp="";
	public String Min_Temp="";
	public String sunit; //温度 单位
	public String mString;
	
	/**
	 * (non-Javadoc)方法重写
	 * @see com.privovik.custom.BaseActivity#initViews()
	 */
	@Override
	public void initViews() {
		// Every later step reads this store, so it must be set before initTitleBar and
		// initContentViews run; DeviceID falls back to -1 and the strings to empty when absent.
		sharedPreferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context=this;
		
		
		commandClient = new SendCommandClient();
		sendCommmandModel = new SendCommandModel();
		sendCommmandModel.DeviceId = sharedPreferences.getInt("DeviceID", -1);
		sendCommmandModel.DeviceModel = sharedPreferences.getString("TypeValue", "");
		sendCommmandModel.Token = sharedPreferences.getString("Access_Token", "");
		
		
		
		initTitleBar();
		initContentViews();
		
	}
	
	
	/**
	 * 设置 toolBar
	 */
	public final void initTitleBar() {
		mLeftButton = (ImageView) findViewById(R.id.main_title_button_left);
		mLeftButton.setImageResource(R.drawable.app_back);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NB_TempThreshold.this.finish();
			}

		});

		mMiddleText = (TextView) findViewById(R.id.main_title_textview_left);
		mMiddleText.setVisibility(View.VISIBLE);

		// The title is whatever command name the previous screen stored, or blank if there is
		// none.
		mMiddleText.setText(sharedPreferences.getString("CommandName", ""));
		Logger.logDebug("jiapeihui", "----CommandName----" + sharedPreferences.getString("CommandName", ""));
	}
	
	public final void initContentViews() {
		AppUtils appUtils = new AppUtils();
		// Not cancelable, so the user cannot dismiss it while a send is running; only
		// onPostExecute closes it.
		waitDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		waitDialog.setCancelable(false);
		RelativeLayout minlayout=(RelativeLayout) findViewById(R.id.min_heartRate_threshold_RelativeLayout);
		minlayout.setVisibility(View.VISIBLE);
		RelativeLayout maxlayout=(RelativeLayout) findViewById(R.id.max_heartRate_threshold_RelativeLayout);
		maxlayout.setVisibility(View.VISIBLE);
		maxTemp=(EditText)findViewById(R.id.max_threshold_et_temp);
		minTemp=(EditText)findViewById(R.id.min_threshold_et_temp);
		
		btn_Submit=(Button)findViewById(R.id.Submit_btn_threshold); 
		btn_Submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit acts only for command code NB02; for any other code a tap does nothing.
				// The low limit is checked before the high one, so with both empty only the
				// low-limit toast shows.
				if(sharedPreferences.getString("CmdCode", "").equals("NB02")){
					if(Min_Temp.isEmpty()){
						Toast.makeText(context, getString(R.string.nb_min_temp_toast), Toast.LENGTH_SHORT).show();
					}else if(Max_Temp.isEmpty()){
						Toast.makeText(context, getString(R.string.nb_max_temp_toast), Toast.LENGTH_SHORT).show();
					}else{
						sendThreshold = new SendThresholdTask();
						// Each tap makes a new cached thread pool and passes the command code as
						// the task's only parameter.
						sendThreshold.executeOnExecutor(Executors
								.newCachedThreadPool(), sharedPreferences.getString("CmdCode", ""));
						// 打开进度框
						waitDialog.show();
					}
					
				}
				
			}
		});
		maxTemp=(EditText)findViewById(R.id.max_threshold_et_temp);
		maxTemp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showUserDialog(true);
			}
		});
		
		minTemp=(EditText)findViewById(R.id.min_threshold_et_temp);
		minTemp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showUserDialog(false);
			}
		});
		
		// The key is the command code followed by CmdValue, e.g. NB02CmdValue, which is the same
		// key onPostExecute writes after a successful send.
		String savedValue=sharedPreferences.getString(sharedPreferences.getString("CmdCode", "")+"CmdValue", "");
		if(!savedValue.equals("")){
			
			String numberStr[] = savedValue.split(",");
			Logger.logDebug("jph_test", "-----温度报警阀值------"+sharedPreferences.getString(sharedPreferences.getString("CmdCode", "")+"CmdValue", ""));
			// 保存的值格式为 "类型,最低温度,最高温度"
			if(numberStr.length>2){
				// With fewer than three parts both limits stay empty, and Submit then rejects
				// them. The stored values carry no unit; the unit is added only to the field text.
				Min_Temp=numberStr[1];
				Max_Temp=numberStr[2];
				
				minTemp.setText(Min_Temp+" ℃");
				maxTemp.setText(Max_Temp+" ℃");
				Logger.logDebug("jph_test", "温度报警阀值设置 "+"numberStr[1]:"+numberStr[1]+",numberStr[2]:"+numberStr[2]);
			}
			
		}
	}
	
	/**
	 * 构造数字列表
	 */
	public List<String> buildTemperatureOptions(){
		// Yields 101 strings from "-50" up to "50": the first loop adds "-50" to "-1" and the
		// second adds "0" to "50", so "0" sits at index 50 and "38" at index 88.
		List<String> templist = new ArrayList<String>();
		
		for (int i = 50; i >0; i--) {
			templist.add("-" + String.valueOf(i));
		}
		for (int i = 0; i <=50; i++) {
			templist.add(String.valueOf(i));
		}
		
		return templist;
	}
	
	
	/**
	 * Builds and shows a two-wheel picker, with values on the left wheel and the unit on the
	 * right, for the high limit when isMax is true and for the low limit otherwise.
	 */
	public void showUserDialog(final boolean isMax){
		LayoutInflater inflater = LayoutInflater.from(NB_TempThreshold.this);
        View view = inflater.inflate(R.layout.nb_select_date_value, null);        
      
        WheelViewStyle style = new WheelViewStyle();
		style.selectedTextColor = Color.parseColor("#0288ce");
		style.selectedTextSize = 20;
		style.textColor = Color.GRAY;
		style.textSize = 16;
		
        final WheelView mainWheelView = (WheelView)view.findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new StringWheelAdapter(NB_TempThreshold.this));
        mainWheelView.setStyle(style);
        mainWheelView.setSkin(Skin.Holo);
        mainWheelView.setWheelSize(5);
        // Rebuilt on every open and used for both the high and the low lookups below.
        listmaxTemp = buildTemperatureOptions();
        
        mainWheelView.setWheelData(listmaxTemp);
        Logger.logDebug("jph_test", "listmaxTemp.size():"+listmaxTemp.size()+"，listminTemp.size():"+listminTemp.size());
        Logger.logDebug("jph_test", "maxValue:"+Max_Temp+",minValue:"+Min_Temp);
        if(isMax){
        	// Finds the index of the current Max_Temp string in the list; for example, "38" gives
        	// 88. No match, or a match at index 0 ("-50"), leaves select at 0, and setSelection is
        	// then not called.
        	int select=0;
        	if(!Max_Temp.isEmpty()){
	        	for(int i=0;i<listmaxTemp.size();i++){
	        		if(listmaxTemp.get(i).equals(Max_Temp)){
	        			select=i;
	        			break;
	        		}
	        	}
        	}
        	if(select!=0){
        		mainWheelView.setSelection(select);
        	}
        }else{
        	 // Same lookup as above, but against Min_Temp.
        	 int select=0;
        	 if(!Min_Temp.isEmpty()){
		        	 for(int i=0;i<listmaxTemp.size();i++){
		        		 if(listmaxTemp.get(i).equals(Min_Temp)){
		        			 select=i;
		        			 break;
		        		 }
		        	 }
        	 }
        	 if(select!=0)
             mainWheelView.setSelection(select);
        }

        final WheelView otherWheelView = (WheelView)view.findViewById(R.id.other_wheelview);
        otherWheelView.setWheelAdapter(new StringWheelAdapter(NB_TempThreshold.this));
        // The unit list holds one entry, so sunit can only become that string.
        listUnits=buildIndicatorLabelList();
        otherWheelView.setWheelData(listUnits);
        otherWheelView.setStyle(style);
        otherWheelView.setSkin(Skin.Holo);
        otherWheelView.setWheelSize(5);

        otherWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int arg0, String string) {
                Logger.logDebug("zhongguo", "mainValues arg2："+arg0+",string:"+string);
                // sunit is appended to the field text on Confirm; it is not part of the sent
                // parameters.
                sunit=string;
                
            }
        });
        
		// The chosen value is remembered as the wheel reports it. Max_Temp or Min_Temp and the
		// EditText text change only on Confirm.
		mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int arg2, String string) {
                Logger.logDebug("zhongguo", "mainValues arg2："+arg2+",string:"+string);
                mString=string;
                
				
			}
		});
        
        AlertDialog.Builder builder = new AlertDialog.Builder(NB_TempThreshold.this);
        if(isMax){
			builder.setTitle(getString(R.string.Health_temp_selsect_Max_axis));
		}else{
			builder.setTitle(getString(R.string.Health_temp_selsect_Min_axis));
		}
        builder.setView(view)
                .setNeutralButton(getString(R.string.app_Cancel), null)
                .setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// mString holds the last value the main wheel reported, in either dialog;
                    	// Cancel leaves both the field and the stored limit unchanged.
                    	if(!mString.isEmpty()){
							if(isMax){
								Max_Temp=mString;
								maxTemp.setText(mString+" "+sunit);
							}else{
								Min_Temp=mString;
								minTemp.setText(mString+" "+sunit);
							}
						}
                    }
                }).create().show();
    }
	
	
	//单位
	public List<String> buildIndicatorLabelList() {
		List<String> list = new ArrayList<String>();
		// The trailing space is kept in the label, so a field built from it reads like "38 ℃ ".
		list.add("℃ ");
		return list;
	}

	/**
	 * 设置界面布局
	 */
	@Override
	public int getLayoutResId() {
		return R.layout.activity_tempe;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}
	
	/**
	 * Rebuilt on each task run; its string becomes sendCommmandModel.Params.
	 */
	public StringBuilder Params;
	
	/**
	 * Sends the limits off the main thread and reports the outcome on the main thread; the caller
	 * passes the command code as params[0].
	 */
	public class SendThresholdTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			// Params become "1,min,max", e.g. "1,-10,38". This is the same layout that initContentViews
			// splits when reading the saved value.
			sendCommmandModel.CmdCode=params[0];
			Params = new StringBuilder();
            Params.append(1 + ",");
            Params.append(Min_Temp + "," + Max_Temp);
            sendCommmandModel.Params = Params.toString();
			
            Logger.logDebug("jiapeihui", "-----sendCommandModel温度报警阀值设置："+"--------:"+sendCommmandModel.toString());
            // 临时初始化发送命令的网络连接
			commandClient = new SendCommandClient();
			return commandClient.fetchSendCommand(sendCommmandModel);
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug("jiapeihui", "-result--"+result);
			// The string NetworkError marks a failed request; any other result is parsed for a
			// status code.
			if (!result.equals("NetworkError")) {

				int statusCode = commandClient.parseStatusCode();
				if (statusCode == AppConstants.statusCodeDefault) {

					// 修改成功
					Toast.makeText(
							context,
							context.getResources()
									.getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					// Saved only on success, so a failed send keeps the previously stored limits
					// for the next visit.
					sharedPreferences.edit().putString(sharedPreferences.getString("CmdCode", "") + "CmdValue", sendCommmandModel.Params).commit();
				} else if( statusCode==AppConstants.statusCode1800 ){
					Toast.makeText(
							context,
							context.getResources()
									.getString(R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				} else if( statusCode==AppConstants.statusCode1801 ){
					Toast.makeText(
							context,
							context.getResources()
									.getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
					
				} else if( statusCode==AppConstants.statusCode1802 ){
					Toast.makeText(
							context,
							context.getResources()
									.getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();
				 }else{
					Toast.makeText(
							context,
							context.getResources()
									.getString(R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				
				Toast.makeText(
						context,
						context.getResources()
								.getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// 销毁进度框
			waitDialog.dismiss();
		}

	}

	
}
