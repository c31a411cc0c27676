/*
 * Lists the exception types for the stored user and passes a tapped type on to
 * ExceptionMessageListActivity. The whole list is fetched again on every onResume, including the
 * first one after onCreate, and on each pull-down. There is no paging, so each successful result
 * replaces the list. A tapped row's DataCode and Exception name are written to the globalvariable
 * preferences, which the message list reads for its request and title. The loading dialog is shown
 * on resume only until one load has succeeded.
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

import app.adapter.ExceptionTypeAdapter;
import app.network.request.ExceptionTypeListClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ExceptionTypeListModel;
import com.privovik.Model.ExceptionTypeListRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ExceptionTypeListActivity extends SwipeBackActivity{

    public Context context;
    public SharedPreferences prefs;

    public PullToRefreshListView listView;
    public ExceptionTypeListClient api;
    public ArrayList<ExceptionTypeListModel> types;
    public ExceptionTypeAdapter adapter;
    public LoadTypesTask task;

    public ExceptionTypeListRequestModel requestModel;

    public Dialog loadingDialog;
    public boolean needsLoadingDialog = true;
    //头部
    public ImageView backButton;
    public TextView titleTextView;
    public class LoadTypesTask extends AsyncTask<Integer,String,String> {
        /**
         * Each task keeps its own client, which shadows the activity's api field. onPostExecute
         * parses the same client that its doInBackground filled.
         */
        private ExceptionTypeListClient api;

        @Override
        public String doInBackground(Integer... params) {
            try {
                // Each request waits 300 ms first; an interrupt from cancel(true) stops the task
                // without sending the request.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "NetworkError";
            }
            //加载网络数据
            api = new ExceptionTypeListClient();
            return api.fetchExceptionTypeList(requestModel);
        }

        @Override
        public void onPostExecute(String result) {
            // "NetworkError" covers both a failed fetch and an interrupted sleep. The list stays
            // as it was and a toast is shown.
            if (!result.equals("NetworkError")){
                // On success the old rows are dropped and replaced by the full new list. Any other
                // status code leaves the rows unchanged.
                if (api.parseStatusCode() == AppConstants.statusCodeDefault || api.parseStatusCode() == AppConstants.statusCode100){
                    needsLoadingDialog = false;
                    types.clear();
                    types.addAll(api.parseExceptionTypeList().Items);
                }

                adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }

            try {
                // Any exception from onRefreshComplete() is swallowed so the dialog is always dismissed.
                listView.onRefreshComplete();
            }catch (Exception ee){

            }
            loadingDialog.dismiss();
        }
    }

    public void initViews(){
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A task cancelled here skips onPostExecute, so neither its dismiss step nor its
                // refresh-complete step runs.
                task.cancel(true);
            }
        });

        listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        // Inverts the list's current setting rather than setting a fixed value.
        listView.setScrollingWhileRefreshingEnabled(listView.isScrollingWhileRefreshingEnabled() ? false : true);
        // Unlike the message list, only the single mode PULL_FROM_START is set, because there is nothing to
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //ListView适配器
        adapter = new ExceptionTypeAdapter(context,types);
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

                try{
                    // Stops the previous load so its result cannot arrive after the newer one's.
                    task.cancel(true);
                }catch (Exception e1){

                }
                //重新加载
                task = new LoadTypesTask();
                //网络请求，AsyncTasl默认构造函数不是并发的，所以要使用它
                task.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //存储报警异常类型
                prefs.edit().putString("DataCode",types.get(position - 1).DataCode).putString("Exception",types.get(position -1).Exception).commit();
                AppUtils.openActivity(context,ExceptionMessageListActivity.class);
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
        titleTextView.setText(context.getResources().getString(R.string.Messages_SystemMessages));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuser_exception_type_list_view);
        prefs = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
        context = this;
        types = new ArrayList<>();
        task = new LoadTypesTask();
        requestModel = new ExceptionTypeListRequestModel();
        // -1 is sent when no user ID has been stored.
        requestModel.UserId = prefs.getInt("UserID",-1);
        requestModel.Token = prefs.getString("Access_Token","");
        api = new ExceptionTypeListClient();
        //初始化views
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The first load also starts here, because onCreate only builds the views. Returning from
        // the message list therefore reloads the types.
        task = new LoadTypesTask();
        task.executeOnExecutor(Executors.newCachedThreadPool());
        // Once a load has succeeded, later reloads on resume run without the dialog.
        if (needsLoadingDialog){
            loadingDialog.show();
        }
        super.onResume();
    }
}
