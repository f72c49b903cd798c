/*
 * Moves the fragment's pager to the tapped list position, using the list position as the page
 * index, so the list and displayedFiles must follow the same order.
 */
package com.zenlavik;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener
{
	final PreviewFragment fragment;

	PageItemClickListener( PreviewFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id )
	{
		fragment.pager.setCurrentItem( position );
	}
}
