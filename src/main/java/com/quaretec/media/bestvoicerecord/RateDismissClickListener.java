/*
 * Click listener that writes 0 under KEY_LAUNCH_COUNT with RateDialogActivity's editor, commits
 * synchronously and finishes the activity. RateLaterClickListener writes 6 instead.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class RateDismissClickListener implements View.OnClickListener {
    final RateDialogActivity activity;

    RateDismissClickListener(RateDialogActivity rateDialogActivity) {
        this.activity = rateDialogActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.editor.putInt(RateDialogActivity.KEY_LAUNCH_COUNT, 0);
        this.activity.editor.commit();
        this.activity.finish();
    }
}
