/*
 * Shows a map home screen for a list of tracked devices and keeps the chosen device in shared
 * preferences for the rest of the app. A gallery picks the current device: each selection copies
 * its fields into preferences, redraws one map marker per device and opens an info popup over the
 * chosen one. The Baidu location client supplies the phone's own position as the navigation start
 * point, and the selected device's converted coordinates become the end point. Commands go to the
 * server through an AsyncTask that reads a shared SendCommandModel, with a loading dialog shown
 * until the result arrives. onCreateView must run initViews before the lifecycle callbacks,
 * handlers and listeners that use the map, location client and views.
 */
package com.privovik.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.DeviceListAdapter;
import app.network.request.AddressResolver;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.IconResolver;
import app.util.Logger;
import app.util.ResponseParser;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.GetAddressByLatLngRequestModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.aiday.unuse.HealthActivity_New;
import com.privovik.aiday.unuse.MainDrawerLayoutActivity;
import com.privovik.aiday.unuse.MyAccountInfoMainActivity;
import com.privovik.aiday.unuse.ProductFunctionActivity;
import com.privovik.custom.CircularImage;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("NewApi")
public class HomeMainFragment extends Fragment{
	/**
	 * The hosting activity, set in onCreate and used for resources, toasts, inflating and starting
	 * activities.
	 */
	public Context appContext;
	public SharedPreferences preferences;//本地存储
	public FinalBitmap imageLoader;//初始化FinalBitmap模块 
	//--Map View---
	public MapView mapView = null;
	public BaiduMap baiduMap;
	public LocationClient locationClient = null;
	/**
	 * Registered with locationClient in initViews, so it receives fixes only while that client is
	 * started.
	 */
	public DeviceLocationListener locationListener = new DeviceLocationListener(); // 定位监听器
    /**
     * When true, the next location fix pans the map to the phone and clears the flag. The follow
     * checkbox sets it to true, and onResume sets it to false.
     */
    public boolean firstLocation = true;//标识是否是第一次定位
    public Gallery deviceGallery;
    public DeviceListAdapter deviceAdapter;
	public CheckBox mapTypeCheckBox,locationTypeCheckBox;
	public ImageView mapEnlargeImage,mapNarrowImage,intercomImage,callImage,callOrderImage;
	/**
	 * Zoom level shared by the enlarge and narrow buttons. Each click re-reads the real level from
	 * the map before stepping it, so manual pinch zooms are respected.
	 */
	public float mapZoom;
	//--Map View---
	
	//保存定位点和目标点的经纬度
	public LatLng startPoint,endPoint;
	
	/**
	 * The confirm dialog from showConfirmDialog. Its buttons dismiss whichever instance this field
	 * holds at click time.
	 */
	public PopupWindow popupWindow;
	
	//--Device Information PopuWindow Element----
	public Marker selectedMarker;
	/**
	 * Built by showDevicePopup and anchored at endPoint. The marker click listener shows it again
	 * when infoWindowShown is false.
	 */
	public InfoWindow infoWindow;
	public View popupView;
	public TextView locationTimeText,locationTypeText,nickNameText,locationAddressText;
	public ImageView batteryImage,signalImage,satelliteImage;
	public View topDivider,bottomDivider;
	public LinearLayout navigationLayout,locationLayout,deviceParamsLayout;
	/**
	 * showDevicePopup displays the info window only while this is true. The marker listener flips
	 * it back to true after re-showing a hidden window.
	 */
	public boolean infoWindowShown = true;
	public Dialog loadingDialog;
	public SendCommandClient commandSender;
	public SendCommandModel sendCommand;
	/**
	 * The device list owned by the hosting MainDrawerLayoutActivity. It is read again in
	 * onCreateView, and selectedIndex and marker z-indexes index into it.
	 */
	public List<DeviceListModel> devices;
	/**
	 * Address of the selected device from the reverse-geocode callback. An empty value hides the
	 * address row. It is cleared when a different device is selected or the list becomes empty.
	 */
	public String locationAddress="";
	/**
	 * Gallery position of the current device. It also decides which marker gets the top z-index
	 * and the popup.
	 */
	public Integer selectedIndex = 0;
	public RelativeLayout myAccountLayout,functionLayout,healthLayout;
	public ImageView voiceFlagImage;
	/**
	 * Registered in onCreate through registerVoiceReceiver and unregistered in onDestroy.
	 */
	public VoiceAlarmReceiver batteryReceiver;
	
	public String logTag = "sampleuser";
	/**
	 * Set in onPause only when the client was running, so onResume restarts location only if it
	 * had been active.
	 */
	public Boolean restartLocation =  false;
	/**
	 * A new task is created for each send, because an AsyncTask instance can execute only once.
	 * The loading dialog's cancel listener always cancels the latest one.
	 */
	public CommandSendTask commandTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Logger.logDebug(logTag, "homeMainFragment onCreate------");
		
