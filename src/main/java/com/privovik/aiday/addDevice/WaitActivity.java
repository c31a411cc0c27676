/*
 * Shows a waiting screen until an authorisation broadcast arrives. The tip text depends on the
 * WaitFormMark preference, and a skip button opens AddDeviceActivity. While the screen is in the
 * foreground, ActivityMark holds "WaitActivity" and ApprovalReceiver is registered with the local
 * broadcast manager; onPause undoes both. A matching broadcast swaps the image and the tip, and
 * turns the skip button into one that closes the login screen and this one before opening
 * MainActivity.
 */
package com.privovik.aiday.addDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;

import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.custom.BaseActivity;

public class WaitActivity extends BaseActivity {
    public Context context;//ThisContext
    public SharedPreferences prefs;//全局变量

    public ApprovalReceiver approvalReceiver;
    public IntentFilter filter;

    public ImageView backButton;//返回按钮
    public TextView titleText;//标题
    public ImageView waitImage;//等待图片
    public TextView waitTips;//提示信息
    public Button jumpButton;//跳过按钮

    @Override
    public void initViews() {
        context = this;
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);

        filter = new IntentFilter();
        // The action name carries a suffix from AppUtils, and onReceive rebuilds the same name to
        // match it.
        filter.addAction("AuthShare_Action" + new AppUtils().getActionSuffix(context));
        approvalReceiver = new ApprovalReceiver();
        //初始化控件
        setupViews();
    }

    public void setupViews(){
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText=(TextView)findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.app_Tips));

        waitImage=(ImageView)findViewById(R.id.Wait_Image);
        waitTips=(TextView)findViewById(R.id.WaitTips_TextView);
        // For "Role" the tip places the CheckIMEI preference between two fixed strings; for
        // "Login" a fixed tip is shown; any other value leaves the layout's text.
        if(prefs.getString("WaitFormMark","").equals("Role")){
            waitTips.setText(context.getString(R.string.Wait_Application1) + prefs.getString("CheckIMEI","") + context.getString(R.string.Wait_Application2));
        }else if(prefs.getString("WaitFormMark","").equals("Login")){
            waitTips.setText(context.getString(R.string.Wait_AddDeviceTips));
        }
        jumpButton=(Button)findViewById(R.id.Jump_Button);
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes both marks synchronously, so they are stored before
                // AddDeviceActivity is launched.
                prefs.edit().putString("RoleFormMark", "AddDevice")
                        .putString("DeviceInformationFormMark", "AddDevice").commit();
                AppUtils.launchActivity(context, AddDeviceActivity.class);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing ActivityMark here and in onPause leaves it set to "WaitActivity" only between
        // onResume and onPause.
        prefs.edit().putString("ActivityMark", "").commit();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        prefs.edit().putString("ActivityMark", "").commit();
        // Registration is paired with onResume, so broadcasts sent while this screen is not in the
        // foreground are not received here.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(approvalReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        prefs.edit().putString("ActivityMark", "WaitActivity").commit();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(approvalReceiver, filter);
        super.onResume();
    }

    public class ApprovalReceiver extends BroadcastReceiver { // 定义用来实现广播的类
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); // 接收到的广播的类型
            // The action is rebuilt from the context passed with the broadcast, because that
            // parameter hides the activity's context field.
            if (action.equals("AuthShare_Action" + new AppUtils().getActionSuffix(context))) {
                waitImage.setImageResource(R.drawable.wait_approve_image);
                waitTips.setText(intent.getStringExtra("Message"));
                jumpButton.setText(getResources().getString(R.string.Wait_EnterMonitor));
                jumpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener replaces the skip behaviour, so after approval the button
                        // no longer opens AddDeviceActivity. It finishes the screen held in
                        // LoginActivity.currentInstance and this one before opening MainActivity.
                        LoginActivity.currentInstance.finish();
                        finish();
                        // WaitActivity.this.context is named explicitly because the onReceive
                        // parameter hides the field.
                        AppUtils.launchActivity(WaitActivity.this.context, MainActivity.class);
                    }
                });
            }
         }
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wait_view;
    }

}
