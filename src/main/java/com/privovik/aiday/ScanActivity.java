/*
 * Runs a camera barcode-scan screen. On resume it opens the camera on the preview surface, either
 * at once if the surface survived a pause or later from surfaceCreated, and builds a capture
 * handler whose results arrive in handleDecode. Decoded text containing "IMEI", or exactly 15
 * characters long, is checked against the server in CheckDeviceTask on a background thread; any
 * other text is stored in the "globalvariable" preferences and the screen closes. The check's
 * outcome writes device details to those same preferences and opens RoleActivity or
 * SecurityCodeActivity, or shows a toast. The screen then finishes. hasSurface, captureHandler and
 * checkTask are shared across lifecycle callbacks, so each callback resets the ones it owns.
 */
package com.privovik.aiday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.a.b.m;
import c.d.a.a.a.c_2;
import c.d.a.a.b.a_2;
import c.d.a.a.b.f;
import app.core.data.CheckDeviceApi;
import app.core.util.AppUtils;
import app.core.util.Logger;
import app.core.util.ResultCode;

import com.mining.app.zxing.view.ViewfinderView;
import com.privovik.Model.CheckDeviceModel;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Executors;

public class ScanActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Tag given to Logger.log for the decoded-text and server-state messages.
	 */
	public String logTag = "ScanIMEI";
	public Context context;
	public SharedPreferences sharedPrefs;

	public Dialog loadingDialog;
	public CheckDeviceTask checkTask;
	public CheckDeviceApi checkDeviceDAL;
	public CheckDeviceModel checkDeviceModel;

	public ImageView titleLeftButton;
	public TextView titleText;

	public f inactivityTimer;
	public MediaPlayer mediaPlayer;
	public boolean playBeep;
	public boolean vibrate;
	public a_2 captureHandler;
	public ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; resumeScanning reads it to choose between
	 * opening the camera now or waiting for the surface callback.
	 */
	public boolean hasSurface;
	/**
	 * Reset to null on every resume together with characterSet, and passed unchanged into the
	 * capture handler constructor in initCamera.
	 */
	public Vector<c.a.b.a_2> decodeFormats;
	public String characterSet;

	// 初始化界面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_view);
		context = this;
		hasSurface = false;
		sharedPrefs = getSharedPreferences("globalvariable", MODE_PRIVATE);

		// Created up front so that onPause and the dialog cancel listener always have a task to
		// cancel, even before any scan; each real check replaces it with a new instance, because
		// an AsyncTask can execute only once.
		checkTask = new CheckDeviceTask();
		checkDeviceDAL = new CheckDeviceApi();
		checkDeviceModel = new CheckDeviceModel();

		loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		// Cancelling the loading dialog cancels the running check, so its onPostExecute never
		// navigates or finishes the screen.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				checkTask.cancel(true);
			}
		});

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		titleLeftButton = (ImageView) findViewById(R.id.main_title_button_left);
		titleLeftButton.setImageResource(R.drawable.app_back);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.Scan_Title));

	}

	@Override
	public void onResume() {
		super.onResume();
		resumeScanning();
	}

	public void resumeScanning() {
		c_2.f(getApplication());
		inactivityTimer = new f(this);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push-buffer type is what older Android versions need for a camera preview surface;
			// newer versions set it themselves and ignore this call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, and initBeepSound then creates no
		// player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so a check still in
		// flight when the screen pauses stores nothing and opens no screen.
		checkTask.cancel(true);
		if (captureHandler != null) {
			captureHandler.a();
			// Clearing the field makes initCamera build a fresh handler on the next resume.
			captureHandler = null;
		}
		c_2.c().b();
	}

	@Override
	public void onDestroy() {
		// inactivityTimer is assigned only in resumeScanning, so this call relies on onResume
		// having run at least once.
		inactivityTimer.c();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * If opening the camera throws an IOException or RuntimeException, it returns before creating
	 * a handler, so no decode results arrive until a later resume tries again.
	 */
	public final void initCamera(SurfaceHolder surfaceHolder) {
		try {
			c_2.c().g(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new a_2(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next resume register this callback again instead of opening
		// the camera on a surface that is gone.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void handleDecode(m rawResult, Bitmap barcode) {
		inactivityTimer.b();
		playBeepAndVibrate();
		String resultString = rawResult.f();
		// An empty decode only shows a failure toast and leaves the screen open for another scan.
		if (resultString.equals("")) {
			Toast.makeText(ScanActivity.this, getResources().getString(R.string.Scan_Failure), Toast.LENGTH_SHORT)
					.show();
		} else {
			Logger.log(logTag, resultString + ",resultString:" + resultString.length());
			if (resultString.contains("IMEI")) {
				try {
					// Any earlier check is cancelled first, so only the newest scan can navigate.
					checkTask.cancel(true);
				} catch (Exception e) {

				}
				checkTask = new CheckDeviceTask();
				// Drops "IMEI" and the one character after it. For "IMEI:860000000000001", indexOf
				// is 0 and the start is 5, leaving the digits. Math.min keeps the start in range:
				// for "xIMEI" the start 6 is cut to 5, giving an empty string. The new cached pool
				// lets the task run without waiting behind other AsyncTasks on the default serial
				// executor.
				checkTask.executeOnExecutor(Executors.newCachedThreadPool(), resultString
						.substring(Math.min(resultString.indexOf("IMEI") + 5, resultString.length())));
			} else if (resultString.length() == 15) {
				try {
					checkTask.cancel(true);
				} catch (Exception e) {

				}
				checkTask = new CheckDeviceTask();
				// A bare 15-character text is sent unchanged as the serial number.
				checkTask.executeOnExecutor(Executors.newCachedThreadPool(), resultString);
			} else {
				// Any other text is saved under "scan_userinfo" with "isScanUserInfo" set, and the
				// screen closes without a server call.
				sharedPrefs.edit().putBoolean("isScanUserInfo", true).putString("scan_userinfo", resultString).apply();
				finish();
			}
		}
	}

	// /////////////////////////////////// 扫描结束跳转页面其他方法
	/**
	 * 初始化声音
	 */
	public final void initBeepSound() {
		// The player is built at most once per activity and is skipped while the beep is off, so
		// repeated resumes reuse it.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// setDataSource has already taken what it needs from the descriptor, so it can be
				// closed before prepare.
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so playBeepAndVibrate plays no sound but still
				// vibrates.
				mediaPlayer = null;
			}
		}
	}

	public final void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding on completion lets the next start replay the beep from its beginning.
			mediaPlayer.seekTo(0);
		}
	};

	// 根据IMEI跳转到不同的页面
	public class CheckDeviceTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			// Writes the outer fields rather than locals, because onPostExecute reads returnState,
			// the device details and SerialNumber from these same objects.
			checkDeviceDAL = new CheckDeviceApi();
			checkDeviceModel = new CheckDeviceModel();
			checkDeviceModel.SerialNumber = params[0];
			// A missing user id becomes -1 and a missing token becomes an empty string.
			checkDeviceModel.UserId = sharedPrefs.getInt("UserID", -1);
			checkDeviceModel.Token = sharedPrefs.getString("Access_Token", "");
			return checkDeviceDAL.checkDevice(checkDeviceModel);
		}

		@Override
		public void onPostExecute(String result) {
			// checkDevice returns the literal "NetworkError" when the request failed; in that case
			// no server state is read.
			if (!result.equals("NetworkError")) {
				Logger.log(logTag, "checkDeviceDAL.returnState():" + checkDeviceDAL.returnState());
				if (checkDeviceDAL.returnState() == ResultCode.SUCCESS) {
					// SUCCESS, NEED_ROLE and NEED_SECURITY_CODE store the same keys. commit writes
					// them synchronously, so the next screen finds them. SecurityCodeActivity
					// reads AddDeviceID and CheckDeviceModel from these keys.
					sharedPrefs.edit().putInt("AddDeviceID", checkDeviceDAL.getDeviceId()).putInt("CheckIMEIState",
							checkDeviceDAL.returnState()).putString("CheckIMEI", checkDeviceModel.SerialNumber).putString(
							"CheckDeviceModel", checkDeviceDAL.getDeviceModel()).putBoolean("NeedPhone", checkDeviceDAL.isNeedPhone())
							.commit();
					AppUtils.startActivity(context, RoleActivity.class);
				} else if (checkDeviceDAL.returnState() == ResultCode.NEED_ROLE) {
					sharedPrefs.edit().putInt("AddDeviceID", checkDeviceDAL.getDeviceId()).putInt("CheckIMEIState",
							checkDeviceDAL.returnState()).putString("CheckIMEI", checkDeviceModel.SerialNumber).putString(
							"CheckDeviceModel", checkDeviceDAL.getDeviceModel()).putBoolean("NeedPhone", checkDeviceDAL.isNeedPhone())
							.commit();
					AppUtils.startActivity(context, RoleActivity.class);
				} else if (checkDeviceDAL.returnState() == ResultCode.NEED_SECURITY_CODE) {
					sharedPrefs.edit().putInt("AddDeviceID", checkDeviceDAL.getDeviceId()).putInt("CheckIMEIState",
							checkDeviceDAL.returnState()).putString("CheckIMEI", checkDeviceModel.SerialNumber).putString(
							"CheckDeviceModel", checkDeviceDAL.getDeviceModel()).putBoolean("NeedPhone", checkDeviceDAL.isNeedPhone())
							.commit();
					AppUtils.startActivity(context, SecurityCodeActivity.class);
				} else if (checkDeviceDAL.returnState() == ResultCode.DEVICE_NOT_EXIST) {
					// The remaining states only show a toast; the scanned serial is not stored.
					Toast.makeText(
							context,
							context.getResources().getString(R.string.AddDevice_DeviceDoesNotExist),
							Toast.LENGTH_SHORT).show();
				} else if (checkDeviceDAL.returnState() == ResultCode.DEVICE_REGISTERED) {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.AddDevice_DeviceRegistered),
							Toast.LENGTH_SHORT).show();
				} else if (checkDeviceDAL.returnState() == ResultCode.STATE_1105) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1105),
							Toast.LENGTH_SHORT).show();
				} else if (checkDeviceDAL.returnState() == ResultCode.STATE_1106) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1106),
							Toast.LENGTH_SHORT).show();
				} else if (checkDeviceDAL.returnState() == ResultCode.STATE_1501) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1501),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Error),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Reached on every branch, so the scan screen closes after a navigation and also after
			// an error toast.
			finish();
			loadingDialog.dismiss();
		}

	}

	/**
	 * Returns null until initCamera succeeds, and again after onPause clears the handler.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.b();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

}
