/*
 * Shows the rate dialog layout and gives each of its three buttons a listener that holds this
 * activity. onCreate must run before any click, because the listeners reach the preferences
 * through the editor field it sets. RateNowClickListener, for one, stages KEY_RATED through that
 * editor and commits it itself, so nothing is saved until a listener commits.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

/**
 * Asks the user to rate the app. PlayerActivity starts it on its fourth launch; the launch count
 * and the flags are kept in the PREFS_NAME preferences.
 */
public class RateDialogActivity extends Activity {

	public static final String PREFS_NAME = "rate_dialog";
	public static final String KEY_RATED = "rated";
	public static final String KEY_NEVER_ASK_AGAIN = "never_ask_again";
	public static final String KEY_LAUNCH_COUNT = "launch_count";
	public static final String KEY_RATE_HINT = "rate_hint";
	public static final String KEY_FEEDBACK_HINT = "feedback_hint";

	private SharedPreferences preferences;
	/**
	 * Package-visible so the click listeners can stage flags and commit them; it stays null until
	 * onCreate has run.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_dialog);
		// Read through the application context, so the activity and every listener see the same
		// named preferences file.
		preferences = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		editor = preferences.edit();

		Button rateButton = (Button) findViewById(R.id.btn_rate);
		Button laterButton = (Button) findViewById(R.id.btn_later);
		Button dismissButton = (Button) findViewById(R.id.btn_dismiss);
		rateButton.setOnClickListener(new RateNowClickListener(this));
		laterButton.setOnClickListener(new RateLaterClickListener(this));
		dismissButton.setOnClickListener(new RateDismissClickListener(this));
	}
}
