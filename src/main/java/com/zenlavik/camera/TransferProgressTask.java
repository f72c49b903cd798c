/*
 * Packs one download's state into a map when the task is built, so the values are fixed then, and
 * on run hands that same map to each listener in controller.listeners. TransferStatusTask reuses
 * toMap and adds its own key.
 */
package com.zenlavik.camera;

import java.io.File;
import java.util.HashMap;

/**
 * Hands the state of a file download to every listener.
 */
class TransferProgressTask implements Runnable
{
  final CameraController controller;
  final HashMap info;

  TransferProgressTask(CameraController controller, String id, String path, File file, long current, long total, int duration, String resolution, String codec, String status)
  {
    this.controller = controller;
    this.info = toMap(id, path, file, current, total, duration, resolution, codec, status);
  }

  /**
   * Each argument goes under a fixed key: id under tag, current and total under sizeNow and
   * sizeAll as Long, and duration under srcDuration as Integer.
   */
  static HashMap toMap(String id, String path, File file, long current, long total, int duration, String resolution, String codec, String status)
  {
    HashMap map = new HashMap();
    map.put("tag", id);
    map.put("srcPath", path);
    map.put("destFile", file);
    map.put("sizeNow", Long.valueOf(current));
    map.put("sizeAll", Long.valueOf(total));
    map.put("srcDuration", Integer.valueOf(duration));
    map.put("srcResolution", resolution);
    map.put("srcCodec", codec);
    map.put("status", status);
    return map;
  }

  public void run()
  {
    for (Object listener : this.controller.listeners)
      ((TransferListener) listener).onFileDownload(this.info);
  }
}
