/*
 * Shows a pull-to-refresh list of exception messages for either the current user or a device,
 * chosen by a flag in the "globalvariable" preferences. onCreate builds the request from stored
 * ids and credentials, wires the views in initViews, then starts a MessageLoadTask behind a
 * loading dialog. Each pull starts a new task on a new cached thread pool, after cancelling the
 * previous one. The task's onPostExecute merges the fetched page into items, advances
 * requestModel.PageNo and refreshes the adapter. The request model, the items list and dataService
 * are shared by the activity and whichever task is current.
 */
package com.privovik.aiday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privovik.adapter.ExceptionMessageListAdapter;
import com.privovik.webservice.ExceptionMessageListService;
import com.privovik.common.AppUtils;
import com.privovik.common.ResultCode;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ExceptionMessageListModel;
import com.privovik.Model.ExceptionMessageListRequestModel;
import com.privovik.Util.SwipeBackActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ExceptionMessageListActivity extends SwipeBackActivity {
	public PullToRefreshListView refreshListView;
	public ArrayList<ExceptionMessageListModel> items;
	public ExceptionMessageListAdapter adapter;
	public ExceptionMessageListRequestModel requestModel;
	public ExceptionMessageListService dataService;
	public ImageView backButton;
	public TextView leftTitleView;
	public Dialog loadingDialog;
	public MessageLoadTask loadTask;
	public SharedPreferences sharedPreferences;
	public Context context;

	public boolean showDialogOnResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exception_message_list_view);
		sharedPreferences = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		context = this;
		items = new ArrayList<ExceptionMessageListModel>();
		loadTask = new MessageLoadTask();
		requestModel = new ExceptionMessageListRequestModel();

		// The ExceptionMessageFromMark preference decides whether user or device messages are
		// requested; for any other value Id and TypeID are not set here, and a missing UserID or
		// DeviceID is sent as -1.
		if (sharedPreferences.getString("ExceptionMessageFromMark", "").equals(
				"UserMessage")) {
			requestModel.Id = sharedPreferences.getInt("UserID", -1);
			requestModel.TypeID = ResultCode.USER_MESSAGE;
		} else if (sharedPreferences.getString("ExceptionMessageFromMark", "")
				.equals("DeviceMessage")) {
			requestModel.Id = sharedPreferences.getInt("DeviceID", -1);
			requestModel.TypeID = ResultCode.DEVICE_MESSAGE;
		}
		
		// DataCode and Token go with every page request; missing values are sent as empty strings.
		requestModel.DataCode = sharedPreferences.getString("DataCode", "");
		requestModel.Token = sharedPreferences.getString("Access_Token", "");
		dataService = new ExceptionMessageListService();

		initViews();

		loadTask = new MessageLoadTask();
		// Each load gets its own new cached thread pool, so tasks never queue behind one another;
		// the dialog shown next is dismissed in onPostExecute.
		loadTask.executeOnExecutor(Executors.newCachedThreadPool());
		loadingDialog.show();

	}

	public void initViews() {
		// create loading dialog
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The same z() call that onPostExecute makes is repeated here, because a cancelled
				// AsyncTask does not run onPostExecute.
				loadTask.cancel(true);
				try {
					refreshListView.z();
				} catch (Exception e) {
				}
			}
		});
		refreshListView = findViewById(R.id.pull_refresh_list);
		refreshListView.setScrollingWhileRefreshingEnabled(!refreshListView
				.v());
		refreshListView.setMode(c.b.a.a.e_2.f.BOTH);
		adapter = new ExceptionMessageListAdapter(ExceptionMessageListActivity.this, items);
		refreshListView.setAdapter(adapter);

		refreshListView
				.setOnRefreshListener(new c.b.a.a.e_2.j<ListView>() {

					@Override
					public void a(c.b.a.a.e_2<ListView> refreshView) {

						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);

						// Mode f.g restarts paging at page 1, which makes onPostExecute clear the
						// list; mode f.h keeps PageNo as the last load left it.
						if (refreshView.getCurrentMode() == c.b.a.a.e_2.f.g) {
							requestModel.PageNo = 1;
						} else if (refreshView.getCurrentMode() == c.b.a.a.e_2.f.h) {
							// the next page number is set after each load
						}

						// The running load is cancelled before a new one starts, so only the
						// newest task's onPostExecute changes items and PageNo.
						try {
							loadTask.cancel(true);
						} catch (Exception e) {
						}

						loadTask = new MessageLoadTask();
						loadTask.executeOnExecutor(Executors
								.newCachedThreadPool());
					}
				});

		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(context, "Click", Toast.LENGTH_SHORT).show();
			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		leftTitleView = (TextView) findViewById(R.id.main_title_textview_left);
		leftTitleView.setVisibility(View.VISIBLE);

		// The title is whatever string is stored under the Exception preference, or empty if none
		// is stored.
		leftTitleView
				.setText(sharedPreferences.getString("Exception", ""));
	}

	// Loads one page of messages in the background
	public class MessageLoadTask extends
	AsyncTask<Integer, String, String> {

		@Override
		public String doInBackground(Integer... params) {
			// short delay before loading
			try {
				// Interrupted by cancel(true), which ends the task; the request does not run.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// A cancelled task's return value goes to onCancelled rather than onPostExecute,
				// so this value never reaches the toast.
				return "NetworkError";
			}

			// A fresh service per run holds this request's result code and result, which
			// onPostExecute reads back through the same field.
			dataService = new ExceptionMessageListService();
			return dataService.getList(requestModel);
		}

		@Override
		public void onPostExecute(String resultString) {
			if (!resultString.equals("NetworkError")) {
				if (dataService.getResultCode() == ResultCode.SUCCESS
						|| dataService.getResultCode() == ResultCode.NO_DATA) {
					// Once a load succeeds or finds no data, onResume no longer reshows the
					// dialog.
					showDialogOnResume = false;
					if (requestModel.PageNo == 1) {
						items.clear();
					} else {
						// Pages are taken as 10 rows each, so a later page first drops every row
						// past (PageNo - 1) * 10 and a re-fetched page replaces its old rows.
						// Example: PageNo 3 with 25 rows removes rows 20 to 24, then appends page
						// 3; Math.min keeps the start inside a shorter list.
						items.subList(Math.min(items.size(), (requestModel.PageNo - 1) * 10), items.size()).clear();
					}
					items.addAll(dataService.getResult().Items);
					// Only a full page of 10 advances PageNo; after a short page the next pull
					// from the end requests the same page again, and the trim above replaces its
					// rows.
					if (dataService.getResult().Items.size() == 10) {
						requestModel.PageNo++;// 加载更多
					}
				}
				// The adapter is notified for any result other than NetworkError, even when the
				// code matched neither SUCCESS nor NO_DATA and items are unchanged.
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// z() runs whatever the outcome, wrapped in a try so an exception from it cannot skip
			// the dialog dismissal below.
			try {
				refreshListView.z();
			} catch (Exception e) {

			}

			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The dialog reappears on resume only while no load has succeeded and the current task is
		// running and not cancelled.
		if (showDialogOnResume && loadTask.getStatus() == AsyncTask.Status.RUNNING
				&& !loadTask.isCancelled())
			loadingDialog.show();
		super.onResume();
	}
}
