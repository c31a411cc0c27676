/*
 * Shows voice messages as chat rows. The current user's own messages (SourceType "4" with the
 * stored UserID) go on the right and all others on the left, each with a bubble whose width grows
 * with the message length. Tapping a bubble records its position, sends a mark-read request if the
 * item is unread, and starts PlayPrepareTask, which picks a local file or the remote URL;
 * SendVoiceTask then restarts NoticeVoiceService with that source, flags the tapped item as
 * playing and refreshes the list. The next getView pass starts the play animation on the flagged
 * row and stops it elsewhere. In mode "2" each row shows a checkbox whose clicks toggle isCheck
 * and notify the SelectionListener.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.request.UpdateFileForReadClient;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.UpdateFileForReadModel;
import com.privovik.Model.VoiceModel;
import com.privovik.aiday.R;
import com.privovik.custom.CircularImage;
import com.privovik.service.NoticeVoiceService;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class VoiceListAdapter extends BaseAdapter {

	private Context context;
	private FinalBitmap imageLoader;
	private List<VoiceModel> voiceList = null;
	/**
	 * Preferences file "globalvariable", read for Access_Token, UserID and DeviceID.
	 */
	private SharedPreferences prefs;// 全局
	/**
	 * Drawable of the bubble most recently bound as playing; getView, stopPlaying and
	 * PlayAnimationTask all act on it.
	 */
	private AnimationDrawable animation;
	/**
	 * Must be set before a checkbox is clicked, because the click handler calls it with no null
	 * check.
	 */
	private SelectionListener listener;
	/**
	 * Only the latest prepare task is kept; each tap cancels it before creating a new one.
	 */
	private PlayPrepareTask playTask;
	/**
	 * Source id chosen by the last finished PlayPrepareTask and read by SendVoiceTask to build the
	 * service intent.
	 */
	private String identityId = "";
	/**
	 * Position of the last tapped bubble. PlayPrepareTask and MarkReadTask copy it when
	 * constructed, so it has to be set before they are created; stopPlaying clears IsPlay at this
	 * index.
	 */
	private int currentPosition = 0;
	private MarkReadTask markReadTask;
	private UpdateFileForReadClient fileReader;
	private String cacheKey = "";
	/**
	 * 4 means play a saved local file, 3 means stream from FileUrl; -1 until a prepare task
	 * finishes.
	 */
	private Integer playType = -1;
	private String mode="1";// 1正常模式 2编辑模式
	/**
	 * Only its Token is used, copied into each request model by MarkReadTask.
	 */
	private UpdateFileForReadModel readModel;

	public void setMode(String mode) {
		this.mode = mode;
	}

	/** 设置选中改变事件 */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops the current animation, clears the playing flag at currentPosition and redraws. The
	 * catch covers animation still being null when no row has played yet.
	 */
	public void stopPlaying() {
		try {
			animation.stop();
			voiceList.get(currentPosition).IsPlay = false;
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * The token is read once here, so a token changed later in preferences is not seen by
	 * mark-read requests.
	 */
	public VoiceListAdapter(Context context, List<VoiceModel> voiceList) {
		this.context = context;
		this.voiceList = voiceList;
		imageLoader = FinalBitmap.create(context);
		imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
		imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		prefs = context.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		// Starts with a task object so the first tap's cancel call has something to act on.
		playTask = new PlayPrepareTask();
		markReadTask = new MarkReadTask();
		fileReader = new UpdateFileForReadClient();
		readModel = new UpdateFileForReadModel();
		readModel.Token = prefs.getString("Access_Token", "");
	}

	@Override
	public int getCount() {
		return voiceList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return voiceList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.voicelist_item_view, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			holder.leftLinearLayout = (LinearLayout) convertView.findViewById(R.id.LeftLinearLayout);
			holder.leftCenter = (RelativeLayout) convertView.findViewById(R.id.LeftCenter_RelativeLayout);
			holder.leftHead = (CircularImage) convertView.findViewById(R.id.LeftHead_ImageView);
			TextView tvLeftType = (TextView) convertView.findViewById(R.id.LeftVoiceType);
			holder.leftVoiceImage = (ImageView) convertView.findViewById(R.id.LeftVioceImage);
			holder.leftVoiceLong = (TextView) convertView.findViewById(R.id.LeftVoiceLong);
			holder.leftUnread = (ImageView) convertView.findViewById(R.id.LeftVoice_Unreadred);
			holder.leftVoiceTime = (TextView) convertView.findViewById(R.id.LeftVoiceTime);
			holder.rightLinearLayout = (LinearLayout) convertView.findViewById(R.id.RightLinearLayout);
			holder.rightCenter = (RelativeLayout) convertView.findViewById(R.id.RightCenter_RelativeLayout);
			holder.rightHead = (CircularImage) convertView.findViewById(R.id.RightHead_ImageView);
			TextView tvRightType = (TextView) convertView.findViewById(R.id.RightVoiceType);
			holder.rightVoiceImage = (ImageView) convertView.findViewById(R.id.RightVioceImage);
			holder.rightVoiceLong = (TextView) convertView.findViewById(R.id.RightVoiceLong);
			holder.rightVoiceTime = (TextView) convertView.findViewById(R.id.RightVoiceTime);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Mode "2" shows the checkbox with the item's isCheck and mode "1" hides it; any other
		// value leaves a reused row's checkbox visibility as it was.
		if(mode.equals("2"))
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			try
			{
				holder.checkBox.setChecked(voiceList.get(position).isCheck);
			}
			catch (Exception e) {
			}
		}
		else if(mode.equals("1"))
			holder.checkBox.setVisibility(View.GONE);
		// Set again on every bind because a reused row may now stand for another position; it
		// toggles isCheck without redrawing and leaves the reaction to the listener.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceList.get(position).isCheck=!voiceList.get(position).isCheck;
				listener.onSelectionChanged();
			}
		});
		// Own messages are SourceType "4" with UserId equal to the stored UserID (-1 when none is
		// stored). INVISIBLE rather than GONE keeps the hidden side's space in the layout.
		if (voiceList.get(position).SourceType.equals("4")
				&& voiceList.get(position).UserId == prefs.getInt("UserID", -1)) {
			holder.leftLinearLayout.setVisibility(View.INVISIBLE);
			holder.rightLinearLayout.setVisibility(View.VISIBLE);
			// 载入头像
			imageLoader.display(holder.rightHead, voiceList.get(position).Avatar);
			// 根据时长设置语音的宽度
			int sWidth = Integer.valueOf(voiceList.get(position).Long) > 10 ? 10
					: (Integer.valueOf(voiceList.get(position).Long) < 2 ? 1
							: Integer.valueOf(voiceList.get(position).Long));
			// Long is clamped to 1..10, with values below 2 becoming 1, so steps runs from 3 to
			// 12; e.g. Long "0" or "1" gives 3, "7" gives 9 and "15" gives 12. Long must be an
			// integer string for Integer.valueOf.
			sizeBubbleAfterLayout(holder.rightCenter, holder.rightVoiceImage, sWidth + 2);
			// Own bubbles ask the prepare task for type 4, which looks for a local file under
			// IdentityID, then FileId, before falling back to the URL.
			holder.rightVoiceImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					currentPosition = position;
					// 判断有没有已读，如果没有就向服务器发出请求
					if (!voiceList.get(position).IsRead) {
						markReadTask=new MarkReadTask();
						markReadTask.executeOnExecutor(Executors.newCachedThreadPool(),
								voiceList.get(position).FileId);
					}
					// Cancelling the previous prepare task means its onPostExecute does not run,
					// so a slower earlier tap cannot start playback after a newer one.
					try {
						playTask.cancel(true);
					} catch (Exception e) {
					}
					playTask = new PlayPrepareTask();
					playTask.executeOnExecutor(Executors.newCachedThreadPool(),
							4);
				}
			});
			// Duration shows as the raw Long followed by two apostrophes, e.g. "5''".
			holder.rightVoiceLong.setText(voiceList.get(position).Long + "''");
			// An empty VoiceTimeChange hides the time label; the label is shown again otherwise
			// because the row may be reused.
			if (voiceList.get(position).VoiceTimeChange.equals(""))
				holder.rightVoiceTime.setVisibility(View.GONE);
			else {
				holder.rightVoiceTime.setVisibility(View.VISIBLE);
				holder.rightVoiceTime.setText(voiceList.get(position).VoiceTimeChange);
			}
		}
		  else {
			holder.leftLinearLayout.setVisibility(View.VISIBLE);
			holder.rightLinearLayout.setVisibility(View.INVISIBLE);
			// 载入头像
			imageLoader.display(holder.leftHead, voiceList.get(position).Avatar);
			// 根据时长设置语音的宽度
			int sWidth = Integer.valueOf(voiceList.get(position).Long) > 10 ? 10
					: (Integer.valueOf(voiceList.get(position).Long) < 2 ? 1
							: Integer.valueOf(voiceList.get(position).Long));
			sizeBubbleAfterLayout(holder.leftCenter, holder.leftVoiceImage, sWidth + 2);
			// Other people's bubbles ask for type 3, which checks only for a local file named by
			// FileId before streaming.
			holder.leftVoiceImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					currentPosition = position;
					// 判断有没有已读，如果没有就向服务器发出请求
					if (!voiceList.get(position).IsRead) {
						markReadTask=new MarkReadTask();
						markReadTask.executeOnExecutor(Executors.newCachedThreadPool(),
								voiceList.get(position).FileId);
					}
					try {
						playTask.cancel(true);
					} catch (Exception e) {
					}
					playTask = new PlayPrepareTask();
					playTask.executeOnExecutor(Executors.newCachedThreadPool(),
							3);
				}
			});
			holder.leftVoiceLong.setText(voiceList.get(position).Long + "''");
			if (voiceList.get(position).VoiceTimeChange.equals(""))
				holder.leftVoiceTime.setVisibility(View.GONE);
			else {
				holder.leftVoiceTime.setVisibility(View.VISIBLE);
				holder.leftVoiceTime.setText(voiceList.get(position).VoiceTimeChange);
			}
			// Only left rows carry the unread marker; IsRead turns true when MarkReadTask gets a
			// successful reply.
			if (voiceList.get(position).IsRead)
				holder.leftUnread.setVisibility(View.INVISIBLE);
			else
				holder.leftUnread.setVisibility(View.VISIBLE);
		}  
		// Binding the flagged row points animation at that bubble's drawable, and
		// PlayAnimationTask starts it in a later UI-thread callback after this pass.
		if (voiceList.get(position).IsPlay) {
			if (voiceList.get(position).SourceType.equals("4") && voiceList.get(position).UserId == prefs.getInt("UserID", -1)) {
				holder.rightVoiceImage.setBackgroundResource(R.drawable.voice_play_animation);
				animation = (AnimationDrawable) holder.rightVoiceImage.getBackground();
				new PlayAnimationTask().execute( );
			} else {
				holder.leftVoiceImage.setBackgroundResource(R.drawable.voice_play_animation_left);
				animation = (AnimationDrawable) holder.leftVoiceImage.getBackground();
				new PlayAnimationTask().execute( );
			}
		


		} else {
			// animation holds the drawable of the last playing bubble, so binding a non-playing
			// row that still shows it stops it. It is null until some row has played, hence the catch.
			try {
				if (holder.rightVoiceImage.getBackground() == animation
						|| holder.leftVoiceImage.getBackground() == animation)
					animation.stop();
			} catch (Exception e) {

			}
			// Non-playing rows get the static icon for their side, replacing any animation
			// drawable a reused row still had.
			if (voiceList.get(position).SourceType.equals("4")
					&& voiceList.get(position).UserId == prefs.getInt("UserID", -1)) {
				holder.rightVoiceImage.setBackgroundResource(R.drawable.voice_play3_right); 
			} else {
				holder.leftVoiceImage.setBackgroundResource(R.drawable.voice_play3_left);
			}

		}

		return convertView;
	}

	/**
	 * A new row has no width until it is laid out, so the bubble's width is set after that. The
	 * bubble spans steps fourteenths of the container, from 3/14 to 12/14. For example, a 700 px
	 * container with Long "5" gives 50 * 7 = 350 px. The integer division drops the remainder first.
	 */
	private static void sizeBubbleAfterLayout(final View container, final View bubble, final int steps) {
		container.post(new Runnable() {
			@Override
			public void run() {
				Logger.logDebug("VoiceListAdapter", "getWidth=" + container.getWidth());
				// The layout params are changed in place and set again so the bubble requests a
				// new layout.
				ViewGroup.LayoutParams para = bubble.getLayoutParams();
				para.width = (container.getWidth() / 14) * steps;
				Logger.logDebug("VoiceListAdapter", "para.width=" + para.width);
				bubble.setLayoutParams(para);
			}
		});
	}

	/**
	 * Holds the views of both sides of a row; getView switches visibility between the left and
	 * right sets.
	 */
	private static final class ViewHolder {
		private LinearLayout leftLinearLayout;
		private RelativeLayout leftCenter;
		private CircularImage leftHead;
		private ImageView leftVoiceImage;
		private TextView leftVoiceLong;
		private ImageView leftUnread;
		private TextView leftVoiceTime;
		private LinearLayout rightLinearLayout;
		private RelativeLayout rightCenter;
		private CircularImage rightHead;
		private ImageView rightVoiceImage;
		private TextView rightVoiceLong;
		private TextView rightVoiceTime;
		private CheckBox checkBox;
	}

	/**
	 * Decides off the UI thread whether a saved .amr file exists for the tapped item. Its
	 * parameter is the type the bubble asked for, 4 for own messages or 3 for others, and position
	 * is copied from currentPosition when the task is built.
	 */
	class PlayPrepareTask extends AsyncTask<Integer, Integer, Boolean> {
		private final int position = currentPosition;
		private String taskIdentityId = "";
		private Integer taskPlayType = -1;

		@Override
		protected Boolean doInBackground(Integer... params) {
			// For type 4, IdentityID is tried first, then FileId; if neither file exists the
			// result is type 3 with FileId as id. E.g. no IdentityID file but 12.amr present for
			// FileId 12 gives id "12" and type 4.
			if (params[0] == 4) {
				String cacheKey = voiceList.get(position).IdentityID;
				if (hasLocalFile(cacheKey)) {
					taskIdentityId = cacheKey;
					taskPlayType = 4;
				} else if (hasLocalFile("" + voiceList.get(position).FileId)) {
					taskIdentityId = "" + voiceList.get(position).FileId;
					taskPlayType = 4;
				} else {
					taskIdentityId = "" + voiceList.get(position).FileId;
					taskPlayType = 3;
				}
			} else {
				// For type 3, only FileId is checked.
				taskIdentityId = "" + voiceList.get(position).FileId;
				if (hasLocalFile(taskIdentityId))
					taskPlayType = 4;
				else
					taskPlayType = 3;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Results are stored in the adapter fields on the UI thread, where SendVoiceTask reads
			// identityId.
			identityId = taskIdentityId;
			playType = taskPlayType;
			SendVoiceTask voicePlayTask = new SendVoiceTask();
			voicePlayTask.executeOnExecutor(Executors.newCachedThreadPool(),
					position, playType);
		}

	}

	/**
	 * Parameters are the item position and the play type.
	 */
	class SendVoiceTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			Intent mIntent = new Intent(context, NoticeVoiceService.class);
			try {
				// The running service instance is stopped before it is started again with the new
				// extras.
				context.stopService(mIntent);
			} catch (Exception e) {

			}
			mIntent.putExtra("IdentityID", identityId);
			// Type 4 passes the local file path built from DeviceID (-1 when unset) and
			// identityId; type 3 passes the item's FileUrl. Any other type starts the service with
			// only IdentityID.
			if (params[1] == 4) {
				mIntent.putExtra("VoiceType", "LocalFile");
				AppUtils appUtils = new AppUtils();
				mIntent.putExtra("URL", appUtils.getVoiceFilePath(prefs.getInt("DeviceID", -1) + "",identityId));
			} else if (params[1] == 3) {
				mIntent.putExtra("VoiceType", "URL");
				mIntent.putExtra("URL", voiceList.get(params[0]).FileUrl);
			}
			context.startService(mIntent);
			// Only the started position is flagged IsPlay; the redraw in onPostExecute turns that
			// into the running animation.
			for (int i = 0; i < voiceList.size(); i++) {
				if (i == params[0])
					voiceList.get(i).IsPlay = true;
				else
					voiceList.get(i).IsPlay = false;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			notifyDataSetChanged();// 更新适配器

		}

	}

	/**
	 * Does no background work; it only runs stop and start on animation in a UI-thread callback
	 * after the current getView pass. Stopping first lets start take effect even when the
	 * animation is already running.
	 */
	class PlayAnimationTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				animation.stop();
				animation.start();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * position is copied from currentPosition at construction; the single parameter is the FileId
	 * to mark read.
	 */
	class MarkReadTask extends AsyncTask<Integer, Integer, String> {
		private final int position = currentPosition;
		private UpdateFileForReadClient client;

		@Override
		protected String doInBackground(Integer... params) {
			// Each request uses its own model and client; Token keeps the value read at
			// construction.
			UpdateFileForReadModel model = new UpdateFileForReadModel();
			model.Token = readModel.Token;
			model.FileId = params[0];
			client = new UpdateFileForReadClient();
			return client.fetchUpdateFileForRead(model);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a reply other than "NetworkError" that has the default status code marks an
			// item read. That item is the one tapped when the request was made.
			if (!result.equals("NetworkError")) {
				if (client.parseStatusCode() == AppConstants.statusCodeDefault) {
					voiceList.get(position).IsRead = true;
					notifyDataSetChanged();// 更新适配器
				}
			}
		}
	}

	/**
	 * Looks in the voice directory for the stored DeviceID for a file named fileName plus ".amr",
	 * creating the directory if it does not exist. E.g. fileName "12" matches only "12.amr". Any
	 * exception during listing, such as a null listing, is caught and the result is false.
	 */
	private Boolean hasLocalFile(String fileName) {
		File file = new File(AppUtils.getVoiceDirPath(prefs.getInt("DeviceID", -1) + ""));
		try {
			if (!file.exists())
				file.mkdir();
		} catch (Exception e) {

		}
		try {
			for (File f : file.listFiles()) {
				if (f.getName().equals(fileName + ".amr")) {
					Logger.logDebug("FileName", f.getName());
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Replaces the list and redraws; currentPosition is kept, so a later stopPlaying acts on that
	 * index in the new list.
	 */
	public void setVoiceList(List<VoiceModel> voiceList) {
		this.voiceList = voiceList;
		notifyDataSetChanged();
	}
/**
 * Called after a checkbox click has toggled an item's isCheck.
 */
public interface SelectionListener{
	public void onSelectionChanged();
}

	
}
