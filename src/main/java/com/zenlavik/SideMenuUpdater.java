/*
 * Rebuilds the whole side menu from scratch. It clears the fragment's menuItems and subMenuItems,
 * then appends each group together with its child list so the two stay index-aligned for
 * SideMenuAdapter. Its inputs are the SSIDs saved in preferences, the phone's Wi-Fi scan results,
 * the static CameraSettings and CameraState values, and files on the phone. Each group is added
 * only when its condition holds, except the switch list and app settings groups, which are always
 * present. It ends by calling notifyDataSetChanged on the adapter, and does nothing when the
 * fragment is not attached.
 */
package com.zenlavik;

import android.net.wifi.ScanResult;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.DownloadListDialog;
import com.luckychip.nv.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SideMenuUpdater implements Runnable {
   /**
    * Fragment whose lists are rebuilt, and whose wifiHelper and adapter are used, on each run.
    */
   final SideMenuFragment menu;

   SideMenuUpdater(SideMenuFragment fragment) {
      this.menu = fragment;
   }

   @Override
   public void run() {
      // getString and getActivity need an attached fragment, so a run that arrives after detach
      // leaves the old menu as it was.
      if(this.menu.isAdded()) {
         // Both lists are cleared and refilled in the same order. subMenuItems.get(i) must hold
         // the children of menuItems.get(i), because the adapter indexes one list by the other.
         this.menu.menuItems.clear();
         this.menu.subMenuItems.clear();
         ArrayList switchItems = new ArrayList();
         // The switch list group comes first, has type 0 and shows an arrow; SideMenuAdapter ties
         // switchListExpanded to that type.
         this.menu.menuItems.add((new MenuItem(0, true, true)).setTexts(this.menu.getString(R.string.title_camera_switch_list), null, null));
         String savedSsids = MyApplication.getPreferences().getString("SSIDs", "");
         String[] ssids;
         // Splitting an empty string yields one empty element, so the empty case is turned into no
         // SSIDs. Otherwise entries are separated by two spaces, so "CamA  CamB" gives CamA and
         // CamB.
         if(savedSsids.equals("")) {
            ssids = new String[0];
         } else {
            ssids = savedSsids.split("  ");
         }

         ArrayList scannedSsids = new ArrayList();
         List scanResults = this.menu.wifiHelper.getScanResults();
         // A null scan list counts as no networks in range. Null SSIDs are skipped, and the others
         // have double quotes removed before the comparison below.
         if(scanResults != null) {
            Iterator iterator = scanResults.iterator();

            while(iterator.hasNext()) {
               ScanResult result = (ScanResult)iterator.next();
               if(result.SSID != null) {
                  scannedSsids.add(result.SSID.replace("\"", ""));
               }
            }
         }

         int count = ssids.length;

         // Adds one child per saved SSID, in saved order, labelled by the first case that matches:
         // connected to this SSID, then seen in the scan, then not found.
         for(int index = 0; index < count; ++index) {
            String ssid = ssids[index];
            if(this.menu.wifiHelper.isConnected() && ssid.equals(this.menu.wifiHelper.getCurrentSsid())) {
               switchItems.add((new MenuItem(0, false, false)).setTexts(ssid, this.menu.getString(R.string.item_connected), null));
            } else if(scannedSsids.contains(ssid)) {
               switchItems.add((new MenuItem(0, false, false)).setTexts(ssid, this.menu.getString(R.string.item_switchable), null));
            } else {
               switchItems.add((new MenuItem(0, false, false)).setTexts(ssid, this.menu.getString(R.string.item_not_found), null));
            }
         }

         // The Wi-Fi settings entry always closes the switch list, with type 1 where the SSID rows
         // use type 0.
         switchItems.add((new MenuItem(1, false, false)).setTexts(this.menu.getString(R.string.title_wifi_settings), null, null));
         this.menu.subMenuItems.add(switchItems);
         MenuItem group;
         // The camera folder group, like the download list group below, exists only while
         // cameraRootPath is set, and it has an empty child list.
         if(CameraSettings.cameraRootPath != null) {
            group = (new MenuItem(1, true, false)).setTexts(this.menu.getString(R.string.title_camera_folder), null, null);
            this.menu.menuItems.add(group);
            ArrayList cameraFolderItems = new ArrayList();
            this.menu.subMenuItems.add(cameraFolderItems);
         }

         if((new File(MyApplication.photoDir)).exists()) {
            // The phone folder group needs the photo directory on disk. It is left out only when
            // connected to a camera whose model is a5s in any letter case, and cameraModel is read
            // only after checkConnection(false) succeeds.
            if(!CameraState.checkConnection(false) || !CameraSettings.cameraModel.toLowerCase().equals("a5s")) {
               group = (new MenuItem(2, true, false)).setTexts(this.menu.getString(R.string.title_phone_folder), null, null);
               this.menu.menuItems.add(group);
               ArrayList phoneFolderItems = new ArrayList();
               this.menu.subMenuItems.add(phoneFolderItems);
            }
         }

         if(CameraSettings.cameraRootPath != null) {
            // The title carries the active download count; for example, a count of 3 appends "
            // (3)".
            group = (new MenuItem(3, true, false)).setTexts(this.menu.getString(R.string.title_download_list) + " (" + DownloadListDialog.getActiveCount() + ")", null, null);
            this.menu.menuItems.add(group);
            ArrayList downloadItems = new ArrayList();
            this.menu.subMenuItems.add(downloadItems);
         }

         // The app settings group is added now, but its child list is added only at the end of
         // this block. No other group may be added in between, or the two lists would fall out of
         // step.
         group = (new MenuItem(4, true, true)).setTexts(this.menu.getString(R.string.title_app_settings), null, null);
         this.menu.menuItems.add(group);
         ArrayList appItems = new ArrayList();
         // The sort and cache entries need the photo folder or a camera root path, and are skipped
         // while connected to an a5s camera; the empty statement stands for that skip.
         if((new File(MyApplication.photoDir)).exists() || CameraSettings.cameraRootPath != null) {
            if(CameraState.checkConnection(false) && CameraSettings.cameraModel.toLowerCase().equals("a5s")) {
               ;
            } else if(MyApplication.getPreferences().getInt("sortType", 0) == 0) {
               appItems.add((new MenuItem(2, false, false)).setTexts(this.menu.getString(R.string.title_file_sort), this.menu.getString(R.string.item_new_old), null));
            } else {
               appItems.add((new MenuItem(2, false, false)).setTexts(this.menu.getString(R.string.title_file_sort), this.menu.getString(R.string.item_old_new), null));
            }
         }

         if((new File(MyApplication.photoDir)).exists() || CameraSettings.cameraRootPath != null) {
            if(CameraState.checkConnection(false) && CameraSettings.cameraModel.toLowerCase().equals("a5s")) {
               ;
            } else {
               File cacheFolder = new File(MyApplication.filesDir);
               // The size is divided by 1048576 (2^20) with integer division, so 5767168 shows as
               // 5 MB and anything under 1048576 shows as 0 MB.
               MenuItem cacheItem = (new MenuItem(3, false, false)).setTexts(this.menu.getString(R.string.title_clear_cache), this.menu.getString(R.string.item_used) + " " + this.menu.computeSize(cacheFolder) / 1048576L + " MB", null);
               appItems.add(cacheItem);
            }
         }

         // If the package lookup throws, only the version entry is dropped and the rest of the
         // menu is still built.
         try {
            MenuItem versionItem = (new MenuItem(5, false, false)).setTexts(this.menu.getString(R.string.title_app_version), this.menu.getActivity().getPackageManager().getPackageInfo(this.menu.getActivity().getPackageName(), 0).versionName, null);
            appItems.add(versionItem);
         } catch (Exception e) {
            ;
         }

         // Product name and then About always end the app settings list, in that order.
         MenuItem productItem = (new MenuItem(4, false, false)).setTexts(this.menu.getString(R.string.title_product_name), this.menu.getString(R.string.app_name), null);
         appItems.add(productItem);
         MenuItem aboutItem = (new MenuItem(6, false, false)).setTexts(this.menu.getString(R.string.title_about), null, null);
         appItems.add(aboutItem);
         this.menu.subMenuItems.add(appItems);
         // The camera settings and disconnect groups exist only while checkConnection(false)
         // reports a connection.
         if(CameraState.checkConnection(false)) {
            group = (new MenuItem(5, true, true)).setTexts(this.menu.getString(R.string.title_camera_settings), null, null);
            this.menu.menuItems.add(group);
            boolean showVideo;
            // Only Novatek cameras restrict entries by mode: video entries need mode "video",
            // photo entries need mode "photo", and a null mode hides both. On other cameras both
            // flags stay true.
            if(CameraState.isNovatek() && (CameraSettings.mode == null || !CameraSettings.mode.equals("video"))) {
               showVideo = false;
            } else {
               showVideo = true;
            }

            boolean showPhoto;
            if(CameraState.isNovatek() && (CameraSettings.mode == null || !CameraSettings.mode.equals("photo"))) {
               showPhoto = false;
            } else {
               showPhoto = true;
            }

            ArrayList cameraItems = new ArrayList();
            // Each setting appears only when its Supported value is non-null, plus the mode flag
            // where one is tested. It shows its current value passed through localizeValue.
            if(showVideo && CameraSettings.streamingResolutionSupported != null) {
               MenuItem item = (new MenuItem(7, false, false)).setTexts(this.menu.getString(R.string.title_camera_streaming_resolution), this.menu.localizeValue(CameraSettings.streamingResolution), null);
               cameraItems.add(item);
            }

            // The caching entry is always added, so at least one streaming item exists. The stored
            // value defaults to 200, which gives "200 ms".
            MenuItem cachingItem = (new MenuItem(8, false, false)).setTexts(this.menu.getString(R.string.title_camera_streaming_caching), MyApplication.getPreferences().getInt("streaming_caching", 200) + " ms", null);
            cameraItems.add(cachingItem);
            // Each section header is inserted in front of the items added since the previous section.
            int headerIndex;
            // With the caching entry present, the header goes to index 0 and headerIndex becomes
            // the size. For example, [resolution, caching] becomes [header, resolution, caching]
            // with headerIndex 3.
            if(cameraItems.size() > 0) {
               MenuItem header = (new MenuItem(-1, false, false)).setTexts(null, this.menu.getString(R.string.title_camera_streaming), null);
               cameraItems.add(0, header);
               headerIndex = cameraItems.size();
            } else {
               headerIndex = 0;
            }

            if(showVideo && CameraSettings.videoResolutionSupported != null) {
               MenuItem item = (new MenuItem(9, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_resolution), this.menu.localizeValue(CameraSettings.videoResolution), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoQualitySupported != null) {
               MenuItem item = (new MenuItem(10, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_quality), this.menu.localizeValue(CameraSettings.videoQuality), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoTimelapseSupported != null) {
               MenuItem item = (new MenuItem(11, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_timelapse), this.menu.localizeValue(CameraSettings.videoTimelapse), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoStampSupported != null) {
               MenuItem item = (new MenuItem(12, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_stamp), this.menu.localizeValue(CameraSettings.videoStamp), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoDatePrintSupported != null) {
               MenuItem item = (new MenuItem(13, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_date_print), this.menu.localizeValue(CameraSettings.videoDatePrint), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoHdrSupported != null) {
               MenuItem item = (new MenuItem(14, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_hdr), this.menu.localizeValue(CameraSettings.videoHdr), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoEvSupported != null) {
               MenuItem item = (new MenuItem(15, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_ev), this.menu.localizeValue(CameraSettings.videoEv), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.videoCyclicSupported != null) {
               MenuItem item = (new MenuItem(19, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_cyclic), this.menu.localizeValue(CameraSettings.videoCyclic), null);
               cameraItems.add(item);
            }

            // A section header is added only if the section gained items. With headerIndex 3 and
            // two video items, the size is 5, so the header goes in at 3 and headerIndex moves to
            // 6.
            if(cameraItems.size() > headerIndex) {
               MenuItem header = (new MenuItem(-1, false, false)).setTexts(null, this.menu.getString(R.string.title_camera_video), null);
               cameraItems.add(headerIndex, header);
               headerIndex = cameraItems.size();
            }

            if(showPhoto && CameraSettings.photoResolutionSupported != null) {
               MenuItem item = (new MenuItem(20, false, false)).setTexts(this.menu.getString(R.string.title_camera_photo_resolution), this.menu.localizeValue(CameraSettings.photoResolution), null);
               cameraItems.add(item);
            }

            if(showPhoto && CameraSettings.photoQualitySupported != null) {
               MenuItem item = (new MenuItem(21, false, false)).setTexts(this.menu.getString(R.string.title_camera_photo_quality), this.menu.localizeValue(CameraSettings.photoQuality), null);
               cameraItems.add(item);
            }

            // Photo timelapse also needs the capture mode to be unset or "continue".
            if(showPhoto && CameraSettings.photoTimelapseSupported != null && (CameraSettings.captureModeValue == null || CameraSettings.captureModeValue.equals("continue"))) {
               MenuItem item = (new MenuItem(22, false, false)).setTexts(this.menu.getString(R.string.title_camera_photo_timelapse), this.menu.localizeValue(CameraSettings.photoTimelapse), null);
               cameraItems.add(item);
            }

            if(showPhoto && CameraSettings.photoStampSupported != null) {
               MenuItem item = (new MenuItem(23, false, false)).setTexts(this.menu.getString(R.string.title_camera_photo_stamp), this.menu.localizeValue(CameraSettings.photoStamp), null);
               cameraItems.add(item);
            }

            // Capture mode is shown from captureModeValue, the same value the timelapse check
            // above reads.
            if(showPhoto && CameraSettings.captureModeSupported != null) {
               MenuItem item = (new MenuItem(24, false, false)).setTexts(this.menu.getString(R.string.title_camera_capture_mode), this.menu.localizeValue(CameraSettings.captureModeValue), null);
               cameraItems.add(item);
            }

            if(cameraItems.size() > headerIndex) {
               MenuItem header = (new MenuItem(-1, false, false)).setTexts(null, this.menu.getString(R.string.title_camera_photo), null);
               cameraItems.add(headerIndex, header);
               headerIndex = cameraItems.size();
            }

            // These entries follow the video flag but sit under the others header rather than the
            // video header.
            if(showVideo && CameraSettings.videoAudioSupported != null) {
               MenuItem item = (new MenuItem(16, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_audio), this.menu.localizeValue(CameraSettings.videoAudio), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.motionDetectionSupported != null) {
               MenuItem item = (new MenuItem(17, false, false)).setTexts(this.menu.getString(R.string.title_camera_video_motion_det), this.menu.localizeValue(CameraSettings.motionDetection), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.sensorSensitivitySupported != null) {
               MenuItem item = (new MenuItem(26, false, false)).setTexts(this.menu.getString(R.string.title_camera_sensor_sensitivity), this.menu.localizeValue(CameraSettings.sensorSensitivity), null);
               cameraItems.add(item);
            }

            if(showVideo && CameraSettings.autoRecordSupported != null) {
               MenuItem item = (new MenuItem(18, false, false)).setTexts(this.menu.getString(R.string.title_camera_auto_record), this.menu.localizeValue(CameraSettings.autoRecord), null);
               cameraItems.add(item);
            }

            if(cameraItems.size() > headerIndex) {
               MenuItem header = (new MenuItem(-1, false, false)).setTexts(null, this.menu.getString(R.string.title_camera_others), null);
               cameraItems.add(headerIndex, header);
               headerIndex = cameraItems.size();
            }

            // The system entries depend on neither showVideo nor showPhoto.
            if(CameraSettings.autoPowerOffSupported != null) {
               MenuItem item = (new MenuItem(25, false, false)).setTexts(this.menu.getString(R.string.title_camera_auto_poweroff), this.menu.localizeValue(CameraSettings.autoPowerOff), null);
               cameraItems.add(item);
            }

            if(CameraSettings.tvModeSupported != null) {
               MenuItem item = (new MenuItem(27, false, false)).setTexts(this.menu.getString(R.string.title_camera_tv_mode), this.menu.localizeValue(CameraSettings.tvMode), null);
               cameraItems.add(item);
            }

            if(CameraSettings.languageSupported != null) {
               MenuItem item = (new MenuItem(28, false, false)).setTexts(this.menu.getString(R.string.title_camera_language), this.menu.localizeValue(CameraSettings.language), null);
               cameraItems.add(item);
            }

            if(CameraSettings.wifiSsid != null && CameraSettings.wifiSettingsSupported != null) {
               // An empty camera SSID falls back to the phone's current SSID, while a null one
               // drops the entry.
               MenuItem item = (new MenuItem(29, false, false)).setTexts(this.menu.getString(R.string.title_camera_wifi_settings), !CameraSettings.wifiSsid.equals("") ? CameraSettings.wifiSsid : this.menu.wifiHelper.getCurrentSsid(), null);
               cameraItems.add(item);
            }

            if(CameraSettings.timeSupported != null) {
               // clockAutoSet defaults to true, so the entry shows the auto label until that
               // preference is stored as false.
               if(MyApplication.getPreferences().getBoolean("clockAutoSet", true)) {
                  MenuItem item = (new MenuItem(30, false, false)).setTexts(this.menu.getString(R.string.title_time_settings), this.menu.getString(R.string.item_sync_auto), null);
                  cameraItems.add(item);
               } else {
                  MenuItem item = (new MenuItem(30, false, false)).setTexts(this.menu.getString(R.string.title_time_settings), this.menu.getString(R.string.item_sync_manual), null);
                  cameraItems.add(item);
               }
            }

            if(CameraSettings.resetSupported != null) {
               MenuItem item = (new MenuItem(31, false, false)).setTexts(this.menu.getString(R.string.title_camera_reset), null, null);
               cameraItems.add(item);
            }

            // The format entry is always added, so the system header is always inserted.
            MenuItem formatItem = (new MenuItem(32, false, false)).setTexts(this.menu.getString(R.string.title_camera_format_sd), null, null);
            cameraItems.add(formatItem);
            if(cameraItems.size() > headerIndex) {
               MenuItem header = (new MenuItem(-1, false, false)).setTexts(null, this.menu.getString(R.string.title_camera_system), null);
               cameraItems.add(headerIndex, header);
               headerIndex = cameraItems.size();
            }

            if(CameraSettings.freeSpace != null) {
               // freeSpace must be a decimal number string. Otherwise Long.parseLong throws
               // NumberFormatException, which leaves run() before the remaining entries and
               // notifyDataSetChanged.
               long freeBytes = Long.parseLong(CameraSettings.freeSpace);
               // Info rows use type -1 like headers but carry both a title and a value, so the
               // adapter draws them as two-text rows rather than as headers.
               MenuItem item = (new MenuItem(-1, false, false)).setTexts(this.menu.getString(R.string.title_camera_free), this.menu.formatSize(freeBytes), null);
               cameraItems.add(item);
            }

            if(CameraSettings.firmwareVersion != null) {
               MenuItem item = (new MenuItem(-1, false, false)).setTexts(this.menu.getString(R.string.title_camera_firmware), CameraSettings.firmwareVersion, null);
               cameraItems.add(item);
            }

            if(cameraItems.size() > headerIndex) {
               MenuItem header = (new MenuItem(-1, false, false)).setTexts(null, this.menu.getString(R.string.title_camera_info), null);
               cameraItems.add(headerIndex, header);
               headerIndex = cameraItems.size();
            }

            this.menu.subMenuItems.add(cameraItems);
            // The disconnect group is added last, after camera settings, with an empty child list
            // that keeps the lists aligned.
            this.menu.menuItems.add((new MenuItem(6, true, false)).setTexts(this.menu.getString(R.string.title_camera_disconnect_connection), null, null));
            ArrayList disconnectItems = new ArrayList();
            this.menu.subMenuItems.add(disconnectItems);
         }

         // The adapter reads these lists for every row it draws, so it is notified only once the
         // rebuild is complete; notifyDataSetChanged has to run on the UI thread.
         this.menu.adapter.notifyDataSetChanged();
      }

   }
}
