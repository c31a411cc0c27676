/*
 * Runs the home map screen: it loads the user's groups, then the device list for the chosen group,
 * draws one marker per device on a Baidu map, and fills the info panel for the selected device.
 * onResume posts message 3 to the handler, which either reuses the activity's cached devices or
 * starts GroupListTask, which chains into DeviceListTask, then refreshDevices, then selectDevice.
 * Buttons send device commands through SendCommandTask; a success starts CommandListTask, whose
 * NB12 result posts message 4 to show or hide the track controls. The SharedPreferences file
 * "globalvariable" carries the selected device's fields (DeviceID, TypeValue, Access_Token and
 * more) between saveDeviceInfo, the command senders and other screens. initData, called from
 * onCreate, must run before onCreateView, because the view and receiver setup read its context and
 * prefs.
 */
package com.privovik.aiday.nav;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DeviceListAdapter;
import app.network.request.AddressResolver;
import app.network.request.CommandListApi;
import app.network.request.PersonDeviceListApi;
import app.network.request.SendCommandClient;
import app.network.request.UserGroupApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.IconResolver;
import app.util.Logger;
import app.util.ResponseParser;
import app.util.StatusBarUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.Model.GetAddressByLatLngRequestModel;
import com.privovik.Model.GroupListModel;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.DevicesHistoryActivity;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.GeoFenceListActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.custom.CircularImage;
import com.privovik.service.TimeIntervalService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * Nearly all state is held in public fields. The static helpers further down take the fragment as
 * an explicit argument and read or write those fields without adding any logic.
 */
public class HomeFragment extends Fragment {
    // 定位申请权限回调参数
    private static final int REQUEST_PERMISSIONS = 400;

    public MainActivity mainActivity;
    public UserGroupApi userGroupApi;
    public List<GroupListModel> groupListModelList;
    public LinearLayout bottomMenuLayout;
    public LinearLayout locationMenuLayout;
    public LinearLayout rightMenuLayout;
    public SwipeRefreshLayout refreshLayout; //刷新布局
    public DeviceAdapter deviceAdapter;
    public LinearLayout trackLayout;
    public LinearLayout currentLocationLayout;
    public LinearLayout callOrderLayout;
    public SharedPreferences prefs;
    public RelativeLayout deviceInfoLayout;
    public LinearLayout chatLayout;
    public LinearLayout historyLayout;
    public LinearLayout geofenceLayout;
    public LinearLayout settingLayout;
    public LinearLayout infoLayout;

    public GroupListTask groupListTask;
    public GroupModel groupModel;
    /**
     * The one list that backs the drawer adapter, the map markers and selection. DeviceListTask
     * clears and refills it in place, but handler message 3 replaces the reference with the
     * activity's list.
     */
    public List<DeviceListModel> devices;
    public DeviceListAdapter deviceListAdapter;
    public DeviceListTask deviceListTask;
    /**
     * Index into devices for the selected device. It matches the zIndex given to that device's
     * marker, which lets a marker click map back to a list position.
     */
    public Integer selectedPosition = 0;
    public PopupWindow popupWindow;
    public ImageView userImage;
    public TextView nicknameText;
    public TextView dtText;
    public TextView comDtText;
    public TextView typeText;
    public TextView imeiText;

    public String address = "";
    public TextView addressText;
    public ImageView voiceFlagImage;
    public TextView centerTitle;
    public ImageView warnImage;

    public ImageView batteryImage;
    public ImageView satelliteImage;
    public LinearLayout callLayout;
    public ImageView signalImage;

    public CheckBox mapTypeCheckBox;
    public PersonDeviceListApi personDeviceListApi;
    public Context context;
    public LatLng currentLatLng;
    public SendCommandTask sendCommandTask;
    public DeviceListRequestModel deviceListRequestModel;
    public SendCommandClient sendCommandClient;
    public SendCommandModel sendCommandModel;
    public CommandListRequestModel commandListRequestModel;
    public CheckBox locationTypeCheckBox;
    public CommandListApi commandListApi;
    public CommandListTask commandListTask;
    public CommandStateTask commandStateTask;

    public FinalBitmap bitmapLoader;

    public View labelView;
    public ImageView trackImage;
    public TextView labelText;
    public ImageView switchImage;
    /**
     * Whether tracking is on, taken from the last NB12 command value. It decides whether the track
     * button sends stored parameters or "1,2".
     */
    public boolean isTrackOn = false;
    public String logTag = "homeFragme";
    public Boolean isPaused = false;

    //标注个人位置定位，变量定义
    public static BaiduMap baiduMap;
    public MapView mapView;
    public static LocationClient locationClient;
    public LocationListener locationListener = new LocationListener();
    /**
     * When true, the next phone location fix recenters the map on the phone. startLocation sets it
     * to true and onResume sets it to false.
     */
    public boolean firstLocation = true;
    public LatLng markerLatLng;
    /**
     * SOS counters. showSelectedDevice resets them for every selection and counts only the
     * selected device, so each one ends up as 0 or 1 and is only logged.
     */
    public int unSosCount = 0;
    public int sosCount = 0;
    //定时定位，变量定义
    public TimerReceiver timerReceiver;
    public Intent serviceIntent;
    public IntentFilter intentFilter;
    /**
     * Looked at only when the device list call returns a code other than the default one. It is
     * cleared after every non-empty device list response.
     */
    public Boolean needRefresh = false;
    /**
     * Boxed flag that stays null until onResume sets it to false. refreshDevices sets it to true
     * after the first non-empty list, and while it is false DeviceListTask may start the interval
     * service.
     */
    public Boolean isFirstDeviceList;
    public Boolean listLoaded;
    public Boolean isOnResume = false;

    //电池报警
    public BatteryReceiver batteryReceiver;

    /**
     * Caches the views of one drawer row. It is stored as the row's tag so that recycled rows skip
     * the findViewById calls.
     */
    public static class DeviceViewHolder {
        public CircularImage offlineHeadImage; //离线头像
        public CircularImage deviceIcon;
        public CircularImage sosImage;
        public CircularImage sosOrangeImage;
        public ImageView coverImage;
        public TextView nameText;
        public TextView stateText;
    }

    /**
     * Created without a looper, so messages run on the thread that built the fragment. It groups
     * the UI updates: 1 and 2 set battery icons, 3 refreshes data, 4 shows the track controls and
     * 5 shows a resolved address.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by BatteryReceiver for a shutdown alarm. It forces the empty battery icon
                // no matter what the device list reported.
                case 1:

                    Logger.logDebug(logTag, "main_electricity_0:");
                    batteryImage.setImageResource(R.drawable.main_electricity_0);

                    break;
                // Posted by BatteryReceiver for a low-battery broadcast.
                case 2:

                    Logger.logDebug(logTag, "main_electricity_1:");
                    batteryImage.setImageResource(R.drawable.main_electricity_1);
                    break;
                // Posted by onResume. The spinner is shown first so the user sees activity while
                // one of the three refresh paths below runs.
                case 3:
                    //下拉刷新
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                    //刷新标签设备列表数据
                    if (mainActivity.getDevices().isEmpty()) {
                        loadGroupList();
                    } else if (!prefs.getBoolean("isRemoveDevice", false)) {
                        //刷新设备列表数据
                        devices = mainActivity.getDevices();
                        deviceAdapter.notifyDataSetChanged();
                        refreshDevices();
                    } else {
                        // The isRemoveDevice flag is set, so the cached list is stale. Groups are
                        // reloaded and the flag is cleared, so the next resume can use the cache
                        // again.
                        if (groupListTask != null) {
                            groupListTask.cancel(true);
                        }
                        groupListTask = new GroupListTask();
                        groupListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
                        prefs.edit().putBoolean("isRemoveDevice", false).apply();
                    }
                    break;

                // Posted by CommandListTask. IsNB12 tells whether the selected device's command
                // list contains an NB12 command.
                case 4:
                    Bundle data4 = msg.getData();
                    // 刷新 NB12
                    boolean isNB12 = data4.getBoolean("IsNB12");
                    // The track toggle and the location menu are shown only for devices with NB12.
                    // The track icon reflects isOpenTrack.
                    if (isNB12) {
                        isTrackOn = data4.getBoolean("isOpenTrack");
                        if (isTrackOn) {
                            trackImage.setImageResource(R.drawable.trace_open);

                        } else {
                            trackImage.setImageResource(R.drawable.trace_close);

                        }
                        trackLayout.setVisibility(View.VISIBLE);
                        locationMenuLayout.setVisibility(View.VISIBLE);

                    } else {
                        trackLayout.setVisibility(View.GONE);
                        locationMenuLayout.setVisibility(View.GONE);
                    }

                    break;
                // Posted from the address resolver callback after the address field is set. An
                // empty address leaves the text view unchanged.
                case 5:
                    Logger.logDebug(logTag, "LocationAddress >>>>" + address);
                    if (!TextUtils.isEmpty(address)) {
                        addressText.setVisibility(View.VISIBLE);
                        addressText.setText(address);
                    }
                    break;
            }
        }
    };

    /**
     * The setters below return the value they store, so a call can also be used as an expression.
     */
    public static SendCommandClient getSendCommandClient(HomeFragment homeFragment) {
        return homeFragment.sendCommandClient;
    }

