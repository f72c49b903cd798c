/*
 * Keeps one notification map and, when run, passes that same map object to each registered
 * listener.
 */
package com.zenlavik.camera;

import java.util.HashMap;

/**
 * Hands a camera notification to every listener.
 */
class ListenerNotifyTask implements Runnable
{
  final CameraController controller;
  final HashMap result;

  ListenerNotifyTask(CameraController controller, HashMap result)
  {
    this.controller = controller;
    this.result = result;
  }

  public void run()
  {
    // Listeners are called in list order, each cast to TransferListener.
    for (Object listener : this.controller.listeners)
      ((TransferListener) listener).onNotification(this.result);
  }
}
