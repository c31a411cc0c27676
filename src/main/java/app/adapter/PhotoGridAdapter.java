/*
 * Binds one group's photos to grid cells, where each cell shows an image loaded through
 * FinalBitmap and a checkbox. The checkbox is visible only in edit mode and is checked from the
 * photo's IsDelect flag. An image address is the FileUrl string from the "globalvariable"
 * preferences followed by the photo's FileName. The photo list is held by reference, so flags
 * toggled on the same models elsewhere appear after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.privovik.Model.PhotoGroupListModel;
import com.privovik.Model.PhotoListModel;
import com.privovik.aiday.R;

import app.util.Logger;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PhotoGridAdapter extends BaseAdapter 
{
	private Context context = null;
	private SharedPreferences prefs = null;
	private PhotoGroupListModel groupInfo;
	private List<PhotoListModel> photos = null;
	private FinalBitmap imageLoader;
	private boolean editMode = false;
	
	/**
	 * The same drawable serves as both the loading and the failure image; an exception while
	 * configuring them is caught and dropped.
	 */
	public PhotoGridAdapter(Context context, List<PhotoListModel> photos, boolean editMode, int groupPosition)
	{
		this.context = context;
		this.photos = photos;
		this.editMode = editMode;
		// Opens the shared preferences once per adapter; getView reads FileUrl from them on each
		// bind.
		this.prefs = this.context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		this.imageLoader = FinalBitmap.create(this.context);
		try 
		{
			this.imageLoader.configLoadingImage(R.drawable.photo_loadfailed);
			this.imageLoader.configLoadfailImage(R.drawable.photo_loadfailed);
		} 
		catch (Exception e) 
		{
		}
		Logger.logDebug("PhotoGridViewAdapter", photos.size() + "");
	}

	@Override
	public int getCount() 
	{
		return photos.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		PhotoItemViewHolder holder = null;
		// Cells are inflated only when none is recycled; the holder stored in the tag saves
		// repeated view lookups.
		if(convertView == null)
		{
			holder = new PhotoItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_gridview_item_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.Role_Image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.Role_CheckBox);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PhotoItemViewHolder) convertView.getTag();
		}
		Logger.logDebug("IsOnItemLongClick", prefs.getBoolean("IsOnItemLongClick", false) + "");
		
		// Visibility is set on every bind because a recycled cell keeps the state left by the
		// photo it showed before.
		if(editMode)
		{	
			holder.checkBox.setVisibility(CheckBox.VISIBLE);
		}
		else
		{			
			holder.checkBox.setVisibility(CheckBox.GONE);
		}
		// Both calls share one try, so if clearing the disk cache throws, the image is never
		// requested and only the stack trace is printed.
		try 
		{
			imageLoader.clearDiskCache();
			// For example, FileUrl "base/" and FileName "p1.jpg" give "base/p1.jpg".
			imageLoader.display(holder.imageView, prefs.getString("FileUrl", "") + photos.get(position).FileName);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		try 
		{
			// Checked state is also reset on every bind so recycled cells don't carry another
			// photo's selection.
			holder.checkBox.setChecked(photos.get(position).IsDelect);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	public static final class PhotoItemViewHolder 
	{
		ImageView imageView;
		CheckBox checkBox;
	}
}
