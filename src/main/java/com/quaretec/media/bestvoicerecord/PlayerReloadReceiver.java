/*
 * On any broadcast, calls refresh on PlayerFragment's adapter and then notifyDataSetChanged, so
 * the redraw follows the refresh; the intent is not read.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerReloadReceiver extends BroadcastReceiver {

	final PlayerFragment owner;

    PlayerReloadReceiver(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		owner.fileAdapter.refresh();
		owner.fileAdapter.notifyDataSetChanged();
	}

}
