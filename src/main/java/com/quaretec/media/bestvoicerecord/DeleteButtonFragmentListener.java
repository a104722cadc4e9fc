/*
 * Click listener that runs PrimaryPlayerFragment.deleteRecording on the stored fragment, printing
 * and dropping any exception. FragmentCommandReceiver reaches the same method through
 * COMMAND_DELETE.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class DeleteButtonFragmentListener implements View.OnClickListener {
    final PrimaryPlayerFragment fragment;

    DeleteButtonFragmentListener(PrimaryPlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            PrimaryPlayerFragment.deleteRecording(this.fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
