/*
 * Holds process-wide state. It starts the map, push, download and plugin libraries, and it exposes
 * its preferences, pending action, dialog and request objects through the static instance and
 * static accessors. A push enters at dispatchPushMessage. That method resets the request objects
 * and then broadcasts, shows an overlay dialog, or both. For type 1 pushes, the dialog's buttons
 * record Agree or Refuse and submit that dialog's model on a background RequestTask, whose result
 * handler shows a toast and broadcasts a list refresh. onCreate must run first, and showPushDialog
 * needs requestModel to be set by dispatchPushMessage.
 */
package com.privovik.Util;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import lib.plugin.core.DefaultPlugin;
import lib.plugin.core.PluginManager;
import lib.common.net.RequestClient;
import lib.common.util.AppUtils;
import lib.common.util.Logger;
import lib.common.util.ResultCode;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.privovik.Model.RequestListModel;
import com.privovik.aiday.R;

import ext.download.DownloadManager;

import java.util.concurrent.Executors;

public class SysApplication extends MultiDexApplication {
    // 待处理的操作（Agree / Refuse）
    public String pendingAction = "";
    /**
     * The most recently built push dialog. RequestTask dismisses it only when the task's own
     * answeredDialog is null.
     */
    public AlertDialog dialog;
    public SharedPreferences preferences;
    public RequestTask requestTask;
    public RequestClient requestClient;
    public RequestListModel requestModel;
    /**
     * Assigned in onCreate and null before then, so getInstance assumes the application has
     * already been created.
     */
    public static SysApplication instance;

    public static AlertDialog getDialog(SysApplication instance) {
        return instance.dialog;
    }

    public static String getPendingAction(SysApplication instance) {
        return instance.pendingAction;
    }

    /**
     * Stores the action and returns it, so a caller can set and read it in one expression.
     * setRequestTask and setRequestClient follow the same pattern.
     */
    public static String setPendingAction(SysApplication instance, String PendingAction) {
        instance.pendingAction = PendingAction;
        return instance.pendingAction;
    }

    public static RequestListModel getRequestModel(SysApplication instance) {
        return instance.requestModel;
    }

    public static RequestTask getRequestTask(SysApplication instance) {
        return instance.requestTask;
    }

    public static RequestTask setRequestTask(SysApplication instance, RequestTask requestTask) {
        instance.requestTask = requestTask;
        return instance.requestTask;
    }

    public static RequestClient getRequestClient(SysApplication instance) {
        return instance.requestClient;
    }

    public static RequestClient setRequestClient(SysApplication instance, RequestClient mRequestClient) {
        instance.requestClient = mRequestClient;
        return instance.requestClient;
    }


    public static SysApplication getInstance() {
        return instance;
    }

