/*
 * Process-wide front end for a camera reached over Wi-Fi. connect() opens a CameraConnection to
 * the gateway IP, asks CameraControl to connect, stores device info in shared preferences, and on
 * success sets mode to 8. Every other public call forwards to CameraControl only while mode is 8;
 * otherwise it returns a map whose "error" is -3, or does nothing for void calls. Progress, status
 * and result callbacks from CameraControl are posted as tasks on a Handler, so they run on the
 * thread that first created the controller, and transfer listeners are kept in a shared list.
 */
package com.zenlavik.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zenlavik.core.HttpUtil;
import com.zenlavik.core.WifiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class CameraController
{
  /**
   * Single instance created lazily by getInstance.
   */
  private static CameraController instance;
  /**
   * Registered TransferListener objects; added and removed by addListener and removeListener and
   * handed, through this controller, to the posted tasks.
   */
  ArrayList listeners;
  /**
   * Cleared at the start of each forwarded call and set again before it returns; starts true.
   */
  private boolean busy = true;
  private CameraControl cameraApi;
  private CameraConnection connection;
  /**
   * Created in the constructor, so it is bound to the Looper of the thread that first calls
   * getInstance; that thread must have a Looper or the Handler constructor throws.
   */
  private Handler handler;
  /**
   * 0 until a connect succeeds; 8 is the only value under which calls reach cameraApi, and
   * stopSession sets it back to 0.
   */
  private int mode = 0;
  private SharedPreferences prefs;
  String packageName;
  private WifiHelper wifiHelper;

  private CameraController(Context context) {
    this.cameraApi = new CameraControl(context, this);
    this.connection = CameraConnection.getInstance();
    this.wifiHelper = WifiHelper.getInstance(context);
    this.handler = new Handler();

    this.listeners = new ArrayList();

    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

    this.packageName = context.getPackageName();
  }

  /**
   * The lock covers only creation, so concurrent first calls build one instance; the application
   * context is kept so no Activity is held by the singleton.
   */
  public static CameraController getInstance(Context context) {
    synchronized (CameraController.class) {
      if (instance == null) {
        instance = new CameraController(context.getApplicationContext());
      }
    }
    return instance;
  }

  /**
   * Builds the standard reply map with only an "error" entry, e.g. errorResult(-3) gives
   * {"error"=-3}.
   */
  private HashMap errorResult(Object error) {
    HashMap map = new HashMap();
    map.put("error", error);
    return map;
  }

  /**
   * Copies every entry of the connect result into JSON and stores it with the camera and phone MAC
   * strings; any exception is printed and nothing is stored.
   */
  private void saveDeviceInfo(HashMap map) {
    try {
      JSONObject json = new JSONObject();
      for (String key : (Set<String>) map.keySet()) {
        json.put(key, map.get(key));
      }
      // The error code is part of the connect result but is dropped from the stored device info.
      json.remove("error");
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("deviceInfo", json.toString());
      editor.putString("cameraMac", HttpUtil.getMacAddressByIp(this.wifiHelper.getGatewayIp()));
      editor.putString("phoneMac", this.wifiHelper.getMacAddress());
      editor.commit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs only when connect fails; if device info and both MAC strings were stored by an earlier
   * successful connect, a RoyaltyRegistrationTask with them is started on a new thread.
   */
  private void restoreSession() {
    String deviceInfo = this.prefs.getString("deviceInfo", null);
    String phoneMac = this.prefs.getString("phoneMac", null);
    String cameraMac = this.prefs.getString("cameraMac", null);
    if ((deviceInfo != null) && (phoneMac != null) && (cameraMac != null))
      new Thread(new RoyaltyRegistrationTask(this, phoneMac, cameraMac, deviceInfo)).start();
  }

  /**
   * In mode 8 resets the camera through cameraApi and closes the connection; in any other mode
   * returns error -3. Mode always ends at 0.
   */
  public HashMap stopSession()
  {
    HashMap result = null;
    this.busy = false;
    this.wifiHelper.isConnected();
    // Each forwarding method follows this pattern: mode 8 delegates to cameraApi, any other mode
    // yields error -3.
    switch (this.mode) {
      case 8:
        result = this.cameraApi.reset();
        this.connection.disconnect();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
        break;
    }
    this.mode = 0;
    this.busy = true;
    return result;
  }

  public HashMap sendRawCommand(String command)
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.sendRawCommand(command);
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap setSetting(String key, String value)
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.setSetting(key, value);
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap applySetting(String key, String value, boolean flag)
  {
    HashMap result = null;

    this.busy = false;

    switch (this.mode) {
      case 8:
        result = this.cameraApi.applySetting(key, value, flag);

        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  /**
   * Always tears down any current session first, so a repeated connect starts from mode 0.
   */
  public HashMap connect(boolean flag) {
    stopSession();
    HashMap result = null;
    this.busy = false;
    // Connects to the Wi-Fi gateway IP, passing 3333 and 10000; if this fails the result is error
    // -2.
    if (this.connection.connect(this.wifiHelper.getGatewayIp(), 3333, 10000)) {
      result = this.cameraApi.connect(flag);
      // An error of -2 from cameraApi is treated like a failed socket connect; any other value
      // counts as a reply, and its data is stored.
      if (!(result.get("error")).equals(Integer.valueOf(-2))) {
        saveDeviceInfo(result);
        // Only error 0 enters mode 8; a reply with another error code is returned as-is but leaves
        // mode at 0, so later calls return -3.
        this.mode = ((result.get("error").equals(Integer.valueOf(0))) ? 8 : 0);
        this.busy = true;
        return result;
      }
      restoreSession();
      this.busy = true;
      return errorResult(Integer.valueOf(-2));
    }
    restoreSession();
    this.busy = true;
    return errorResult(Integer.valueOf(-2));
  }

  public void addListener(TransferListener listener)
  {
    this.listeners.add(listener);
  }

  /**
   * Called by CameraControl from worker threads; wrapping the values in a task and posting it
   * moves delivery to the handler's thread.
   */
  protected void postDownloadProgress(String id, File file, String path, long current, long total, int duration, String resolution, String codec, String status)
  {
    this.handler.post(new TransferProgressTask(this, id, path, file, current, total, duration, resolution, codec, status));
  }

  protected void postDownloadEvent(String id, File file, String path, long current, long total, int duration, String resolution, String codec, boolean flag, String status)
  {
    this.handler.post(new TransferStatusTask(this, id, path, file, current, total, duration, resolution, codec, flag, status));
  }

  /**
   * Void forwarding calls have no error reply: outside mode 8 the request is silently dropped.
   */
  public void queueThumbnail(String id, File file, String path, boolean flag, int value)
  {
    this.busy = false;

    switch (this.mode) {
      case 8:
        this.cameraApi.queueThumbnail(id, file, path, flag, value);

        break;
      default:
        break;
    }
    this.busy = true;
  }

  public void queuePhotoDownload(String id, File file, String path, boolean flag, int value, boolean option)
  {
    this.busy = false;

    switch (this.mode) {
      case 8:
        this.cameraApi.queuePhotoDownload(id, file, path, flag, value, option);

        break;
      default:
        break;
    }
    this.busy = true;
  }

  public void cancelDownload(String path, boolean flag)
  {
    this.busy = false;

    switch (this.mode) {
      case 8:
        this.cameraApi.cancelDownload(path, flag);

        break;
      default:
        break;
    }
    this.busy = true;
  }

  /**
   * Posts the result map for delivery to listeners on the handler's thread.
   */
  protected void postResult(HashMap result)
  {
    this.handler.post(new ListenerNotifyTask(this, result));
  }

  public HashMap getStreamUrl()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.getStreamUrl();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap listFiles(String path)
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.listFiles(path);
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public void removeListener(TransferListener listener)
  {
    this.listeners.remove(listener);
  }

  public HashMap startRecording()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.startRecording();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap getSetting(String key)
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.getSetting(key);
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap stopRecording()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.stopRecording();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap getSettingInfo(String key)
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.getSettingInfo(key);
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap getRecordingTime()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.getRecordingTime();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public HashMap deleteFile(String path)
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.deleteFile(path);
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  /**
   * Outside mode 8 the path is returned unchanged; there is no break, but nothing follows the
   * single case.
   */
  public String toCameraPath(String path)
  {
    this.busy = false;
    switch (this.mode) {
      case 8:
        path = this.cameraApi.toCameraPath(path);
    }
    this.busy = true;
    return path;
  }

  public HashMap takePhoto()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.takePhoto();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  /**
   * Never reaches cameraApi: mode 8 gives error -2, any other mode gives -3.
   */
  public HashMap getSessionStatus()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = errorResult(Integer.valueOf(-2));
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public void cancelThumbDownload(String path)
  {
    this.busy = false;
    switch (this.mode) {
      case 8:
        this.cameraApi.cancelThumbDownload(path);
    }
    this.busy = true;
  }

  public HashMap formatCard()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.formatCard();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }

  public void sendHeartbeat()
  {
    this.busy = false;
    switch (this.mode) {
      case 8:
        this.cameraApi.sendHeartbeat();
    }
    this.busy = true;
  }

  public HashMap getAllSettings()
  {
    HashMap result = null;
    this.busy = false;
    switch (this.mode) {
      case 8:
        result = this.cameraApi.getAllSettings();
        break;
      default:
        result = errorResult(Integer.valueOf(-3));
    }
    this.busy = true;
    return result;
  }
}
