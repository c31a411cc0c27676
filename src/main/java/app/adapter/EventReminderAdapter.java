/*
 * Binds event reminder models to list rows and plays a reminder's voice message through
 * NoticeVoiceService. A tap on a voice row stores its index in selectedPosition and starts
 * VoicePrepareTask. That task checks the per-device voice directory for a matching .amr file and
 * records the choice in identityText and playType. Its onPostExecute then starts VoicePlayTask,
 * which restarts the service with either the local path or the reminder's VoiceUrl and marks the
 * tapped row as playing. The redraw that follows gives that row a looping animation, and
 * stopPlayback clears the mark again.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privovik.Model.EventReminderListModel;
import com.privovik.aiday.R;
import com.privovik.service.NoticeVoiceService;

import app.util.AppUtils;
import app.util.Logger;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

public class EventReminderAdapter extends BaseAdapter {

	public Context context = null;
	public List<EventReminderListModel> reminders = null;
	public SharedPreferences prefs = null;
	/**
	 * Replaced on each voice tap, after the previous instance is cancelled, because an AsyncTask
	 * instance can be executed only once.
	 */
	public VoicePrepareTask prepareTask;
	public ProgressDialog progressDialog = null;
	/**
	 * Index of the last tapped voice row. VoicePrepareTask reads it in doInBackground,
	 * stopPlayback reads it when called, and VoicePlayTask receives it as its first parameter.
	 */
	public int selectedPosition = 0;
	public String identity="";
	/**
	 * Play mode chosen by VoicePrepareTask: 4 for a local .amr file, 3 for the reminder's
	 * VoiceUrl, and -1 until the first preparation has run.
	 */
	public Integer playType=-1;
	/**
	 * Identity sent to the service as IdentityID; VoicePlayTask also uses it to build the local
	 * file path.
	 */
	public String identityText="";
	/**
	 * Background drawable of the row last bound as playing; binding a non-playing voice row, or
	 * calling stopPlayback, stops it.
	 */
	public AnimationDrawable  playingAnimation; 

	public EventReminderAdapter(Context _context,
			List<EventReminderListModel> _reminders) {
		this.context = _context;
		this.reminders = _reminders;
		// The same preference file supplies DeviceID, which names the directory that holds the
		// voice files.
		prefs = context.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		prepareTask = new VoicePrepareTask();
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(
				R.string.app_Loding));
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
	}

	@Override
	public int getCount() {
		return this.reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EventReminderViewHolder holder = null;
		// A new row is inflated and its four views are looked up once; a recycled row gets the
		// holder back from its tag.
		if (convertView == null) {
			holder = new EventReminderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.event_reminder_list_item_view, null);
			holder.voiceImage = (ImageView) convertView
					.findViewById(R.id.EventReminder_Image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.EventReminderName);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.EventReminderTime);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.EventReminderType);
			convertView.setTag(holder);
		} else {
			holder = (EventReminderViewHolder) convertView.getTag();
		}

		holder.nameView.setText(reminders.get(position).EContent);
		holder.timeView.setText(reminders.get(position).ETime);
		// EType 0 to 3 select the once, every-day, listed-weekdays and weekly labels; only type 2
		// builds its text from the EWeek flag string.
		if (reminders.get(position).EType == 0) {
			holder.typeView.setText(context.getResources().getString(
					R.string.OrderSet_1313_Once));
		} else if (reminders.get(position).EType == 1) {
			holder.typeView.setText(context.getResources().getString(
					R.string.OrderSet_1313_EveryDay));
		} else if (reminders.get(position).EType == 2) {
			holder.typeView.setText(this.describeWeekdays(reminders
					.get(position).EWeek));
		} else if (reminders.get(position).EType == 3) {
			holder.typeView.setText(context.getResources().getString(
					R.string.OrderSet_1313_Weekly));
		}

		// Only reminders with a voice message get a click listener and a play or idle icon; the
		// other rows show the no-voice icon.
		if (reminders.get(position).IsVoice) {
			holder.voiceImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					try {
						// Cancelling a task that has already finished has no effect, and any
						// exception is ignored, so the new task below still starts.
						prepareTask.cancel(true);
					} catch (Exception e)
					{
						
					}
					prepareTask = new VoicePrepareTask();
					// Argument 4 asks for a local file first and falls back to the URL when no
					// file is found.
					prepareTask.executeOnExecutor(
							Executors.newCachedThreadPool(), 4);
				}
			});

		// VoicePlayTask sets IsPlay for the tapped row and clears it for every other row before
		// the redraw that reaches this check.
		if(reminders.get(position).IsPlay)
		{
			holder.voiceImage.setBackgroundResource(R.drawable.listen_play_animation); 
			// The cast depends on listen_play_animation being an animation-list drawable.
			playingAnimation =(AnimationDrawable) holder.voiceImage.getBackground();  
			// The stop and start run in onPostExecute, so they happen on the main thread after
			// getView has returned.
			new PlayAnimationTask().execute();
		}
		else
		{
			try{
				// Stops the animation stored last; a null field or any other failure is ignored.
				playingAnimation.stop();
			}catch(Exception e)
			{
				
			}
			holder.voiceImage.setBackgroundResource(R.drawable.event_reminder3);
		}
				
		} else {
			// A recycled view may still hold a voice row's listener.
			holder.voiceImage.setOnClickListener(null);
			holder.voiceImage.setBackgroundResource(R.drawable.event_reminder_false);
		}
		return convertView;
	}
	
	
	/**
	 * The background step is empty; the task only schedules onPostExecute, which stops and then
	 * starts the stored animation on the main thread.
	 */
	public class PlayAnimationTask  extends AsyncTask<Integer, Integer, String> {

		@Override
		public String doInBackground(Integer... params) {
			
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			try {
				playingAnimation.stop();
				playingAnimation.start();
			} catch (Exception e)
			{
				 
			}
		}
		
	}
	
	/**
	 * Caches a row's views so findViewById runs once per inflated row.
	 */
	public static final class EventReminderViewHolder {
		public ImageView voiceImage;
		public TextView nameView;
		public TextView timeView;
		public TextView typeView;
	}

	/**
	 * Turns a weekday flag string into a comma-separated list of day names. A "1" at index i (0 to
	 * 6) adds day label i+1, and characters after index 6 are ignored. For example "0100100" gives
	 * the Week2 and Week5 labels joined by a comma, while an empty or all-"0" string gives "".
	 */
	public String describeWeekdays(String weekdays) {
		String returnString = "";
		for (int i = 0; i < weekdays.length(); i++) {
			switch (i) {
			case 0:
				if (weekdays.substring(i, i + 1).equals("1"))
					returnString += context.getResources().getString(
							R.string.OrderSet_1313_Week1);
				break;
			case 1:
				// An empty result means no day has been added yet, so this day goes in without a
				// leading comma.
				if (returnString.equals("")) {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString = context.getResources().getString(
								R.string.OrderSet_1313_Week2);
				} else {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString += ","
								+ context.getResources().getString(
										R.string.OrderSet_1313_Week2);
				}
				break;
			case 2:
				if (returnString.equals("")) {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString = context.getResources().getString(
								R.string.OrderSet_1313_Week3);
				} else {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString += ","
								+ context.getResources().getString(
										R.string.OrderSet_1313_Week3);
				}
				break;
			case 3:
				if (returnString.equals("")) {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString = context.getResources().getString(
								R.string.OrderSet_1313_Week4);
				} else {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString += ","
								+ context.getResources().getString(
										R.string.OrderSet_1313_Week4);
				}
				break;
			case 4:
				if (returnString.equals("")) {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString = context.getResources().getString(
								R.string.OrderSet_1313_Week5);
				} else {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString += ","
								+ context.getResources().getString(
										R.string.OrderSet_1313_Week5);
				}
				break;
			case 5:
				if (returnString.equals("")) {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString = context.getResources().getString(
								R.string.OrderSet_1313_Week6);
				} else {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString += ","
								+ context.getResources().getString(
										R.string.OrderSet_1313_Week6);
				}
				break;
			case 6:
				if (returnString.equals("")) {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString = context.getResources().getString(
								R.string.OrderSet_1313_Week7);
				} else {
					if (weekdays.substring(i, i + 1).equals("1"))
						returnString += ","
								+ context.getResources().getString(
										R.string.OrderSet_1313_Week7);
				}
				break;
			}

		}
		return returnString;
	}

	/**
	 * Chooses between the local file and the URL off the main thread, because the check lists a
	 * directory.
	 */
	public class VoicePrepareTask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		public Boolean doInBackground(Integer... params) {
			// play type 4 plays a local .amr file, 3 streams the reminder's VoiceUrl
			if(params[0]==4)
			{
				
				// Both lookups search for <IdentityID>.amr; when neither finds it, type 3 makes
				// the player use the reminder's VoiceUrl instead.
				identity=reminders.get(selectedPosition).IdentityID;
				
				if(hasLocalVoiceFile(identity))
				{
					identityText=identity;
					playType= 4;
				}
				else
				{
					if(hasLocalVoiceFile(""+reminders.get(selectedPosition).IdentityID))
					{
						identityText=""+reminders.get(selectedPosition).IdentityID;
						playType= 4;
					}
					else
					{
						identityText=""+reminders.get(selectedPosition).IdentityID;
						playType=3;
					}
				}
				
			}
			else
			{
				// Any other argument performs a single lookup by IdentityID with the same outcome
				// rules.
				identityText=""+reminders.get(selectedPosition).IdentityID;
				if(hasLocalVoiceFile(identityText))
				{
					playType= 4;
				}
				else
				{
					playType=3;
				}
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
				// Passes the chosen row and mode to VoicePlayTask as params[0] and params[1].
				new VoicePlayTask()
						.executeOnExecutor(Executors.newCachedThreadPool(),
						selectedPosition,playType);
		}
	}

	/**
	 * Looks for <name>.amr in the voice directory of the stored DeviceID (-1 when unset) and
	 * creates the directory first if it is missing. Returns false when no file matches or when
	 * listing throws, which includes a null listing, because the exception is caught.
	 */
	public final Boolean hasLocalVoiceFile(String name) {

		File path = new File(AppUtils.getVoiceDirectory(prefs.getInt("DeviceID", -1) + ""));

		// 判断多媒体存放路径是否存在
		try {
			if (!path.exists()) {
				path.mkdir();
			}
		} catch (Exception e) {

		}
		try {
			File[] files = path.listFiles();

			for (File file : files) {
				if (file.getName().equals(name + ".amr")) {
					Logger.logDebug("FileName", file.getName());
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;

	}

	/**
	 * Restarts NoticeVoiceService with the selected message and then updates the rows' playing
	 * flags; params[0] is the row index and params[1] the play type.
	 */
	public class VoicePlayTask extends AsyncTask<Integer, Integer, String> {
		@Override
		public String doInBackground(Integer... params) {
			Intent i = new Intent(context, NoticeVoiceService.class);
			try {
				 // The service is stopped first, so any message still playing ends before the new
				 // intent starts the service again.
				 context.stopService(i);
			} catch (Exception e) {
				
			}
			i.putExtra("IdentityID", identityText);
			// Type 4 sends a local path built from DeviceID and identityText, and type 3 sends the
			// row's VoiceUrl; any other value adds no URL extra.
			if(params[1]==4)
			{
				i.putExtra("VoiceType", "LocalFile");
				i.putExtra("URL",new AppUtils().getVoiceFilePath(prefs.getInt("DeviceID", -1) + "",   identityText));
			}
			else if(params[1]==3)
			{
				i.putExtra("VoiceType", "URL");
				i.putExtra("URL", reminders.get(params[0]).VoiceUrl);
			}
			
			context.startService(i);

			// Sets the playing flag on the row at params[0] and clears every other row's flag;
			// with three rows and index 1 the flags become false, true, false.
			for (int m = 0; m < reminders.size(); m++)  {
				if(m==params[0])
				{
					reminders.get(m).IsPlay=true;
				}
				else
				{
					reminders.get(m).IsPlay=false;
				}
				   
			}
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			// The redraw runs on the main thread and starts the animation for the row now marked
			// as playing.
			EventReminderAdapter.this.notifyDataSetChanged();
		}

	}
	
	/**
	 * Stops the row animation, clears the selected row's playing flag and redraws, ignoring any
	 * exception.
	 */
	public void stopPlayback()
	{
		try {
			
			playingAnimation.stop();
		reminders.get(selectedPosition).IsPlay = false;
		EventReminderAdapter.this.notifyDataSetChanged();
		
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Replaces the backing list and redraws; selectedPosition keeps its old value.
	 */
	public void setReminders(List<EventReminderListModel> reminders) {
		this.reminders = reminders;
		notifyDataSetChanged();
	}

}
