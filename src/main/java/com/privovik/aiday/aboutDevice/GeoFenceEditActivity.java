/*
 * Lets the user place, resize, name and save a geofence around the tracked device on a map, or
 * delete an existing one. initViews fills the fence model from the intent and shared preferences,
 * then centres the map on the device for "Add" or on the stored fence for "Edit". Panning or
 * tapping the map rewrites the fence centre, and the seek bar rewrites its radius; each change
 * resizes a fixed grey circle image to the matching pixel size. When the map settles, reverse
 * geocoding fills the address. The confirm and delete buttons open a popup whose confirm button
 * starts one of three background tasks that post the model and finish the activity on success. The
 * tasks and listeners share state through the activity's public fields, above all the single
 * geoFenceModel.
 */
package com.privovik.aiday.aboutDevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.CreateGeofenceApi;
import app.network.request.DeleteGeofenceApi;
import app.network.request.EditGeofenceApi;
import app.util.AppUtils;
import app.util.Logger;
import app.util.AppConstants;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.privovik.Model.GeoFenceModel;
import com.privovik.Model.GeofenceRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Registers itself as the geocoder listener, so reverse-geocode results for both the device
 * position and the settled map centre arrive in onGetReverseGeoCodeResult.
 */
public class GeoFenceEditActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Set to this in initViews before anything else reads it; the tasks, toasts, loading dialog
     * and time pickers all build on it.
     */
    public Context context;
    public SharedPreferences globalPrefs;
    /**
     * fromMark comes from the "FromMark" intent extra and picks the create ("Add") or edit
     * ("Edit") path. action is "Delete" when the popup was opened from the delete button and ""
     * when it was opened from the confirm button.
     */
    public String fromMark = "", action = "";
    public ImageView backButton, confirmButton, deleteButton;
    public TextView titleTextView, currentRadiusText, addressTextView, startTimeText, endTimeText;
    public ImageView circleGreyImageView;
    public SeekBar radiusSeekBar;
    public MapView mapView;
    public BaiduMap baiduMap;
    public OverlayOptions overlayOptions;
    /**
     * Starts as the device location stored in preferences; in Edit mode LoadMapTask overwrites it
     * with the fence centre.
     */
    public LatLng position;
    /**
     * The one fence object that the map listeners, seek bar, popup and tasks all read and mutate;
     * the create, edit and delete tasks send it in its current state.
     */
    public GeoFenceModel geoFenceModel;
    public PopupWindow popupWindow;
    public GeofenceRequestModel geofenceRequest;
    public CreateGeofenceTask createTask;
    public CreateGeofenceApi createApi;
    public EditGeofenceTask editTask;
    public EditGeofenceApi editApi;
    public DeleteGeofenceTask deleteTask;
    public DeleteGeofenceApi deleteApi;
    /**
     * Stay -1 until a time row is tapped; after that they hold the hour and minute last parsed or
     * picked.
     */
    public int startHour = -1, startMinute = -1, endHour = -1, endMinute = -1;
    public EndTimePickerFragment endTimePicker;
    public StartTimePickerFragment startTimePicker;
    /**
     * Created in initContentViews and destroyed in onDestroy.
     */
    public GeoCoder geoCoder = null;
    public Dialog loadingDialog;
    public String tag = "GeoFence";

    /**
     * Waits off the main thread, then draws the markers and fills the radius and address on the
     * main thread. onResume starts it, so it runs again on every resume.
     */
    public class LoadMapTask extends AsyncTask<Integer, String, String> {

        @Override
        public String doInBackground(Integer... arg0) {
            try {
                // Only delays onPostExecute by about 800 ms; an interrupt just ends the wait early
                // and is ignored.
                Thread.sleep(800);
            } catch (InterruptedException e) {
            }
            return "";
        }

        @Override
        public void onPostExecute(String resultString) {
            // Runs on the main thread after the delay, so the views and geoFenceModel set in
            // initViews are already present.
            Logger.logDebug(tag, "geoFenceModel.Radius:" + geoFenceModel.Radius);
            // Setting the progress fires onProgressChanged, which writes the value back into
            // Radius, updates the metre label and redraws the circle.
            radiusSeekBar.setProgress(geoFenceModel.Radius);

            // With no stored address, the device position is reverse-geocoded; the result later
            // sets Address and the label through onGetReverseGeoCodeResult.
            if (geoFenceModel.Address.equals("")) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(position.latitude,
                        position.longitude)));
            } else {
                addressTextView.setText(geoFenceModel.Address);
            }

            // Icon choice: a "Status" of 1 or 2 gives the LBS icon when "PositionType" is 2 and
            // the GPS icon otherwise; any other Status, including the -1 default, gives the
            // offline icon.
            BitmapDescriptor bitmap = globalPrefs.getInt("Status", -1) == 1
                    || globalPrefs.getInt("Status", -1) == 2? globalPrefs.getInt("PositionType", -1) == 2? BitmapDescriptorFactory.fromResource(R.drawable.device_location_lbs)
                    : BitmapDescriptorFactory.fromResource(R.drawable.device_location_gps)
                    : BitmapDescriptorFactory.fromResource(R.drawable.device_location_offline);
            // This marker always sits at position, which at this point still holds the device
            // location from preferences.
            overlayOptions = new MarkerOptions().position(position).icon(bitmap);

            baiduMap.addOverlay(overlayOptions);

            // Edit mode adds a second marker at the stored fence centre, parsed from the model's
            // string coordinates.
            if (fromMark.equals("Edit")) {
                position = new LatLng(Double.parseDouble(geoFenceModel.Latitude),
                        Double.parseDouble(geoFenceModel.Longitude));
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.geofence_mark);
                overlayOptions = new MarkerOptions().position(position).icon(bitmap);
                baiduMap.addOverlay(overlayOptions);
            }
        }
    }

    /**
     * Copies the token from preferences and the current model into geofenceRequest, then posts it
     * on a background thread.
     */
    public class CreateGeofenceTask extends AsyncTask<Integer, String, String> {

        @Override
        public String doInBackground(Integer... params) {
            geofenceRequest.Token = globalPrefs.getString("Access_Token", "");
            geofenceRequest.Item = geoFenceModel;
            createApi = new CreateGeofenceApi();
            Logger.logDebug(tag, "--AsyncTaskCreateGeofence doInBackground-----" + geofenceRequest.toString());
            // The returned string is only checked for "NetworkError"; success is decided by the
            // result code that createApi parses afterwards on the main thread.
            return createApi.postGeofence(geofenceRequest);
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug(tag, "onPostExecute resultString:" + resultString);

            // Three outcomes: network error toast, failure toast with the popup left open, or
            // success toast followed by closing the popup and the activity.
            if (!resultString.equals("NetworkError")) {
                if (createApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_AddGeofenceSuccess), Toast.LENGTH_SHORT).show();
                    // The popup is dismissed before finish so its window is not left attached to a
                    // finishing activity.
                    popupWindow.dismiss();
                    finish();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_AddGeofenceFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // Runs on every outcome, so the loading dialog shown by the popup's confirm button
            // always closes.
            loadingDialog.dismiss();
        }
    }

    /**
     * Same flow as CreateGeofenceTask, but it posts through EditGeofenceApi and shows the modify
     * messages.
     */
    public class EditGeofenceTask extends AsyncTask<Integer, String, String> {

        @Override
        public String doInBackground(Integer... params) {
            geofenceRequest.Token = globalPrefs.getString("Access_Token", "");
            // Item is the same model the map and popup mutated, so the latest centre, radius, name
            // and times are what gets sent.
            geofenceRequest.Item = geoFenceModel;
            editApi = new EditGeofenceApi();
            Logger.logDebug(tag, "AsyncTaskEditGeofence Latitude:" + geofenceRequest.Item.Latitude + ",Longitude:" + geofenceRequest.Item.Longitude);
            Logger.logDebug(tag, "--AsyncTaskEditGeofence doInBackground-----" + geofenceRequest.toString());
            return editApi.postEditGeofence(geofenceRequest);
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug(tag, "AsyncTaskEditGeofence onPostExecute resultString:" + resultString);

            if (!resultString.equals("NetworkError")) {
                // The result code is read from the editApi instance created in doInBackground,
                // which made the post.
                if (editApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_ModifyGeofenceSuccess), Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                    finish();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_ModifyGeofenceFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            loadingDialog.dismiss();
        }
    }

    /**
     * Posts geoFenceModel directly rather than the request wrapper; the model already carries the
     * DeviceId and Token that initViews set.
     */
    public class DeleteGeofenceTask extends AsyncTask<Integer, String, String> {

        @Override
        public String doInBackground(Integer... params) {
            deleteApi = new DeleteGeofenceApi();
            Logger.logDebug(tag, "AsyncTaskDeleteGeofence doInBackground " + geoFenceModel.toString());
            // Runs off the main thread; the returned string is compared with "NetworkError" in
            // onPostExecute.
            return deleteApi.postDeleteGeofence(geoFenceModel);
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug(tag, "onPostExecute resultString:" + resultString);

            if (!resultString.equals("NetworkError")) {
                if (deleteApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteGeofenceSuccess), Toast.LENGTH_SHORT).show();
                    // The dismiss call is wrapped so that any exception it throws is swallowed and
                    // finish still runs.
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                    }
                    finish();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteGeofenceFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // Closes the loading dialog whatever the result.
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the loading dialog, binds the map, geocoder, seek bar and title-bar buttons, and
     * registers their listeners. It needs context set first. geoFenceModel is assigned only after
     * this returns, which works because the listeners read it only when they fire.
     */
    public void initContentViews() {
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // The dialog can be cancelled with the back key, and cancelling it cancels the running task.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // createTask and deleteTask are read here without a null check; initViews creates
                // both before this listener can be triggered. editTask stays null until the first
                // edit, hence its check.
                createTask.cancel(true);
                if (editTask != null) {
                    editTask.cancel(true);
                }
                deleteTask.cancel(true);
            }
        });
        currentRadiusText = (TextView) findViewById(R.id.CurrentRadiusText);
        addressTextView = (TextView) findViewById(R.id.Address_TextView);
        circleGreyImageView = (ImageView) findViewById(R.id.CircleGrey_ImageView);

        mapView = (MapView) findViewById(R.id.bmapView);
        // The built-in zoom buttons are hidden.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        //        缩放
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(14.0f);
        // Animates the map to zoom level 14 without changing its centre.
        baiduMap.animateMapStatus(zoomTo);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            // While the map moves, the fence centre follows the map's centre point. The circle is
            // redrawn each time because its pixel size depends on the latitude and the current
            // zoom.
            public void onMapStatusChange(MapStatus mapStatus) {
                geoFenceModel.Latitude = mapStatus.target.latitude + "";
                geoFenceModel.Longitude = mapStatus.target.longitude + "";
                Logger.logDebug(tag, "onMapStatusChange Latitude:" + geoFenceModel.Latitude + ",Longitude:"
                        + geoFenceModel.Longitude);

                refreshCircle();
            }

            // When the movement ends, the centre is stored once more and its address is requested,
            // so the address label only changes after the map stops.
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                geoFenceModel.Latitude = mapStatus.target.latitude + "";
                geoFenceModel.Longitude = mapStatus.target.longitude + "";
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude)));
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap sets the centre and then animates the map to it; that animation fires the
                // status-change callbacks, which redraw the circle and look up the new address.
                geoFenceModel.Latitude = latLng.latitude + "";
                geoFenceModel.Longitude = latLng.longitude + "";
                animateMapTo(latLng);
                Logger.logDebug(tag, "onMapClick Latitude:" + geoFenceModel.Latitude + ",Longitude:"
                        + geoFenceModel.Longitude);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled here.
                return false;
            }
        });

        // 初始化 GeoCoder 搜索模块，并注册搜索事件监听
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        radiusSeekBar = (SeekBar) findViewById(R.id.Radius_SeekBar);
        // The progress value is used as the radius in metres with no scaling.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.logDebug(tag, "onProgressChanged：" + progress);
                radiusSeekBar.setProgress(progress);
                geoFenceModel.Radius = progress;
                Logger.logDebug(tag, geoFenceModel.Radius + "onProgressChanged (geoFenceModel.Radius*1)：" + geoFenceModel.Radius * 1.0);

                currentRadiusText.setText(geoFenceModel.Radius + getResources().getString(R.string.Geofence_Meter));
                refreshCircle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View view) {
                finish();
            }
        });

        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.Geofence_Title));

        confirmButton = (ImageView) findViewById(R.id.main_title_button_right);
        confirmButton.setImageResource(R.drawable.app_tick);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // Clears action so that showPopup shows the name, alarm type and time settings instead
            // of the delete prompt.
            public void onClick(android.view.View view) {
                action = "";
                showPopup();
            }
        });

        deleteButton = (ImageView) findViewById(R.id.main_title_button_right1);
        deleteButton.setImageResource(R.drawable.app_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View view) {
                // Switches the popup to delete mode, in which only the prompt text is shown.
                action = "Delete";
                showPopup();
            }
        });
    }

    /**
     * Converts a length in metres to pixels at the current zoom. The map gives a pixel length at
     * the equator, and dividing by cos(latitude) scales it for the map's stretching away from the
     * equator. Example: 100 px at the equator and latitude 60° (cos = 0.5) give 200 px. Any
     * exception returns 0.
     */
    public int metersToPixelRadius(float radius, MapView mMapView, double lat) {
        Logger.logDebug("metersToRadius", "meters=" + String.valueOf(radius) + ",latitude=" + String.valueOf(lat));
        try {
            double metersToEquatorPixels = mapView.getMap().getProjection().metersToEquatorPixels(radius);
            // The cast to int drops the fraction, so 199.8 px becomes 199.
            return (int) (metersToEquatorPixels / Math.cos(Math.toRadians(lat)));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void initViews() {
        // Device position, device id, token, status, alarm type and the "Period" flag all come
        // from this preferences file.
        globalPrefs = getSharedPreferences("globalvariable", MODE_PRIVATE);

        // The tasks are created here so that the loading dialog's cancel listener never sees
        // createTask or deleteTask as null; the popup replaces them with fresh instances before
        // each run.
        deleteTask = new DeleteGeofenceTask();
        deleteApi = new DeleteGeofenceApi();
        editApi = new EditGeofenceApi();
        createTask = new CreateGeofenceTask();
        createApi = new CreateGeofenceApi();
        geofenceRequest = new GeofenceRequestModel();

        // context must be set before initContentViews, which builds the loading dialog and the title
        // text from it.
        context = this;

        // Any value other than "Add" or "Edit" leaves the map uncentred and the circle not drawn
        // at this point.
        fromMark = getIntent().getStringExtra("FromMark");

        initContentViews();

        // Missing coordinates default to "0.0", which gives a position of (0, 0).
        position = new LatLng(Double.parseDouble(globalPrefs.getString("Latitude", "0.0")),
                Double.parseDouble(globalPrefs.getString("Longitude", "0.0")));
        // The model comes serialized through the intent; DeviceId and Token are then taken from
        // preferences, because the delete task sends the model itself.
        geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra("GeoFenceModel");
        geoFenceModel.DeviceId = globalPrefs.getInt("DeviceID", -1);
        geoFenceModel.Token = globalPrefs.getString("Access_Token", "");
        if (fromMark.equals("Add")) {
            // A new fence starts at the device's stored coordinates, copied as the same strings.
            geoFenceModel.Latitude = globalPrefs.getString("Latitude", "0.0");
            geoFenceModel.Longitude = globalPrefs.getString("Longitude", "0.0");
            // a new fence starts in use
            geoFenceModel.InUse = true;

            // A fence that does not exist yet cannot be deleted, so the delete button is hidden.
            deleteButton.setVisibility(View.GONE);
            animateMapTo(position);
        } else if (fromMark.equals("Edit")) {
            // In Edit mode the title shows the fence name instead of the generic title.
            titleTextView.setText(geoFenceModel.FenceName);

            animateMapTo(new LatLng(Double.parseDouble(geoFenceModel.Latitude),
                    Double.parseDouble(geoFenceModel.Longitude)));
            // Draws the circle at once from the stored radius and centre, without waiting for a
            // map movement.
            refreshCircle();
            Logger.logDebug(tag, "Edit");
        }

    }

    /**
     * Pans the map to the point and keeps the current zoom; the animation itself triggers the
     * status-change listener.
     */
    public final void animateMapTo(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Sizes the grey circle image to the fence diameter in pixels. The image stays where the
     * layout puts it, and only its width and height change.
     */
    public void refreshCircle() {
        Logger.logDebug(tag, "Circle geoFenceModel.Radius：" + geoFenceModel.Radius);

        LatLng latLng = new LatLng(Double.parseDouble(geoFenceModel.Latitude),
                Double.parseDouble(geoFenceModel.Longitude));
        // The diameter is the radius times 2 in metres. For example, Radius 500 at latitude 0
        // gives metersToPixelRadius(1000, …), so the image becomes a square of that many pixels on
        // each side.
        int size = metersToPixelRadius(geoFenceModel.Radius * 2f, mapView, latLng.latitude);
        Logger.logDebug(tag, "size=" + size);
        ViewGroup.LayoutParams layoutParams = circleGreyImageView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        circleGreyImageView.setLayoutParams(layoutParams);
    }

    /**
     * Inflates a new popup every time it is called and fills it from geoFenceModel. In delete mode
     * it shows only a prompt; otherwise it shows the name, alarm type and, when "Period" is on,
     * start and end times. Its confirm button validates the input and starts the matching task.
     */
    public void showPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView titleTextView = (TextView) popupView.findViewById(R.id.DialogTitle_TextView);
        LinearLayout geofenceSetting = (LinearLayout) popupView.findViewById(R.id.GeofenceSetting_LinearLayout);

        final EditText geofenceName = (EditText) popupView.findViewById(R.id.GeofenceName_EditText);

        RadioGroup alarmType_RadioGroup = (RadioGroup) popupView.findViewById(R.id.AlarmType_RadioGroup);
        RadioButton alarmTypeIn_RadioButton = (RadioButton) popupView.findViewById(R.id.AlarmTypeIn_RadioButton);
        RadioButton alarmTypeOut_RadioButton = (RadioButton) popupView.findViewById(R.id.AlarmTypeOut_RadioButton);
        RadioButton alarmTypeInOut_RadioButton = (RadioButton) popupView.findViewById(R.id.AlarmTypeInOut_RadioButton);

        RelativeLayout StarTime_RelativeLayout = (RelativeLayout) popupView.findViewById(R.id.StarTime_RelativeLayout);
        RelativeLayout EndTime_RelativeLayout = (RelativeLayout) popupView.findViewById(R.id.EndTime_RelativeLayout);
        startTimeText = (TextView) popupView.findViewById(R.id.StarTime_TextView);
        endTimeText = (TextView) popupView.findViewById(R.id.EndTime_TextView);
        // The time rows are shown and made clickable only when the "Period" preference is true;
        // otherwise they stay in their layout state and the times are never picked.
        if (globalPrefs.getBoolean("Period", false)) {
            StarTime_RelativeLayout.setVisibility(View.VISIBLE);
            EndTime_RelativeLayout.setVisibility(View.VISIBLE);
            StarTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads "HH:mm" text: characters 0-1 give the hour and 3-4 the minute.
                        // Text that is shorter or not numeric falls back to the current time.
                        startHour = Integer.valueOf(startTimeText.getText().toString().substring(0, 2));
                        startMinute = Integer.valueOf(startTimeText.getText().toString().substring(3, 5));
                    } catch (Exception e) {
                        Calendar c = Calendar.getInstance();
                        startHour = c.get(Calendar.HOUR_OF_DAY);
                        startMinute = c.get(Calendar.MINUTE);
                    }
                    // The fragment only serves as the OnTimeSetListener for a TimePickerDialog
                    // built right here; its onCreateDialog is not used on this path.
                    startTimePicker = new StartTimePickerFragment(startHour, startMinute);
                    new TimePickerDialog(context, startTimePicker, startHour, startMinute, true).show();
                }
            });
            EndTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same parsing as the start row: "18:45" gives endHour 18 and endMinute
                        // 45.
                        endHour = Integer.valueOf(endTimeText.getText().toString().substring(0, 2));
                        endMinute = Integer.valueOf(endTimeText.getText().toString().substring(3, 5));
                    } catch (Exception e) {
                        Calendar c = Calendar.getInstance();
                        endHour = c.get(Calendar.HOUR_OF_DAY);
                        endMinute = c.get(Calendar.MINUTE);
                    }
                    endTimePicker = new EndTimePickerFragment(endHour, endMinute);
                    new TimePickerDialog(context, endTimePicker, endHour, endMinute, true).show();
                }
            });
            try {
                // Stored times such as "08:30:00" are cut to "08:30". Without a usable stored
                // time, both rows show the current time zero-padded, for example "09:05".
                startTimeText.setText(geoFenceModel.StartTime.substring(0, 5));
                endTimeText.setText(geoFenceModel.EndTime.substring(0, 5));
            } catch (Exception e) {
                Calendar c = Calendar.getInstance();
                String now = String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                startTimeText.setText(now);
                endTimeText.setText(now);
            }
        }
        // The in-and-out option is shown only when the "AlarmType" preference string contains "3".
        if (!globalPrefs.getString("AlarmType", "").contains("3")) {
            alarmTypeInOut_RadioButton.setVisibility(View.GONE);
        }
        geofenceName.setText(geoFenceModel.FenceName);
        // Checks the radio button that matches the stored alarm type. Any value other than 1, 2 or
        // 3 leaves none checked and the value unchanged.
        switch (geoFenceModel.AlarmType) {
            case 1:
                geoFenceModel.AlarmType = 1;
                alarmTypeIn_RadioButton.setChecked(true);
                break;
            case 2:
                geoFenceModel.AlarmType = 2;
                alarmTypeOut_RadioButton.setChecked(true);
                break;
            case 3:
                geoFenceModel.AlarmType = 3;
                alarmTypeInOut_RadioButton.setChecked(true);
                break;
            default:
                break;
        }
        // 设置监听
        alarmType_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a user's change of selection writes AlarmType; the pre-check above sets it
                // before the listener is registered.
                switch (checkedId) {
                    case R.id.AlarmTypeIn_RadioButton:
                        geoFenceModel.AlarmType = 1;
                        break;
                    case R.id.AlarmTypeOut_RadioButton:
                        geoFenceModel.AlarmType = 2;
                        break;
                    case R.id.AlarmTypeInOut_RadioButton:
                        geoFenceModel.AlarmType = 3;
                        break;
                    default:
                        break;
                }
            }
        });
        // In delete mode the settings block is not made visible, so only the prompt text and the
        // two buttons show.
        if (action.equals("Delete")) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(context.getString(R.string.Geofence_DeleteGeofence_Tips));
        } else {
            geofenceSetting.setVisibility(View.VISIBLE);
        }

        TextView cancel_TextView = (TextView) popupView.findViewById(R.id.Cancel_TextView);
        cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView confirm_TextView = (TextView) popupView.findViewById(R.id.Confirm_TextView);
        confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode, confirm starts the delete task right away with no further
                // checks.
                if (action.equals("Delete")) {
                    deleteTask = new DeleteGeofenceTask();
                    // Each run gets its own new cached thread pool, and the loading dialog is
                    // shown while it runs.
                    deleteTask.executeOnExecutor(Executors.newCachedThreadPool());
                    loadingDialog.show();
                } else {
                    // An empty name is rejected with a toast, and the popup stays open.
                    if (geofenceName.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Geofence_Name_NULL), Toast.LENGTH_SHORT).show();
                    } else {
                        geoFenceModel.FenceName = geofenceName.getText().toString();
                        // ":00" is added to both times before validation and whether or not
                        // "Period" is on. For example, "08:30" becomes "08:30:00", the form that
                        // the substring(0, 5) above cuts back to "08:30".
                        geoFenceModel.StartTime = startTimeText.getText().toString()
                                + ":00";
                        geoFenceModel.EndTime = endTimeText.getText().toString() + ":00";
                        // The checks run in this order: empty time text while "Period" is on, then
                        // "Period" on together with AlarmType 3, both shown with the same toast.
                        // After that, fromMark picks create or edit, and any other fromMark does
                        // nothing.
                        if (globalPrefs.getBoolean("Period", false)
                                && (startTimeText.getText().toString().equals("") || endTimeText.getText()
                                .toString().equals(""))) {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                        } else if (globalPrefs.getBoolean("Period", false) && geoFenceModel.AlarmType == 3) {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                        } else if (fromMark.equals("Add")) {
                            createTask = new CreateGeofenceTask();
                            createTask.executeOnExecutor(Executors.newCachedThreadPool());
                            loadingDialog.show();
                        } else if (fromMark.equals("Edit")) {
                            editTask = new EditGeofenceTask();
                            editTask.executeOnExecutor(Executors.newCachedThreadPool());
                            loadingDialog.show();
                        }
                    }
                }
            }
        });

        // The popup is focusable so the name field can take keyboard input. Touches outside it
        // dismiss it, with the background drawable set first.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centred in the window that the activity's title view belongs to.
        popupWindow.showAtLocation(this.titleTextView, Gravity.CENTER, 0, 0);

        // update() is skipped only when the device runs API level 24.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Forward geocoding is never requested by this code; a failed result would only show a
        // toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //未找到相关结果
            Toast.makeText(context, context.getString(R.string.Geofence_AddressNull), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the stored address and its label are left as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //未找到相关结果
            Toast.makeText(context, context.getString(R.string.Geofence_AddressNull), Toast.LENGTH_LONG).show();
            return;
        } else {
            // The parts are joined with no separators, in the order province, city, district,
            // street, street number.
            geoFenceModel.Address = result.getAddressDetail().province + result.getAddressDetail().city +
                    result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber;
            addressTextView.setText(geoFenceModel.Address);
        }

    }

    @SuppressLint("ValidFragment")
    public class EndTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int hour, minute;

        public EndTimePickerFragment(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Copies the constructor values into the shared end fields before building its own
            // picker dialog.
            endHour = hour;
            endMinute = minute;
            TimePickerDialog endTimePickerDialog = new TimePickerDialog(context, this, endHour,
                    endMinute, true);
            return endTimePickerDialog;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endHour = hourOfDay;
            endMinute = minute;
            // Pads single digits, so 9:05 gives "09" and "05" and displays as "09:05".
            String hourString = endHour < 10? "0" + endHour : "" + endHour;
            String minuteString = endMinute < 10? "0" + endMinute : "" + endMinute;

            try {
                // The check is skipped when the start text is empty; any exception, such as one
                // from compareTime, is printed and the end time is left unchanged.
                if (!startTimeText.getText().toString().equals("") && new AppUtils().compareTime(startTimeText.getText().toString(), hourString  + ":" + minuteString)) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_SHORT).show();
                } else {
                    endTimeText.setText(hourString + ":" + minuteString);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ValidFragment")
    public class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int hour, minute;

        public StartTimePickerFragment(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            startHour = hour;
            startMinute = minute;
            TimePickerDialog startTimePickerDialog = new TimePickerDialog(context, this, startHour,
                    startMinute, true);
            return startTimePickerDialog;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            startHour = hourOfDay;
            startMinute = minute;
            // Example: 7:30 gives "07" and "30", shown as "07:30".
            String hourString = startHour < 10? "0" + startHour : "" + startHour;
            String minuteString = startMinute < 10? "0" + startMinute : "" + startMinute;

            try {
                // Here the argument order is (new start, current end); a true result rejects the
                // start time with its own tip.
                if (!endTimeText.getText().toString().equals("") && new AppUtils().compareTime(hourString + ":"
                        + minuteString, endTimeText.getText().toString())) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_SHORT).show();
                } else {
                    startTimeText.setText(hourString + ":" + minuteString);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // Passes the pause on to the map view, as its lifecycle requires.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The geocoder is released first, then the map view.
        geoCoder.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Starts a new LoadMapTask on every resume, each on a new thread pool, before the map view
        // resumes.
        LoadMapTask loadMapTask = new LoadMapTask();
        loadMapTask.executeOnExecutor(Executors.newCachedThreadPool());
        super.onResume();
        mapView.onResume();
    }

    @Override
    public int getLayoutResId() {
        // Returned to BaseActivity as the layout of this screen.
        return R.layout.geofence_edit_view;
    }

    @Override
    public int getStatusBarViewId() {
        // Returned to BaseActivity as the id of the status bar view in that layout.
        return R.id.ll_bar;
    }
}
