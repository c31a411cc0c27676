/*
 * Shows a paged list of exception messages for either the stored user or the stored device, chosen
 * by the ExceptionMessageFromMark preference. onCreate fills one shared request model from the
 * globalvariable preferences, builds the views, then starts LoadMessagesTask and shows the loading
 * dialog. Pulling down resets the request to page 1, while pulling up reuses the current PageNo;
 * either way the held task is cancelled and a new one is started. The task writes the fetched page
 * into messages on the main thread and advances PageNo after a full page of 10. It then closes the
 * refresh indicator and the dialog.
 */
package com.privovik.aiday.unuse;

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

import app.adapter.ExceptionMessageAdapter;
import app.network.request.ExceptionMessageListClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ExceptionMessageListModel;
import com.privovik.Model.ExceptionMessageListRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ExceptionMessageListActivity extends SwipeBackActivity{

    public SharedPreferences prefs;
    public Context context;

    public PullToRefreshListView listView;
    public ExceptionMessageAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed only in onPostExecute on the main
     * thread, and each change is followed by notifyDataSetChanged.
     */
    public ArrayList<ExceptionMessageListModel> messages;
    /**
     * Replaced by each task in doInBackground. onPostExecute parses the status and items from
     * whatever client this field holds.
     */
    public ExceptionMessageListClient api;
    //只用来初始加载
    public Dialog loadingDialog;
    /**
     * True until the first successful load. onResume checks it so the dialog is shown again only
     * while that first load is still running.
     */
    public boolean needsLoadingDialog = true;
    /**
     * Each refresh cancels the task held here before storing its replacement.
     */
    public LoadMessagesTask task;

    //头部
    public ImageView backButton;
    public TextView titleTextView;

    //请求实体
    public ExceptionMessageListRequestModel requestModel;

    public class LoadMessagesTask extends AsyncTask<Integer,String,String> {
        @Override
        public String doInBackground(Integer... params) {
            try {
                // Each request waits 300 ms first. An interrupt from cancel(true) ends the task
                // here; the request does not run.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "NetworkError";
            }
            //加载网络数据
            api = new ExceptionMessageListClient();
            return api.fetchExceptionMessageList(requestModel);
        }

        @Override
        public void onPostExecute(String result) {
            // "NetworkError" marks a failed fetch, including one cut short in the sleep above. In
            // that case only a toast is shown and the list is left as it was.
            if (!result.equals("NetworkError")){
                // Either status code counts as success. Any other code leaves the list unchanged
                // but still notifies the adapter and dismisses the dialog.
                if (api.parseStatusCode() == AppConstants.statusCodeDefault || api.parseStatusCode() == AppConstants.statusCode100){
                    needsLoadingDialog = false;
                    // Page 1 replaces the whole list; a later page replaces whatever of that page is
                    // already shown and is then appended.
                    if (requestModel.PageNo == 1){
                        messages.clear();
                    }else {
                        // Example: with PageNo 3 and 25 messages shown, indices 20 to 24 are
                        // removed before the new items are added. With only 15 shown, min gives 15
                        // and nothing is removed.
                        messages.subList(Math.min((requestModel.PageNo - 1) * 10, messages.size()), messages.size()).clear();
                    }
                    messages.addAll(api.parseExceptionMessageList().Items);

                    // Only a full page of 10 moves on to the next page. A short page, say 4 items
                    // on page 2, keeps PageNo at 2, so the next pull-up fetches page 2 again and
                    // the subList step replaces those 4 rather than duplicating them.
                    if (api.parseExceptionMessageList().Items.size() == 10){
                        requestModel.PageNo++;
                    }
                }

                adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }

            try {
                // Any exception from onRefreshComplete() is swallowed so the dialog below is always dismissed.
                listView.onRefreshComplete();
            }catch (Exception ee){

            }
            loadingDialog.dismiss();
        }
    }




    //初始化数据
    public void initViews(){
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A task cancelled before it finishes never reaches onPostExecute, so the pull
                // indicator is completed here instead.
                task.cancel(true);
                listView.onRefreshComplete();
            }
        });

        listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        // Inverts whatever the list reports as its current setting rather than setting a fixed
        // value.
        listView.setScrollingWhileRefreshingEnabled(listView.isScrollingWhileRefreshingEnabled() ? false : true);
        //上下拉
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        //ListView适配器
        adapter = new ExceptionMessageAdapter(context,messages);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> e) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                e.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Under PULL_FROM_START paging restarts at page 1. Under PULL_FROM_END PageNo is left as the last full
                // page set it.
                if (e.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    //重新
                    requestModel.PageNo = 1;
                }else if (e.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    //后页
                }
                try{
                    // Cancelling first means a slower earlier request that has not yet delivered
                    // its result cannot overwrite the list after the new one.
                    task.cancel(true);
                }catch (Exception e1){

                }
                task = new LoadMessagesTask();
                //网络请求，AsyncTasl默认构造函数不是并发的，所以要使用它
                task.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps only show a toast; no detail screen is opened.
                Toast.makeText(context,"Click",Toast.LENGTH_SHORT).show();
            }
        });

        //添加头部返回按钮和标题
        backButton = (ImageView)this.findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = (TextView)this.findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        // The title is the exception name that ExceptionTypeListActivity stores under "Exception"
        // when a type is tapped. It is empty if nothing was stored.
        titleTextView.setText(prefs.getString("Exception",""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuse_exception_message_list_view);
        prefs = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
        context = ExceptionMessageListActivity.this;
        messages = new ArrayList<>();
        task = new LoadMessagesTask();
        requestModel = new ExceptionMessageListRequestModel();
        // If the mark is neither value, Id and TypeID keep whatever defaults the request model
        // has.
        if (prefs.getString("ExceptionMessageFromMark","").equals("UserMessage")){
            // -1 is sent when no user ID has been stored.
            requestModel.Id = prefs.getInt("UserID",-1);
            requestModel.TypeID = AppConstants.statusCode0;
        }else if (prefs.getString("ExceptionMessageFromMark","").equals("DeviceMessage")){
            requestModel.Id = prefs.getInt("DeviceID",-1);
            requestModel.TypeID = AppConstants.statusCode1;
        }

        // DataCode comes from the type tapped in ExceptionTypeListActivity, which stores it just
        // before opening this screen.
        requestModel.DataCode = prefs.getString("DataCode","");
        requestModel.Token = prefs.getString("Access_Token","");
        api = new ExceptionMessageListClient();
        //初始化views
        initViews();
        //加载异常消息
        task = new LoadMessagesTask();
        // The task's result is delivered on the main thread only after onCreate returns, so the
        // dialog is shown before onPostExecute dismisses it.
        task.executeOnExecutor(Executors.newCachedThreadPool());
        loadingDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // After a return to this screen, the dialog is shown again only while the first load is
        // still running and not cancelled. Later refreshes rely on the pull indicator instead.
        if (needsLoadingDialog && task.getStatus() == AsyncTask.Status.RUNNING && !task.isCancelled()){
            loadingDialog.show();
        }
        super.onResume();
    }
}
