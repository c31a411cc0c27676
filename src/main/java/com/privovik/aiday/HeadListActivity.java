/*
 * Shows a fixed list of six family roles and returns the picked role to the caller as the
 * activity's result code. initData builds the six SubGroupModel rows, each with Icon set to its
 * index as a string ("0" to "5") and GroupName taken from a string resource, and binds them to the
 * pull-to-refresh list through RoleListAdapter. Tapping a row finishes with a code from 0 to 5 in
 * list order. The title back button, system back and swipe-back all finish with -1.
 */
package com.privovik.aiday;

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

import core.app.adapter.RoleListAdapter;
import core.app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SubGroupModel;
import com.privovik.Util.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************************
 * Function: 角色列表		  												*
 ****************************************************************************************/

public class HeadListActivity extends SwipeBackActivity{

	//標題欄
	public ImageView mainTitleLeftBtn;
	public TextView mainTitleTextview;
	
	public GroupModel groupModel;
	public PullToRefreshListView xmfRefreshList;
	public List<SubGroupModel> datas;
	public Context mContext;
	public RoleListAdapter adapter;
	public Dialog mDialog;
	public SharedPreferences preferences;

    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        setContentView(R.layout.head_list_layout);//主要視圖佈局
        super.onCreate(savedInstanceState);
        // initData must run before initTitleBar because it assigns mContext, which initTitleBar
        // reads for the title string; in the other order that read would hit null.
        initData();
        initTitleBar();
        // Leaving without a pick (system back or swipe-back) returns -1, like the title back button.
        setResult(-1, new Intent());
        
    }

    /**
     * 初始化標題欄
     */
    public final void initTitleBar(){
    	
    	//返回按鈕
    	mainTitleLeftBtn = (ImageView)findViewById(R.id.main_title_button_left);
    	mainTitleLeftBtn.setImageResource(R.drawable.app_back);
    	mainTitleLeftBtn.setVisibility(View.VISIBLE);
    	mainTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// -1 never matches a role code, since those run from 0 to 5.
				setResult(-1, intent);
				finish();
			}
		});
    
    	//標題
    	mainTitleTextview = (TextView)findViewById(R.id.main_title_textview_left);
		mainTitleTextview.setVisibility(View.VISIBLE);
		mainTitleTextview.setText(mContext.getResources().getString(R.string.Role_Title));
    	
    }

    
    /**
     * 初始數據
     */
    public final void initData() {
	        mContext = this;
	        preferences = getSharedPreferences("globalvariable",
					Context.MODE_PRIVATE);
	        //扭轉圓
	        AppUtils utils = new AppUtils();
	        mDialog = utils.createLoadingDialog(mContext, mContext.getResources().getString(R.string.app_Loding));
	        mDialog.setCancelable(true);
	        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		
	    	groupModel = new GroupModel();
	    	// When nothing is stored, the token falls back to an empty string and the user id to
	    	// -1.
	    	groupModel.Token = preferences.getString("Access_Token", "");
	    	groupModel.UserId = preferences.getInt("UserID", -1);
	    	
	        datas = new ArrayList<SubGroupModel>();
	        xmfRefreshList = (PullToRefreshListView)findViewById(R.id.xmf_role_refresh_list);
	        xmfRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						Intent intent = new Intent();
						// Click positions include the header row that the pull-to-refresh list
						// places ahead of the items, so subtracting one gives the index in datas:
						// the first row (father) returns 0 and the last row (sister) returns 5.
						setResult(position - 1, intent);
						finish();
					}
				});
	        
	        // The loop index also serves as the role code: row k gets Icon "k" and, once the
	        // header offset is removed, result code k. The case order below therefore decides
	        // which role each returned code means.
	        for(int k = 0;k<6;k++){
	        	
		 		SubGroupModel subGroup = new SubGroupModel();
		 		
		 		subGroup.Icon = ""+k;
		 		
		 		switch(k){
		 			
			    	case 0://爸爸
			    		
			    		subGroup.GroupName = getResources().getString(R.string.Role_Father);
			    		break;
			    		
			    	case 1://媽媽
			    		
			    		subGroup.GroupName = getResources().getString(R.string.Role_Mom);
			    		
			    		break;
			    	
			    	case 2://爺爺
			    		
			    		subGroup.GroupName = getResources().getString(R.string.Role_Grandfather);
			    		
			    		break;
			    		
			    	case 3://奶奶
			    		
			    		subGroup.GroupName = getResources().getString(R.string.Role_Grandmother);
			    		
			    		break;
			    		
			    	case 4://兄弟
			    		
			    		subGroup.GroupName = getResources().getString(R.string.Role_brother);
			    		
			    		break;
			    		
			    	case 5://姐妹
			    		
			    		subGroup.GroupName = getResources().getString(R.string.Role_sister);
			    		
			    		break;
			    		
		 		}

	        	datas.add(subGroup);
	        }
	        
	    	// The adapter receives the same datas list, so rows appear in the order built above.
	    	adapter = new RoleListAdapter(mContext, datas);
			xmfRefreshList.setAdapter(adapter);
    }

}
