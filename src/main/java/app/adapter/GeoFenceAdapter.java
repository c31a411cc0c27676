/*
 * Shows a list of geofences, each row with an alarm-type icon, name, optional time window, radius,
 * address, type number and an on/off checkbox. Flipping a checkbox sets the row's InUse flag at
 * once, stores the row in the shared position field, and starts a ToggleTask. The task copies that
 * position, sends the model through GeoFenceStatusApi on a worker thread, and then, back on the
 * main thread, reverts the flag if the request fails. The shared progress dialog is shown for each
 * request and dismissed when the task finishes, and cancelling the dialog cancels the latest task.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.GeoFenceStatusApi;

import com.privovik.Model.GeoFenceModel;
import com.privovik.aiday.R;

import java.util.List;
import java.util.concurrent.Executors;

public class GeoFenceAdapter extends BaseAdapter {
	
	//声明上下文对象
	public Context context;
	//定义存储GeoFence对象的集合
	public List<GeoFenceModel> geoFences=null;
	//定义一个Boolean值防止checkbox状态设置时触发相应操作
	public Boolean listenerEnabled=false;
	//定义存放checkbox状态改变时item位置的变量
	public int position=-1;
	//声明共享参数对象
	public SharedPreferences preferences;
	//声明请求类对象
	public GeoFenceStatusApi requestClient;
    //声明异步请求任务对象
    public ToggleTask toggleTask;
	//定义显示请求进度的对话框
	public ProgressDialog progressDialog;

	public GeoFenceAdapter(Context context,List<GeoFenceModel> data){
		this.context=context;
		this.geoFences=data;
		preferences=context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Created here so the dialog's cancel listener has a task to cancel before any row is
        // toggled; each change replaces it with a new task.
        toggleTask = new ToggleTask();
        requestClient=new GeoFenceStatusApi();
        progressDialog = new ProgressDialog(context);//传入上下文参数，此处应该传入Activity的context
        //设置进度条风格
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置ProgressDialog的显示信息
        progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
        //设置对话框可以取消
        progressDialog.setCancelable(true);
        //添加对话框的监听函数
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reads the field when the dialog is cancelled, so it cancels the task started by
                // the latest change.
                toggleTask.cancel(true);
            }
        });
	}
	


	@Override
	public int getCount() {
		return geoFences.size();
	}

	@Override
	public Object getItem(int position) {
		return geoFences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds a row's child views, found once when the row is inflated and kept in the row's tag so
	 * recycled rows skip the lookups.
	 */
	public static final class ViewHolder {
		public ImageView icon;
		public TextView name,time,radius,address,type;
		public CheckBox checkBox;
	 }

	//自定义异步请求任务
	public class ToggleTask extends AsyncTask<GeoFenceModel, String, String> {
		//本任务对应的item位置（创建任务时点击的位置）
		private final int position=GeoFenceAdapter.this.position;
		//本任务自己的请求对象
		private GeoFenceStatusApi client;
		/**
		 * Runs on a worker thread and returns whatever send gives back, which onPostExecute
		 * compares with "NetworkError" before parsing.
		 */
		@Override
		public String doInBackground(GeoFenceModel... params) {
			String Result = "";
			// A new client for each run is kept by this task so that onPostExecute parses the
			// response of this same request.
			client=new GeoFenceStatusApi();
			// The adapter's field is also pointed at the newest client.
			requestClient=client;
			Result = client.send(params[0]);
			return Result;
		}
		@Override
		public void onPostExecute(String result) {
			// Runs on the main thread. A result code of 0 keeps the flag the change already set;
			// any other code or a network error flips InUse back, and the refresh below redraws
			// the checkbox in its old state.
			if(!result.equals("NetworkError")){
				int resultCode=client.parseResultCode();
				if(resultCode==0) {
					// The row comes from this task's position field, which holds the row tapped
					// when the task was created.
					if(geoFences.get(position).InUse){
						// InUse already holds the new state, so true means the fence was just
						// switched on.
						Toast.makeText(context, geoFences.get(position).FenceName+context.getResources().getString(R.string.Geofence_Open), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, geoFences.get(position).FenceName+context.getResources().getString(R.string.Geofence_Close), Toast.LENGTH_SHORT).show();
					}
				}else {
					//reset checkbox
					geoFences.get(position).InUse=!geoFences.get(position).InUse;
					Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
				}
			}else {
				//reset checkbox
                geoFences.get(position).InUse=!geoFences.get(position).InUse;
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			//刷新界面数值
			notifyDataSetChanged();
			//关闭提示等待框
			progressDialog.dismiss();
		}
	}

    @Override
	public View getView(final int __position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched; a recycled row brings its holder in the tag.
		if (convertView == null) {
	         holder = new ViewHolder();
	         convertView = LayoutInflater.from(context).inflate(R.layout.geofence_list_item_view, null);
	         holder.icon=(ImageView) convertView.findViewById(R.id.GeoFenceMark);
	         holder.name = (TextView) convertView.findViewById(R.id.GeoFenceName);
			 holder.time = (TextView) convertView.findViewById(R.id.GeoFenceTime);
			 holder.radius = (TextView) convertView.findViewById(R.id.GeoFenceRadius);
			 holder.address=(TextView) convertView.findViewById(R.id.GeoFenceAddress);
			 holder.type= (TextView) convertView.findViewById(R.id.GeoFenceType);
			 holder.checkBox = (CheckBox) convertView.findViewById(R.id.Switch_CheckBox);
	         convertView.setTag(holder);
	    } else {
		    holder = (ViewHolder) convertView.getTag();
	    }

        // AlarmType 1 uses geofence_mark_in, 2 geofence_mark_out, 3 geofence_mark_in_out, and any
        // other value geofence_mark_default.
        switch (geoFences.get(__position).AlarmType){
            case 1:holder.icon.setImageResource(R.drawable.geofence_mark_in);break;
            case 2:holder.icon.setImageResource(R.drawable.geofence_mark_out);break;
            case 3:holder.icon.setImageResource(R.drawable.geofence_mark_in_out);break;
            default:holder.icon.setImageResource(R.drawable.geofence_mark_default);break;
        }
		//根据条件显示时段设置信息
		holder.time.setText("");
		// The field was cleared just above, so a recycled row shows no old window when "Period" is
		// false or the times can't be cut.
		try {
			if(preferences.getBoolean("Period",false)){
				// Shows the first five characters of each time, e.g. "08:30:00" becomes "08:30". A
				// null or shorter value throws and is swallowed, leaving the field empty.
				holder.time.setText(geoFences.get(__position).StartTime.substring(0,5)+"-"+geoFences.get(__position).EndTime.substring(0,5));
			}
		} catch (Exception e) {
		}
        holder.name.setText(geoFences.get(__position).FenceName);
		// Label, then the number, then the unit: a Radius of 200 reads as the radius label, "200",
		// then the meter string.
		holder.radius.setText(context.getResources().getString(R.string.Geofence_Radius)+geoFences.get(__position).Radius+context.getResources().getString(R.string.Geofence_Meter));
		holder.address.setText(geoFences.get(__position).Address);
        holder.type.setText(""+geoFences.get(__position).AlarmType);
		//初始为显示，根据配置文件设置是否显示checkbox
		if(preferences.getBoolean("IsNeedSwitch",true)){
			holder.checkBox.setVisibility(CheckBox.VISIBLE);
		}else{
			// INVISIBLE keeps the checkbox's space, so the row layout stays the same whether or
			// not switches are shown.
			holder.checkBox.setVisibility(CheckBox.INVISIBLE);
		}
	     //先注销监听器避免checkbox在初始化显示时触发事件
	     listenerEnabled=false;
	     //赋值checkbox初始状态
	     holder.checkBox.setChecked(geoFences.get(__position).InUse);
	     //再开启监听器
	     listenerEnabled=true;
	     //监听checkbox状态改变事件
	     holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
         // Runs on every check change; the flag is false only while getView sets the checked state
         // itself, so that setChecked call starts no request.
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
             //获取点击的位置
             position=__position;
	         if(listenerEnabled){
	        	 //保存已修改的操作位
	        	 geoFences.get(position).InUse=isChecked;
                 //设置请求参数
                 geoFences.get(position).Token=preferences.getString("Access_Token","");
                 // Token and DeviceId are read from the preferences at the time of the change;
                 // DeviceId is -1 when none is saved.
                 geoFences.get(position).DeviceId=preferences.getInt("DeviceID",-1);
                 toggleTask = new ToggleTask();
                 // Each change gets its own cached pool, so the request starts at once instead of
                 // waiting on AsyncTask's default serial executor; the task was built after
                 // position was set, so it targets this row.
                 toggleTask.executeOnExecutor(Executors.newCachedThreadPool(), geoFences.get(position));
                 //显示提示等待框
                 progressDialog.show();
	         }
         }
       });
		return convertView;
	}
}
