/*
 * Click listener that runs PrimaryPlayerFragment.renameRecording and prints and drops any
 * exception. FragmentCommandReceiver reaches the same method through COMMAND_RENAME.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class RenameButtonFragmentListener implements View.OnClickListener {
    final PrimaryPlayerFragment fragment;

    RenameButtonFragmentListener(PrimaryPlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            PrimaryPlayerFragment.renameRecording(this.fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
