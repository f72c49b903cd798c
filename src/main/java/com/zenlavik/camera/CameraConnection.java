package com.zenlavik.camera;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The session with the camera: the HTTP host, and the socket on which the camera sends its
 * notifications. The app only reads from the socket.
 */
class CameraConnection
{
  private static CameraConnection instance;
  String host;
  InputStream input;
  boolean connected;
  int channel;
  String authToken;
  private Socket socket;

  static synchronized CameraConnection getInstance() {
    if (instance == null) {
      instance = new CameraConnection();
    }
    return instance;
  }

  /**
   * Opens the notification socket; false when the camera can't be reached within timeoutMs.
   */
  synchronized boolean connect(String ip, int port, int timeoutMs) {
    disconnect();
    try {
      this.socket = new Socket();
      this.socket.connect(new InetSocketAddress(ip, port), timeoutMs);
      this.input = this.socket.getInputStream();
      this.connected = true;
      return true;
    }
    catch (IOException e) {
      e.printStackTrace();
      disconnect();
      return false;
    }
  }

  synchronized void disconnect() {
    try {
      if (this.socket != null)
        this.socket.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    this.socket = null;
    this.input = null;
    this.connected = false;
  }
}
