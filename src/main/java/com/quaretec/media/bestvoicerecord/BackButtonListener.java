/*
 * Routes a view click to FregmentMainActivity.onBackPressed, giving the button the same effect as
 * the activity's back handling.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class BackButtonListener implements View.OnClickListener{

	final FregmentMainActivity owner;

    BackButtonListener(final FregmentMainActivity activity) {
        owner = activity;
    }

	@Override
	public final void onClick(View v) {
    	owner.onBackPressed();
	}

}
