package com.zenlavik.camera2;

import android.content.Context;

import com.zenlavik.camera.CameraController;
import com.zenlavik.files.FileInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The screens' way to the camera. Every call that talks to the camera blocks, so it runs off the
 * UI thread; results are maps whose "error" key holds an Integer, 0 for success. Values the camera
 * reports are kept in CameraSettings.
 */
public class CameraApi
{
	public static Context context;
	public static CameraController api;
	static Thread heartbeatThread;

	/**
	 * Each camera setting name with the CameraSettings fields that hold its value, its permission
	 * and its option labels (null where there is no such field).
	 */
	private static final String[][] SETTINGS = {
		{"live_resolution", "streamingResolution", "streamingResolutionSupported", "streamingResolutionOptions"},
		{"video_resolution", "videoResolution", "videoResolutionSupported", "videoResolutionOptions"},
		{"video_quality", "videoQuality", "videoQualitySupported", "videoQualityOptions"},
		{"video_timelapse", "videoTimelapse", "videoTimelapseSupported", "videoTimelapseOptions"},
		{"video_stamp", "videoStamp", "videoStampSupported", "videoStampOptions"},
		{"video_date_print", "videoDatePrint", "videoDatePrintSupported", "videoDatePrintOptions"},
		{"video_hdr", "videoHdr", "videoHdrSupported", "videoHdrOptions"},
		{"video_ev", "videoEv", "videoEvSupported", "videoEvOptions"},
		{"video_audio", "videoAudio", "videoAudioSupported", "videoAudioOptions"},
		{"video_motion_det", "motionDetection", "motionDetectionSupported", "motionDetectionOptions"},
		{"auto_record", "autoRecord", "autoRecordSupported", "autoRecordOptions"},
		{"video_cyclic", "videoCyclic", "videoCyclicSupported", "videoCyclicOptions"},
		{"photo_resolution", "photoResolution", "photoResolutionSupported", "photoResolutionOptions"},
		{"photo_quality", "photoQuality", "photoQualitySupported", "photoQualityOptions"},
		{"photo_timelapse", "photoTimelapse", "photoTimelapseSupported", "photoTimelapseOptions"},
		{"photo_stamp", "photoStamp", "photoStampSupported", "photoStampOptions"},
		{"capture_mode", "captureModeValue", "captureModeSupported", "captureModeOptions"},
		{"auto_poweroff", "autoPowerOff", "autoPowerOffSupported", "autoPowerOffOptions"},
		{"sensor_sensitivity", "sensorSensitivity", "sensorSensitivitySupported", "sensorSensitivityOptions"},
		{"tv_mode", "tvMode", "tvModeSupported", "tvModeOptions"},
		{"language", "language", "languageSupported", "languageOptions"},
		{"wifi_ssid", "wifiSsid", "wifiSettingsSupported", null},
		{"wifi_password", "wifiPassword", null, null},
		{"camera_clock", null, "timeSupported", null},
		{"camera_reset", null, "resetSupported", null},
		{"mode", "mode", null, null},
		{"status", "captureState", null, null},
		{"photo_free", "photoSize", null, null},
		{"video_free", "recordingLimit", null, null},
		{"camera_free", "freeSpace", null, null},
		{"battery_level", "batteryLevel", null, null},
		{"card_status", "sdcardState", null, null},
	};

	/**
	 * Runs on the UI thread, so that camera events reach the listener on it.
	 */
	public static void init(Context c)
	{
		context = c.getApplicationContext();
		CameraController controller = CameraController.getInstance(c);
		if (controller != api)
		{
			api = controller;
			api.addListener(new CameraEventListener());
		}
	}

