/*
 * Handles push SDK broadcasts, switching on the intent action. Registration, custom messages,
 * rich-push callbacks and connection changes are only logged. A received notification is
 * classified by DataHelper from its extra string: type 1 shows an alert dialog activity, type 2
 * forwards voice details in an app-only broadcast, and type 3 is handed to SysApplication. The
 * user is then alerted with vibration and sound when the cancel flag is empty. Opening a
 * notification starts the activity that matches its type, storing any value that screen needs in
 * the "globalvariable" preferences first.
 */
package com.privovik.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import app.core.util.AppUtils;
import app.core.util.DataHelper;
import app.core.util.Logger;

import com.privovik.aiday.Activity_Dialog;
import com.privovik.aiday.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.PhotoListActivity;
import com.privovik.aiday.RecordingIntercomActivity;
import com.privovik.aiday.RequestListActivity;

import java.io.IOException;

public class MyReceiver extends BroadcastReceiver {
	
	/**
	 * Type of the notification being handled, set from the extra before it is switched on. -1
	 * until the first notification arrives.
	 */
	public int dataType = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String MESSAGE = bundle.getString("cn.jpush.android.ALERT");
		Logger.debug("JPush", "[MyReceiver] 接收Registration msg:" + MESSAGE);
		// The context, helper and preferences are stored in fields before the action check so
		// presentUser and the sound code can use them.
		this.context = context;
		pushHelper = new DataHelper();
		prefs = this.context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Logger.debug("JPush", "JPush用户注册成功");

			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Logger.debug("JPush","[MyReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Logger.debug("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Logger.debug("JPush", "接受到推送下来的通知");
			
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			dataType = pushHelper.getDataType(bundle.getString("cn.jpush.android.EXTRA"));
			Logger.info("JPush", "DataType:" + dataType + ",notifactionId:" + notifactionId);

			// intent2 is broadcast after the switch for every type. It gets an action only for
			// voice, or when presentUser matches an alarm phrase. Otherwise it is sent with no
			// action.
			Intent intent2 = new Intent();
			switch(dataType){
				case 1://Alarm
					presentUser(context,MESSAGE,intent2);
					break;
				
				case 2://Voice
					Intent intent3 = new Intent();
					intent3.putExtra("NotifactionID", notifactionId);
					intent3.putExtra("DeviceID", pushHelper.getDeviceId(bundle.getString("cn.jpush.android.EXTRA")));
					intent3.putExtra("IMEI", pushHelper.getImei(bundle.getString("cn.jpush.android.EXTRA")));
					intent3.putExtra("FileID", pushHelper.getFileId(bundle.getString("cn.jpush.android.EXTRA")));
					intent3.setAction("VoicePush_Action");
					// setPackage limits the voice broadcast to receivers in this app.
					intent3.setPackage(context.getPackageName());
					context.sendBroadcast(intent3);

					intent2.setAction("com.newMessage.comming");
					break;
				
				case 3:
					// Request notifications pass their id, name and content, each read from the
					// extra, straight to the application object.
					SysApplication.getInstance().dispatchPushMessage(pushHelper.getRequestId(bundle.getString("cn.jpush.android.EXTRA")), pushHelper.getRequestName(bundle.getString("cn.jpush.android.EXTRA")), pushHelper.getRequestContent(bundle.getString("cn.jpush.android.EXTRA")));
					break;
					
				default: break;
			}
			
			context.sendBroadcast(intent2);
			
			// An empty cancel flag means the user is alerted: a 900 ms vibration plus the default
			// notification sound.
			String isCancel = pushHelper.getCancelFlag(bundle.getString("cn.jpush.android.EXTRA"));
			if (isCancel.equalsIgnoreCase("")) {
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
				vibrator.vibrate(900);
				Uri notifactionUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				MediaPlayer mMediaPlayer = new MediaPlayer();
				try {
					mMediaPlayer.setDataSource(this.context, notifactionUri);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
				// The sound plays only when the notification stream volume is non-zero. Every path
				// releases the player: on completion, on a failed prepare or start, or at once
				// when muted.
				if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					try {
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						mMediaPlayer.release();
					} catch (IOException e) {
						e.printStackTrace();
						mMediaPlayer.release();
					}
				} else {
					mMediaPlayer.release();
				}
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			dataType = pushHelper.getDataType(bundle.getString("cn.jpush.android.EXTRA"));
			Logger.debug("JPush", "1、[MyReceiver] 用户点击打开了通知" + dataType);
			// Type 1 stores a source marker, while types 2 and 4 store the IMEI under "PushIMEI"
			// before starting their activity. Type 3 stores nothing, and any other type opens
			// nothing.
			if (dataType == 1) {
				// commit writes synchronously, so the value is saved before the activity is
				// started.
				prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark", "UserMessage").commit();
				AppUtils.startActivity(this.context, ExcdeptionListWhitoutCodeActivity.class);
			} else if (dataType == 2) {
				prefs.edit().putString("PushIMEI", pushHelper.getImei(bundle.getString("cn.jpush.android.EXTRA"))).commit();
				AppUtils.startActivity(this.context, RecordingIntercomActivity.class);
			} else if (dataType == 3) {
				AppUtils.startActivity(this.context, RequestListActivity.class);
			} else if (dataType == 4) {
				prefs.edit().putString("PushIMEI", pushHelper.getImei(bundle.getString("cn.jpush.android.EXTRA"))).commit();
				AppUtils.startActivity(this.context, PhotoListActivity.class);
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Logger.debug("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));	
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Logger.warn("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
		}

}

	public DataHelper pushHelper;
	public Context context;
	public SharedPreferences prefs;
	/**
	 * Lets one receiver instance open the dialog activity at most once. Nothing in this class
	 * resets it.
	 */
	public boolean dialogShown=false;
	/**
	 * 弹出Activity
	 * **/
	private void presentUser(Context mContext, String message, Intent intent4) {
		// The first alarm opens Activity_Dialog with NEW_TASK, which Android requires when
		// starting an activity from a non-activity context. It also broadcasts a
		// TimeIntervalService action with the app's suffix appended.
		if (!dialogShown) {
			Intent Dintent = new Intent(mContext, Activity_Dialog.class);
			Dintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Dintent.putExtra("MESSAGE", message);
			mContext.startActivity(Dintent);
			dialogShown = true;
			Intent intent2 = new Intent();
			intent2.setAction("TimeIntervalService_Action" + new AppUtils().getActionSuffix(mContext));//这是Intent的名字
			mContext.sendBroadcast(intent2);
		}
		// Matching phrases in the message text picks the action for the caller's broadcast. If
		// both phrases appear, the low-battery action wins because it is set last.
		if(message.contains("关机报警") || message.contains("Shutdown")){
			intent4.setAction("com.ShutdownAlarm.comming");
			intent4.putExtra("MESSAGE", message);
		}
		if(message.contains("设备电量低，请充电") || message.contains("device battery power low")){
			intent4.setAction("com.lowBattery.comming");
			intent4.putExtra("MESSAGE", message);
		}
		
	}
}
