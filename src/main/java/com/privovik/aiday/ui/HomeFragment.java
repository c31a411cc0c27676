/*
 * Shows tracked devices on a map screen, with a device gallery under the map and a device list for
 * the side menu. onResume posts message 3 to the handler. That message either reuses the
 * activity's cached device list or starts GroupListTask, and a successful group result starts
 * DeviceListTask, whose result goes to updateDeviceList. Selecting a gallery item copies that
 * device's fields into shared preferences and calls refreshMarkers, which redraws the markers and
 * the info window. The call, command and info-window code read the selected device back from those
 * preferences, so the gallery selection must run before them. Broadcasts from TimeIntervalService
 * trigger periodic refreshes, and battery broadcasts switch the battery icon through the handler.
 */
package com.privovik.aiday.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.app.adapter.DeviceGalleryAdapter;
import core.app.api.AddressGeocoder;
import core.app.api.DeviceListApi;
import core.app.api.CommandApi;
import core.app.api.GroupListApi;
import core.app.util.AppUtils;
import core.app.util.DataHelper;
import core.app.util.Logger;
import core.app.util.ResultCode;
import core.app.util.SignalIconMapper;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.Model.GetAddressByLatLngRequestModel;
import com.privovik.Model.GroupListModel;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Util.CircularImage;
import com.privovik.Util.TimeIntervalService;
import com.privovik.aiday.CommandListActivity;
import com.privovik.aiday.DeviceInformationActivity;
import com.privovik.aiday.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.MainActivity;
import com.privovik.aiday.R;
import com.privovik.aiday.RecordingIntercomActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class HomeFragment extends Fragment {
    /**
     * Registered with the location client in initViews; it stops acting on fixes once onDestroy
     * sets mapView to null.
     */
    public MyLocationListener locationListener = new MyLocationListener();

    public MapView mapView;
    public BaiduMap baiduMap;
    public LocationClient locationClient;
    /**
     * When true, the next location fix recenters the map on the phone and sets this back to false,
     * so it recenters only once. The location checkbox sets it to true and onResume sets it to
     * false.
     */
    public boolean followLocation = true;
    /**
     * Holds the zoom last read from the map status; the zoom buttons read it again before each
     * step.
     */
    public float zoomLevel;
    public CheckBox locationTypeCheckBox, mapTypeCheckBox;
    public DeviceGalleryAdapter galleryAdapter;
    public ImageView voiceFlagView, batteryView, signalView, satelliteView, mapNarrowButton, mapEnlargeButton, callButton, callOrderButton,warnButton,chatIcon, typeIconView;
    public TextView centerTitleView, locationTimeView, locationTypeView, nickNameView, addressView;
    public LinearLayout startNavigation, locationLayout, navigationLayout;
    public View divider2, divider1;
    public MainActivity mainActivity;
    public DeviceAdapter deviceAdapter;
    public Gallery deviceGallery;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Backs the gallery, the side-menu adapter and the markers. DeviceListTask clears and refills
     * it in place, and handler message 3 may replace it with the activity's list.
     */
    public List<DeviceListModel> deviceList;
    /**
     * Address text for the selected device. It is cleared when the selection moves to a different
     * device. The info window hides it when it is empty or the literal "null".
     */
    public String address = "";
    public FinalBitmap imageLoader;
    public SharedPreferences preferences;
    public DeviceListApi deviceListApi;
    public DeviceListRequestModel deviceListRequest;
    public SendCommandTask sendTask;
    public CommandApi commandApi;
    public SendCommandModel commandModel;
    public GroupModel groupModel;
    public GroupListApi groupApi;
    public List<GroupListModel> groupList;
    public GroupListTask groupTask;
    public DeviceListTask deviceListTask;
    public DeviceStatusTask deviceStatusTask;
    public TimerReceiver timerReceiver;
    public BatteryReceiver batteryReceiver;
    public Marker selectedMarker;
    public InfoWindow infoWindow;
    public View popupView;
    /**
     * Index into deviceList of the selected device. The gallery listener, updateDeviceList and
     * marker clicks keep it in step with the gallery selection.
     */
    public Integer selectedIndex = 0;
    /**
     * currentLatLng is the phone's own fix from MyLocationListener and serves as the navigation
     * start. targetLatLng is the converted map position of the selected device; it is the
     * navigation end and the info window anchor.
     */
    public LatLng currentLatLng, targetLatLng;
    public Context appContext;
    /**
     * restartLocation records that onPause stopped the location client, so that onResume starts it
     * again. isFirstDeviceList controls whether a device list result may start the interval
     * service. isOnResume chooses which request TimerReceiver sends.
     */
    public Boolean restartLocation = false, pendingRemove, deviceListPending = false, isFirstDeviceList, isOnResume = false;
    public Intent serviceIntent;
    public IntentFilter timerFilter;
    /**
     * showInfoWindow2 puts the window on the map only while this is true. A marker click shows the
     * window again and flips this flag if it is false.
     */
    public boolean infoWindowShown = true;
    public PopupWindow popupWindow;
    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment. Messages 1 and
     * 2 come from BatteryReceiver and message 3 comes from onResume.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    Logger.debug(logTag, "main_electricity_0:");
                    batteryView.setImageResource(R.drawable.main_electricity_0);
                    break;
                case 2:
                    Logger.debug(logTag, "main_electricity_1:");
                    batteryView.setImageResource(R.drawable.main_electricity_1);
                    break;
                case 3:
                    // The spinner shown here is cleared in the onPostExecute of the list and
                    // command tasks.
                    if (!swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(true);
                    }
                    // An empty cached list means nothing is loaded yet, so the chain starts with
                    // groups: GroupListTask, then DeviceListTask, then updateDeviceList.
                    if (mainActivity.getDeviceList().isEmpty()) {
                        requestGroupList();
                    } else {
                        // When another screen has set isRemoveDevice, the cache is no longer
                        // current. The group and device lists are fetched again, and the flag is
                        // reset so the next resume reuses the cache.
                        if (!preferences.getBoolean("isRemoveDevice", false)) {
                            deviceList = mainActivity.getDeviceList();
                            deviceAdapter.notifyDataSetChanged();
                            // Rebuilds the gallery from the cached list without a network request.
                            updateDeviceList();
                        } else {
                            groupTask = new GroupListTask();
                            groupTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
                            preferences.edit().putBoolean("isRemoveDevice", false).apply();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public String logTag = "homeFragme";

    /**
     * Registered on the activity context from onCreate and unregistered in onDestroy, so it lives
     * as long as the fragment and not just its view.
     */
    public void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ShutdownAlarm.comming");
        intentFilter.addAction("com.lowBattery.comming");
        batteryReceiver = new BatteryReceiver();
        appContext.registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * 注册定时器获取设备数据在线离线成功回调事件
     */
    public void registerTimerReceiver() {
        // timerReceiver and timerFilter must exist before this call; onCreateView creates both
        // just before calling it. onDestroyView unregisters the receiver.
        appContext.registerReceiver(timerReceiver, timerFilter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Logger.debug(logTag, "homeMainFragment onCreate------");
        // The host activity serves as the context for receivers, preferences, toasts and inflation
        // throughout the fragment.
        appContext = getActivity();
        preferences = appContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        imageLoader = FinalBitmap.create(getActivity());
        imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
        imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
        sendTask = new SendCommandTask();
        commandApi = new CommandApi();
        commandModel = new SendCommandModel();
        // The user id and token are copied into the request models once here. Command methods
        // later re-read DeviceID, TypeValue and the token before each send.
        commandModel.UserId = preferences.getInt("UserID", -1);
        commandModel.Token = preferences.getString("Access_Token", "");
        deviceList = new ArrayList<DeviceListModel>();
        groupModel = new GroupModel();
        groupModel.Token = preferences.getString("Access_Token", "");
        groupModel.UserId = preferences.getInt("UserID", -1);
        deviceListRequest = new DeviceListRequestModel();
        deviceListRequest.UserId = preferences.getInt("UserID", -1);
        deviceListRequest.Token = preferences.getString("Access_Token", "");
        // MapType is sent with every device list request that reuses this model.
        deviceListRequest.MapType = ResultCode.MAP_TYPE;
        // Registering in onCreate pairs with the unregister in onDestroy.
        registerBatteryReceiver();
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params on the root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_home, null);
        mainActivity = (MainActivity) getActivity();
        timerReceiver = new TimerReceiver();
        deviceAdapter = new DeviceAdapter();
        // Shares this adapter with the activity, so both work from the same adapter object.
        mainActivity.setDeviceAdapter(deviceAdapter);
        // initViews creates mapView, baiduMap and locationClient, which onStart, onResume, onPause
        // and onDestroy all use, so it must run here before those callbacks.
        initViews(view);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        //设置颜色变化的圈圈
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.Color_White);
        timerFilter = new IntentFilter();
        // The action carries a suffix from AppUtils. TimerReceiver builds the same string to match
        // against, so both must use the same suffix.
        timerFilter.addAction("TimeIntervalService_Action" + new AppUtils().getActionSuffix(appContext));
        groupApi = new GroupListApi();
        groupTask = new GroupListTask();
        groupList = new ArrayList<GroupListModel>();
        registerTimerReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null after unregistering stops a second unregister of the same
        // receiver. onCreateView creates a new receiver for the next view.
        if (timerReceiver != null) {
            appContext.unregisterReceiver(timerReceiver);
            timerReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.debug(logTag, "onDestroy>>>>>>>>>>>>" + deviceList.size());
        // The client is stopped and the map view released. Setting mapView to null makes
        // MyLocationListener ignore any late fix.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        if (batteryReceiver != null) {
            appContext.unregisterReceiver(batteryReceiver);
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "-isStarted----" + locationClient.isStarted());
        // Stops fixes while the screen is hidden and records that onResume must start the client
        // again.
        if (locationClient.isStarted()) {
            locationClient.stop();
            restartLocation = true;
        }
        mapView.onPause();  //在activity执行onPause时执行mapView.onPause()
        Logger.debug(logTag, "onPause>>>>>>>>>>>>" + deviceList.size());
    }

    @Override
    public void onResume() {
        Logger.debug(logTag, "homeMainFragment onResume。。。" + locationClient.isStarted() + ",isRestartLoc:" + restartLocation);
        // A resume does not recenter on the phone's next fix. Resetting isFirstDeviceList lets the
        // next successful device list start the interval service again.
        followLocation = false;
        isFirstDeviceList = false;
        if (restartLocation) {
            Logger.debug(logTag, "--isStarted--" + locationClient.isStarted());
            locationClient.start();
            restartLocation = false;
        }
        super.onResume();
        mapView.onResume();  //在activity执行onResume时执行mMapView.onResume()
        // Starts the refresh on every resume through handler message 3.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onStart() {
        Logger.debug(logTag, "homeMainFragment onStart------");
        // mapView.onResume runs both here and in onResume, so a plain start also resumes the map.
        mapView.onResume();  //在activity执行onResume时执行mMapView.onResume()
        super.onStart();
    }


    //初始化View
    public void initViews(View view) {
        ImageView leftMenuButton = view.findViewById(R.id.main_title_button_left);
        leftMenuButton.setImageResource(R.drawable.main_leftmenu);
        leftMenuButton.setVisibility(View.VISIBLE);
        leftMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mainActivity.toggleMenu();
            }
        });
        //中心标题
        centerTitleView = (TextView) view.findViewById(R.id.tv_center_title);
        centerTitleView.setVisibility(View.VISIBLE);
        centerTitleView.setMaxHeight(10);
        warnButton = view.findViewById(R.id.main_title_warn_nofi);
        warnButton.setVisibility(View.VISIBLE);
        //消息提醒按钮
        warnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // commit() writes synchronously before the next screen starts.
                preferences.edit().putString("ExcdeptionListWhitoutCodeFromMark", "DeviceMessage").commit();
                AppUtils.startActivity(appContext, ExcdeptionListWhitoutCodeActivity.class);

            }
        });
        chatIcon=(ImageView)view.findViewById(R.id.iv_small_chat);
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears PushIMEI before opening the intercom screen.
                preferences.edit().putString("PushIMEI", "").commit();
                AppUtils.startActivity(appContext, RecordingIntercomActivity.class);
            }
        });
        mapView = (MapView) view.findViewById(R.id.bmapView);
        //隐藏百度放大缩小图标
        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();
        // Starts at zoom 14. The cast keeps only the whole part of the zoom value then read.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14f);
        baiduMap.animateMapStatus(msu);
        zoomLevel = (int) baiduMap.getMapStatus().zoom;

        // Marker z-indexes hold list positions, and the selected marker holds deviceList.size() +
        // 1. Clicking the selected marker leaves selectedIndex as it is. Clicking another marker
        // selects its index, and the gallery selection then rewrites the preferences and redraws.
        // Example: with 3 devices, the selected marker has z-index 4, and clicking the marker with
        // z-index 2 selects device 2. Returning false lets the map run its default click handling
        // as well.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                if (!infoWindowShown) {
                    baiduMap.showInfoWindow(infoWindow);
                    infoWindowShown = !infoWindowShown;
                }
                Logger.debug(logTag, "OnMarkerClick" + marker.getZIndex());
                if (marker.getZIndex() != deviceList.size() + 1) {
                    selectedIndex = marker.getZIndex();
                }
                deviceGallery.setSelection(selectedIndex);
                return false;
            }
        });
        // 第一步，创建定位客户端
        locationClient = new LocationClient(getActivity());
        // 第二步，通过回调方法实现定位数据监听
        locationClient.registerLocationListener(locationListener);
        // Asks for GPS, coordinates of type bd09ll, a fix every 30000 ms, address details and
        // device direction.
        LocationClientOption locationClientOption = new LocationClientOption();
        //打开gps
        locationClientOption.setOpenGps(true);
        //设置坐标类型
        locationClientOption.setCoorType("bd09ll");
        //30秒获取一次
        locationClientOption.setScanSpan(30000);
        //详细地址信息
        locationClientOption.setIsNeedAddress(true);
        //可选，设置是否需要方向结果，默认不需要
        locationClientOption.setNeedDeviceDirect(true);
        // 第三步，设置定位客户端
        locationClient.setLocOption(locationClientOption);
        //信息提示图标
        voiceFlagView = view.findViewById(R.id.iv_voice_flag);
        //信息浮窗部分
        startNavigation = (LinearLayout) view.findViewById(R.id.DeviceParams_LinearLayout);
        batteryView = (ImageView) view.findViewById(R.id.Battery_ImageView);
        signalView = (ImageView) view.findViewById(R.id.Signal_ImageView);
        satelliteView = (ImageView) view.findViewById(R.id.Satellite_ImageView);
        divider1 = view.findViewById(R.id.View1);
        divider2 = view.findViewById(R.id.View2);
        deviceGallery = (Gallery) view.findViewById(R.id.Device_Gallery);
        // The callback fires only once a fling stops, so scrolling past items does not rewrite
        // preferences or redraw markers for each one.
        deviceGallery.setCallbackDuringFling(false); //停止时才执行回调
        deviceGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                galleryAdapter.setSelectedPosition(position);
                // Clears the address only when a different device is chosen. Selecting the same
                // position again keeps the old address on show while refreshMarkers geocodes
                // again.
                if (!selectedIndex.equals(position)) {
                    address = "";
                }
                //更新语音标志图标，
                setVoiceFlagVisibility(deviceList.get(position).NewVoiceCount);
                selectedIndex = position;
                // Copies the selected device into preferences, and other code reads it back from
                // there: hasFunction, the call and command buttons, and showInfoWindow2's
                // DeviceParams. apply() writes to disk later, but the in-memory values are visible
                // to the getString calls right after it.
                preferences.edit()
                        .putInt("DeviceID", deviceList.get(position).Id)
                        .putInt("Status", deviceList.get(position).Status)
                        .putInt("PositionType", deviceList.get(position).PositionType)
                        .putString("NickName", deviceList.get(position).NickName)
                        .putString("Name", deviceList.get(position).Name)
                        .putString("IMEI", deviceList.get(position).SerialNumber)
                        .putString("HeadImage", deviceList.get(position).Avatar)
                        .putString("Battery", deviceList.get(position).Battery)
                        .putString("Signal", deviceList.get(position).Signal)
                        .putString("Satellite", deviceList.get(position).Satellite + "")
                        .putString("Latitude", deviceList.get(position).Latitude)
                        .putString("Longitude", deviceList.get(position).Longitude)
                        .putBoolean("IsShared", deviceList.get(position).IsShared)
                        .putInt("UserGroupId", deviceList.get(position).UserGroupId)
                        .putInt("NewVoiceCount", deviceList.get(position).NewVoiceCount)
                        .putString("TypeValue", deviceList.get(position).TypeValue)
                        .putString("HomeFx", deviceList.get(position).HomeFx)
                        .putString("DeviceParams", deviceList.get(position).DeviceParams)
                        .putString("SIM", deviceList.get(position).Sim)
                        .putString("MainPhone", deviceList.get(position).MainPhone)
                        .putString("SaleServiceName", deviceList.get(position).SaleServiceName)
                        .putString("SaleServiceInfo", deviceList.get(position).SaleServiceInfo)
                        .putString("SaleServicePhone", deviceList.get(position).SaleServicePhone)
                        .putBoolean("QuickListen", deviceList.get(position).QuickListen)
                        .putBoolean("Period", deviceList.get(position).FenceConfig.Period)
                        .putString("AlarmType", deviceList.get(position).FenceConfig.AlarmType)
                        .putInt("Maximum", deviceList.get(position).FenceConfig.Maximum)
                        .putBoolean("IsNeedSwitch", deviceList.get(position).FenceConfig.IsNeedSwitch)
                        .putBoolean("Step", deviceList.get(position).HealthConfig.Step)
                        .putBoolean("Sleep", deviceList.get(position).HealthConfig.Sleep)
                        .putBoolean("HeartRate", deviceList.get(position).HealthConfig.HeartRate)
                        .putBoolean("BloodPressure", deviceList.get(position).HealthConfig.BloodPressure)
                        .putBoolean("BloodSugar", deviceList.get(position).HealthConfig.BloodSugar)
                        .putBoolean("Temperature", deviceList.get(position).HealthConfig.Temperature)
                        .putBoolean("MulTemperature", deviceList.get(position).HealthConfig.MulTemperature)
                        .putBoolean("BloodOxygen", deviceList.get(position).HealthConfig.BloodOxygen)
                        .putBoolean("IsMonitor", deviceList.get(position).IsMonitor)
                        .apply();
                // hasFunction reads the HomeFx value just written above, so the chat icon follows
                // the new selection.
                if (hasFunction(102)) {
                    chatIcon.setVisibility(View.VISIBLE);
                } else {
                    chatIcon.setVisibility(View.GONE);
                }
                String nickName = deviceList.get(position).NickName;
                String userName = deviceList.get(position).Name;
                // Falls back to Name when the nickname is empty or null.
                if (TextUtils.isEmpty(nickName)) {
                    centerTitleView.setText(userName);
                } else {
                    centerTitleView.setText(nickName);
                }
                // Redraws every marker and starts the address lookup for the selected device.
                refreshMarkers();
                // The call-order button is shown only for devices whose IsMonitor flag is true.
                if (deviceList.get(selectedIndex).IsMonitor) {
                    callOrderButton.setVisibility(View.VISIBLE);
                } else {
                    callOrderButton.setVisibility(View.INVISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mapEnlargeButton = (ImageView) view.findViewById(R.id.Map_Enlarge_Image);
        mapEnlargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current zoom first, so changes from pinch gestures are included. The
                // check is exact float equality with the maximum. Example: zoom 15.0 animates to
                // 16.0.
                zoomLevel = baiduMap.getMapStatus().zoom;
                if (zoomLevel == baiduMap.getMaxZoomLevel()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.app_map_zoom_max), Toast.LENGTH_SHORT).show();
                } else {
                    zoomLevel = zoomLevel + 1;
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
                    baiduMap.animateMapStatus(u);
                }
            }
        });
        mapNarrowButton = (ImageView) view.findViewById(R.id.Map_Narrow_Image);
        mapNarrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom out works like zoom in, stepping down by 1 until the current zoom equals
                // the minimum level.
                zoomLevel = baiduMap.getMapStatus().zoom;
                if (zoomLevel == baiduMap.getMinZoomLevel()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.app_map_zoom_min), Toast.LENGTH_SHORT).show();
                } else {
                    zoomLevel = zoomLevel - 1;
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
                    baiduMap.animateMapStatus(u);
                }
            }
        });
        callButton = (ImageView) view.findViewById(R.id.Call_Image);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty SIM offers to open the device information screen instead of dialing.
                // If starting the call fails, such as with a missing call permission, the dialer
                // opens with the number instead.
                if (preferences.getString("SIM", "").equals("")) {
                    showConfirmPopup(getResources().getString(R.string.HomeMainFragment_SIM_Null), "SIM");
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + preferences.getString("SIM", "")));
                        startActivity(intent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + preferences.getString("SIM", ""))));
                    }
                }
            }
        });
        callOrderButton = (ImageView) view.findViewById(R.id.CallOrder_Image);
        callOrderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shared devices get a toast and no command. Otherwise command code 0072 is sent
                // with empty params for the stored device.
                if (preferences.getBoolean("IsShared", false)) {
                    Toast.makeText(appContext, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                } else {
                    // Fields are re-read from preferences because the selection may have changed
                    // since the model was last filled.
                    commandModel.DeviceId = preferences.getInt("DeviceID", -1);
                    commandModel.DeviceModel = preferences.getString("TypeValue", "");
                    commandModel.UserId = preferences.getInt("UserID", -1);
                    sendTask = new SendCommandTask();
                    // Each call creates a new cached thread pool, so the task does not queue
                    // behind other AsyncTasks on the default serial executor.
                    sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{"0072", ""});
                    if (!swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(true);
                    }
                }
            }
        });
        mapTypeCheckBox = (CheckBox) view.findViewById(R.id.Map_Type_CheckBox);
        mapTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switches the map to satellite tiles; unchecked switches it back to
                // normal tiles.
                if (isChecked) {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
            }
        });
        locationTypeCheckBox = (CheckBox) view.findViewById(R.id.Location_Type_CheckBox);
        locationTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked follows the phone: the client starts if needed, the location layer turns
                // on in FOLLOWING mode, and followLocation recenters on the next fix. Unchecked
                // stops fixes and recenters on the selected device when the list is not empty.
                if (isChecked) {
                    followLocation = true;
                    Logger.debug(logTag, "mLocClient.isStarted():" + locationClient.isStarted());
                    if (!locationClient.isStarted()) {
                        locationClient.start();
                    }
                    baiduMap.setMyLocationEnabled(true);
                    baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
                } else {
                    if (locationClient.isStarted()) {
                        locationClient.stop();
                    }
                    baiduMap.setMyLocationEnabled(false);
                    if (deviceList.size() > 0) {
                        // targetLatLng is the position refreshMarkers last set for the selected
                        // device.
                        animateToLatLng(targetLatLng);
                    }
                }

            }
        });
    }

    /**
     * Receives fixes every 30 seconds while the client runs. It passes a fixed direction of 100
     * rather than a value from the fix.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            currentLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // Recenters only once per request, because followLocation is cleared before animating.
            if (followLocation) {
                followLocation = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);
                baiduMap.animateMapStatus(u);
            }
        }
    }

    /**
     * Needs a phone fix in currentLatLng; without one it only shows a toast. The end point is the
     * selected device. The app route is used when the package's data directory exists, and the web
     * route otherwise. Any exception is only logged.
     */
    public final void openNavigationApp() {
        try {
            if (currentLatLng == null) {
                Toast.makeText(appContext, getText(R.string.main_navi_nostart_hint), Toast.LENGTH_SHORT).show();
            } else {
                NaviParaOption naviParaOption = new NaviParaOption();
                naviParaOption.startPoint(currentLatLng);
                naviParaOption.startName(appContext.getString(R.string.Navigation_Start));
                naviParaOption.endPoint(targetLatLng);
                naviParaOption.endName(appContext.getString(R.string.Navigation_End));
                if (new File("/data/data/" + "com.baidu.BaiduMap").exists()) {
                    BaiduMapNavigation.openBaiduMapNavi(naviParaOption, getActivity());
                } else {
                    BaiduMapNavigation.openWebBaiduMapNavi(naviParaOption, getActivity());
                }

            }

        } catch (Exception e) {
            Logger.info(logTag, e.toString());

        }
    }

    /**
     * Sends command code 0039 through DeviceStatusTask, which only logs the result. TimerReceiver
     * calls it when it gets the plain action.
     */
    public void requestDeviceInfo() {
        commandModel.DeviceId = preferences.getInt("DeviceID", -1);
        commandModel.DeviceModel = preferences.getString("TypeValue", "");
        commandModel.Token = preferences.getString("Access_Token", "");
        deviceStatusTask = new DeviceStatusTask();
        deviceStatusTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{"0039", ""});
    }

    /**
     * 请求群列表接口
     */
    public void requestGroupList() {
        // A new task is needed for each call, because an AsyncTask instance can be executed only
        // once.
        groupTask = new GroupListTask();
        groupTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
    }

    /**
     * Splits HomeFx on commas and compares each item as an exact string. Example: "100,102" with
     * value 102 returns true, while "1020" returns false. An empty HomeFx gives one empty item, so
     * the result is false.
     */
    public boolean hasFunction(int value) {
        String[] fx = preferences.getString("HomeFx", "").split(",");
        Logger.debug(logTag, "isContainFunction>>>>");
        for (int i = 0; i < fx.length; i++) {
            String item = fx[i];
            Logger.debug(logTag, "item>>>" + item);
            if (item.equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the same code 0039 as requestDeviceInfo, but through SendCommandTask, which toasts the
     * outcome and clears the spinner it shows here. The info window's location row calls it.
     */
    public void requestDeviceStatus() {
        commandModel.DeviceId = preferences.getInt("DeviceID", -1);
        commandModel.DeviceModel = preferences.getString("TypeValue", "");
        commandModel.Token = preferences.getString("Access_Token", "");
        sendTask = new SendCommandTask();
        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{"0039", ""});
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Moves the map center without changing the zoom.
     */
    public final void animateToLatLng(LatLng location) {
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(location);
        baiduMap.animateMapStatus(u2);
    }

    /**
     * Builds a new gallery adapter for each list. It then restores the selection by the stored
     * DeviceID, and setSelection drives onItemSelected, which updates preferences and markers.
     * Example: stored id 57 at index 2 gives selectedIndex 2. An id not in the list falls back to
     * index 0.
     */
    public void updateDeviceList() {
        if (deviceList.size() > 0) {
            galleryAdapter = new DeviceGalleryAdapter(appContext, deviceList);
            deviceGallery.setAdapter(galleryAdapter);
            galleryAdapter.setDeviceList(deviceList);
            int deviceIndex = -1;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).Id == preferences.getInt("DeviceID", -1)) {
                    deviceIndex = i;
                    break;
                }
            }
            if (deviceIndex == -1) {
                selectedIndex = 0;
                deviceGallery.setSelection(0);
            } else {
                selectedIndex = deviceIndex;
                deviceGallery.setSelection(deviceIndex);
            }
            // The side menu is invalidated only for lists of fewer than 15 devices, so a list of
            // exactly 15 is not.
            if (deviceList.size() < 15) {
                deviceAdapter.refreshAll();
            }
            mainActivity.setDeviceCount(deviceList.size());
            // Once true, later device lists do not start the interval service again until onResume
            // resets this flag.
            if (!isFirstDeviceList) {
                isFirstDeviceList = true;
            }
        } else {
            // With no devices, the map is cleared and every selected-device key is reset. IsShared
            // set to true makes the call-order button refuse to send. commit() writes
            // synchronously.
            baiduMap.clear();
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
                    .putBoolean("MulTemperature", false)
                    .putBoolean("BloodOxygen", false)
                    .putBoolean("IsMonitor", false)
                    .commit();
            // Clears the address and hides the voice flag, since no device remains.
            address = "";
            setVoiceFlagVisibility(0);
        }
    }

    /**
     * Clears all overlays, including the info window, and adds one marker per device. OLat and
     * OLng are parsed and converted from GPS coordinates to the map's coordinates. The bubble
     * background depends on Status and PositionType. Example: Status 2 with PositionType 3 gives
     * the wifi background, while Status 0 gives the offline one.
     */
    public void refreshMarkers() {
        baiduMap.clear();
        //循环为设备添加Marker
        for (int i = 0; i < deviceList.size(); i++) {
            int positionType = deviceList.get(i).PositionType;
            double latitude = Double.parseDouble(deviceList.get(i).OLat);
            double longitude = Double.parseDouble(deviceList.get(i).OLng);
            LatLng mapLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(mapLatLng);
            LatLng location = converter.convert();
            View markerView;
            // Each marker inflates its own view, and BitmapDescriptorFactory.fromView turns it
            // into the marker icon.
            markerView = LayoutInflater.from(appContext).inflate(R.layout.home_location_view, null);
            //设置气泡背景图片
            RelativeLayout imageLayout = (RelativeLayout) markerView.findViewById(R.id.location_image_RelativeLayout);
            int backgroundResId;
            if (deviceList.get(i).Status == 1 || deviceList.get(i).Status == 2) {
                if (deviceList.get(i).PositionType == 1) {
                    backgroundResId = R.drawable.device_location_online_bg;
                } else if (deviceList.get(i).PositionType == 2) {
                    backgroundResId = R.drawable.device_location_lbs_bg;
                } else if (deviceList.get(i).PositionType == 3) {
                    backgroundResId = R.drawable.device_location_wifi_bg;
                } else if (deviceList.get(i).PositionType == 4) {
                    backgroundResId = R.drawable.device_location_bt_bg;
                } else {
                    backgroundResId = R.drawable.device_location_offline_bg;
                }
            } else {
                backgroundResId = R.drawable.device_location_offline_bg;
            }
            imageLayout.setBackgroundResource(backgroundResId);
            //设置绑定图标图片
            CircularImage imageView = (CircularImage) markerView.findViewById(R.id.location_image);
            imageLoader.display(imageView, deviceList.get(i).Avatar);
            BitmapDescriptor descriptor = BitmapDescriptorFactory
                    .fromView(markerView);
            //设置坐标、图标参数
            OverlayOptions markerParams = new MarkerOptions().position(location).icon(descriptor);
            //添加到地图上
            selectedMarker = (Marker) baiduMap.addOverlay(markerParams);
            // The z-index holds the list position for the marker click listener.
            selectedMarker.setZIndex(i);
            if (i == selectedIndex) {
                //在地图上标记选中设备
                selectedMarker.setZIndex(deviceList.size() + 1);
                //信息浮窗地址部分
                if (deviceList.get(i).PositionType != 4) {
                    AddressGeocoder addressGeocoder = new AddressGeocoder(appContext);
                    GetAddressByLatLngRequestModel addressByLatLngRequestModel = new GetAddressByLatLngRequestModel();
                    addressByLatLngRequestModel.Lat = deviceList.get(selectedIndex).OLat;
                    addressByLatLngRequestModel.Lng = deviceList.get(selectedIndex).OLng;
                    addressByLatLngRequestModel.Token = preferences.getString("Access_Token", "");
                    addressByLatLngRequestModel.Language = new AppUtils().getLanguage();
                    addressGeocoder.getAddress(addressByLatLngRequestModel, new AddressGeocoder.GeocodeCallback() {
                        @Override
                        public void onResult(String s) {
                            //解析拿到的地址
                            DataHelper dataHelper = new DataHelper();
                            address = dataHelper.parseAddress(s);
                            Logger.debug(logTag, "LocationAddress:" + address);
                            try {
                                showInfoWindow2();
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    address = deviceList.get(i).SaleServiceName;
                }
                // targetLatLng must be set before showInfoWindow2, which anchors the window there.
                // This first call shows whatever address is current; the geocode callback replaces
                // it later.
                targetLatLng = location;
                showInfoWindow2();
                //非实时定位时移动中心点
                if (!locationTypeCheckBox.isChecked()) {
                    animateToLatLng(targetLatLng);
                }
            }
        }
    }

    /**
     * Builds a new popup view on each call and fills it from deviceList[selectedIndex].
     * DeviceParams comes from preferences, which onItemSelected wrote for the same device.
     */
    public void showInfoWindow2() {
        if (popupView != null) {
            popupView = null;
        }
        //自定义弹出框

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.car_information_popuwindow_view, null);
        locationTimeView = (TextView) popupView.findViewById(R.id.LocationTime_TextView);
        locationTypeView = (TextView) popupView.findViewById(R.id.LocationType_TextView);
        nickNameView = (TextView) popupView.findViewById(R.id.NickName_TextView);
        addressView = (TextView) popupView.findViewById(R.id.LocationAddress_TextView);
        typeIconView = (ImageView) popupView.findViewById(R.id.iv_tpye);
        popupView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.info(logTag, "CarInformationPopupWindow");
            }
        });
        navigationLayout = (LinearLayout) popupView.findViewById(R.id.Navigation_LinearLayout);
        navigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(logTag, "点击执行导航");
                openNavigationApp();
            }
        });
        //定位时间
        locationTimeView.setText(new AppUtils().convertUtcTime(deviceList.get(selectedIndex).DeviceUtcTime).subSequence(0, 16));
        //位置类型
        switch (deviceList.get(selectedIndex).PositionType) {
            case 1:
                typeIconView.setBackgroundResource(R.drawable.main_location_type);
                locationTypeView.setText(appContext.getString(new SignalIconMapper().getPositionTypeName(deviceList.get(selectedIndex).PositionType)));
                break;
            case 2:
                typeIconView.setBackgroundResource(R.drawable.type_lbs);
                locationTypeView.setText(appContext.getString(new SignalIconMapper().getPositionTypeName(deviceList.get(selectedIndex).PositionType)));
                break;
            case 3:
                typeIconView.setBackgroundResource(R.drawable.type_wifi);
                locationTypeView.setText(appContext.getString(new SignalIconMapper().getPositionTypeName(deviceList.get(selectedIndex).PositionType)));
                break;
            case 4:
                typeIconView.setBackgroundResource(R.drawable.type_bt);
                locationTypeView.setText(appContext.getString(new SignalIconMapper().getPositionTypeName(deviceList.get(selectedIndex).PositionType)) + "|" + deviceList.get(selectedIndex).SaleServiceInfo);
                break;
            default:
                typeIconView.setBackgroundResource(R.drawable.main_location_type);
                break;
        }

        //设备昵称
        nickNameView.setText(deviceList.get(selectedIndex).NickName);
        //电量、GSM信号、GPS信号
        batteryView.setImageResource(new SignalIconMapper().getBatteryIcon(deviceList.get(selectedIndex).Battery));
        signalView.setImageResource(new SignalIconMapper().getSignalIcon(deviceList.get(selectedIndex).Signal));
        satelliteView.setImageResource(new SignalIconMapper().getSatelliteIcon(deviceList.get(selectedIndex).Satellite));
        //实时定位事件
        locationLayout = (LinearLayout) popupView.findViewById(R.id.location_LinearLayout);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeviceStatus();
            }
        });
        // The location row is made visible only when HomeFx contains "100"; otherwise it keeps its
        // layout visibility. Clicking it sends command code 0039.
        String[] fx = deviceList.get(selectedIndex).HomeFx.split(",");
        for (int i = 0; i < fx.length; i++) {
            if (fx[i].equals("100")) {
                //实时定位
                locationLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The address row is hidden for an empty string or the literal "null".
        if (address.equals("") || address.isEmpty() || address.equals("null")) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }
        //设备参数显隐
        String[] params = preferences.getString("DeviceParams", "").split(",");
        startNavigation.setVisibility(View.GONE);
        batteryView.setVisibility(View.GONE);
        signalView.setVisibility(View.GONE);
        satelliteView.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        callButton.setVisibility(View.VISIBLE);
        if (!preferences.getString("DeviceParams", "").equals("")) {
            startNavigation.setVisibility(View.VISIBLE);
            int size = 0;
            // Only the first four entries count. Example: "201,202,203,204,201" ignores the fifth.
            if (params.length > 4) {
                size = 4;
            } else {
                size = params.length;
            }
            for (int i = 0; i < size; i++) {
                Logger.debug(logTag, i + "------" + params[i] + ",size:" + size);
                switch (Integer.valueOf(params[i])) {
                    case 201:
                        batteryView.setVisibility(View.VISIBLE);
                        break;
                    case 202:
                        signalView.setVisibility(View.VISIBLE);
                        break;
                    case 203:
                        satelliteView.setVisibility(View.VISIBLE);
                        break;
                    case 204:
                        if (callButton.getVisibility() == View.VISIBLE) {
                            callButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            startNavigation.setVisibility(View.INVISIBLE);
        }
        // The negative height of the offline marker background is the y offset that places the
        // window above the marker.
        Drawable img_off = null;
        try {
            img_off = getResources().getDrawable(R.drawable.device_location_offline_bg); // 获取资源中的图片，赋值给drawable
        } catch (Exception e) {
        }

        infoWindow = new InfoWindow(popupView, targetLatLng, -img_off.getIntrinsicHeight());

        // A window built while infoWindowShown is false is stored but not shown until a marker
        // click.
        if (infoWindowShown) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Counts above zero show the voice flag. Zero or negative counts make it INVISIBLE, so it
     * keeps its space.
     */
    public void setVoiceFlagVisibility(int newVoiceCount) {
        if (newVoiceCount > 0) {
            voiceFlagView.setVisibility(View.VISIBLE);
        } else {
            voiceFlagView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adapter for the side-menu device list, reading deviceList live. Item ids are the list
     * positions.
     */
    public class DeviceAdapter extends BaseAdapter {
        /**
         * Invalidation makes the list drop its current views and rebuild them.
         */
        public void refreshAll() {
            //清屏，刷新
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a holder. Status 1 or 2 shows the online avatar and the blue
         * online text. Any other status shows the offline avatar, the cover image and gray text.
         * Glide loads the avatar, or the default head image when the path is empty.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            DeviceViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(appContext).inflate(R.layout.leftitem_menu, viewGroup, false);
                holder = new DeviceViewHolder();
                holder.onlineAvatar = (CircularImage) view.findViewById(R.id.id_device_icon);
                holder.offlineAvatar = (CircularImage) view.findViewById(R.id.Device_OfflineHeadImageView);
                holder.coverImage = (ImageView) view.findViewById(R.id.Device_CoverImageView);
                holder.nameText = (TextView) view.findViewById(R.id.device_name);
                holder.stateText = (TextView) view.findViewById(R.id.id_device_state);

                view.setTag(holder);
            } else {
                holder = (DeviceViewHolder) view.getTag();
            }
            DeviceListModel item = deviceList.get(position);
            String nikeName = item.NickName;
            if (TextUtils.isEmpty(nikeName)) {
                String name = item.Name;
                holder.nameText.setText(name);
            } else {
                holder.nameText.setText(nikeName);
            }
            if (deviceList.get(position).Status == 1 || deviceList.get(position).Status == 2) {
                holder.stateText.setText(R.string.device_online);
                holder.stateText.setTextColor(appContext.getResources().getColor(R.color.Color_Blue_Shallow));
                String avatarPath = deviceList.get(position).Avatar;
                Logger.debug("adapter11", position + ",avatar>>>>>>>>>>>" + avatarPath + "|" + (avatarPath == null ? 0 : avatarPath.length()));
                holder.onlineAvatar.setVisibility(View.VISIBLE);
                holder.offlineAvatar.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(avatarPath)) {
                    Glide.with(holder.onlineAvatar.getContext()).load(avatarPath).into(holder.onlineAvatar);
                } else {
                    Glide.with(holder.onlineAvatar.getContext()).load(R.drawable.app_defult_headimage).into(holder.onlineAvatar);
                }
            } else {
                holder.stateText.setText(R.string.device_Offline);
                holder.stateText.setTextColor(appContext.getResources().getColor(R.color.Color_Gray_Shallow));
                String avatarPath = deviceList.get(position).Avatar;
                Logger.debug("adapter11", position + ",avatar>>>>>>>>>>>" + avatarPath + "|" + (avatarPath == null ? 0 : avatarPath.length()));
                holder.offlineAvatar.setVisibility(View.VISIBLE);
                holder.onlineAvatar.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(avatarPath)) {
                    Glide.with(holder.offlineAvatar.getContext())
                            .load(avatarPath)
                            .into(holder.offlineAvatar);
                } else {
                    Glide.with(holder.offlineAvatar.getContext()).load(R.drawable.app_defult_headimage).into(holder.offlineAvatar);
                }
            }
            // 实现点击跳转
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.toggleMenu();
                    deviceGallery.setSelection(position);
                }
            });
            return view;
        }

    }

    /**
     * Caches the row's child views so getView skips repeated lookups.
     */
    public static class DeviceViewHolder {
        public CircularImage offlineAvatar, onlineAvatar;
        public ImageView coverImage;
        public TextView nameText, stateText;
    }

    /**
     * 获取设备列表
     */
    public class DeviceListTask extends AsyncTask<String, Integer, String> {
        /**
         * Kept in the task so that onPostExecute reads the state of the instance that made this
         * request, and only then publishes it to deviceListApi.
         */
        private DeviceListApi api;

        @Override
        public String doInBackground(String... params) {
            api = new DeviceListApi();
            Logger.debug(logTag, "AsyncTaskPersonDeviceList..." + deviceListRequest.toString());
            return api.request(deviceListRequest);
        }

        @Override
        public void onPostExecute(String resultString) {
            deviceListApi = api;
            Logger.debug(logTag, "resultString:" + resultString);
            // An empty result skips all handling except clearing the spinner.
            if (!TextUtils.isEmpty(resultString)) {
                if (deviceListApi.getState() == ResultCode.SUCCESS) {
                    // Zero items sends a broadcast and leaves the current list and selection as
                    // they are.
                    if (deviceListApi.getResult().Items.size() == 0) {
                        Intent intent = new Intent();
                        intent.setAction("com.DEVICES_NUM_LOCAL" + ".broadcast");
                        appContext.sendBroadcast(intent);
                    } else {
                        pendingRemove = false;
                        // Refills the list in place, so every adapter that holds this list sees
                        // the new items.
                        deviceList.clear();
                        deviceList.addAll(deviceListApi.getResult().Items);
                        preferences.edit().putInt("deviceNum", deviceList.size()).commit();
                        Logger.debug(logTag, "限制设备实时刷新操作>>>>>>>>>>" + (deviceList.size() <= 20) + ",!getIsFirstDeviceList:" + !isFirstDeviceList);
                        // The refresh interval depends on the count: 1 to 15 devices gives 30000
                        // ms, 16 to 30 gives 165000 ms, and over 30 starts no service. Example: 20
                        // devices start the service with 165000. It starts only while
                        // isFirstDeviceList is false.
                        if (deviceList.size() <= 15 && deviceList.size() > 0) {
                            if (!isFirstDeviceList) {
                                startIntervalService(30000);
                            }
                        } else if (deviceList.size() > 15 && deviceList.size() <= 30) {
                            if (!isFirstDeviceList) {
                                startIntervalService(165000);

                            }
                        }
                        // updateDeviceList sets isFirstDeviceList, so any service start above must
                        // come before this call.
                        updateDeviceList();
                        mainActivity.setDeviceList(deviceList);
                        deviceAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failed state with deviceListPending set, the list is cleared. Its size
                    // is then 0, so the size > 30 test fails and updateDeviceList takes its empty
                    // branch, resetting the stored device.
                    if (deviceListPending) {
                        deviceList.clear();
                        Logger.debug(logTag, "限制设备实时刷新操作>>>>>>>>>>" + (deviceList.size() <= 20) + ",!getIsFirstDeviceList:" + !isFirstDeviceList);
                        if (deviceList.size() > 30 && isFirstDeviceList) {
                        } else {
                            updateDeviceList();
                        }
                    }
                }
                // The pending flag is reset only when a non-empty result arrived.
                deviceListPending = false;
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }

    }

    /**
     * 定时下发0039指令，结果只记录日志
     */
    public class DeviceStatusTask extends AsyncTask<String, Integer, String> {
        /**
         * Writes the code and params into the shared command model and sends it. commandApi is
         * replaced in the background and read in onPostExecute.
         */
        @Override
        public String doInBackground(String... params) {
            commandModel.CmdCode = params[0];
            commandModel.Params = params[1];
            commandApi = new CommandApi();
            return commandApi.request(commandModel);
        }

        @Override
        public void onPostExecute(String resultString) {
            if (!resultString.equals("NetworkError")) {
                int state = commandApi.getState();
                Logger.debug(logTag, "state:" + state);
                // Each state branch here is empty, so apart from the log the only visible effect
                // is stopping the spinner.
                if (state == ResultCode.SUCCESS || state == ResultCode.STATE_1800 || state == ResultCode.STATE_1801) {

                } else if (state == ResultCode.STATE_1802) {
                }
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * 获取群列表
     */
    public class GroupListTask extends AsyncTask<String, Integer, String> {
        /**
         * groupApi is replaced in the background, and onPostExecute reads its state and result.
         */
        @Override
        public String doInBackground(String... params) {
            groupApi = new GroupListApi();
            return groupApi.request(groupModel);
        }

        @Override
        public void onPostExecute(String resultString) {
            if (resultString.equals("NetworkError")) {
                Toast.makeText(appContext, appContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else {
                // A success or ACCEPTED state resets isOnResume. The stored groups are replaced
                // only when the count differs, so a result with the same count keeps the old list
                // and its selection. Example: 3 stored groups and 3 returned keeps the old ones.
                if (groupApi.getState() == ResultCode.SUCCESS || groupApi.getState() == ResultCode.ACCEPTED) {
                    isOnResume = false;
                    if (groupApi.getResult().Items.size() != groupList.size()) {
                        groupList = groupApi.getResult().Items;
                        if (groupList.size() > 0) {
                            int sIndex = -1;
                            for (int i = 0; i < groupList.size(); i++) {
                                groupList.get(i).Selected = false;
                                // Marks the group whose Id matches the request's GroupId. Example:
                                // GroupId 9 with no group 9 returned selects the first group and
                                // switches the request to its Id.
                                if (deviceListRequest.GroupId == groupList.get(i).Id) {
                                    groupList.get(i).Selected = true;
                                    sIndex = i;
                                }
                            }
                            //如果sIndex==-1，则说明groupId在groups中不存在，即选中的组被删除
                            if (sIndex == -1) {
                                groupList.get(0).Selected = true;
                                deviceListRequest.GroupId = groupList.get(0).Id;
                            }
                        }
                    }
                    //请求当前群下设备列表
                    deviceListTask = new DeviceListTask();
                    deviceListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
                }
            }

        }

    }

    /**
     * 发送指令到设备
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {
        /**
         * Kept per task so onPostExecute reads the state of the request this task made.
         */
        private CommandApi api;

        @Override
        public String doInBackground(String... params) {
            // Locks the shared command model so that two tasks on separate pools cannot interleave
            // writing CmdCode and Params and sending the request.
            synchronized (commandModel) {
                commandModel.CmdCode = params[0];
                commandModel.Params = params[1];
                api = new CommandApi();
                return api.request(commandModel);
            }
        }

        @Override
        public void onPostExecute(String resultString) {
            // Publishes this task's api, so commandApi holds the last finished command.
            commandApi = api;
            Logger.debug(logTag, "下发指令到设备 onPostExecute:" + resultString);
            if (resultString.equals("NetworkError")) {
                Toast.makeText(appContext, appContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else {
                int state = commandApi.getState();
                // Each state maps to its toast. MAIN_PHONE_EMPTY stops the spinner and offers to
                // open the command list screen.
                if (state == ResultCode.SUCCESS) {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                } else if (state == ResultCode.STATE_1800) {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                } else if (state == ResultCode.STATE_1801) {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                } else if (state == ResultCode.STATE_1802) {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else if (state == ResultCode.MAIN_PHONE_EMPTY) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    showConfirmPopup(getResources().getString(R.string.HomeMainFragment_MainPhone_Null), "MainPhone");
                } else {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }


    /**
     * type "SIM" opens device information after storing a mark, and "MainPhone" opens the command
     * list. Any other type leaves the confirm button without an action. Only the newest popup is
     * held in popupWindow, and both buttons dismiss it.
     */
    @SuppressLint("WrongConstant")
    public void showConfirmPopup(String message, final String type) {
        //加载弹出框的布局
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loginView = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView dialogTitle = (TextView) loginView.findViewById(R.id.DialogTitle_TextView);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(message);
        ((TextView) loginView.findViewById(R.id.Cancel_TextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ((TextView) loginView.findViewById(R.id.Confirm_TextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("SIM")) {
                    preferences.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                    AppUtils.startActivity(appContext, DeviceInformationActivity.class);
                    popupWindow.dismiss();
                } else if (type.equals("MainPhone")) {
                    AppUtils.startActivity(appContext, CommandListActivity.class);
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside-touchable, so a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the soft-input mode set on the line above, so ADJUST_RESIZE is what
        // applies.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //显示PopupWindow
        popupWindow.showAtLocation(callOrderButton, Gravity.CENTER, 0, 0);
        // The update() call after showing is skipped on API 24 only.
        if (Build.VERSION.SDK_INT == 24) {
        } else {
            popupWindow.update();
        }
    }

    /**
     * Passes the interval in milliseconds to TimeIntervalService. From API 26 it is started with
     * startForegroundService. Exceptions are printed and the list is not refreshed on a timer.
     */
    public void startIntervalService(int interval) {
        //刷新播发监听，定时更新列表数据
        try {
            Logger.debug(logTag, "startIntervalService>>>");
            serviceIntent = new Intent(appContext, TimeIntervalService.class);
            serviceIntent.putExtra("TimeInterval", interval);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                appContext.startForegroundService(serviceIntent);
            } else {
                appContext.startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 定时循环获取设备列表信息
     */
    public class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(logTag, "onReceive 定时定位的广播监听 isOnResume:" + isOnResume + ",groupListModelList.size():" + groupList.size());
            if (action.equals("TimeIntervalService_Action" + new AppUtils().getActionSuffix(context))) {
                if (groupList.size() == 0) {
                    if (!swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(true);
                    }
                    groupTask = new GroupListTask();
                    groupTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
                } else {
                    if (isOnResume) {
                        groupTask = new GroupListTask();
                        groupTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
                    } else {
                        if (groupList.size() > 0) {
                            deviceListTask = new DeviceListTask();
                            deviceListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
                        }
                    }
                }
            } else if (action.equals("TimeIntervalService_Action")) {
                requestDeviceInfo();
            }
        }
    }

    /**
     * 电量告警广播监听
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.ShutdownAlarm.comming")) {
                String battery = intent.getStringExtra("MESSAGE");
                Logger.debug(logTag, "battery:" + battery);
                handler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.lowBattery.comming")) {
                String lowBattery = intent.getStringExtra("MESSAGE");
                Logger.debug(logTag, "battery:" + lowBattery);
                handler.sendEmptyMessage(2);
            }

        }

    }
}
