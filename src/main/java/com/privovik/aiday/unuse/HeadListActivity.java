/*
 * Offers a fixed list of six family roles, built locally with no network call, and returns the
 * chosen one to the caller through the result code. Picking a row sets the result to the role's
 * index, 0 to 5, and finishes. The back button and any other exit give -1. initData must run
 * before initTitleBar, because it assigns context, which the title bar uses to read its title
 * string.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.SubGroupAdapter;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SubGroupModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadListActivity extends SwipeBackActivity
{

	public Context context;
	public SharedPreferences prefs;

	public PullToRefreshListView listView;

	public SubGroupAdapter adapter;

	public List<SubGroupModel> subGroups;
	public GroupModel groupModel;

	public ImageView backButton;
	public TextView titleTextView;

	public Dialog loadingDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.unuser_head_list_layout);
		super.onCreate(savedInstanceState);
		// Leaving without a choice (back key or swipe) returns -1, the same as the back button.
		setResult(-1, new Intent());

		//初始化数据
		initData();
		initTitleBar();
	}

	/**
	 * 添加头部
	 */
	public final void initTitleBar()
	{
		backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// -1 matches the default result set in onCreate, so the caller sees the same code
				// however the screen is left without a choice.
				int flag = -1;
				Intent mIntent = new Intent();
				setResult(flag, mIntent);
				finish();
			}
		});
		titleTextView = (TextView) this.findViewById(R.id.main_title_textview_left);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(context.getResources().getString(R.string.Role_Title));

	}

	public final void initData()
	{
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;

		loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface arg0)
			{
			}

		});
		
		groupModel = new GroupModel();
		groupModel.Token = prefs.getString("Access_Token", "");
		groupModel.UserId = prefs.getInt("UserID", -1);
		subGroups = new ArrayList<>();
		listView = (PullToRefreshListView) findViewById(R.id.xmf_role_refresh_list);
		
		//条目的点击事件，把选择传出去
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id)
			{
				// The pull-to-refresh list puts a header at position 0, so the first role (father)
				// at position 1 returns 0 and the last (sister) returns 5. These codes overlap the
				// platform's RESULT_OK (-1) and RESULT_CANCELED (0), so a caller must read the
				// code as a role index, not compare it with those constants.
				int flag = position - 1;
				Intent mIntent = new Intent();
				setResult(flag, mIntent);
				finish();
			}
		});

		//add you data
		for (int i = 0; i < 6; i++)
		{
			SubGroupModel sgm = new SubGroupModel();
			// Icon holds the same index as a string, "0" to "5", matching the result code returned
			// for that row.
			sgm.Icon = "" + i;
			switch (i)
			{
				case 0:
					sgm.GroupName = getResources().getString(R.string.Role_Father);
					break;
				case 1:
					sgm.GroupName = getResources().getString(R.string.Role_Mom);
					break;
				case 2:
					sgm.GroupName = getResources().getString(R.string.Role_Grandfather);
					break;
				case 3:
					sgm.GroupName = getResources().getString(R.string.Role_Grandmother);
					break;
				case 4: 
					sgm.GroupName = getResources().getString(R.string.Role_brother);
					break;
				case 5:
					sgm.GroupName = getResources().getString(R.string.Role_sister);
					break;
			}
			subGroups.add(sgm);
		}

		// The adapter gets the six rows once and nothing reloads them, so the list is fixed for
		// the life of the screen.
		adapter = new SubGroupAdapter(context, subGroups);
		listView.setAdapter(adapter);
	}
}
