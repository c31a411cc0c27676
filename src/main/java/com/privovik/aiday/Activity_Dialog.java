/*
 * Shows the text passed in the MESSAGE extra, with a button that stores "UserMessage" under a
 * preference key and opens the exception list screen. The screen closes itself as soon as it
 * pauses, and both the button and onDestroy clear MyReceiver's dialogShown flag when it is set.
 */
package com.privovik.aiday;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.util.common.AppUtils;

import com.privovik.Util.MyReceiver;

public class Activity_Dialog extends Activity {
    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        prefs=getSharedPreferences("globalvariable",MODE_PRIVATE);
        // 获取传入的 Intent 数据
        Intent intent = getIntent();
        // Null when the extra is absent; the text view then shows empty text.
        String text = intent.getStringExtra("MESSAGE");

        // 设置对话框的内容
        TextView textView = findViewById(R.id.tv_msg);
        textView.setText(text);

        Button btnWatch=findViewById(R.id.btn_watch);
        // 查看按钮的点击事件
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value is stored before the launch below
                // runs.
                prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark","UserMessage").commit();

                AppUtils.launchActivity(Activity_Dialog.this,ExcdeptionListWhitoutCodeActivity.class);
                if (new MyReceiver().dialogShown){
                    new MyReceiver().dialogShown=false;
                }
            }
        });
    }
    @Override
    public void onPause() {
        // Finishing on every pause means the dialog never comes back when the user returns; only a
        // new launch shows it again.
        super.onPause();
        // 隐藏对话框
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (new MyReceiver().dialogShown){
            new MyReceiver().dialogShown=false;
        }
    }
}
