/*
 * Runs the app's main screen: a side drawer listing devices, a bottom navigation bar bound to a
 * navigation graph, and dialogs raised by local broadcasts. onCreate sets the shared context and
 * preferences, builds the views and the drawer, registers two local receivers, starts
 * CheckDataToService and stores the status bar height; onDestroy unregisters the receivers.
 * MessageReceiver2 routes each broadcast to a message dialog, a push alert, an update prompt or
 * closing the activity. Back presses go through a two-press exit driven by a static flag, and
 * calls go through a runtime permission check answered in onRequestPermissionsResult.
 */
package com.privovik.aiday.nav;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.util.Logger;
import app.util.NavUtils;
import app.util.AppUtils;
import app.receiver.StateReceiver;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privovik.Model.DeviceListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.service.CheckDataToService;
import com.privovik.service.DownAPKService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

	/**
	 * Static reference to the activity most recently created, set in onCreate; it is not cleared
	 * on destroy.
	 */
	public static MainActivity instance;
	public Context appContext;
	public SharedPreferences preferences;
	/**
	 * Both receivers are registered with LocalBroadcastManager, so only broadcasts sent through
	 * that manager inside this process reach them.
	 */
	public MessageReceiver2 messageReceiver;
	public StateReceiver pushReceiver;
	public IntentFilter actionFilter;
	/**
	 * A non-null builder marks its dialog as showing; the show methods build a new dialog only
	 * while their field is null.
	 */
	public AlertDialog.Builder messageDialogBuilder,customAlertBuilder;
	public FrameLayout navHideLayout;
	/**
	 * Shared by every instance because it is static; true means one back press has been seen in
	 * the last two seconds.
	 */
	public static Boolean backPressed = false;
	public String tag = "MainActivity";
	public ListView deviceList;
	public RelativeLayout addDeviceLayout;
	public TextView devicesCountText;
	public List<DeviceListModel> devices;

	public DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;

	/**
	 * Static accessors let the anonymous listeners and inner classes below read instance fields
	 * through an explicit activity reference.
	 */
	public static SharedPreferences sharedPrefsOf(MainActivity activity) {
		return activity.preferences;
	}

	public static Context contextOf(MainActivity activity) {
		return activity.appContext;
	}

	public static String tagOf(MainActivity activity) {
		return activity.tag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_activity);
		// appContext and preferences must be set before initViews and registerReceivers, because
		// the click listeners, the receiver registration and saveStatusBarHeight all read them.
		appContext = this;
		instance = this;
		preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		initViews();
		initDrawer();
		registerReceivers();
		actionFilter = new IntentFilter();
		// The action name gets a suffix from AppUtils, so each device or build listens on its own
		// interval action rather than a shared name.
		actionFilter.addAction("TimeIntervalService_Action" + new AppUtils().getActionSuffix(appContext));
		startService(new Intent(appContext, CheckDataToService.class));
		// Runs last so the stored height is in place once the layout and fragments have been
		// built.
		saveStatusBarHeight();
	}

	public void initDrawer(){
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle supplies the drawer icon and open/close descriptions; its overridden
		// callbacks only call super and add no behaviour.
		drawerToggle = new ActionBarDrawerToggle(
				this,
				drawerLayout,
				R.drawable.main_leftmenu,
				R.string.nb_heartrate_thres,
				R.string.nb_heartrate_thres
		){
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

		BottomNavigationView navView = findViewById(R.id.nav_view);
		AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
				R.id.navigation_home, R.id.navigation_health, R.id.navigation_my)
				.build();
		// nav_host_fragment must exist in drawer_activity. Its NavController is taken from the
		// NavHostFragment, whose view does not exist yet during onCreate.
		NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
		// Ties the bottom bar to the controller, so tapping home, health or my swaps the
		// destination shown in the host fragment.
		NavigationUI.setupWithNavController(navView, navController);
	}

	public void toggleDrawer(){
		// Checks visibility instead of the fully-open state, so a drawer that is still sliding
		// open is closed on the next toggle.
		if(drawerLayout.isDrawerVisible(Gravity.START)){
			drawerLayout.closeDrawer(Gravity.START);
		}else{
			drawerLayout.openDrawer(Gravity.START);
		}
	}

	public void saveStatusBarHeight() {
		// commit writes synchronously, so the height is on disk before any other screen reads
		// "getStatusBarHeight"; if the lookup failed, 0 is stored.
		preferences.edit().putInt("getStatusBarHeight", readStatusBarHeight()).commit();
	}

	/**
	 * Finds the platform's internal status_bar_height dimension id by reflection and turns it into
	 * pixels for this display. Any failure (class missing, field hidden, parse error) is caught
	 * and printed, and the method returns 0, so callers must treat 0 as unknown.
	 */
	public final int readStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public void initViews() {
		deviceList = findViewById(R.id.id_devices);
		addDeviceLayout = findViewById(R.id.AddDevice_RelativeLayout);
		addDeviceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer before launching the add-device screen, so the drawer is not
				// left open when the user comes back.
				toggleDrawer();
				// Both marks are set to "AddDevice" so the screens that follow know they were
				// reached from the add-device flow.
				sharedPrefsOf(MainActivity.this).edit().putString("RoleFormMark", "AddDevice").putString("DeviceInformationFormMark", "AddDevice").commit();
				AppUtils.startActivity(contextOf(MainActivity.this), AddDeviceActivity.class);
			}
		});
		devicesCountText = findViewById(R.id.devices_nums);
		// Starts empty so getDevices never returns null before setDevices is called.
		devices = new ArrayList<>();
		navHideLayout = findViewById(R.id.id_ishidenav);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no local broadcast reaches the receivers while the
		// activity is being torn down.
		unregisterReceivers();
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first KEY_DOWN of a held back key counts; auto-repeats are ignored so holding
		// the key cannot trigger both presses of the exit sequence.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBackPress();
		}
		// Returning false for every key leaves the event to default handling as well.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The navHideLayout spacer is shown only while the system navigation bar is visible, and
		// the check is redone on every resume because the bar can change while the activity is in
		// the background.
		boolean navBarShown = NavUtils.isNavVisible(MainActivity.this);
		if(navBarShown){
			navHideLayout.setVisibility(View.VISIBLE);
		}else{
			navHideLayout.setVisibility(View.GONE);
		}
		Logger.logDebug(tag, "navBarShown>>>"+navBarShown);
	}
	
	public void registerReceivers() {
		IntentFilter pushFilter = new IntentFilter();
		// These push-service actions are registered on the local manager, so they reach
		// StateReceiver only if something re-sends them in-process; the category narrows matches
		// to intents carrying the app's package category.
		pushFilter.addAction("cn.jpush.android.intent.REGISTRATION");
		pushFilter.addAction("cn.jpush.android.intent.UNREGISTRATION");
		pushFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
		pushFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		pushFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
		pushFilter.addAction("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK");
		pushFilter.addAction("cn.jpush.android.intent.CONNECTION");
		pushFilter.addCategory("com.privovik.aiday");
		pushReceiver = new StateReceiver();
		LocalBroadcastManager.getInstance(appContext).registerReceiver(pushReceiver, pushFilter);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.custom_Message.comming");
		filter1.addAction("com.newMessage.comming");
		// Each action here must match a branch in MessageReceiver2.onReceive; an action with no
		// branch is received and ignored.
		filter1.addAction("com.havaNewVersion.broadcast");
		filter1.addAction("com.DEVICES_NUM_LOCAL.broadcast");
		messageReceiver = new MessageReceiver2();
		LocalBroadcastManager.getInstance(appContext).registerReceiver(messageReceiver, filter1);
	}
	
	public void unregisterReceivers(){
		// The null checks allow this to run even if registerReceivers never ran or failed partway.
		if (messageReceiver != null) {
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(messageReceiver);
		}
		if (pushReceiver != null) {
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(pushReceiver);
		}
	}
	/**
	 * Shows at most one new-message dialog at a time: while messageDialogBuilder is set, further
	 * calls do nothing. Both the check button and cancel reset the field to null, which allows the
	 * next broadcast to show a fresh dialog.
	 */
	public void showMessageDialog(final Context context){
		if(messageDialogBuilder == null) {
			messageDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			messageDialogBuilder.setTitle(MainActivity.this.getText(R.string.alertDialog_title))
					.setMessage(MainActivity.this.getText(R.string.alertDialog_message))
					.setNegativeButton(MainActivity.this.getText(R.string.alertDialog_check),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Started as a new task because the context passed in comes
									// from the receiver and may not be an activity context.
									AppUtils.startActivityNewTask(context, RecordingIntercomActivity.class);
									setMessageBuilder(MainActivity.this, null);
								}
							});
			messageDialogBuilder.setCancelable(true);
			messageDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					setMessageBuilder(MainActivity.this, null);
				}
			});
			messageDialogBuilder.show();
		}
	}

	public void showCustomAlert(final Context context, Bundle bundle){
		// The alert text comes from the push extra "cn.jpush.android.ALERT" in the broadcast
		// bundle.
		String message = bundle.getString("cn.jpush.android.ALERT");
		// Same one-at-a-time rule as showMessageDialog; a second alert that arrives while one is
		// open is dropped, not queued.
		if(customAlertBuilder == null) {
			customAlertBuilder = new AlertDialog.Builder(MainActivity.this);
			customAlertBuilder.setTitle(MainActivity.this.getText(R.string.alertDialog_title))
					.setMessage(message)
					.setNegativeButton(MainActivity.this.getText(R.string.alertDialog_check),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AppUtils.startActivityNewTask(context, ExcdeptionListWhitoutCodeActivity.class);
									setCustomAlertBuilder(MainActivity.this, null);
								}
							});
			customAlertBuilder.setCancelable(true);
			customAlertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					setCustomAlertBuilder(MainActivity.this, null);
				}
			});
			customAlertBuilder.show();
		}
	}
	/**
	 * Assigns and returns the builder, so passing null both clears the field and yields null.
	 */
	public static AlertDialog.Builder setCustomAlertBuilder(MainActivity activity, AlertDialog.Builder builder) {
		activity.customAlertBuilder = builder;
		return builder;
	}
	public static AlertDialog.Builder setMessageBuilder(MainActivity activity, AlertDialog.Builder builder) {
		activity.messageDialogBuilder = builder;
		return builder;
	}

	/**
	 * Two-press exit: the first press sets the flag, shows a hint and schedules a reset after 2000
	 * ms; a second press before the reset finishes the activity. For example, presses 1.5 s apart
	 * exit, while presses 2.5 s apart show the hint twice.
	 */
	public final void handleBackPress(){
		if(!backPressed){
			backPressed = true;
			Toast.makeText(this, R.string.app_DoubleClick, Toast.LENGTH_SHORT).show();
			// A new Timer, with its own thread, is created for each first press; the reset runs on
			// that thread, not the main thread.
			Timer t = new Timer();
			t.schedule(new TimerTask(){
				@Override
				public void run() {
					setBackPressed(false);
				}
			}, 2000);
		}else{
			finish();
		}
	}

	public static Boolean setBackPressed(Boolean backPressed) {
		MainActivity.backPressed = backPressed;
		return MainActivity.backPressed;
	}

	public class MessageReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Matches on the action string, the same set of names registered in registerReceivers.
        	if (intent.getAction().equals("com.custom_Message.comming")) {
				Bundle bundle = intent.getExtras();
				showCustomAlert(context, bundle);
			}
            else if (intent.getAction().equals("com.newMessage.comming")) {
        		showMessageDialog(context);
			}
        	else if(intent.getAction().equals("com.havaNewVersion.broadcast")){
        		String apkUrl = intent.getStringExtra("apkUrl");
        		String update = intent.getStringExtra("update");
        		Logger.logDebug(tag,"apkUrl:"+apkUrl+",update:"+update);
        		// Builds the dialog in the activity, not the receiver context, so it uses activity
        		// resources and the finishing check.
        		MainActivity.this.showUpdateDialog(update, apkUrl);
        	}
			else if(intent.getAction().equals("com.DEVICES_NUM_LOCAL.broadcast")){
				Logger.logDebug(tag,"EXIST_APP>>>>");
				// A "DEVICES_NUM_LOCAL" broadcast closes this activity.
				MainActivity.this.finish();
			}
        }
    }

	public void showUpdateDialog(String update, final String apkUrl) {
		// The builder uses appContext, which is this activity, so the dialog can attach to its
		// window.
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(getText(R.string.AboutMe_VersionUpdate));
		builder.setMessage(update);
		builder.setPositiveButton(MainActivity.this.getText(R.string.AboutMe_VersionUpdate_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Hands the download URL to DownAPKService under "apk_url"; the download itself
                // happens in the service.
                Intent intent = new Intent(contextOf(MainActivity.this),DownAPKService.class);
				intent.putExtra("apk_url",apkUrl);
				startService(intent); //启动服务
            }
        });
        builder.setNegativeButton(MainActivity.this.getText(R.string.AboutMe_VersionUpdate_Cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        // Skips showing once the activity is finishing, since a dialog cannot attach to a window
        // that is going away.
        if (!this.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}
	public void requestCallPermission(){

		if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// 先判断有没有权限
			String[] permissions = {Manifest.permission.CALL_PHONE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
			// CALL_PHONE and WRITE_EXTERNAL_STORAGE are requested together under code 300; the
			// result handler reads only grantResults[0], which is CALL_PHONE because of this array
			// order.
			ActivityCompat.requestPermissions(this,  permissions, 300);

		} else {
			// Permission has already been granted
			this.callPhone();
		}
	}
	public void callPhone(){
		// The number is read from the "SIM" preference on each call, so a changed number takes
		// effect at once; with no stored value the URI is "tel:" alone.
		String emergencyNumber = preferences.getString("SIM", "");
		// ACTION_CALL dials straight away without the dialer confirming, which is why CALL_PHONE
		// must be granted first.
		Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+emergencyNumber));
		startActivity(intent);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 300 matches requestCallPermission; the call goes ahead only when the first
			// result is a grant, and an empty array (a cancelled request) does nothing.
			case 300: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.callPhone();
				}
				break;
			}
			// Code 400 starts location on a newly built HomeFragment instance, not on a fragment
			// taken from the navigation host.
			case 400: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					HomeFragment homeFragment = new HomeFragment();
					homeFragment.startLocation();
				}

				break;
			}
		}
	}

	public List<DeviceListModel> getDevices() {
		return devices;
	}

	public void setDevices(List<DeviceListModel> devices) {
		this.devices = devices;
	}
	public void setDeviceAdapter(ListAdapter adapter){
		deviceList.setAdapter(adapter);
	}
	public void setDeviceCount(int count){
		// Shows the count wrapped in parentheses, for example 3 becomes "(3)".
		devicesCountText.setText("("+count+")");
	}

}
