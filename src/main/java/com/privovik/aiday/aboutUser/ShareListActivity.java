/*
 * Shows the device's share list in a pull-to-refresh list and offers no actions on its items.
 * initViews builds one request from the stored device id and access token. Each onResume and each
 * pull to refresh starts a new LoadTask. A reply with an accepted result code replaces items in
 * place before the adapter is notified. The loading dialog appears only until the first accepted
 * load, and cancelling it cancels the current task.
 */
package com.privovik.aiday.aboutUser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ShareListAdapter;
import app.network.request.ShareListClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ShareListModel;
import com.privovik.Model.ShareListRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 分享列表页面
 */
public class ShareListActivity extends BaseActivity {

    private Context context;
    private SharedPreferences preferences;

    private ImageView backButton;
    private TextView titleView;
    private LoadTask loadTask;
    private Dialog loadingDialog;
    private PullToRefreshListView listView;
    private ShareListAdapter adapter;
    private ShareListClient listService;

    /**
     * Built once in initViews and reused by every load.
     */
    ShareListRequestModel request;
    ArrayList<ShareListModel> items;
    /**
     * Becomes false after the first load with an accepted code, which stops the loading dialog on
     * later resumes.
     */
    boolean shouldShowLoading = true;

    @Override
    public int getLayoutResId() {
        return R.layout.share_list_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {

        this.context = this;
        this.preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        items = new ArrayList<>();
        loadTask = new LoadTask();
        listService = new ShareListClient();
        request = new ShareListRequestModel();
        // A missing device id gives -1 and a missing token gives an empty string.
        this.request.DeviceId = preferences.getInt("DeviceID",-1);
        this.request.Token = this.preferences.getString("Access_Token", "");

        // 设置页面中的控件
        initContentViews();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        // A new task is needed on each resume because an AsyncTask instance executes only once, so
        // the list reloads on every return to the screen.
        loadTask = new LoadTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
        if (shouldShowLoading) {
            loadingDialog.show();
        }
        super.onResume();
    }

    public void initContentViews() {
        this.loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadTask.cancel(true);
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // This flips the library's current setting instead of setting a fixed value.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ShareListAdapter(context, items, listView);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String refreshTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
                try {
                    // Cancelling the earlier task keeps its onPostExecute from running, so an
                    // older load cannot replace this load's results.
                    loadTask.cancel(true);
                } catch (Exception exception) {
                }
                loadTask = new LoadTask();
                loadTask.executeOnExecutor(Executors.newCachedThreadPool());

            }
        });

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); // 退回到上级页面
            }
        });
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.GuardianList_Title));
    }

    public class LoadTask extends AsyncTask<Integer, String, String> {

        private ShareListClient client;

        @Override
        public String doInBackground(Integer... integers) {
            try {
                // If cancel(true) interrupts this wait, the task stops without sending the request.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "NetworkError";
            }
            // Each load keeps its own client, and onPostExecute parses that client.
            client = new ShareListClient();
            // listService is pointed at the newest client, but onPostExecute parses this task's
            // own client field.
            listService = client;
            return client.fetchShareList(request);
        }

        @Override
        public void onPostExecute(String s) {
            if (!s.equals("NetworkError")) {
                // Both the default code and code 100 are accepted. Any other code keeps the
                // previous items, though the adapter is still notified.
                if (client.parseStatusCode() == AppConstants.statusCodeDefault
                        || client.parseStatusCode() == AppConstants.statusCode100) {
                    shouldShowLoading = false;
                    items.clear();
                    items.addAll(client.parseShareList().Items);
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            try {
                // This also runs for loads started by onResume, where no pull gesture is in
                // progress.
                listView.onRefreshComplete();
            } catch (Exception exception) {
            }
            loadingDialog.dismiss();
        }
    }
}
