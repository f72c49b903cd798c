/*
 * Posted by DeleteTask before each file is removed, it shows a counter, the file's name and the
 * percent done. It runs on the handler's thread, where the views can be updated.
 */
package com.zenlavik.files;

import com.luckychip.nv.camera.R;

class DeleteProgressUpdate implements Runnable {
    final DeleteTask task;
    final int index;
    final FileInfo file;
    DeleteProgressUpdate(DeleteTask task, int index, FileInfo file) {
        this.task = task;
        this.index = index;
        this.file = file;
    }
    @Override
    public void run() {
        // The index is zero-based, so the first of four files reads "(0/4)".
        this.task.messageView.setText(this.task.activity
                .getString(R.string.msg_wait_file_delete)
                + " (" + this.index + "/" + this.task.files.size() + ")");
        this.task.nameView.setText(this.file.name);
        // Integer division on the zero-based index: with 4 files the bar shows 0, 25, 50 and 75,
        // and 100 is never set here.
        this.task.progressBar.setProgress(this.index * 100
                / this.task.files.size());
    }
}
