/*
 * Shows the current device's geofences in a pull-to-refresh list and lets the user open one for
 * editing or start a new one. initViews builds one shared request from the stored device ID, map
 * provider and access token, then setupViews wires up the loading dialog, the list and its
 * adapter, and the title-bar buttons. Every onResume and every pull-down starts a new
 * LoadGeoFencesTask. The task fetches with that shared request, and its onPostExecute refills the
 * geoFences list that the adapter also holds, ends the refresh and hides the dialog. onPause
 * cancels the current task.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.GeoFenceAdapter;
import app.network.request.GeofenceListClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.GeoFenceModel;
import com.privovik.Model.GeofenceListRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class GeoFenceListActivity extends BaseActivity {

    public SharedPreferences preferences;
    public Context context;

    /**
     * The adapter is given this same list object, so loads clear and refill it in place; swapping
     * in a new list would leave the adapter showing the old items.
     */
    public ArrayList<GeoFenceModel> geoFences;
    public PullToRefreshListView listView;
    public GeoFenceAdapter adapter;

    public GeofenceListClient geoFenceLoader;
    public GeofenceListRequestModel requestModel;

    public ImageView backButton;
    public ImageView addButton;
    public TextView titleTextView;

    public Dialog loadingDialog;

    /**
     * Holds only the latest load; onPause and pull-to-refresh cancel through this field before it
     * is replaced.
     */
    public LoadGeoFencesTask task;


    public boolean showLoadingDialog = true;  //为true时onResume显示加载框,首次查询成功后置为false


    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.geofencelist_view;
    }

    @Override
    public void initViews() {
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        context = this;

        geoFences = new ArrayList<GeoFenceModel>();

        task = new LoadGeoFencesTask();
        geoFenceLoader = new GeofenceListClient();
        requestModel = new GeofenceListRequestModel();
        // When nothing is stored, DeviceId falls back to -1 and Token to an empty string, and the
        // request is still sent with those values.
        requestModel.DeviceId = preferences.getInt("DeviceID", -1);
        requestModel.MapType = AppConstants.mapProvider;
        requestModel.Token = preferences.getString("Access_Token","");

        setupViews();

    }

    @Override
    public void onPause() {
        // cancel(true) can interrupt the 300 ms sleep in doInBackground. A cancelled AsyncTask
        // calls onCancelled instead of onPostExecute, so its result never reaches the list.
        task.cancel(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        // An AsyncTask instance can run only once, so each resume needs a new one.
        task = new LoadGeoFencesTask();
        task.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{});
        // The dialog appears only until the first accepted load sets showLoadingDialog to false;
        // later resumes reload without it.
        if(showLoadingDialog)
            loadingDialog.show();
        super.onResume();
    }

    public void setupViews() {

        //初始化loadingDialog
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context,getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // This flips whatever scrolling-while-refreshing setting the view already has rather than
        // setting a fixed value.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //adapter
        adapter = new GeoFenceAdapter(context, geoFences);
        listView.setAdapter(adapter);
        //设置listView监听事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                try {
                    // Cancels any load still running so that only the newest one updates the list;
                    // any exception from the cancel is ignored.
                    task.cancel(true);
                } catch (Exception e) {

                }

                task = new LoadGeoFencesTask();
                task.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{});
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击编辑
                Intent intent = new Intent(context, GeoFenceEditActivity.class);

                intent.putExtra("FromMark","Edit");
                // The list view reports positions that include a header row, so tapping the first
                // fence gives i = 1, which maps to index 0.
                intent.putExtra("GeoFenceModel",geoFences.get(i-1));     //减掉头部的个数

                startActivity(intent);
            }
        });

        //返回
        backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = (TextView) this.findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.HomeMainFragment_FunctionMenu_Geofence));

        //添加(新增Geofence)
        addButton = (ImageView) this.findViewById(R.id.main_title_button_right);
        addButton.setImageResource(R.drawable.app_add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.logDebug("lihua","-----"+preferences.getInt("Maximum",0));
                // A missing "Maximum" reads as 0, which blocks every add. With 3 fences and a
                // maximum of 3, the tip is shown and the editor does not open.
                if(geoFences.size()>= preferences.getInt("Maximum",0))      //最大限制数
                {
                    Toast.makeText(context,R.string.Geofence_MaximumTips,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context,GeoFenceEditActivity.class);

                intent.putExtra("FromMark","Add");
                // The editor gets the same two extras as in the edit path, but with "Add" and a
                // blank model.
                intent.putExtra("GeoFenceModel",new GeoFenceModel());

                startActivity(intent);
            }
        });
    }

    public class LoadGeoFencesTask extends AsyncTask<Integer, String, String> {
        @Override
        public String doInBackground(Integer... arg0) {
            try {
                // An interrupt from cancel(true) ends the task here; the fetch below does not
                // run.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "NetworkError";
            }

            geoFenceLoader = new GeofenceListClient();

            return geoFenceLoader.fetchGeofenceList(requestModel);
        }

        @Override
        public void onPostExecute(String param) {

            // "NetworkError" is the value the interrupted sleep returns; on that value a toast is
            // shown instead of parsing the response.
            if(!param.equals("NetworkError")) {
                // Only the two accepted status codes replace the list. With any other code the old
                // items stay, although the adapter is still notified.
                if(geoFenceLoader.parseStatusCode()== AppConstants.statusCodeDefault || geoFenceLoader.parseStatusCode()== AppConstants.statusCode100)
                {
                    showLoadingDialog = false;

                    geoFences.clear();

                    geoFences.addAll(geoFenceLoader.parseGeofenceList().Items);
                }
                adapter.notifyDataSetChanged();
            }
            else{
                Toast.makeText(context,
                        getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }

            try{
                // Ends the pull indicator whether the load came from a pull or from onResume;
                // exceptions from the call are ignored.
                listView.onRefreshComplete();
            }catch(Exception e)
            {}

            // The dialog is dismissed on every outcome, including failures, so it does not stay on
            // screen after an error.
            loadingDialog.dismiss();
        }

    }
}
