package com.zenlavik.camera;

import java.io.File;
import java.util.HashMap;

/**
 * Hands the state of a thumbnail download to every listener; flag tells whether the thumbnail is
 * a raw key frame.
 */
class TransferStatusTask implements Runnable
{
  final CameraController controller;
  final HashMap info;

  TransferStatusTask(CameraController controller, String id, String path, File file, long current, long total, int duration, String resolution, String codec, boolean flag, String status)
  {
    this.controller = controller;
    this.info = TransferProgressTask.toMap(id, path, file, current, total, duration, resolution, codec, status);
    this.info.put("isIdr", Boolean.valueOf(flag));
  }

  public void run()
  {
    for (Object listener : this.controller.listeners)
      ((TransferListener) listener).onThumbDownload(this.info);
  }
}
