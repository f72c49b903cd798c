/*
 * Polls CameraControl for notifications until it goes offline. Each round drains readNotification
 * until it returns null or a non-empty map, which is not used here, then sleeps 500 ms; an
 * interrupt is printed and polling goes on. On exit it clears the listening flag.
 */
package com.zenlavik.camera;

import java.util.HashMap;

class QueuePollRunnable implements Runnable
{
  QueuePollRunnable(CameraControl downloader)
  {
    this.downloader = downloader; }

  final CameraControl downloader;

  @Override
  public void run() {
    while (!this.downloader.offline) {
      HashMap res;
      do
        res = this.downloader.readNotification();
      while ((res != null) && (res.size() == 0));
      try
      {
        Thread.sleep(500L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    this.downloader.listening = false;
  }
}
