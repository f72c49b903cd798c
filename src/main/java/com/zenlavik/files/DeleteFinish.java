/*
 * Posted to the manager's handler after DeleteTask's loop; tells listeners the list shrank, then
 * calls BaseDialog.dismissCurrent.
 */
package com.zenlavik.files;

import com.zenlavik.widget.BaseDialog;

class DeleteFinish implements Runnable {
    final DeleteTask task;
    DeleteFinish(DeleteTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        this.task.manager.notifyRemoved(this.task.manager.files);
        BaseDialog.dismissCurrent();
    }
}
