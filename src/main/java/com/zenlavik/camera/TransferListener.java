package com.zenlavik.camera;

import java.util.HashMap;

/**
 * Receives the camera's notifications and the download events, on the controller's handler.
 */
public interface TransferListener
{
  void onNotification(HashMap notify);

  void onFileDownload(HashMap info);

  void onThumbDownload(HashMap info);
}
