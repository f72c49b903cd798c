/*
 * Opens a confirmation dialog for deleting the current preview file. The delete label sits on the
 * negative button, wired to DeleteConfirmListener, and the cancel-labelled positive button gets no
 * listener.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.BaseDialog;
import com.luckychip.nv.camera.R;

class DeleteClickListener implements View.OnClickListener {
    final PreviewFragment preview;

    DeleteClickListener(PreviewFragment preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        new BaseDialog(preview.getActivity()).setMessage(preview.getString(R.string.msg_file_delete_single)).setPositiveButton(preview.getString(R.string.btn_cancel), null).setNegativeButton(preview.getString(R.string.btn_delete), new DeleteConfirmListener(this)).show();
    }
}
