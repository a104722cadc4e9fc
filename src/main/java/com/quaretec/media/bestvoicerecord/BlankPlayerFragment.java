/*
 * Fragment that only inflates the activity_balnk_player layout, and whose lifecycle overrides only
 * call the superclass. The context and activity fields are set only through the one-argument
 * constructor and are not read by this class's own methods.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class BlankPlayerFragment extends Fragment {
    private Context context;
    private Activity activity;

    public BlankPlayerFragment() {
    }

    public BlankPlayerFragment(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the given context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_balnk_player, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
