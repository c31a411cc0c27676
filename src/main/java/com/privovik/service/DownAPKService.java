/*
 * Downloads an update APK from the URL in the "apk_url" extra into the app's private files
 * directory. While it downloads, a progress notification is shown, and when the file is saved the
 * package installer is opened. onCreate prepares the target directory and onStartCommand starts
 * the download. The xUtils callbacks then share notificationManager and notificationBuilder under
 * the one notification id 0x10000. Both fields are first set in onStarted, so onLoading and
 * onSuccess depend on onStarted having run before them.
 */
package com.privovik.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.util.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.privovik.aiday.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载APK更新包到手机
 **/
public class DownAPKService extends Service {

    /**
     * Stays null until the download's onStarted callback assigns it.
     */
    public NotificationManager notificationManager = null;
    public String TAG = "DownAPKService";
    public String apkDir="";
    /**
     * Built in onStarted, then changed in place by onLoading (progress text) and onSuccess (finish
     * text and tap action).
     */
    public NotificationCompat.Builder notificationBuilder;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApkDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();

    }

    public final void initApkDir() {
        // Internal storage under getFilesDir, so the external-storage check below only feeds the
        // log line.
        apkDir=getApplicationContext().getFilesDir().getAbsolutePath() + "/AiDay_apk/";
        Logger.logDebug(TAG, "APK_dir>>>"+apkDir+","+isExternalStorageMounted());
        File dir = new File(apkDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
    }

    public final boolean isExternalStorageMounted() {
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 调用下载器进行下载
     *
     * @param fileName  保存文件路径
     * @param file_url 文件下载地址(从后台获取)
     */
    public final void downloadApk(String file_url,String fileName){
        Logger.logDebug(TAG, "file_url:"+file_url);
        RequestParams request = new RequestParams(file_url);
        // Auto-resume continues a partial file at this path, and auto-rename lets the library pick
        // another name if one exists. That is why onSuccess uses the returned File rather than
        // fileName.
        request.setSaveFilePath(fileName);
        request.setAutoResume(true);
        request.setAutoRename(true);
        x.http().get(request, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {//下载成功回调
                Logger.logDebug(TAG, "文件下载完成>>>>" + result.getPath());
                Intent in=null;

                if (Build.VERSION.SDK_INT >= 24) {
                    in = new Intent(Intent.ACTION_VIEW);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.addCategory(Intent.CATEGORY_DEFAULT);
                    in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    in.setDataAndType(getFileUri(getApplication(), result), "application/vnd.android.package-archive");
                }else {
                    in = new Intent(Intent.ACTION_VIEW);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    in.setDataAndType(Uri.parse("file://" + result.getPath()), "application/vnd.android.package-archive");
                }
                // Tapping the finished notification opens the same installer intent.
                PendingIntent activity = PendingIntent
                        .getActivity(DownAPKService.this, 0, in, 0);

                notificationBuilder.setContentText(getText(R.string.downService_finish));
                notificationBuilder.setContentIntent(activity);
                notificationManager.notify(0x10000, notificationBuilder.build());

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(250);
                // Order on success: post the finished notification, vibrate, stop the service,
                // launch the installer, then remove the notification.
                stopSelf();
                startActivity(in);
                notificationManager.cancel(0x10000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {//下载失败回调
                Logger.logDebug(TAG, "文件下载失败>>>>" + ex.getMessage());
                // Removes the progress notification and reports failure in a toast; the service is
                // not stopped here.
                notificationManager.cancel(0x10000);
                Toast.makeText(getApplicationContext(),getResources().getText(R.string.downService_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {//下载取消回调
                Logger.logDebug(TAG, "文件下载结束，停止下载器>>>>");
            }

            @Override
            public void onFinished() {//下载结束回调
                Logger.logDebug(TAG, "文件下载完成>>>>");
            }

            @Override
            public void onWaiting() { //下载等待回调
                Logger.logDebug(TAG, "文件下载处于等待状态>>>>");
            }

            @Override
            public void onStarted() {//下载开始回调
                Toast.makeText(getApplicationContext(),getText(R.string.downService_startDown), Toast.LENGTH_SHORT).show();
                Logger.logDebug(TAG, "开始下载文件>>>>");

                notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                // Notification channels exist only from Android O, and notifications on O+ need a
                // channel id, so one is created before the builder is given it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "my_channel_01";
                    String channelName = "我是渠道名字";
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                    Logger.logDebug("DownAPKService",channel.toString());
                    notificationManager.createNotificationChannel(channel);
                    notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                    notificationBuilder.setSmallIcon(R.drawable.simple_logo);
                    notificationBuilder.setTicker(getText(R.string.downService_downloading));
                    notificationBuilder.setContentTitle(getText(R.string.downService_downloading));
                    notificationBuilder.setNumber(0);
                    notificationBuilder.setChannelId(channelId);
                    //把该通知是否能够自动消失设为true
                    notificationBuilder.setAutoCancel(true);
                }else {
                    notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                    notificationBuilder.setSmallIcon(R.drawable.simple_logo);
                    notificationBuilder.setTicker(getText(R.string.downService_downloading));
                    notificationBuilder.setContentTitle(getText(R.string.downService_downloading));
                    notificationBuilder.setNumber(0);
                    //把该通知是否能够自动消失设为true
                    notificationBuilder.setAutoCancel(true);

                }

                notificationManager.notify(0x10000, notificationBuilder.build());
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {//下载进度回调
                Logger.logDebug(TAG, "文件下载中>>>>");
                // Byte counts are narrowed to int for setProgress and formatPercent.
                int currentInt=Long.valueOf(current).intValue();
                int totalInt=Long.valueOf(total).intValue();

                notificationBuilder.setProgress(totalInt, currentInt, false);
                notificationBuilder.setContentText(formatPercent(currentInt,totalInt));
                notificationManager.notify(0x10000, notificationBuilder.build());
                Logger.logDebug(TAG, "current："+current+"，total："+total);
            }
        });
    }

    public final String formatPercent(int progress, int max)
    {
        // Multiplies before dividing as doubles to avoid integer truncation, e.g. 512 of 2048
        // bytes gives 0.25, formatted "25%".
        double p=(double)progress * 1.0 / (double)max;
        return new DecimalFormat("0%").format(p);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, "onStartCommand>>>>");
        // A null intent means the system restarted the service with nothing to download, so only
        // this start is stopped.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url=intent.getStringExtra("apk_url");
        Logger.logDebug(TAG,"DownAPKService:url="+url);
        // Always the same file name in apkDir; with auto-rename a repeat download may be saved
        // under another name.
        downloadApk(url, apkDir + "AiDay.apk");

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 通过file的路径构建出file的Uri
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getFileUri(Context context, File file) {
        // Both arguments are needed to build the URI, so null fails at once instead of inside
        // FileProvider.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority "<package>.provider" must match the FileProvider declared in the
            // manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