    public static SendCommandClient setSendCommandClient(HomeFragment homeFragment, SendCommandClient sendCommandClient) {
        homeFragment.sendCommandClient = sendCommandClient;
        return sendCommandClient;
    }

    public static Boolean getOnResume(HomeFragment homeFragment) {
        return homeFragment.isOnResume;
    }

    public static Boolean setOnResume(HomeFragment homeFragment, Boolean isOnResume) {
        homeFragment.isOnResume = isOnResume;
        return isOnResume;
    }

    public static List getGroupListModels(HomeFragment homeFragment) {
        return homeFragment.groupListModelList;
    }

    public static List setGroupListModels(HomeFragment homeFragment, List<GroupListModel> groupListModelList) {
        homeFragment.groupListModelList = groupListModelList;
        return groupListModelList;
    }

    public static MainActivity getMainActivity(HomeFragment homeFragment) {
        return homeFragment.mainActivity;
    }

    public static UserGroupApi getUserGroupApi(HomeFragment homeFragment) {
        return homeFragment.userGroupApi;
    }

    public static UserGroupApi setUserGroupApi(HomeFragment homeFragment, UserGroupApi userGroupApi) {
        homeFragment.userGroupApi = userGroupApi;
        return userGroupApi;
    }

    public static GroupModel getGroupModel(HomeFragment homeFragment) {
        return homeFragment.groupModel;
    }

    public static DeviceListRequestModel getDeviceListRequestModel(HomeFragment homeFragment) {
        return homeFragment.deviceListRequestModel;
    }

    public static DeviceListTask getDeviceListTask(HomeFragment homeFragment) {
        return homeFragment.deviceListTask;
    }

    public static DeviceListTask setDeviceListTask(HomeFragment homeFragment, DeviceListTask deviceListTask) {
        homeFragment.deviceListTask = deviceListTask;
        return deviceListTask;
    }

    public static PersonDeviceListApi getPersonDeviceListApi(HomeFragment homeFragment) {
        return homeFragment.personDeviceListApi;
    }

    public static PersonDeviceListApi setPersonDeviceListApi(HomeFragment homeFragment, PersonDeviceListApi personDeviceListApi) {
        homeFragment.personDeviceListApi = personDeviceListApi;
        return personDeviceListApi;
    }

    public static Boolean setListLoaded(HomeFragment homeFragment, Boolean listLoaded) {
        homeFragment.listLoaded = listLoaded;
        return listLoaded;
    }

    /**
     * Returns the boxed field as it is, so callers that unbox it rely on onResume having set it.
     */
    public static Boolean isFirstDeviceList(HomeFragment homeFragment) {
        return homeFragment.isFirstDeviceList;
    }

    public static Boolean getNeedRefresh(HomeFragment homeFragment) {
        return homeFragment.needRefresh;
    }

    public static Boolean setNeedRefresh(HomeFragment homeFragment, Boolean needRefresh) {
        homeFragment.needRefresh = needRefresh;
        return needRefresh;
    }

    public static CommandListApi getCommandListApi(HomeFragment homeFragment) {
        return homeFragment.commandListApi;
    }

    public static CommandListApi setCommandListApi(HomeFragment homeFragment, CommandListApi commandListApi) {
        homeFragment.commandListApi = commandListApi;
        return commandListApi;
    }

    public static CommandListRequestModel getCommandListRequestModel(HomeFragment homeFragment) {
        return homeFragment.commandListRequestModel;
    }

    public static ImageView getBatteryImage(HomeFragment homeFragment) {
        return homeFragment.batteryImage;
    }

    public static SwipeRefreshLayout getRefreshLayout(HomeFragment homeFragment) {
        return homeFragment.refreshLayout;
    }

    public static SharedPreferences getPrefs(HomeFragment homeFragment) {
        return homeFragment.prefs;
    }

    public static DeviceAdapter getDeviceAdapter(HomeFragment homeFragment) {
        return homeFragment.deviceAdapter;
    }

    public static GroupListTask setGroupListTask(HomeFragment homeFragment, GroupListTask groupListTask) {
        homeFragment.groupListTask = groupListTask;
        return groupListTask;
    }

    public static GroupListTask getGroupListTask(HomeFragment homeFragment) {
        return homeFragment.groupListTask;
    }

    public static List getDevices(HomeFragment homeFragment) {
        return homeFragment.devices;
    }

    public static List setDevices(HomeFragment homeFragment, List<DeviceListModel> devices) {
        homeFragment.devices = devices;
        return devices;
    }

    public static boolean isTrackOn(HomeFragment homeFragment) {
        return homeFragment.isTrackOn;
    }

    public static boolean setTrackOn(HomeFragment homeFragment, boolean isTrackOn) {
        homeFragment.isTrackOn = isTrackOn;
        return isTrackOn;
    }

    public static Context getContext(HomeFragment homeFragment) {
        return homeFragment.context;
    }

    public static ImageView getTrackImage(HomeFragment homeFragment) {
        return homeFragment.trackImage;
    }

    public static LinearLayout getTrackLayout(HomeFragment homeFragment) {
        return homeFragment.trackLayout;
    }

    public static LinearLayout getLocationMenuLayout(HomeFragment homeFragment) {
        return homeFragment.locationMenuLayout;
    }

    public static String getAddress(HomeFragment homeFragment) {
        return homeFragment.address;
    }

    public static String setAddress(HomeFragment homeFragment, String address) {
        homeFragment.address = address;
        return address;
    }

    public static TextView getAddressText(HomeFragment homeFragment) {
        return homeFragment.addressText;
    }

    public static LinearLayout getRightMenuLayout(HomeFragment homeFragment) {
        return homeFragment.rightMenuLayout;
    }

    public static LinearLayout getBottomMenuLayout(HomeFragment homeFragment) {
        return homeFragment.bottomMenuLayout;
    }

    public static Integer getSelectedPosition(HomeFragment homeFragment) {
        return homeFragment.selectedPosition;
    }

