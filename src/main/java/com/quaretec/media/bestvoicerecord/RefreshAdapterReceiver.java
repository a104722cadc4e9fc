/*
 * On any broadcast, calls refresh on PlayerActivity's adapter, then notifyDataSetChanged. The
 * order lets the redrawn rows reflect whatever refresh changed.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshAdapterReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    RefreshAdapterReceiver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        this.activity.adapter.refresh();
        this.activity.adapter.notifyDataSetChanged();
    }
}
