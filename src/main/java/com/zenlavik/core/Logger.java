package com.zenlavik.core;

import android.util.Log;

/**
 * Debug log that can be switched off as a whole.
 */
public class Logger {
	public static boolean enabled = true;

	public static void log(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}
}
