/*
 * Runs the voice chat screen for one watch, chosen by IMEI in initViews. The shared voices list
 * backs VoiceListAdapter. VoiceListTask loads pages of 10 and puts older ones on top, GetVoiceTask
 * appends a voice named by a local VoicePush_Action broadcast, and VoiceUploadTask sends a
 * recording and then reloads page 1. Holding the record button writes an AMR file named by
 * identityId; releasing it stops the recorder, refuses anything under a second and uploads the
 * file as Base64. onDestroy unregisters the receiver, releases any live recorder and stops
 * NoticeVoiceService.
 */
package com.privovik.aiday.aboutDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.VoiceListAdapter;
import app.network.request.VoiceFileApi;
import app.network.request.VoiceFileListApi;
import app.network.request.VoiceUploadApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.VoiceFilesModel;
import com.privovik.Model.VoiceModel;
import com.privovik.Model.VoiceRequestModel;
import com.privovik.Model.VoiceUploadModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.privovik.service.NoticeVoiceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The voice messages between the user and the watch: the list (a pull from the top loads the older
 * page), a pushed voice fetched into it, a tap plays one (VoiceListAdapter), and the hold-to-talk
 * button records one and sends it to the watch.
 */
public class RecordingIntercomActivity extends BaseActivity {
	public Context context;
	public SharedPreferences prefs;
	public Dialog loadingDialog;
	public PullToRefreshListView listView;
	public VoiceListAdapter adapter;
	/**
	 * Shared with the adapter and kept oldest first, so list pages insert at index 0 and pushed
	 * voices append at the end.
	 */
	public List<VoiceModel> voices = new ArrayList<VoiceModel>();
	/**
	 * pageNo is the oldest page loaded so far; a pull raises it before the task runs, and a failed
	 * load lowers it again.
	 */
	public VoiceRequestModel listRequest = new VoiceRequestModel();
	public String imei;
	public MediaRecorder recorder;
	/**
	 * Set by startRecording and read by stopRecordingAndSend, both to find the same file and to
	 * name the upload.
	 */
	public String identityId;
	/**
	 * elapsedRealtime taken at a successful start, so changes to the wall clock do not affect the
	 * measured length.
	 */
	public long recordStart;
	public BroadcastReceiver voiceReceiver;

