/*
 * Lists phone book entries, and the saved "CmdCode" preference decides each row's look: "2202"
 * shows a head image, "0142" shows an SOS checkbox in place of the arrow, and "2403" shows a
 * relation label instead of the name. In "0142" mode, a checkbox change records the row's old
 * sosMark and position and updates the mark. It then joins every entry into one comma-separated
 * string and sends that as the command's Params through SendTask on a worker thread. When the send
 * does not succeed, SendTask calls applySosMark to put the old mark back and refreshes the list,
 * which redraws the checkbox.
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

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.IconResolver;

import com.privovik.Model.PhoneBookListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;

import java.util.List;
import java.util.concurrent.Executors;

public class PhoneBookAdapter extends BaseAdapter {
	
	//声明上下文对象
		public Context context;
		//定义存储PhoneBook对象的集合
		public List<PhoneBookListModel> phoneBooks=null;
		/**
		 * Row of the last checkbox change, read by applySosMark after the request finishes.
		 */
		public int position=0;
		public Boolean listenerEnabled=false;
		//声明共享参数对象
		public SharedPreferences preferences;
		/**
		 * Shared by every SendTask: DeviceId, DeviceModel and Token are filled once in the
		 * constructor, and CmdCode and Params on each send.
		 */
		public SendCommandModel command;
		/**
		 * The row's sosMark from before the last change; applySosMark writes it back when a send
		 * does not succeed.
		 */
		public String pendingSosMark = "";
	    public SendCommandClient requestClient;
	    public SendTask sendTask;
	    public ProgressDialog progressDialog;

	//声明构造方法
		public PhoneBookAdapter(Context context,List<PhoneBookListModel> data){
			this.context=context;
			this.phoneBooks=data;
			preferences=context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
			sendTask = new SendTask();
			requestClient=new SendCommandClient();
			command=new SendCommandModel();
			command.DeviceId=preferences.getInt("DeviceID",-1);
			command.DeviceModel=preferences.getString("TypeValue","");
			command.Token=preferences.getString("Access_Token","");

			progressDialog = new ProgressDialog(context);//传入上下文参数，此处应该传入Activity的context
			//设置进度条风格
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			//设置ProgressDialog的显示信息
			progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
			//设置点击屏幕以外不会消失该对话框
			progressDialog.setCancelable(false);

			// With cancelable set to false, back presses and outside taps don't cancel the dialog,
			// so it stays until onPostExecute dismisses it; this listener runs only if cancel is
			// called on the dialog.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					sendTask.cancel(true);
				}
			});
		}
		
		@Override
		public int getCount() {
			
			return phoneBooks.size();
		}

		@Override
		public Object getItem(int position) {
			
			return phoneBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public static final class ViewHolder {
			public ImageView head,arrow;
			public TextView name,number;
			public CheckBox checkBox;
		 }
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
		         holder = new ViewHolder();
		         convertView = LayoutInflater.from(context).inflate(R.layout.phone_book_list_item_view, null);
		         holder.head=(ImageView) convertView.findViewById(R.id.Head_ImageView);
		         holder.arrow=(ImageView) convertView.findViewById(R.id.RightArrow_ImageView);
		         holder.name = (TextView) convertView.findViewById(R.id.Name_TextView);
		         holder.number = (TextView) convertView.findViewById(R.id.Number_TextView);
			     holder.checkBox = (CheckBox) convertView.findViewById(R.id.Switch_CheckBox);
		         convertView.setTag(holder);
		    } else {
			    holder = (ViewHolder) convertView.getTag();
		    }
		    
		    //根据命令类型显示或隐藏头像控件
		    if(preferences.getString("CmdCode","").equals("2202")){
		    	holder.head.setVisibility(ImageView.VISIBLE);
		    	// A new IconResolver maps the entry's HeadImage value to a drawable id.
		    	holder.head.setImageResource(new IconResolver().headImage(phoneBooks.get(position).HeadImage));
		    }else {
		    	holder.head.setVisibility(ImageView.GONE);
			}
		    //根据命令类型显示或隐藏CheckBox控件
			if(preferences.getString("CmdCode","").equals("0142")){
				holder.checkBox.setVisibility(CheckBox.VISIBLE);
				holder.arrow.setVisibility(ImageView.INVISIBLE);
				// setChecked is wrapped with the flag off so the listener attached to this
				// recycled checkbox ignores the change made here.
				if(phoneBooks.get(position).sosMark.equals("1")){
	                 listenerEnabled=false;
	                 holder.checkBox.setChecked(true);
	                 listenerEnabled=true;
				}else {
	                 listenerEnabled=false;
	                 holder.checkBox.setChecked(false);
	                 listenerEnabled=true;
				}
				 //监听checkbox状态改变事件
			     holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
		         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		        	 // pendingSosMark and position are saved before any change so a failed send
		        	 // can restore this row.
		        	 if(listenerEnabled){
		        		 pendingSosMark = phoneBooks.get(position).sosMark;
			        	 //保存点击的位置
			        	 PhoneBookAdapter.this.position=position;
			        	 // num ends as the count of rows whose sosMark is "1", taken before this
			        	 // row changes.
			        	 int num=0;
			        	 String data="";
			        	 //统计sos数量
			        	 for (int i = 0; i < phoneBooks.size(); i++) {
							if(phoneBooks.get(i).sosMark.equals("1")){
								num++;
							}
						}
			        	 //保存以修改的操作位
			        	 if(isChecked){
			        		 // At most three SOS contacts: with three already marked, checking a
			        		 // fourth is refused and nothing is sent, and the refresh redraws the
			        		 // box unchecked because its mark was never changed.
			        		 if(num>=3){
			        			 notifyDataSetChanged();
			        			 Toast.makeText(context,context.getResources().getString(R.string.OrderSet_0142_SOSlimit), Toast.LENGTH_SHORT).show();
			        		   }else{
			        		 //保存以修改的操作位
			        		 phoneBooks.get(position).sosMark="1";
			        		 // Builds Name,relationship,sosMark,Number for every row, comma-joined
			        		 // with no separator before the first; rows (A,1,1,111) and
			        		 // (B,2,0,222) give "A,1,1,111,B,2,0,222".
			        		 for (int i = 0; i < phoneBooks.size(); i++) {
									if(i==0){
										data+= phoneBooks.get(i).Name+","+phoneBooks.get(i).relationship
												+","+phoneBooks.get(i).sosMark+","+phoneBooks.get(i).Number;
									}else{
										data+=","+ phoneBooks.get(i).Name+","+phoneBooks.get(i).relationship
												+","+phoneBooks.get(i).sosMark+","+phoneBooks.get(i).Number;
									}
			        		  }
			        		 sendTask = new SendTask();
			        		 // The command code and the joined list become params[0] and params[1]
			        		 // of the task; a new cached pool lets it start at once.
			        		 sendTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""),data);
	 	                     //显示提示等待框
	 	                     progressDialog.show();
			        	   }
			         }else{
			        	 //保存以修改的操作位
			        	 phoneBooks.get(position).sosMark="0";
			        	// Unchecking has no limit to test, so the same list is rebuilt with this
			        	// row now "0" and sent.
			        	for (int i = 0; i < phoneBooks.size(); i++) {
			        		if(i==0){
			        			data+= phoneBooks.get(i).Name+","+phoneBooks.get(i).relationship
										+","+phoneBooks.get(i).sosMark+","+phoneBooks.get(i).Number;
							}else{
			        			data+=","+ phoneBooks.get(i).Name+","+phoneBooks.get(i).relationship
			        					+","+phoneBooks.get(i).sosMark+","+phoneBooks.get(i).Number ;
							}
						}
			        	sendTask = new SendTask();
	        		    sendTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""),data);
	                    //显示提示等待框
	                    progressDialog.show();
			        }
	          }
	        }
	      });
			}else{
				holder.checkBox.setVisibility(CheckBox.INVISIBLE);
			}
		    if(preferences.getString("CmdCode","").equals("2403")){
		    	try {
		    		// relationship must parse as an integer; a non-number or any other exception
		    		// from the lookup leaves the name blank.
		    		holder.name.setText(new IconResolver().relationLabel(Integer.valueOf(phoneBooks.get(position).relationship)));
				} catch (Exception e) {
					holder.name.setText("");
				}
		    }else {
		    	holder.name.setText(phoneBooks.get(position).Name);
		    }
			holder.number.setText(phoneBooks.get(position).Number);
			return convertView;
		}

		/**
		 * Writes the saved mark back to the last changed row; SendTask calls it on every outcome
		 * except statusCodeDefault, and the notifyDataSetChanged that follows redraws the checkbox
		 * from it.
		 */
		public void applySosMark() {
			phoneBooks.get(position).sosMark = pendingSosMark;
		}
	    
		/**
		 * 发送请求
		 */
	    public class SendTask extends AsyncTask<String, Integer, String>{

			@Override
			public String doInBackground(String... params) {
				command.CmdCode=params[0];
				command.Params=params[1];
				// A fresh client per send; onPostExecute reads the status from this field, which
				// holds the newest client.
				requestClient=new SendCommandClient();
				return requestClient.fetchSendCommand(command);
			}

			@Override
			public void onPostExecute(String result) {
				if(!result.equals("NetworkError")){
					int status=requestClient.parseStatusCode();
					// Only statusCodeDefault keeps the new mark; statusCode1800, statusCode1801
					// and statusCode1802 each get their own message, and those and every other
					// code restore the old mark.
					if(status==AppConstants.statusCodeDefault){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					}else if(status==AppConstants.statusCode1800) {
						applySosMark();
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					}else if(status==AppConstants.statusCode1801) {
						applySosMark();
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					}else if(status==AppConstants.statusCode1802) {
						applySosMark();
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
					}else{
						applySosMark();
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
					}
				}else{
					// A network error also restores the old mark.
					applySosMark();
					Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				}
				//刷新适配器
				notifyDataSetChanged();
				//关闭等待框
				progressDialog.dismiss();
			}
	    }
}
