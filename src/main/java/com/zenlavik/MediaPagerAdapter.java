/*
 * Supplies the pages of a ViewPager, one per entry of the fragment's displayedFiles list, using a
 * video layout for type 0 and a photo layout for any other type. Each page's root view carries a
 * VideoPlayerHolder as its tag. The listeners, handlers and loaders built here share that holder,
 * and destroyItem reads it back to stop downloads and playback. The fragment's localMode flag
 * decides where a page's data comes from: outside it the entry's path is read directly, and inside
 * it cached copies are tried first and missing data is fetched with CameraApi downloads.
 */
package com.zenlavik;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.files.FileInfo;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.widget.FNImageView;
import com.luckychip.nv.camera.R;

import java.io.File;

class MediaPagerAdapter extends PagerAdapter
{
	final PreviewFragment fragment;

	MediaPagerAdapter( PreviewFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public int getItemPosition( Object object )
	{
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		// changes to displayedFiles or localMode are picked up, at the cost of re-inflating views
		// and restarting loads.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position )
	{
		FileInfo file = this.fragment.displayedFiles.get( position );
		VideoPlayerHolder holder = new VideoPlayerHolder( this.fragment );
		// The photo branch compares the page position with currentIndex so only the current page
		// starts downloads.
		holder.position = position;
		holder.currentItem = file;
		// Lookup is by lower-cased name; smallItem may be null, and the video branch below tests
		// for that.
		holder.smallItem = this.fragment.renamedFiles.get( file.name.toLowerCase() );
		holder.downloading = false;
		holder.prepared = false;
		View contentLayout;
		File sourceFile;
		if( file.type == 0 )
		{
			contentLayout = LayoutInflater.from( this.fragment.getActivity() ).inflate( R.layout.adapter_videoitem, null );
			this.fragment.screenScaler.scaleTree( contentLayout.findViewById( R.id.adapter_videoitem ) );
			holder.overlayLayout = ( RelativeLayout ) contentLayout.findViewById( R.id.adapter_videoitem_rl_control );
			holder.fnVideoView = ( FNVideoView ) contentLayout.findViewById( R.id.adapter_videoitem_fnvv_preview );
			holder.videoView = ( VideoView ) contentLayout.findViewById( R.id.adapter_videoitem_vv_preview );
			holder.snapshotView = ( ImageView ) contentLayout.findViewById( R.id.adapter_videoitem_img_thumbnail );
			holder.seekBar = ( SeekBar ) contentLayout.findViewById( R.id.adapter_videoitem_sb );
			holder.playButton = ( ImageView ) contentLayout.findViewById( R.id.adapter_videoitem_img_play );
			holder.busyLayout = ( LinearLayout ) contentLayout.findViewById( R.id.adapter_videoitem_ll_busy );
			holder.errorText = ( TextView ) contentLayout.findViewById( R.id.adapter_videoitem_txt_error );
			holder.positionText = ( TextView ) contentLayout.findViewById( R.id.adapter_videoitem_txt_time );
			holder.durationText = ( TextView ) contentLayout.findViewById( R.id.adapter_videoitem_txt_length );
			// A video page starts with only the thumbnail and play button shown; PlayClickListener
			// swaps in the player view.
			holder.busyLayout.setAnimation( null );
			holder.busyLayout.setVisibility( View.GONE );
			holder.errorText.setVisibility( View.GONE );
			holder.overlayLayout.setVisibility( View.GONE );
			holder.videoView.setVisibility( View.GONE );
			if( file.getThumbFile().exists() )
			{
				holder.snapshotView.setImageBitmap( BitmapFactory.decodeFile( file.getThumbFile().getAbsolutePath() ) );
			}
			else
			{
				holder.snapshotView.setImageResource( R.drawable.img_default_video );
			}
			holder.snapshotView.setOnTouchListener( new ThumbnailTouchListener(this) );
			holder.snapshotView.setVisibility( View.VISIBLE );
			// Video source order: outside localMode, the path itself if it exists; in localMode,
			// the entry's valid cache, else the small counterpart's valid cache. Null means there
			// is nothing local to play.
			sourceFile = null;
			if( !this.fragment.localMode )
			{
				File f = new File( file.path );
				if( !f.exists() )
				{
					f = null;
				}
				sourceFile = f;
			}
			else if( file.isCacheValid() )
			{
				sourceFile = file.getFile();
			}
			else if( holder.smallItem != null && holder.smallItem.isCacheValid() )
			{
				sourceFile = holder.smallItem.getFile();
			}
			// In localMode a page with no local file may still stream from the camera, so it gets
			// a play button; outside localMode a missing file shows the error text.
			if( sourceFile != null || this.fragment.localMode )
			{
				// PlayUrlRunnable builds a non-Novatek stream URL from smallItem, so playback is
				// wired only when a local file exists, smallItem exists, or the chipset is
				// Novatek; otherwise tapping play only shows a toast.
				if( sourceFile == null && holder.smallItem == null && !CameraState.isNovatek() )
				{
					// A plain Handler is still needed because destroyItem calls removeMessages on
					// the handler of every video page.
					holder.handler = new Handler();
					holder.playButton.setOnClickListener( new SmallFileClickListener(this) );
				}
				else
				{
					// PlaybackHandler shows the controls on message 1 and hides them on message 0;
					// the listeners below post to it through holder.handler.
					holder.handler = new PlaybackHandler(this,holder);

					holder.seekBar.setOnSeekBarChangeListener( new SeekBarListener(this,holder) );
					holder.playButton.setOnClickListener( new PlayClickListener(this,holder,sourceFile,holder.smallItem,file) );
				}
			}
			else
			{
				holder.handler = new Handler();
				holder.busyLayout.setAnimation( null );
				holder.busyLayout.setVisibility( View.GONE );
				holder.playButton.setVisibility( View.GONE );
				holder.errorText.setVisibility( View.VISIBLE );
			}
		}
		else
		{
			contentLayout = LayoutInflater.from( this.fragment.getActivity() ).inflate( R.layout.adapter_photoitem, null );
			this.fragment.screenScaler.scaleTree( contentLayout.findViewById( R.id.adapter_photoitem ) );
			holder.photoView = ( FNImageView ) contentLayout.findViewById( R.id.adapter_photoitem_img );
			holder.snapshotView = ( ImageView ) contentLayout.findViewById( R.id.adapter_photoitem_img_thumbnail );
			holder.busyLayout = ( LinearLayout ) contentLayout.findViewById( R.id.adapter_photoitem_ll_busy );
			holder.errorText = ( TextView ) contentLayout.findViewById( R.id.adapter_photoitem_txt_error );
			// Photo source order: outside localMode, the path if it exists; in localMode, the
			// valid cache, else any existing cache file even if it is not marked valid.
			sourceFile = null;
			if( !this.fragment.localMode )
			{
				File f2 = new File( file.path );
				if( f2.exists() )
				{
					sourceFile = f2;
				}
			}
			else if( file.isCacheValid() )
			{
				sourceFile = file.getFile();
			}
			else if( file.getCacheFile().exists() )
			{
				sourceFile = file.getCacheFile();
			}
			// A found file is decoded on a new worker thread, and the busy view stays up until
			// ThumbnailSetter posts the bitmap back.
			if( sourceFile != null )
			{
				holder.busyLayout.setVisibility( View.VISIBLE );
				holder.photoView.setVisibility( View.GONE );
				holder.snapshotView.setVisibility( View.GONE );
				holder.errorText.setVisibility( View.GONE );
				new Thread( new PhotoPageLoader(this,sourceFile,holder) ).start();
			}
			else if( this.fragment.localMode )
			{
				holder.busyLayout.setVisibility( View.VISIBLE );
				holder.photoView.setVisibility( View.GONE );
				if( holder.currentItem.getThumbFile().exists() )
				{
					holder.snapshotView.setImageBitmap( BitmapFactory.decodeFile( file.getThumbFile().getAbsolutePath() ) );
				}
				else
				{
					holder.snapshotView.setImageResource( R.drawable.img_default_photo );
				}
				holder.snapshotView.setVisibility( View.VISIBLE );
				holder.errorText.setVisibility( View.GONE );
				if( holder.position == this.fragment.currentIndex )
				{
					if( !holder.currentItem.getThumbFile().exists() )
					{
						// Fetches the thumbnail into a .tmp file beside it; the first argument
						// joins size and lastModified, e.g. size 2048 and lastModified 1700 give
						// "2048|1700".
						CameraApi.startDownload( holder.currentItem.size + "|" + holder.currentItem.lastModified, new File( holder.currentItem.getThumbFile().getAbsolutePath() + ".tmp" ), holder.currentItem.path, true, 0 );
					}
					// downloading marks a cache download as started. destroyItem clears it and
					// unprotects the file for type 1 pages.
					if( !holder.downloading )
					{
						// The full-size download uses the same string with "|cache" appended, e.g.
						// "2048|1700|cache", and writes to the cache file's .tmp.
						CameraApi.startDownloadWithOption( holder.currentItem.size + "|" + holder.currentItem.lastModified + "|cache", new File( holder.currentItem.getCacheFile().getAbsolutePath() + ".tmp" ), holder.currentItem.path, true, 1, true );
						holder.downloading = true;
					}
				}
			}
			else
			{
				holder.busyLayout.setVisibility( View.GONE );
				holder.photoView.setVisibility( View.GONE );
				holder.snapshotView.setVisibility( View.GONE );
				holder.errorText.setVisibility( View.VISIBLE );
			}
			holder.photoView.setOnTouchListener( new SlideTouchListener(this,holder) );
		}

		// Tagging the root view lets destroyItem recover the holder; the same view is returned as
		// the page key, matching the identity test in isViewFromObject.
		contentLayout.setTag( holder );
		container.addView( contentLayout );
		return contentLayout;
	}

	/**
	 * Only localMode pages hold downloads to release, and every video page its playback.
	 * Otherwise the view is just removed.
	 */
	@Override
	public void destroyItem( ViewGroup container, int position, Object object )
	{
		VideoPlayerHolder holder = ( ( VideoPlayerHolder ) ( (View) object ).getTag() );
		if( this.fragment.localMode || holder.currentItem.type == 0 )
		{
			// Cancels the cache download started for the current photo page and clears the flag.
			if( holder.currentItem.type == 1 && holder.downloading )
			{
				CameraApi.stopDownload( holder.currentItem.path, false );
				holder.downloading = false;
			}
			else if( holder.currentItem.type == 0 )
			{
				// Pending messages 0 and 2 are dropped so that no delayed callback touches a
				// removed page.
				holder.handler.removeMessages( 2 );
				holder.handler.removeMessages( 0 );
				// prepared is set by the first play click and cleared by the player listener on
				// stop, completion or error, so only a started player is stopped here.
				if( holder.prepared )
				{
					if( holder.videoView.getVisibility() == View.VISIBLE )
					{
						holder.videoView.stopPlayback();
					}
					else if( holder.fnVideoView.getVisibility() == View.VISIBLE )
					{
						holder.fnVideoView.stop();
					}
					holder.prepared = false;
				}
			}
		}
		container.removeView( ( View ) object );
	}

	@Override
	public boolean isViewFromObject( View view, Object object )
	{
		return view == object;
	}

	@Override
	public int getCount()
	{
		return this.fragment.displayedFiles.size();
	}


}
