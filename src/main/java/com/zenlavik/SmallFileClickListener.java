/*
 * Play-button action for a localMode video page with no cached file, no small counterpart and a
 * non-Novatek chipset; it only shows a short toast, because no playable source exists.
 */
package com.zenlavik;

import android.view.View;
import android.widget.Toast;

import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

class SmallFileClickListener implements View.OnClickListener
{
	final MediaPagerAdapter adapter;

	SmallFileClickListener( MediaPagerAdapter mediaPagerAdapter )
	{
		this.adapter = mediaPagerAdapter;
	}

	@Override
	public void onClick( View v )
	{
		ToastUtil.makeToast( adapter.fragment.getActivity(), adapter.fragment.getString( R.string.msg_no_small_file ), Toast.LENGTH_SHORT ).show();
	}
}
