/*
 * The activity records and plays back one audio file at a time. Button, seek-bar and dialog events
 * go to small listener objects that call back into its package-private and static methods. A
 * java.util.Timer task drives the recording clock and a Handler runnable drives the playback
 * position. Recording state is read from RecorderService's static members, while the current
 * player lives in the static mediaPlayer field that getPlayer exposes. updateUiForState is where
 * controls are shown or hidden for each PlayerActions state; the recording, playback, storage and
 * permission paths call it after each change. Two local broadcast receivers are registered in
 * onCreate and unregistered in both finish and onDestroy.
 */
package com.quaretec.media.bestvoicerecord;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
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

import com.android.misoundrecorder.AudioRecorder;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.StorageCalculator;
import com.banana.lib.AppSelfLib;
import com.banana.lib.CoreService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaretec.media.utils.FileRenamer;
import com.quaretec.media.utils.PlayerActions;
import com.quaretec.media.utils.SettingsCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MainActivity
  extends Activity
{
  /**
   * Display name of the file from the latest successful startRecording, built by
   * FileRenamer.getDisplayName; startTimer parses it as a Uri for the preview player.
   */
  private String filePath;
  private ImageView settingsIcon,renameIcon,deleteIcon, shareIcon,faceIcon;    
  private ImageView folderIcon;
   
  ImageButton recordButton;
  private ImageButton playButton;
  private ImageButton playListButton; 
  private TextView fileNameText;
  private TextView remainText; 
  
  private TextView startTimeText;
  private TextView endTimeText;  
  TextView statusText;
  TextView timerText;
  private RelativeLayout fileNameLayout;
  
  /**
   * Starts true and is set true again just before the out-of-space alert sound is prepared in
   * checkStorageSpace.
   */
  boolean playing = true;
  /**
   * Length in milliseconds of the file loaded by the latest successful startPlayback; zero before
   * any playback.
   */
  private int duration = 0;
  /**
   * Last player position in milliseconds read by updatePlaybackProgress, kept in the same units as
   * the seek bar.
   */
  private int playPosition = 0;
  /**
   * Loaded from R.string.timer_format_remain in onCreate and always given three longs (hours,
   * minutes, seconds); it is empty until then.
   */
  private String timerFormat = "";
     
  /**
   * Name of the private SharedPreferences file that holds the deniedPrefKey flag.
   */
  private String prefsName = "MAIN_RECORDER_SHAERING";
  
  /**
   * Registered in onCreate for RecorderService.BROADCAST_ACTION; the next receiver listens for
   * PlayerActions.ACTION_FILE_PATH_CHANGED.
   */
  private BroadcastReceiver recordingReceiver = new MainServiceStatusReceiver(this);  
  private BroadcastReceiver filePathReceiver = new RecorderReceiver(this);   
  
  /**
   * Text placed before the remaining-time value, e.g. prefix plus " 02:00", or plus " 0B" once
   * space has run out.
   */
  private String remainPrefix = "";  
  /**
   * Recording folder from preferences; startRecording creates it if missing, and the delete and
   * rename dialogs strip it from full paths.
   */
  String folderPath = "";
  /**
   * Its max is set to the file duration in startPlayback, so progress values are milliseconds and
   * can be passed straight to seekTo.
   */
  SeekBar progressBar;
  
  @Override
  public void onBackPressed() {	
	  // The notification is removed only when nothing is recording, so a running recording keeps
	  // its notification after the screen closes.
	  if(!RecorderService.isRecording()){
		  NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		  notificationManager.cancel(RecorderService.NOTIFICATION_ID);
	  }
	  
	  boolean hasShowRate = false;
	  try{
		  // The rate screen is offered only once all three permissions are held; exceptions from
		  // it are logged, and back navigation then proceeds normally.
		  if(hasAllPermissions()){ 
			  hasShowRate = AppSelfLib.showRateActivityOnBack(this, 1, requestCode);
		  }
	  }catch(Exception e){
		  e.printStackTrace();
	  }
 	  // When the rate screen was shown, the real back step is deferred to onActivityResult, which
 	  // runs it once that screen returns with requestCode.
 	  if(!hasShowRate)
 		  super.onBackPressed();
	  
  }
  
  @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for the rate screen's code completes the back navigation, whatever resultCode
		// says; results for other codes, such as settingsRequestCode, get no handling here.
		if(requestCode == this.requestCode){
			super.onBackPressed();
		}
	}
  
  @Override
  public void finish() {    
	  
	  // onDestroy unregisters the same receivers again; LocalBroadcastManager ignores a receiver
	  // that is no longer registered, so the second call has no effect.
	  LocalBroadcastManager.getInstance(this).unregisterReceiver(recordingReceiver);  
	  LocalBroadcastManager.getInstance(this).unregisterReceiver(filePathReceiver);   
	  
	  super.finish();
  }  
  
  /**
   * Created while the activity is being constructed on the main thread, so progressUpdater runs on
   * the UI thread.
   */
  private Handler handler = new Handler();
  /**
   * Posted once a second by updatePlaybackProgress and removed in onDestroy; it holds a reference
   * to this activity.
   */
  Runnable progressUpdater = new ProgressUpdateRunnable(this);  
  
  /**
   * Moves the seek bar and the start-time label to the player's current position, but only while a
   * player exists and is playing; otherwise it only reschedules itself.
   */
  public final void updatePlaybackProgress()
  {
      if (mediaPlayer != null && mediaPlayer.isPlaying())
      {
          progressBar.setProgress(mediaPlayer.getCurrentPosition());
          playPosition = mediaPlayer.getCurrentPosition();
          // Integer division drops the milliseconds, e.g. 125,900 ms becomes 125 s.
          long position = playPosition / 1000;                
          
          String positionString = "";
          if (position < 3600L)
          {
              // Below 3600 seconds only minutes and seconds are shown, e.g. 125 s gives "02:05".
              // Longer positions use timerFormat with hours, minutes, seconds, e.g. 3725 s gives
              // 1, 2, 5.
              positionString = String.format(Locale.US, "%02d:%02d", position / 60L % 60L, position % 60L);
          }
          else
          {
              positionString =  String.format(Locale.US, timerFormat, position / 3600L, position / 60L % 60L, position % 60L);
          }
          
          startTimeText.setText(positionString);
      }
    
     
    // This re-posts itself every second whatever the player state; a pending tick is dropped first
    // so that repeated calls keep a single chain on the handler.
    handler.removeCallbacks(progressUpdater);
    handler.postDelayed(progressUpdater, 1000L);
      
  }  
  
  /**
   * Created in startTimer from filePath; MediaPlayer.create returns null when the source cannot be
   * opened, and any exception leaves the previous value.
   */
  MediaPlayer previewPlayer;
  /**
   * Holds the most recent delete dialog built by showDeleteDialog.
   */
  AlertDialog dialog;
  /**
   * context and activity both point to this activity from onCreate on; they are null before it, so
   * code that reads them must run after onCreate.
   */
  Context context; 
  Activity activity;
  AdView adView;
  InterstitialAd interstitialAd;  

  /**
   * Stored as -1 when a permission is refused permanently; startRecording reads it with default 0
   * to decide between opening app settings and showing a warning.
   */
  String deniedPrefKey = "EXTRACT_SHARING_IS_DENIED_NOT_ASK";
  SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;
  /**
   * Request code for the rate screen started from onBackPressed and matched in onActivityResult.
   */
  private int requestCode = 545782;
  
  /**
   * Shows a yes/no dialog for deleting path and stores it in activity.dialog. The Yes listener
   * gets the full path, but the message shows only the part after folderPath, e.g. folder /sd/Rec
   * and path /sd/Rec/a.mp3 give "/a.mp3".
   */
  static AlertDialog showDeleteDialog(MainActivity activity, String title, String message, String path)
  {
      // folderPath is quoted, so it is matched as plain text. What remains after the folder path,
      // including its leading separator, is shown after the message.
      String fileName = path.replaceFirst(Pattern.quote(activity.folderPath), "");
      activity.dialog = new AlertDialog.Builder(activity).setTitle(title)
              .setMessage(message + " " + fileName)
              .setIcon(android.R.drawable.ic_dialog_alert)
              .setPositiveButton(activity.getResources().getString(android.R.string.yes), new DeleteFileListener(activity, path))
              .setNegativeButton(activity.getResources().getString(android.R.string.no), new CancelDialogListener(activity)).create();
      activity.dialog.show();
      return activity.dialog;
  }
  
  /**
   * Shows a single-button warning; the OK listener is given this activity, and the dialog is
   * returned so callers can keep it.
   */
  final AlertDialog showWarningDialog(String title,String content)
  {
      AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title)
              .setMessage(content).setIcon(android.R.drawable.ic_dialog_alert)
              .setPositiveButton(getString(android.R.string.ok),
           new DismissDialogListener(this)).create();
      dialog.show();
      return dialog;
  }
  
  /**
   * Seeks only while the player is playing; when it is stopped or absent the bar value is kept and
   * applied by startPlayback, which seeks to the bar's progress before it starts.
   */
  static void seekPlayer(int position)
  {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          mediaPlayer.seekTo(position);
      }
  }
  
  /**
   * Shows a rename dialog for path. Example: folder /sd/Rec and path /sd/Rec/a.b.mp3 give fileName
   * "/a.b.mp3", edit text "a.b" and extension ".mp3"; the OK listener gets all three plus the
   * dialog.
   */
  static void showRenameDialog(MainActivity activity, String path)
  {
      Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.dialog_rename_file);
      dialog.setTitle(R.string.rename_file_title);
      Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
      Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
      String okText = activity.getResources().getString(android.R.string.ok);
      String cancelText = activity.getResources().getString(android.R.string.cancel);
      okButton.setText(okText);
      cancelButton.setText(cancelText);
      EditText nameEdit = (EditText) dialog.findViewById(R.id.edt_file_name);
      String fileName = path.replaceFirst(Pattern.quote(activity.folderPath), "");
      // The extension runs from the last '.', so "/a.b.mp3" yields ".mp3" and the edit field
      // shows "a.b". A name with no '.' makes lastIndexOf return -1 and substring throw.
      String extension = fileName.substring(fileName.lastIndexOf("."));
      // show the name without the leading separator and the extension
      nameEdit.setText(fileName.substring(1, fileName.lastIndexOf(".")));
      okButton.setOnClickListener(new RenameClickListener2(activity, fileName, nameEdit, extension, dialog));
      cancelButton.setOnClickListener(new DismissClickListener(activity, dialog));
      dialog.show();
  }
  
  /**
   * Called for a pause: it cancels the shared recording timer so the clock stops, and posts the
   * icon change through recordButton so it runs on the UI thread.
   */
  static void showPausedStatus(MainActivity activity)
  {
      activity.statusText.setText("Paused");
      activity.recordButton.post(new PausedIconUpdater(activity));
      timer.cancel();
  }
  
  static void openRecordingsList(MainActivity activity)
  {
      // Opens the recordings list screen on top of this one.
      activity.startActivity(new Intent(activity, FregmentMainActivity.class));
  }
  
  static void shareCurrentFile(MainActivity activity)
  {
      try {
          String filePath = RecorderService.getFilePath();
          if (filePath != null) {
              try {
                  Intent intent = new Intent(Intent.ACTION_SEND);
                  intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                  intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                  intent.setType("audio/mpeg");
                  activity.startActivity(Intent.createChooser(intent, "Share file "));
              } catch (Exception e) {
                  // handed to the outer catch, which shows the send error
                  throw e;
              }
          } else {
              activity.showWarningDialog(activity.getResources().getString(R.string.title_warning),
                      "No file was selected!");
          }
      } catch (Exception e) {
          activity.showWarningDialog(activity.getResources().getString(R.string.title_warning),
                  activity.context.getResources().getString(R.string.error_to_send_file));
          e.printStackTrace();
      }
  }
  
  /**
   * Static, so it is shared by every instance of the screen; startTimer replaces it, while
   * showPausedStatus and stopRecording cancel it.
   */
  static Timer timer;
  private static TimerTask timerTask;
  /**
   * The single player in the process. startRecording releases and nulls it, startPlayback replaces
   * it, and stopPlayback stops it but keeps the instance.
   */
  public static MediaPlayer mediaPlayer;
   
  private String timeStamp;
  private int bitRate;
  /**
   * -1 means no size limit; startRecording applies a limit to the storage calculator only for
   * other values.
   */
  private long maxFileSize = -1;
  /**
   * Filled from SettingsCache in onCreate and kept static so other classes can read it.
   */
  public static Map settings;  
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch (requestCode) {     
	    // Only request code 2369 is handled; results for any other code are passed to super and
	    // nothing more.
	    case 2369: {
	    	boolean hasPermanentlyDeniedStorage = false;
	    	for (int index = 0; index < permissions.length; index++) {
	    	    String p = permissions[index];
	    	    int result = grantResults[index];
	    	    // A denial for which the system no longer shows a rationale is treated as "don't
	    	    // ask again", and the -1 flag is committed at once so startRecording can see it
	    	    // later.
	    	    if (result == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(p)) {
	    	        hasPermanentlyDeniedStorage = true;
    	            prefsEditor.putInt(deniedPrefKey, -1);
    	            prefsEditor.commit();
	    	    }
	    	}
	    	
	    	// The dialog is also shown without a permanent denial when something is still missing,
	    	// e.g. audio granted but phone state denied with rationale still allowed.
	    	if (hasPermanentlyDeniedStorage || !hasAllPermissions()) {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.allow_recorder_title)).setMessage(getString(R.string.allow_recorder))
				.setPositiveButton(android.R.string.ok, new OpenSettingsListener(this))
				.setNegativeButton(android.R.string.no, new DismissDialogListener(this))
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	    	} else {
	    	    // startRecording returns true only when the recorder actually started; only then
	    	    // do the controls switch to RECORDING and the clock start.
	    	    boolean wasRecording = startRecording();
	            if (wasRecording) {
	            	updateUiForState(PlayerActions.RECORDING);
	                showRecordingStatus();
	            }	    		
	    	}
	    	break;
	    }	    	
	    }	    

	  }  
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      
      // A window feature must be requested before setContentView, and setFeatureInt must follow
      // it; that is why these three calls come in this order.
      requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
      setContentView(R.layout.activity_main2);
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.bar_recorder_activity);  
      
      settingsIcon = (ImageView) findViewById(R.id.img_bar_settings);
      renameIcon = (ImageView) findViewById(R.id.img_bar_rename);
      
      deleteIcon = (ImageView) findViewById(R.id.img_bar_del);
      shareIcon = (ImageView) findViewById(R.id.img_bar_share);
      
      faceIcon = (ImageView) findViewById(R.id.img_bar_xface);
      
      
      // Set before the preference, permission and dialog code below, which reads these fields.
      this.context = this;
      this.activity = this;
      
      settings = SettingsCache.getSettings();
                 
      prefs = getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
	  prefsEditor = prefs.edit();      
      
      recordButton = (ImageButton) findViewById(R.id.btn_record);
      playListButton = (ImageButton) findViewById(R.id.btn_play_list);
      playButton = (ImageButton) findViewById(R.id.btn_play);
      
      
      folderIcon = (ImageView) findViewById(R.id.img_folder);
      
      timerText = (TextView) findViewById(R.id.recoder_timer);
      statusText = (TextView) findViewById(R.id.recoder_status);    
      
      fileNameText = (TextView) findViewById(R.id.file_name);
      remainText = (TextView) findViewById(R.id.recoder_remain);
      fileNameLayout = (RelativeLayout) findViewById(R.id.rl_file_name);
      
      
      startTimeText = (TextView)findViewById(R.id.tv_recorder_start_time_play);
      endTimeText = (TextView)findViewById(R.id.tv_recorder_end_time_play);
      progressBar = (SeekBar)findViewById(R.id.progressBar_recorder_player);
      
      progressBar.setProgress(0);
     
      
      adView = (AdView) findViewById(R.id.adView);
      
      // Read once here, so a folder changed later in settings is not seen until the screen is
      // created again.
      this.folderPath = SoundRecorderPreferenceActivity.getFolderPath(context);
      remainPrefix = getString(R.string.Recording_remain);
      timerFormat = getString(R.string.timer_format_remain);
      
      
      // Both are created before updateRemainingTime reads storage and before the running-recording
      // check reads recorder.
      storage = new StorageCalculator();
	  recorder = new AudioRecorder(this);
	  
	  faceIcon.setOnClickListener(new FaceClickListener(this));
	  
	  settingsIcon.setOnClickListener(new SettingsClickListener(this));
	  recordButton.setOnClickListener(new RecordClickListener(this));      
	  playButton.setOnClickListener(new PlayClickListener(this));
	  playListButton.setOnClickListener(new ActionClickListener(this));

	  
	  progressBar.setOnSeekBarChangeListener(new SeekBarListener(MainActivity.this));
	  renameIcon.setOnClickListener(new CurrentFileClickListener(this));

	  deleteIcon.setOnClickListener(new DeleteClickListener2(this));
	  shareIcon.setOnClickListener(new ToggleClickListener(this));
	  
	  folderIcon.setOnClickListener(new OpenFolderClickListener(this));
      
      // Registered on the local broadcast manager, so only broadcasts sent inside this app reach
      // these receivers.
      LocalBroadcastManager.getInstance(this).registerReceiver(recordingReceiver, new IntentFilter(RecorderService.BROADCAST_ACTION));
      LocalBroadcastManager.getInstance(this).registerReceiver(filePathReceiver, new IntentFilter(PlayerActions.ACTION_FILE_PATH_CHANGED));      
      
      // bitRate is still 0 here, so updateRemainingTime uses its default rate of 16 KB per second
      // until the first recording sets the field.
      updateRemainingTime();
      updateUiForState(PlayerActions.IDLE);

      // When the service is already recording, e.g. the screen was reopened, the IDLE layout is
      // replaced by RECORDING and the clock restarts.
      if (RecorderService.isRecording()) {
          updateUiForState(PlayerActions.RECORDING);
          String filePath = FileRenamer.getDisplayName(MainActivity.this, recorder.getFile().getAbsolutePath());
          fileNameText.setText(filePath);
          startTimer();              
      }
      
      // All ad setup sits in one try block, so a failure in it is only logged and the rest of
      // onCreate still runs; the banner starts hidden.
      try{	    	  	    	  
	      
	      CoreService.initPackageName(context);	   
	      
	      adView = (AdView) findViewById(R.id.adView);	 
	      adView.setVisibility(View.GONE);
	      adView.setAdListener(new AboutBannerAdListener(this));
	      
	      AdRequest adRequest = new AdRequest.Builder().build();	      
	      adView.loadAd(adRequest);
	    
	      interstitialAd = new InterstitialAd(this);
	      interstitialAd.setAdUnitId(getString(R.string.ads_full_voice_recorder));
	      
	      AdRequest adRequest2 = new AdRequest.Builder().build();
	      interstitialAd.loadAd(adRequest2);
	      interstitialAd.setAdListener(new AboutInterstitialAdListener(this)); 	     
      }catch(Exception e){
    	  e.printStackTrace();    	  
      } 
      
      
      // may require permission 
      checkPermissions(this, 2368);
      
  }

  @Override
  public void onDestroy() {
      if (adView != null) {
          adView.destroy();
      }
      // finish() is not called when the system destroys the screen, e.g. on rotation.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(recordingReceiver);
      LocalBroadcastManager.getInstance(this).unregisterReceiver(filePathReceiver);
      handler.removeCallbacks(progressUpdater);
      super.onDestroy();
  }

  @Override
  public void onPause() {
      if (adView != null) {
          adView.pause();
      }
      super.onPause();
  }

  @Override
  protected void onResume() {
      // The recording state and the static player can change while the screen is hidden, so the
      // button icons are brought back in line on every resume.
      if (adView != null) {
          adView.resume();
      }
      if (RecorderService.isRecording()) {
          updateUiForState(PlayerActions.RECORDING);
      }
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          playButton.setImageResource(R.drawable.player_stop_002);
      }
      super.onResume();
  }

  /**
   * Returns true below Android M or when storage, audio and phone-state permissions are all
   * granted. Otherwise it asks for those three plus external storage read and returns false at
   * once; the answer comes back later in onRequestPermissionsResult with requestCode.
   */
  static boolean checkPermissions(Activity activity, int requestCode) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        int storagePermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);	        
	      int recordPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);	      
	      int phonePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
	      if (storagePermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED 
	                    || phonePermission != PackageManager.PERMISSION_GRANTED
	              ) {
	          // We don't have permission so prompt the user
	          ActivityCompat.requestPermissions(
	                  activity,
	                  new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
	                  				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE
	                              
	                  },
	                  requestCode
	          );
	          return false;
	      }
	  }
	    

    return true;
}
  
  /**
   * Sends action_type to RecorderService only while it reports recording; this file sends 3 after
   * a recording starts and 5 when space runs out.
   */
  private void startRecorderService(int action_type){
	  if(RecorderService.isRecording()){
          Intent recorderIntent = new Intent(this,  RecorderService.class);	    	  
          recorderIntent.putExtra("action_type", action_type);	    	  
          startService(recorderIntent);
      }
  }
  
  public static MediaPlayer getPlayer()
  {
      return mediaPlayer;
  }
  
  /**
   * Reset and given the bit rate and channel mode for each new recording; updateRemainingTime
   * reads its free space.
   */
  private StorageCalculator storage;
  AudioRecorder recorder;
  
  
  
  @SuppressLint("NewApi")
