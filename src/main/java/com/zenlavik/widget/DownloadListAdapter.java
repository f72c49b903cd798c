/*
 * Backs the download list with DownloadListDialog's static downloadPaths list, which sets the
 * order and count, and its downloadTasks map, keyed by path, which supplies the content. getView
 * recycles rows through a DownloadItemHolder kept as the view tag, hands the holder to
 * ProgressUpdateTask.fill to draw size, status and progress, and attaches new pause/resume and
 * cancel listeners bound to the row's task.
 */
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
        // Each path in downloadPaths needs an entry in downloadTasks, or getView receives null
        // here.
        return DownloadListDialog.downloadTasks.get(DownloadListDialog.downloadPaths.get(position));
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift when an entry is removed.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        DownloadItemHolder holder;
        if (view == null) {
            // Only newly inflated rows are scaled and given a holder; recycled rows reuse both
            // from the tag.
            view = LayoutInflater.from(dialog.activity).inflate(R.layout.adapter_downloaditem, null);
            dialog.scaler.scaleTree(view.findViewById(R.id.adapter_downloaditem));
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
        // Set before fill, which is given the holder rather than the task.
        holder.fileInfo = task.fileInfo;
        holder.nameText.setText(task.fileInfo.name);
        ProgressUpdateTask.fill(holder, dialog);
        // Listeners are replaced on every bind because a recycled view may have shown another
        // task.
        holder.actionButton.setOnClickListener(new DownloadActionClickListener(this, task));
        holder.cancelButton.setOnClickListener(new DownloadCancelClickListener(this, task));
        return view;
    }
}
