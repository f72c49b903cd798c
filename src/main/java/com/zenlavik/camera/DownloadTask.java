/*
 * Describes one queued camera file transfer for CameraControl: the id, local destination, camera
 * path, priority and whether it may resume.
 */
package com.zenlavik.camera;

import java.io.File;

class DownloadTask
{
  public String id;
  public File localFile;
  public boolean resumable;
  public String remotePath;
  public int duration;
  public String resolution;
  public String codec;
  public int priority;
  final CameraControl owner;

  public DownloadTask(CameraControl owner, String id, File localFile, String remotePath, int priority, boolean resumable)
  {
    this.owner = owner;
    this.id = id;
    this.localFile = localFile;
    this.remotePath = remotePath;
    this.priority = priority;
    this.resumable = resumable;
    // Resolution and codec stay null and duration stays -1 until a runnable fills them from the
    // camera's file info; listeners pass these values on even if never filled.
    this.resolution = null;
    this.codec = null;
    this.duration = -1;
  }
}
