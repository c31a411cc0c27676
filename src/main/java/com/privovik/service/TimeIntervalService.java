/*
 * Runs as a foreground service that sends a local broadcast at a fixed period. Each start request
 * reads the period, replaces the Timer and schedules a task that posts message 1 to a Handler. The
 * Handler sends the action TimeIntervalService_Action plus a suffix from AppUtils. onCreate shows
 * the foreground notification first, and onDestroy cancels the timers.
 */
package com.privovik.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import app.util.Logger;

import com.privovik.aiday.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeIntervalService extends Service {
	/**
	 * Period in milliseconds for Timer.schedule; the default 75*2200 is 165000 ms, or 2 minutes 45
	 * seconds.
	 */
	public int interval = 75*2200;
	public Timer timer;
	public TimerTask timerTask;
	public Timer stopTimer;
	public TimerTask stopTimerTask;
	public Context context;
	public String tag="TIS";
	/**
	 * Created during service construction on the main thread, so messages posted from the Timer
	 * thread are handled, and broadcast, on the main thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent i = new Intent();
				i.setAction("TimeIntervalService_Action"+new AppUtils().getActionSuffix(context));
				LocalBroadcastManager.getInstance(context).sendBroadcast(i);
				Logger.logDebug(tag, "发送播放结束广播>>>>>>>>");
				break;
			case 2:
				// Sends the bare action with no suffix.
				Intent intent = new Intent();
				intent.setAction("TimeIntervalService_Action");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@TargetApi(26)
	public final void showForegroundNotification() {
		// 设置唯一标记和通知文字。
		int notificationId = 1;
		String notificationText = "正在使用设备定时更新服务.";

		// On API levels below 26 no channel or notification is created and the service does not
		// enter the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ONE_ID = "com.privovik.aiday";
			String CHANNEL_ONE_NAME = "Aiday";
			NotificationChannel notificationChannel =null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationChannel = new NotificationChannel(
						CHANNEL_ONE_ID,
						CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.createNotificationChannel(notificationChannel);
			}
			Intent notificationIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, notificationIntent, 0);
			Notification notification = new NotificationCompat.Builder(this,
					CHANNEL_ONE_ID)
					.setContentText(notificationText).setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.simple_logo)
					.setContentIntent(pendingIntent).build();
			// Binds notification id 1 to this service so it runs in the foreground.
			startForeground(notificationId, notification);

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored for the Handler, which needs a Context to get the broadcast manager and the
		// action suffix.
		context = TimeIntervalService.this;
		showForegroundNotification();
	}

	@Override
	public void onDestroy() {
		try {
			if(timer!=null) timer.cancel();
			if(timerTask!=null) timerTask.cancel();
			if(stopTimer!=null) stopTimer.cancel();
			if(stopTimerTask!=null) stopTimerTask.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// A null intent or a missing TimeInterval extra both fall back to 165000 ms.
			interval = intent != null ? intent.getIntExtra("TimeInterval", 75*2200) : 75*2200;
			Logger.logDebug(tag, "TimeInterval>>>"+interval);
			// Each start request cancels the previous Timer and creates a new one. The fields then
			// refer only to the newest one, which is the one onDestroy cancels.
			if(timer!=null) timer.cancel();
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			// Delay 0 fires the first broadcast at once, then every interval ms; with 165000 the
			// broadcasts go out at 0, 165 s, 330 s and so on.
			timer.schedule(timerTask, 0, interval);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
