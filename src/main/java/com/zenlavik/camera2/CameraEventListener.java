/*
 * Receives camera transfer callbacks, logs each one, and reacts to notifications by their id. Some
 * ids show a toast or update the live view directly. Others start a task on a new thread that
 * resets the connection, requests status or syncs. Download callbacks update the download list,
 * and once a status reads "downloaded" the info map is handed to a finish task on a new thread.
 */
package com.zenlavik.camera2;

import android.widget.Toast;

import com.zenlavik.LiveFragment;
import com.zenlavik.camera.TransferListener;
import com.zenlavik.core.Logger;
import com.zenlavik.files.FileManager;
import com.zenlavik.widget.DownloadListDialog;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

import java.util.HashMap;

final class CameraEventListener implements TransferListener
{

	@Override
	@SuppressWarnings("unchecked")
	public void onNotification(HashMap notify)
	{
		Logger.log("CameraCtrl", "onNotification: " + notify);
		
		// Maps without an "id" key are only logged.
		if (notify.containsKey("id"))
		{
			// The id must be stored as an Integer; the cast unboxes it, so any other type or a
			// null value throws here.
			int id = (Integer) notify.get("id");
			
			// Ids not listed below are ignored after logging.
			switch (id)
			{
				case 2:
					new Thread(new CameraReleaseTask(this)).start();
					break;
				case 4:
					ToastUtil.makeToast(CameraApi.context, CameraApi.context.getString(R.string.msg_no_more_space_stop), Toast.LENGTH_SHORT).show();					
					new Thread(new NoSpaceStatusTask(this)).start();
					break;
				case 6:
					ToastUtil.makeToast(CameraApi.context, CameraApi.context.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
					new Thread(new KnownErrorStatusTask(this)).start();
					break;
				case 18:
					LiveFragment.playShutterSound();
					break;
				case 19:
					LiveFragment.startRecordingResumeInBackground();
					break;
				case 20:
					LiveFragment.startStopInBackground();

					// When present, param is passed to requestThumb. That happens only if no file
					// download is active, and checkDownloadIdle(false) posts no toast when one is.
					String pStatus = (String) notify.get("param");
					if ((pStatus != null) && CameraState.checkDownloadIdle(false))
						FileManager.getInstance().requestThumb(pStatus);
					break;
				case 24:
					LiveFragment.startLiveInBackground();

					String vStatus = (String) notify.get("param");
					if ((vStatus != null) && CameraState.checkDownloadIdle(false))
						FileManager.getInstance().requestThumb(vStatus);
					break;
				case 36:
					new Thread(new CameraSyncTask(this)).start();
					break;
				case 37:
					// Updates videoAudio only once it has been set, so a null status stays null.
					if (CameraSettings.videoAudio != null)
					{
						CameraSettings.videoAudio = "on";
						LiveFragment.refreshLiveState();
					}
					break;
				case 38:
					// Same guard as the case above, but sets "off".
					if (CameraSettings.videoAudio != null)
					{
						CameraSettings.videoAudio = "off";
						LiveFragment.refreshLiveState();
					}
					break;
				case 39:
					new Thread(new CameraResetTask(this)).start();
					break;
			}
		}
	}

	@Override
	public void onFileDownload(HashMap info)
	{
		Logger.log("CameraCtrl", "onFileDownload: " + info);
		
		// Progress is forwarded for every callback, not only for the finished one.
		DownloadListDialog.updateProgress(info);
		// Only a "downloaded" status starts FileDownloadFinishTask, which receives this same map.
		if (info.get("status").equals("downloaded"))
			new Thread(new FileDownloadFinishTask(this, info)).start();
	}

	@Override
	public void onThumbDownload(HashMap info)
	{
		Logger.log("CameraCtrl", "onThumbDownload: " + info);
		
		// Thumbnail progress is not shown; only a finished thumbnail is handed on, to
		// ThumbDownloadFinishTask.
		if (info.get("status").equals("downloaded"))
			new Thread(new ThumbDownloadFinishTask(this, info)).start();
	}

}
