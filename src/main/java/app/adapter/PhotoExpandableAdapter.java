/*
 * Shows photos grouped under a date header in an expandable list, where each group has exactly one
 * child row: a grid of that group's photos backed by a new PhotoGridAdapter. updateData swaps in a
 * new group list and select mode, then asks the list to rebind. A tap on a grid cell depends on
 * the select mode at the moment of the tap. In select mode it flips that photo's IsDelect flag and
 * refreshes the grid. Otherwise it collects every photo's FileName in the group and opens
 * ImagePagerActivity at the tapped index.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.privovik.Model.PhotoSubGroupModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.ImagePagerActivity;

import app.util.Logger;

import java.util.List;

public class PhotoExpandableAdapter extends BaseExpandableListAdapter{
    private Context context = null;
	private List<PhotoSubGroupModel> groups = null;
	/**
	 * Passed into each grid adapter built in getChildView, and read again by the click handler
	 * when a tap happens, so a change made through updateData reaches both after the rebind.
	 */
	private boolean selectMode = false;
	private PhotoGridAdapter childAdapter = null;
	
 public PhotoExpandableAdapter(final Context context, final List<PhotoSubGroupModel> groups)
 {
     this.context = context;
     this.groups = groups;
 }
 
 /**
  * The list is held by reference, so later changes to the same models show on the next rebind;
  * notifyDataSetChanged rebuilds the visible headers and grids with the new mode.
  */
 public void updateData(final List<PhotoSubGroupModel> groups, boolean selectMode) 
 {
     this.groups = groups;
     this.selectMode = selectMode;
     this.notifyDataSetChanged();
 }

 public  static class GroupViewHolder {
     TextView dateText;
 }
 
 @Override
 public View getGroupView(final int groupPosition, final boolean isExpanded,
         View convertView, final ViewGroup parent) {
     GroupViewHolder holder;

     // Inflates a header only when the list offers no recycled view; a recycled view carries its
     // holder in its tag, so the lookups run once per view.
     if (convertView == null) {
         holder = new GroupViewHolder();
         final LayoutInflater inflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(R.layout.photo_expandablelist_groupview, null);
         holder.dateText = (TextView) convertView.findViewById(R.id.name);

         convertView.setTag(holder);
     } else {
         holder = (GroupViewHolder) convertView.getTag();
     }

     // If reading the group or setting its text throws, the trace is printed and the view is
     // returned as is, keeping whatever text it last held.
     try {
		holder.dateText.setText(groups.get(groupPosition).Date);
	} 
     catch (Exception e) 
	 {
		e.printStackTrace();
	 }
     return convertView;
 }

 public static class ChildViewHolder {
	 GridView gridView;
 }

 @Override
 public View getChildView(final int groupPosition, final int childPosition,
         final boolean isLastChild, View convertView, final ViewGroup parent) {
     ChildViewHolder holder;

     if (convertView == null)
     {
         holder = new ChildViewHolder();
         final LayoutInflater inflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(R.layout.photo_expandablelist_childview, null);
         holder.gridView = (GridView) convertView.findViewById(R.id.ChildGridView);
         convertView.setTag(holder);
     } 
     else
     {
         holder = (ChildViewHolder) convertView.getTag();
     }
    
     // A new grid adapter is built on every bind. The field always points at the adapter from the
     // latest bind, and the click handler below notifies the adapter of the grid that was tapped.
     childAdapter = new PhotoGridAdapter(context, groups.get(groupPosition).Items, selectMode, groupPosition);
     holder.gridView.setAdapter(childAdapter);
     
     holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
     {
         @Override
         public void onItemClick(final AdapterView<?> parent, final View v,
                 final int position, final long id) 
         {
             // This reads the field at tap time, not the mode the grid was built with.
             if(selectMode) 
             {
                 // The flag is toggled on the shared model, so the refreshed grid redraws the
                 // checkbox from IsDelect.
                 groups.get(groupPosition).Items.get(position).IsDelect = !groups.get(groupPosition).Items.get(position).IsDelect;
                 ((PhotoGridAdapter) parent.getAdapter()).notifyDataSetChanged();
                 Logger.logDebug("IsDelect", groups.get(groupPosition).Items.get(position).IsDelect + "");
         
             }
             else
             {
            	 // Names are copied in list order so that position still points at the tapped
            	 // photo; with three photos and a tap on the second, the pager gets three names
            	 // and index 1.
            	 int arr = groups.get(groupPosition).Items.size();
            	 String[] ImageUrls = new String[arr];
            	 for (int i = 0; i < groups.get(groupPosition).Items.size(); i++) 
            	 {
					ImageUrls [i] = groups.get(groupPosition).Items.get(i).FileName;
				 }
            	 Logger.logDebug("arr", arr + "");
            	 startImagePager(position, ImageUrls);
             }
         }
     });

     return convertView;
 }

 /**
  * The whole group renders as one grid, so there is one child and childPosition is always 0.
  */
 @Override
 public int getChildrenCount(int groupPosition) {
     return 1;
 }
 @Override
 public Object getChild(int groupPosition, int childPosition) {
     // Returns the group's entire photo list, which matches the single grid child.
     return groups.get(groupPosition).Items;
 }

 @Override
 public long getChildId(int groupPosition, int childPosition) {
     return childPosition;
 }

 @Override
 public long getGroupId(int groupPosition) {
     return groupPosition;
 }

 @Override
 public int getGroupCount() {
     return groups.size();
 }

 @Override
 public Object getGroup(int groupPosition) {
     return groups.get(groupPosition);
 }

 @Override
 public boolean isChildSelectable(int groupPosition, int childPosition) {
     return true;
 }

 /**
  * Ids are simply positions, as returned by getGroupId and getChildId.
  */
 @Override
 public boolean hasStableIds() {
     return true;
 }
 
 /**
  * ImagePagerActivity must read the same two extra keys, "image_urls" and "image_index", to show
  * the right photo first.
  */
 private void startImagePager(int position, String[] url) 
 {
     Intent intent = new Intent(context, ImagePagerActivity.class);
     intent.putExtra("image_urls", url);
     intent.putExtra("image_index", position);
     context.startActivity(intent);
 }
}