		appContext = this.getActivity();
		preferences = appContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);//全局配置文件variable
		
		imageLoader = FinalBitmap.create(getActivity());
		imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
		imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		
		commandTask = new CommandSendTask();
		commandSender = new SendCommandClient();
		sendCommand = new SendCommandModel();
		// User id and token are read once here. The device id, model and token are refreshed from
		// preferences before each send.
		sendCommand.UserId = preferences.getInt("UserID", -1);
		sendCommand.Token = preferences.getString("Access_Token", "");
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(appContext, appContext.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true); // 用户可以点击后退关闭 Dialog
		// Backing out of the loading dialog cancels the running task. A cancelled AsyncTask skips
		// onPostExecute, so no result toast follows.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            commandTask.cancel(true);
		        }
		    });
		
		// The host must be a MainDrawerLayoutActivity, or this cast throws ClassCastException.
		devices = ((MainDrawerLayoutActivity)getActivity()).deviceList;
		
		//初始化并注册报警通道
		registerVoiceReceiver();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent. The device list is re-read from the host, and initViews then
		// builds every view plus the map and location client that later callbacks depend on.
		View view = inflater.inflate(R.layout.home_main_fragment_view, null);
		// 获取设备列表
		devices = ((MainDrawerLayoutActivity)getActivity()).deviceList;
		MainDrawerLayoutActivity activity = (MainDrawerLayoutActivity) getActivity();
		
		
		// 查找到各个控件，并设置属性
		initViews(view);

		Logger.logDebug(logTag, "homeMainFragment onCreateView------");

		return view;
	}
	
	/**
	 * Stops location, unregisters the alarm receiver, turns off the location layer and destroys
	 * the map. Nulling mapView makes DeviceLocationListener ignore any fix that arrives
	 * afterwards.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		
		if(batteryReceiver != null)
		{
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(batteryReceiver);
		}
		
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	@Override
	public void onPause() {
	    super.onPause();
	    //关闭APP后重新打开APP显示当前点
	    Logger.logDebug(logTag, "-isStarted----"+locationClient.isStarted());
	    // Location is stopped while paused, and restartLocation remembers to start it again in
	    // onResume.
	    if (locationClient.isStarted()) {
	    	locationClient.stop();
	    	restartLocation = true;
		}
	    
	    mapView.onPause();
	}
	@Override
	public void onResume() {
		// firstLocation is cleared before any restart, so resuming does not pan the map to the
		// phone again.
		Logger.logDebug(logTag, "homeMainFragment onResume。。。"+locationClient.isStarted()+ ",isRestartLoc:"+restartLocation);
		//关闭APP后重新打开APP显示当前点
	    firstLocation = false;
	    //关闭APP后重新打开APP显示当前点
	    if (restartLocation) {
	    	Logger.logDebug(logTag, "--isStarted--"+locationClient.isStarted());
	    	locationClient.start();
	    	restartLocation = false;
		}
	    
		super.onResume();
		mapView.onResume();
	}
	@Override
	public void onStart() {
		Logger.logDebug(logTag, "homeMainFragment onStart------");
		
		// Forwards resume to the map view when the fragment starts, as well as in onResume.
		mapView.onResume();
		super.onStart();
	}
	
	
	/*
	 *	刷新设备位置信息
	 */
	public void sendQueryCommand()
	{
		// Device id, model and token come from preferences, which gallery selection keeps up to
		// date, so the command targets the currently selected device.
		sendCommand.DeviceId = preferences.getInt("DeviceID", -1);
		sendCommand.DeviceModel = preferences.getString("TypeValue", "");
		sendCommand.Token = preferences.getString("Access_Token", "");

		commandTask = new CommandSendTask();
		// The two task arguments are the command code and an empty parameter string. The dialog
		// shows until onPostExecute or a cancel closes it.
		commandTask.executeOnExecutor(Executors.newCachedThreadPool(), "0039","");
		loadingDialog.show();
	}
	
	/*
	 * 发送指令到设备
	 */
	public class CommandSendTask extends AsyncTask<String, Integer, String> {

		/**
		 * Runs off the main thread. It writes the code and parameters into the shared sendCommand
		 * model and returns the raw server response from a new client.
		 */
		@Override
		public String doInBackground(String... params) {
			
			sendCommand.CmdCode = params[0];
			sendCommand.Params = params[1];
			commandSender = new SendCommandClient();
			// onPostExecute reads the status code from commandSender, so it parses this same
			// client instance.
			return commandSender.fetchSendCommand(sendCommand);
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug(logTag, "下发指令到设备 onPostExecute:"+result);
			if (!result.equals("NetworkError")) {
				int statusCode = commandSender.parseStatusCode();

				if (statusCode == AppConstants.statusCodeDefault) {
					Toast.makeText(
							appContext,
							appContext.getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
				}
				else if (statusCode == AppConstants.statusCode1800) {
					Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				}
				else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
				}

				else if (statusCode == AppConstants.statusCode1802) {

					Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();

				}
				else if (statusCode == AppConstants.statusCode2200) {
					
					// For this status the dialog closes first, then a confirm dialog of type
					// "MainPhone" offers to open CommandListActivity.
					loadingDialog.dismiss();
					
					showConfirmDialog(getResources().getString(R.string.HomeMainFragment_MainPhone_Null),"MainPhone");
				}
				else {
					Toast.makeText(appContext,
							appContext.getResources().getString(R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(appContext, appContext.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// Reached on every path, so the loading dialog never stays open after a result.
			loadingDialog.dismiss();
		}
	}
	
	/*
	 *	showDevicePopup 用户显示设备信息
	 */
	public void showDevicePopup()
	{
		// The popup view is rebuilt on every call, with fresh listeners and text for the device at
		// selectedIndex.
		if (popupView != null) {
			popupView = null;
		}
		
		popupView = LayoutInflater.from(getActivity()).inflate(R.layout.car_information_popuwindow_view, null);
		
		locationTimeText = (TextView) popupView.findViewById(R.id.LocationTime_TextView);
		locationTypeText = (TextView) popupView.findViewById(R.id.LocationType_TextView);
		nickNameText = (TextView) popupView.findViewById(R.id.NickName_TextView);
		locationAddressText = (TextView) popupView.findViewById(R.id.LocationAddress_TextView);
		
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.logInfo(logTag, "CarInformationPopupWindow");
			}
		});
		//导航
		navigationLayout = (LinearLayout)popupView.findViewById(R.id.Navigation_LinearLayout);
		navigationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.logInfo(logTag, "点击执行导航");
				startNavigation();
			}
		});
		
		// Keeps the first 16 characters of the formatted time. A formatted string shorter than 16
		// characters makes subSequence throw.
		locationTimeText.setText(new AppUtils().formatTime(devices.get(selectedIndex).DeviceUtcTime).subSequence(0, 16));
		locationTypeText.setText(appContext.getString(new IconResolver().locationTypeLabel(devices.get(selectedIndex).PositionType)));
		nickNameText.setText(devices.get(selectedIndex).NickName);
		//电池信号定位
		batteryImage.setImageResource(new IconResolver().batteryIcon(devices.get(selectedIndex).Battery));
		signalImage.setImageResource(new IconResolver().signalIcon(devices.get(selectedIndex).Signal));		
		satelliteImage.setImageResource(new IconResolver().satelliteIcon(devices.get(selectedIndex).Satellite));
		
		locationLayout = (LinearLayout)popupView.findViewById(R.id.location_LinearLayout);
		locationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendQueryCommand();
			}
		});
		
		// HomeFx is a comma-separated list of function codes. The entry "100" shows the refresh
		// row, and the loop stops at the first match. Otherwise the row keeps its inflated
		// visibility.
		String [] homeFx = devices.get(selectedIndex).HomeFx.split(",");
		for (int i = 0; i < homeFx.length; i++) {
			if (homeFx[i].equals("100")) {//100功能为位置刷新
				locationLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		// An empty address hides the row, for example while the reverse-geocode request is still
		// pending.
		if (locationAddress.equals("")) {
			locationAddressText.setVisibility(View.GONE);
		}
		else {
			locationAddressText.setVisibility(View.VISIBLE);
			locationAddressText.setText(locationAddress);
		}
		
		// DeviceParams is the comma-separated parameter list that gallery selection stored for the
		// current device.
		String [] deviceParams = preferences.getString("DeviceParams", "").split(",");
		
		// Every optional indicator is reset to hidden and the call image to visible, so icons
		// enabled for a previous device do not carry over.
		deviceParamsLayout.setVisibility(View.GONE);
		
		batteryImage.setVisibility(View.GONE);
		signalImage.setVisibility(View.GONE);		
		satelliteImage.setVisibility(View.GONE);
		topDivider.setVisibility(View.GONE);
		bottomDivider.setVisibility(View.GONE);
		callImage.setVisibility(View.VISIBLE);
		
		if(!preferences.getString("DeviceParams", "").equals(""))
		{
			deviceParamsLayout.setVisibility(View.VISIBLE);
			
			int size = 0;
			
			// At most the first four entries are examined. For "201,202,203,204,205", the trailing
			// 205 is ignored.
			if (deviceParams.length > 4) {
				size = 4;
			}
			else {
				size = deviceParams.length;
			}
			
			for (int i = 0; i < size; i++) {
				Logger.logDebug(logTag, i+"------"+deviceParams[i]+",size:"+size);
				
				// Each entry must parse as an integer, or Integer.valueOf throws
				// NumberFormatException. Codes 201 to 203 reveal their icons, and 204 hides the
				// call image while keeping its space.
				switch (Integer.valueOf(deviceParams[i])) {
				case 201:
					batteryImage.setVisibility(View.VISIBLE);
					break;
				case 202:
					signalImage.setVisibility(View.VISIBLE);
					break;
				case 203:
					satelliteImage.setVisibility(View.VISIBLE);
					break;
				case 204:
					
					if (callImage.getVisibility() == View.VISIBLE) {
						callImage.setVisibility(View.INVISIBLE);
					}
					
					break;
				default:
					break;
				}
			}
			
			topDivider.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
		}
		else {
			// With no stored parameters, the parameter bar becomes invisible but still takes up
			// its space.
			deviceParamsLayout.setVisibility(View.INVISIBLE);
		}
		Drawable myMarker = null;
		
		try {
			myMarker = getResources().getDrawable(
				R.drawable.device_location_offline_bg);
		} catch (Exception e) {
			
		}
		
		// The window is anchored at endPoint and raised by the marker background's height, so it
		// sits above the device marker rather than over it.
		infoWindow = new InfoWindow(popupView, endPoint,
				-myMarker.getIntrinsicHeight());
		
		if (infoWindowShown) {
			
			baiduMap.showInfoWindow(infoWindow);
		}
	}
	
	/****************************导航部分******************************/
	public final void startNavigation()
	{
		// With no phone fix yet, startPoint is null and only a hint toast appears.
		try {

			if (startPoint == null) {

				Toast.makeText(appContext, getText(R.string.main_navi_nostart_hint),
						Toast.LENGTH_SHORT).show();

			} else {

				NaviParaOption para = new NaviParaOption();
				para.startPoint(startPoint);
				para.startName(appContext.getString(R.string.Navigation_Start));
				para.endPoint(endPoint);
				para.endName(appContext.getString(R.string.Navigation_End));

				// 已安装百度地图客户端时用客户端导航，否则用网页导航
				File file = new File("/data/data/com.baidu.BaiduMap");

				// The map app's data directory decides the route: app navigation when it exists,
				// web navigation otherwise.
				if (file.exists()) {
					BaiduMapNavigation.openBaiduMapNavi(para,
							getActivity());
				} else {
					BaiduMapNavigation.openWebBaiduMapNavi(para,
							getActivity());
				}
			}

		} catch (Exception e) {
			// Any failure from the navigation calls is only logged.
			Logger.logInfo(logTag, e.toString());
		}
	}
	
	/**
	 * 
	 * 移动地图到指定的经纬度
	 * 
	 */
	public final void animateToPoint(LatLng latLng) {

		// 移动地图到指定的经纬度，不改变缩放大小
		MapStatusUpdate map = MapStatusUpdateFactory.newLatLng(latLng);
		// Pans to the point with an animation and keeps the current zoom level.
		baiduMap.animateMapStatus(map);
	}
	
	/**
	 * 定位监听器
	 */
	public class DeviceLocationListener extends BDAbstractLocationListener {
		/**
		 * Each fix updates the location layer with its radius as accuracy and a fixed direction of
		 * 100. It is also stored as the navigation start point.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			Logger.logDebug(logTag, "-------MyLocationListenner-------"+location.getLatitude() + "|" + location.getLongitude());
			Logger.logDebug(logTag, "isFirstLoc:"+firstLocation+","+location.getLocType());
			// map view 销毁后不在处理新接收的位置，页面销毁后这个监听作用不为空异常
			if (location == null || null == mapView)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// After recording the fix, the map pans to it only when firstLocation is set.
			baiduMap.setMyLocationData(locData);
			// 保存当前位置作为导航起点
			startPoint = new LatLng(location.getLatitude(), location.getLongitude());
			if (firstLocation) {
				
				firstLocation = false;
				// 移动地图视角到指定的经纬度，不改变缩放大小
				MapStatusUpdate map = MapStatusUpdateFactory.newLatLng(startPoint);
				baiduMap.animateMapStatus(map);
			}

		}
	}
	 
	/*
	 * 刷新设备列表数据源
	 */
	
	public void refreshDeviceList()
	{
		// With devices present, a new adapter is installed and the stored DeviceID is looked up.
		// That device is selected if found, otherwise the first one. With an empty list, all
		// markers are cleared, every stored device key is reset to its default, the address is
		// cleared and the voice flag is hidden.
		if(devices.size()>0)
		{
			deviceAdapter = new DeviceListAdapter(appContext, devices);
			deviceGallery.setAdapter(deviceAdapter);
			deviceAdapter.setDevices(devices);
			
			int selectPostion = -1;
			//当前选中设备消失
			for(int i=0;i<devices.size();i++)
			{
				// Matching is by device Id against the stored DeviceID, which is -1 when nothing
				// has been stored.
				if(devices.get(i).Id == preferences.getInt("DeviceID", -1))
				{
					selectPostion = i;
					break;
				}
			}
			
			// A value of -1 means the stored device is no longer in the list, so selection falls
			// back to position 0.
			if(selectPostion == -1)
			{
				selectedIndex = 0;
				
				deviceGallery.setSelection(0);
			}
			else {
				selectedIndex = selectPostion;
				
				deviceGallery.setSelection(selectPostion);
			}
		}
		else {
			//车辆没有数据，清空百度地图标注，等待新的车辆推送
			baiduMap.clear();
			//清除用户设置
			preferences.edit()
			.putInt("DeviceID", -1)
			.putInt("Status", -1)
			.putInt("PositionType", -1)
			.putString("NickName", "")
			.putString("Name", "")
			.putString("IMEI", "")
			.putString("HeadImage", "")
			.putString("Battery", "")
			.putString("Signal", "")
			.putString("Satellite", "")
			.putString("Latitude", "0.0")
			.putString("Longitude", "0.0")
			.putBoolean("IsShared", true)
			.putInt("UserGroupId", -1)
			.putInt("NewVoiceCount", 0)
			.putString("TypeValue", "")
			.putString("HomeFx", "")
			.putString("SIM", "")
			.putString("DeviceParams", "")
			.putString("MainPhone", "")
			.putString("SaleServiceName", "")
			.putString("SaleServiceInfo", "")
			.putString("SaleServicePhone", "")
			.putBoolean("QuickListen", false)
			.putBoolean("Period", false)
			.putString("AlarmType", "")
			.putInt("Maximum", 0)
			.putBoolean("IsNeedSwitch", true)
			
			.putBoolean("Step", false)
			.putBoolean("Sleep", false)
			.putBoolean("HeartRate", false)
			.putBoolean("BloodPressure", false)
			.putBoolean("BloodSugar", false)
			.putBoolean("Temperature", false)
			
			.putBoolean("IsMonitor", false)
			.commit();
			
			//清空地址信息
			locationAddress= "";
			//消除未读消息标识
			setNewVoiceCount(0);
			
		}
	}
	
	/**
	 * 监听报警推送
	 */
	public class VoiceAlarmReceiver extends BroadcastReceiver{

		/**
		 * Both actions come only through LocalBroadcastManager. The MESSAGE extra is only logged.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			
			if(action.equals("com.ShutdownAlarm.comming"))
			{
				String battery = intent.getStringExtra("MESSAGE");
				Logger.logDebug(logTag, "battery:"+battery);
				// Message 1 stands for the shutdown alarm and message 2 for the low-battery alarm.
				// The handler turns each into a battery icon.
				batteryHandler.sendEmptyMessage(1);
			}
			else if(action.equals("com.lowBattery.comming"))
			{
				String battery = intent.getStringExtra("MESSAGE");
				Logger.logDebug(logTag, "battery:"+battery);
				batteryHandler.sendEmptyMessage(2);
			}
		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the fragment, and batteryImage is updated there.
	 */
	public Handler batteryHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);


			// Message 1 shows the main_electricity_0 icon and message 2 shows main_electricity_1.
			// Any other code is ignored.
			switch (msg.what) {
				case 1:
					Logger.logDebug(logTag, "main_electricity_0:");
					batteryImage.setImageResource(R.drawable.main_electricity_0);
				break;
				
				case 2:
					Logger.logDebug(logTag, "main_electricity_1:");
					batteryImage.setImageResource(R.drawable.main_electricity_1);
				break;
				default:
				break;
			}
		}
	};
	
	/**
	 * Listens for the two alarm actions on the app-local broadcast bus, not for system broadcasts.
	 */
	public void registerVoiceReceiver()
	{
		IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.ShutdownAlarm.comming");
		filter.addAction("com.lowBattery.comming");
		
		batteryReceiver = new VoiceAlarmReceiver();
		LocalBroadcastManager.getInstance(appContext).registerReceiver(batteryReceiver, filter);
	}
	
	
	/**
	 * 设置语音拨号标记是否显示
	 * @param newVoiceCount
	 */
	public void setNewVoiceCount(int newVoiceCount)
	{
		Logger.logDebug(logTag, "setNewVoiceCount NewVoiceCount="+newVoiceCount);
		
		// Any count above zero shows the flag. Zero or a negative count makes it invisible but
		// keeps its layout space.
		if(newVoiceCount > 0)
		{
			voiceFlagImage.setVisibility(View.VISIBLE);
		}
		else {
			voiceFlagImage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 确定对话框
	 * @param message
	 * @param type
	 */
	@SuppressLint("WrongConstant")
	public void showConfirmDialog(String message,final String type){
		// Builds a centered popup showing the message. Cancel always dismisses it, and confirm
		// acts according to the type string.
		LayoutInflater mLayoutInflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);

		TextView titleText = (TextView) view
				.findViewById(R.id.DialogTitle_TextView);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(message);
		
		TextView cancelText = (TextView) view.findViewById(R.id.Cancel_TextView);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		TextView confirmText = (TextView) view.findViewById(R.id.Confirm_TextView);
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// For "SIM", the mark "ProductFunction" is stored before DeviceInformationActivity
				// opens. For "MainPhone", CommandListActivity opens. Any other type leaves the
				// popup open.
				if (type.equals("SIM")) {
					
					preferences
							.edit()
							.putString("DeviceInformationFormMark",
									"ProductFunction")
							.commit();
							
					AppUtils.startActivity(appContext, DeviceInformationActivity.class);
					popupWindow.dismiss();
				}
				else {
					if (type.equals("MainPhone")) {
						AppUtils.startActivity(appContext, CommandListActivity.class);
						popupWindow.dismiss();
						
					}
				}
			}
		});

		// The popup is focusable. Its background drawable, together with outside touches being
		// enabled, lets a touch outside the popup close it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// callOrderImage only supplies the window to attach to. The popup itself is centered on
		// screen.
		popupWindow.showAtLocation(callOrderImage, Gravity.CENTER, 0, 0);
		
		// The extra update call is skipped only on API level 24.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.N) {
	        popupWindow.update();
	    }
	}
	
	//刷新所有标注
	public void refreshMarkers()
	{
		// Clears every overlay, including the info window, then adds one marker per device in list
		// order.
		baiduMap.clear();
		for(int i=0;i<devices.size();i++)
		{
			double latitude = 0;
			double longitude = 0;
			
			try {
				// If parsing fails, the value stays at 0. A bad longitude after a good latitude
				// keeps the parsed latitude with a longitude of 0.
				latitude = Double.parseDouble(devices.get(i).OLat);
				longitude = Double.parseDouble(devices.get(i).OLng);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The stored coordinates are treated as GPS coordinates and converted to the map's
			// coordinate system before the marker is placed.
			LatLng latLng = new LatLng(latitude, longitude);
			
			//GPS坐标转换为百度坐标
			CoordinateConverter converter  = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(latLng);
			LatLng desLatLng = converter.convert();

			View carMarker = LayoutInflater.from(appContext).inflate(R.layout.home_location_view,null);
			
			RelativeLayout layoutRelativeLayout = (RelativeLayout) carMarker.findViewById(R.id.location_image_RelativeLayout);
			
			// A device is offline unless Status is 1 or 2. An online device's PositionType 1, 2 or
			// 3 picks the online, LBS or WiFi background, and any other type keeps the offline
			// one.
			int background = R.drawable.device_location_offline_bg;
			if(devices.get(i).Status == 1 || devices.get(i).Status == 2)
			{
				if(devices.get(i).PositionType==1)
				{
					background = R.drawable.device_location_online_bg;
				}
				else if(devices.get(i).PositionType==2)
				{
					background = R.drawable.device_location_lbs_bg;
				}
				else if(devices.get(i).PositionType==3)
				{
					background = R.drawable.device_location_wifi_bg;
				}
			}
			layoutRelativeLayout.setBackgroundResource(background);
			
			CircularImage circularImage = (CircularImage)carMarker.findViewById(R.id.location_image);
			imageLoader.display(circularImage, devices.get(i).Avatar);
			
			// The whole inflated marker layout, frame plus avatar, is rendered into the marker's
			// bitmap.
			BitmapDescriptor currentBd = BitmapDescriptorFactory.fromView(carMarker);
			
			MarkerOptions options = new MarkerOptions().position(desLatLng)
					.icon(currentBd);
			
			selectedMarker = (Marker) baiduMap.addOverlay(options);
			// The z-index equals the list position so the marker click listener can map a marker
			// back to its device. With 3 devices the indexes are 0, 1 and 2, and the selected
			// marker is raised to 4 to draw on top.
			selectedMarker.setZIndex(i);
			
			if(i==selectedIndex)
			{
				selectedMarker.setZIndex(devices.size()+1);
				AddressResolver addressResolver = new AddressResolver(appContext);
				GetAddressByLatLngRequestModel request = new GetAddressByLatLngRequestModel();
				request.Lat = devices.get(selectedIndex).OLat;
				request.Lng = devices.get(selectedIndex).OLng;
				request.Token = preferences.getString("Access_Token", "");
				request.Language = new AppUtils().getLanguage();
				
				// The address lookup runs asynchronously. Its callback stores the address and
				// rebuilds the popup, and any exception from that rebuild is dropped.
				addressResolver.resolve(request, new AddressResolver.ResultCallback() {
					@Override
					public void onResult(String result) {
						
						locationAddress = new ResponseParser().getAddress(result);
						Logger.logDebug(logTag, "LocationAddress:"+locationAddress);
						try {
							showDevicePopup();
						} catch (Exception ex) {
							
						}
					}
				});
				
				// endPoint must be set before showDevicePopup, because the info window anchors
				// there. The popup first appears with the current address, which is empty after a
				// device change.
				endPoint = desLatLng; 
				showDevicePopup();
				// The map pans to the device only when follow-my-location mode is off, so the two
				// modes do not fight over the view.
				if(!locationTypeCheckBox.isChecked())
				{
					animateToPoint(endPoint);
				}
			}
		}
	}
	
	/*
	 * initViews 初始化各个控件并设置属性等
	 */
	public void initViews(View view) {

		//myAccountRelativeLayout
		myAccountLayout = (RelativeLayout) view.findViewById(R.id.myaccount_RelativeLayout);
		// The account, function and health tiles each only open their activity.
		myAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				AppUtils.startActivity(appContext, MyAccountInfoMainActivity.class);
			}
		});
		//功能
		functionLayout = (RelativeLayout) view.findViewById(R.id.Function_RelativeLayout);
		functionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				AppUtils.startActivity(appContext, ProductFunctionActivity.class);
			}
		});
		//健康
		healthLayout = (RelativeLayout) view.findViewById(R.id.Health_RelativeLayout);
		healthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				AppUtils.startActivity(appContext, HealthActivity_New.class);
			}
		});
		
		//广播
		intercomImage = (ImageView)view.findViewById(R.id.iv_small_chat);
		intercomImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// PushIMEI is cleared before opening the intercom screen.
				preferences.edit()
							.putString("PushIMEI", "")
							.commit();
				AppUtils.startActivity(appContext, RecordingIntercomActivity.class);
			}
		});

		// -------百度地图部分----------
		mapView = (MapView)view.findViewById(R.id.bmapView);
        // Built-in zoom controls are hidden, and the enlarge and narrow buttons replace them.
        mapView.showZoomControls(false);
        
        baiduMap = mapView.getMap();
        
        //设置地图缩放等级
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
        // Starts the map at zoom 14.
        baiduMap.animateMapStatus(mapStatusUpdate);
        
        // The cast drops the fraction, so a level of 14.7 would be stored as 14. Each zoom button
        // click re-reads the real level anyway.
        mapZoom = (int) baiduMap.getMapStatus().zoom;
       
        
		
		// A click first re-shows a hidden info window. The marker's z-index becomes the new
		// selectedIndex, except for z-index devices.size()+1, which marks the already selected
		// device. The gallery is then moved to that position.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				//判断点击了INFO窗口是否隐藏
				if(!infoWindowShown)
				{
					baiduMap.showInfoWindow(infoWindow);
					
					infoWindowShown = !infoWindowShown;
				}
				
				Logger.logDebug(logTag, "OnMarkerClick"+marker.getZIndex());
				
				if(marker.getZIndex()!=devices.size()+1)
				{
					selectedIndex = marker.getZIndex();
				}
				
				deviceGallery.setSelection(selectedIndex);
				
				return false;
			}
		});
		// 定位初始化
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests bd09ll coordinates to match the map, with GPS on and a fix every 30000 ms, that
		// is every 30 seconds.
		option.setScanSpan(30000); // 设置定位间隔（毫秒）
		option.setIsNeedAddress(true); // 需要地址信息
		option.setNeedDeviceDirect(true); // 需要设备方向
		// 设置 LocationClientOption
		locationClient.setLocOption(option);
		
		//语音拨号提醒
		voiceFlagImage = (ImageView)view.findViewById(R.id.iv_voice_flag);
		
		
		
		deviceParamsLayout = (LinearLayout) view.findViewById(R.id.DeviceParams_LinearLayout);
		batteryImage = (ImageView) view.findViewById(R.id.Battery_ImageView);
		signalImage = (ImageView) view.findViewById(R.id.Signal_ImageView);		
		satelliteImage = (ImageView) view.findViewById(R.id.Satellite_ImageView);
		topDivider = view.findViewById(R.id.View1);
		bottomDivider = view.findViewById(R.id.View2);
		
		// 设备Adapter控件
		deviceGallery = (Gallery) view.findViewById(R.id.Device_Gallery);
		// With fling callbacks off, selection fires once the gallery settles, not for every item
		// passed during a fling.
		deviceGallery.setCallbackDuringFling(false);
		deviceAdapter = new DeviceListAdapter(appContext, devices);
		deviceGallery.setAdapter(deviceAdapter);
		deviceGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Marks the adapter position and updates the voice flag. It then stores every field of
			// the chosen device in preferences, updates the intercom icon and title, and redraws
			// the markers.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				deviceAdapter.setSelectedPosition(position);
				
				// The address is cleared only when the selection moves to a different device.
				// Re-selecting the same one keeps it.
				if(selectedIndex != position)
				{
					//清空车辆信息
					locationAddress = "";
				}
				
				MainDrawerLayoutActivity activity = (MainDrawerLayoutActivity) getActivity();
				//语音拨号设置未读取消息
				setNewVoiceCount(devices.get(position).NewVoiceCount);
				
				// selectedIndex must change before refreshMarkers, which raises and describes the
				// marker at that index. Each device needs non-null FenceConfig and HealthConfig
				// for the writes below.
				selectedIndex = position;

				// 保存当前选中设备信息
				preferences.edit()
						.putInt("DeviceID",devices.get(position).Id)
						.putInt("Status",devices.get(position).Status)
						.putInt("PositionType",	devices.get(position).PositionType)
						.putString("NickName", devices.get(position).NickName)
						.putString("Name", devices.get(position).Name)
						.putString("IMEI",devices.get(position).SerialNumber)
						.putString("HeadImage",devices.get(position).Avatar)
						.putString("Battery", devices.get(position).Battery)
						.putString("Signal", devices.get(position).Signal)
						.putString("Satellite",devices.get(position).Satellite + "")
						.putString("Latitude", devices.get(position).Latitude)
						.putString("Longitude", devices.get(position).Longitude)
						.putBoolean("IsShared", devices.get(position).IsShared)
						.putInt("UserGroupId", devices.get(position).UserGroupId)
						.putInt("NewVoiceCount", devices.get(position).NewVoiceCount)
						.putString("TypeValue", devices.get(position).TypeValue)
						.putString("HomeFx", devices.get(position).HomeFx)
						.putString("DeviceParams", devices.get(position).DeviceParams)
						.putString("SIM", devices.get(position).Sim)
						.putString("MainPhone", devices.get(position).MainPhone)
						.putString("SaleServiceName", devices.get(position).SaleServiceName)
						.putString("SaleServiceInfo", devices.get(position).SaleServiceInfo)
						.putString("SaleServicePhone", devices.get(position).SaleServicePhone)
						.putBoolean("QuickListen", devices.get(position).QuickListen)
				
						.putBoolean("Period", devices.get(position).FenceConfig.Period)
						.putString( "AlarmType", devices.get(position).FenceConfig.AlarmType )
						.putInt( "Maximum", devices.get(position).FenceConfig.Maximum )
						.putBoolean("IsNeedSwitch", devices.get(position).FenceConfig.IsNeedSwitch)
				
						.putBoolean("Step", devices.get(position).HealthConfig.Step)
						.putBoolean("Sleep", devices.get(position).HealthConfig.Sleep)
						.putBoolean("HeartRate", devices.get(position).HealthConfig.HeartRate)
						.putBoolean("BloodPressure", devices.get(position).HealthConfig.BloodPressure)
						.putBoolean("BloodSugar", devices.get(position).HealthConfig.BloodSugar)
						.putBoolean("Temperature", devices.get(position).HealthConfig.Temperature)
						.putBoolean("IsMonitor", devices.get(position).IsMonitor)
						.apply();
						
				
				//广播是否显示
				if (activity.isFunctionEnabled(102)) {
					// The intercom icon follows the host activity's check for function 102.
					intercomImage.setVisibility(View.VISIBLE);
				}
				else {
					intercomImage.setVisibility(View.GONE);
				}
				
				String nickName = devices.get(position).NickName;
				String IMEI = devices.get(position).Name;

				// The title falls back to the device Name when NickName is empty or null.
				if (TextUtils.isEmpty(nickName)) {
					activity.setCenterTitle(IMEI);
				} else {
					activity.setCenterTitle(nickName);
				}
				
				//刷新设备标注
				refreshMarkers();
				
				// The call-order button shows only for devices with IsMonitor set, and stays
				// invisible rather than gone otherwise.
				if(devices.get(selectedIndex).IsMonitor)
				{
					callOrderImage.setVisibility(View.VISIBLE);
				}
				else {
					callOrderImage.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		mapEnlargeImage = (ImageView)view.findViewById(R.id.Map_Enlarge_Image);
		mapEnlargeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The zoom must exactly equal the map's maximum for the limit toast. Otherwise the
				// level rises by one, so 14 becomes 15.
				mapZoom = baiduMap.getMapStatus().zoom;
				
		        if(mapZoom==baiduMap.getMaxZoomLevel())
		        {
		        	Toast.makeText(getActivity(), getActivity().getString(R.string.app_map_zoom_max), Toast.LENGTH_SHORT).show();
		        }
		        else
		        {
		        	mapZoom = mapZoom+1;
		        	
		        	//设置地图缩放等级
		            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(mapZoom);
		            baiduMap.animateMapStatus(mapStatusUpdate);
		        }
			}
		});
		mapNarrowImage = (ImageView)view.findViewById(R.id.Map_Narrow_Image);
		mapNarrowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapZoom = baiduMap.getMapStatus().zoom;
		        // The mirror of the enlarge button: exactly the minimum shows a toast, otherwise
		        // the level drops by one.
		        if(mapZoom==baiduMap.getMinZoomLevel())
		        {
		        	Toast.makeText(getActivity(), getActivity().getString(R.string.app_map_zoom_min), Toast.LENGTH_SHORT).show();
		        }
		        else
		        {
		        	mapZoom = mapZoom-1;
		        	
		        	//设置地图缩放等级
		            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(mapZoom);
		            baiduMap.animateMapStatus(mapStatusUpdate);
		        }
			}
		});
		
		//拨打设备电话
		callImage = (ImageView)view.findViewById(R.id.Call_Image);
		callImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// With no stored SIM, a "SIM" confirm dialog offers to open the device information
				// screen instead of calling.
				if(preferences.getString("SIM", "").equals(""))
				{
					showConfirmDialog(getResources().getString(R.string.HomeMainFragment_SIM_Null),"SIM");
				}
				else {
					try 
					{
						// Tries a direct call first. If that throws, for example without call
						// permission, the dialer is opened with the number. If that also fails,
						// the exception text is toasted.
						Intent intent = new Intent(
								Intent.ACTION_CALL, 
								Uri.parse("tel:"+preferences.getString("SIM", ""))
						);       
						startActivity(intent);
						
					} catch(Exception e) {
						Logger.logInfo(logTag, e.toString());
						try {
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+preferences.getString("SIM", ""))));
						} catch (Exception ex) {
							Toast.makeText(appContext, ex.toString(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
		callOrderImage = (ImageView)view.findViewById(R.id.CallOrder_Image);
		callOrderImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shared users cannot send this command. Otherwise the device id, model and user
				// id are refreshed from preferences, and the command is sent like sendQueryCommand
				// with its own code.
				if(preferences.getBoolean("IsShared", false))
				{
					//如果是共享用户则不能发送监听指令
					Toast.makeText(appContext, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
				}
				else {
					sendCommand.DeviceId = preferences.getInt("DeviceID", -1);
					sendCommand.DeviceModel = preferences.getString("TypeValue", "");
					sendCommand.UserId =  preferences.getInt("UserID", -1);

					commandTask = new CommandSendTask();
					commandTask.executeOnExecutor(Executors.newCachedThreadPool(), "0072","");
					loadingDialog.show();
				}
			}
		});
		
		mapTypeCheckBox = (CheckBox)view.findViewById(R.id.Map_Type_CheckBox);
		mapTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Checked switches to satellite tiles, unchecked back to the normal map.
				if (isChecked) {
					//切换为卫星地图
					baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE); 
				}
					else {
					//切换为正常地图
					baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); 
				}
			}
		});
		
		locationTypeCheckBox = (CheckBox)view.findViewById(R.id.Location_Type_CheckBox);
		locationTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Checking sets firstLocation so the next fix pans to the phone, starts the client
				// if needed and shows the location layer in following mode. Unchecking stops
				// location, hides the layer and pans back to the selected device when the list is
				// not empty.
				if (isChecked) {
					//切换跟随位置模式
					firstLocation = true;
					Logger.logDebug(logTag,  "mLocClient.isStarted():"+locationClient.isStarted());
			    	
			    	if (!locationClient.isStarted()) {
			    		locationClient.start();
			    	}
					
					//打开定位图层
					baiduMap.setMyLocationEnabled(true);
					baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
					
				}
					else {
					
					if (locationClient.isStarted()) {
						
						locationClient.stop();
					}
					
					baiduMap.setMyLocationEnabled(false);
					
					if (devices.size() > 0 ) {
						animateToPoint(endPoint);	
					}
					
				}
			}
		});
	}
}
