/*
 * Plays back one recording picked from a list passed in the launching intent, and lets the user
 * seek, rename, delete and share it. onCreate reads the collection and an index from the intent
 * extras, prepares a MediaPlayer only to show the clip's length, and starts in the stopped layout.
 * startPlayback rebuilds the player and starts the once-a-second progress loop that timerRunnable
 * and handler drive. updateState switches the screen between the recording, playing, stopped and
 * reset layouts, and the helper listeners and receivers reach it through changeState. The two
 * local broadcast receivers are registered in onCreate and unregistered in finish and again in
 * onDestroy.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaretec.media.data.MediaItem;
import com.quaretec.media.utils.PlayerActions;
import com.quaretec.media.data.RecordingCollection;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public class Mp3PlayerActivity extends Activity {
	/**
	 * Intent extra keys: the first holds a serializable RecordingCollection and the second the
	 * index of the recording to open, both read in onCreate.
	 */
	public static String extraFileInfo = "EXTRACT_FILE_INFO";
	public static String extraPosition = "EXTRACT_FILE_INFO_POST";
	private ImageView settingsIcon;
	private ImageView faceIcon;
	private ImageView renameIcon;
	private ImageView deleteIcon;
	private ImageView shareIcon;
	private ImageButton recordButton;
	private ImageButton playListButton;
	private ImageButton playButton;
	private ImageView folderIcon;

	private TextView timerText;
	private TextView statusText;
	private TextView fileNameText;
	SeekBar progressBar;

	private TextView startTimeText;
	private TextView endTimeText;
	private TextView remainText;
	private RelativeLayout fileNameLayout;

	/**
	 * currentPosition is the last playback position in ms, written by updateProgress, and duration
	 * is the clip length in ms from getDuration. timerFormat is loaded from a string resource in
	 * onCreate and is used only for times of an hour or more, with hours, minutes and seconds as
	 * its arguments.
	 */
	private int currentPosition = 0;
	private int duration = 0;
	private String timerFormat = "";

	/**
	 * Holds the delete prompt built by showDeleteDialog. showAlertDialog keeps its dialog in a
	 * local and leaves this field alone.
	 */
	AlertDialog dialog;
	Context context;
	MediaPlayer mediaPlayer;

	/**
	 * Both receivers keep a reference to this activity and are registered in onCreate.
	 */
	private BroadcastReceiver recorderReceiver = new Mp3RecorderReceiver(this);

	private BroadcastReceiver stateReceiver = new Mp3FileReceiver(this);

	@Override
	public void finish() {
		// onDestroy unregisters the same two receivers as well.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		super.finish();
	}

	RecordingCollection recordings;
	MediaItem recording;

	int position;

	@Override
	public void onBackPressed() {
		// This only stops the player. Releasing it happens in onDestroy through clearPlayer.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		super.onBackPressed();
	}

	// Asks whether the given file should be deleted
	static AlertDialog showDeleteDialog(Mp3PlayerActivity activity, String title, String msg, String path) {
		// Strips the parent directory and keeps the leading separator, so "/sdcard/rec/a.mp3"
		// gives "/a.mp3". Pattern.quote makes characters such as dots in the directory match
		// literally instead of as regex.
		String fileName = path.replaceFirst(Pattern.quote(new File(path).getParent()), "");
		activity.dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg + " " + fileName)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(activity.getResources().getString(android.R.string.yes), new Mp3DeleteYesListener(activity, path))
				.setNegativeButton(activity.getResources().getString(android.R.string.no), new Mp3DeleteNoListener(activity)).create();
		activity.dialog.show();
		return activity.dialog;
	}

	final AlertDialog showAlertDialog(String title, String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(android.R.string.ok), new Mp3AlertOkListener(this)).create();
		dialog.show();
		return dialog;

	}

	private void updateState(int status) {
		// If this file is the recorder service's current file (compared ignoring case) and it is
		// recording, any incoming status is turned into RECORDING. For example, PLAY_STOPPED for a
		// file still being recorded shows the recording layout. A null recorder path simply makes
		// equalsIgnoreCase return false.
		if (filePath.equalsIgnoreCase(RecorderService.getFilePath()) && RecorderService.isRecording()) {
			status = PlayerActions.RECORDING;
		}
		// This check stands apart from the else-if chain below. Because status is RECORDING here,
		// none of the branches below match, so only this block runs.
		if (status == PlayerActions.RECORDING) {
			statusText.setText("Recording");
			playButton.setEnabled(true);
			fileNameLayout.setVisibility(View.VISIBLE);
			remainText.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.GONE);
			startTimeText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			renameIcon.setEnabled(false);
			renameIcon.setVisibility(View.GONE);
			deleteIcon.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);
		}
		// While playing, the rename, delete and share icons are hidden, so the file can't be
		// changed during playback.
		if (status == PlayerActions.PLAYING) {
			playButton.setEnabled(true);
			fileNameText.setText("File name: " + filePath);

			playButton.setVisibility(View.VISIBLE);
			fileNameText.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.VISIBLE);
			startTimeText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.ic_pause_max);
			remainText.setVisibility(View.INVISIBLE);
			renameIcon.setEnabled(false);
			renameIcon.setVisibility(View.GONE);
			deleteIcon.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);
		} else if (status == PlayerActions.PLAY_STOPPED) {
			playButton.setImageResource(R.drawable.ic_play_max);
			playButton.setEnabled(true);
			recordButton.setVisibility(View.VISIBLE);
			endTimeText.setVisibility(View.VISIBLE);
			startTimeText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			remainText.setVisibility(View.GONE);
			startTimeText.setText("00:00");
			renameIcon.setEnabled(true);
			renameIcon.setVisibility(View.VISIBLE);
			deleteIcon.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
		} else if (status == PlayerActions.RESET) {
			// stopPlayback re-enters this method with PLAY_STOPPED first. The lines after it then
			// override the stopped layout, so stopPlayback has to stay first.
			stopPlayback();
			playButton.setEnabled(false);
			remainText.setVisibility(View.GONE);
			timerText.setText("0:00:00");
			statusText.setText("");
			endTimeText.setVisibility(View.GONE);
			startTimeText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			renameIcon.setEnabled(false);
			renameIcon.setVisibility(View.GONE);
			deleteIcon.setVisibility(View.GONE);
			fileNameLayout.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);
		} else if (status == PlayerActions.FILE_RENAMED) {
			// Reads the filePath field, so the new name appears only once that field has been
			// updated.
			fileNameText.setText("File name: " + filePath);
		}
	}

	/**
	 * Static entry point that lets the helper listener and receiver classes reach the private
	 * updateState.
	 */
	static void changeState(Mp3PlayerActivity activity, int status) {
		activity.updateState(status);
	}

	/**
	 * Handler() binds to the looper of the thread that builds the activity, so the timer ticks run
	 * there and may touch views.
	 */
	private Handler handler = new Handler();

	private void showDuration(long msec) {
		// Whole seconds with truncation, and 0 is raised to 1. A 400 ms clip, or a -1 from
		// getDuration, shows "00:01". For 125000 ms the time is 125 s and the label is "02:05".
		// For 3725000 ms the time is 3725 s, so timerFormat gets 1, 2 and 5.
		long time = msec / 1000;

		if (time == 0) {
			time = 1;
		}

		String formattedTime = "";

		if (time >= 3600) {
			// show hours, minutes and seconds
			formattedTime = String.format(Locale.US, timerFormat, time / 3600, time / 60 % 60, time % 60);
		} else {
			// show 00:00 format
			formattedTime = String.format(Locale.US, "%02d:%02d", time / 60 % 60, time % 60);
		}

		endTimeText.setText(formattedTime);
	}

	final void stopPlayback() {
		// If stop throws IllegalStateException because the player is in a state that forbids it,
		// the catch skips the PLAY_STOPPED layout update. If the player is null, only the layout
		// changes.
		try {
			if (this.mediaPlayer != null) {
				mediaPlayer.stop();
			}
			updateState(PlayerActions.PLAY_STOPPED);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	// Shows a dialog to give the given file a new name
	static void showRenameDialog(Mp3PlayerActivity activity, String path) {
		// Everything from the last dot counts as the extension. "/talk.v2.mp3" gives ".mp3" and
		// the edit text "talk.v2", because substring(1, …) drops the leading separator. A name
		// without a dot makes substring throw.
		String parent = new File(path).getParent();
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
		String fileName = path.replaceFirst(Pattern.quote(parent), "");
		String extension = fileName.substring(fileName.lastIndexOf("."));
		nameEdit.setText(fileName.substring(1, fileName.lastIndexOf(".")));
		// The listener gets the bare name with its leading separator, the edit box, the extension
		// and the parent directory, so it can build the new path.
		okButton.setOnClickListener(new Mp3RenameOkListener(activity, fileName, nameEdit, extension, parent, renameDialog));
		cancelButton.setOnClickListener(new Mp3RenameCancelListener(activity, renameDialog));
		renameDialog.show();
	}

	/**
	 * Posted by updateProgress every second, and removed in onDestroy.
	 */
	Runnable timerRunnable = new Mp3ProgressRunnable(this);

	/**
	 * The progress bar max is the duration in ms, so the position is set in ms too. The next tick
	 * is posted even when nothing is playing, so once started the loop keeps running until
	 * onDestroy; a pending tick is dropped first, so repeated calls keep a single loop.
	 */
	final void updateProgress() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			int position = mediaPlayer.getCurrentPosition();
			progressBar.setProgress(position);
			currentPosition = mediaPlayer.getCurrentPosition();
			// Milliseconds are cut to whole seconds, so 65432 ms shows as "01:05".
			long time = currentPosition / 1000;

			String formattedTime = "";

			if (time >= 3600) {
				// show hours, minutes and seconds
				formattedTime = String.format(Locale.US, timerFormat, time / 3600, time / 60 % 60, time % 60);
			} else {
				// show 00:00 format
				formattedTime = String.format(Locale.US, "%02d:%02d", time / 60 % 60, time % 60);
			}

			startTimeText.setText(formattedTime);
		}
		handler.removeCallbacks(timerRunnable);
		handler.postDelayed(timerRunnable, 1000);
	}

	static void seekPlayer(Mp3PlayerActivity activity, int msec) {
		// A seek is dropped unless the player is currently playing.
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.seekTo(msec);
		}
	}

	// Offers the current file to other apps
	static void shareFile(Mp3PlayerActivity activity) {
		try {
			if (activity.filePath != null) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + activity.filePath));
					intent.setType("audio/mpeg");
					activity.startActivity(Intent.createChooser(intent, "Share file "));
				} catch (Exception e) {
					// handed to the outer catch, which shows the send error
					throw e;
				}
			} else {
				activity.showAlertDialog(activity.getResources().getString(R.string.title_warning), "No file was selected!");
			}
		} catch (Exception e) {
			// context is this same activity, set in onCreate.
			activity.showAlertDialog(activity.getResources().getString(R.string.title_warning),
					activity.context.getResources().getString(R.string.error_to_send_file));
			e.printStackTrace();
		}
	}

	/**
	 * Releases the player. After this, onBackPressed and stopPlayback skip the player until
	 * startPlayback creates a new one.
	 */
	static void clearPlayer(Mp3PlayerActivity activity) {
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.release();
		}
		activity.mediaPlayer = null;
	}

	/**
	 * Releases the previous player and builds a fresh one on every call. prepare is synchronous
	 * and must come before getDuration. Any failure shows the open-file error alert.
	 */
	public final void startPlayback() {
		try {
			clearPlayer(this);

			// The previous player was released just above, so only one native player is held at a
			// time.
			mediaPlayer = new MediaPlayer();
			startTimeText.setText("00:00");
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();

			// The seek bar works in ms, the same unit updateProgress feeds it.
			progressBar.setMax(mediaPlayer.getDuration());
			mediaPlayer.seekTo(0);

			duration = mediaPlayer.getDuration();

			showDuration(duration);
			// At this point the player has not started, so the first call only schedules a tick
			// one second later.
			updateProgress();

			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new Mp3CompletionListener(this));

			// updateState may still show the recording layout if this file is being recorded.
			updateState(PlayerActions.PLAYING);
		} catch (Exception e) {
			// Any failure before this point, from setDataSource, prepare or start, means the
			// playing layout is never applied.
			showAlertDialog(getResources().getString(R.string.title_warning), context.getResources().getString(R.string.error_to_open_file));
			e.printStackTrace();
		}
	}

	/**
	 * Absolute path of the recording on screen, set in onCreate. It is package-visible and read by
	 * updateState, shareFile and startPlayback.
	 */
	String filePath;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Window features must be requested before setContentView. The custom title layout is
		// applied only after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_mp3_player);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.bar_mp3_player_activity);
		settingsIcon = (ImageView) findViewById(R.id.img_bar_settings);
		renameIcon = (ImageView) findViewById(R.id.img_bar_rename);
		deleteIcon = (ImageView) findViewById(R.id.img_bar_del);
		shareIcon = (ImageView) findViewById(R.id.img_bar_share);
		faceIcon = (ImageView) findViewById(R.id.img_bar_xface);
		context = this;

		// Get the UI pointers
		recordButton = (ImageButton) findViewById(R.id.btn_record);
		playListButton = (ImageButton) findViewById(R.id.btn_play_list);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		folderIcon = (ImageView) findViewById(R.id.img_folder);

		timerText = (TextView) findViewById(R.id.recoder_timer);
		statusText = (TextView) findViewById(R.id.recoder_status);
		fileNameText = (TextView) findViewById(R.id.file_name);
		remainText = (TextView) findViewById(R.id.recoder_remain);
		fileNameLayout = (RelativeLayout) findViewById(R.id.rl_file_name);

		startTimeText = (TextView) findViewById(R.id.tv_recorder_start_time_play);
		endTimeText = (TextView) findViewById(R.id.tv_recorder_end_time_play);
		progressBar = (SeekBar) findViewById(R.id.progressBar_recorder_player);
		progressBar.setProgress(0);
		adView = (AdView) findViewById(R.id.adView);
		//file info
		recordings = (RecordingCollection) getIntent().getExtras().getSerializable(extraFileInfo);
		position = getIntent().getExtras().getInt(extraPosition, 0);
		recording = recordings.getItems().get(position);
		filePath = recording.getFile().getAbsolutePath();

		// Loaded before the first showDuration call, which needs it for clips of an hour or more.
		timerFormat = getString(R.string.timer_format_remain);

		faceIcon.setOnClickListener(new Mp3FaceClickListener(this));
		settingsIcon.setOnClickListener(new Mp3SettingsClickListener(this));
		recordButton.setOnClickListener(new Mp3RecordClickListener(this));
		playButton.setOnClickListener(new Mp3PlayClickListener(this));
		playListButton.setOnClickListener(new Mp3PlayListClickListener(this));

		progressBar.setOnSeekBarChangeListener(new Mp3SeekBarListener(this));
		renameIcon.setOnClickListener(new Mp3RenameClickListener(this));
		deleteIcon.setOnClickListener(new Mp3DeleteClickListener(this));
		shareIcon.setOnClickListener(new Mp3ShareClickListener(this));

		folderIcon.setOnClickListener(new Mp3FolderClickListener(this));

		LocalBroadcastManager.getInstance(this).registerReceiver(recorderReceiver, new IntentFilter(RecorderService.BROADCAST_ACTION));
		// The path-changed broadcast is sent, for example, by PlayerActivity.broadcastFilePath.
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter(PlayerActions.ACTION_FILE_PATH_CHANGED));

		fileNameText.setText("File name: " + filePath);
		mediaPlayer = MainActivity.getPlayer();
		mediaPlayer = new MediaPlayer();
		// Preparing here only yields the duration for the end-time label; the player isn't
		// started. A failure is just logged.
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		duration = mediaPlayer.getDuration();
		showDuration(duration);
		updateState(PlayerActions.PLAY_STOPPED);
		// Load Ads
		adView = (AdView) findViewById(R.id.adView);
		// The ad view stays hidden at first, and Mp3AdListener receives the load callbacks.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new Mp3AdListener(this));

		//Here's constructs an ad request:
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	AdView adView;

	@Override
	public void onDestroy() {
		// Destroy the AdView
		if (adView != null) {
			adView.destroy();
		}
		// finish() is not called when the system destroys the screen, e.g. on rotation.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		// The tick is removed before the player is released, so no pending tick runs after
		// destruction through this handler.
		handler.removeCallbacks(timerRunnable);
		clearPlayer(this);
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
	protected void onResume() {
		// Resume the AdView.
		if (adView != null) {
			adView.resume();
		}

		super.onResume();

	}

	boolean enabled = true;
}