    //弹出推送消息Dialog
    public void showPushDialog(final int type, int requestId, String info) {
        // pushModel is the same object as requestModel at this moment. The button handlers
        // therefore keep submitting this model even after a later push replaces requestModel.
        // requestModel must be non-null here, which dispatchPushMessage ensures.
        final RequestListModel pushModel = requestModel;
        // A one-element array lets the click listeners, which are created before the dialog
        // exists, reach the dialog assigned near the end of this method.
        final AlertDialog[] pushDialog = new AlertDialog[1];
        // The request id and the stored access token are written onto the model before any button
        // can submit it.
        requestModel.RequestId = requestId;
        requestModel.Token = preferences.getString("Access_Token", "");

        // The builder uses the application context, which has no activity window, so the window
        // type chosen below is what allows the dialog to be shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        builder.setView(view);
        RelativeLayout PushInfor_RelativeLayout = view.findViewById(R.id.PushInfor_RelativeLayout);
        PushInfor_RelativeLayout.setVisibility(View.VISIBLE);
        TextView PushInfo_TextView = view.findViewById(R.id.PushInfo_TextView);
        PushInfo_TextView.setText(info);
        ImageView PushClose_ImageView = view.findViewById(R.id.PushClose_ImageView);
        PushClose_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushDialog[0].dismiss();
            }
        });
        TextView Cancel_TextView = (TextView) view.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setText(R.string.app_Cancel);
        // Type 1 turns the two buttons into Agree and Refuse. Other types keep Cancel and Confirm,
        // which only dismiss the dialog.
        if (type == 1) {
            Cancel_TextView.setText(R.string.Messages_Agree);
        }
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    //设置待办事项
                    setPendingAction(SysApplication.this, "Agree");
                    // TypeId 1 marks agreement. The Refuse button sets 2 on the same model.
                    pushModel.TypeId = 1;
                    setRequestTask(SysApplication.this, new RequestTask());
                    // answeredDialog ties the result to this dialog, so onPostExecute dismisses
                    // this one rather than whichever dialog is current by then.
                    getRequestTask(SysApplication.this).answeredDialog = pushDialog[0];
                    // Runs on a newly created cached thread pool, not on AsyncTask's default
                    // serial executor. The params array holds this dialog's own model.
                    getRequestTask(SysApplication.this).executeOnExecutor(Executors.newCachedThreadPool(), new RequestListModel[]{pushModel});
                    // The dialog is dismissed right away, and the outcome arrives later as a
                    // toast.
                    pushDialog[0].dismiss();
                } else {
                    //关闭Dialog
                    pushDialog[0].dismiss();
                }
            }
        });
        TextView Confirm_TextView = (TextView) view.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setText(R.string.app_Confirm);
        if (type == 1) {
            Confirm_TextView.setText(R.string.Messages_Refuse);
        }
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    //设置待办事项
                    setPendingAction(SysApplication.this, "Refuse");
                    pushModel.TypeId = 2;
                    setRequestTask(SysApplication.this, new RequestTask());
                    getRequestTask(SysApplication.this).answeredDialog = pushDialog[0];
                    getRequestTask(SysApplication.this).executeOnExecutor(Executors.newCachedThreadPool(), new RequestListModel[]{pushModel});
                    pushDialog[0].dismiss();
                } else {
                    //关闭Dialog
                    pushDialog[0].dismiss();
                }
            }
        });
        // The dialog is also stored in the field, replacing any earlier push dialog there.
        dialog = pushDialog[0] = builder.create();
        // From Android M, an overlay window needs the user-granted overlay permission, and from
        // Android O also TYPE_APPLICATION_OVERLAY. Older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once isFirstJph is set, the overlay type is applied without checking the permission
            // again.
            if (preferences.getBoolean("isFirstJph", false)) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                // Without the permission, the settings screen opens, the flag is saved with commit
                // so it is written before returning, and this push shows no dialog.
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    preferences.edit().putBoolean("isFirstJph", true).commit();
                    return;
                }
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
        } else {
            // Between M and O, a missing permission always skips the dialog, and the settings
            // screen opens only on the first such push. Below M, TYPE_SYSTEM_ALERT is used
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                if (!preferences.getBoolean("isFirstJph", false)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    preferences.edit().putBoolean("isFirstJph", true).commit();
                }
                return;
            }
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Touches outside the dialog do not close it. Only the close icon or a button does.
        dialog.setCanceledOnTouchOutside(false);
        // The window type above must be set before show(), because the type takes effect when the
        // window is added.
        dialog.show();
    }

    //推送消息分发
    public void dispatchPushMessage(int type, int requestId, String info) {
        // Every push replaces the task, client and model; an earlier dialog's buttons still submit
        // through that dialog's own model.
        requestTask = new RequestTask();
        requestClient = new RequestClient();
        requestModel = new RequestListModel();
        // Only types 1 to 3 are handled, and any other type only resets the fields above.
        // Exceptions from broadcasting or showing the dialog are printed and swallowed, so they
        // never reach the caller.
        switch (type) {
            case 1://刷新请求列表
                try {
                    // Type 1 sends the refresh only when RequestListActivity is recorded as the
                    // current activity, and it always shows the dialog afterwards.
                    if (preferences.getString("ActivityMark", "").equals("RequestListActivity")) {
                        Intent intent = new Intent();
                        // RequestTask sends this same suffixed action after each submission.
                        intent.setAction("RequestListRefresh_Action" + new AppUtils().getActionSuffix(getApplicationContext()));
                        sendBroadcast(intent);
                    }
                    showPushDialog(type, requestId, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://分享设备审核结果
                try {
                    // Type 2 either broadcasts the text to WaitActivity, when that is recorded as
                    // current, or shows the dialog, but never both.
                    if (preferences.getString("ActivityMark", "").equals("WaitActivity")) {
                        Intent intent = new Intent();
                        intent.setAction("AuthShare_Action" + new AppUtils().getActionSuffix(getApplicationContext()));
                        intent.putExtra("Message", info);
                        sendBroadcast(intent);
                    } else {
                        showPushDialog(type, requestId, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Type 3 always goes straight to the dialog.
                    showPushDialog(type, requestId, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //显示消息提示
    public void showToast(String MessageInfo) {
        Toast.makeText(getApplicationContext(), MessageInfo, Toast.LENGTH_SHORT).show();
    }

    //注册推送服务的Alias
    public void setPushAlias(String Alias) {
        // The alias is registered with sequence 0 before the stopped check. Push then resumes if
        // needed and the notification builder is configured, and failures there are printed and
        // swallowed.
        JPushInterface.setAlias(getApplicationContext(), 0, Alias);
        try {
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            configurePushNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //配置推送服务的通知
    public void configurePushNotification() {
        Logger.info("JPush", "setJpushNotification...");
        // Only API 24 and above get a builder here. Older versions leave it unset.
        if (Build.VERSION.SDK_INT > 23) {//可根据sdk版本注册不同的配置
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(SysApplication.this);
            builder.statusBarDrawable = R.drawable.app_logo;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
            JPushInterface.setDefaultPushNotificationBuilder(builder);
            // The same builder is registered both as the default and under builder id 1.
            JPushInterface.setPushNotificationBuilder(1, builder);
        }
    }

    //注册推送服务的Alias
    public void registerPushAlias() {
        try {
            // The alias is U or D followed by the stored id, so LoginType USER_LOGIN with UserID
            // 42 gives U42, and a missing DeviceID gives D0. Any other LoginType registers
            // nothing.
            if (preferences.getInt("LoginType", 0) == ResultCode.USER_LOGIN) {
                SysApplication.getInstance().setPushAlias("U" + preferences.getInt("UserID", 0));
            } else if (preferences.getInt("LoginType", 0) == ResultCode.DEVICE_LOGIN) {
                SysApplication.getInstance().setPushAlias("D" + preferences.getInt("DeviceID", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置应用程序开始
    @Override
    public void onCreate() {
        // instance is set before the libraries start, and preferences are loaded last, so nothing
        // earlier in this method may read preferences.
        super.onCreate();
        instance = this;
        SDKInitializer.initialize(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        DownloadManager.Companion.init(this);
        PluginManager.register(new DefaultPlugin());
        preferences = instance.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    }

    //内存释放
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This only requests a collection, and the runtime may ignore the request.
        System.gc();
    }

    //停止推送服务
    public void stopPushService() {
        try {
            // The alias is cleared before push is stopped, and any exception is printed and
            // swallowed.
            JPushInterface.setAlias(getApplicationContext(), "", null);
            JPushInterface.stopPush(getApplicationContext());
            Logger.debug("JPush", "onTerminate()停止极光推送");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交同意或拒绝的处理结果
    public class RequestTask extends AsyncTask<RequestListModel, String, String> {
        /**
         * Set by the dialog before execution. When it is null, success dismisses the application's
         * current dialog instead.
         */
        AlertDialog answeredDialog;
        private RequestClient client;

        /**
         * Runs on the executor thread. With no params it falls back to the application's current
         * requestModel.
         */
        @Override
        public String doInBackground(RequestListModel... params) {
            // The client is kept on this task so onPostExecute reads the code from this same
            // client. It is also stored on the application.
            client = new RequestClient();
            setRequestClient(SysApplication.this, client);
            return client.submit(params.length > 0 ? params[0] : getRequestModel(SysApplication.this));
        }

        /**
         * Runs on the main thread after submit. A NetworkError result only shows a toast;
         * otherwise the client code decides: 0 shows Agreed or Rejected and dismisses the dialog,
         * 5001 shows Messages_Processed, and any other code shows app_OperationFailed.
         */
        @Override
        public void onPostExecute(String result) {
            if (!result.equals("NetworkError")) {//判断是否有网络
                if (client.getCode() == 0) {//判断是否请求成功
                    // pendingAction is application-wide, so the toast follows the button pressed
                    // most recently, which may belong to another dialog.
                    if(getPendingAction(SysApplication.this).equals("Agree")){
                        showToast(getResources().getString(R.string.Messages_Agreed));
                    } else if(getPendingAction(SysApplication.this).equals("Refuse")){
                        showToast(getResources().getString(R.string.Messages_Rejected));
                    }
                    (answeredDialog != null ? answeredDialog : getDialog(SysApplication.this)).dismiss();
                } else if(client.getCode() == 5001){
                    showToast(getResources().getString(R.string.Messages_Processed));
                } else {
                    showToast(getResources().getString(R.string.app_OperationFailed));
                }
            } else {
                showToast(getResources().getString(R.string.app_NetworkError));
            }
            // The list refresh is broadcast after every outcome, failures included.
            Intent intent = new Intent();
            intent.setAction("RequestListRefresh_Action" + new AppUtils().getActionSuffix(getApplicationContext()));
            sendBroadcast(intent);
        }
    }
}
