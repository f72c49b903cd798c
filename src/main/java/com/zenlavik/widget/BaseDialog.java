package com.zenlavik.widget;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;

/**
 * An AlertDialog builder that keeps the dialogs it shows, so that code which did not show a
 * dialog can close it. Used on the UI thread only.
 */
public class BaseDialog extends AlertDialog.Builder {
    private static final ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();
    private AlertDialog dialog;

    public BaseDialog(Activity activity) {
        super(activity);
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        dialogs.add(dialog);
        return dialog;
    }

    /**
     * The dialog this builder showed last, or null before show.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Closes the dialog shown last that is still showing.
     */
    public static void dismissCurrent() {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            AlertDialog shown = dialogs.remove(i);
            if (shown.isShowing()) {
                shown.dismiss();
                return;
            }
        }
    }

    /**
     * Closes every dialog still showing.
     */
    public static void dismissDialogs() {
        for (AlertDialog shown : dialogs) {
            if (shown.isShowing())
                shown.dismiss();
        }
        dialogs.clear();
    }
}
