/*
 * Each branch first sets the player's network caching and hardware acceleration, calling a setter
 * only when the current value differs, then plays one URL. Stream URLs join the gateway IP from
 * the fragment's wifiHelper with CameraApi.toCameraPath of the relevant path.
 */
package com.zenlavik;

import android.net.Uri;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;

/**
 * Starts playback 500 ms after the first click. It plays the local file URI if there is one;
 * otherwise a12 and the default use rtsp with smallInfo's path, and Novatek uses http with
 * fileInfo's path.
 */
class PlayUrlRunnable implements Runnable
{
	final PlayClickListener clickListener;

	PlayUrlRunnable( PlayClickListener playClickListener )
	{
		this.clickListener = playClickListener;
	}

	@Override
	public void run()
	{

		// Skips playback if the fragment was detached or the page reset prepared during the delay.
		if( clickListener.adapter.fragment.isAdded() && clickListener.item.prepared )
		{
			// A local file gets caching 500 and acceleration -1, whatever the chipset.
			if( clickListener.file != null )
			{
				if( clickListener.item.fnVideoView.getNetworkCaching() != 500 )
				{
					clickListener.item.fnVideoView.setNetworkCaching( 500 );
				}
				if( clickListener.item.fnVideoView.getHardwareAcceleration() != -1 )
				{
					clickListener.item.fnVideoView.setHardwareAcceleration( -1 );
				}
				clickListener.item.fnVideoView.play( Uri.fromFile( clickListener.file ).toString() );
			}
			else if( CameraSettings.chipset != null && CameraSettings.chipset.toLowerCase().equals( "a12" ) )
			{
				if( clickListener.item.fnVideoView.getNetworkCaching() != 500 )
				{
					clickListener.item.fnVideoView.setNetworkCaching( 500 );
				}
				if( clickListener.item.fnVideoView.getHardwareAcceleration() != 0 )
				{
					clickListener.item.fnVideoView.setHardwareAcceleration( 0 );
				}
				// Every "AAB." in the camera path becomes "AB." before the rtsp URL is built.
				clickListener.item.fnVideoView.play( "rtsp://" + clickListener.adapter.fragment.wifiHelper.getGatewayIp() + CameraApi.toCameraPath( clickListener.smallInfo.path ).replace( "AAB.", "AB." ) );
			}
			else if( CameraState.isNovatek() )
			{
				// Novatek uses caching 1000 and acceleration -1, and streams the displayed item
				// rather than smallInfo.
				if( clickListener.item.fnVideoView.getNetworkCaching() != 1000 )
				{
					clickListener.item.fnVideoView.setNetworkCaching( 1000 );
				}
				if( clickListener.item.fnVideoView.getHardwareAcceleration() != -1 )
				{
					clickListener.item.fnVideoView.setHardwareAcceleration( -1 );
				}
				clickListener.item.fnVideoView.play( "http://" + clickListener.adapter.fragment.wifiHelper.getGatewayIp() + CameraApi.toCameraPath( clickListener.fileInfo.path ) );
			}
			else
			{
				// Any other chipset uses the a12 settings and URL, without the name rewrite.
				if( clickListener.item.fnVideoView.getNetworkCaching() != 500 )
				{
					clickListener.item.fnVideoView.setNetworkCaching( 500 );
				}
				if( clickListener.item.fnVideoView.getHardwareAcceleration() != 0 )
				{
					clickListener.item.fnVideoView.setHardwareAcceleration( 0 );
				}
				clickListener.item.fnVideoView.play( "rtsp://" + clickListener.adapter.fragment.wifiHelper.getGatewayIp() + CameraApi.toCameraPath( clickListener.smallInfo.path ) );
			}
		}
	}

}
