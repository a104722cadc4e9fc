/*
 * Broadcast receiver that redraws the host PlayerActivity's list adapter on any intent. It only
 * calls notifyDataSetChanged, without the refresh call RefreshAdapterReceiver makes first.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdapterRefreshReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    AdapterRefreshReceiver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        this.activity.adapter.notifyDataSetChanged();
    }
}
