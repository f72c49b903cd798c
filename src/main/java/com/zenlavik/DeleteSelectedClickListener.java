package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.BaseDialog;
import com.luckychip.nv.camera.R;

/**
 * Opens the delete confirmation for the current tab's selection. Nothing is deleted until the
 * dialog is confirmed.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
    final FileFragment fragment;

    DeleteSelectedClickListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    public void onClick(View view) {
        // Cancel is the positive button and has no listener. Only the negative Delete button
        // reaches DeleteSelectedConfirmListener.
        new BaseDialog(this.fragment.getActivity()).setMessage(this.fragment.getString(R.string.msg_file_delete)).setPositiveButton(this.fragment.getString(R.string.btn_cancel), null).setNegativeButton(this.fragment.getString(R.string.btn_delete), new DeleteSelectedConfirmListener(this)).show();
    }
}