	@Override
	public int getLayoutResId() {
		return R.layout.recording_intercom_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
		context = this;
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// A push names its watch in PushIMEI; otherwise the selected watch's IMEI is used.
		imei = prefs.getString("PushIMEI", "").equals("") ? prefs.getString("IMEI", "") : prefs.getString("PushIMEI", "");
		listRequest.Imei = imei;
		listRequest.UserId = prefs.getInt("UserID", -1);
		listRequest.Token = prefs.getString("Access_Token", "");
		listRequest.pageNo = 1;
		listRequest.pageCount = 10;
		loadingDialog = AppUtils.createLoadingDialog(context, getString(R.string.app_Loding));

		ImageView backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.main_title_textview_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.RecordingIntercom_Title);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new VoiceListAdapter(context, voices);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Raised before the task is made, since VoiceListTask reads listRequest when it
				// runs.
				listRequest.pageNo++;
				new VoiceListTask().executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		findViewById(R.id.Recording_Button).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(RecordingIntercomActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
						// recorder stays null, so the up branch, which needs a recorder, does
						// nothing for this press; recording starts only on a press after the
						// grant.
						return false;
					}
					startRecording();
				} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && recorder != null) {
					// Also runs on cancel, so a press that slides off the button still ends and
					// sends the recording.
					stopRecordingAndSend();
				}
				return true;
			}
		});

		voiceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// NoticeVoiceService_End stops adapter playback; a VoicePush_Action for another
				// watch's IMEI is ignored.
				if (intent.getAction().equals("NoticeVoiceService_End")) {
					adapter.stopPlaying();
				} else if (imei.equals(intent.getStringExtra("IMEI"))) {
					// FileID is -1 when the extra is missing; the id reaches GetVoiceTask as
					// params[0].
					new GetVoiceTask().executeOnExecutor(Executors.newCachedThreadPool(), intent.getIntExtra("FileID", -1));
				}
			}
		};
		IntentFilter filter = new IntentFilter("NoticeVoiceService_End");
		filter.addAction("VoicePush_Action");
		// Local broadcasts only, within this app; onDestroy unregisters the receiver.
		LocalBroadcastManager.getInstance(context).registerReceiver(voiceReceiver, filter);

		new VoiceListTask().executeOnExecutor(Executors.newCachedThreadPool());
		loadingDialog.show();
	}

	public void startRecording() {
		// millis-UserID, e.g. 12345-7 gives the file 12345-7.amr inside the voice folder named by
		// DeviceID (-1 when none is stored), which getVoiceFilePath creates if missing.
		identityId = AppUtils.getIdentityPrefix() + "-" + prefs.getInt("UserID", -1);
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(AppUtils.getVoiceFilePath(prefs.getInt("DeviceID", -1) + "", identityId));
		try {
			recorder.prepare();
			recorder.start();
			// Taken only after start succeeds.
			recordStart = SystemClock.elapsedRealtime();
		} catch (Exception e) {
			// On a failed prepare or start, the recorder is released and nulled, so the next
			// release of the button does not try to stop it.
			recorder.release();
			recorder = null;
		}
	}

	public void stopRecordingAndSend() {
		try {
			// MediaRecorder.stop throws when no audio was captured; the error is ignored so that
			// the recorder is still released.
			recorder.stop();
		} catch (Exception e) {
		}
		recorder.release();
		recorder = null;
		// Integer division: 1.9 s gives 1 and is sent with Long "1"; 0.8 s gives 0 and is refused
		// as too short.
		long seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000;
		if (seconds < 1) {
			Toast.makeText(context, R.string.RecordingIntercom_TooShort, Toast.LENGTH_SHORT).show();
			return;
		}
		VoiceUploadModel upload = new VoiceUploadModel();
		upload.UserId = prefs.getInt("UserID", -1);
		upload.SerialNumber = imei;
		upload.Long = "" + seconds;
		upload.VoiceTime = AppUtils.getVoiceTime();
		upload.IdentityID = identityId;
		upload.Token = prefs.getString("Access_Token", "");
		// Reads the whole AMR file written above; a file that cannot be read gives empty text.
		upload.Command = AppUtils.fileToBase64(new File(AppUtils.getVoiceFilePath(prefs.getInt("DeviceID", -1) + "", identityId)));
		new VoiceUploadTask().executeOnExecutor(Executors.newCachedThreadPool(), upload);
		// Dismissed first thing in VoiceUploadTask.onPostExecute.
		loadingDialog.show();
	}

	/** Page 1 replaces the list; a later (older) page goes above what is shown. */
	public class VoiceListTask extends AsyncTask<Integer, Integer, String> {
		public VoiceFileListApi api = new VoiceFileListApi();

		@Override
		protected String doInBackground(Integer... params) {
			return api.send(listRequest);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("NetworkError")) {
				// Undoes the raise from the pull so the next pull asks for the same page; page 1
				// is never lowered.
				if (listRequest.pageNo > 1)
					listRequest.pageNo--;
				Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
			} else if (api.parseResultCode() == AppConstants.statusCodeDefault) {
				if (listRequest.pageNo == 1)
					voices.clear();
				// E.g. pageNo 2 puts its items above page 1's, while pageNo 1 clears the list
				// first, so it replaces what is shown.
				voices.addAll(0, api.parseVoiceReturn().Items);
				adapter.notifyDataSetChanged();
			} else {
				// No older page: the next pull asks for this page again.
				if (listRequest.pageNo > 1)
					listRequest.pageNo--;
				Toast.makeText(context, R.string.app_Data_Empty, Toast.LENGTH_SHORT).show();
			}
			// Both run on every outcome, ending the pull animation and the first-load dialog.
			listView.onRefreshComplete();
			loadingDialog.dismiss();
		}
	}

	public class GetVoiceTask extends AsyncTask<Integer, Integer, String> {
		public VoiceFileApi api = new VoiceFileApi();

		@Override
		protected String doInBackground(Integer... params) {
			VoiceFilesModel model = new VoiceFilesModel();
			model.FileId = params[0];
			model.Token = prefs.getString("Access_Token", "");
			return api.send(model);
		}

		@Override
		protected void onPostExecute(String result) {
			// A pushed voice is appended at the end; a failure is dropped without a message.
			if (!result.equals("NetworkError") && api.parseResultCode() == AppConstants.statusCodeDefault) {
				voices.addAll(api.parseVoiceReturn().Items);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public class VoiceUploadTask extends AsyncTask<VoiceUploadModel, Integer, String> {
		public VoiceUploadApi api = new VoiceUploadApi();

		@Override
		protected String doInBackground(VoiceUploadModel... params) {
			return api.send(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			if (result.equals("NetworkError")) {
				Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
			} else if (api.parseResultCode() == AppConstants.statusCodeDefault) {
				Toast.makeText(context, R.string.RecordingIntercom_Sent, Toast.LENGTH_SHORT).show();
				// Back to page 1, so the reload clears the list and replaces it with the newest
				// page.
				listRequest.pageNo = 1;
				new VoiceListTask().executeOnExecutor(Executors.newCachedThreadPool());
			} else {
				Toast.makeText(context, R.string.RecordingIntercom_SendFailure, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(voiceReceiver);
		// A recorder that is still live here means the screen closed during a press; it is stopped
		// and released as in stopRecordingAndSend, without sending.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
		// Stops NoticeVoiceService as the screen is destroyed.
		stopService(new Intent(context, NoticeVoiceService.class));
		super.onDestroy();
	}
}
