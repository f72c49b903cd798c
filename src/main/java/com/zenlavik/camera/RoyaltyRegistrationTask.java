package com.zenlavik.camera;

import com.luckychip.nv.camera.R;
import com.zenlavik.camera2.CameraApi;
import com.zenlavik.core.HttpUtil;
import com.zenlavik.core.Logger;

import java.util.HashMap;

/**
 * Registers the last camera seen with this phone: posts the saved ids to the registration server
 * named by the registration_server setting.
 */
class RoyaltyRegistrationTask implements Runnable
{
  final CameraController controller;
  final HashMap params;

  RoyaltyRegistrationTask(CameraController controller, String phoneMac, String cameraMac, String deviceInfo)
  {
    this.controller = controller;
    this.params = new HashMap();
    this.params.put("phoneMac", phoneMac);
    this.params.put("cameraMac", cameraMac);
    this.params.put("deviceInfo", deviceInfo);
  }

  public void run()
  {
    String reply = HttpUtil.postForm(CameraApi.context.getString(R.string.registration_server), this.params);
    Logger.log("CameraCtrl", "registration: " + reply);
  }
}
