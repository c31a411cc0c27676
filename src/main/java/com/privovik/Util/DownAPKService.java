/*
 * Started service that downloads an APK from the URL in the "apk_url" extra into an app folder,
 * through the download library. Progress is shown in one notification with a fixed id. onStarted
 * creates the notification builder and manager, onLoading updates them, and onSuccess or onError
 * finish with them. Before installing, the file's package name and signers are checked against the
 * running app. If they match, the system installer is opened with a FileProvider or file URI,
 * depending on the API level. A mismatched file is deleted and the service stops.
 */
package com.privovik.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.core.util.Logger;

import com.privovik.aiday.R;

import download.core.DownloadManager;
import download.core.callback.DownloadException;
import download.core.callback.DownloadListener;
import download.core.request.DownloadRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

public class DownAPKService extends Service {
    public NotificationManager notificationManager = null;
    public NotificationCompat.Builder builder;
    public String tag = "DownAPKService";
    /**
     * Folder for the downloaded file, set by initApkDir. It always ends with a slash so a file
     * name can be appended directly.
     */
    public String apkDir = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // apkDir must be ready before onStartCommand builds the save path, which is why it is set
        // in onCreate.
        initApkDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(tag, "onStartCommand>>>>");
        //后台下载最新版本apk文件
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("apk_url");
        Logger.info(tag, "DownAPKService:url=" + url);
        // Every download targets the same file name in apkDir. onSuccess works from the path of
        // the File it receives, not from this string.
        String apkPath = apkDir+"AiDay.apk";
        downloadApk(url, apkPath);
        // Returns the base Service result, unlike the START_NOT_STICKY used for the null-intent
        // case above.
        return super.onStartCommand(intent, flags, startId);
    }

    public final void downloadApk(String file_url, final String path) {
        Logger.info(tag, "file_url:" + file_url);
        DownloadRequest downRequest = new DownloadRequest(file_url);
        downRequest.setSaveFilePath(path);
        downRequest.setAutoResume(true);
        downRequest.setAutoRename(true);
        // The listener callbacks share the notificationManager and builder fields. Both are first
        // assigned in onStarted, so onLoading and onSuccess rely on onStarted having run.
        DownloadManager.getInstance().download(downRequest, new DownloadListener<File>() {
            @Override
            public void onWaiting() {
                Logger.info(tag, "文件下载处于等待状态>>>>");
            }

            @Override
            public void onStarted() {
                Toast.makeText(getApplicationContext(), getText(R.string.downService_startDown), Toast.LENGTH_SHORT).show();
                Logger.info(tag, "开始下载文件>>>>");
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Android 8.0 (API 26) and later require a notification channel, so a
                // low-importance channel is created and attached to the builder. Older versions
                // build the same notification without one.
                if (Build.VERSION.SDK_INT>=26) {
                    final String CHANNEL_ID = "my_channel_01";
                    final String CHANNEL_NAME = "我是渠道名字";
                    final int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                    Logger.info("DownAPKService", notificationChannel.toString());
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder = new NotificationCompat.Builder(getApplicationContext());//用来启动通知栏
                    builder.setSmallIcon(R.drawable.simple_logo);
                    builder.setTicker(getText(R.string.downService_downloading));            //在顶部状态栏提示文字
                    builder.setContentTitle(getText(R.string.downService_downloading));
                    builder.setNumber(0);
                    builder.setChannelId(CHANNEL_ID);
                    builder.setAutoCancel(true);
                } else {
                    builder = new NotificationCompat.Builder(getApplicationContext());//用来启动通知栏
                    builder.setSmallIcon(R.drawable.simple_logo);
                    builder.setTicker(getText(R.string.downService_downloading));            //在顶部状态栏提示文字
                    builder.setContentTitle(getText(R.string.downService_downloading));
                    builder.setNumber(0);
                    builder.setAutoCancel(true);
                }
                // The fixed id 65536 is used by every later notify and cancel, so progress updates
                // replace this notification instead of adding new ones.
                notificationManager.notify(65536, builder.build());
            }

            @Override
            public void onError(Throwable exception, boolean isCanceled) {
                Logger.info(tag, "文件下载失败>>>>" + exception.getMessage());
                notificationManager.cancel(65536);//下载失败，取消显示进度的通知栏
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.downService_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                Logger.info(tag, "文件下载完成>>>>");
            }

            @Override
            public void onCancelled(DownloadException exception) {
                Logger.info(tag, "文件下载结束，停止下载器>>>>");
            }

            @Override
            public void onSuccess(File file) {
                Logger.info(tag, "文件下载完成>>>>" + file.getPath());
                // The archive is installed only if its package name matches this app and its
                // signer set equals the installed app's. Otherwise the file is deleted, the
                // notification is removed, a failure toast is shown and the service stops.
                if (!hasSameSignerAsApp(file)) {
                    file.delete();
                    if (notificationManager != null) {
                        notificationManager.cancel(65536);
                    }
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.downService_failure), Toast.LENGTH_SHORT).show();
                    DownAPKService.this.stopSelf();
                    return;
                }
                Intent intent;
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= 24) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(getApkUri(getApplication(), new File(file.getPath())), "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent.getActivity(DownAPKService.this, 0, intent, 0);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse("file://" + file.getPath().toString()), "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent.getActivity(DownAPKService.this, 0, intent, 0);
                }
                builder.setContentText(getText(R.string.downService_finish));
                builder.setContentIntent(pendingIntent);
                // The finished notification is posted first, then the installer opens and the
                // notification is cancelled. stopSelf only asks the service to stop, so the rest
                // of this callback still runs.
                notificationManager.notify(65536, builder.build());
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(250);
                DownAPKService.this.stopSelf();//自动回收服务
                DownAPKService.this.startActivity(intent); //直接弹出安装页面
                notificationManager.cancel(65536);//取消显示进度的通知栏
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Logger.info(tag, "文件下载中>>>>");
                // The byte counts are narrowed to int because setProgress and formatProgress take
                // int values.
                int mcurrent = Long.valueOf(current).intValue();
                int mtotal = Long.valueOf(total).intValue();
                builder.setProgress(mtotal, mcurrent, false);
                builder.setContentText(formatProgress(mcurrent, mtotal));
                notificationManager.notify(65536, builder.build());
                Logger.info(tag, "current：" + current + "，total：" + total);
            }

        });
    }
    /**
     * Compares the two signer lists as sets, so their order does not matter. Missing package info,
     * an empty signature list, a different package name or a failed lookup all count as a
     * mismatch.
     */
    private boolean hasSameSignerAsApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package,
            // which the check below treats as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Set equality needs exactly the same signatures on both sides, so one extra or
            // missing signer fails the check.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Formats progress as a percentage with two decimals in the default locale. For example, 512
     * of 2048 gives 0.25, shown as "25.00%". The double division does not throw on a max of 0; it
     * yields a non-finite value instead.
     */
    public final String formatProgress(int progress, int max) {
        DecimalFormat format = new DecimalFormat("0.00%");
        double percent = (double) progress * 1 / max;
        String text = format.format(percent);
        return text;
    }

    /**
     * Throws NullPointerException for a null argument instead of returning null. From Android N
     * the URI comes from FileProvider, whose authority is the package name plus ".provider". That
     * authority must match a provider declared for the app covering this file, or getUriForFile
     * throws IllegalArgumentException.
     */
    public static Uri getApkUri(Context ctx, File apkFile) {
        if (null == ctx || null == apkFile) {
            throw new NullPointerException();
        }

        final int version = Build.VERSION.SDK_INT;
        Uri uri;
        if (version >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        return uri;
    }

    public final void initApkDir() {
        // Uses the shared external storage root when it is mounted, otherwise the app's private
        // files directory. Both paths end in "/AiDay_apk/".
        if (isExternalStorageMounted()) {
            apkDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AiDay_apk/";
        } else {
            apkDir = getApplicationContext().getFilesDir().getAbsolutePath()+"/AiDay_apk/";
        }
        File file = new File(apkDir);
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //判断当前设备是否已经链接上了类似SD卡等外部存储
    public final boolean isExternalStorageMounted() {
        boolean result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return result;
    }
}
