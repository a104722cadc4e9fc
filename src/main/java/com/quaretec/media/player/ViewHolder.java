/*
 * Caches one row's child views so a reused row can be bound again without finding them again.
 */
package com.quaretec.media.player;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder 
{
	protected TextView nameView, timeView, sizeView, totalTimeView;
	protected ImageButton playButton;
	protected RelativeLayout rowLayout;
}
