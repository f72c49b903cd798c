package com.zenlavik.widget;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;

/**
 * Removes one stored SSID from preferences when the dialog button is pressed.
 */
class SsidDeleteListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;
    final String ssid;

    SsidDeleteListener(LoadingIndicator owner, String s) {
        this.owner = owner;
        ssid = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = MyApplication.getPreferences();
        // SSIDs is a single string with each entry followed by two spaces. Example: removing "cam"
        // from "home  cam  " leaves "home  ", and from "mycam  cam  " leaves "mycam  ". The two
        // spaces put in front match whole entries only.
        String newSSIDs = ("  " + preferences.getString("SSIDs", "")).replace("  " + ssid + "  ", "  ").substring(2);
        preferences.edit().putString("SSIDs", newSSIDs).commit();
        SideMenuFragment.refreshMenu(false);
    }
}
