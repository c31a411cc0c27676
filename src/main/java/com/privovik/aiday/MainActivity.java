/*
 * Hosts the main screen: a side drawer, a bottom navigation bar bound to the navigation host, a
 * device list area and receivers for app broadcasts. onCreate looks up views, wires the drawer and
 * navigation, registers the push receiver, initialises JPush and starts CheckDataToService.
 * onResume registers a fresh MessageReceiver that turns four custom actions into dialogs, an
 * update run or finishing the activity. onDestroy unregisters both receivers. Exiting with the
 * Back key takes two presses within two seconds, tracked in a static flag.
 */
package com.privovik.aiday;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import core.app.util.Logger;
import core.app.util.AppUtils;
import core.app.util.AppUpdater;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privovik.Model.DeviceListModel;
import com.privovik.Util.CheckDataToService;
import com.privovik.Util.MyReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
{
    public Context						context;
    public SharedPreferences			sharedPrefs;
    /**
     * Static, so it is shared by every instance. It is true only during the two-second window
     * after a first Back press.
     */
    public static Boolean				exitPending						=	false;
	public String                      logTag                          =   "MainActivity";
													
	public RelativeLayout				addDeviceLayout;
	public TextView 					devicesCountView;								//设备数	
	public ListView 					devicesListView;								//设备列表
	public List<DeviceListModel>		devices;										//设备对象数组

	/**
	 * Each builder is non-null while its dialog is showing, which stops a second broadcast from
	 * stacking a duplicate dialog. It is reset to null when the check button is pressed or the
	 * dialog is cancelled.
	 */
	public AlertDialog.Builder 		recordingDialogBuilder;							//录音弹框
	public AlertDialog.Builder 		pushAlertDialogBuilder;							//推送弹框


	public DrawerLayout                drawerLayout;
	public ActionBarDrawerToggle       drawerToggle;//leftmenu

	public MyReceiver 				pushReceiver;									//极光推送自定义广播
	public MessageReceiver 			messageReceiver;
	
	public IntentFilter				actionFilter;
			
																	

	public static SharedPreferences getSharedPrefs(MainActivity activity)
	{
		return activity.sharedPrefs;
	}
	public static Context getContext(MainActivity activity)
	{
		return activity.context;
	}
	public static String getLogTag(MainActivity activity)
	{
		return activity.logTag;
	}


	/**
	 * Assigns and returns the builder, in the same style as LoginActivity's setters.
	 */
	public static AlertDialog.Builder setPushAlertDialogBuilder(MainActivity activity, AlertDialog.Builder builder)
	{
		return activity.pushAlertDialogBuilder = builder;
	}
	public static AlertDialog.Builder setRecordingDialogBuilder(MainActivity activity, AlertDialog.Builder builder)
	{
		return activity.recordingDialogBuilder = builder;
	}
	/**
	 * Called from the Timer thread in handleBackPress to reopen the exit window.
	 */
	public static Boolean setExitPending(Boolean bool)
	{
		return exitPending = bool;
	}

	/**
	 * The context is the one handed to the receiver's onReceive. The activity is started through
	 * the new-task helper, not directly from this activity.
	 */
	public void showRecordingDialog(final Context context)
	{
		if(this.recordingDialogBuilder == null)
		{
			this.recordingDialogBuilder = new AlertDialog.Builder(context);
			this.recordingDialogBuilder.setTitle(getText(R.string.alertDialog_title))
								.setMessage(getText(R.string.alertDialog_message))
								.setNegativeButton(getText(R.string.alertDialog_check), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										AppUtils.startActivityNewTask(context, RecordingIntercomActivity.class);
										// Clearing the guard lets the next recording broadcast
										// show a dialog again.
										MainActivity.this.recordingDialogBuilder = null;
									}
								});
			this.recordingDialogBuilder.setCancelable(true);
			this.recordingDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					MainActivity.this.recordingDialogBuilder = null;
				}
			});
			this.recordingDialogBuilder.show();
		}
	}
	
	public void showPushAlertDialog(final Context context, Bundle bundle)
	{
		// The title is read before the guard check, so the bundle must be non-null even when no
		// dialog is shown.
		String title=bundle.getString(JPushInterface.EXTRA_ALERT);
		
		if(this.pushAlertDialogBuilder == null)
		{
			this.pushAlertDialogBuilder = new AlertDialog.Builder(context);
			this.pushAlertDialogBuilder.setTitle(getText(R.string.alertDialog_title))
								.setMessage(title)
								.setNegativeButton(getText(R.string.alertDialog_check), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// Tapping the check button opens the exception list and
										// clears the guard.
										AppUtils.startActivityNewTask(context, ExcdeptionListWhitoutCodeActivity.class);
										MainActivity.this.pushAlertDialogBuilder = null;
									}
								});
			this.pushAlertDialogBuilder.setCancelable(true);

			this.pushAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					MainActivity.this.pushAlertDialogBuilder = null;
				}
			});
			this.pushAlertDialogBuilder.show();
		}
	}
	
	//消息推送监听器
	public class MessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the four actions added in onResume reach this receiver, so exactly one branch
			// handles each broadcast.
			if(intent.getAction().equals("com.custom_Message.comming"))//推送的
			{
				Bundle bundle = intent.getExtras();
				showPushAlertDialog(context, bundle);
			}
			else if(intent.getAction().equals("com.newMessage.comming"))//录音说话弹框
			{
				showRecordingDialog(context);
			}
			else if(intent.getAction().equals("com.havaNewVersion.broadcast"))//新版本弹框
			{
				// Both extras are passed to AppUpdater unchanged; either one is null if the sender
				// left it out.
				String apkUrl	=	intent.getStringExtra("apkUrl");
				String update	=	intent.getStringExtra("update");

				Logger.debug(getLogTag(MainActivity.this), "apkUrl:"+apkUrl+",update:"+update);

				AppUpdater eAppUpdate							=	new AppUpdater(context,apkUrl,update);
				eAppUpdate.start();
			}
			else if(intent.getAction().equals("com.DEVICES_NUM_LOCAL.broadcast"))
			{
				Logger.debug(getLogTag(MainActivity.this), "EXIST_APP>>>>");
				// This broadcast closes the main screen.
				finish();
			}
		}
	}
					
	/**
	 * The first press sets exitPending and shows a toast, and a Timer clears the flag after 2000
	 * ms. A second press inside that window finishes the activity. For example, presses at 0 ms
	 * and 1500 ms exit, while presses at 0 ms and 2500 ms show the toast twice.
	 */
	public final void handleBackPress()
	{
		if(!exitPending)
		{
			exitPending = true;
			Toast.makeText(this, R.string.app_DoubleClick, Toast.LENGTH_SHORT).show();

            // A new Timer is created for each first press; its background thread runs the reset.
            Timer timer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    setExitPending(false);
                }
            };

            timer.schedule(task, 2000);
		}
		else
		{
			finish();
		}
	}
	
	//获取设备列表
	public List<DeviceListModel> getDevices()
	{
		return this.devices;
	}

	/**
	 * The same string resource serves as both the open and close description of the toggle.
	 */
	public void initDrawer() {
		drawerLayout 						= 		(DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle 						=		new ActionBarDrawerToggle(
				this,
				drawerLayout,
				R.drawable.main_leftmenu,
				R.string.nb_heartrate_thres,/* "open drawer" */
				R.string.nb_heartrate_thres /* "close drawer" */
		) {
			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(drawerToggle);

		BottomNavigationView navView = findViewById(R.id.nav_view);
		AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
				R.id.navigation_home, R.id.navigation_health, R.id.navigation_devices,R.id.navigation_my)
				.build();

		// Throws IllegalStateException if drawer_activity has no NavHost with the id
		// nav_host_fragment.
		NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

		// Tapping a bottom tab navigates the NavController, and the selected tab follows its
		// destination.
		NavigationUI.setupWithNavController(navView, navController);


	}
	//注册消息推送监听器
	public void registerPushReceiver()
	{
		// Listens for the JPush intent actions in category com.privovik.aiday, using plain
		// registerReceiver with no export flag, unlike the message receiver.
		IntentFilter pushFilter 			= 		new IntentFilter();	
		pushFilter.addAction("cn.jpush.android.intent.REGISTRATION");
		pushFilter.addAction("cn.jpush.android.intent.UNREGISTRATION");
		pushFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
		pushFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		pushFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
		pushFilter.addAction("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK");
		pushFilter.addAction("cn.jpush.android.intent.CONNECTION");
		pushFilter.addCategory("com.privovik.aiday");
		
		this.pushReceiver = new MyReceiver();
		
		// Kept in pushReceiver so onDestroy can unregister it.
		registerReceiver(this.pushReceiver, pushFilter);
	}
	
	public void setDevices(List<DeviceListModel> devices)
	{
		this.devices 											= 		devices;
	}
	
	public void setDeviceAdapter(ListAdapter Adapter)
	{
		// devicesListView is looked up in onCreate, so this must not run before that.
		devicesListView.setAdapter(Adapter);
	}

	public void setDeviceCount(int count)
	{
		// Wraps the count in parentheses; for example, 3 is shown as "(3)".
		this.devicesCountView.setText(String.valueOf("("+count+")"));//总设备数
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_activity);

		this.context											=		this;
        this.sharedPrefs										=		getSharedPreferences("globalvariable", 0);

		devicesListView                                         = (ListView) findViewById(R.id.id_devices);

		/*******************************************************************
		 *******************************添加设备按钮***********************
		 ********************************************************************/
		
		this.addDeviceLayout 									=		(RelativeLayout)findViewById(R.id.AddDevice_RelativeLayout);
		// Toggles the drawer, sets both form marks to "AddDevice", then opens the add-device
		// screen.
		this.addDeviceLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
					toggleDrawer();

					getSharedPrefs(MainActivity.this).edit()
						.putString("RoleFormMark", "AddDevice")
						.putString("DeviceInformationFormMark", "AddDevice")
						.commit();

					AppUtils.startActivity(getContext(MainActivity.this), AddDeviceActivity.class);
			}
		});

		/*******************************************************************
         *******************************设备总数***************************
         ********************************************************************/
		this.devicesCountView 								=		(TextView)findViewById(R.id.devices_nums);
		
		//init DeviceListModel
		devices												=		new ArrayList<DeviceListModel>();


		// Runs after the views are looked up; it finds the drawer and navigation views by id
		// itself.
		initDrawer();
		registerPushReceiver();//消息推送	
		// JPush is initialised only after its broadcast receiver is registered.
		JPushInterface.init(getApplicationContext());//极光

		// CheckDataToService is started on every create of this activity.
		startService(new Intent(MainActivity.this, CheckDataToService.class));

		actionFilter	=	new IntentFilter();			
		// The action name gets a suffix from AppUtils.
		actionFilter.addAction("TimeIntervalService_Action"+new AppUtils().getActionSuffix(this.context));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press counts (repeat count 0), so holding Back does not exit.
		// Every key is reported as unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			handleBackPress();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		IntentFilter filter_message = new IntentFilter();
		filter_message.addAction("com.custom_Message.comming");//普通通知（但是将通知跳转到我们自己的弹框的样子）
		filter_message.addAction("com.newMessage.comming");				//录音消息通知
		filter_message.addAction("com.havaNewVersion.broadcast");			//新版本通知
		filter_message.addAction("com.DEVICES_NUM_LOCAL.broadcast");		//用户退出
		
		// The receiver of an earlier resume is dropped before a new one is registered.
		if (this.messageReceiver != null) {
			unregisterReceiver(this.messageReceiver);
		}
		this.messageReceiver = new MessageReceiver();
		// Not exported, so only broadcasts from this app reach the receiver.
		ContextCompat.registerReceiver(this, this.messageReceiver, filter_message, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		// Both receivers are null-checked, since either one may not have been registered before
		// destruction.
		if (this.messageReceiver != null) {
			unregisterReceiver(this.messageReceiver);
		}
		if (this.pushReceiver != null) {
			unregisterReceiver(this.pushReceiver);
		}
		super.onDestroy();
	}

	public void toggleDrawer(){
		// Closes the start drawer if it is visible at all, even partly open; otherwise it opens
		// it.
		if(drawerLayout.isDrawerVisible(Gravity.START)){
			drawerLayout.closeDrawer(Gravity.START);
		}else {
			drawerLayout.openDrawer(Gravity.START);
		}

	}
}
