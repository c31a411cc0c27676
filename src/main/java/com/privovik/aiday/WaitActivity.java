/*
 * Shows a waiting screen whose tip text depends on the "WaitFormMark" preference, and switches to
 * an approved state when a matching broadcast arrives. onCreate opens the shared "globalvariable"
 * preferences and builds the broadcast filter before initViews reads them. onResume and onPause
 * register and unregister the receiver and set or clear "ActivityMark". Before approval the jump
 * button opens AddDeviceActivity; after the broadcast it is rebound to finish LoginActivity's
 * instance and this screen, then open MainActivity.
 */
package com.privovik.aiday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import core.base.util.AppUtils;

import com.privovik.Util.SwipeBackActivity;

public class WaitActivity extends SwipeBackActivity {
    public Context appContext;
    public SharedPreferences preferences;
    public IntentFilter AuthShareFilter;

    public AuthShareReceiver AuthShareReceiver;

    public ImageView waitImage;
    public TextView waitTipsText;
    public Button JumpButton;

    public ImageView backImg;
    public TextView titleText;

    public void initViews() {
        backImg = (ImageView) this.findViewById(R.id.main_title_button_left);
        backImg.setImageResource(R.drawable.app_back);
        backImg.setVisibility(ImageView.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitActivity.this.finish();
            }
        });

        titleText = (TextView) this.findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(TextView.VISIBLE);
        titleText.setText(appContext.getResources().getString(R.string.app_Tips));

        waitImage = (ImageView) findViewById(R.id.Wait_Image);
        waitTipsText = (TextView) findViewById(R.id.WaitTips_TextView);
        // Only "Role" and "Login" change the tip; any other value, including a missing key read as
        // empty, leaves the layout's own text. The Role text joins two strings around the stored
        // "CheckIMEI" value.
        if(preferences.getString("WaitFormMark", "").equals("Role")) {
            waitTipsText.setText(appContext.getString(R.string.Wait_Application1) +
                                 preferences.getString("CheckIMEI","") +
                                 appContext.getString(R.string.Wait_Application2));
        }else if(preferences.getString("WaitFormMark", "").equals("Login")) {
            waitTipsText.setText(appContext.getString(R.string.Wait_AddDeviceTips));
        }
        JumpButton = (Button) findViewById(R.id.Jump_Button);
        JumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备信息-选项:添加设备
                preferences.edit().putString("RoleFormMark", "AddDevice").
                        putString("DeviceInformationFormMark", "AddDevice").commit();
                // Both marks are written with commit, so they are saved synchronously before the
                // next activity starts and this one finishes.
                AppUtils.startActivity(appContext, AddDeviceActivity.class);
                WaitActivity.this.finish();
            }
        });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_view);

        // appContext is the activity itself, not the application context, and it must be set
        // before initViews, which uses it to load strings.
        appContext = WaitActivity.this;
        preferences = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        AuthShareFilter = new IntentFilter();
        // The action name is "AuthShare_Action" plus a suffix from AppUtils; onReceive rebuilds
        // the same name to compare against.
        AuthShareFilter.addAction("AuthShare_Action"+(new AppUtils()).getActionSuffix(appContext));
        AuthShareReceiver = new AuthShareReceiver();

        initViews();
    }

    @Override
    public void onDestroy() {
        preferences.edit().putString("ActivityMark", "").commit();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        preferences.edit().putString("ActivityMark", "").commit();
        // Pairs with the registration in onResume, so the receiver only gets broadcasts while the
        // screen is in the foreground.
        unregisterReceiver(AuthShareReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        preferences.edit().putString("ActivityMark", "WaitActivity").commit();
        registerReceiver(AuthShareReceiver, AuthShareFilter);
        super.onResume();
    }

    public class AuthShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AuthShare_Action" + (new AppUtils()).getActionSuffix(context))) {
                waitImage.setImageResource(R.drawable.wait_approve_image);
                // The new tip text comes from the broadcast's "Message" extra, and the listener
                // set below replaces the add-device one from initViews.
                waitTipsText.setText(intent.getStringExtra("Message"));
                JumpButton.setText(WaitActivity.this.getResources().getString(R.string.Wait_EnterMonitor));
                JumpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static LoginActivity instance and this screen are both finished
                        // before MainActivity is opened.
                        LoginActivity.instance.finish();
                        WaitActivity.this.finish();
                        AppUtils.startActivity(appContext, MainActivity.class);
                    }
                });
            }
        }
    }
}
