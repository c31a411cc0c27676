/*
 * Keeps a Timer in the service that writes a debug log line every period milliseconds, starting at
 * once. Each start command cancels any running timer and schedules a new one, so at most one is
 * active, and onDestroy cancels it.
 */
package com.privovik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class MyServer extends Service {


    public Timer timer;
    public TimerTask timerTask;

    /**
     * Three seconds, used both as the repeat interval and for no initial delay (0).
     */
    public int period = 1000 * 3;    //定时周期(毫秒)
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        Logger.logDebug("TrackerApp","--onDestroy---");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("MyServer","--onStartCommand----");
        try {
            // Cancelling first keeps repeated starts from stacking several timers that log in
            // parallel.
            if (timer != null) timer.cancel();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    Logger.logDebug("MyServer","MyServer ------ onStartCommand");
                }
            };

            timer.schedule(timerTask, 0, period);

        } catch (Exception e) {

        }


        return super.onStartCommand(intent, flags, startId);
    }

}
