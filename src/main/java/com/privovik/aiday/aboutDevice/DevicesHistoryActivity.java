/*
 * Replays a device's stored locations on a Baidu map, one point per timer tick, or draws a whole
 * page at once after the end time changes. HistoryQueryTask fetches pages of up to selectCount
 * points from the start time to lastEndTime, and onPostExecute seeds PlayedList and
 * AllDeviceHistoryList and starts a Timer. Each tick passes from the Timer thread through
 * timerHandler to PlaybackHandler on the main thread, which draws the point at playIndex and,
 * halfway through a full page, queries the next one. The play checkbox, date pickers, speed bar
 * and settings popup stop or rebuild the Timer and reset the shared lists and indexes.
 */
package com.privovik.aiday.aboutDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.LocationHistoryApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.util.MapZoomHelper;
import app.chart.DateTimePickerDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.privovik.Model.HistoryListModel;
import com.privovik.Model.HistoryModel;
import com.privovik.Model.ReturnHistoryListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.privovik.custom.NewVerticalSeekBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class DevicesHistoryActivity extends BaseActivity {

    /**
     * Created in initViews. It receives one message per tick from timerHandler and draws the next
     * point.
     */
    public Handler playbackHandler;
    /**
     * Position in PlayedList of the point the next tick draws. A value of 0 means nothing of the
     * current page has played yet, and several branches rely on this to tell a first load from a
     * next-page prefetch.
     */
    public int playIndex = 0;
    /**
     * Running count of played points across pages, used as each marker's zIndex and as its index
     * into AllDeviceHistoryList. Example: after a 200-point page, the next page's first point gets
     * markerIndex 200, which is its position in AllDeviceHistoryList.
     */
    public int markerIndex = 0;
    public LatLng location;
    public TextView  leftTitleText,titleText, endTimeText, startTimeText,timeText,speedText;
    public ImageView backButton,settingButton;
    public CheckBox playCheckBox;
    // While false, the play checkbox listener ignores programmatic state changes
    public boolean checkListenerEnabled = true;
    public NewVerticalSeekBar speedSeekBar;
    /**
     * Milliseconds between ticks. The speed bar sets it between 1500 and 550, and it only takes
     * effect when a Timer is next scheduled.
     */
    public int playInterval = 1500;
    /**
     * Play mode fallback and pending popup choice: 0 clears the map each tick and keeps the path,
     * 1 adds markers only, 2 adds markers and path. A saved PlayModeInt preference takes
     * precedence over this field wherever the mode is read.
     */
    public int playMode = 2;
    /**
     * Pending values of the popup switches. They are written to preferences only when Confirm is
     * pressed.
     */
    public Boolean infoWindowCheck = true,showLbsCheck = true ;
    /**
     * Page size sent as SelectCount. A page of exactly this many points counts as full and
     * triggers a prefetch of the next page.
     */
    public int selectCount = 200;
    /**
     * A cancelled Timer cannot be scheduled again, so every start builds a new Timer and
     * TimerTask. Both stay null until the first start, and the try/catch blocks around cancel()
     * absorb that.
     */
    public Timer timer;
    public TimerTask timerTask;
    public Dialog loadingDialog;
    public Context context;
    public SharedPreferences prefs;
    /**
     * An AsyncTask runs only once, so each query creates a new one. This field holds the latest,
     * which the loading dialog's cancel, the settings Confirm and the end-time reset cancel.
     */
    public HistoryQueryTask historyTask;
    /**
     * End of the range in the display form yyyy-MM-dd HH:mm. Every query reads it, and it changes
     * only when a valid end time is picked.
     */
    public String lastEndTime;
    /**
     * DeviceHistoryList holds the latest fetched page, PlayedList the page being played, and
     * AllDeviceHistoryList every point appended so far, in play order, so that markerIndex indexes
     * it.
     */
    public List<HistoryListModel> DeviceHistoryList,PlayedList,AllDeviceHistoryList;
    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * True only between an end-time change and its result. It makes onPostExecute draw the whole
     * page instead of playing it.
     */
    public boolean loading;
    /**
     * Set together with loading. The next play press clears the statically drawn page so playback
     * redraws it from the first point.
     */
    public boolean resetPending;
    /**
     * One inflated info-window view shared by every InfoWindow. showPopupForIndex rewrites its
     * texts before each show.
     */
    public View popupView;
    /**
     * Polyline points so far. They grow only in modes 0 and 2.
     */
    public List<LatLng> pathPoints;
    public String logTag = "history";
    public BitmapDescriptor markerIcon;
    public InfoWindow infoWindow;
    /**
     * Drawable of the last drawn marker. Its intrinsic height is used as the negative y offset
     * that lifts an InfoWindow above a marker.
     */
    public Drawable markerDrawable;
    public PopupWindow popupWindow;


    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.devicehistory_view;
    }

    /**
     * Builds the shared state before the views. The last known location is read from preferences
     * as strings and parsed, defaulting to 0.0,0.0 when absent, and the map starts centered on it.
     */
    @Override
    public void initViews() {
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        context = DevicesHistoryActivity.this;
        location = new LatLng(Double.parseDouble(prefs.getString("Latitude", "0.0")), Double.parseDouble(prefs.getString("Longitude", "0.0")));
        playbackHandler = new PlaybackHandler();
        historyTask = new HistoryQueryTask();
        DeviceHistoryList = new ArrayList<>();
        PlayedList = new ArrayList<>();
        AllDeviceHistoryList = new ArrayList<>();
        pathPoints = new ArrayList<>();
        initContentViews();
    }

    public final void initContentViews() {
        // Cancelling the dialog cancels the running query. A cancelled AsyncTask does not call
        // onPostExecute, so its result is dropped.
        loadingDialog = new  AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                historyTask.cancel(true);
            }
        });
        leftTitleText = (TextView) findViewById(R.id.main_title_textview_left);
        leftTitleText.setVisibility(View.VISIBLE);
        leftTitleText.setText(context.getResources().getString(R.string.HomeMainFragment_FunctionMenu_History));
        titleText = (TextView) findViewById(R.id.tv_center_title);
        titleText.setVisibility(View.VISIBLE);
        // A marquee scrolls only while the TextView is single-line and selected. It shows the
        // nickname, or the account name when the nickname is empty.
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setSingleLine(true);
        titleText.setSelected(true);
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        String nickname = prefs.getString("NickName", "");
        String account = prefs.getString("Name", "");
        if (TextUtils.isEmpty(nickname )) {
            titleText.setText(account);
        }else {
            titleText.setText(nickname);
        }
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        playCheckBox = (CheckBox) findViewById(R.id.main_title_CheckBox);
        playCheckBox.setVisibility(View.VISIBLE);
        playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user-driven changes get here. Every programmatic setChecked in this class
                // sets checkListenerEnabled to false around the call.
                if (checkListenerEnabled) {
                    // Unchecking stops the ticks but keeps all lists and indexes, so checking
                    // again resumes at playIndex.
                    if (!isChecked) {
                        Logger.logDebug(logTag,"暂定播放>>>timeCount:"+ playIndex);
                        try {
                            timer.cancel();
                            timerTask.cancel();
                        } catch (Exception e) { e.printStackTrace(); }

                        // With playIndex at 0 nothing of the current page has played, so a fresh
                        // query from the start time is issued. A non-empty result seen at
                        // playIndex 0 then checks the box and starts the Timer in onPostExecute.
                        if (playIndex == 0){
                            historyTask=new HistoryQueryTask();
                            historyTask.executeOnExecutor(Executors.newCachedThreadPool(),new AppUtils().toRequestTime(startTimeText.getText().toString().trim()));
                            loadingDialog.show();
                        }

                    } else {
                        // resetPending is left by an end-time change whose page was drawn all at
                        // once. Clearing the map and path here lets playback redraw that page
                        // point by point.
                        if (resetPending){
                            baiduMap.clear();
                            pathPoints.clear();
                            resetPending = false;
                        }

                        Logger.logDebug(logTag,"继续播放>>>timeCount:"+ playIndex+","+PlayedList.size());
                        // While points remain on the current page, the Timer is rebuilt and ticks
                        // resume from playIndex. Otherwise playback has ended and the else branch
                        // resets everything and refetches the range, and onPostExecute starts
                        // playing again.
                        if (playIndex < PlayedList.size()) {
                            Logger.logDebug(logTag,"2、继续播放>>>");
                            try {
                                timer.cancel();
                                timerTask.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            timer = new Timer();
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 100;
                                    timerHandler.sendMessage(msg);
                                }
                            };
                            // The first tick fires at once, then one every playInterval ms.
                            timer.schedule(timerTask, 0, playInterval);
                        } else {
                            playIndex = 0;
                            markerIndex = 0;
                            baiduMap.clear();
                            Logger.logDebug(logTag,"1、继续播放>>>");
                            pathPoints.clear();
                            DeviceHistoryList.clear();
                            PlayedList.clear();
                            AllDeviceHistoryList.clear();
                            historyTask=new HistoryQueryTask();
                            historyTask.executeOnExecutor(Executors.newCachedThreadPool(),new AppUtils().toRequestTime(startTimeText.getText().toString().trim()));
                            loadingDialog.show();
                        }
                    }
                }
            }
        });
        settingButton=(ImageView) findViewById(R.id.deviceHistorySetting_Btn);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer stops while the settings popup is open, but the box stays checked.
                // Cancel resumes ticking, Confirm reloads, and a dismissal by an outside touch
                // leaves playback stopped.
                if (playCheckBox.isChecked()) {
                    try {
                        timer.cancel();
                        timerTask.cancel();
                    } catch (Exception e) { e.printStackTrace(); }
                }
                showSettingPopup();

            }
        });
        startTimeText = (TextView)findViewById(R.id.startTimeText);
        endTimeText = (TextView)findViewById(R.id.endTimeText);
        // The default range runs from today at 00:00 to the current minute, in the yyyy-MM-dd
        // HH:mm form that dateTimeListener parses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        startTimeText.setText(formatter.format(curDate) + " 00:00");
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        endTimeText.setText(formatter.format(curDate));
        lastEndTime = endTimeText.getText().toString().trim();
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a picker stops the ticks. The choice comes back through
                // dateTimeListener, registered in onResume, with mode "Start" or "End".
                try {
                    timer.cancel();
                    timerTask.cancel();
                } catch ( Exception e) { e.printStackTrace(); }
                try {new DateTimePickerDialog(DevicesHistoryActivity.this, startTimeText.getText().toString(),"Start");} catch (ParseException e) {e.printStackTrace();}
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    timer.cancel();
                    timerTask.cancel();
                } catch (Exception e) {}
                try {new DateTimePickerDialog(DevicesHistoryActivity.this, endTimeText.getText().toString(),"End");} catch (ParseException e) {e.printStackTrace();}

            }
        });
        speedSeekBar=(NewVerticalSeekBar) findViewById(R.id.PlaySpeedVerticalSeekBar);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is the slowest at 1500 ms and 9 the fastest at 550 ms. Any other
                // value leaves playInterval unchanged.
                switch (progress) {
                    case 0: playInterval = 1500;break;
                    case 1: playInterval = 1000;break;
                    case 2: playInterval = 900;break;
                    case 3: playInterval = 850;break;
                    case 4: playInterval = 800;break;
                    case 5: playInterval = 750;break;
                    case 6: playInterval = 700;break;
                    case 7: playInterval = 650;break;
                    case 8: playInterval = 600;break;
                    case 9: playInterval = 550;break;
                }
                Logger.logDebug(logTag,"更改播放频率设置>>>  AllDeviceHistoryList.size():"+AllDeviceHistoryList.size());
                // The new interval applies at once only while playing with data loaded, restarting
                // ticks after 300 ms. Otherwise it waits for the next Timer start.
                if (playCheckBox.isChecked() && AllDeviceHistoryList.size() > 0) {
                    try {
                        timer.cancel();
                        timerTask.cancel();
                    } catch (Exception ex) {ex.printStackTrace();}

                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 100;
                            timerHandler.sendMessage(message);
                        }
                    };
                    Logger.logDebug(logTag,"PlaySpeedGreed=" + playInterval);
                    timer.schedule(timerTask, 300, playInterval);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        mapView = (MapView) findViewById(R.id.deviceHistoryMapview_baidu);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        // The initial view is zoom 14, centered on the stored location. moveCamera keeps that
        // zoom.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14f);
        baiduMap.animateMapStatus(mapStatusUpdate);
        moveCamera(location);
        // Inflated once and reused for every info window. timeText and speedText are its two
        // fields.
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindowlayout_history, null);
        timeText=(TextView) popupView.findViewById(R.id.history_time);
        speedText=(TextView) popupView.findViewById(R.id.history_speed);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    showPopupForIndex(marker.getZIndex());
                } catch (Exception ex) {ex.printStackTrace();}
                LatLng latLng = new LatLng(Double.parseDouble(AllDeviceHistoryList.get(marker.getZIndex()).Lat), Double.parseDouble(AllDeviceHistoryList.get(marker.getZIndex()).Lng));
                moveCamera(latLng);
                infoWindow = new InfoWindow(popupView, latLng, -markerDrawable.getIntrinsicHeight());
                baiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });
    }
    /**
     * Created with the activity on the main thread, so messages sent from the Timer's own thread
     * are handled here. Each message 100 is forwarded to playbackHandler, which touches the map
     * and views.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                Message message = playbackHandler.obtainMessage();
                playbackHandler.sendMessage(message);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Animates the map center to the given point without changing the zoom.
     */
    public final void moveCamera(LatLng location) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Playback's timer thread would otherwise keep ticking after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Registers this screen's listener with DateTimePickerDialog on every resume, so picker
     * results are delivered here.
     */
    @Override
    public void onResume() {
        DateTimePickerDialog.setCallback(dateTimeListener);
        super.onResume();
    }
    /**
     * Draws one point per message on the main thread. Each tick picks an icon by DataType, labels
     * the marker with its position in the page, adds it at zIndex markerIndex, fills the info
     * window and shows or hides it, centers the map on the point and extends the path.
     */
    public class PlaybackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // A finished page (playIndex equal to its size) is cleared here, and the page
                // fetched ahead halfway through it (not yet in AllDeviceHistoryList) plays next.
                // With no such page the else branch below stops the timer and shows the end
                // message; playIndex is still incremented afterwards, so it is left at 1 and the
                // next resume takes the reload branch.
                if (PlayedList.size() == 0 || playIndex == PlayedList.size() ){
                    PlayedList.clear();
                    playIndex = 0;
                    // A page already appended is not appended again. Example: a 120-point first
                    // page is added by onPostExecute and stays in DeviceHistoryList. After point
                    // 120 no prefetch has replaced it, so containsAll is true, PlayedList stays
                    // empty and playback ends.
                    if (!AllDeviceHistoryList.containsAll(DeviceHistoryList)) {
                        PlayedList.addAll(DeviceHistoryList);
                        AllDeviceHistoryList.addAll(DeviceHistoryList);
                    }
                    DeviceHistoryList.clear();
                }
                Logger.logDebug(logTag,playIndex+",handler播放限定:"+ PlayedList.size());
                if (playIndex < PlayedList.size()) {
                    HistoryListModel points = PlayedList.get(playIndex);
                    // A new marker view is inflated for each point and turned into the icon by
                    // fromView. DataType 1 to 4 choose device_gps, device_lbs, device_wifi and
                    // device_bt, and any other value keeps the previous markerDrawable and sets no
                    // background.
                    View v= LayoutInflater.from(context).inflate(R.layout.history_marker_icsons,null,false);
                    ImageView imageView=(ImageView) v.findViewById(R.id.iv_device_type);
                    if (points.DataType.equals("1")){
                        markerDrawable = getResources().getDrawable(R.drawable.device_gps);
                        imageView.setBackgroundResource(R.drawable.device_gps);
                    }else if (points.DataType.equals("2")){
                        markerDrawable = getResources().getDrawable(R.drawable.device_lbs);
                        imageView.setBackgroundResource(R.drawable.device_lbs);
                    }else if (points.DataType.equals("3")){
                        markerDrawable = getResources().getDrawable(R.drawable.device_wifi);
                        imageView.setBackgroundResource(R.drawable.device_wifi);
                    }else if (points.DataType.equals("4")){
                        markerDrawable = getResources().getDrawable(R.drawable.device_bt);
                        imageView.setBackgroundResource(R.drawable.device_bt);
                    }
                    TextView textView=(TextView) v.findViewById(R.id.tv_icons);
                    // The label is the position within the page, so it restarts at 1 on each new
                    // page. The first point after a 200-point page reads 1 while its markerIndex
                    // is 200.
                    textView.setText(String.valueOf(playIndex+1));
                    markerIcon = BitmapDescriptorFactory.fromView(v);
                    double lat = Double.parseDouble(points.Lat); // 纬度
                    double lon = Double.parseDouble(points.Lng); // 经度
                    LatLng p = new LatLng(lat, lon);
                    // In mode 0, or any stored value other than 1 and 2, the map is cleared before
                    // each point. Only the current marker and the redrawn path remain.
                    if (!(prefs.getInt("PlayModeInt", playMode) == 1) && !(prefs.getInt("PlayModeInt", playMode) == 2)) {
                        baiduMap.clear();
                    }
                    OverlayOptions options = new MarkerOptions()
                            .position(p)
                            .icon(markerIcon)
                            .anchor(0.5f,0.5f)
                            .zIndex(markerIndex);
                    baiduMap.addOverlay(options);
                    // The popup content is read from AllDeviceHistoryList at markerIndex, which
                    // matches this point because pages are appended there in play order.
                    showPopupForIndex(markerIndex);
                    infoWindow = new InfoWindow(popupView, p, -markerDrawable.getIntrinsicHeight());
                    // The saved InfoWindowCheck preference decides whether the window is shown.
                    // The InfoWindow object is built either way.
                    if (prefs.getBoolean("InfoWindowCheck", true)) {
                        baiduMap.showInfoWindow(infoWindow);
                    } else {
                        baiduMap.hideInfoWindow();
                    }

                    moveCamera(p);

                    // Modes 0 and 2 grow the path. A polyline needs at least two points, and
                    // drawPath adds a new overlay through the whole list on every tick.
                    if (prefs.getInt("PlayModeInt", playMode) == 0 || prefs.getInt("PlayModeInt", playMode) == 2) {
                        pathPoints.add(p);
                        if (pathPoints.size() >= 2) {
                            drawPath(pathPoints);
                        }
                    }
                } else {
                    // No point is left, so the box is unchecked without running its listener, the
                    // Timer is stopped and the end message is shown.
                    checkListenerEnabled = false;
                    playCheckBox.setChecked(false);
                    checkListenerEnabled = true;
                    try {
                        timer.cancel();
                        timerTask.cancel();
                    } catch ( Exception e) { e.printStackTrace(); }
                    showMessage(getResources().getString(R.string.DevicesHistory_PlayEnd));


                }
                // Halfway through a full page, request the next page starting at the last point's time
                if (playIndex == (int) Math.ceil(PlayedList.size() / 2) && PlayedList.size() > 0 && PlayedList.size() == selectCount) {
                    historyTask=new HistoryQueryTask();
                    // Each query runs on its own new cached thread pool, so it does not wait
                    // behind another query. The start is the raw Time of the page's last point.
                    historyTask.executeOnExecutor(Executors.newCachedThreadPool(),new  String[]{PlayedList.get(PlayedList.size() - 1).Time});
                }
                playIndex = playIndex + 1;
                markerIndex = markerIndex + 1;

            } catch (Exception ex) {ex.printStackTrace();}
        }
    }
    /**
     * Adds a gray polyline of width 4 through every given point as a new overlay. Earlier
     * polylines are not removed here.
     */
    public final void drawPath(List<LatLng> points) {
        OverlayOptions polylineOptions=new PolylineOptions()
                .width(4)
                .color(Color.GRAY)
                .points(points)
                .keepScale(true);
        baiduMap.addOverlay(polylineOptions);
    }
    /**
     * Fetches one page off the main thread and applies it on the main thread in onPostExecute. The
     * only parameter is the start time. The end time, device, LBS switch, page size and token are
     * read when the task runs.
     */
    public class HistoryQueryTask extends AsyncTask<String, String, String> {
        private LocationHistoryApi taskHistory;

        @Override
        public String doInBackground(String... params) {
            // Each query has its own client and request, since a prefetch may still be running.
            HistoryModel deviceHistoryModel = new HistoryModel();
            taskHistory = new LocationHistoryApi();
            boolean showLBS = prefs.getBoolean("ShowLBSCheck", showLbsCheck);
            int int_showLBS = 0;
            if (showLBS) {
                int_showLBS = 1;
            }
            // DeviceID defaults to -1 and the token to an empty string when they are not stored.
            deviceHistoryModel.DeviceId = prefs.getInt("DeviceID", -1);
            deviceHistoryModel.StartTime = params[0];
            // The end time is converted from the display form of lastEndTime. The start time
            // arrives already converted by the caller, or as a point's own Time for a prefetch.
            deviceHistoryModel.EndTime = new AppUtils().toRequestTime(lastEndTime);
            deviceHistoryModel.MapType = AppConstants.mapProvider;
            deviceHistoryModel.ShowLbs = int_showLBS;
            deviceHistoryModel.SelectCount = selectCount;
            deviceHistoryModel.Token = prefs.getString("Access_Token", "");
            // Returns the raw response. onPostExecute parses it through this task's own client.
            return  taskHistory.send(deviceHistoryModel);
        }

        @Override
        public void onPostExecute(String result) {
            // An empty or "NetworkError" response unchecks the box without running its listener,
            // drops any fetched-ahead page and shows a toast.
            if ("NetworkError".equals(result) || TextUtils.isEmpty(result)){
                checkListenerEnabled = false;
                playCheckBox.setChecked(false);
                checkListenerEnabled = true;
                try {DeviceHistoryList.clear();} catch (Exception e) {e.printStackTrace();}
                Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            }else {
                ReturnHistoryListModel returnHistoryList = new ReturnHistoryListModel();
                returnHistoryList = taskHistory.parseHistoryList();
                try {
                    // Any state other than statusCodeDefault or statusCode100 counts as a failure.
                    // The message appears only when nothing is loaded yet, so a failed prefetch
                    // during playback shows nothing.
                    if (returnHistoryList.State != AppConstants.statusCodeDefault && returnHistoryList.State != AppConstants.statusCode100) {
                        if (AllDeviceHistoryList.size() == 0) {
                            checkListenerEnabled = false;
                            playCheckBox.setChecked(false);
                            checkListenerEnabled = true;
                            DeviceHistoryList.clear();
                            showMessage(getResources().getString(R.string.DevicesHistory_Tips_GetDataFailure));
                        }
                    } else {
                        DeviceHistoryList = returnHistoryList.Items;
                        Logger.logDebug(logTag,"GetDeviceHistoryList:"+DeviceHistoryList.toString());
                        // Only a query issued at playIndex 0 adds its items to PlayedList and
                        // AllDeviceHistoryList. A result arriving mid-page (the next page) only
                        // replaces DeviceHistoryList, and PlaybackHandler takes it when the page ends.
                        if (playIndex == 0 && DeviceHistoryList.size() > 0) {
                            PlayedList.addAll(DeviceHistoryList);
                            AllDeviceHistoryList.addAll(DeviceHistoryList);
                            // loading selects all-at-once drawing after an end-time change.
                            // Otherwise the box is checked without running its listener, and a
                            // Timer starts with no delay.
                            if(loading){
                                drawHistoryMarkers(DeviceHistoryList);
                            }else {
                                checkListenerEnabled = false;
                                playCheckBox.setChecked(true);
                                checkListenerEnabled = true;
                                timer = new Timer();
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 100;
                                        timerHandler.sendMessage(msg);
                                    }
                                };
                                timer.schedule(timerTask, 0, playInterval);
                            }
                        } else if (playIndex == 0 && DeviceHistoryList.size() == 0) {
                            checkListenerEnabled = false;
                            playCheckBox.setChecked(false);
                            checkListenerEnabled = true;
                            DeviceHistoryList.clear();
                            showMessage(getResources().getString(R.string.DevicesHistory_Tips_GetDataFailure));
                        }
                    }
                }catch (Exception ex){ ex.printStackTrace(); }
            }
            // Runs on every outcome, so neither the all-at-once drawing nor the loading dialog
            // outlasts a result.
            loading = false;
            loadingDialog.dismiss();
        }
    }
    /**
     * Draws a whole page at once in a single addOverlays call. Each marker's zIndex is its
     * AllDeviceHistoryList index, counted on from the current markerIndex.
     */
    public void drawHistoryMarkers(List<HistoryListModel> points) {
        // Mode 0 clears the map inside the loop, but the markers are added only after it, so all
        // of them stay. DataType 1 to 3 choose the device_location icons, and any other value
        // reuses the previous markerIcon.
        List<OverlayOptions> mOptionsList= new ArrayList<>();
        for (int n = 0; n < points.size(); n++) {
            HistoryListModel p = points.get(n);
            double lat = Double.parseDouble(p.Lat); // 纬度
            double lon = Double.parseDouble(p.Lng); // 经度
            LatLng point = new LatLng(lat, lon);
            if (!(prefs.getInt("PlayModeInt", playMode) == 1) && !(prefs.getInt("PlayModeInt", playMode) == 2)) {
                baiduMap.clear();
            }
            if (prefs.getInt("PlayModeInt", playMode) == 0 || prefs.getInt("PlayModeInt", playMode) == 2) {
                pathPoints.add(point);
            }
            if (p.DataType.equals("1")){
                markerDrawable = getResources().getDrawable(R.drawable.device_location_gps);
                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.device_location_gps);
            }else if (p.DataType.equals("2")){
                markerDrawable = getResources().getDrawable(R.drawable.device_location_lbs);
                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.device_location_lbs);
            }else if (p.DataType.equals("3")){
                markerDrawable = getResources().getDrawable(R.drawable.device_location_wifi);
                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.device_location_wifi);
            }
            OverlayOptions options = new MarkerOptions()
                    .position(point)
                    .icon(markerIcon)
                    .anchor(0.5f,0.5f)
                    .zIndex(markerIndex + n);
            mOptionsList.add(options);
        }
        baiduMap.addOverlays(mOptionsList);
        // The polyline and zoom-to-fit need two path points. In mode 1 pathPoints does not grow,
        // so neither the path nor the fit happens there. MapZoomHelper fits the map between the
        // first and last path points.
        if (pathPoints.size() >= 2) {
            drawPath(pathPoints);
            MapZoomHelper.getInstance().setMapZoom(baiduMap,pathPoints.get(0),pathPoints.get(pathPoints.size() - 1));
        }
    }
    /**
     * Fills the shared popup with the point's converted time and its speed, placed between the two
     * string resources. An index out of range is caught, and the texts keep their previous values.
     */
    public final void showPopupForIndex(int index) {
        try {timeText.setText(new AppUtils().toDisplayTime(AllDeviceHistoryList.get(index).Time));
            speedText.setText(getResources().getString(R.string.DevicesHistory_PopuView_Speed)+AllDeviceHistoryList.get(index).Speed+getResources().getString(R.string.DevicesHistory_PopuView_SpeedUnit));
        } catch (Exception ex) {ex.printStackTrace();}
    }
    /**
     * Validates a picked time and applies it. A start time only updates the text and is used by
     * the next query. A valid end time also triggers a full reset and an all-at-once reload.
     */
    public DateTimePickerDialog.OnDateTimeSelectedListener dateTimeListener=new  DateTimePickerDialog.OnDateTimeSelectedListener(){
        @Override
        public void onDateTimeSelected(String dateTime, String mode) {
            // checkListenerEnabled is true here, so unchecking runs the listener's pause logic.
            if (playCheckBox.isChecked())playCheckBox.setChecked(false);
            if(mode.equals("Start")){
                if (!dateTime.equals("")){
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Calendar selectedCalendar = Calendar.getInstance();
                        Calendar currentCalendar = Calendar.getInstance();
                        try {
                            selectedCalendar.setTime( formatter.parse(dateTime));
                            currentCalendar.setTime( formatter.parse(endTimeText.getText().toString()));
                        }catch (ParseException e) { }
                        // compareTo returns 0 for equal times, so the start may equal the end.
                        int currentCompareTo = selectedCalendar.compareTo(currentCalendar);
                        if (currentCompareTo <= 0) {
                            startTimeText.setText(dateTime);
                        }else {
                            showMessage(getResources().getString(R.string.DevicesHistory_Tips_StartTimeMoreThanEndTime));
                        }
                    }catch ( Exception ex){  }
                }
            }else if (mode.equals("End")){
                if (!dateTime.equals("")){
                    try {
                        Date curDate = new Date(System.currentTimeMillis());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Calendar selectedCalendar = Calendar.getInstance();
                        Calendar currentCalendar = Calendar.getInstance();
                        Calendar selectedCalendarForStart = Calendar.getInstance();
                        try {
                            selectedCalendar.setTime( formatter.parse(dateTime));
                            selectedCalendarForStart.setTime( formatter.parse(startTimeText.getText().toString()));
                            // Now is formatted and parsed back to drop seconds. At 14:35:20 the
                            // current time becomes 14:35, so picking 14:35 passes and 14:36 is
                            // rejected.
                            currentCalendar.setTime( formatter.parse(formatter.format(curDate)));
                        }catch (ParseException ex) { }
                        int selectedCompareTo = selectedCalendar.compareTo(currentCalendar);
                        if(selectedCompareTo > 0){
                            showMessage(getResources().getString(R.string.DevicesHistory_Tips_EndTimeMoreThanCurrentTime));
                        }else{
                            int currentCompareTo = selectedCalendar.compareTo(selectedCalendarForStart);
                            if (currentCompareTo < 0) {
                                showMessage(getResources().getString(R.string.DevicesHistory_Tips_EndTimeLessThanStartTime));
                            }else {
                                // Everything is reset here. loading makes the result draw whole,
                                // and resetPending makes the next play press clear it first.
                                endTimeText.setText(dateTime);
                                lastEndTime = dateTime;
                                playIndex = 0;
                                markerIndex = 0;
                                baiduMap.clear();
                                pathPoints.clear();
                                DeviceHistoryList.clear();
                                PlayedList.clear();
                                AllDeviceHistoryList.clear();
                                loading = true;
                                resetPending = true;
                                // A page fetched ahead for the old range must not join the new one.
                                historyTask.cancel(true);
                                historyTask=new HistoryQueryTask();
                                historyTask.executeOnExecutor(Executors.newCachedThreadPool(),new  String[]{new AppUtils().toRequestTime(startTimeText.getText().toString().trim())});
                                loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {  }
                }
            }
        }
    };
    /**
     * Shows the play-mode and switch settings popup centered on the screen. Choices change only
     * the pending fields playMode, infoWindowCheck and showLbsCheck. Confirm saves them and
     * reloads, and Cancel restarts ticking without saving.
     */
    public void showSettingPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View history_popup_view = inflater.inflate(R.layout.history_setting_view, null, true);
        RadioGroup playMode_Group = (RadioGroup) history_popup_view.findViewById(R.id.PlayMode_RadioGroup);
        RadioButton mode_Line_Button = (RadioButton) history_popup_view.findViewById(R.id.PlayMode_Line_RadioButton);
        RadioButton mode_Dot_Button = (RadioButton) history_popup_view.findViewById(R.id.PlayMode_Dot_RadioButton);
        RadioButton mode_DotAndLin_Button = (RadioButton) history_popup_view.findViewById(R.id.PlayMode_DotAndLine_RadioButton);
        // playMode is reloaded from preferences so that a choice abandoned with Cancel is not
        // shown as selected next time.
        playMode = prefs.getInt("PlayModeInt", playMode);
        Logger.logDebug(logTag,"PlayMode:"+playMode);
        switch (prefs.getInt("PlayModeInt", playMode)) {
            case 0 : mode_Line_Button.setChecked(true); break;
            case 1 : mode_Dot_Button.setChecked(true); break;
            case 2 : mode_DotAndLin_Button.setChecked(true); break;
        }
        playMode_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.PlayMode_Line_RadioButton) { playMode = 0; }
                else if (checkedId == R.id.PlayMode_Dot_RadioButton) { playMode = 1; }
                else if (checkedId == R.id.PlayMode_DotAndLine_RadioButton) { playMode = 2; }

            }
        });
        CheckBox infoWindowSwitch = (CheckBox)history_popup_view.findViewById(R.id.InfoWindowCheckSwitchButton);
        infoWindowSwitch.setChecked(prefs.getBoolean("InfoWindowCheck", true));
        infoWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                infoWindowCheck = isChecked;
            }
        });
        CheckBox showLBSSwitch = (CheckBox)history_popup_view.findViewById(R.id.ShowLBSCheckSwitchButton);
        showLBSSwitch.setChecked(prefs.getBoolean("ShowLBSCheck", showLbsCheck));
        showLBSSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showLbsCheck = isChecked;
            }
        });
        TextView settingCancel = (TextView) history_popup_view.findViewById(R.id.Cancel_Text);
        settingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Ticking restarts from playIndex whenever points remain on the page. The checkbox
                // state is not consulted.
                if (playIndex < PlayedList.size()) {
                    try {
                        timer.cancel();
                        timerTask.cancel();
                    } catch (Exception ex) { }
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 100;
                            timerHandler.sendMessage(msg);
                        }
                    };
                    timer.schedule(timerTask, 0, playInterval);
                }

            }
        });
        TextView settingConfirm =(TextView) history_popup_view.findViewById(R.id.Confirm_Text);
        settingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                //设置确定后回调
                prefs.edit().putInt("PlayModeInt", playMode).putBoolean("InfoWindowCheck", infoWindowCheck).putBoolean("ShowLBSCheck", showLbsCheck).commit();
                // The box is checked without running its listener and all state is reset. The
                // previous query is cancelled so its page cannot join, and onPostExecute at
                // playIndex 0 then starts playback.
                checkListenerEnabled = false;
                playCheckBox.setChecked(true);
                checkListenerEnabled = true;
                playIndex = 0;
                markerIndex = 0;
                baiduMap.clear();
                pathPoints.clear();
                DeviceHistoryList.clear();
                PlayedList.clear();
                AllDeviceHistoryList.clear();
                historyTask.cancel(true);
                historyTask=new HistoryQueryTask();
                historyTask.executeOnExecutor(Executors.newCachedThreadPool(),new  String[]{new AppUtils().toRequestTime(startTimeText.getText().toString().trim())});
                loadingDialog.show();

            }
        });

        // The popup is focusable and outside-touchable with a background set, and it is centered
        // in the window that holds leftTitleText.
        popupWindow = new PopupWindow(history_popup_view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(leftTitleText, Gravity.CENTER,0,0);
        // update() is skipped only on Android 7.0 (API 24).
        if (android.os.Build.VERSION.SDK_INT==Build.VERSION_CODES.N)
        {
            //7.0弹窗适配
        }
        else
        {
            popupWindow.update();
        }
    }
    /**
     * Shows a non-cancelable tips dialog that closes only through its confirm button, which does
     * nothing else.
     */
    public void showMessage(String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setTitle(context.getResources().getString(R.string.app_Tips));
        dialog.setPositiveButton(context.getResources().getString(R.string.app_Confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.create().show();
        dialog.create().dismiss();
    }
}
