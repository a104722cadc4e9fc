/*
 * Shows the recordings in the configured record directory as a list, with delete, rename and share
 * buttons, and keeps that list current through three local broadcasts. onCreateView builds the
 * views, loads the hint flags, creates fileAdapter and registers the receivers. onDestroyView
 * unregisters those same receiver instances, and onResume redraws through fileAdapter. The
 * receivers and click listeners hold this fragment and read its package-visible fields, such as
 * fileAdapter and the dialogs.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.quaretec.media.player.RecordingListAdapter;
import com.quaretec.media.utils.PlayerActions;

import java.io.File;

public final class PlayerFragment extends Fragment{
	/**
	 * Created once per instance in the constructors, so each register in onCreateView is paired
	 * with an unregister of the same object in onDestroyView.
	 */
	private BroadcastReceiver commandReceiver;
	private BroadcastReceiver refreshReceiver;
	private BroadcastReceiver reloadReceiver;
	private ListView fileListView;
	private SharedPreferences preferences;
	/**
	 * Read from SoundRecorderPreferenceActivity in onCreateView and null until then.
	 */
	String recordDirectory;
	RecordingListAdapter fileAdapter;
	AlertDialog deleteDialog;
	boolean isRecordingFile;
	/**
	 * Loaded from RateDialogActivity's preferences in onCreateView, false when the key is absent.
	 */
	boolean showRateHint;
	boolean showFeedbackHint;

	private ImageButton deleteButton;
	private ImageButton sendButton;
	private ImageButton editButton;
	private LinearLayout bottomBodyLayout;
	private LinearLayout mainBodyLayout;
	private View listLayout;
	private View buttonsLayout;
	AlertDialog warningDialog;
	/**
	 * Set by the one-argument constructor, then replaced in onCreateView by the host activity,
	 * which is the value onDestroyView uses.
	 */
	Context context;
	Activity activity;

	/**
	 * Used when the system recreates the fragment. It leaves context and activity unset until
	 * onCreateView takes both from the host.
	 */
	public PlayerFragment() {
		commandReceiver = new PlayerCommandReceiver(this);
		refreshReceiver = new PlayerRefreshReceiver(this);
		reloadReceiver = new PlayerReloadReceiver(this);
		isRecordingFile = false;
		showRateHint = false;
		showFeedbackHint = false;
	}

	public PlayerFragment(Context ctx) {
		commandReceiver = new PlayerCommandReceiver(this);
		refreshReceiver = new PlayerRefreshReceiver(this);
		reloadReceiver = new PlayerReloadReceiver(this);
		context = ctx;
		// The cast throws ClassCastException when ctx is not an Activity.
		activity = (Activity) context;
		isRecordingFile = false;
		showRateHint = false;
		showFeedbackHint = false;
	}

	/**
	 * Builds, shows and returns an OK-only alert. When the fragment is not attached it returns
	 * null without showing anything, because the builder needs the host activity, so callers must
	 * handle null.
	 */
	final AlertDialog showAlertDialog(String title, String alert){
    	AlertDialog diag = null;
    	if(!isAdded()){
    		return null;
    	}else{
        	diag = new AlertDialog.Builder(activity)
        	.setTitle(title)
        	.setMessage(alert)
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setPositiveButton(getString(android.R.string.ok), new DismissAlertListener(this))
        	.create();
    	}
    	diag.show();
    	return diag;
	}

    final void showWarningDialog(String alert){
    	if(isAdded()){
            // Each call replaces warningDialog. When the fragment is not attached, nothing is
            // built and the previous reference stays.
            warningDialog = new AlertDialog.Builder(activity)
            .setTitle("Warning")
            .setMessage(alert)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton("Ok", new DismissWarningListener(this))
            .create();
        	warningDialog.show();
    	}
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View playerLayout = inflater.inflate(R.layout.activity_player, container, false);
		// Taken from the host here, so an instance made by the no-argument constructor also has a
		// context before anything below reads it.
		activity = getActivity();
		context = activity;

		try {
			mainBodyLayout = (LinearLayout) playerLayout.findViewById(R.id.rl_main_body);
			// Inflated without a parent, so it stays detached until it is added to mainBodyLayout
			// below.
			listLayout = inflater.inflate(R.layout.child_list_file, null);

			bottomBodyLayout = (LinearLayout) playerLayout.findViewById(R.id.rl_bottom_body);
			buttonsLayout = inflater.inflate(R.layout.child_buttons_player,null);
			bottomBodyLayout.addView(buttonsLayout);

			recordDirectory = SoundRecorderPreferenceActivity.getRecordDirectory(context);
			preferences = context.getApplicationContext()
					.getSharedPreferences(RateDialogActivity.PREFS_NAME, Context.MODE_PRIVATE);
			showRateHint = preferences.getBoolean(RateDialogActivity.KEY_RATE_HINT, false);
			showFeedbackHint = preferences.getBoolean(RateDialogActivity.KEY_FEEDBACK_HINT, false);

			try{
				fileListView = (ListView) listLayout.findViewById(R.id.list_file);

				deleteButton = (ImageButton) playerLayout.findViewById(R.id.btn_player_delete);
				editButton = (ImageButton) playerLayout.findViewById(R.id.btn_player_edit);
				sendButton = (ImageButton) playerLayout.findViewById(R.id.btn_player_send);

				// Clearing first keeps the list layout as the main body's only child.
				mainBodyLayout.removeAllViews();
				mainBodyLayout.addView(listLayout);

				File recordingDirectory = new File(recordDirectory);
				fileAdapter = new RecordingListAdapter(activity, context, recordingDirectory,
						MainActivity.getPlayer());

				fileListView.setAdapter(fileAdapter);

				// Example: an empty directory gives size 0, so delete, send and edit all start
				// disabled.
				if(fileAdapter.getRecordings().size() > 0){
					deleteButton.setEnabled(true);
					sendButton.setEnabled(true);
					editButton.setEnabled(true);
				}else{
					deleteButton.setEnabled(false);
					sendButton.setEnabled(false);
					editButton.setEnabled(false);
				}
				fileListView.setSelection(fileAdapter.getSelectedPosition());
				fileAdapter.notifyDataSetChanged();
				
				deleteButton.setOnClickListener(new DeleteClickListener(this));

				editButton.setOnClickListener(new RenameClickListener(this));

				sendButton.setOnClickListener(new PlayerShareClickListener(this));

			}catch(Exception ex){
				// A failure in the list setup is only printed, so the receivers below are still
				// registered.
				ex.printStackTrace();
			}

			LocalBroadcastManager.getInstance(context).registerReceiver((refreshReceiver),
					new IntentFilter(PlayerActions.ACTION_LIST_CHANGED)
					);

			LocalBroadcastManager.getInstance(context).registerReceiver((commandReceiver),
					new IntentFilter(PlayerActions.ACTION_COMMAND)
					);

			LocalBroadcastManager.getInstance(context).registerReceiver((reloadReceiver),
					new IntentFilter(PlayerActions.ACTION_RELOAD_LIST)
					);
		} catch (Resources.NotFoundException e) {
			// Only a missing resource is caught here; any other exception from the outer block
			// leaves onCreateView.
			e.printStackTrace();
		}

		// This call depends on fileAdapter having been assigned inside the inner block.
		fileAdapter.notifyDataSetChanged();
		return playerLayout;
	}

    @Override
    public final void onDestroyView() {
        // Undoes the registrations of onCreateView, which runs again when the view is recreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
    	super.onPause();
    }

    @Override
    public final void onResume() {
    	// Redraws the rows when the fragment returns to the foreground; fileAdapter comes from
    	// onCreateView, which runs before onResume.
    	fileAdapter.notifyDataSetChanged();
    	super.onResume();
    }

}
