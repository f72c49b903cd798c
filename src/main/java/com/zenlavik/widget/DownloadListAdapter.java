package com.zenlavik.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luckychip.nv.camera.R;

/**
 * Rows of the download list in downloadPaths order, filled as ProgressUpdateTask fills them.
 */
class DownloadListAdapter extends BaseAdapter {
    final DownloadListDialog dialog;

    DownloadListAdapter(DownloadListDialog dialog) {
        this.dialog = dialog;
    }

    public int getCount() {
        return DownloadListDialog.downloadPaths.size();
    }

    public Object getItem(int position) {
        return DownloadListDialog.downloadTasks.get(DownloadListDialog.downloadPaths.get(position));
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        DownloadItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(dialog.activity).inflate(R.layout.adapter_downloaditem, null);
            dialog.display.scaleTree(view.findViewById(R.id.adapter_downloaditem));
            holder = new DownloadItemHolder();
            holder.nameText = (TextView) view.findViewById(R.id.adapter_downloaditem_txt_name);
            holder.sizeText = (TextView) view.findViewById(R.id.adapter_downloaditem_txt_size);
            holder.statusText = (TextView) view.findViewById(R.id.adapter_downloaditem_txt_status);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.adapter_downloaditem_pb);
            holder.actionButton = (ImageView) view.findViewById(R.id.adapter_downloaditem_img_action);
            holder.cancelButton = view.findViewById(R.id.adapter_downloaditem_img_cancel);
            view.setTag(holder);
        } else {
            holder = (DownloadItemHolder) view.getTag();
        }
        DownloadTask task = (DownloadTask) getItem(position);
        holder.fileInfo = task.fileInfo;
        holder.nameText.setText(task.fileInfo.name);
        if (task.fileInfo.size > 0) {
            int progress = (int) (task.fileInfo.sortKey * 100 / task.fileInfo.size);
            holder.sizeText.setText(dialog.formatSize(task.fileInfo.sortKey) + "/" + dialog.formatSize(task.fileInfo.size) + " (" + progress + "%)");
            holder.progressBar.setProgress(progress);
        } else {
            holder.sizeText.setText(dialog.formatSize(task.fileInfo.sortKey) + "/ ???");
            holder.progressBar.setProgress(100);
        }
        int state = task.fileInfo.retries;
        holder.statusText.setText(dialog.activity.getString(state == 2 ? R.string.item_file_downloading
                : state == 3 ? R.string.item_file_downloaded : state == 4 ? R.string.item_file_download_stop
                : state == 6 ? R.string.item_file_not_exist : R.string.item_file_unknown));
        holder.actionButton.setImageResource(state == 4 ? android.R.drawable.ic_menu_rotate : android.R.drawable.ic_media_pause);
        holder.actionButton.setVisibility(state == 2 || state == 4 ? View.VISIBLE : View.INVISIBLE);
        holder.cancelButton.setVisibility(state == 3 ? View.INVISIBLE : View.VISIBLE);
        holder.actionButton.setOnClickListener(new DownloadActionClickListener(this, task));
        holder.cancelButton.setOnClickListener(new DownloadCancelClickListener(this, task));
        return view;
    }
}
