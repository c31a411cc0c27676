/*
 * Shows a pull-to-refresh list of messages for either the current user or a device. The
 * ExcdeptionListWhitoutCodeFromMark preference makes that choice and also sets the title texts.
 * onCreate fills the request from stored ids and credentials, wires the views in initViews, then
 * starts a ListLoadTask behind a loading dialog. A pull from either end cancels the previous task
 * and starts a new one on its own cached thread pool. onPostExecute appends the fetched page to
 * items, moves requestModel.PageNo forward and refreshes the adapter. requestModel, items and
 * dataService are shared by the activity and whichever task is current.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ExcdeptionWithoutCodeAdapter;
import app.network.request.ExcdeptionListWhitoutCodeService;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ExcdeptionListWhitoutCodeModel;
import com.privovik.Model.ExcdeptionListWhitoutCodeRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ExcdeptionListWhitoutCodeActivity extends SwipeBackActivity {
    public PullToRefreshListView refreshListView;
    public ArrayList<ExcdeptionListWhitoutCodeModel> items;
    public ExcdeptionWithoutCodeAdapter adapter;
    public ExcdeptionListWhitoutCodeRequestModel requestModel;
    public ExcdeptionListWhitoutCodeService dataService;
    public ImageView backButton;
    public TextView leftTitleView;
    public TextView centerTitleView;
    public Dialog loadingDialog;

    public ListLoadTask loadTask;
    public SharedPreferences sharedPreferences;

    public boolean showDialogOnResume = true;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.excdeption_list_whitout_code_view);
        sharedPreferences = getSharedPreferences("globalvariable",
                Context.MODE_PRIVATE);
        context = this;
        items = new ArrayList<ExcdeptionListWhitoutCodeModel>();
        loadTask = new ListLoadTask();
        requestModel = new ExcdeptionListWhitoutCodeRequestModel();
        // UserMessage sends the user id with TypeID statusCode0, and DeviceMessage sends the
        // device id with statusCode1. For any other value neither field is set here, and a missing
        // id is sent as -1.
        if (sharedPreferences.getString("ExcdeptionListWhitoutCodeFromMark", "")
                .equals("UserMessage")) {
            requestModel.Id = sharedPreferences.getInt("UserID", -1);
            requestModel.TypeID = AppConstants.statusCode0;
        } else if (sharedPreferences.getString(
                "ExcdeptionListWhitoutCodeFromMark", "").equals(
                "DeviceMessage")) {
            requestModel.Id = sharedPreferences.getInt("DeviceID", -1);
            requestModel.TypeID = AppConstants.statusCode1;
        }

        // UserID is sent in both cases, so a device request also carries the user's id.
        requestModel.UserID = sharedPreferences.getInt("UserID", -1);
        requestModel.DataCode = sharedPreferences.getString("DataCode", "");
        requestModel.Token = sharedPreferences.getString("Access_Token", "");
        dataService = new ExcdeptionListWhitoutCodeService();
        initViews();
        loadTask = new ListLoadTask();
        // A fresh cached thread pool per load means tasks never wait on one another; the dialog
        // shown next is dismissed by onPostExecute.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
        loadingDialog.show();
    }

    public void initViews() {
        // create loading dialog
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources()
                .getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This only cancels the task; a cancelled AsyncTask then skips onPostExecute,
                // including its dismiss and onRefreshComplete calls.
                loadTask.cancel(true);
            }
        });
        refreshListView = findViewById(R.id.pull_refresh_list);

        // Sets scrolling-while-refreshing to the opposite of its current value.
        refreshListView.setScrollingWhileRefreshingEnabled(!refreshListView.isScrollingWhileRefreshingEnabled());
        // BOTH allows a pull from the top, which reloads from page 1, and from the bottom, which
        // asks for the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ExcdeptionWithoutCodeAdapter(
                this, items);
        refreshListView.setAdapter(adapter);

        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                        // Update the LastUpdatedLabel
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        // PULL_FROM_START restarts at page 1, so onPostExecute clears the list before
                        // adding. PULL_FROM_END keeps PageNo, which was advanced after the last non-empty
                        // page.
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            requestModel.PageNo = 1;
                        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            // the next page number is set after each load
                        }

                        // Cancelling first means the older task skips onPostExecute, so only the
                        // newest load changes items and PageNo.
                        try {
                            loadTask.cancel(true);
                        } catch (Exception e) {
                        }

                        loadTask = new ListLoadTask();
                        loadTask.executeOnExecutor(Executors
                                .newCachedThreadPool());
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
        centerTitleView = (TextView) findViewById(R.id.tv_center_title);

        if (sharedPreferences.getString("ExcdeptionListWhitoutCodeFromMark", "")
                .equals("UserMessage")) {
            leftTitleView.setText(context.getResources().getString(
                    R.string.LeftMenu_Message_all_title));
            // For user messages the center title is hidden, and it is only changed while it is
            // currently shown.
            if (centerTitleView.isShown()) {
                centerTitleView.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getString(
                "ExcdeptionListWhitoutCodeFromMark", "").equals(
                "DeviceMessage")) {
            leftTitleView.setText(context.getResources().getString(
                    R.string.Product_AlarmInformation));
            centerTitleView.setVisibility(View.VISIBLE);
            // The center title prefers the stored NickName and falls back to Name when NickName is
            // empty or missing; both default to empty.
            String name = sharedPreferences.getString("NickName", "");
            String lastName = sharedPreferences.getString("Name", "");
            if (TextUtils.isEmpty(name)) {
                centerTitleView.setText(lastName);
            } else {
                centerTitleView.setText(name);
            }
        }
    }

    // Loads one page of messages in the background
    public class ListLoadTask extends AsyncTask<Integer, String, String> {
        @Override
        public String doInBackground(Integer... params) {
            // short delay before loading
            try {
                // cancel(true) interrupts this sleep and ends the task; the request does not
                // run.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // A cancelled task's return value goes to onCancelled instead of onPostExecute, so
                // this value never triggers the network toast.
                return "NetworkError";
            }

            // A new service per run holds this request's result code and result, which
            // onPostExecute reads back through the same field.
            dataService = new ExcdeptionListWhitoutCodeService();
            Logger.logDebug("devuser", "---doInBackground----"+requestModel.toString());
            return dataService.getList(requestModel);
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug("devuser", "resultString:"+resultString);
            if (!resultString.equals("NetworkError")) {
                // statusCodeDefault is the success case: page 1 replaces the list, and any later
                // page is appended after the existing rows.
                if (dataService.getResultCode() == AppConstants.statusCodeDefault) {
                    showDialogOnResume = false;
                    if (requestModel.PageNo == 1) {
                        items.clear();
                    }
                    items.addAll(dataService.getResult().Items);
                    // PageNo advances after any non-empty page. Example: page 1 returns 7 rows, so
                    // the list has 7 and PageNo becomes 2. A pull from the end that then gets 0
                    // rows adds nothing and leaves PageNo at 2, so the same page is requested next
                    // time.
                    if (dataService.getResult().Items.size() > 0) {
                        requestModel.PageNo++;// 加载更多
                    }
                } else if (dataService.getResultCode() == AppConstants.statusCode100) {
                    // statusCode100 returns paging to page 1 and shows the empty-data toast. The
                    // rows on screen stay until the next successful load, which clears them
                    // because PageNo is 1.
                    requestModel.PageNo = 1;// 重新初始化
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_Data_Empty),
                            Toast.LENGTH_SHORT).show();
                }
                // The adapter is notified for any result other than NetworkError, including codes
                // that neither branch handles.
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }

            // onRefreshComplete runs after every result, inside a try so an exception there cannot
            // skip the dismissal below.
            try {
                refreshListView.onRefreshComplete();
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
        // Shows the dialog again when returning while a load is still running and none has succeeded.
        if (showDialogOnResume && !loadTask.isCancelled()
                && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadingDialog.show();
        super.onResume();
    }
}
