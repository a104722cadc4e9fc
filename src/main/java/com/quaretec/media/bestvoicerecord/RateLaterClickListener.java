/*
 * Same steps as RateDismissClickListener, but it stores 6 as the launch count. commit blocks until
 * the value is written, and then RateDialogActivity finishes.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class RateLaterClickListener implements View.OnClickListener {
    final RateDialogActivity activity;

    RateLaterClickListener(RateDialogActivity rateDialogActivity) {
        this.activity = rateDialogActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.editor.putInt(RateDialogActivity.KEY_LAUNCH_COUNT, 6);
        this.activity.editor.commit();
        this.activity.finish();
    }
}
