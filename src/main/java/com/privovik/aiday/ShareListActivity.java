/*
 * Lists a device's shares in a pull-to-refresh list, using the device id and token stored in the
 * "globalvariable" preferences. Every onResume and every pull-down starts a new ShareListTask on
 * its own cached thread pool. The task waits 300 ms, requests the list through DataClient, and on
 * the UI thread refills the one list that the adapter holds. The loading dialog appears only until
 * a load succeeds. Cancelling the dialog cancels the running task.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import c.b.a.a.e_2;
import app.common.adapter.ShareListAdapter;
import app.common.api.DataClient;
import app.common.util.AppUtils;
import app.common.util.ResultCode;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.ShareListModel;
import com.privovik.Model.ShareListRequestModel;
import com.privovik.Util.SwipeBackActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ShareListActivity extends SwipeBackActivity
{
	private ImageView backButton;						//返回按钮
	private TextView titleText;							//标题显示

	private PullToRefreshListView listView;				//列表组件
	/**
	 * The same list object is given to the adapter, so the task clears and refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<ShareListModel> shares;           //列表数据源
	private ShareListAdapter adapter;					//列表适配器
	private ShareListTask loadTask;          			//加载数据信息
	private DataClient dataClient;						//列表数据接口
	private Dialog loadingDialog;				   	    //加载时的等待框
	private Context context;						    //上下文
	private ShareListRequestModel requestModel;         //请求Model
	private SharedPreferences prefs;                    //存储读取相关信息
	/**
	 * Cleared only by a successful load, so after a failed first load the next resume shows the
	 * dialog again.
	 */
	private boolean firstLoad = true;                   //是否为第一次加载数据


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list_view);

		context = this;
		prefs = getSharedPreferences("globalvariable", 0);
		shares = new ArrayList<ShareListModel>();
		loadTask = new ShareListTask();
		dataClient = new DataClient();
		requestModel = new ShareListRequestModel();
		// Set once here; a missing device id is sent as -1 and a missing token as an empty string.
		requestModel.DeviceId = prefs.getInt("DeviceID", -1);
		requestModel.Token = prefs.getString("Access_Token", "");

		initViews();
	}

	@Override
	public void onResume()
	{
		//Task加载数据信息
		loadTask =new ShareListTask();
		loadTask.executeOnExecutor(Executors.newCachedThreadPool());

		if (firstLoad)
		{
			loadingDialog.show();
		}

		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	public void initViews()
	{
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialogInterface)
			{
				// cancel(true) interrupts the task's 300 ms wait. A cancelled AsyncTask does not
				// call onPostExecute, so the list is left unchanged.
				loadTask.cancel(true);
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setScrollingWhileRefreshingEnabled(!listView.v());
		listView.setMode(e_2.f.g);
		adapter = new ShareListAdapter(context, shares, listView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new e_2.j<ListView>()
		{
			@Override
			public void a(e_2<ListView> refreshView)
			{
				//update the label with the last update.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//Do work to refresh the list here.
				try
				{
					// Stops a load that is still pending before starting a new one; any exception
					// here is ignored.
					loadTask .cancel(true);
				}
				catch (Exception e)
				{
				}
				loadTask = new ShareListTask();
				//使用自定义的多线程（线程池）
				loadTask.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.GuardianList_Title));
	}

	/**
	 * 获取列表数据信息
	 */
	public class ShareListTask extends AsyncTask<Integer, String, String>
	{
		@Override
		public String doInBackground(Integer... params)
		{
			try
			{
				// cancel(true) interrupts this pause. The catch then ends the task without sending
				// the request.
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return "NetworkError";
			}
			// Kept in the activity field because onPostExecute reads the state and result from it.
			dataClient = new DataClient();

			String requestResult = dataClient.request(requestModel);

			return requestResult;
		}

		@Override
		public void onPostExecute(String result)
		{
			if (!result.equals("NetworkError"))
			{
				// Either success code replaces the list; any other state leaves the old items, but
				// the adapter is still notified.
				if (dataClient.getState() == ResultCode.SUCCESS || dataClient.getState() == ResultCode.LIST_SUCCESS)
				{
					firstLoad = false;
					// Clearing before adding avoids duplicate rows: three old items and two new
					// ones leave two.
					shares.clear();
					shares.addAll(dataClient.getResult().Items);
				}

				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}

			try
			{
				listView.z();
			}
			catch (Exception e)
			{
			}
			// Reached on both the success and the network-error path.
			loadingDialog.dismiss();
		}
	}
}
