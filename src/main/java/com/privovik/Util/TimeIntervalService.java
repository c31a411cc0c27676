/*
 * Runs as a foreground service that, on each start, schedules a repeating Timer whose first tick
 * is immediate and whose period comes from the TimeInterval extra. Each tick runs on the Timer's
 * own thread and only posts message 1 to handler, which sends the suffixed
 * TimeIntervalService_Action broadcast on the main thread. onCreate must set context before any
 * tick, because the handler needs it for the suffix, and onDestroy cancels the timers.
 */
package com.privovik.Util;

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

import lib.common.util.AppUtils;
import lib.common.util.Logger;

import com.privovik.aiday.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeIntervalService extends Service {

    /**
     * Milliseconds between broadcasts; 165000 is 2 minutes 45 seconds, and onStart overwrites it.
     */
    public int timeInterval = 165000;

    public String logTag = "TIS";
    public Timer timer;
    public TimerTask timerTask;
    public Timer secondTimer;
    public TimerTask secondTimerTask;

    public static Context getContext(TimeIntervalService instance) {
        return instance.context;
    }

    public Context context;

    public static String getLogTag(TimeIntervalService instance) {
        return instance.logTag;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created without a looper argument, so it binds to the looper of the main thread that
     * constructs the service, and messages posted from the timer thread are handled there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    // getContext supplies the context for the suffix, so this needs onCreate to
                    // have run.
                    intent.setAction("TimeIntervalService_Action" + new AppUtils().getActionSuffix(getContext(TimeIntervalService.this)));
                    sendBroadcast(intent);
                    Logger.info(getLogTag(TimeIntervalService.this), "发送播放结束广播>>>>>>>>");
                    break;
                case 2:
                    Intent intent1 = new Intent();
                    intent1.setAction("TimeIntervalService_Action");
                    sendBroadcast(intent1);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    //启动前台通知
    public final void startForegroundNotification() {
        //Android O因为适配问题需要重新创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the notification needs a channel, and creating one whose id
            // already exists leaves that channel unchanged. Below O, no foreground notification is
            // started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("com.example.recyclerviewtest.N1", "TEST", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                systemService.createNotificationChannel(notificationChannel);
            }
            Intent nfIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
            // Foreground id 1 with this channel keeps the service in the foreground while the
            // timer runs.
            startForeground(1, new NotificationCompat.Builder(this, "com.example.recyclerviewtest.N1")
                    .setContentText("正在使用设备定时更新服务.")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.simple_logo)
                    .setContentIntent(contentIntent)
                    .build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Stored for getContext, which the handler uses when building the broadcast action.
        context = TimeIntervalService.this;
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // Each timer and task is checked for null first, since onStart may never have run; any
        // exception is printed before super.onDestroy runs.
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            if(secondTimer != null){
                secondTimer.cancel();
            }
            if(secondTimerTask != null){
                secondTimerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // If the extra or the intent is missing, the interval falls back to 165000 ms.
            timeInterval = intent != null ? intent.getIntExtra("TimeInterval", 165000) : 165000;
            Logger.info(logTag, "TimeInterval>>>" + timeInterval);
            // Every start cancels the previous timer and creates a new one. The fields keep only
            // the latest timer, and that is the one onDestroy cancels.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // A delay of 0 makes the first broadcast immediate. A non-positive interval makes
            // schedule throw; the exception is caught below after the old timer was already
            // cancelled, which leaves no timer running.
            timer.schedule(timerTask, 0, timeInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
