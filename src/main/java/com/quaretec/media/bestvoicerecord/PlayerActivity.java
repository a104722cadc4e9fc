/*
 * Lists the recordings in the recorder's folder and lets the user delete, rename, share or open
 * the selected one. onCreate builds the list with RecordingListAdapter over the folder path from
 * SoundRecorderPreferenceActivity, enables the three action buttons only when the list is not
 * empty, and registers three local broadcast receivers that finish and onDestroy unregister.
 * Delete and rename first compare the selected path with RecorderService's current file. They
 * refuse while that file is recording; otherwise they pass a flag saying whether it is the
 * recorder's file to their confirm listeners. onCreate also counts launches in shared preferences
 * and opens the rate screen on the fourth launch.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaretec.media.utils.PlayerActions;
import com.quaretec.media.player.RecordingListAdapter;

import java.io.File;
import java.util.regex.Pattern;

public class PlayerActivity extends Activity {

	private LinearLayout mainBody;
	private LinearLayout bottomBody;
	private ImageButton deleteButton;
	private ImageButton editButton;
	private ImageButton sendButton;
	private LayoutInflater inflater;
	private View listContainer;
	private View buttonsView;
	private ListView fileList;

	/**
	 * Set by showWarning and showDeleteDialog respectively, and replaced each time one of them is
	 * called.
	 */
	AlertDialog warningDialog;
	AlertDialog deleteDialog;

	private ImageView settingsIcon;

	//Folder path
	String folderPath;

	/**
	 * The same object as this, assigned in onCreate. shareFile starts the chooser through it.
	 */
	Activity activity;
	// Whether the selected file is the recorder's current file
	boolean recordingActive = false;

	Context context;

	// For mediaplayer
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the recordings and the selected position. Delete, rename and open all read the chosen
	 * file from it.
	 */
	RecordingListAdapter adapter;

	final AlertDialog showAlertDialog(String title, String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(android.R.string.ok), new DismissDialogInterfaceListener(this)).create();
		dialog.show();
		return dialog;

	}

	// Asks whether the selected file should be deleted
	static void showDeleteDialog(PlayerActivity activity) {
		// Reset first so that a value left by an earlier prompt does not carry over. It becomes
		// true only when the selected file is the recorder's file and no recording is running.
		activity.recordingActive = false;
		try {
			String title = activity.getResources().getString(R.string.delete_file_title);
			String message = activity.getResources().getString(R.string.delete_file_message);
			// On an empty list get throws. The catch below then shows the delete error alert.
			int selected = activity.adapter.getSelectedPosition();
			String path = activity.adapter.getRecordings().get(selected).getFile().getPath();
			String recorderPath = RecorderService.getFilePath();
			if (recorderPath != null && path != null && recorderPath.equalsIgnoreCase(path)) {
				// While the file is still being recorded, only a warning is shown and no prompt
				// opens.
				if (RecorderService.isRecording()) {
					activity.showWarning(activity.getResources().getString(R.string.delete_warning_recording));
					return;
				}
				activity.recordingActive = true;
			}
			if (path != null) {
				// Captured now so the listener keeps this prompt's value even if the field changes
				// later.
				boolean isRecorderFile = activity.recordingActive;
				// Strips the folder and keeps the leading separator. With folder "/sdcard/rec",
				// the path "/sdcard/rec/a.mp3" becomes "/a.mp3". The folder is quoted so regex
				// characters match literally.
				String fileName = path.replaceFirst(Pattern.quote(activity.folderPath), "");
				activity.deleteDialog = new AlertDialog.Builder(activity).setTitle(title)
						.setMessage(message + " " + fileName)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(activity.getResources().getString(android.R.string.yes),
								new PlayerDeleteYesListener(activity, path, isRecorderFile))
						.setNegativeButton(activity.getResources().getString(android.R.string.no), new DismissDeleteDialogClickListener(activity))
						.create();
				activity.deleteDialog.show();
			} else {
				activity.showWarning(activity.getResources().getString(R.string.delete_file_no_file));
			}
		} catch (Exception e) {
			activity.showAlertDialog(activity.getResources().getString(R.string.title_warning),
					activity.context.getResources().getString(R.string.error_to_delete_file));
			e.printStackTrace();
		}
	}

	// Offers the given file to other apps
	static void shareFile(PlayerActivity activity, String path) {
		try {
			if (path != null) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
					intent.setType("audio/mpeg");
					// The chooser's title text is fixed, and the stream MIME type is always
					// audio/mpeg.
					activity.activity.startActivity(Intent.createChooser(intent, "Share file "));
				} catch (Exception e) {
					// handed to the outer catch, which shows the send error
					throw e;
				}
			} else {
				activity.showWarning("No file was selected!");
			}
		} catch (Exception e) {
			activity.showAlertDialog(activity.context.getResources().getString(R.string.title_warning),
					activity.context.getResources().getString(R.string.error_to_send_file));
			e.printStackTrace();
		}
	}

	// Show warning dialog
	final void showWarning(final String mess) {
		// Title and button text are literal strings, not resources.
		warningDialog = new AlertDialog.Builder(this).setTitle("Warning").setMessage(mess).setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Ok", new DismissWarningClickListener(this)).create();
		warningDialog.show();
	}

	// Shows a dialog to give the selected file a new name
	static void showRenameDialog(PlayerActivity activity) {
		// The same reset and recorder check as in showDeleteDialog.
		activity.recordingActive = false;
		try {
			int selected = activity.adapter.getSelectedPosition();
			String path = activity.adapter.getRecordings().get(selected).getFile().getPath();
			String recorderPath = RecorderService.getFilePath();
			if (recorderPath != null && path != null && recorderPath.equalsIgnoreCase(path)) {
				if (RecorderService.isRecording()) {
					activity.showWarning(activity.getResources().getString(R.string.rename_warning_recording));
					return;
				}
				activity.recordingActive = true;
			}
			if (path != null) {
				boolean isRecorderFile = activity.recordingActive;
				Dialog renameDialog = new Dialog(activity);
				renameDialog.setContentView(R.layout.dialog_rename_file);
				renameDialog.setTitle(R.string.rename_file_title);
				Button okButton = (Button) renameDialog.findViewById(R.id.btn_ok);
				Button cancelButton = (Button) renameDialog.findViewById(R.id.btn_cancel);
				String okText = activity.getResources().getString(android.R.string.ok);
				String cancelText = activity.getResources().getString(android.R.string.cancel);
				okButton.setText(okText);
				cancelButton.setText(cancelText);
				EditText nameEdit = (EditText) renameDialog.findViewById(R.id.edt_file_name);
				String fileName = path.replaceFirst(Pattern.quote(activity.folderPath), "");
				// Everything from the last dot counts as the extension, and substring(1, …) drops
				// the leading separator.
				String extension = fileName.substring(fileName.lastIndexOf("."));
				nameEdit.setText(fileName.substring(1, fileName.lastIndexOf(".")));
				// The listener gets the name with its leading separator, the extension and the
				// recorder flag, so it can build the new name.
				okButton.setOnClickListener(new RenameConfirmClickListener(activity, fileName, nameEdit, extension, isRecorderFile, renameDialog));
				cancelButton.setOnClickListener(new DismissDialogButtonListener(activity, renameDialog));
				renameDialog.show();
			} else {
				activity.showWarning("No file was selected!");
			}
		} catch (Exception e) {
			// Unlike delete, errors here, including an empty list, are only logged and no alert is
			// shown.
			e.printStackTrace();
		}
	}

	// Tells the player screen which file was picked
	static void broadcastFilePath(PlayerActivity activity, String path) {
		// Picked up by receivers registered for ACTION_FILE_PATH_CHANGED, such as
		// Mp3PlayerActivity's stateReceiver.
		Intent intent = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED);
		intent.putExtra(PlayerActions.EXTRA_FILE_PATH, path);
		LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
	}

	// Opens the selected file in an external audio app
	static void openSelectedFile(PlayerActivity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("audio/*");
			String path = activity.adapter.getRecordings().get(activity.adapter.getSelectedPosition()).getFile().getPath();
			// setDataAndType sets both fields together, replacing the type set just above.
			intent.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.showAlertDialog(activity.getResources().getString(R.string.title_warning),
					activity.context.getResources().getString(R.string.error_to_open_file));
			e.printStackTrace();
		}
	}

	/**
	 * Registered in onCreate: fileChangeReceiver for ACTION_RELOAD_LIST, statusReceiver for
	 * ACTION_LIST_CHANGED and stopReceiver for ACTION_COMMAND.
	 */
	private BroadcastReceiver fileChangeReceiver = new RefreshAdapterReceiver(this);
	private BroadcastReceiver statusReceiver = new AdapterRefreshReceiver(this);

	private BroadcastReceiver stopReceiver = new PlayerStopReceiver(this);

	@Override
	public void finish() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(fileChangeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
		super.finish();
	}

	/* Rate Dialog */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	/**
	 * These values are read in onCreate from RateDialogActivity's preference file.
	 */
	boolean isRated = false;

	boolean neverAskAgain = false;

	private int launchCount = 0;
	/* End Rate Dialog */

	@Override
	public void onBackPressed() {
		// stop is called only while playing. The player itself is not released here.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView. The custom title layout is applied after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		try {
			setContentView(R.layout.activity_player);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.bar_activity);
			context = this;
			activity = this;
			inflater = getLayoutInflater();

			settingsIcon = (ImageView) findViewById(R.id.img_bar_settings);

			ImageView gift = (ImageView) findViewById(R.id.img_bar_gift);
			gift.setOnClickListener(new MoreAppsOnClickListener(this));

			settingsIcon = (ImageView) findViewById(R.id.img_bar_settings);
			// The inner try below replaces this listener with BackPressButtonListener. This one
			// remains only if that block throws before reaching that call.
			settingsIcon.setOnClickListener(new BackPressClickListener(this));

			//listfile
			mainBody = (LinearLayout) findViewById(R.id.rl_main_body);
			// Inflated without a parent. It is added to mainBody further down, after
			// removeAllViews clears the body.
			listContainer = inflater.inflate(R.layout.child_list_file, null);
			//buttons
			bottomBody = (LinearLayout) findViewById(R.id.rl_bottom_body);
			buttonsView = inflater.inflate(R.layout.child_buttons_player, null);

			adView = (AdView) findViewById(R.id.adView);

			//add buttons to bottom body
			bottomBody.addView(buttonsView);

			//Get folder path
			folderPath = SoundRecorderPreferenceActivity.getFolderPath(context);

			//Rate dialog
			preferences = getApplicationContext().getSharedPreferences(RateDialogActivity.PREFS_NAME, MODE_PRIVATE);
			isRated = preferences.getBoolean(RateDialogActivity.KEY_RATED, false);

			/* Rate Dialog */
			neverAskAgain = preferences.getBoolean(RateDialogActivity.KEY_NEVER_ASK_AGAIN, false);
			preferencesEditor = preferences.edit();
			launchCount = preferences.getInt(RateDialogActivity.KEY_LAUNCH_COUNT, 0);
			/* End Rate Dialog */
			try {
				//get list file
				fileList = (ListView) listContainer.findViewById(R.id.list_file);

				//buttons
				deleteButton = (ImageButton) findViewById(R.id.btn_player_delete);
				editButton = (ImageButton) findViewById(R.id.btn_player_edit);
				sendButton = (ImageButton) findViewById(R.id.btn_player_send);

				//add listFile to main body 
				mainBody.removeAllViews();
				mainBody.addView(listContainer);

				//get file list				
				File folder = new File(folderPath);
				// The adapter receives the player shared through MainActivity.getPlayer.
				adapter = new RecordingListAdapter(activity, context, folder, MainActivity.getPlayer());

				// Disable the buttons if there are no files
				fileList.setAdapter(adapter);
				// With no recordings, delete, send and edit stay disabled, so their listeners
				// can't run on an empty list.
				if (adapter.getRecordings().size() > 0) {
					deleteButton.setEnabled(true);
					sendButton.setEnabled(true);
					editButton.setEnabled(true);
				} else {
					deleteButton.setEnabled(false);
					sendButton.setEnabled(false);
					editButton.setEnabled(false);
				}

				// Scrolls the list to the row the adapter reports as selected.
				fileList.setSelection(adapter.getSelectedPosition());
				adapter.notifyDataSetChanged();

				//button click
				settingsIcon.setOnClickListener(new BackPressButtonListener(this));
				deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
				editButton.setOnClickListener(new RenameButtonClickListener(this));
				sendButton.setOnClickListener(new PlayerSendClickListener(this));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// These registrations sit inside the outer try, so a Resources.NotFoundException above
			// skips them.
			LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter(PlayerActions.ACTION_LIST_CHANGED));
			LocalBroadcastManager.getInstance(this).registerReceiver(fileChangeReceiver, new IntentFilter(PlayerActions.ACTION_RELOAD_LIST));
			LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter(PlayerActions.ACTION_COMMAND));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();

		// Lets setup the AdView
		adView = (AdView) findViewById(R.id.adView);
		// The ad view stays hidden at first, and AdLoadedListener receives the load callbacks.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdLoadedListener(this));

		//Here's constructs an ad request:
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		/* Rate Dialog */
		launchCount = preferences.getInt(RateDialogActivity.KEY_LAUNCH_COUNT, 0);
		// Trace: a stored count of 0, 1 or 2 is raised by one. At 3 it is set to 6 and the rate
		// screen opens. From then on the count is above 3, so nothing happens on later launches.
		// commit writes synchronously.
		if (launchCount <= 3) {
			if (launchCount == 3) {
				preferencesEditor.putInt(RateDialogActivity.KEY_LAUNCH_COUNT, 6);
				preferencesEditor.commit();
				startActivity(new Intent(this,
						RateDialogActivity.class));
			} else {
				int incrementNumber = launchCount + 1;
				preferencesEditor.putInt(RateDialogActivity.KEY_LAUNCH_COUNT, incrementNumber);
				preferencesEditor.commit();
			}
		}
		/* End Rate Dialog */
	}
	AdView adView;

	@Override
	public void onDestroy() {
		// Destroy the AdView
		if (adView != null) {
			adView.destroy();
		}
		// finish() is not called when the system destroys the screen, e.g. on rotation.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(fileChangeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
		super.onDestroy();

	}

	@Override
	public void onPause() {
		// Pause the AdView.
		if (adView != null) {
			adView.pause();
		}

		super.onPause();

	}

	@Override
	public void onResume() {
		// Resume the AdView.
		if (adView != null) {
			adView.resume();
		}
		// The rows redraw from the adapter's current data each time the screen comes back.
		adapter.notifyDataSetChanged();
		super.onResume();

	}

}