	private static void store(String field, Object value)
	{
		if (field == null)
			return;
		try
		{
			CameraSettings.class.getField(field).set(null, value == null ? null : value.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static String[] find(String name)
	{
		for (String[] setting : SETTINGS)
		{
			if (setting[0].equals(name))
				return setting;
		}
		return null;
	}

	private static boolean ok(Map result)
	{
		return result.get("error").equals(0);
	}

	public static boolean isConnected()
	{
		// The controller answers -2 only while a session is open.
		return api.getSessionStatus().get("error").equals(-2);
	}

	/**
	 * Opens the session with the camera at the Wi-Fi gateway. On success the camera's identity is
	 * kept and the heartbeat starts.
	 */
	public static HashMap<String, Object> connect(boolean flag)
	{
		HashMap<String, Object> result = api.connect(flag);
		if (ok(result))
		{
			store("chipVendor", result.get("chip"));
			store("chipset", result.get("chip"));
			store("cameraModel", result.get("model"));
			store("firmwareVersion", result.get("fw_ver"));
			store("cameraRootPath", result.get("root_path"));

			if (heartbeatThread != null)
				heartbeatThread.interrupt();
			heartbeatThread = new Thread(new Heartbeat());
			heartbeatThread.start();
		}
		return result;
	}

	public static boolean isCameraConnected()
	{
		return ok(connect(false));
	}

	/**
	 * Reads every setting, and what the camera allows for each, into CameraSettings.
	 */
	public static boolean reloadSettings()
	{
		HashMap all = api.getAllSettings();
		if (!ok(all))
			return false;

		for (String[] setting : SETTINGS)
		{
			store(setting[1], all.get(setting[0]));
			if (setting[2] == null && setting[3] == null)
				continue;

			HashMap info = api.getSettingInfo(setting[0]);
			store(setting[2], ok(info) ? info.get("permission") : null);
			store(setting[3], ok(info) ? info.get("param") : null);
		}
		return true;
	}

	public static boolean isStreaming()
	{
		return ok(api.getStreamUrl());
	}

	/**
	 * The live stream's URL under "param".
	 */
	public static HashMap<String, Object> getStreamUrl()
	{
		return api.getStreamUrl();
	}

	/**
	 * The seconds recorded so far under "param".
	 */
	public static HashMap<String, Object> getRecordingTime()
	{
		return api.getRecordingTime();
	}

	public static void resetConnection()
	{
		if (heartbeatThread != null)
			heartbeatThread.interrupt();
		api.stopSession();

		// The newest file stays known; every camera value is forgotten.
		FileInfo last = CameraSettings.lastFile;
		CameraSettings.init();
		CameraSettings.lastFile = last;
	}

	public static HashMap<String, Object> startRecording()
	{
		HashMap<String, Object> result = api.startRecording();
		if (ok(result))
			CameraSettings.captureState = "record";
		return result;
	}

	public static HashMap<String, Object> stopRecording()
	{
		HashMap<String, Object> result = api.stopRecording();
		if (ok(result))
			CameraSettings.captureState = "idle";
		return result;
	}

	/**
	 * Takes a photo; the new file becomes the newest file.
	 */
	public static HashMap<String, Object> startCapture()
	{
		HashMap<String, Object> result = api.takePhoto();
		if (ok(result))
		{
			if (result.get("param") != null)
				CameraSettings.lastFile = new FileInfo((String) result.get("param"), 0, 0);
			store("photoSize", result.get("free"));
		}
		return result;
	}

	/**
	 * A photo is taken at once, so there is nothing to stop.
	 */
	public static HashMap<String, Object> stopCapture()
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("error", 0);
		return result;
	}

	/**
	 * The camera told of a recording that started or stopped by itself: its state is read again.
	 */
	public static void stopPreview()
	{
		requestProperty("status");
	}

	public static void resumeRecording()
	{
		requestProperty("status");
	}

	/**
	 * Reads one value from the camera into CameraSettings.
	 */
	public static void requestProperty(String name)
	{
		HashMap result = api.getSetting(name);
		String[] setting = find(name);
		if (ok(result) && setting != null && result.containsKey("param"))
			store(setting[1], result.get("param"));
	}

	/**
	 * Changes a setting to one of its labels; on success CameraSettings follows.
	 */
	public static HashMap<String, Object> setSetting(String name, String value)
	{
		return stored(name, value, api.setSetting(name, value));
	}

	/**
	 * As setSetting; forRecord tells whether video recording is left around the change.
	 */
	public static HashMap<String, Object> setCameraOption(String name, String value, boolean forRecord)
	{
		return stored(name, value, api.applySetting(name, value, forRecord));
	}

	private static HashMap<String, Object> stored(String name, String value, HashMap<String, Object> result)
	{
		String[] setting = find(name);
		if (ok(result) && setting != null)
			store(setting[1], value);
		return result;
	}

	/**
	 * The folder's entries, folders with a trailing "/"; null when the camera can't list it.
	 */
	public static ArrayList<FileInfo> listFiles(String path)
	{
		HashMap result = api.listFiles(path);
		if (!ok(result))
			return null;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ArrayList<FileInfo> files = new ArrayList<FileInfo>();
		Iterator it = result.keySet().iterator();
		while (it.hasNext())
		{
			String name = (String) it.next();
			if (name.equals("error"))
				continue;
			if (name.endsWith("/"))
			{
				files.add(new FileInfo(path + name, 0, 0));
				continue;
			}
			String[] entry = ((String) result.get(name)).split("\\|");
			long time = 0;
			try
			{
				time = format.parse(entry[1]).getTime();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			files.add(new FileInfo(path + name, Long.parseLong(entry[0]), time));
		}
		return files;
	}

	public static HashMap<String, Object> deleteFile(String path)
	{
		return api.deleteFile(path);
	}

	/**
	 * The camera's own path of a file, to play it from the camera.
	 */
	public static String toCameraPath(String path)
	{
		return api.toCameraPath(path);
	}

	/**
	 * Drops the queued thumbnail downloads (all of them for null).
	 */
	public static void cancelThumbDownload(String path)
	{
		api.cancelThumbDownload(path);
	}

	/**
	 * Queues a thumbnail download; front puts it first.
	 */
	public static void startDownload(String tag, File file, String path, boolean front, int priority)
	{
		api.queueThumbnail(tag, file, path, front, priority);
	}

	/**
	 * Queues a whole file's download; resumable keeps the parts of a stopped one.
	 */
	public static void startDownloadWithOption(String tag, File file, String path, boolean front, int priority, boolean resumable)
	{
		api.queuePhotoDownload(tag, file, path, front, priority, resumable);
	}

	/**
	 * Stops the download of path, or all of them for null.
	 */
	public static void stopDownload(String path, boolean deleteParts)
	{
		api.cancelDownload(path, deleteParts);
	}

	public static HashMap<String, Object> formatCard()
	{
		return api.formatCard();
	}

}
