/*
 * Shows the text from the MESSAGE extra, with one button that saves a marker in the globalvariable
 * preferences and opens ExcdeptionListWhitoutCodeActivity.
 */
package com.privovik.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.receiver.StateReceiver;
import app.util.AppUtils;

import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;

public class Activity_Dialog extends Activity {
	public SharedPreferences sharedPrefs;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Any code that opens globalvariable by name with MODE_PRIVATE sees the same entries.
		sharedPrefs = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		String msg = getIntent().getStringExtra("MESSAGE");
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		Button btn_watch = (Button) findViewById(R.id.btn_watch);
		btn_watch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the marker is saved before the next activity is
				// started.
				sharedPrefs
						.edit()
						.putString("ExcdeptionListWhitoutCodeFromMark",
								"UserMessage").commit();
				AppUtils.startActivity(Activity_Dialog.this,
						ExcdeptionListWhitoutCodeActivity.class);
				if (new StateReceiver().registered) {
					new StateReceiver().registered = false;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (new StateReceiver().registered) {
			new StateReceiver().registered = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Because it finishes on pause, opening the next screen or leaving the app closes this
		// dialog, so it is not shown again on return.
		finish();
	}
}
