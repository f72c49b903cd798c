package com.zenlavik.camera2;

import com.zenlavik.files.FileInfo;

import java.lang.reflect.Field;

/**
 * The camera's state as the screens read it. CameraApi fills the fields from the camera's
 * replies; a null value means unknown or not supported by the camera.
 */
public class CameraSettings
{
	// From the connect result.
	public static String chipVendor;
	public static String chipset;
	public static String cameraModel;
	public static String firmwareVersion;
	public static String cameraRootPath;

	// "video", "photo" or "playback".
	public static String mode;
	// "idle" or "record".
	public static String captureState;

	// Read-only values.
	public static String photoSize;
	public static String recordingLimit;
	public static String freeSpace;
	public static String batteryLevel;
	public static String sdcardState;

	// Settings: the current label, the permission when the camera supports it, and the labels
	// it offers joined by ";".
	public static String streamingResolution, streamingResolutionSupported, streamingResolutionOptions;
	public static String videoResolution, videoResolutionSupported, videoResolutionOptions;
	public static String videoQuality, videoQualitySupported, videoQualityOptions;
	public static String videoTimelapse, videoTimelapseSupported, videoTimelapseOptions;
	public static String videoStamp, videoStampSupported, videoStampOptions;
	public static String videoDatePrint, videoDatePrintSupported, videoDatePrintOptions;
	public static String videoHdr, videoHdrSupported, videoHdrOptions;
	public static String videoEv, videoEvSupported, videoEvOptions;
	public static String videoAudio, videoAudioSupported, videoAudioOptions;
	public static String motionDetection, motionDetectionSupported, motionDetectionOptions;
	public static String autoRecord, autoRecordSupported, autoRecordOptions;
	public static String videoCyclic, videoCyclicSupported, videoCyclicOptions;
	public static String photoResolution, photoResolutionSupported, photoResolutionOptions;
	public static String photoQuality, photoQualitySupported, photoQualityOptions;
	public static String photoTimelapse, photoTimelapseSupported, photoTimelapseOptions;
	public static String photoStamp, photoStampSupported, photoStampOptions;
	public static String captureModeValue, captureModeSupported, captureModeOptions;
	public static String autoPowerOff, autoPowerOffSupported, autoPowerOffOptions;
	public static String sensorSensitivity, sensorSensitivitySupported, sensorSensitivityOptions;
	public static String tvMode, tvModeSupported, tvModeOptions;
	public static String language, languageSupported, languageOptions;
	public static String wifiSsid, wifiPassword, wifiSettingsSupported;
	public static String timeSupported;
	public static String resetSupported;

	// Marks the small copy of a recording in its file name; this camera has none.
	public static String smallFileSuffix;

	// The newest file: the last photo taken, thumbnail fetched or snapshot saved.
	public static FileInfo lastFile;

	/**
	 * Forgets every value.
	 */
	public static void init()
	{
		for (Field field : CameraSettings.class.getFields())
		{
			try
			{
				field.set(null, null);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}

}
