/*
 * Redraws PlayerFragment's list on any broadcast by notifying the adapter, without reloading
 * recordings; the intent's contents are ignored.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerRefreshReceiver extends BroadcastReceiver {

	final PlayerFragment owner;

    PlayerRefreshReceiver(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		owner.fileAdapter.notifyDataSetChanged();
	}
}
