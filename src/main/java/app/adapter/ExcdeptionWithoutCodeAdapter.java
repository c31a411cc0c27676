/*
 * Shows a list of messages, each with the sender's avatar, nickname, shortened date and text. The
 * constructor builds a SendCommandModel from the stored device id, device model and access token,
 * and it also creates a loading dialog. getView binds each model to its row and hides the row's
 * SOS action.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privovik.Model.ExcdeptionListWhitoutCodeModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.CircularImage;

import app.util.AppUtils;

import java.util.List;

public class ExcdeptionWithoutCodeAdapter extends BaseAdapter {
	public Context context = null;
	public List<ExcdeptionListWhitoutCodeModel> items = null;
	public Dialog progressDialog = null;
	public SharedPreferences prefs = null;
	public SendCommandModel sendCommand = null;
	public ExcdeptionWithoutCodeAdapter(Context _context,
			List<ExcdeptionListWhitoutCodeModel> _items) {
		this.context = _context;
		this.items = _items;
		initSendCommand();
	}
	
	/**
	 * Reads the "globalvariable" preference file; missing keys give -1 for DeviceId and empty
	 * strings for the device model and token.
	 */
	public void initSendCommand() {
		prefs = context.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		
		sendCommand = new SendCommandModel();
		sendCommand.DeviceId = prefs.getInt("DeviceID", -1);
		sendCommand.DeviceModel = prefs.getString("TypeValue", "");
		sendCommand.Token = prefs.getString("Access_Token", "");
		
		// The dialog is not cancelable, so the back key cannot close it; it has to be dismissed in
		// code.
		progressDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(false);
	}
	

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExcdeptionViewHolder holder = null;
		// A new row is inflated and its five views are cached in the holder; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			holder = new ExcdeptionViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.excdeption_list_whitout_code_item_view, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.CreateDate_TextView);
			holder.avatarView=(CircularImage) convertView.findViewById(R.id.Head_ImageView);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.NickName_TextView);
			holder.messageView = (TextView) convertView.findViewById(R.id.Message_TextView);
			holder.sosView=(TextView)convertView.findViewById(R.id.tv_sos_action);	
			convertView.setTag(holder);
		} else {
			holder = (ExcdeptionViewHolder) convertView.getTag();
		}
		ExcdeptionListWhitoutCodeModel model=items.get(position);
		// An empty Avatar string loads the bundled default head image instead of a URL; Glide is
		// tied to the image view's own context.
		if (!model.Avatar .isEmpty()) {
			Glide.with(holder.avatarView.getContext()).load(model.Avatar).into(holder.avatarView);
		}
		else {
			Glide.with(holder.avatarView.getContext()).load(Integer.valueOf(R.drawable.app_defult_headimage)).into(holder.avatarView);
		}
		// Keeps characters 5 to 15 of the formatted CreateDate, which is eleven characters; a
		// formatted string shorter than 16 characters makes subSequence throw.
		holder.dateView.setText(new AppUtils().formatDate( items.get ( position ).CreateDate ).subSequence ( 5, 16 ));
		holder.nicknameView.setText(model.Nickname);
		holder.messageView.setText(model.Message);	
		
		// the SOS action is not shown in this list
		holder.sosView.setVisibility(View.GONE);
		
		return convertView;
	}

	/**
	 * Holds a row's views, looked up once per inflated row.
	 */
	public static final class ExcdeptionViewHolder {
		public TextView dateView;
		public CircularImage avatarView;
		public TextView nicknameView;
		public TextView messageView;
		public TextView sosView;
	}

	
}
