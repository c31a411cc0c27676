/*
 * Handles push notifications for the app: each notification's extras are logged, its n_content and
 * n_extras values drive handleMessage, and a dialog shows its summary. handleMessage reads a data
 * type from the extras text. It turns that type into an alarm dialog, local broadcasts to other
 * screens or a dispatch to the application object. It then vibrates and plays the default
 * notification sound when no voice text is present. When a notification is opened, a data type
 * read from its extras chooses which screen to launch, sometimes after storing a mark or the
 * device IMEI in the "globalvariable" preferences.
 */
package com.privovik.aiday.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import app.util.ResponseParser;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.privovik.Util.Activity_Dialog;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.PhotoListActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.aiday.aboutUser.RequestListActivity;
import com.privovik.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {

    /**
     * Set in handleMessage and in onNotificationOpened.
     */
    public Context context;
    /**
     * Recreated on each handleMessage and onNotificationOpened call, and used for every value
     * taken from the extras text.
     */
    public ResponseParser parser;
    /**
     * Stays -1 until a call parses a type; the last parsed value is kept between calls.
     */
    public int dataType = -1;
    /**
     * Set the first time a type-1 message shows its dialog and never cleared here, so later type-1
     * messages on the same receiver instance skip both the dialog and the status broadcast.
     */
    public boolean alarmShown = false;
    public SharedPreferences prefs;

    /**
     * extraMap here is the n_extras string, not a map; summary is the n_content text that the
     * alarm keyword checks look at.
     */
    public final void handleMessage(Context context, String summary, String extraMap) {
        this.context = context;
        parser = new ResponseParser();

        prefs = this.context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        dataType = parser.parseDataType(extraMap);
        Log.i("alipush", "DataType:" + this.dataType );

        // Broadcast after the switch in every case; only type 1 with shutdown or battery text and
        // type 2 give it an action, otherwise it goes out without one.
        Intent intent = new Intent();
        switch (dataType) {
            case 1:

                if(!alarmShown) {

                    Intent intent1 = new Intent(context, Activity_Dialog.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("MESSAGE", summary);
                    context.startActivity(intent1);

                    alarmShown = true;

                    Intent intent2 = new Intent();
                    // The base action takes a suffix from AppUtils, and the SOS checks below
                    // replace it; if a summary holds both the SOS warning and the cancel text, the
                    // cancel action wins because it is set last.
                    intent2.setAction("TimeIntervalService_Action" + new AppUtils().getActionSuffix(context));

                    if (summary.contains("SOS报警请注意") || summary.contains("SOS! please note!")) {
                        intent2.setAction("SOS_STATUS_ACTION");
                    }
                    if (summary.contains("SOS报警已取消!") || summary.contains("SOS alarm has been cancelled!")) {
                        intent2.setAction("SOS_STATUS_CANCLE_ACTION");
                    }

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                }
                // These checks run even when the dialog was already shown; battery text overrides
                // shutdown text, since both set the same intent's action.
                if(summary.contains("关机报警") || summary.contains("Shutdown")) {
                    intent.setAction("com.ShutdownAlarm.comming");
                    intent.putExtra("MESSAGE", summary);
                }
                if(summary.contains("设备电量低，请充电") || summary.contains("device battery power low")) {
                    intent.setAction("com.lowBattery.comming");
                    intent.putExtra("MESSAGE", summary);
                }
                break;
            case 2:
                // Voice messages send two broadcasts: this one carries device id, IMEI and file id
                // under VoicePush_Action, and the outer intent signals a new message.
                Intent intent1 = new Intent();
                intent1.putExtra("NotifactionID",1);
                intent1.putExtra("DeviceID",parser.parseDeviceId(extraMap));
                intent1.putExtra("IMEI",parser.getImei(extraMap));
                intent1.putExtra("FileID",parser.getFileId(extraMap));
                intent1.setAction("VoicePush_Action");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                intent.setAction("com.newMessage.comming");
                break;

            case 3:
                // Status, request id and message go to the application object; no local broadcast
                // action is set for this type.
                SysApplication.getInstance().dispatchPush(parser.parseStatus(extraMap),parser.parseRequestId(extraMap), parser.getMessage(extraMap));
                break;

            default:
                break;
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Alerts only when the parsed voice text is empty; equalsIgnoreCase with "" is true only
        // for an empty string.
        if (parser.parseVoiceText(extraMap).equalsIgnoreCase("")) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 900 ms before the sound is started.
            vibrator.vibrate(900);

            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            MediaPlayer ringMP = new MediaPlayer();
            // Releasing on completion or on error lets each alert's MediaPlayer free itself once
            // playback ends.
            ringMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            ringMP.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            try {
                // A failed setDataSource is only printed; the player then has no source, so
                // prepare below throws IllegalStateException and the player is released there.
                ringMP.setDataSource(this.context, ringUri);
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (SecurityException e) {

                e.printStackTrace();
            } catch (IllegalStateException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            //播放声音
            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            // Example: with the notification stream volume at 0, no sound is prepared and the
            // player is released at once; at any other level it plays on the notification stream.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                ringMP.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                try {
                    ringMP.prepare();
                    ringMP.start();
                } catch (IllegalStateException e) {

                    e.printStackTrace();
                    ringMP.release();
                } catch (IOException e) {

                    e.printStackTrace();
                    ringMP.release();
                }
            } else {
                ringMP.release();
            }
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

        Log.i("alipush","收到一条推送消息 ： " + cPushMessage.getTitle() +
                ", content:" + cPushMessage.getContent());
    }

    /**
     * 收到通知时回调
     *
     * @param context 上下文
     * @param title   消息标题
     * @param summary 消息内容
     * @param extraMap   附加参数
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

        // A null extras map skips handleMessage, but the dialog below is still shown.
        if (extraMap != null){

            for(Map.Entry<String,String> entry : extraMap.entrySet()){
                Log.i("alipush","@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }

            String content = extraMap.get("n_content");
            String extras = extraMap.get("n_extras");
            // If n_content or n_extras is absent, the map returns null for it and handleMessage
            // receives that null.
            handleMessage(context, content, extras);
            Log.i("alipush", "n_content>>" + content + ",n_extras:" + extras);
        }else{
            Log.i("alipush","@收到通知 && 自定义消息为空");
        }

        Log.i("alipush", "收到一条推送通知 ： " + title + ", summary:" + summary);

        // Started for every notification; a type-1 alarm whose dialog had not been shown yet has
        // already opened one from handleMessage, so two dialogs can appear.
        Intent intent = new Intent(context,Activity_Dialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MESSAGE",summary);
        context.startActivity(intent);
    }

    /**
     * 处理后没有动作
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // 处理后没有动作的回调
        Log.i("alipush", "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 推送消息被点击时回调接口, 需要开发者自行实现跳转动作
     * @param context 上下文
     * @param title 消息标题
     * @param summary 消息内容
     * @param extras 附加参数
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extras) {

        Log.i("alipush", "onNotificationOpened ：  : " + title + " : " + summary + " : " + extras);
        // The fields are set again from this call because the receiver may never have run
        // handleMessage.
        this.context = context;
        prefs = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        parser = new ResponseParser();
        dataType = parser.parseExtrasDataType(extras);
        // The watch's IMEI is in the same n_extras text as the data type.
        String pushExtras = "";
        // If extras is not JSON or lacks n_extras, pushExtras stays "" and getImei receives that
        // empty text.
        try {
            pushExtras = new JSONObject(extras).getString("n_extras");
        } catch (JSONException e) {
        }
        Log.i("alipush","onNotificationOpened DataType>>"+dataType);

        // Types 1 and 5 both open the exception list with the "UserMessage" mark, types 2 and 4
        // store the IMEI first, and any other value, including -1, opens nothing.
        switch (dataType){
            case 1:// 来源于报警
                // commit finishes writing the mark before the activity is opened.
                prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark","UserMessage").commit();
                AppUtils.openActivityFromPush(this.context,ExcdeptionListWhitoutCodeActivity.class);
                break;
            case 2:// 来源于一言堂
                prefs.edit().putString("PushIMEI",parser.getImei(pushExtras)).commit();
                AppUtils.openActivityFromPush(this.context,RecordingIntercomActivity.class);
                break;
            case 3:// 来源于好友请求
                AppUtils.openActivityFromPush(this.context,RequestListActivity.class);
                break;
            case 4:// 来源于拍照
                prefs.edit().putString("PushIMEI",parser.getImei(pushExtras)).commit();
                AppUtils.openActivityFromPush(this.context,PhotoListActivity.class);
                break;
            case 5:
                prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark","UserMessage").commit();
                AppUtils.openActivityFromPush(this.context,ExcdeptionListWhitoutCodeActivity.class);
                break;
        }

    }

    /**
     * 应用内打开
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

        Log.i("alipush", "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap +
                " : " + openType + " : " + openActivity + " : " + openUrl);

    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i("alipush", "onNotificationRemoved ： " + messageId);
    }
}
