/*
 * On any broadcast, calls refresh on PrimaryPlayerFragment's adapter and then notifies it.
 * Notifying after refresh lets the redraw see whatever refresh changed.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RecordingsRefreshReceiver extends BroadcastReceiver {
    final PrimaryPlayerFragment fragment;

    RecordingsRefreshReceiver(PrimaryPlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        this.fragment.adapter.refresh();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
