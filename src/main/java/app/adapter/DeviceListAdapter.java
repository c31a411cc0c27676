/*
 * Shows one row per device with its nickname and avatar, and enlarges the avatars of the one
 * selected row. A status of 1 or 2 puts the avatar in the online image; any other status puts it
 * in the offline image under a cover. Callers change the selection or the whole list through the
 * two setters, and each setter redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privovik.Model.DeviceListModel;
import com.privovik.aiday.R;
import com.privovik.custom.CircularImage;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DeviceListAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	/**
	 * Loads avatars asynchronously, showing the default head image while loading and when loading
	 * fails.
	 */
	private FinalBitmap imageLoader;
	private List<DeviceListModel> devices = null;
	/**
	 * -1 matches no position, so until a row is selected every row uses the small size.
	 */
	private int selectedPosition = -1;// 选中的位置

	public DeviceListAdapter(Context context, List<DeviceListModel> devices) {
		this.context = context;
		this.devices = devices;

		imageLoader = FinalBitmap.create(context);// 初始化FinalBitmap模块
		imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
		imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		
		notifyDataSetChanged();
	}

	public void setDevices(List<DeviceListModel> list) {
		this.devices = list;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	/**
	 * Returns the position rather than the model; callers read devices by index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class DeviceViewHolder {
		public CircularImage onlineHeadImage;
		public TextView nameText;
		public CircularImage offlineHeadImage;
		public ImageView coverImage;
		public CircularImage sosHeadImage;
		public CircularImage cancelImage;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化布局
		DeviceViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.device_list_item_view, parent, false);

			holder = new DeviceViewHolder();
			holder.onlineHeadImage = (CircularImage) convertView.findViewById(R.id.Device_OnlineHeadImageView);
			holder.nameText = (TextView) convertView.findViewById(R.id.Device_NameTextView);
			holder.offlineHeadImage = (CircularImage) convertView.findViewById(R.id.Device_OfflineHeadImageView);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.Device_CoverImageView);
			holder.sosHeadImage = (CircularImage) convertView.findViewById(R.id.Device_SOSHeadImageView);
			holder.cancelImage = (CircularImage) convertView.findViewById(R.id.id_cancle_orange);
			

			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		// One LayoutParams object from the online image is resized and set on all five images, so
		// they always share a size.
		if (selectedPosition == position) {
			ViewGroup.LayoutParams layoutParams = holder.onlineHeadImage.getLayoutParams();
			layoutParams.height = context.getResources().getDisplayMetrics().widthPixels / 6;
			layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 6;
			holder.onlineHeadImage.setLayoutParams(layoutParams);
			holder.offlineHeadImage.setLayoutParams(layoutParams);
			holder.sosHeadImage.setLayoutParams(layoutParams);
			holder.coverImage.setLayoutParams(layoutParams);
			holder.cancelImage.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = holder.onlineHeadImage.getLayoutParams();
			// Integer division runs left to right: a 1080-pixel-wide screen gives 1080/5=216,
			// *2=432, /3=144 here, against 1080/6=180 for the selected row.
			layoutParams.height = context.getResources().getDisplayMetrics().widthPixels / 5 * 2 / 3;
			layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 5 * 2 / 3;
			holder.onlineHeadImage.setLayoutParams(layoutParams);
			holder.offlineHeadImage.setLayoutParams(layoutParams);
			holder.sosHeadImage.setLayoutParams(layoutParams);
			holder.coverImage.setLayoutParams(layoutParams);
			holder.cancelImage.setLayoutParams(layoutParams);

		}

		// 设置数据
		DeviceListModel model = devices.get(position);
		holder.nameText.setText(model.NickName);
		
		int status=model.Status;
		// Status 1 or 2 counts as online; any other value, including 0, shows the offline look.
		if (status == 1 || status == 2) {
			holder.offlineHeadImage.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.onlineHeadImage.setVisibility(View.VISIBLE);
			holder.sosHeadImage.setVisibility(View.GONE);
			holder.cancelImage.setVisibility(View.GONE);

			// The loader fills whichever image is visible, so only one view receives the avatar
			// per bind.
			imageLoader.display(holder.onlineHeadImage, model.Avatar);
		}else{
			holder.onlineHeadImage.setVisibility(View.GONE);
			holder.sosHeadImage.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.offlineHeadImage.setVisibility(View.VISIBLE);

			imageLoader.display(holder.offlineHeadImage, model.Avatar);
		}
		return convertView;
	}
}
