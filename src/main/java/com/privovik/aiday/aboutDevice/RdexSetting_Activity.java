/*
 * Lets the user set one tracking interval for the current device and keeps it in the shared
 * "globalvariable" preferences as a six-field comma string whose fourth field is the interval. On
 * open, the field is prefilled from the value stored for the current command code, falling back to
 * the entry stored under the device id. Submit and reset write only the device-id entry. Settings
 * must load before the title bar, because the title bar reads the preferences that the settings
 * step opens.
 */
package com.privovik.aiday.aboutDevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Logger;

import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

public class RdexSetting_Activity extends BaseActivity {

  private String logTag = "NB12";
  private SharedPreferences prefs;
  private Context context;
  /**
   * Preference key for this device's setting is the stored DeviceID as text, so a missing id gives
   * the key "-1".
   */
  private String deviceId = "";

  private TextView titleText;// action bar标题文本显示控件
  private ImageView backButton;// 返回按钮

  private Button submitButton;
  private EditText intervalEdit;
  private Button resetButton;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_rdex_setting;
  }

  @Override
  public int getStatusBarViewId() {
    return R.id.ll_bar;
  }

  @Override
  public void initViews() {
    // Order matters: initSettings assigns prefs, which initTitleBar reads for the title text.
    initSettings();
    initTitleBar();
  }

  private void initSettings() {
    context = this;
    prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    deviceId = prefs.getInt("DeviceID", -1) + "";
    Logger.logDebug(logTag, "deviceIDKey>>>" +deviceId);
    submitButton = findViewById(R.id.btn_submit);
    intervalEdit = findViewById(R.id.edit_interval);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String interval = intervalEdit.getText().toString();
        if (!interval.isEmpty()) {
          // Only the fourth field varies; entering 30 stores "1,0,1,30,2,24", which the prefill
          // below reads back at index 3.
          String setting = "1,0,1," + interval + ",2,24";
          prefs.edit().putString(deviceId, setting).commit();
          Toast.makeText(context, R.string.rdex_nb12_setok, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, R.string.rdex_nb12_isempty, Toast.LENGTH_SHORT).show();
        }
      }
    });
    // prefer the value saved for the current command code, else the one saved per device
    if(prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").length() > 3){
      String[] settingarray = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
      // Index 3 exists only with at least four fields, so a shorter stored value leaves the field
      // blank.
      if(settingarray.length > 3){
        String interval = settingarray[3];
        intervalEdit.setText(interval);
        Logger.logDebug(logTag, "获取设置好的追踪频率:" +interval);
      }

    }else {
      Logger.logDebug(logTag, ">>>>>>>>>>>asdfasdfadf>>>>>>>>>>>" +prefs.getString(deviceId, ""));
      // Reached when the command-code value is three characters or fewer; an empty device entry
      // leaves the field untouched.
      if (!prefs.getString(deviceId, "").isEmpty()) {
        String[] settingarray = prefs.getString(deviceId, "").split(",");
        if (settingarray.length > 3) {
          String interval = settingarray[3];
          intervalEdit.setText(interval);
        }

      }
    }



    resetButton = findViewById(R.id.btn_reset);
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String interval = intervalEdit.getText().toString();
        // Reset acts only when the field holds text; it then stores the same six-field string with
        // a zero interval and shows the field as 0.
        if (!interval.isEmpty()) {
          intervalEdit.setText("0");
          String setting = "1,0,1,0,2,24";
          prefs.edit().putString(deviceId, setting).commit();
          Toast.makeText(context, R.string.rdex_nb12_setok, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
  private void initTitleBar() {
    // 初始化ACTION BAR 标签
    titleText = (TextView) findViewById(R.id.main_title_textview_left);
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(prefs.getString("CommandName", ""));
    // 初始化返回键
    backButton = (ImageView) findViewById(R.id.main_title_button_left);
    backButton.setVisibility(View.VISIBLE);
    backButton.setImageResource(R.drawable.app_back);
    // 初始化返回键监听事件
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RdexSetting_Activity.this.finish();
      }
    });
  }
}
