/*
 * Binds the owning fragment's items list to grid cells, using a recycled ItemViewHolder to reach
 * each cell's child views. Each item is shown in one of three forms: a title bar when size is -1,
 * a folder tile, or a file tile whose thumbnail, subtitle, selection mark and download icons
 * depend on type, select mode and the fragment's download mode. File tiles look up a paired item
 * by lower-cased name in the fragment's pairedItems map. The listeners attached here call back
 * into the fragment's file manager or update selection state, so the fragment's items,
 * pairedItems, downloadMode and select mode must be settled before the grid asks for views.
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

class GridAdapter extends BaseAdapter {

    /**
     * Fragment that supplies items, pairedItems, downloadMode, screenScaler and fileManager; the
     * click listeners reach those members through this field.
     */
    final FileListFragment owner;

    GridAdapter(FileListFragment f) {

        owner = f;
    }

    public int getCount() {

        return owner.items.size();
    }

    public Object getItem(int position) {

        return owner.items.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    /**
     * Rows with size -1 are the title rows drawn by getView; reporting them as disabled keeps the
     * grid from treating them as selectable cells.
     */
    public boolean isEnabled(int position) {

        FileInfo info = (FileInfo) owner.items.get(position);

        return info.size != -1;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final FileInfo item = (FileInfo) owner.items.get(position);

        // The paired item is keyed by lower-cased name, so "A.MP4" and "a.mp4" find the same
        // entry; null when there is no pair.
        final FileInfo sibling = (FileInfo) owner.pairedItems.get(item.name.toLowerCase());

        ItemViewHolder holder;

        // A new cell is inflated, scaled and has its children cached in the holder once; a
        // recycled cell reuses the holder stored in its tag, so every branch below must set each
        // child's visibility and listeners again or stale state from the previous item stays.
        if (convertView == null) {

            holder = new ItemViewHolder(owner);

            LayoutInflater inflater = LayoutInflater.from(owner.getActivity());

            convertView = inflater.inflate(R.layout.adapter_griditem, null);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.adapter_griditem);

            // Scaling is applied only at inflation, so a recycled cell is never scaled twice.
            owner.screenScaler.scaleTree(holder.container);

            holder.titleText = (TextView) convertView.findViewById(R.id.adapter_griditem_txt_name);

            holder.subtitleText = (TextView) convertView.findViewById(R.id.adapter_griditem_txt_duration);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.adapter_griditem_img);

            holder.smallDownloadView = (ImageView) convertView.findViewById(R.id.adapter_griditem_img_download_small);

            holder.bigDownloadView = (ImageView) convertView.findViewById(R.id.adapter_griditem_img_download_big);

            holder.selectView = (ImageView) convertView.findViewById(R.id.adapter_griditem_img_select);

            convertView.setTag(holder);

        } else {

            holder = (ItemViewHolder) convertView.getTag();
        }

        // Title row: only titleText is shown, holding the item's path, and both listeners are
        // cleared so a cell recycled from a file or folder loses its old click behaviour.
        if (item.size == -1) {

            holder.subtitleText.setVisibility(View.GONE);

            holder.thumbView.setVisibility(View.GONE);

            holder.smallDownloadView.setVisibility(View.GONE);

            holder.bigDownloadView.setVisibility(View.GONE);

            holder.selectView.setVisibility(View.GONE);

            holder.titleText.setText(item.path);

            holder.titleText.setTextColor(owner.getResources().getColor(R.color.white));

            holder.titleText.setVisibility(View.VISIBLE);

            holder.container.setBackgroundResource(R.color.file_item_title_bg);

            convertView.setOnClickListener(null);

            convertView.setOnLongClickListener(null);

        } else {

            holder.item = item;

            holder.pairedItem = sibling;

            // Folder tile: the holder records the item, and a tap goes to FolderClickListener,
            // which navigates unless select mode is on; long press is cleared because folders are
            // never selected.
            if (item.directory) {

                holder.subtitleText.setVisibility(View.GONE);

                holder.smallDownloadView.setVisibility(View.GONE);

                holder.bigDownloadView.setVisibility(View.GONE);

                holder.selectView.setVisibility(View.GONE);

                holder.titleText.setText(item.name);

                holder.titleText.setTextColor(owner.getResources().getColor(R.color.file_item_txt_name));

                holder.titleText.setVisibility(View.VISIBLE);

                holder.thumbView.setImageResource(R.drawable.img_folder);

                holder.thumbView.setVisibility(View.VISIBLE);

                holder.container.setBackgroundResource(R.color.file_item_bg);

                convertView.setOnClickListener(new FolderClickListener(this, item));

                convertView.setOnLongClickListener(null);

            } else {

                if (item.type == 0) {

                    // The thumbnail file is decoded on every bind when present; otherwise a
                    // default drawable is shown.
                    if (item.getThumbFile().exists()) {

                        holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(item.getThumbFile().getAbsolutePath()));

                    } else {

                        holder.thumbView.setImageResource(R.drawable.img_default_video);
                    }

                    if (item.duration >= 0) {

                        // duration is multiplied by 1000 before formatting, so a duration of 65 is
                        // passed as 65000.
                        holder.subtitleText.setText(owner.formatDuration(item.duration * 1000));

                        holder.subtitleText.setVisibility(View.VISIBLE);

                    } else {

                        // INVISIBLE rather than GONE keeps the subtitle's space, so tiles with and
                        // without a duration keep the same layout.
                        holder.subtitleText.setVisibility(View.INVISIBLE);
                    }

                } else if (item.type == 1) {

                    if (item.getThumbFile().exists()) {

                        holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(item.getThumbFile().getAbsolutePath()));

                    } else {

                        holder.thumbView.setImageResource(R.drawable.img_default_photo);
                    }

                    holder.subtitleText.setVisibility(View.INVISIBLE);

                } else {

                    // Items whose type is neither 0 nor 1 get a plain black thumbnail and no
                    // subtitle.
                    holder.thumbView.setImageResource(R.color.black);

                    holder.subtitleText.setVisibility(View.INVISIBLE);
                }

                holder.thumbView.setVisibility(View.VISIBLE);

                // File tiles show the thumbnail instead of the name; the title is hidden but still
                // takes space.
                holder.titleText.setVisibility(View.INVISIBLE);

                // In select mode the download icons are removed and the check mark and background
                // reflect item.selected, matching what SelectClickListener toggles.
                if (FileFragment.isSelectModeActive()) {

                    holder.selectView.setImageResource(item.selected ? R.drawable.image_select : R.drawable.image_unselect);

                    holder.selectView.setVisibility(View.VISIBLE);

                    holder.smallDownloadView.setVisibility(View.GONE);

                    holder.bigDownloadView.setVisibility(View.GONE);

                    holder.container.setBackgroundResource(item.selected ? R.color.blue_light : R.color.file_item_bg);

                } else {

                    // Download icons only appear in download mode; outside it they are made
                    // INVISIBLE so the tile keeps its layout.
                    if (owner.downloadMode) {

                        if (item.type == 0) {

                            holder.selectView.setVisibility(View.GONE);

                            // Only type 0 items can carry the small icon, and only when a paired
                            // item exists; the listener downloads the sibling, not the row's item.
                            if (sibling != null) {
                                holder.smallDownloadView.setImageResource(R.drawable.downloaded_small);

                                // Once the sibling's cache is valid the icon is hidden.
                                holder.smallDownloadView.setVisibility(sibling.isCacheValid() ? View.INVISIBLE : View.VISIBLE);

                                holder.smallDownloadView.setOnClickListener(new DownloadSmallClickListener(this, sibling));

                                // setClickable must follow setOnClickListener, because setting a
                                // listener makes the view clickable again; a valid cache thus
                                // leaves the icon inert.
                                holder.smallDownloadView.setClickable(!sibling.isCacheValid());

                            } else {
                                holder.smallDownloadView.setVisibility(View.INVISIBLE);
                            }

                            holder.bigDownloadView.setImageResource(R.drawable.downloaded_big);

                            // The big icon tracks the item's own cache the same way: hidden and
                            // unclickable once isCacheValid() is true.
                            holder.bigDownloadView.setVisibility(item.isCacheValid() ? View.INVISIBLE : View.VISIBLE);

                            holder.bigDownloadView.setOnClickListener(new DownloadBigClickListener(this, item));

                            holder.bigDownloadView.setClickable(!item.isCacheValid());

                        } else if (item.type == 1) {

                            holder.selectView.setVisibility(View.GONE);

                            holder.smallDownloadView.setVisibility(View.INVISIBLE);

                            // Type 1 items have no paired small icon; only the big icon is shown,
                            // with a different drawable.
                            holder.bigDownloadView.setImageResource(R.drawable.image_downloaded);

                            holder.bigDownloadView.setVisibility(item.isCacheValid() ? View.INVISIBLE : View.VISIBLE);

                            holder.bigDownloadView.setOnClickListener(new DownloadBigClickListener(this, item));

                            holder.bigDownloadView.setClickable(!item.isCacheValid());

                        } else {

                            holder.selectView.setVisibility(View.GONE);

                            holder.smallDownloadView.setVisibility(View.GONE);

                            holder.bigDownloadView.setVisibility(View.GONE);
                        }

                    } else {

                        holder.selectView.setVisibility(View.GONE);

                        holder.smallDownloadView.setVisibility(View.INVISIBLE);

                        holder.bigDownloadView.setVisibility(View.INVISIBLE);
                    }

                    // The background is reset here because a recycled cell may carry the selected
                    // colour from select mode.
                    holder.container.setBackgroundResource(R.color.file_item_bg);
                }

                // Both listeners receive the holder so they can restyle this cell directly when
                // selection changes.
                convertView.setOnClickListener(new SelectClickListener(this, item, holder));

                convertView.setOnLongClickListener(new ItemLongClickListener(this, item, holder));
            }
        }

        return convertView;
    }
}
