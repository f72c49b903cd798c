/*
 * Flips the FileFragment's select mode on each click, turning it on when off and off when on.
 */
package com.zenlavik;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final FileFragment fragment;

	ToggleClickListener( FileFragment fileFragment )
	{
		this.fragment = fileFragment;
	}

	@Override
	public void onClick( View v )
	{
		if( !fragment.isSelectMode() )
		{
			fragment.setSelectMode( true );
		}
		else
		{
			fragment.setSelectMode( false );
		}
	}
}