private boolean hasAllPermissions(){
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		  int storagePermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	      int recordPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
	      int phonePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
	      
	      if (storagePermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED 
                    || phonePermission != PackageManager.PERMISSION_GRANTED
              )
	      return false;
	  }
	 
	  
	  
	  return true;
  }
  
  
  /**
   * Returns true only when the recorder started. Before that it checks that external storage is
   * mounted and has free blocks, creates the folder, and names the file from a yyyy_MM_dd_HH_mm_ss
   * timestamp plus ".mp3" or ".ogg". Every failure shows a warning or opens settings and returns
   * false.
   */
  public final boolean startRecording()
  {
      
      boolean rValue = false;
      // Stored in the field so updateRemainingTime calculates time left at the rate of this
      // recording.
      this.bitRate = SoundRecorderPreferenceActivity.getBitRate(this);
      String state = Environment.getExternalStorageState();
      if (!state.equals(Environment.MEDIA_MOUNTED))
      {  
    	  String alert_dialog = getResources().getString(R.string.insert_sd_card);
    	  showWarningDialog(context.getString(R.string.title_warning), alert_dialog);
    	  
      }else{
          // more than 32 free blocks are required to start recording
          if (new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBlocks() <= 32)
          {	          
        	  String alert_dialog = getResources().getString(R.string.storage_is_full);
        	  showWarningDialog(context.getString(R.string.title_warning), alert_dialog);  	              
        	  
          }
          else
          {
              try{
            	  SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                  Date sysDate = new Date();
                  this.timeStamp = timeStampFormat.format(sysDate);
                  
                  File folder = new File(this.folderPath);
                  // mkdir creates only the last path element; if that fails a warning is shown,
                  // but the recording attempt still goes on.
                  if (!folder.exists() && !folder.mkdir()) {
                      String alert_dialog = this.context.getResources().getString(R.string.check_your_ad_card);
                      showWarningDialog(context.getString(R.string.title_warning), alert_dialog);
                  }
                  
                  String fileName = timeStamp;
                  int sampleRateHZ = SoundRecorderPreferenceActivity.getSampleRate(this);
                  int channelMode = SoundRecorderPreferenceActivity.getChannelMode(this);
                  int bitRate = SoundRecorderPreferenceActivity.getBitRate(this);
                  SoundRecorderPreferenceActivity.getCompressionLevel(this);
                  SoundRecorderPreferenceActivity.isVbrOn();
                  boolean oggFormat = SoundRecorderPreferenceActivity.isOggFormat(this);                          
                  String extension = ".mp3";
                  if(oggFormat){
                  	extension = ".ogg";	
                  }
                  
                  // A fresh recorder for each recording replaces the one created in onCreate, and
                  // the storage calculator is reset before it gets the new encoding.
                  recorder = new AudioRecorder(this);
                  this.storage.reset();
                  this.storage.setEncoding(bitRate, channelMode);
                  
                  boolean started = this.recorder.startRecording(fileName, extension,
                      this.maxFileSize, sampleRateHZ, channelMode, bitRate,
                      oggFormat);
                  if (started)
                  {
                      String filePath = FileRenamer.getDisplayName(this, this.recorder.getFile().getAbsolutePath());                              
                      this.filePath = filePath;
                      fileNameText.setText(filePath);
                      
                      fileNameLayout.setVisibility(View.VISIBLE);
                  }
                  
                  if (this.maxFileSize != -1L) {
                      this.storage.setFileSizeLimit(this.recorder.getFile(), this.maxFileSize);
                  }
                  
                  if(started){
                	  // Set before startRecorderService(3), which sends its command only when
                	  // RecorderService.isRecording() reports true.
                	  RecorderService.state = RecorderService.STATE_RECORDING;
                      startRecorderService(3);
                      statusText.setText(this.context.getString(R.string.recording_status));
                	  
                      // Any previous player is released and dropped, so getPlayer returns null
                      // while recording.
                      if (mediaPlayer != null) {
                          mediaPlayer.release();
                      }
                      mediaPlayer = null;
                      recordButton.setImageResource(R.drawable.player_stop_002);                	  
                  }      
                  rValue = started;
                } catch(Exception e){
                	e.printStackTrace();
                	// After a permanent denial the app settings screen is opened with
                	// settingsRequestCode instead of showing the storage warning.
                	if(prefs.getInt(deniedPrefKey, 0) == -1){                		
                		Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                		i.setData(Uri.fromParts("package", getPackageName(), null));
                		startActivityForResult(i, settingsRequestCode);
                		
                	}else{
	                    String alert_dialog = this.context.getResources().getString(R.string.check_your_ad_card);
	                    showWarningDialog(context.getString(R.string.title_warning), alert_dialog);  
                	}
                } 

          }
      }
      return rValue;
      
  }
  
  /**
   * Request code used when opening the app settings page from startRecording.
   */
  int settingsRequestCode = 3242;
  
  /**
   * Releases any previous player and prepares the service's current file synchronously. It sets
   * the bar max to the duration, resumes from the bar's position, shows the length, and starts the
   * progress chain. Any failure shows the open-file warning, leaving mediaPlayer as the new
   * unprepared player.
   */
  public final void startPlayback()
  {
      try
      {
          if (mediaPlayer != null) {
              mediaPlayer.release();
          }
          mediaPlayer = new MediaPlayer();
          String filePath = RecorderService.getFilePath();
          startTimeText.setText("00:00");
                  
          this.mediaPlayer.setDataSource(filePath);
          this.mediaPlayer.prepare();
          
          progressBar.setMax(this.mediaPlayer.getDuration());
          mediaPlayer.seekTo(progressBar.getProgress());        
          
          
          this.mediaPlayer.start();
          
          this.duration = this.mediaPlayer.getDuration();
          long durationTime = this.duration / 1000L;
          // Files shorter than one second read 0 after the division and would show 00:00; e.g. 900
          // ms becomes 1 and shows "00:01".
          if (durationTime == 0L) {
              durationTime = 1L;
          }
          
          String durationString = "";
          // Example: 3,725,000 ms gives 3725 s, so timerFormat receives 1, 2 and 5; 125 s instead
          // gives "02:05".
          if (durationTime >= 3600L)
          {
              durationString = String.format(Locale.US, timerFormat, 
                      durationTime / 3600L,
                      durationTime / 60L % 60L,
                      durationTime % 60L);
          }
          else
          {
              durationString = String.format(Locale.US, "%02d:%02d",
            		  durationTime / 60L % 60L, 
            		  durationTime % 60L);
          }
          endTimeText.setText(durationString);
          
          updatePlaybackProgress();
          this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
          
          updateUiForState(PlayerActions.PLAYING);
      } catch (Exception e) {
    	  showWarningDialog(getResources().getString(R.string.title_warning), context.getResources().getString(R.string.error_to_open_file));      		
          e.printStackTrace();          
      }
     
  }
  
  /**
   * Stops the player without releasing it, so mediaPlayer stays non-null. An IllegalStateException
   * from stop skips the PLAY_STOPPED update and is only logged.
   */
  final void stopPlayback()
  {    
    try
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
        }
        updateUiForState(PlayerActions.PLAY_STOPPED);
    }
    catch (IllegalStateException e)
    {
        e.printStackTrace();
    }
    
    
  }
  

  
  /**
   * Returns false while at least one second of recording time is left, otherwise stops the
   * recording and returns true. Below one second's worth of space, e.g. under 16 KB at 128, the
   * count is 0, so this counts as full.
   */
  final boolean checkStorageSpace()
  {
      long availableSpace = updateRemainingTime();
      try{
          if (availableSpace > 0L)
          {
              return false;
          }
          else
          {
              // out of space: stop recording and warn the user
              remainText.setText(remainPrefix + " 0B");
              // The service is told while the recording still counts as running, since
              // startRecorderService drops commands once it has stopped.
              startRecorderService(5);
              stopRecording();
                              
              updateUiForState(PlayerActions.RECORD_STOPPED); 
          	
              if(SoundRecorderPreferenceActivity.isAlertSoundOn(context)){
              	try{
	              	// Points to the alert sound bundled in the app's raw resources, addressed by
	              	// package name and resource id.
	              	Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert);                  
	                  MediaPlayer alertPlayer=new MediaPlayer();
	                  alertPlayer.setDataSource(context, notification);
	                  alertPlayer.prepare();
	                  playing = true;
	                  // The completion listener receives this alert player.
	                  alertPlayer.setOnCompletionListener(new ResumePlaybackListener(this, alertPlayer));
	                  alertPlayer.start();
              	}catch(Exception e){
              		e.printStackTrace();
              	}
              }        
              // The storage-full dialog is skipped when the activity is finishing, since its
              // window is going away; both paths return true.
              if(!((Activity) context).isFinishing()){
             	 String alert_dialog = getResources().getString(R.string.storage_is_full);
            	 showWarningDialog(getResources().getString(R.string.title_warning),alert_dialog);
             	 return true;
              }      
          }          
      }
      catch (Resources.NotFoundException e)
      {
         e.printStackTrace();
      }   
      return true;
  }
  
  private long updateRemainingTime()
  {
      long remainingSeconds = 0L;
      
      // Free space in bytes is turned into kilobytes, dropping any remainder.
      long availableKb = this.storage.getAvailableSpace() / 1024L;
      long kbPerSecond;
      // The rate is the bit rate divided by eight, e.g. 160 kbit/s gives 20 KB per second; 128 and
      // any value not listed, including the initial 0, use 16.
      switch (this.bitRate)
      {
      case 16: 
          kbPerSecond = 2L;
          break;
      case 32: 
          kbPerSecond = 4L;
          break;
      case 64: 
          kbPerSecond = 8L;
          break;
      case 160: 
          kbPerSecond = 20L;
          break;
      case 128: default: 
          kbPerSecond = 16L;
      }
      remainingSeconds = availableKb / kbPerSecond;
      
      // The count is split as seconds: hours = count / 3600, minutes = (count / 60) % 60, seconds
      // = count % 60. Example: 1,966,080 available gives 1920 after the /1024, then 120 at rate
      // 128, which shows "02:00". 7,384 seconds give "2:03:04".
      int minutes = (int) (remainingSeconds / 60L);
      int hours = minutes / 60;
      if (minutes >= 60) {
          minutes %= 60;
      }
      int seconds = (int) (remainingSeconds % 60L);
      
      String sRemaining = "";
      if (hours > 0) {
          sRemaining = hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
      } else {
          sRemaining = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
      }
      remainText.setText(remainPrefix + " " + sRemaining);
      
      // Returned as whole seconds; checkStorageSpace treats 0 as out of space.
      return remainingSeconds;
  }  
  
  /**
   * Each branch sets only the views it names; all others keep their previous state, so the screen
   * depends on the order in which states are applied. FILE_RENAMED, for example, changes only the
   * file-name label.
   */
  final void updateUiForState(int state)
  {
      if (state == PlayerActions.IDLE)
      {
          this.playButton.setEnabled(false);
          this.playButton.setImageResource(R.drawable.play_disabled_icon);
          this.remainText.setVisibility(View.VISIBLE);
          
          this.endTimeText.setVisibility(View.GONE);
          this.startTimeText.setVisibility(View.GONE);
          this.progressBar.setVisibility(View.GONE);
          
          
          this.renameIcon.setEnabled(false);
          this.renameIcon.setVisibility(View.GONE);
          this.deleteIcon.setVisibility(View.GONE);    
          
          this.fileNameLayout.setVisibility(View.GONE);          
          
          this.shareIcon.setVisibility(View.GONE);
      }
      else if (state == PlayerActions.RECORDING)
      {
    	  statusText.setText("Recording");
          this.recordButton.setImageResource(R.drawable.button_pause_record);
          this.playButton.setImageResource(R.drawable.player_stop_002);
          this.playButton.setEnabled(true);
          
          this.fileNameLayout.setVisibility(View.VISIBLE);
          this.remainText.setVisibility(View.VISIBLE);          

          this.endTimeText.setVisibility(View.GONE);
          this.startTimeText.setVisibility(View.GONE);
          this.progressBar.setVisibility(View.GONE);
          
          this.renameIcon.setEnabled(false);
          this.renameIcon.setVisibility(View.GONE);
          this.deleteIcon.setVisibility(View.GONE);
          
          this.shareIcon.setVisibility(View.GONE);
      }
      else if (state == PlayerActions.RECORD_STOPPED)
      {
          this.recordButton.setImageResource(R.drawable.recordhot_48);
          
          this.playButton.setEnabled(true);
          this.playButton.setImageResource(R.drawable.player_play);
          
          statusText.setText("");
          
          this.renameIcon.setEnabled(true);
          this.renameIcon.setVisibility(View.VISIBLE);
          this.deleteIcon.setVisibility(View.VISIBLE);
          this.shareIcon.setVisibility(View.VISIBLE);
      }
      else if (state == PlayerActions.PLAYING)
      {

          endTimeText.setVisibility(View.VISIBLE);
          startTimeText.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.VISIBLE);
          
          this.playButton.setImageResource(R.drawable.player_stop_002);
                    
          this.recordButton.setEnabled(false);
          this.recordButton.setImageResource(R.drawable.record_disabled_icon);

          this.remainText.setVisibility(View.INVISIBLE);
          
          this.renameIcon.setEnabled(false);
          this.renameIcon.setVisibility(View.GONE);
          this.deleteIcon.setVisibility(View.GONE);
          
          this.shareIcon.setVisibility(View.GONE);
      }
      else if (state == PlayerActions.PLAY_STOPPED)
      {                
          this.playButton.setImageResource(R.drawable.player_play);
          this.recordButton.setEnabled(true);
          this.recordButton.setImageResource(R.drawable.recordhot_48);
          this.recordButton.setVisibility(View.VISIBLE);
          this.endTimeText.setVisibility(View.GONE);
          this.startTimeText.setVisibility(View.GONE);
          this.progressBar.setVisibility(View.GONE);
          this.remainText.setVisibility(View.VISIBLE);
          
          this.renameIcon.setEnabled(true);
          this.renameIcon.setVisibility(View.VISIBLE);
          this.deleteIcon.setVisibility(View.VISIBLE);
          
          this.shareIcon.setVisibility(View.VISIBLE);          
      }
      else if (state == PlayerActions.RESET)
      {
    	  // stopPlayback first applies PLAY_STOPPED, which re-enables the record button; the lines
    	  // after it then override the play button, labels and icons.
    	  stopPlayback();
          this.playButton.setEnabled(false);
          this.playButton.setImageResource(R.drawable.play_disabled_icon);
          this.remainText.setVisibility(View.VISIBLE);
          
          timerText.setText("0:00:00");
          statusText.setText("");
          
          this.endTimeText.setVisibility(View.GONE);
          this.startTimeText.setVisibility(View.GONE);
          this.progressBar.setVisibility(View.GONE);
          this.renameIcon.setEnabled(false);
          this.renameIcon.setVisibility(View.GONE);
          this.deleteIcon.setVisibility(View.GONE);
          
          this.fileNameLayout.setVisibility(View.GONE);          
          
          this.shareIcon.setVisibility(View.GONE);
      }
      else if (state == PlayerActions.FILE_RENAMED)
      {
          String newName = FileRenamer.getDisplayName(this, RecorderService.getFilePath());
          fileNameText.setText("File name: " + newName);
      }
    
  }
  
  /**
   * Writes the status text and restarts the recording clock; it is called after a successful
   * startRecording.
   */
  final void showRecordingStatus()
  {  
      this.statusText.setText("Recording...");
  
      startTimer();
  }
  
  /**
   * Cancels any previous timer and task first, so only one clock ticks, and builds a new Timer,
   * since a cancelled Timer cannot be reused. The task runs on the Timer's own background thread,
   * starting at once and then every second.
   */
  private void startTimer()
  {
      if(timer != null){
      	timer.cancel();
      }
      timer = null;
      if(timerTask != null){
      	timerTask.cancel();
      	timerTask = null;
      }
      
      try {
    	  previewPlayer = MediaPlayer.create(this, Uri.parse(this.filePath));  
      } catch (Exception e) {
          e.printStackTrace();
      }
      
      timer = new Timer();
      timerTask = new ProgressTimerTask(this);
      timer.scheduleAtFixedRate(timerTask, 0, 1000);   	     	  
  }
  
  
   
  
  /**
   * Cancels the clock, marks the service stopped with time 0, and stops the recorder, then
   * inspects the saved file. A file with data shows the saved name, a missing file shows the
   * SD-card warnings, and an existing empty file gets neither. Any exception, such as a null path
   * in new File, is only logged.
   */
  final void stopRecording()
  {  
      try{          	  
      	  
          timer.cancel();  
          
          RecorderService.state = RecorderService.STATE_STOPPED;
          RecorderService.recordTime = 0;
          if (this.recorder != null) {
              this.recorder.stop();
          }
          recordButton.setImageResource(R.drawable.player_stop_002);
          
          String path = RecorderService.getFilePath();      	  
	      File file = new File(path);        
	      if(file.exists() && file.length() > 0){	      
			  String newName = FileRenamer.getDisplayName(MainActivity.this, path);
			  fileNameText.setText(context.getResources().getString(R.string.file_was_save) + " " + newName);
	      }
          
          
          
          if (!file.exists())
          {	          	
              String alert_dialog = this.context.getResources().getString(R.string.error_to_check_sd_card);
              timerText.setText("0:00:00");
              statusText.setText(alert_dialog);	
              
              try {        
              	file.delete();
              } catch (Exception th) {
              	th.printStackTrace();
              }          	            
              alert_dialog = this.context.getResources().getString(R.string.error_cant_save_file_sd_card);
              showWarningDialog(getResources().getString(R.string.title_warning), alert_dialog);
          }
      } catch (Exception e) {
          e.printStackTrace();
      } 
  }  
  
}
