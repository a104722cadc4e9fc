/*
 * Stand-in for the maker's store and rating library (not served by any registry).
 * It opens a store page only when some app on the device handles the store link.
 */
package com.banana.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSelfLib {

    private AppSelfLib() {
    }

    static Intent storeIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + CoreService.getPackageName(context)));
    }

    /** Opens the store page when a store app is there; otherwise nothing happens. */
    public static void openGooglePlayNewApp(Context context) {
        Intent intent = storeIntent(context);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the store page for result when a store app is there and returns true; the caller's
     * back action then waits for onActivityResult with requestCode. Returns false otherwise.
     */
    public static boolean showRateActivityOnBack(Activity activity, int times, int requestCode) {
        Intent intent = storeIntent(activity);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
