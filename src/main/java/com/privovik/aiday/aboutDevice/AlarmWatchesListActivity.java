/*
 * Shows and deletes the alarms kept for the command whose code is in preference "CmdCode", reading
 * them from the string stored under that code plus "CmdValue". loadingData parses that string into
 * alarmWatchesList, the list handed to the adapter, and SendCommandTask turns the list back into
 * the same format. A tap opens AlarmWatchesListSettingActivity to edit, and the plus button opens
 * it to add. A confirmed long press removes the row at once, keeps it in alarmWatchesListModel and
 * sends the shortened list. On success the new string is saved and reloaded; on failure addItem
 * puts the row back at position.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.adapter.AlarmWatchAdapter;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.AlarmWatchesListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class AlarmWatchesListActivity extends BaseActivity {

	public SharedPreferences pref;
	public Context context;

	public PullToRefreshListView listView;
	public AlarmWatchAdapter adapter;
	public ImageView leftButton;
	public TextView leftButtonTitle;
	public ImageView rightButton;
	/**
	 * The same instance is passed to the adapter, so loadingData clears and refills it in place
	 * and then notifies the adapter, rather than assigning a new list.
	 */
	public ArrayList<AlarmWatchesListModel> alarmWatchesList;

	public PopupWindow popupWindow;
	public Dialog dialog;

	public SendCommandTask sendCommandTask;
	public SendCommandModel sendCommandModel;
	public SendCommandClient sendCommandClient;
	/**
	 * operation is 1 for add, 2 for edit and 3 for delete. position stays -1 until a row is tapped
	 * or long-pressed, and it indexes alarmWatchesList, not the list view.
	 */
	public int operation, position = -1;
	/**
	 * Holds the row removed by the last confirmed delete so addItem can put it back if the send
	 * fails.
	 */
	public AlarmWatchesListModel alarmWatchesListModel;
	/**
	 * The list as serialized by the last send; onPostExecute stores this exact string on success.
	 */
	public String params = "";

	@Override
	public int getLayoutResId() {
		return R.layout.alarm_watches_list_view;
	}

	@Override
	public void initViews() {
		pref = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = this;

		 alarmWatchesList = new ArrayList<AlarmWatchesListModel>();
		 // An unstarted task is created here so onResume can check its status before any send has
		 // happened.
		 sendCommandTask = new SendCommandTask();
		 sendCommandClient = new SendCommandClient();
		 sendCommandModel = new SendCommandModel();
		 // Missing keys fall back to -1 and empty strings, which go to the server unchanged.
		 sendCommandModel.DeviceId = pref.getInt("DeviceID", -1);
		 sendCommandModel.DeviceModel = pref.getString("TypeValue", "");
		 sendCommandModel.Token = pref.getString("Access_Token",
		 "");
		 
		 alarmWatchesListModel = new AlarmWatchesListModel();

		// Must run before loadingData, which calls adapter.notifyDataSetChanged on the adapter
		// created in initContentViews.
		initContentViews();
		loadingData();

	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reloads from preferences on resume, unless a send is in progress, so values stored while
		// another screen was open appear in the list.
		if (sendCommandTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadingData();
		}
		super.onResume();
	}

	/**
	 * Runs one delete send: params[0] is the command code, and the list it serializes has already
	 * had the confirmed row removed. A new instance is made for each delete, since an AsyncTask
	 * can execute only once.
	 */
	public class SendCommandTask extends
			AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... params) {
			sendCommandModel.CmdCode = params[0];
			AlarmWatchesListActivity.this.params = "";
			// Codes 1807 and 1504 use a flat pair list, for example alarms 07:00/1 and 08:30/0
			// give "07:00,1,08:30,0".
			if (pref.getString("CmdCode", "").equals(
					"1807")||pref.getString("CmdCode", "").equals(
							"1504")) {
				for (int i = 0; i < alarmWatchesList.size(); i++) {
					if (AlarmWatchesListActivity.this.params.equals("")) {
						AlarmWatchesListActivity.this.params = AlarmWatchesListActivity.this.params
								+ alarmWatchesList.get(i).Time
								+ ","
								+ alarmWatchesList.get(i).Switch;
					} else {
						AlarmWatchesListActivity.this.params = AlarmWatchesListActivity.this.params
								+ ","
								+ alarmWatchesList.get(i).Time
								+ ","
								+ alarmWatchesList.get(i).Switch;
					}

				}
			} else {
				// For all other codes each alarm is "Time-Switch[-TipsType]-Type[-Week][-Name-volume]",
				// and alarms are joined by ",". TipsType is present only for 1307, Week only when
				// Type is "3", and Name and volume only for 2201.
				for (int i = 0; i < alarmWatchesList.size(); i++) {
					if (!AlarmWatchesListActivity.this.params.equals("")) {
						AlarmWatchesListActivity.this.params = AlarmWatchesListActivity.this.params
								+ ",";
					}
					AlarmWatchesListActivity.this.params = AlarmWatchesListActivity.this.params
							+ alarmWatchesList.get(i).Time;
					AlarmWatchesListActivity.this.params = AlarmWatchesListActivity.this.params
							+ "-"
							+ alarmWatchesList.get(i).Switch;

					if (pref.getString("CmdCode", "").equals("1307")) {
						AlarmWatchesListActivity.this.params += "-"
								+ alarmWatchesList.get(i).TipsType;
					}

					AlarmWatchesListActivity.this.params += "-"
							+ alarmWatchesList.get(i).Type;
					// Week must have at least 7 characters; for example Week "0111110" is sent as
					// "0011111", and loadingData rotates it back.
					if (alarmWatchesList.get(i).Type.equals("3")) {
						// move the last day character back to the front
						AlarmWatchesListActivity.this.params += "-"
								+ alarmWatchesList.get(i).Week.substring(6, 7)
								+ alarmWatchesList.get(i).Week.substring(0, 6);
					}
					if (pref.getString("CmdCode", "").equals("2201")) {
						AlarmWatchesListActivity.this.params += "-" + alarmWatchesList.get(i).Name + "-" + alarmWatchesList.get(i).volume;
					}
				}
			}
			// These codes always get trailing commas: one or zero alarms add ",,", two add ",",
			// and three add none, so one alarm "07:00-1-1" is sent as "07:00-1-1,,".
			if (pref.getString("CmdCode", "").equals("1011")
					|| pref.getString("CmdCode", "").equals("0057")
					|| pref.getString("CmdCode", "").equals("2002")) {
				switch (alarmWatchesList.size()) {
				case 0:
					AlarmWatchesListActivity.this.params += ",,";
					break;
				case 2:
					AlarmWatchesListActivity.this.params += ",";
					break;
				case 1:
					AlarmWatchesListActivity.this.params += ",,";
					break;
				}
			}
			sendCommandModel.Params = AlarmWatchesListActivity.this.params;
			// onPostExecute reads the status from this same field, so it must still be the
			// instance that made the request.
			sendCommandClient = new SendCommandClient();
			Logger.logDebug("devuser", "--AlarmWatchesListActivity----"+sendCommandModel.toString());
			return sendCommandClient.fetchSendCommand(sendCommandModel);
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug("devuser", "---result---"+result);
			// The literal "NetworkError" marks a failed request; any other result is parsed for a
			// status code.
			if (!result.equals("NetworkError")) {
				int status = sendCommandClient.parseStatusCode();
				// The default status and 1803 both count as success, and only the toast differs.
				if (status == AppConstants.statusCodeDefault
						|| status == AppConstants.statusCode1803) {
					if (status == AppConstants.statusCodeDefault) {
						Toast.makeText(
								AlarmWatchesListActivity.this,
								getResources().getString(
										R.string.OrderSet_SendSuccess),
								Toast.LENGTH_LONG).show();
					} else if (status == AppConstants.statusCode1803) {
						Toast.makeText(AlarmWatchesListActivity.this,
								getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT)
								.show();
					}
					
					// Here params is the activity field built in doInBackground, since
					// onPostExecute has no parameter of that name; saving it lets loadingData
					// rebuild the list without the deleted row.
					pref.edit().putString(pref.getString("CmdCode", "")+"CmdValue", params).commit();
					loadingData();

					// The confirm popup is closed only on success; the failure branches leave it
					// open.
					popupWindow.dismiss();
				

				} else {
					if (status == AppConstants.statusCode1800) {
						Toast.makeText(
								AlarmWatchesListActivity.this,
								getResources().getString(
										R.string.app_State_1800), Toast.LENGTH_SHORT)
								.show();
					} else if (status == AppConstants.statusCode1801) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.app_State_1801), Toast.LENGTH_SHORT)
								.show();
					} else if (status == AppConstants.statusCode1802) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.app_State_1802), Toast.LENGTH_SHORT)
								.show();
					}

					else {
						Toast.makeText(
								AlarmWatchesListActivity.this,
								getResources().getString(
										R.string.OrderSet_SendFailure),
								Toast.LENGTH_SHORT).show();
					}
					// Restores the removed row at its old index so the screen again matches the
					// stored string.
					addItem();

				}
			} else {
				addItem();
				Toast.makeText(AlarmWatchesListActivity.this,
						getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// Runs on every outcome, so the loading dialog shown by the confirm button always
			// closes.
			dialog.dismiss();
		}
	}

	/**
	 * Rebuilds alarmWatchesList from the stored string, reversing the format written by
	 * SendCommandTask.
	 */
	public void loadingData() {
		try {
			alarmWatchesList.clear();
		} catch (Exception e) {
		}

		String[] array = null;
		// With nothing stored the list stays empty, but the adapter is still notified below.
		if (!pref.getString(pref.getString("CmdCode", "")+"CmdValue", "")
				.equals("")) {
			if (pref.getString("CmdCode", "").equals(
					"1807")
					|| pref.getString("CmdCode", "").equals(
							"1504")) {
				// String.split drops trailing empty strings, so padding like "07:00-1-1,," yields
				// one element; empty entries elsewhere are skipped by the check below.
				array = pref.getString(pref.getString("CmdCode", "")+"CmdValue", "").split(",");
				try {
					// Steps by two over Time,Switch pairs; an odd trailing element throws, the
					// catch ends parsing, and pairs read so far are kept.
					for (int i = 0; i < array.length; i += 2) {
						AlarmWatchesListModel model = new AlarmWatchesListModel();
						if (!array[i].equals("")) {
							model.Time = array[i];
							model.Switch = array[i + 1];
							alarmWatchesList.add(model);
						}

					}
				} catch (Exception e) {
				}
			} else {
				array = pref.getString(pref.getString("CmdCode", "")+"CmdValue", "").split(",");

				try {
					for (int i = 0; i < array.length; i++) {
						AlarmWatchesListModel model = new AlarmWatchesListModel();

						if (!array[i].equals("")) {
							// Fields are Time, Switch, then TipsType only for 1307, Type, Week
							// only when Type is "3", and Name and volume only for 2201.
							String[] items = array[i].split("-");
							model.Time = items[0];
							model.Switch = items[1];

							if (pref.getString("CmdCode", "").equals(
									"1307")) {
								model.TipsType = items[2];
								model.Type = items[3];
								if (model.Type.equals("3")) {
									// move the first day character to the end
									String week = "";
									// Copies characters 1 to the end and then appends character 0,
									// so "0011111" becomes "0111110".
									for (int j = 1; j < items[4].length(); j++) {
										week = week
												+ items[4].substring(j, j + 1);
									}
									model.Week = week
											+ items[4].substring(0, 1);
								}
							} else {
								model.Type = items[2];
								if (model.Type.equals("3")) {
									String week = "";
									for (int j = 1; j < items[3].length(); j++) {
										week = week
												+ items[3].substring(j, j + 1);
									}
									model.Week = week
											+ items[3].substring(0, 1);
								}
								if (pref.getString("CmdCode", "")
										.equals("2201")) {
									// Name and volume come after Week when Type is "3", otherwise
									// right after Type, so "07:00-1-3-0011111-Wake-5" gives Name
									// "Wake" and volume "5".
									model.Name = items[model.Type.equals("3") ? 4 : 3];
									model.volume = items[model.Type.equals("3") ? 5 : 4];
								}
							}
							alarmWatchesList.add(model);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		Logger.logDebug("devuser", "getData="+alarmWatchesList.size());
		adapter.notifyDataSetChanged();

	}

	public void initContentViews() {
		dialog = (new AppUtils()).createLoadingDialog(context, context.getResources()
				.getString(R.string.app_Loding));

		// Cancelling only hides the dialog; a running send continues and onPostExecute still
		// handles its result.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.newpull_refresh_list);
		// Pull-to-refresh is switched off by Mode.DISABLED, so the list behaves as a plain list.
		listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		adapter = new AlarmWatchAdapter(context, alarmWatchesList);
		listView.setAdapter(adapter);

		listView.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						// index counts the header row that PullToRefreshListView places before the
						// items, hence the minus one. The setting screen reads "clickMark" 2 and
						// "selectPosition".
						position = index - 1;
						operation = 2;
						pref.edit().putInt("clickMark", operation)
								.putInt("selectPosition", position).commit();
						AppUtils.openActivity(context, AlarmWatchesListSettingActivity.class);

					}
				});

		listView.getRefreshableView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int index, long id) {
						// Only records the row and asks for confirmation; the removal and send
						// happen in the confirm handler of showConfirmPopup.
						position = index - 1;
						operation = 3;
						showConfirmPopup(context.getResources().getString(
								R.string.OrderSet_Alarm_watch_setting_delectTips));

						// Returning true consumes the long press so the item click listener does
						// not also open the editor.
						return true;
					}
				});

		// back button
		leftButton = (ImageView) findViewById(R.id.main_title_button_left);
		leftButton.setImageResource(R.drawable.app_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// title
		leftButtonTitle = (TextView) findViewById(R.id.main_title_textview_left);
		leftButtonTitle.setVisibility(View.VISIBLE);
		leftButtonTitle.setText(pref.getString("CommandName", ""));
		Logger.logDebug("devuser", "---AlarmWatchesListActivity---"+pref.getString("CommandName", ""));

		// add button
		rightButton = (ImageView) findViewById(R.id.main_title_button_right);
		rightButton.setImageResource(R.drawable.app_add);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes 1011, 0057, 1807, 1504 and 2002 allow at most 3 alarms, codes 0126, 1307,
				// 1310 and 2201 allow 5, and any other code has no limit.
				if (pref.getString("CmdCode", "").equals(
						"1011")
						|| pref.getString("CmdCode", "").equals(
								"0057")
						||pref.getString("CmdCode", "").equals(
								"1807")
								||pref.getString("CmdCode", "").equals(
										"1504")
										|| pref.getString("CmdCode", "").equals(
												"2002")) {
					if (alarmWatchesList.size() >= 3) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_1013_CountTips),
								Toast.LENGTH_SHORT).show();
					} else {
						operation = 1;
						// Add mode writes only "clickMark" 1 and leaves "selectPosition" as last
						// written.
						pref.edit().putInt("clickMark", operation).commit();
						AppUtils.openActivity(context,AlarmWatchesListSettingActivity.class);
					}
				} else {
					if ((pref.getString("CmdCode", "")
							.equals("0126"))
							|| (pref.getString("CmdCode", "")
									.equals("1307"))
							|| (pref.getString("CmdCode", "")
									.equals("1310"))
							|| (pref.getString("CmdCode", "")
									.equals("2201"))) {
						Logger.logDebug("alarmWatchesListModelList", "0126="+alarmWatchesList.size());
						if (alarmWatchesList.size() >= 5) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_1013_CountTips),
									Toast.LENGTH_SHORT).show();
						} else {
							operation = 1;
							pref.edit().putInt("clickMark", operation).commit();
							AppUtils.openActivity(context,AlarmWatchesListSettingActivity.class);
						}
					}else
					{
					operation = 1;
					pref.edit().putInt("clickMark", operation).commit();
					AppUtils.openActivity(context,AlarmWatchesListSettingActivity.class);

					}
				}

			}
		});

	}

	/**
	 * Depends on position and alarmWatchesListModel having been set by the confirm handler for the
	 * same delete.
	 */
	public void addItem() {
		alarmWatchesList.add(position, alarmWatchesListModel);
		adapter.notifyDataSetChanged();
	}

	public void showConfirmPopup(String text) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_popuwindow_view, null,
				true);

		TextView title = (TextView) view
				.findViewById(R.id.DialogTitle_TextView);
		title.setVisibility(View.VISIBLE);
		title.setText(text);

		TextView cancel = (TextView) view.findViewById(R.id.Cancel_TextView);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		TextView confirm = (TextView) view.findViewById(R.id.Confirm_TextView);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is removed before the task starts so the task serializes only the
				// remaining alarms, and it is kept for addItem to restore.
				alarmWatchesListModel = alarmWatchesList.get(position);
				alarmWatchesList.remove(position);
				sendCommandTask = new SendCommandTask();
				// Each delete runs on its own new cached thread pool rather than AsyncTask's
				// default executor.
				sendCommandTask.executeOnExecutor(
						Executors.newCachedThreadPool(),
						pref.getString("CmdCode", ""));
				dialog.show();
			}
		});

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Each setSoftInputMode call replaces the previous value, so SOFT_INPUT_ADJUST_RESIZE is
		// the mode in effect.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(leftButtonTitle, Gravity.CENTER, 0, 0);
		if (android.os.Build.VERSION.SDK_INT != 24)
			popupWindow.update();
	}
}
