/*
 * Lists incoming requests, with each row showing the requester's avatar, a quoted name line and
 * info text, plus either Agree/Refuse buttons or a result label depending on Status. Tapping a
 * button stores the row in selectedPosition and the choice in pendingAction, then showActionPopup
 * opens a confirm popup for that row. Confirming sets Status and TypeId, stamps the stored
 * Access_Token, and posts the model through ProcessShareApi on a SubmitTask under a cancellable
 * progress dialog. onPostExecute reads the shared fields again to pick its toast, resets the model
 * to 0 unless the default status code came back, and redraws the list.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.ProcessShareApi;
import app.util.Logger;
import app.util.AppConstants;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.RequestListModel;
import com.privovik.aiday.R;
import com.privovik.custom.CircularImage;

import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class RequestListAdapter extends BaseAdapter
{
	private Context context;
	private List<RequestListModel> requests = null;
	private SharedPreferences prefs;
	private PopupWindow popupWindow;
	private FinalBitmap imageLoader;
	private ProgressDialog progressDialog;
	private ProcessShareApi requestService;
	/**
	 * Replaced by a fresh task on every confirm; the dialog's cancel listener reads this field
	 * when it fires, so it cancels the task that is current then.
	 */
	private SubmitTask submitTask;
	private PullToRefreshListView listView;
	
	/**
	 * Index of the row whose button was tapped last; showActionPopup, the confirm handler and
	 * onPostExecute all read it, so it must be set before the popup opens, since -1 would index
	 * outside the list.
	 */
	private int selectedPosition = -1;
	/**
	 * "Agree" or "Refuse" once a button is tapped; only onPostExecute reads it, to choose the
	 * success toast.
	 */
	private String pendingAction = "";
	
	public RequestListAdapter(Context context, List<RequestListModel> requests,PullToRefreshListView listView)
	{
		this.listView = listView;
		this.context = context;
		this.requests = requests;
		// Created up front so the cancel listener has a task to call even before any confirm.
		this.submitTask = new SubmitTask();
		this.requestService = new ProcessShareApi();
		
		this.prefs = this.context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		this.imageLoader = FinalBitmap.create(this.context);
		
		this.imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
		this.imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		
		//ProgressDialog
		this.progressDialog = new ProgressDialog(context); 
    	this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	this.progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
    	this.progressDialog.setCancelable(true);
    	this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
    	{
			@Override
			public void onCancel(DialogInterface arg0) 
			{
				submitTask.cancel(true);
			}
    	});
	}
	
	@Override
	public int getCount() 
	{
		return  requests.size(); 
	}
	
	@Override
	public Object getItem(int position) 
	{
		return requests.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		RequestViewHolder holder = null; 
		if(convertView == null)
		{
			holder = new RequestViewHolder(); 
			convertView = LayoutInflater.from(context).inflate(R.layout.request_list_item_view, null); 

			holder.headImage = (CircularImage) convertView.findViewById(R.id.Head_ImageView);
			holder.refuseText = (TextView) convertView.findViewById(R.id.Refuse_TextView);
			holder.agreeText = (TextView) convertView.findViewById(R.id.Agree_TextView);
			holder.processedText = (TextView) convertView.findViewById(R.id.ListProcessed_TextView);
			holder.nameText = (TextView) convertView.findViewById(R.id.ListRequestName_TextView);
			holder.infoText = (TextView) convertView.findViewById(R.id.ListInfo_TextView);
			
			convertView.setTag(holder); 
		}
		else
		{
			holder = (RequestViewHolder) convertView.getTag(); 
		}
		
		// Listeners are reattached on every bind so a recycled row acts on its current position,
		// captured through the final parameter.
		imageLoader.display(holder.headImage, this.requests.get(position).Avatar);
		// With UserName A and Nickname B this gives "A", then the concern text, then "B", each
		// name wrapped in double quotes.
		holder.nameText.setText("\"" + this.requests.get(position).UserName + "\""+context.getResources().getString(R.string.Messages_RequestConcern)+"\"" + this.requests.get(position).Nickname + "\"");
		holder.infoText.setText(this.requests.get(position).Info);
		holder.refuseText.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				selectedPosition = position;
				pendingAction = "Refuse";
				showActionPopup("Refuse");
			}
		});
		holder.agreeText.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				selectedPosition = position;
				pendingAction = "Agree";
				showActionPopup("Agree");
			}
		});

		// Status 0 shows both buttons; 1, 2 and 3 hide them and show the agreed, rejected or
		// processing label; any other value leaves the visibility the recycled view already had.
		if(this.requests.get(position).Status == 0)
		{
			holder.refuseText.setVisibility(TextView.VISIBLE);
			holder.agreeText.setVisibility(TextView.VISIBLE);
			holder.processedText.setVisibility(TextView.GONE);
		}
		else if(this.requests.get(position).Status == 1)
		{
			holder.refuseText.setVisibility(TextView.GONE);
			holder.agreeText.setVisibility(TextView.GONE);
			holder.processedText.setVisibility(TextView.VISIBLE);
			holder.processedText.setText(R.string.Messages_Agreed);
		}
		else if(this.requests.get(position).Status == 2)
		{
			holder.refuseText.setVisibility(TextView.GONE);
			holder.agreeText.setVisibility(TextView.GONE);
			holder.processedText.setVisibility(TextView.VISIBLE);
			holder.processedText.setText(R.string.Messages_Rejected);
		}
		else if(this.requests.get(position).Status == 3)
		{
			holder.refuseText.setVisibility(TextView.GONE);
			holder.agreeText.setVisibility(TextView.GONE);
			holder.processedText.setVisibility(TextView.VISIBLE);
			holder.processedText.setText(R.string.Messages_Processing);
		}
		return convertView; 
	}
	
	public final static class RequestViewHolder 
	{
		CircularImage headImage;
		TextView refuseText;
		TextView agreeText;
		TextView processedText;
		TextView nameText;
		TextView infoText;
	}
	
	/**
	 * Builds a new popup on each call from the row at selectedPosition; action sets the confirm
	 * label and decides which status the confirm tap sends.
	 */
	public void showActionPopup(String action)
	{
		LayoutInflater mLayoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
     	View  view= mLayoutInflater.inflate(R.layout.dialog_popuwindow_view, null,true);

     	RelativeLayout systemMessageRelativeLayout =(RelativeLayout)view.findViewById(R.id.SystemMessage_RelativeLayout);
    	systemMessageRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
    	 
    	CircularImage headImageView = (CircularImage) view.findViewById(R.id.Head_ImageView);
    	TextView requestNameText = (TextView) view.findViewById(R.id.RequestName_TextView);
    	TextView infoTextView = (TextView) view.findViewById(R.id.Info_TextView);
    	
    	imageLoader.display(headImageView, this.requests.get(selectedPosition).Avatar);
    	requestNameText.setText("\"" + this.requests.get(selectedPosition).UserName + "\""+context.getResources().getString(R.string.Messages_RequestConcern)+"\"" + this.requests.get(selectedPosition).Nickname + "\"");
    	infoTextView.setText(this.requests.get(selectedPosition).Info );
    	
		ImageView closeImageView = (ImageView) view.findViewById(R.id.Close_ImageView);
		
		closeImageView.setOnClickListener(new View.OnClickListener() 
		{     
     		@Override    
     		public void onClick(View v)  
     		{	    
     			// Close and cancel only dismiss the popup; the model and any request are left
     			// untouched.
     			popupWindow.dismiss();
     		} 
    	});
		TextView cancelText = (TextView) view.findViewById(R.id.Cancel_TextView);
		cancelText.setText(R.string.app_Cancel);
		cancelText.setOnClickListener(new View.OnClickListener() 
		{     
     		@Override    
     		public void onClick(View v)  
     		{	    
     			popupWindow.dismiss();
     		} 
    	});	
		TextView confirmText = (TextView) view.findViewById(R.id.Confirm_TextView);
		// Any other action string keeps the layout's own confirm text, and the confirm tap then
		// does nothing.
		if(action.equals("Refuse"))
		{
			confirmText.setText(R.string.Messages_Refuse);
		}
		else  if(action.equals("Agree"))
		{

			confirmText.setText(R.string.Messages_Agree);
		}
		confirmText.setOnClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v)  
			{
     	    	if(action.equals("Agree"))
     	    	{
     	    		// The model is changed before the request is sent; onPostExecute sets Status
     	    		// and TypeId back to 0 when the call does not succeed.
     	    		requests.get(selectedPosition).Status = 1;
     	    		requests.get(selectedPosition).TypeId = 1;
     	    		requests.get(selectedPosition).Token = prefs.getString("Access_Token", "");
     	    		Logger.logDebug("testuser", "同意授权："+requests.get(selectedPosition));
     	    		
     	    		submitTask = new SubmitTask();
     	    		// Each confirm runs on a newly created cached thread pool, so it does not wait
     	    		// behind other tasks on AsyncTask's default serial executor.
     	    		submitTask.executeOnExecutor(Executors.newCachedThreadPool(),requests.get(selectedPosition));

     	    		// The popup stays open under the dialog and is dismissed only when the server
     	    		// reports success.
     	    		progressDialog.show();
     	    	}
     	    	else if(action.equals("Refuse"))
     	    	{
     	    		requests.get(selectedPosition).Status = 2;
     	    		requests.get(selectedPosition).TypeId = 2;
     	    		requests.get(selectedPosition).Token = prefs.getString("Access_Token", "");

     	    		submitTask = new SubmitTask();
     	    		submitTask.executeOnExecutor(Executors.newCachedThreadPool(),requests.get(selectedPosition));
     	    		
     	    		progressDialog.show();
     	    	}
     	    }
     	});
     	
		// Focusable and closed by outside touches; a background drawable is needed for outside
		// touches to dismiss a PopupWindow on older platforms.
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// 设置popWindow的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);//这个控制PopupWindow内部控件的点击事件
		popupWindow.setOutsideTouchable(true);
	  
		// The second call replaces the mode set by the first.
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);   //设置软件盘弹出模式
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// listView supplies the window to attach to; CENTER with zero offsets places the popup in
		// the middle of that window.
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
		if(Build.VERSION.SDK_INT != 24)
		{
			popupWindow.update();
		}
	}
	
	/**
	 * Sends the post off the main thread and handles the outcome back on it; the outcome is read
	 * through the shared requestService, selectedPosition and pendingAction fields.
	 */
	private class SubmitTask extends AsyncTask<RequestListModel, String, String>
	{
		@Override
		protected String doInBackground(RequestListModel... modelArgs) 
		{
			// A new service object per run, stored in the field so onPostExecute calls
			// parseResultCode on the response of this same request.
			requestService = new ProcessShareApi();
			return requestService.postProcess(modelArgs[0]);
		}
		
		@Override
		protected void onPostExecute(String result) 
		{ 
			// result must not be null here, since equals is called on it.
			if(!result.equals("NetworkError"))
			{
				// On success the new status stays on the model, a toast names the user, and the
				// popup closes.
				if(requestService.parseResultCode() == AppConstants.statusCodeDefault)
    			{
					if(pendingAction.equals("Agree"))
    				{
    					Toast.makeText(context, context.getResources().getString(R.string.Messages_Agreed) + "\"" 
    							+ requests.get(selectedPosition).UserName + "\"" + context.getResources().getString(R.string.Messages_Tips), Toast.LENGTH_SHORT).show();
    				}
    				else if(pendingAction.equals("Refuse"))
    				{
    					Toast.makeText(context, context.getResources().getString(R.string.Messages_Rejected) + "\""
    							+ requests.get(selectedPosition).UserName + "\"" + context.getResources().getString(R.string.Messages_Tips), Toast.LENGTH_SHORT).show();
    				}
					popupWindow.dismiss();
    			}
				else if(requestService.parseResultCode() == 5001)
				{
					requests.get(selectedPosition).Status = 0;
					requests.get(selectedPosition).TypeId = 0;

					Toast.makeText(context, context.getResources().getString(R.string.Messages_Processed), Toast.LENGTH_SHORT).show();      

				}
				else
				{
					requests.get(selectedPosition).Status = 0;
					requests.get(selectedPosition).TypeId = 0;
					
					Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();      
				}
			}
			else
			{
				// A network error also puts the row back to pending, so its buttons show again.
				requests.get(selectedPosition).Status = 0;
				requests.get(selectedPosition).TypeId = 0;
				
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show(); 
			}
			// Runs after every outcome so the row shows either its new label or the buttons again,
			// and the progress dialog closes last.
			notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}          
}
