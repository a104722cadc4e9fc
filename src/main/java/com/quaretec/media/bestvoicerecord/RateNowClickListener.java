package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Rate button: opens the app's store page when an app can show it, then remembers that the user
 * rated.
 */
final class RateNowClickListener implements View.OnClickListener {
    final RateDialogActivity activity;

    RateNowClickListener(RateDialogActivity rateDialogActivity) {
        this.activity = rateDialogActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName()));
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            this.activity.startActivity(intent);
            this.activity.editor.putBoolean(RateDialogActivity.KEY_RATED, true);
            this.activity.editor.commit();
        }
        this.activity.finish();
    }
}
