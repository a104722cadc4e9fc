/*
 * Broadcast receiver that redraws PrimaryPlayerFragment's adapter on any intent. It skips the
 * refresh call RecordingsRefreshReceiver makes, so rows are redrawn from the data already held.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListChangedReceiver extends BroadcastReceiver {
    final PrimaryPlayerFragment fragment;

    ListChangedReceiver(PrimaryPlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
