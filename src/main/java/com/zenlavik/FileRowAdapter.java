/*
 * Binds FileListFragment.items to list rows of three kinds: date headers, directories and files,
 * each with its own look and click handling. A file row looks up its paired small copy in
 * pairedItems by lowercased name and shows a cached thumbnail or a default image. In select mode
 * it shows a selection marker and background; otherwise, when downloadMode is on, it shows
 * download icons. Each bound ItemView keeps item and pairedItem, so FileReceiver can later find
 * the row and update it in place.
 */
package com.zenlavik;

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

class FileRowAdapter extends BaseAdapter {
    final FileListFragment fragment;

    /**
     * Together with isEnabled, this makes rows of size -1, the date headers, disabled in the
     * ListView.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    FileRowAdapter(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    public int getCount() {
        return this.fragment.items.size();
    }

    public Object getItem(int i) {
        return this.fragment.items.get(i);
    }

    /**
     * The id is the position, so ids shift whenever refreshList rebuilds items.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public boolean isEnabled(int i) {
        return ((FileInfo) this.fragment.items.get(i)).size != -1;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemView itemView;
        FileInfo fileInfo = (FileInfo) this.fragment.items.get(i);
        // Uses the same key as refreshList: the big file's lowercased name. It is null for files
        // without a small copy.
        FileInfo fileInfo2 = (FileInfo) this.fragment.pairedItems.get(fileInfo.name.toLowerCase());
        // A new row inflates the layout, scales it with the fragment's screenScaler and keeps the
        // looked-up views in its tag; a recycled row reuses that tag. Each branch below sets the
        // visibility of all eight child views and the container background, so nothing carries
        // over from the row's previous item.
        if (view == null) {
            itemView = new ItemView(this.fragment);
            view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.adapter_listitem, null);
            itemView.container = (RelativeLayout) view.findViewById(R.id.adapter_listitem);
            this.fragment.screenScaler.scaleTree(itemView.container);
            itemView.titleText = (TextView) view.findViewById(R.id.adapter_listitem_txt_name);
            itemView.dateText = (TextView) view.findViewById(R.id.adapter_listitem_txt_date);
            itemView.resolutionText = (TextView) view.findViewById(R.id.adapter_listitem_txt_resolution);
            itemView.durationText = (TextView) view.findViewById(R.id.adapter_listitem_txt_duration);
            itemView.thumbView = (ImageView) view.findViewById(R.id.adapter_listitem_img);
            itemView.smallDownloadView = (ImageView) view.findViewById(R.id.adapter_listitem_img_download_small);
            itemView.bigDownloadView = (ImageView) view.findViewById(R.id.adapter_listitem_img_download_big);
            itemView.selectView = (ImageView) view.findViewById(R.id.adapter_listitem_img_select);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        // Header row: the title shows the entry's path. Listeners are cleared because a recycled
        // view may still hold a file row's listeners.
        if (fileInfo.size == -1) {
            itemView.dateText.setVisibility(View.GONE);
            itemView.resolutionText.setVisibility(View.GONE);
            itemView.durationText.setVisibility(View.GONE);
            itemView.thumbView.setVisibility(View.GONE);
            itemView.smallDownloadView.setVisibility(View.GONE);
            itemView.bigDownloadView.setVisibility(View.GONE);
            itemView.selectView.setVisibility(View.GONE);
            itemView.titleText.setText(fileInfo.path);
            itemView.titleText.setTextColor(this.fragment.getResources().getColor(R.color.file_item_title_txt));
            itemView.titleText.setVisibility(View.VISIBLE);
            itemView.container.setBackgroundResource(R.color.file_item_title_bg);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        } else {
            itemView.item = fileInfo;
            itemView.pairedItem = fileInfo2;
            // Directory rows open on click, except in select mode, and have no long click. Their
            // date is hidden when lastModified is 0 or less.
            if (fileInfo.directory) {
                itemView.resolutionText.setVisibility(View.GONE);
                itemView.durationText.setVisibility(View.GONE);
                itemView.smallDownloadView.setVisibility(View.GONE);
                itemView.bigDownloadView.setVisibility(View.GONE);
                itemView.selectView.setVisibility(View.GONE);
                itemView.titleText.setText(fileInfo.name);
                itemView.titleText.setTextColor(this.fragment.getResources().getColor(R.color.file_item_txt_name));
                itemView.titleText.setVisibility(View.VISIBLE);
                itemView.dateText.setText(fileInfo.lastModified > 0 ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Long.valueOf(fileInfo.lastModified)) : "");
                itemView.dateText.setTextColor(this.fragment.getResources().getColor(R.color.file_item_txt_info));
                itemView.dateText.setVisibility(fileInfo.lastModified > 0 ? View.VISIBLE : View.GONE);
                itemView.thumbView.setImageResource(R.drawable.img_folder);
                itemView.thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                itemView.thumbView.setVisibility(View.VISIBLE);
                itemView.container.setBackgroundResource(R.color.file_item_bg);
                view.setOnClickListener(new FileItemClickListener(this, fileInfo));
                view.setOnLongClickListener(null);
            } else {
                // The thumbnail comes from the cached thumb file when it exists, otherwise from a
                // default video or photo image. Any other type shows plain black.
                itemView.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (fileInfo.type == 0) {
                    if (fileInfo.getThumbFile().exists()) {
                        itemView.thumbView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                    } else {
                        itemView.thumbView.setImageResource(R.drawable.img_default_video);
                    }
                    // duration is multiplied by 1000 to get milliseconds for formatDuration. A
                    // negative duration uses INVISIBLE rather than GONE, so the row keeps its
                    // layout.
                    if (fileInfo.duration >= 0) {
                        itemView.durationText.setText(this.fragment.formatDuration(fileInfo.duration * 1000));
                        itemView.durationText.setVisibility(View.VISIBLE);
                    } else {
                        itemView.durationText.setVisibility(View.INVISIBLE);
                    }
                } else if (fileInfo.type == 1) {
                    if (fileInfo.getThumbFile().exists()) {
                        itemView.thumbView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.getThumbFile().getAbsolutePath()));
                    } else {
                        itemView.thumbView.setImageResource(R.drawable.img_default_photo);
                    }
                    itemView.durationText.setVisibility(View.INVISIBLE);
                } else {
                    itemView.thumbView.setImageResource(R.color.black);
                    itemView.durationText.setVisibility(View.INVISIBLE);
                }
                itemView.thumbView.setVisibility(View.VISIBLE);
                TextView textView = itemView.titleText;
                // A null name shows as empty text.
                String str = fileInfo.name != null ? fileInfo.name : "";
                textView.setText(str);
                itemView.titleText.setTextColor(this.fragment.getResources().getColor(R.color.file_item_txt_name));
                itemView.titleText.setVisibility(View.VISIBLE);
                itemView.dateText.setText(fileInfo.lastModified > 0 ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Long.valueOf(fileInfo.lastModified)) : "");
                itemView.dateText.setTextColor(this.fragment.getResources().getColor(R.color.file_item_txt_info));
                itemView.dateText.setVisibility(View.VISIBLE);
                itemView.resolutionText.setText(fileInfo.resolution != null ? this.fragment.formatSize(fileInfo.size) + " , " + fileInfo.resolution : this.fragment.formatSize(fileInfo.size));
                itemView.resolutionText.setTextColor(this.fragment.getResources().getColor(R.color.file_item_txt_info));
                itemView.resolutionText.setVisibility(View.VISIBLE);
                // In select mode the marker always uses the unselect image, and selection shows
                // only through the blue_light background.
                if (FileFragment.isSelectModeActive()) {
                    itemView.selectView.setImageResource(R.drawable.image_unselect);
                    itemView.selectView.setVisibility(View.VISIBLE);
                    itemView.smallDownloadView.setVisibility(View.GONE);
                    itemView.bigDownloadView.setVisibility(View.GONE);
                    itemView.container.setBackgroundResource(fileInfo.selected ? R.color.blue_light : R.color.file_item_bg);
                } else {
                    // Download icons are invisible and unclickable once the copy is cached.
                    // The small icon appears only when a paired small copy exists.
                    if (this.fragment.downloadMode) {
                        if (fileInfo.type == 0) {
                            itemView.selectView.setVisibility(View.GONE);
                            if (fileInfo2 != null) {
                                itemView.smallDownloadView.setImageResource(R.drawable.downloaded_small);
                                itemView.smallDownloadView.setVisibility(fileInfo2.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                                itemView.smallDownloadView.setOnClickListener(new ListItemClickListener(this, fileInfo2));
                                itemView.smallDownloadView.setClickable(!fileInfo2.isCacheValid());
                            } else {
                                itemView.smallDownloadView.setVisibility(View.INVISIBLE);
                            }
                            itemView.bigDownloadView.setImageResource(R.drawable.downloaded_big);
                            itemView.bigDownloadView.setVisibility(fileInfo.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                            // The big icon's listener depends on type: ListItemActionClickListener
                            // for type 0 and ListItemOptionClickListener for type 1.
                            itemView.bigDownloadView.setOnClickListener(new ListItemActionClickListener(this, fileInfo));
                            itemView.bigDownloadView.setClickable(!fileInfo.isCacheValid());
                        } else if (fileInfo.type == 1) {
                            itemView.selectView.setVisibility(View.GONE);
                            itemView.smallDownloadView.setVisibility(View.INVISIBLE);
                            itemView.bigDownloadView.setImageResource(R.drawable.image_downloaded);
                            itemView.bigDownloadView.setVisibility(fileInfo.isCacheValid() ? View.INVISIBLE : View.VISIBLE);
                            itemView.bigDownloadView.setOnClickListener(new ListItemOptionClickListener(this, fileInfo));
                            itemView.bigDownloadView.setClickable(!fileInfo.isCacheValid());
                        } else {
                            itemView.selectView.setVisibility(View.GONE);
                            itemView.smallDownloadView.setVisibility(View.GONE);
                            itemView.bigDownloadView.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside download mode the icons stay invisible, so the row layout
                        // keeps its shape.
                        itemView.selectView.setVisibility(View.GONE);
                        itemView.smallDownloadView.setVisibility(View.INVISIBLE);
                        itemView.bigDownloadView.setVisibility(View.INVISIBLE);
                    }
                    itemView.container.setBackgroundResource(R.color.file_item_bg);
                }
                // File rows get fresh click and long-click listeners on each bind, holding this
                // item and its ItemView, so a recycled view never acts on its old item.
                view.setOnClickListener(new ItemSelectClickListener(this, fileInfo, itemView));
                view.setOnLongClickListener(new ListItemLongClickListener(this, fileInfo, itemView));
            }
        }
        return view;
    }
}
