/*
 * Supplies the rows of PreviewFragment's file list. Row count, items and contents come straight
 * from parent.displayedFiles, so the adapter reflects that list at the moment each row is bound.
 * Each row shows a thumbnail or placeholder, name, date, size with resolution and, for videos,
 * duration. The row at parent.currentIndex is highlighted.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

import java.text.SimpleDateFormat;

class FileListAdapter extends BaseAdapter {
	final PreviewFragment parent;
	FileListAdapter(PreviewFragment f) { super(); parent = f; }
	public int getCount() { return parent.displayedFiles.size(); }
	public Object getItem(int pos) { return parent.displayedFiles.get(pos); }
	/**
	 * The row position doubles as its id, so ids are not stable when displayedFiles is reordered.
	 */
	public long getItemId(int pos) { return pos; }
	
	public View getView(int position, View convertView, ViewGroup parentView) {
		ListItemHolder holder;
		FileInfo fileInfo = parent.displayedFiles.get(position);
		// renamedFiles is keyed by lower-cased name, so the lookup ignores case. It yields null
		// when the file has no entry.
		FileInfo renamedInfo = parent.renamedFiles.get(fileInfo.name.toLowerCase());
		
		// A new row is inflated and its views are cached in a ListItemHolder stored as the tag. A
		// recycled row reuses that holder, so scaleTree runs only once per inflated view.
		if(convertView == null) {
			holder = new ListItemHolder(parent);
			LayoutInflater inflater = LayoutInflater.from(parent.getActivity());
			convertView = inflater.inflate(R.layout.adapter_listitem, null);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.adapter_listitem);
			parent.screenScaler.scaleTree(holder.layout);
			holder.nameText = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_name);
			holder.dateText = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_date);
			holder.resolutionText = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_resolution);
			holder.durationText = (TextView)convertView.findViewById(R.id.adapter_listitem_txt_duration);
			holder.thumbImage = (ImageView)convertView.findViewById(R.id.adapter_listitem_img);
			holder.downloadSmallImage = (ImageView)convertView.findViewById(R.id.adapter_listitem_img_download_small);
			holder.downloadBigImage = (ImageView)convertView.findViewById(R.id.adapter_listitem_img_download_big);
			holder.selectImage = (ImageView)convertView.findViewById(R.id.adapter_listitem_img_select);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder)convertView.getTag();
		}
		
		// The holder is rebound on every call because a recycled row may still point at another
		// file.
		holder.info = fileInfo;
		holder.renamedInfo = renamedInfo;
		// These three icons are hidden on every bind so that state from a recycled row never
		// carries over. Nothing in this method shows them again.
		holder.downloadSmallImage.setVisibility(View.GONE);
		holder.downloadBigImage.setVisibility(View.GONE);
		holder.selectImage.setVisibility(View.GONE);

		if(fileInfo.type == 0) { // video
			if(fileInfo.getThumbFile().exists()) {
				// The thumbnail is decoded synchronously on each bind from the cached thumb file.
				// Otherwise a type-specific placeholder is shown.
				Bitmap bitmap = BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath());
				holder.thumbImage.setImageBitmap(bitmap);
			} else {
				holder.thumbImage.setImageResource(R.drawable.img_default_video);
			}
			if(fileInfo.duration >= 0) {
				// The stored duration is multiplied by 1000 before formatting, so 75 becomes
				// 75000. A negative value hides the text but keeps its space.
				holder.durationText.setText(parent.formatDuration(fileInfo.duration * 1000));
				holder.durationText.setVisibility(View.VISIBLE);
			} else {
				holder.durationText.setVisibility(View.INVISIBLE);
			}
			
		} else if(fileInfo.type == 1) { // photo
			if(fileInfo.getThumbFile().exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath());
				holder.thumbImage.setImageBitmap(bitmap);
			} else {
				holder.thumbImage.setImageResource(R.drawable.img_default_photo);
			}
			holder.durationText.setVisibility(View.INVISIBLE);
		} else {
			// Types other than 0 and 1 get a plain black thumbnail and no duration.
			holder.thumbImage.setImageResource(R.color.black);
			holder.durationText.setVisibility(View.INVISIBLE);
		}
		holder.thumbImage.setVisibility(View.VISIBLE);
			
		holder.nameText.setText(fileInfo.name != null ? fileInfo.name : "");
		holder.nameText.setTextColor(parent.getResources().getColor(R.color.file_item_txt_name));
		holder.nameText.setVisibility(View.VISIBLE);
		
		// SimpleDateFormat.format treats the number as epoch milliseconds. A value of 0 or less
		// shows an empty date.
		holder.dateText.setText(fileInfo.lastModified > 0 ? 
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(fileInfo.lastModified) : "");
		holder.dateText.setTextColor(parent.getResources().getColor(R.color.file_item_txt_info));
		holder.dateText.setVisibility(View.VISIBLE);
		
		// With a resolution, the text reads as formatSize(size) followed by " , " and the
		// resolution. Without one, only the size is shown.
		holder.resolutionText.setText(fileInfo.resolution != null ? 
				parent.formatSize(fileInfo.size) + " , " + fileInfo.resolution : parent.formatSize(fileInfo.size));
		holder.resolutionText.setTextColor(parent.getResources().getColor(R.color.file_item_txt_info));
		holder.resolutionText.setVisibility(View.VISIBLE);
		
		// Only the row whose position equals parent.currentIndex gets the light blue background.
		// All others reset to the normal background.
		holder.layout.setBackgroundResource(position == parent.currentIndex ? R.color.blue_light : R.color.file_item_bg);

		return convertView;
	}
}
