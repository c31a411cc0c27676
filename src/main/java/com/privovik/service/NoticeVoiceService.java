/*
 * Plays a voice clip on each start request and reports the outcome through local broadcasts.
 * onStart reads the clip location and id from the intent, then tears down the shared static
 * MediaPlayer. It builds a new player from either a local path or a URL, attaches listeners and
 * starts it. A NoticeVoiceService_End broadcast carrying the id and URL is sent when playback
 * completes or a setup step fails. For URL clips an AsyncTask also downloads the file to a
 * per-device, per-id path, and broadcasts End if that download fails.
 */
package com.privovik.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;
import app.util.Logger;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class NoticeVoiceService extends Service {
	/**
	 * Static, so one player is shared across service instances and outlives a destroyed service;
	 * each setup path stops and releases whatever it holds before replacing it.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Overwritten by each start request and read later by the listeners and the download callback,
	 * which therefore report the values of the latest request.
	 */
	public String identityId = "";
	public String url = "";
	public DownloadTask downloadTask;
	
	/**
	 * Opened in onCreate; only DeviceID is read from it, to build the download path.
	 */
	public SharedPreferences preferences;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The static player may be null on first creation or already released by an earlier
		// instance; either way the call throws and the empty catch lets creation continue.
		try {
			mediaPlayer.stop();
		} catch (Exception ex1) {
		}
		try {
			mediaPlayer.release();
		} catch (Exception ex1) {
		}
		mediaPlayer = new MediaPlayer();
		preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception ex1) {
			}
			try {
				mediaPlayer.release();
			} catch (Exception ex1) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			url = intent.getStringExtra("URL");
			identityId = intent.getStringExtra("IdentityID");
			try {
				// VoiceType selects the source: LocalFile sets the path directly as the data
				// source, and URL uses MediaPlayer.create plus a download. A missing extra makes
				// equals throw NullPointerException, which lands in the catch below and falls back
				// to MediaPlayer.create.
				if (intent.getStringExtra("VoiceType").equals("LocalFile")) {
					try {
						mediaPlayer.stop();
					} catch (Exception ex2) {
						Logger.logDebug("mediaPlayer","Exception2");
					}
					try {
						mediaPlayer.release();
					} catch (Exception ex2) {
						Logger.logDebug("mediaPlayer","Exception3");
					}
					mediaPlayer = new MediaPlayer();
					try {
						// After a setDataSource failure, End is broadcast once and the request
						// ends here.
						mediaPlayer.setDataSource(url);
					} catch (Exception e) {
						Logger.logDebug("mediaPlayer","Exception4");
						Intent intentBroadcast = new Intent();
						intentBroadcast.putExtra("VoiceIdentityID", identityId);
						intentBroadcast.putExtra("VoiceURL", url);
						intentBroadcast.setAction("NoticeVoiceService_End");
						LocalBroadcastManager.getInstance(getApplicationContext())
								.sendBroadcast(intentBroadcast);
						return;
					}
					try {
						// prepare blocks until the clip is ready; on failure End is broadcast and
						// the request stops, as with a data source failure.
						mediaPlayer.prepare();
					} catch (Exception e) {
						Logger.logDebug("mediaPlayer","Exception5");
						Intent intentBroadcast = new Intent();
						intentBroadcast.putExtra("VoiceIdentityID", identityId);
						intentBroadcast.putExtra("VoiceURL", url);
						intentBroadcast.setAction("NoticeVoiceService_End");
						LocalBroadcastManager.getInstance(getApplicationContext())
								.sendBroadcast(intentBroadcast);
						return;
					}
				} else if (intent.getStringExtra("VoiceType").equals("URL")) {
					try {
						mediaPlayer.stop();
					} catch (Exception ex2) {
						Logger.logDebug("mediaPlayer","Exception6");
					}
					try {
						mediaPlayer.release();
					} catch (Exception ex2) {
						Logger.logDebug("mediaPlayer","Exception7");
					}
					mediaPlayer = new MediaPlayer();
					try {
						// create returns an already prepared player, so the placeholder made just
						// above is released and replaced by it.
						MediaPlayer created = MediaPlayer.create(
								getApplicationContext(), Uri.parse(url));
						mediaPlayer.release();
						mediaPlayer = created;
					} catch (Exception e) {
						Logger.logDebug("mediaPlayer","Exception8");
						Intent intentBroadcast = new Intent();
						intentBroadcast.putExtra("VoiceIdentityID", identityId);
						intentBroadcast.putExtra("VoiceURL", url);
						intentBroadcast.setAction("NoticeVoiceService_End");
						LocalBroadcastManager.getInstance(getApplicationContext())
								.sendBroadcast(intentBroadcast);
					}
					// Runs whether or not create succeeded, so the download is started even when
					// playback setup failed.
					downloadTask = new DownloadTask();
					downloadTask.execute();
				}
			} catch (Exception ex1) {
				// Reached when VoiceType is absent or when a step outside the inner try blocks
				// throws; the player is rebuilt from the URL without a VoiceType check.
				try {
					mediaPlayer.stop();
				} catch (Exception ex2) {
					Logger.logDebug("mediaPlayer","Exception9");
				}
				try {
					mediaPlayer.release();
				} catch (Exception ex2) {
					Logger.logDebug("mediaPlayer","Exception10");
				}

				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer = MediaPlayer.create(getApplicationContext(),
							Uri.parse(url));
				} catch (Exception e) {
					Logger.logDebug("mediaPlayer","Exception11");
				}
			}
			
			// Listeners are attached after the branch, so they land on whichever player the branch
			// left in the static field; if that is null these calls throw and the outer catch
			// broadcasts End.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Logger.logDebug("mediaPlayer","onCompletion  NoticeVoiceService\ufffd\ufffd\ufffd\u017d\ufffd\ufffd\ufffd");
					Intent intentBroadcast = new Intent();
					intentBroadcast.putExtra("VoiceIdentityID", identityId);
					intentBroadcast.putExtra("VoiceURL", url);
					intentBroadcast.setAction("NoticeVoiceService_End");
					LocalBroadcastManager.getInstance(getApplicationContext())
							.sendBroadcast(intentBroadcast);
					try{
						// Frees the finished player but leaves the static field pointing at it;
						// the next request's stop and release on it throw and are absorbed by
						// their catches.
						mediaPlayer.release();
					}catch(Exception ex){
						Logger.logDebug("mediaPlayer","Exception12");
					}
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					Logger.logDebug("mediaPlayer","OnPrepared\u05fc\ufffd\ufffd\ufffd\u00f2\ufffd\ufffd\ufffd");
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("NoticeVoiceService_Start");
					LocalBroadcastManager.getInstance(getApplicationContext())
							.sendBroadcast(intentBroadcast);
				}
			});
			mediaPlayer.start();
		} catch (Exception e) {
			// Catches anything, including a null intent, so a failure here still produces an End
			// broadcast with whatever id and URL were read.
			Logger.logDebug("mediaPlayer","Exception1");
			Intent intentBroadcast = new Intent();
			intentBroadcast.putExtra("VoiceIdentityID", identityId);
			intentBroadcast.putExtra("VoiceURL", url);
			intentBroadcast.setAction("NoticeVoiceService_End");
			LocalBroadcastManager.getInstance(getApplicationContext())
					.sendBroadcast(intentBroadcast);
		}
	}
	/**
	 * Does no background work; it only defers the download start to onPostExecute on the main
	 * thread.
	 */
	public class DownloadTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... param) {
			
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			AppUtils appUtils = new AppUtils();
			// DeviceID defaults to -1 when unset, giving "-1" as the device part of the path.
			final String path = appUtils.getVoiceFilePath("" + preferences.getInt("DeviceID", -1), identityId);
			Logger.logDebug("FinalHttp", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd,"+path);
			FinalHttp fh = new FinalHttp();
			try {
				// FinalHttp runs the download asynchronously; success only logs, while failure
				// broadcasts End with the id and URL current when the callback runs.
				fh.download(url, path, new AjaxCallBack<File>() {
					@Override
					public void onStart() {
						Logger.logDebug("FinalHttp", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd,"+path);
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(File t) {
						Logger.logDebug("FinalHttp", "\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd,"+path);
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Logger.logDebug("FinalHttp", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd,"+path);
						Intent intent = new Intent();
						intent.putExtra("VoiceIdentityID", identityId);
						intent.putExtra("VoiceURL", url);
						intent.setAction("NoticeVoiceService_End");
						LocalBroadcastManager.getInstance(getApplicationContext())
								.sendBroadcast(intent);
						super.onFailure(t, errorNo, strMsg);
					}
				});
			} catch (Exception ex1) {
			}
		}
	}
}
