/*
 * Holds static app state and answers the guard checks that other code makes before acting:
 * connection, idle, recording, timelapsing, downloading and background. Most checks read
 * CameraSettings fields. Checks that take a notice flag post a matching toast through a Handler
 * when the answer blocks the action. init must run first, because the checks use the context,
 * services and handler it stores. The Handler binds to the looper of the thread that calls init,
 * so notices run on that thread.
 */
package com.zenlavik.camera2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.zenlavik.LiveFragment;
import com.zenlavik.core.WifiHelper;
import com.zenlavik.widget.DownloadListDialog;

import java.util.List;

public class CameraState
{
	/**
	 * Cleared by setEnabled(false); checkNotBusy then reports busy whatever the UI shows.
	 */
	private static boolean enabled = true;
	/**
	 * Result of the last checkBackground call; isBackground returns it without querying again.
	 */
	private static boolean background = false;

	private static WifiHelper wifiHelper;
	private static ActivityManager activityManager;
	private static PowerManager powerManager;
	private static Handler handler;

	static Context context;

	public static void init(Context c)
	{
		context = c;
		wifiHelper = WifiHelper.getInstance(context);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		enabled = true;
		background = false;
		handler = new Handler();
	}

	public static boolean isVideoTimelapsing(boolean notice)
	{
		// True for record mode with video timelapse set. isRecording covers record mode without
		// it.
		if ((CameraSettings.captureState != null) && CameraSettings.captureState.equals("record") && isVideoTimelapseSet())
		{
			if (notice)
				handler.post(new StopVideoTimelapseNotice());

			return true;
		}

		return false;
	}

	public static boolean isReadyToCapture(boolean notice)
	{
		// The short-circuit order decides the notice: only the first failing check posts its
		// toast. For example, a busy camera that is also recording shows just the busy toast.
		return checkIdle(notice) && !isRecording(notice) && !isVideoTimelapsing(notice) && !isPhotoTimelapsing(notice);
	}

	public static boolean checkConnection(boolean notice)
	{
		return checkConnectionReady(notice, true);
	}

	public static boolean isPhotoTimelapsing(boolean notice)
	{
		// Any "capture" state counts as photo timelapsing; the timelapse setting is not checked.
		if ((CameraSettings.captureState != null) && CameraSettings.captureState.equals("capture"))
		{
			if (notice)
				handler.post(new StopPhotoTimelapseNotice());

			return true;
		}

		return false;
	}

	public static boolean isNovatek()
	{
		// The vendor match ignores case, and a null chipVendor gives false.
		return (CameraSettings.chipVendor != null) && CameraSettings.chipVendor.toLowerCase().equals("novatek");
	}

	public static boolean isTimelapseActive()
	{
		// True when captureState is null or "idle" and captureModeValue is "continue" or "burst1".
		// For example, idle with "burst1" gives true, while "record" with "burst1" gives false.
		return !isCaptureActive() && (CameraSettings.captureModeValue != null)
			&& (CameraSettings.captureModeValue.equals("continue") || CameraSettings.captureModeValue.equals("burst1"));
	}

	public static boolean checkIdle(boolean notice)
	{
		return checkNotBusy(notice, true);
	}

	public static boolean isAmbarella()
	{
		return (CameraSettings.chipVendor != null) && CameraSettings.chipVendor.toLowerCase().equals("ambarella");
	}

	public static boolean checkBackground()
	{
		// Starts as background. It is cleared only when a process named like this package is in
		// the foreground while the screen is on, so an empty process list keeps it true.
		boolean result = true;

		String packageName = context.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : appProcessInfo)
		{
			if (process.processName.equals(packageName) && (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				&& powerManager.isScreenOn())
			{
				result = false;
				break;
			}
		}

		background = result;
		return result;
	}

	public static boolean isRecording(boolean notice)
	{
		if ((CameraSettings.captureState != null) && CameraSettings.captureState.equals("record") && !isVideoTimelapseSet())
		{
			if (notice)
				handler.post(new StopRecordingNotice());

			return true;
		}

		return false;
	}

	public static boolean checkDownloadIdle(boolean notice)
	{
		boolean result;

		// Any non-zero active download count blocks, and with notice set FileDownloadingNotice
		// also opens the download list.
		if (DownloadListDialog.getActiveCount() == 0)
			result = true;
		else
		{
			result = false;
			if (notice)
				handler.post(new FileDownloadingNotice());
		}

		return result;
	}

	public static boolean isHighFrameRate()
	{
		// Only recording without video timelapse is checked, and isRecording(false) posts no
		// toast.
		if (isRecording(false))
		{
			// Takes the second space-separated token, drops "P" and compares the number. For
			// example, "1920x1080 120P" gives 120 and is high, while "1920x1080 60P" gives 60 and
			// is not.
			if ((CameraSettings.videoResolution != null) && (Integer.parseInt(CameraSettings.videoResolution.split(" ")[1].replace("P", "")) >= 120))
				return true;
		}

		return false;
	}

	public static boolean checkConnectionReady(boolean notice, boolean checkWifi)
	{
		// With checkWifi false only the camera API link is checked; checkConnection passes true,
		// so Wi-Fi must also be connected.
		boolean result = CameraApi.isConnected() && (!checkWifi || wifiHelper.isConnected());
		if (!result && notice)
			handler.post(new CameraNoConnectNotice());

		return result;
	}

	public static boolean isVideoTimelapseSet()
	{
		// Null counts as not set, and any value other than "off" counts as set.
		return (CameraSettings.videoTimelapse != null) && !CameraSettings.videoTimelapse.equals("off");
	}

	public static boolean checkNotBusy(boolean notice, boolean checkUI)
	{
		// With checkUI false only the enabled flag matters; checkIdle passes true, so a visible
		// busy indicator in LiveFragment also blocks.
		boolean result = enabled && (!checkUI || !LiveFragment.isBusyVisible());
		if (!result && notice)
			handler.post(new CameraBusyNotice());

		return result;
	}

	public static void setEnabled(boolean enabled)
	{
		CameraState.enabled = enabled;
	}

	public static boolean isBackground()
	{
		return background;
	}

	public static boolean isCaptureActive()
	{
		// A null state and "idle" both count as inactive; any other value is active.
		return (CameraSettings.captureState != null) && !CameraSettings.captureState.equals("idle");
	}

}
