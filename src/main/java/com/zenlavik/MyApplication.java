/*
 * Sets the default preferences and the storage paths once, at process start, and exposes them
 * through static fields that stay null until onCreate runs.
 */
package com.zenlavik;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zenlavik.video.BaseApplication;
import com.luckychip.nv.camera.R;

public class MyApplication extends BaseApplication {

	public static String photoDir;
	public static String cacheDir;
	public static String filesDir;
	public static String thumbsDir;

	private static SharedPreferences preferences;

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The DCIM folder name is folder_name with "!", spaces and dots removed, so "My Cam."
		// becomes "MyCam".
		photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + getString(R.string.folder_name).replace("!", "").replace(" ", "").replace(".", "");
		cacheDir = getExternalCacheDir().getPath();
		// Files and thumbnails are kept in subfolders of the app's external cache directory.
		filesDir = cacheDir + "/files";
		thumbsDir = cacheDir + "/thumbs";

	}
	
}