    public static Integer setSelectedPosition(HomeFragment homeFragment, Integer selectedPosition) {
        homeFragment.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static SendCommandModel getSendCommandModel(HomeFragment homeFragment) {
        return homeFragment.sendCommandModel;
    }

    public static SendCommandTask getSendCommandTask(HomeFragment homeFragment) {
        return homeFragment.sendCommandTask;
    }

    public static SendCommandTask setSendCommandTask(HomeFragment homeFragment, SendCommandTask sendCommandTask) {
        homeFragment.sendCommandTask = sendCommandTask;
        return sendCommandTask;
    }

    public static String getLogTag(HomeFragment homeFragment) {
        return homeFragment.logTag;
    }

    /**
     * Returns the map of whichever HomeFragment view was created most recently, because the field
     * is static.
     */
    public static BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public static LocationClient getLocationClient() {
        return locationClient;
    }

    public static LatLng getMarkerLatLng(HomeFragment homeFragment) {
        return homeFragment.markerLatLng;
    }

    /**
     * Delegates to the instance method moveCamera, which animates the center of the map and keeps
     * the zoom.
     */
    public static void moveToLatLng(HomeFragment homeFragment, LatLng lat) {
        homeFragment.moveCamera(lat);
    }

    public static MapView getMapView(HomeFragment homeFragment) {
        return homeFragment.mapView;
    }

    public static LatLng getCurrentLatLng(HomeFragment homeFragment) {
        return homeFragment.currentLatLng;
    }

    public static LatLng setCurrentLatLng(HomeFragment homeFragment, LatLng currentLatLng) {
        homeFragment.currentLatLng = currentLatLng;
        return currentLatLng;
    }

    public static PopupWindow getPopupWindow(HomeFragment homeFragment) {
        return homeFragment.popupWindow;
    }

    /**
     * 初始化控件
     */
    public void initViews(View view) {


        // Binds widgets and listeners. The listeners read prefs, context and sendCommandModel, so
        // initData must already have run, and the views bound here must exist before any handler
        // message arrives.
        groupListModelList = new ArrayList<>();
        nicknameText = view.findViewById(R.id.tv_nickname);

        userImage = (CircularImage) view.findViewById(R.id.id_userimg);

        //设备信息：昵称、定位类型、地址、时间、IMEI
        nicknameText = view.findViewById(R.id.tv_nickname);
        typeText = view.findViewById(R.id.tv_type);
        addressText = view.findViewById(R.id.tv_address);
        dtText = view.findViewById(R.id.tv_dt);
        comDtText = view.findViewById(R.id.tv_com_dt);

        imeiText = view.findViewById(R.id.tv_imei);

        switchImage = view.findViewById(R.id.id_switch2);

        // Opens or closes the device drawer owned by MainActivity.
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.toggleDrawer();
            }
        });

        //底部menu：历史轨迹、电子围栏、消息、设置
        historyLayout = view.findViewById(R.id.layout_history);
        geofenceLayout = view.findViewById(R.id.layout_geofence);
        infoLayout = view.findViewById(R.id.layout_info);
        settingLayout = view.findViewById(R.id.layout_setting);
        //设备详情
        deviceInfoLayout = view.findViewById(R.id.id_deviceInfo);
        rightMenuLayout = view.findViewById(R.id.linear_rightmenu);
        bottomMenuLayout = view.findViewById(R.id.linear_bottomM);


        // Writes the origin mark with commit(), which writes synchronously, so the value is stored
        // before DeviceInformationActivity starts.
        deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                AppUtils.openActivity(context, DeviceInformationActivity.class);
            }
        });

        //历史轨迹
        historyLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent titleIntent = new Intent(context, DevicesHistoryActivity.class);
                        startActivity(titleIntent);
                    }
                }
        );
        //电子围栏
        geofenceLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // IsShared is read from the selected device; a missing value counts as not
                        // shared. Shared devices get a toast instead of the geofence list.
                        if (prefs.getBoolean("IsShared", false)) {
                            Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.openActivity(context, GeoFenceListActivity.class);
                        }
                    }
                }
        );
        //设置
        settingLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openActivity(context, ActivitySetting.class);
                    }
                }
        );
        //消息
        infoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records where the message list was opened from before starting it, the
                        // same way the device-info button does.
                        prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark", "DeviceMessage").commit();
                        AppUtils.openActivity(context, ExcdeptionListWhitoutCodeActivity.class);
                    }
                }
        );

        centerTitle = view.findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);

        //主页最上方标题_跑马灯
        centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        centerTitle.setSingleLine(true);
        centerTitle.setSelected(true);
        centerTitle.setFocusable(true);
        centerTitle.setFocusableInTouchMode(true);

        ImageView main_title_SOS_nofi = view.findViewById(R.id.main_title_SOS_nofi);
        warnImage = view.findViewById(R.id.main_title_warn_nofi);
        warnImage.setVisibility(View.GONE);
        //语音对讲
        chatLayout = view.findViewById(R.id.iv_small_chat);

        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears PushIMEI before opening the intercom screen.
                prefs.edit().putString("PushIMEI", "").commit();
                AppUtils.openActivity(context, RecordingIntercomActivity.class);


            }
        });

        // 百度地图配置
        mapView = view.findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // Starts the map at zoom 14. Later camera moves use newLatLng, which keeps this zoom
        // level.
        MapStatusUpdate zoomStatuUpdate = MapStatusUpdateFactory.zoomTo(14.0F);
        baiduMap.animateMapStatus(zoomStatuUpdate);
        float zoom = baiduMap.getMapStatus().zoom;
        // Tapping empty map hides the right and bottom menus. Tapping a marker shows them again.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Logger.logDebug(logTag, "mMapView.setOnClickListener>>>>>>");
                if (rightMenuLayout.getVisibility() == View.VISIBLE) {
                    rightMenuLayout.setVisibility(View.GONE);
                    bottomMenuLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // Device markers use their list index as zIndex, and the selected-device marker uses
        // devices.size()+1. With 3 devices, tapping the marker with zIndex 4 keeps
        // selectedPosition, while tapping zIndex 1 selects index 1.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (rightMenuLayout.getVisibility() == View.GONE) {
                    rightMenuLayout.setVisibility(View.VISIBLE);
                    bottomMenuLayout.setVisibility(View.VISIBLE);
                }
                String tag = "OnMarkerClick";
                Logger.logDebug(logTag, tag + marker.getZIndex());
                if (marker.getZIndex() != (devices.size() + 1)) {
                    selectedPosition = marker.getZIndex();
                }
                selectDevice(selectedPosition);
                return false;
            }
        });

        // Phone location client, created again on every view creation. Its listener updates the
        // blue location layer and currentLatLng.
        locationClient = new LocationClient(getActivity());

        //注册监听函数
        locationClient.registerLocationListener(locationListener);

        // GPS on, coordinates in the bd09ll system, a fix every 30 * 1000 ms (30 s), with address
        // and device direction requested.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(30 * 1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        voiceFlagImage = view.findViewById(R.id.iv_voice_flag);
        //状态图标：电量，信号，卫星
        batteryImage = view.findViewById(R.id.Battery_ImageView);
        signalImage = view.findViewById(R.id.Signal_ImageView);
        satelliteImage = view.findViewById(R.id.Satellite_ImageView);


        //拨打电话，未设置SIM卡号时弹窗提示
        callLayout = view.findViewById(R.id.Call_Image);

        // With no SIM number stored for the device, a popup points the user to device info.
        // Otherwise the activity handles the call permission.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sim = prefs.getString("SIM", "");
                if (sim.equals("")) {
                    showPopup(getResources().getString(R.string.HomeMainFragment_SIM_Null), "SIM");
                } else {
                    mainActivity.requestCallPermission();
                }

            }
        });

        //当前位置，点击后主动刷新设备位置
        currentLocationLayout = view.findViewById(R.id.id_current_location);
        // Asks the device for a fresh position with command 0039 and shows the spinner until the
        // reply.
        currentLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeviceLocation();
            }
        });

        //发送NB11指令
        locationMenuLayout = view.findViewById(R.id.id_linear_bottom_locmenu);
        // Sends NB11 with "1,1". Device id, model and user are read from prefs at click time, so
        // they follow the latest selection.
        locationMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
                sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
                sendCommandModel.UserId = prefs.getInt("UserID", -1);

                sendCommandTask = new SendCommandTask();
                sendCommandTask.executeOnExecutor(Executors.newCachedThreadPool(),
                        "NB11", "1,1");
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }

            }
        });

        //追踪开关，发送NB12指令
        trackImage = view.findViewById(R.id.img_track2);
        trackLayout = view.findViewById(R.id.linear_track);
        // Toggles tracking with NB12. Turning it on sends the parameters stored under the device
        // id as key; for DeviceID 57 it reads key "57", and an empty value gives a toast and sends
        // nothing. Turning it off sends "1,2".
        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
                sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
                sendCommandModel.UserId = prefs.getInt("UserID", -1);
                String params = "";
                if (!isTrackOn) {
                    //读取以设备ID保存的参数
                    params = String.valueOf(sendCommandModel.DeviceId);
                    params = prefs.getString(params, "");
                    if (params.isEmpty()) {
                        Toast.makeText(context, getString(R.string.rdex_nb12_isempty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    params = "1,2";
                }
                sendCommandTask = new SendCommandTask();
                sendCommandTask.executeOnExecutor(Executors.newCachedThreadPool(),
                        "NB12", params);
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });

        //监听，发送0072指令
        callOrderLayout = view.findViewById(R.id.CallOrder_Image);
        // Sends command 0072 with empty parameters. Shared devices are refused with the same toast
        // used for geofences.
        callOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("IsShared", false)) {
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                    return;
                }
                sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
                sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
                sendCommandModel.UserId = prefs.getInt("UserID", -1);

                sendCommandTask = new SendCommandTask();
                sendCommandTask.executeOnExecutor(Executors.newCachedThreadPool(),
                        "0072", "");
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }

            }
        });

        // 普通地图/卫星地图切换
        mapTypeCheckBox = view.findViewById(R.id.Map_Type_CheckBox);
        // Checked shows satellite imagery, unchecked shows the normal map.
        mapTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getBaiduMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    getBaiduMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
            }
        });

        // 手机定位开关
        locationTypeCheckBox = view.findViewById(R.id.Location_Type_CheckBox);
        // Checked starts phone location, requesting the permission first if it is missing.
        // Unchecked stops the client, hides the location layer and recenters on the selected
        // device's marker when there are devices.
        locationTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        //没有定位权限就请求定位权限
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
                    } else {
                        startLocation();
                    }
                } else {
                    if (getLocationClient().isStarted()) {
                        getLocationClient().stop();
                    }
                    getBaiduMap().setMyLocationEnabled(false);
                    //回到选中设备的位置
                    if (devices.size() > 0) {
                        moveToLatLng(HomeFragment.this, getMarkerLatLng(HomeFragment.this));
                    }
                }
            }
        });

        // 下拉刷新
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Only colors and size are set here. The spinner is turned on and off by the click
        // handlers, handler message 3 and the tasks.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.Color_White);

    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Called from onCreate, before any view exists. The context comes from the host activity,
        // and every prefs read in this class goes to the private "globalvariable" file.
        context = getActivity();
        prefs = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        // FinalBitmap shows the default head image both while an avatar loads and when it fails to
        // load.
        bitmapLoader = FinalBitmap.create(getActivity());
        bitmapLoader.configLoadingImage(R.drawable.app_defult_headimage);
        bitmapLoader.configLoadfailImage(R.drawable.app_defult_headimage);

        groupModel = new GroupModel();
        deviceListRequestModel = new DeviceListRequestModel();
        sendCommandTask = new SendCommandTask();
        sendCommandClient = new SendCommandClient();

        sendCommandModel = new SendCommandModel();
        // UserId and Token are captured once here. requestDeviceLocation and queryCommandState
        // read the token again, but the NB11, NB12 and 0072 buttons only refresh the device, model
        // and user.
        sendCommandModel.UserId = prefs.getInt("UserID", -1);
        sendCommandModel.Token = prefs.getString("Access_Token", "");

        // Starts empty so adapter and marker code can call size() before the first load.
        devices = new ArrayList<>();


    }

    //手机定位：启动定位并显示定位图层
    public void startLocation() {
        // Sets firstLocation so the first fix after starting recenters the map. The client is
        // started only if it is not already running, and the layer follows the phone with
        // direction shown and the default icon (null).
        firstLocation = true;
        Logger.logDebug(logTag, "mLocClient.isStarted():" + locationClient.isStarted());
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

    }

    /**
     * 发送0039指令查询设备状态
     */
    public void queryCommandState() {

        // Fills the shared command model from prefs and sends 0039 through CommandStateTask, which
        // only logs the status and stops the spinner.
        sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
        sendCommandModel.Token = prefs.getString("Access_Token", "");

        commandStateTask = new CommandStateTask();
        commandStateTask.executeOnExecutor(Executors.newCachedThreadPool(),
                "0039", "");
    }

    /**
     * 加载分组列表，随后加载设备列表
     */
    public void loadGroupList() {
        // Interrupts any group load still in flight before starting a new one, so only the latest
        // result chains into a device load.
        AsyncTask task = groupListTask;
        if (task != null) {
            task.cancel(true);
        }
        groupListTask = new GroupListTask();
        groupListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * 加载设备指令列表
     */
    public void loadCommandList() {
        // Builds a new request with the current DeviceID and token. This CommandListApi is
        // replaced again in doInBackground.
        commandListRequestModel = new CommandListRequestModel();
        commandListRequestModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandListRequestModel.Token = prefs.getString("Access_Token", "");
        commandListApi = new CommandListApi();
        commandListTask = new CommandListTask();
        commandListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * 查询设备状态指令
     */
    public class CommandStateTask extends AsyncTask<String, Integer, String> {

        /**
         * Kept so onPostExecute parses the status from the same client that sent the request.
         */
        private SendCommandClient client;

        @Override
        public String doInBackground(String... params) {
            // Locks the shared command model so that concurrent tasks, each on its own cached
            // thread pool, cannot mix one command's code with another's parameters before sending.
            synchronized (sendCommandModel) {
                sendCommandModel.CmdCode = params[0];
                sendCommandModel.Params = params[1];
                client = new SendCommandClient();
                sendCommandClient = client;
                return client.fetchSendCommand(sendCommandModel);
            }
        }

        @Override
        public void onPostExecute(String result) {

            // "NetworkError" is the sentinel the client returns on failure. Any other string is
            // parsed for a status code.
            if (!result.equals("NetworkError")) {
                int state = client.parseStatusCode();

                int statusCodeDefault = AppConstants.statusCodeDefault;
                int newCommandError = AppConstants.statusCode1800;
                int OperationNotSupport = AppConstants.statusCode1801;
                int TimeIntervalError = AppConstants.statusCode1802;
                Logger.logDebug(logTag, "state:" + state);
                if (state == statusCodeDefault) {
                } else if (state == newCommandError) {
                } else if (state == OperationNotSupport) {
                } else if (state == TimeIntervalError) {
                }
            }
            // Stops the spinner whatever the outcome.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

    }


    /**
     * 获取设备指令列表
     */
    public class CommandListTask extends AsyncTask<String, Integer, String> {


        @Override
        public void onPostExecute(String result) {

            // Accepts the default status or 100. The first item whose Code contains "NB12" decides
            // the track state: a CmdValue longer than 3 characters counts as on, so "1,2" (3
            // characters) is off. Message 4 is sent only when the list has items.
            Logger.logDebug(logTag,"-----onPostExecute result----" + result);
            if (!result.equals("NetworkError")) {
                if (commandListApi.parseResultCode() == AppConstants.statusCodeDefault ||
                        commandListApi.parseResultCode() == AppConstants.statusCode100
                ) {
                    try {
                        List<CommandListModel> items = commandListApi.parseCommandList().Items;
                        if (items.size() > 0) {
                            String cmdValue = "";
                            boolean isOpenTrack = false;
                            boolean isNB12 = false;

                            for (int i = 0; i < items.size(); i++) {

                                if (items.get(i).Code.contains("NB12")) {
                                    cmdValue = items.get(i).CmdValue;
                                    Logger.logDebug(logTag, "cmdValue>>>>>>>" + cmdValue);
                                    if (cmdValue.length() > 3) {
                                        isOpenTrack = true;
                                    } else {
                                        isOpenTrack = false;
                                    }
                                    isNB12 = true;
                                    break;
                                }

                            }

                            //刷新 NB12
                            Message msg = new Message();
                            msg.what = 4;

                            Bundle data = new Bundle();
                            data.putBoolean("isOpenTrack", isOpenTrack);
                            data.putBoolean("IsNB12", isNB12);
                            if (isOpenTrack) {
                                data.putString("cmdValue", cmdValue);
                            }
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                        // Caches the raw response under the device id followed by
                        // "CommandListString", for example "57CommandListString". It is written
                        // even when the list is empty, and parse errors are only logged.
                        prefs.edit().putString(prefs.getInt("DeviceID", -1) + "CommandListString", commandListApi.getResult()).commit();
                    } catch (Exception e) {
                        Logger.logDebug(logTag, "getMessage>>>" + e.getMessage());

                    }
                }
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public String doInBackground(String... strings) {
            //请求前稍作等待
            try {
                // Waits 300 ms before requesting. An interrupt only cuts the wait short.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            // A new API object for each run, so the parsing in onPostExecute reads this request's
            // response.
            commandListApi = new CommandListApi();
            Logger.logDebug(logTag,"---AsyncCommandList---" + commandListRequestModel.toString());
            return commandListApi.send(commandListRequestModel);
        }
    }


    //注册广播
    public void initFilter() {
        // The interval action carries the app's package key as a suffix. The three SOS actions are
        // fixed strings. registerTimerReceiver uses this filter, so this must run first.
        intentFilter = new IntentFilter();
        intentFilter.addAction("TimeIntervalService_Action" + new AppUtils().getPackageKey(context));
        intentFilter.addAction("SOS_STATUS_ACTION");
        intentFilter.addAction("SOS_STATUS_CANCLE_ACTION");
        intentFilter.addAction("SOS_STATUS_CANCLE_ACTION_RELOAD");
    }

    //是否包含某个功能
    public boolean containsFunction(String[] homeFxArray, int function) {
        // Compares each entry with the decimal string of the code. For "100,102" split on commas,
        // code 102 matches the second entry. Entries with spaces do not match.
        Logger.logDebug(logTag, "isContainFunction>>>>" + function);
        for (String item : homeFxArray) {
            Logger.logDebug(logTag, "item>>>" + item + ",code>>" + function);
            if (item.equals(String.valueOf(function))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 主动刷新定位
     */
    public void requestDeviceLocation() {
        // Sends 0039 through SendCommandTask rather than CommandStateTask, so the user gets the
        // status toasts and, on success, a command list reload.
        sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
        sendCommandModel.Token = prefs.getString("Access_Token", "");

        sendCommandTask = new SendCommandTask();
        sendCommandTask.executeOnExecutor(Executors.newCachedThreadPool(),
                "0039", "");
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    //移动地图中心点
    public final void moveCamera(LatLng ll) {
        // Animates the map center to ll and leaves the zoom unchanged.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(msUpdate);
    }

    /**
     * 定位SDK监听函数
     */
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || getMapView(HomeFragment.this) == null){
                return;
            }


            // Accuracy and position come from the fix, while the direction is always 100 degrees.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100.0F).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            getBaiduMap().setMyLocationData(locData);

            setCurrentLatLng(HomeFragment.this, new LatLng(location.getLatitude(), location.getLongitude()));

            // 第一次定位时，将地图位置移动到当前位置
            if (firstLocation) {
                firstLocation = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(getCurrentLatLng(HomeFragment.this));
                getBaiduMap().animateMapStatus(msu);
            }
        }
    }


    /**
     * 刷新标签列表数据
     */
    public class GroupListTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPostExecute(final String result) {
            // Accepts the default status or 100. The stored group list is replaced only when the
            // server's count differs from the current list's count, and a device load is started
            // in either case.
            if (!result.equals("NetworkError")) {
                if (userGroupApi.getStatus() == AppConstants.statusCodeDefault ||
                        userGroupApi.getStatus() == AppConstants.statusCode100
                ) {
                    setOnResume(HomeFragment.this, false);

                    //判断是否有新的标签
                    if (userGroupApi.getGroupList() != null
                            && userGroupApi.getGroupList().Items.size() != groupListModelList.size()) {
                        groupListModelList = userGroupApi.getGroupList().Items;
                        if (groupListModelList.size() > 0) {
                            // Marks the group whose Id equals the request's GroupId. With groups 5
                            // and 9 and GroupId 9, index 1 is selected. With GroupId 3, none
                            // match, so group 5 is selected and GroupId becomes 5.
                            int selectIndex = -1;
                            for (int i = 0; i < groupListModelList.size(); i++) {
                                groupListModelList.get(i).Selected = false;
                                if (deviceListRequestModel.GroupId == groupListModelList.get(i).Id) {
                                    groupListModelList.get(i).Selected = true;
                                    selectIndex = i;
                                }
                            }
                            if (selectIndex == -1) {
                                groupListModelList.get(0).Selected = true;
                                deviceListRequestModel.GroupId = groupListModelList.get(0).Id;
                            }
                        }
                    }
                    // Interrupts any device load still in flight, so an older response cannot
                    // overwrite the newer one.
                    if (deviceListTask != null) {
                        deviceListTask.cancel(true);
                    }
                    deviceListTask = new DeviceListTask();
                    deviceListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
                }
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            Logger.logDebug(logTag, "onCancelled >>>>>>>>>>>>>");
        }

        @Override
        public String doInBackground(String... params) {

            // Runs on a pool thread. It creates a new API each time and fills the token and user
            // id from prefs just before posting.
            userGroupApi = new UserGroupApi();
            groupModel.Token = prefs.getString("Access_Token", "");
            groupModel.UserId = prefs.getInt("UserID", -1);
            Logger.logDebug(logTag, ">>>>>>>>>>>>>>>GroupModel>>>>>>>>>>>>>>>>>>>" + groupModel.UserId);
            Logger.logDebug(logTag, "userGroupModel>>>>>" + groupModel.UserId);
            return userGroupApi.postUserGroup(groupModel);
        }
    }

    /**
     * 获取设备列表
     */
    public class DeviceListTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPostExecute(String result) {
            // An empty result skips everything except stopping the spinner. With the default code
            // and no items, a local broadcast reports that there are no devices, and the current
            // list is left as it is.
            if (!TextUtils.isEmpty(result)) {

                if (personDeviceListApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    if (personDeviceListApi.parseDeviceList() != null) {

                        if (personDeviceListApi.parseDeviceList().Items.size() == 0) {
                            //设备列表为空，发送设备数量广播
                            Intent intent = new Intent();
                            intent.setAction("com.DEVICES_NUM_LOCAL.broadcast");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        } else {
                            // Refills the existing list in place so the drawer adapter, which
                            // reads this same field, sees the new devices.
                            setListLoaded(HomeFragment.this, false);
                            devices.clear();
                            devices.addAll(personDeviceListApi.parseDeviceList().Items);
                            String tag1 = "\u9650\u5236\u8bbe\u5907\u5b9e\u65f6\u5237\u65b0\u64cd\u4f5c>>>>>>>>>>";
                            Logger.logDebug(logTag, tag1 + (devices.size() <= 20) + ",!getIsFirstDeviceList:" + !isFirstDeviceList(HomeFragment.this));
                            //根据设备数量设置定时定位间隔
                            if (devices.size() <= 15 && devices.size() > 0) {
                                if (!isFirstDeviceList(HomeFragment.this)) {
                                    startIntervalService(30000);
                                }
                            } else if (devices.size() > 15 && devices.size() <= 30) {
                                if (!isFirstDeviceList(HomeFragment.this)) {
                                    startIntervalService(165000);
                                }
                            } else {
                                if (!isFirstDeviceList(HomeFragment.this)) {
                                    startIntervalService(300000);
                                }
                            }
                            // Draws markers and selects a device, then gives the list to the
                            // activity and updates the drawer.
                            refreshDevices();
                            mainActivity.setDevices(devices);
                            deviceAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    // On a non-default code with needRefresh set, the list is emptied. Its size is
                    // then 0, so the check passes and refreshDevices runs its branch that resets
                    // the stored device fields.
                    if (getNeedRefresh(HomeFragment.this)) {
                        devices.clear();
                        String tag = "\u9650\u5236\u8bbe\u5907\u5b9e\u65f6\u5237\u65b0\u64cd\u4f5c>>>>>>>>>>";
                        Logger.logDebug(logTag, tag + (devices.size() <= 20) + ",!getIsFirstDeviceList:" + !isFirstDeviceList(HomeFragment.this));
                        if (devices.size() <= 30 || !isFirstDeviceList(HomeFragment.this)) {
                            refreshDevices();
                        }
                    }
                }
                // Cleared after any non-empty response, so a later failed load keeps the current
                // list unless the flag is set again.
                setNeedRefresh(HomeFragment.this, false);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }


        @Override
        public void onCancelled() {
            super.onCancelled();
            String tag = ">personList>>>>>>onCancelled>>>>>>>>>>";
            Logger.logDebug(logTag, tag);
        }

        @Override
        public String doInBackground(String... params) {
            // GroupId is not set here. It keeps the value chosen by GroupListTask, and MapType
            // comes from AppConstants.
            personDeviceListApi = new PersonDeviceListApi();
            deviceListRequestModel.UserId = prefs.getInt("UserID", -1);
            deviceListRequestModel.Token = prefs.getString("Access_Token", "");
            deviceListRequestModel.MapType = AppConstants.mapProvider;

            return personDeviceListApi.postDeviceList(deviceListRequestModel);
        }
    }

    /**
     * 下发指令到设备
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {

        /**
         * Same client bookkeeping as CommandStateTask. sendCommandClient always points to the most
         * recently created client.
         */
        private SendCommandClient client;

        @Override
        public String doInBackground(String... params) {
            synchronized (sendCommandModel) {
                sendCommandModel.CmdCode = params[0];
                sendCommandModel.Params = params[1];
                client = new SendCommandClient();
                sendCommandClient = client;
                return client.fetchSendCommand(sendCommandModel);
            }
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "下发指令到设备 onPostExecute:" + result);
            // Maps status codes to messages. The default code shows success and reloads the
            // command list so the track state updates. 1800, 1801 and 1802 have their own texts,
            // 2200 opens the main-phone popup, and any other code shows failure.
            if (!result.equals("NetworkError")) {
                int state = client.parseStatusCode();
                int statusCodeDefault = AppConstants.statusCodeDefault;
                int newCommandError = AppConstants.statusCode1800;
                int OperationNotSupport = AppConstants.statusCode1801;
                int TimeIntervalError = AppConstants.statusCode1802;
                int statusCode2200 = AppConstants.statusCode2200;

                if (state == statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    loadCommandList();
                } else if (state == newCommandError) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                } else if (state == OperationNotSupport) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                } else if (state == TimeIntervalError) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else if (state == statusCode2200) {
                    // The spinner is stopped before the popup opens, because the popup takes
                    // focus.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    String str = getResources().getString(R.string.HomeMainFragment_MainPhone_Null);
                    showPopup(str, "MainPhone");
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 刷新设备列表
     */
    public void refreshDevices() {

        // Removes every overlay and the info window before redrawing, so repeated refreshes do not
        // stack markers.
        baiduMap.clear();
        if (devices.size() > 0) {
            // A new selection adapter is built on the same list each time. selectDevice tells it
            // which position is selected.
            deviceListAdapter = new DeviceListAdapter(context, devices);
            deviceListAdapter.setDevices(devices);
            //自动定位当前需要操作的设备
            int curDeviceID = prefs.getInt("DeviceID", -1);
            int index = -1;
            //获取当前设备ID在列表中的位置
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).Id == curDeviceID) {
                    index = i;
                    break;
                }
            }

            // Draws the list markers first, so the selected-device marker that selectDevice adds
            // gets the higher zIndex.
            drawDeviceMarkers();
            if (index == -1) {
                selectedPosition = 0;
                selectDevice(selectedPosition);
            } else {
                selectedPosition = index;
                selectDevice(selectedPosition);
            }
            // The drawer adapter is invalidated only for lists under 15 devices.
            if (devices.size() < 15) {
                deviceAdapter.refresh();
            }
            mainActivity.setDeviceCount(devices.size());
            if (!isFirstDeviceList) {
                isFirstDeviceList = true;
            }
        } else {
            // With no devices, all stored fields are set to neutral values: ids -1, empty strings,
            // coordinates "0.0", and IsShared true, which blocks owner-only actions.
            prefs.edit().putInt("DeviceID", -1)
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
                    .putBoolean("IsMonitor", false).commit();
            address = "";
            setVoiceFlag(0);
        }
    }

    /**
     * 注册电池报警广播
     */
    public void registerBatteryReceiver() {
        // Listens only to local broadcasts. The receiver lives from onCreate until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ShutdownAlarm.comming");
        filter.addAction("com.lowBattery.comming");
        batteryReceiver = new BatteryReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(batteryReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData goes first because registerBatteryReceiver needs the context it sets.
        Logger.logDebug(logTag, "homeMainFragment onCreate------");
        initData();
        registerBatteryReceiver();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view. Any receiver from an earlier view is unregistered before
        // a new one is made, so a recreated view does not leave two receivers running.
        View view = inflater.inflate(R.layout.fragment_home, null);
        mainActivity = (MainActivity) getActivity();
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(timerReceiver);
        }
        timerReceiver = new TimerReceiver();
        deviceAdapter = new DeviceAdapter();
        // The activity gets the drawer adapter, which reads this fragment's devices list.
        mainActivity.setDeviceAdapter(deviceAdapter);
        // Views must be bound before the filter and receiver, because a broadcast touches
        // refreshLayout.
        initViews(view);
        initFilter();
        registerTimerReceiver();
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops phone location, unregisters both receivers and disables the location layer.
        // Nulling mapView makes late location callbacks return early.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        if (batteryReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(batteryReceiver);
        }
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(timerReceiver);
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is set only when the client was actually running, so onResume restarts phone
        // location only if the user had it on.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            isPaused = true;
        }
        mapView.onPause();
        Logger.logDebug(logTag, "onPause>>>>>>>>>>>>" + devices.size());
    }

    @Override
    public void onResume() {
        // Resetting firstLocation keeps a restarted client from recentering the map. Resetting
        // isFirstDeviceList lets the next device load start the interval service.
        firstLocation = false;
        isFirstDeviceList = false;
        //恢复暂停时停止的手机定位
        if (isPaused) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
                isPaused = false;
            }
        }
        super.onResume();
        mapView.onResume();
        StatusBarUtils.applyStatusBarDark(context, true);
        // Starts the refresh in handler case 3.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onStart() {
        Logger.logDebug(logTag, "homeMainFragment onStart------");
        // The map view is resumed both here and in onResume.
        mapView.onResume();
        super.onStart();
    }

    /**
     * 广播监听器
     */
    public class TimerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For the interval and SOS actions, the spinner is shown when no groups have loaded
            // yet. Then any running group load is cancelled without interrupting it, and a new
            // group-then-device load starts.
            String action = intent.getAction();
            Logger.logDebug(logTag, "onReceive 定时定位的广播监听 isOnResume:" + getOnResume(HomeFragment.this) + ",groupListModelList.size():" + groupListModelList.size());
            if (action.equals("TimeIntervalService_Action" + new AppUtils().getPackageKey(context)) ||
                    action.equals("SOS_STATUS_ACTION") ||
                    action.equals("SOS_STATUS_CANCLE_ACTION") ||
                    action.equals("SOS_STATUS_CANCLE_ACTION_RELOAD")

            ) {
                if (groupListModelList.size() == 0) {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (!isOnResume) {
                    groupListModelList.size();
                }
                if (groupListTask != null) {
                    groupListTask.cancel(false);
                }
                groupListTask = new GroupListTask();
                groupListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
            } else if (action.equals("TimeIntervalService_Action")) {
                queryCommandState();
            }
        }
    }

    /**
     * 电池报警广播
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // MESSAGE is only logged. The action alone decides which battery icon the handler
            // shows.
            if (intent.getAction().equals("com.ShutdownAlarm.comming")) {
                String message = intent.getStringExtra("MESSAGE");
                Logger.logDebug(logTag, "battery:" + message);
                handler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.lowBattery.comming")) {
                String message = intent.getStringExtra("MESSAGE");
                Logger.logDebug(logTag, "battery:" + message);
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 注册定时获取定位广播及SOS状态广播
     */
    public void registerTimerReceiver() {
        // Needs intentFilter from initFilter and the receiver created in onCreateView.
        LocalBroadcastManager.getInstance(context).registerReceiver(timerReceiver, intentFilter);
    }

    /**
     * 设置录音图标
     */
    public void setVoiceFlag(int count) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (count > 0) {
            voiceFlagImage.setVisibility(View.VISIBLE);
        } else {
            voiceFlagImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 启动定时定位间隔服务
     */
    public void startIntervalService(int timeInterval) {
        try {
            Logger.logDebug(logTag, "startIntervalService>>>");

            // TimeInterval is passed in milliseconds. From API 26 (O) the service is started as a
            // foreground service. Any exception from starting it is only printed.
            serviceIntent = new Intent(context, TimeIntervalService.class);

            serviceIntent.putExtra("TimeInterval", timeInterval);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择设备
     */
    public void selectDevice(int position) {
        // position must be a valid index into devices.
        deviceListAdapter.setSelectedPosition(position);
        if (prefs.getInt("DeviceID", -1) != devices.get(position).Id) {
            // The cached address is cleared only when the device at position differs from the
            // stored DeviceID.
            address = "";
        }

        if (rightMenuLayout.getVisibility() == View.GONE) {
            rightMenuLayout.setVisibility(View.VISIBLE);
            bottomMenuLayout.setVisibility(View.VISIBLE);
        }

        // saveDeviceInfo runs before showSelectedDevice because fillDeviceInfo and loadCommandList
        // read DeviceID and DeviceParams from prefs. apply() updates the in-memory values at once,
        // so they see the new device.
        DeviceListModel deviceListModel = devices.get(position);
        updateHomeFunctions(deviceListModel);
        saveDeviceInfo(deviceListModel);
        showSelectedDevice(deviceListModel);
        // The listen (0072) button appears only for devices with IsMonitor.
        if (deviceListModel.IsMonitor) {
            callOrderLayout.setVisibility(View.VISIBLE);
        } else {
            callOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新头像、设备信息
     */
    public void fillDeviceInfo(DeviceListModel deviceListModel) {
        //头像显示：有头像地址时加载头像，否则按在线状态显示默认图
        if (!deviceListModel.Avatar.isEmpty()) {
            // A non-empty Avatar loads through FinalBitmap. Otherwise a drawable is picked by
            // status, where 1 or 2 means online. Glide is used only while the fragment still has a
            // context.
            bitmapLoader.display(userImage, deviceListModel.Avatar);
        } else {
            int deviceStatus = deviceListModel.Status;
            int headImage = R.drawable.offline;
            if (deviceStatus == 1 || deviceStatus == 2) {
                headImage = R.drawable.online;
            }
            if (getContext() != null) {
                Glide.with(getContext()).asDrawable().load(getResources().getDrawable(headImage)).into(userImage);

            }
        }

        //设备时间、最后通信时间
        dtText.setText(new AppUtils().formatDate(deviceListModel.DeviceUtcTime).subSequence(0, 16));
        comDtText.setText(new AppUtils().formatDate(deviceListModel.LastCommunication).subSequence(0, 16));
        //imei信息
        imeiText.setText(deviceListModel.SerialNumber);
        //定位方式
        int postionType = deviceListModel.PositionType;
        // Every type gets the label from IconResolver. Type 4 also appends "|" and
        // SaleServiceInfo.
        switch (postionType) {
            case 1:
                typeText.setText(context.getString(new IconResolver().locationTypeLabel(postionType)));
                break;

            case 2:
                typeText.setText(context.getString(new IconResolver().locationTypeLabel(deviceListModel.PositionType)));
                break;

            case 3:
                typeText.setText(context.getString(new IconResolver().locationTypeLabel(postionType)));
                break;

            case 4:
                typeText.setText(context.getString(new IconResolver().locationTypeLabel(deviceListModel.PositionType)) + "|" + deviceListModel.SaleServiceInfo);
                break;

            default:
                typeText.setText(context.getString(new IconResolver().locationTypeLabel(postionType)));
                break;
        }
        //设备昵称
        if (deviceListModel.NickName.isEmpty()) {
            nicknameText.setText(deviceListModel.Name);
        } else {
            nicknameText.setText(deviceListModel.NickName);
        }
        batteryImage.setImageResource(new IconResolver().batteryIcon(deviceListModel.Battery));
        signalImage.setImageResource(new IconResolver().signalIcon(deviceListModel.Signal));
        satelliteImage.setImageResource(new IconResolver().satelliteIcon(deviceListModel.Satellite));
        // For types other than 4, the address is resolved in the background from OLat/OLng, and
        // the callback stores it and posts message 5. For type 4, SaleServiceName is used as the
        // address at once.
        if(deviceListModel.PositionType != 4 ){
            AddressResolver addressResolver = new AddressResolver(context);
            GetAddressByLatLngRequestModel getAddressByLatLngRequestModel = new GetAddressByLatLngRequestModel();
            getAddressByLatLngRequestModel.Lat = deviceListModel.OLat;
            getAddressByLatLngRequestModel.Lng = deviceListModel.OLng;
            getAddressByLatLngRequestModel.Token = prefs.getString("Access_Token", "");
            getAddressByLatLngRequestModel.Language = new AppUtils().getLanguage();
            addressResolver.resolve(getAddressByLatLngRequestModel, new AddressResolver.ResultCallback() {
                @Override
                public void onResult(String result) {
                    address = new ResponseParser().getAddress(result);
                    Logger.logDebug(logTag, "onGetAddressListener LocationAddress:" + address);
                    handler.sendEmptyMessage(5);
                }
            });
        }else{
            address = deviceListModel.SaleServiceName;
            addressText.setText(address);
        }
        Logger.logDebug(logTag, postionType + ">>>PositionType|" + "AFTER LocationAddress:" + address);
        // Uses the address as it stands now. For an asynchronous lookup that may be the earlier
        // value, or empty after a device switch, and then the view stays hidden until message 5.
        // The literal "null" also hides it.
        if(!address.equals("") && !address.isEmpty() && !address.equals("null")){
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(address);
        }else {
            addressText.setVisibility(View.GONE);
        }
        // Reads the DeviceParams that saveDeviceInfo just stored. At most the first 4 entries are
        // used: 201, 202 and 203 show the battery, signal and satellite icons, and 204 hides the
        // call button. Each entry must parse as an integer.
        String[] DeviceParams = prefs.getString("DeviceParams", "").split(",");
        if (!prefs.getString("DeviceParams", "").equals("")) {
            //最多处理前4项
            int size = DeviceParams.length > 4 ? 4 : DeviceParams.length;
            for (int i = 0; i < size; i++) {
                Logger.logDebug(logTag, i + "------" + DeviceParams[i] + ",size:" + size);
                //根据DeviceParams的值显示相应的图标
                switch (Integer.valueOf(DeviceParams[i])) {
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
                        if (callLayout.getVisibility() == View.VISIBLE) {
                            callLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 根据HomeFx显示或隐藏聊天与当前位置功能
     */
    public void updateHomeFunctions(DeviceListModel deviceListModel) {
        // An empty HomeFx leaves chat and current-location as the previous device left them. Code
        // 102 controls chat and code 100 controls current location.
        if (!deviceListModel.HomeFx.isEmpty()) {
            final String[] homeFxArray = deviceListModel.HomeFx.split(",");
            if (containsFunction(homeFxArray, 102)) {
                chatLayout.setVisibility(View.VISIBLE);
            } else {
                chatLayout.setVisibility(View.GONE);
            }
            if (containsFunction(homeFxArray, 100)) {
                currentLocationLayout.setVisibility(View.VISIBLE);
            } else {
                currentLocationLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存设备信息
     */
    public void saveDeviceInfo(DeviceListModel deviceListModel) {
        //保存当前选择的设备信息
        prefs.edit().putInt("DeviceID", deviceListModel.Id)
                .putInt("Status", deviceListModel.Status)
                .putInt("PositionType", deviceListModel.PositionType)
                .putString("NickName", deviceListModel.NickName)
                .putString("Name", deviceListModel.Name)
                .putString("IMEI", deviceListModel.SerialNumber)
                .putString("HeadImage", deviceListModel.Avatar)
                .putString("Battery", deviceListModel.Battery)
                .putString("Signal", deviceListModel.Signal)
                .putString("Satellite", "" + deviceListModel.Satellite)
                .putString("Latitude", deviceListModel.Latitude)
                .putString("Longitude", deviceListModel.Longitude)
                .putBoolean("IsShared", deviceListModel.IsShared)
                .putInt("UserGroupId", deviceListModel.UserGroupId)
                .putInt("NewVoiceCount", deviceListModel.NewVoiceCount)
                .putString("TypeValue", deviceListModel.TypeValue)
                .putString("DeviceModel", deviceListModel.TypeValue)
                .putString("HomeFx", deviceListModel.HomeFx)
                .putString("DeviceParams", deviceListModel.DeviceParams)
                .putString("SIM", deviceListModel.Sim)
                .putString("MainPhone", deviceListModel.MainPhone)
                .putString("SaleServiceName", deviceListModel.SaleServiceName)
                .putString("SaleServiceInfo", deviceListModel.SaleServiceInfo)
                .putString("SaleServicePhone", deviceListModel.SaleServicePhone)
                .putBoolean("QuickListen", deviceListModel.QuickListen)
                .putBoolean("Period", deviceListModel.FenceConfig.Period)
                .putString("AlarmType", deviceListModel.FenceConfig.AlarmType)
                .putInt("Maximum", deviceListModel.FenceConfig.Maximum)
                .putBoolean("IsNeedSwitch", deviceListModel.FenceConfig.IsNeedSwitch)
                .putBoolean("Step", deviceListModel.HealthConfig.Step)
                .putBoolean("Sleep", deviceListModel.HealthConfig.Sleep)
                .putBoolean("HeartRate", deviceListModel.HealthConfig.HeartRate)
                .putBoolean("BloodPressure", deviceListModel.HealthConfig.BloodPressure)
                .putBoolean("BloodSugar", deviceListModel.HealthConfig.BloodSugar)
                .putBoolean("Temperature", deviceListModel.HealthConfig.Temperature)
                .putBoolean("MulTemperature", deviceListModel.HealthConfig.MulTemperature)
                .putBoolean("BloodOxygen", deviceListModel.HealthConfig.BloodOxygen)
                .putBoolean("IsMonitor", deviceListModel.IsMonitor)
                .apply();
    }

    /**
     * 绘制设备标注点
     */
    public void drawDeviceMarkers() {
        // Adds one marker per device, with the list index as its zIndex so a marker click can find
        // the device. OLat and OLng must parse as doubles.
        for (int i = 0; i < devices.size(); i++) {

            DeviceListModel deviceListModel = devices.get(i);

            int locationType = deviceListModel.PositionType;
            double gpsLat = Double.parseDouble(deviceListModel.OLat);
            double gpsLng = Double.parseDouble(deviceListModel.OLng);
            LatLng sourceLatLng = new LatLng(gpsLat, gpsLng);
            //GPS坐标转换为百度坐标
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();
            //构建Marker图标
            View view = LayoutInflater.from(context).inflate(R.layout.home_location_view, null);
            RelativeLayout relativeLayout = view
                    .findViewById(R.id.location_image_RelativeLayout);

            int online_bg_id = R.drawable.device_location_offline_bg;

            // Offline devices keep the offline background. Online devices (status 1 or 2) get a
            // background by position type, and any type outside 1 to 4 keeps the offline one.
            int status = deviceListModel.Status;
            if (status == 1 || status == 2) {
                //在线状态，按定位方式选择背景
                int postionType = deviceListModel.PositionType;
                switch (postionType) {
                    case 1:
                        online_bg_id = R.drawable.device_location_online_bg;
                        break;
                    case 2://LBS
                        online_bg_id = R.drawable.device_location_lbs_bg;
                        break;

                    case 3://WIFI
                        online_bg_id = R.drawable.device_location_wifi_bg;
                        break;

                    case 4://蓝牙定位
                        online_bg_id = R.drawable.device_location_bt_bg;
                        break;
                }
            }
            relativeLayout.setBackgroundResource(online_bg_id);

            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

            MarkerOptions option = new MarkerOptions().position(desLatLng).icon(bitmap).zIndex(i);
            baiduMap.addOverlay(option);
        }
    }

    /**
     * 显示选中设备的标注及信息
     */
    public void showSelectedDevice(DeviceListModel deviceListModel) {

        // The SOS counters are reset for every selection, so they only describe the selected
        // device.
        if (unSosCount != 0 || sosCount != 0) {
            unSosCount = 0;
            sosCount = 0;
        }
        int locationType = deviceListModel.PositionType;
        double gpsLat = Double.parseDouble(deviceListModel.OLat);
        double gpsLng = Double.parseDouble(deviceListModel.OLng);
        LatLng sourceLatLng = new LatLng(gpsLat, gpsLng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        //设备名称标签，只创建一次
        if (labelView == null) {
            labelView = LayoutInflater.from(HomeFragment.this.getActivity()).inflate(R.layout.label_home_layout, null);
            labelText = (TextView) labelView.findViewById(R.id.tv_label);
        }
        ViewGroup parentView = (ViewGroup) labelView.getParent();
        if (parentView != null) {
            parentView.removeView(labelView);
        }
        if (deviceListModel.NickName.isEmpty()) {
            labelText.setText(deviceListModel.Name);
        } else {
            labelText.setText(deviceListModel.NickName);
        }
        // The -50 y offset places the name label above the marker.
        InfoWindow mInfoWindow = new InfoWindow(labelView, desLatLng,
                -50);
        baiduMap.showInfoWindow(mInfoWindow);

        //构建Marker图标
        View view = LayoutInflater.from(context).inflate(R.layout.home_location_view, null);
        RelativeLayout relativeLayout = view
                .findViewById(R.id.location_image_RelativeLayout);

        int online_bg_id = R.drawable.device_location_offline_bg;

        int status = deviceListModel.Status;
        if (status == 1 || status == 2) {
            //在线状态，按定位方式选择背景
            int postionType = deviceListModel.PositionType;
            switch (postionType) {
                case 1:
                    online_bg_id = R.drawable.device_location_online_bg;
                    break;
                case 2://LBS
                    online_bg_id = R.drawable.device_location_lbs_bg;
                    break;

                case 3://WIFI
                    online_bg_id = R.drawable.device_location_wifi_bg;
                    break;

                case 4://蓝牙定位
                    online_bg_id = R.drawable.device_location_bt_bg;
                    break;
            }
        }
        relativeLayout.setBackgroundResource(online_bg_id);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        // zIndex devices.size()+1 is above every list marker (at most size-1), so the selected
        // marker draws on top, and a click on it is recognised and keeps the current selection.
        MarkerOptions option = new MarkerOptions().position(desLatLng).icon(bitmap).zIndex(devices.size() + 1);
        baiduMap.addOverlay(option);

        if (deviceListModel.SosStatus.equals("1")) {
            unSosCount++;
        } else if (deviceListModel.SosStatus.equals("3")) {
            sosCount++;
        }

        fillDeviceInfo(deviceListModel);
        loadCommandList();
        // Stored so that turning phone location off can recenter on this device. The camera moves
        // here only when phone location is off, because otherwise the map follows the phone.
        markerLatLng = desLatLng;
        if (!locationTypeCheckBox.isChecked()) {
            moveCamera(markerLatLng);
        }
        Logger.logDebug(logTag, "SOSING>>>" + sosCount + ",unSOS:" + unSosCount);
    }

    /**
     * 主界面功能弹窗
     */
    @SuppressLint("WrongConstant")
    public void showPopup(String str, final String type) {

        // The type decides what Confirm does: "SIM" opens device info with its origin mark, and
        // "MainPhone" opens the command list. Cancel always dismisses the popup.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView dialogTitle = popupView.findViewById(R.id.DialogTitle_TextView);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(str);
        TextView cancel = popupView.findViewById(R.id.Cancel_TextView);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView confirm = popupView.findViewById(R.id.Confirm_TextView);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("SIM")) {
                    prefs.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                    AppUtils.openActivity(context, DeviceInformationActivity.class);
                    popupWindow.dismiss();
                } else if (type.equals("MainPhone")) {
                    AppUtils.openActivity(context, CommandListActivity.class);
                    popupWindow.dismiss();
                }
            }
        });
        // A focusable popup with a background drawable, so touches outside it can dismiss it. It
        // is centered on screen, anchored to the window of callOrderLayout.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(callOrderLayout, Gravity.CENTER, 0, 0);
        // Calls update() after showing on every API level except 24.
        if (Build.VERSION.SDK_INT != 24)
            popupWindow.update();
    }

    /**
     * 设备列表适配器
     */
    public class DeviceAdapter extends BaseAdapter {

        /**
         * Invalidates instead of notifying a change, so the list view rebuilds its rows.
         */
        public void refresh() {
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            // Reads the fragment's devices field on each call, so the row count always matches
            // that list.
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            DeviceViewHolder holder;
            // Holder pattern: a new row is inflated and tagged with its holder, and a recycled row
            // reuses the holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.leftitem_menu,
                        parent, false);

                holder = new DeviceViewHolder();
                holder.deviceIcon = convertView.findViewById(R.id.id_device_icon);
                holder.offlineHeadImage = convertView.findViewById(R.id.Device_OfflineHeadImageView);
                holder.coverImage = convertView.findViewById(R.id.Device_CoverImageView);
                holder.sosOrangeImage = convertView.findViewById(R.id.id_device_sos_orange);
                holder.sosImage = convertView.findViewById(R.id.id_device_sos);
                holder.nameText = convertView.findViewById(R.id.device_name);
                holder.stateText = convertView.findViewById(R.id.id_device_state);
                convertView.setTag(holder);


            } else {
                holder = (DeviceViewHolder) convertView.getTag();

            }


            DeviceListModel deviceListModel = devices.get(position);
            String name = deviceListModel.NickName;

            // Shows the nickname, or Name when the nickname is empty.
            if (TextUtils.isEmpty(name)) {
                name = deviceListModel.Name;
                holder.nameText.setText(name);


            } else {
                holder.nameText.setText(name);
            }


            int deviceStatus = deviceListModel.Status;

            // Online rows (status 1 or 2) hide the offline head, cover and both SOS icons, and
            // show the device icon with the avatar URL or the default head.
            if (deviceStatus == 1 || deviceStatus == 2) {
                holder.stateText.setText(R.string.device_online);
                holder.stateText.setTextColor(context.getResources().getColor(R.color.Color_Blue_Shallow));
                String HeadImage = devices.get(position).Avatar;
                Logger.logDebug(logTag, position + ",avatar>>>>>>>>>>>" + HeadImage + "|" + (HeadImage == null ? 0 : HeadImage.length()));
                holder.offlineHeadImage.setVisibility(View.GONE);

                holder.coverImage.setVisibility(View.GONE);

                Logger.logDebug(logTag, position + ",avatar>>>>>>>>>>>" + HeadImage + "|" + deviceListModel.SosStatus);


                holder.sosImage.setVisibility(View.GONE);
                holder.sosOrangeImage.setVisibility(View.GONE);
                holder.deviceIcon.setVisibility(View.VISIBLE);



                if (!TextUtils.isEmpty(HeadImage)) {

                    Glide.with(holder.deviceIcon.getContext())
                            .load(HeadImage)
                            .into(holder.deviceIcon);

                } else {

                    Glide.with(holder.deviceIcon.getContext())
                            .asDrawable()
                            .load(R.drawable.app_defult_headimage)
                            .into(holder.deviceIcon);

                }
            } else {

                // Offline rows show the offline head with the cover, and the online icon is
                // hidden. The avatar loads the same way as for online rows.
                holder.sosImage.setVisibility(View.GONE);
                holder.deviceIcon.setVisibility(View.GONE);
                holder.stateText.setText(R.string.device_Offline);
                holder.stateText.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                final String HeadImage = devices.get(position).Avatar;
                Logger.logDebug("adapter11", position + ",avatar>>>>>>>>>>>" + HeadImage + "|" + (HeadImage == null ? 0 : HeadImage.length()));
                holder.offlineHeadImage.setVisibility(View.VISIBLE);
                holder.deviceIcon.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(HeadImage)) {

                    Glide.with(holder.offlineHeadImage.getContext())
                            .asDrawable()
                            .load(HeadImage)
                            .into(holder.offlineHeadImage);
                } else {


                    Glide.with(holder.offlineHeadImage.getContext())
                            .asDrawable()
                            .load(R.drawable.app_defult_headimage)
                            .into(holder.offlineHeadImage);

                }
            }


            // The listener is set again on every bind so that a recycled row selects its current
            // position. It closes the drawer, then selects the device.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.toggleDrawer();
                    selectDevice(position);
                }
            });
            return convertView;
        }
    }


}
