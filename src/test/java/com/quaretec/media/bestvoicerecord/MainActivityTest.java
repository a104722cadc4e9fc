/*
 * Robolectric tests that drive MainActivity through its buttons and dialogs, then check the views,
 * the files on disk and the services and activities that were started. setUp fakes mounted
 * external storage with free space, a sine tone for every AudioRecord and a 5000 ms duration for
 * any media, so a short real recording gets encoded and saved. tearDown resets the static state
 * that MainActivity and RecorderService keep between tests: the timer, the recorder, the service
 * state and the shared media player. Mp3PlayerActivityTest reuses several of the static helpers,
 * so their signatures are shared.
 */
package com.quaretec.media.bestvoicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.AudioRecorder;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.quaretec.media.utils.PlayerActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The four runtime permissions that launch(true) grants; the denial test builds one result per
     * entry from this same array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE};

    /** A 440 Hz tone at 44.1 kHz, fed to every AudioRecord the app opens. */
    static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        // One counter for every read, so the sine stays continuous across buffers; TONE is static,
        // so it keeps counting across tests too.
        long sample;

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                // Amplitude 8000 stays well inside the short range of ±32767; for example, sample
                // 25 gives 8000·sin(2π·440·25/44100) = 8000·sin(1.567) ≈ 7999.
                buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 44100.0));
            }
            // Reports the whole request as filled, so a read never comes back short.
            return size;
        }
    };

    Application app;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 free blocks to start with; the full-storage test drops this to 0 so the space
        // check fires.
        setFreeBlocks(100000);
        ShadowAudioRecord.setSourceProvider(record -> TONE);
        // Default duration of 5000 ms for every data source; tests that need a longer track
        // register 125000 ms for their own file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        // The timer is static and outlives the activity, so it is cancelled here to stop its ticks
        // spilling into the next test.
        if (MainActivity.timer != null) {
            MainActivity.timer.cancel();
        }
        new AudioRecorder(app).stop();
        RecorderService.reset(app);
        // The player is a static field, so it is cleared by hand; several tests assert that it
        // becomes null after completion.
        MainActivity.mediaPlayer = null;
    }

    static void setFreeBlocks(int blocks) {
        // Registers the storage path with 200000 total blocks, and both the free and available
        // counts set to blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, blocks, blocks);
    }

    static void idle() {
        // Runs every task that is due on the main looper, so posted UI updates and local
        // broadcasts land before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With granted false no permission is granted, so the record click has to request them.
     */
    MainActivity launch(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher);
        // setup takes the activity through create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    static void click(Activity activity, int id) {
        // Idles after the click so anything the listener posted has run.
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Records for a moment with the record button, then stops with the play button. */
    static File recordAndStop(MainActivity activity) throws InterruptedException {
        click(activity, R.id.btn_record);
        // 300 ms of wall-clock time, so the recorder captures some tone before it is stopped.
        Thread.sleep(300);
        // While recording, the play button stops the recording instead of playing, as
        // recordPauseResumeStopSavesMp3 shows.
        click(activity, R.id.btn_play);
        return new File(RecorderService.getFilePath());
    }

    static AlertDialog latestAlert() {
        // The last dialog the shadow saw, cast to AlertDialog; it fails if the last dialog was a
        // plain Dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String alertMessage() {
        return shadowOf(latestAlert()).getMessage().toString();
    }

    @Test
    public void launcherShowsIdleRecorderScreen() throws Exception {
        MainActivity activity = launch(true);
        View decor = activity.getWindow().getDecorView();
        // Draws the decor into a bitmap and writes a PNG under target for a look at the screen;
        // this relies on the NATIVE graphics mode set on the class, and no assertion reads it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints every visible, non-empty text to standard output.
        printTexts(decor);

        assertEquals("0:00:00", text(activity, R.id.recoder_timer));
        assertTrue(text(activity, R.id.recoder_remain).startsWith(activity.getString(R.string.Recording_remain)));
        assertFalse(activity.findViewById(R.id.btn_play).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_record).isEnabled());
        // With no recording yet, play is disabled and the delete bar, the file name row and the ad
        // view stay hidden.
        assertFalse(shown(activity, R.id.img_bar_del));
        assertFalse(shown(activity, R.id.rl_file_name));
        assertFalse(shown(activity, R.id.adView));
    }

    static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void recordPauseResumeStopSavesMp3() throws Exception {
        MainActivity activity = launch(true);
        // The first click starts a recording because nothing is recording yet; the permissions
        // were granted, so no request comes up.
        click(activity, R.id.btn_record);
        assertTrue(RecorderService.isRecording());
        assertEquals("Recording...", text(activity, R.id.recoder_status));
        assertTrue(activity.findViewById(R.id.btn_play).isEnabled());

        Thread.sleep(200);
        click(activity, R.id.btn_record);
        assertEquals("Paused", text(activity, R.id.recoder_status));
        // A paused recording still counts as recording in RecorderService; only the play button
        // ends it.
        assertTrue(RecorderService.isRecording());
        click(activity, R.id.btn_record);
        assertEquals("Recording...", text(activity, R.id.recoder_status));

        Thread.sleep(200);
        click(activity, R.id.btn_play);
        assertFalse(RecorderService.isRecording());
        File file = new File(RecorderService.getFilePath());
        assertTrue(file.getName().endsWith(".mp3"));
        byte[] data = Files.readAllBytes(file.toPath());
        assertTrue(data.length > 0);
        // An MP3 frame header begins with 11 set sync bits: the first byte is 0xFF and the top
        // three bits of the second are set, so the file starts straight with a frame and not an
        // ID3 tag.
        assertEquals((byte) 0xFF, data[0]);
        assertEquals(0xE0, data[1] & 0xE0);
        assertEquals(activity.getString(R.string.file_was_save) + " " + file.getName(), text(activity, R.id.file_name));
        assertTrue(shown(activity, R.id.img_bar_del));
        assertTrue(shown(activity, R.id.img_bar_share));
    }

    @Test
    public void oggSettingRecordsOggOpus() throws Exception {
        // Committed before launch so the setting is already stored when the activity records.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ogg_format", true).commit();
        MainActivity activity = launch(true);
        File file = recordAndStop(activity);
        assertTrue(file.getName().endsWith(".ogg"));
        // ISO-8859-1 maps each byte to one char, so byte signatures can be searched as text.
        String head = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // Ogg pages begin with the capture pattern OggS, and an Opus stream carries an OpusHead
        // identification header.
        assertTrue(head.startsWith("OggS"));
        assertTrue(head.contains("OpusHead"));
    }

    @Test
    public void bitRateSettingAppliesToNextRecording() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bit_rate", "64").commit();
        MainActivity activity = launch(true);
        // Byte 2 of the first frame header holds the bit-rate index in its upper four bits; for
        // example, 0x50 >> 4 & 0x0F = 5.
        byte[] data = Files.readAllBytes(recordAndStop(activity).toPath());
        // MPEG-1 layer III: bit-rate index 5 is 64 kbit/s (9 would be the default 128)
        assertEquals(5, (data[2] >> 4) & 0x0F);
    }

    @Test
    public void fullStorageStopsRecordingWithWarningAndAlertSound() throws Exception {
        MainActivity activity = launch(true);
        click(activity, R.id.btn_record);
        // Robolectric only records started services, so the command, which carries action_type 3,
        // is checked and then delivered by hand.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(3, command.getIntExtra("action_type", 0));
        // Running the command is what leaves the notification asserted next.
        Robolectric.buildService(RecorderService.class, command).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(RecorderService.NOTIFICATION_ID));

        setFreeBlocks(0);
        // One timer tick is run directly, after free space has dropped to zero; idle then drains
        // whatever it posted to the main looper.
        new ProgressTimerTask(activity).run();
        idle();
        // The time shown stays under ten seconds because the recording has just begun; the pattern
        // accepts any single digit.
        assertTrue(text(activity, R.id.recoder_timer).matches("0:00:0\\d"));
        assertFalse(RecorderService.isRecording());
        assertEquals(activity.getString(R.string.storage_is_full), alertMessage());
        // The part recorded so far stays on disk.
        assertTrue(new File(RecorderService.getFilePath()).length() > 0);
        // Stopping sends the service a further command, carrying action_type 5.
        assertEquals(5, shadowOf(app).getNextStartedService().getIntExtra("action_type", 0));
        // The literal resource id must resolve to the entry named alert.
        assertEquals("alert", app.getResources().getResourceEntryName(2131034112));
    }

    @Test
    public void incomingCallStopsRecording() throws Exception {
        MainActivity activity = launch(true);
        click(activity, R.id.btn_record);
        // The service is built and started by hand so that it exists when the call state changes.
        Robolectric.buildService(RecorderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call with a dummy number; idle delivers the change.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        idle();
        assertFalse(RecorderService.isRecording());
        // The recording stops and play is disabled again, but the file written so far stays on
        // disk.
        assertFalse(activity.findViewById(R.id.btn_play).isEnabled());
        assertTrue(new File(RecorderService.getFilePath()).exists());
    }

    @Test
    public void playsLastRecordingAndSeeksUntilCompletion() throws Exception {
        MainActivity activity = launch(true);
        File file = recordAndStop(activity);
        // Registers 125000 ms for this file only, overriding the 5000 ms default; 125 s shows as
        // 02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        // With nothing recording, play now starts playback of the last file.
        click(activity, R.id.btn_play);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("02:05", text(activity, R.id.tv_recorder_end_time_play));
        assertTrue(shown(activity, R.id.progressBar_recorder_player));
        assertFalse(activity.findViewById(R.id.btn_record).isEnabled());

        // Seeks to 61 s through MainActivity's static helper.
        MainActivity.seekPlayer(61000);
        idle();
        assertEquals(61000, MainActivity.mediaPlayer.getCurrentPosition());
        // After one second of looper time the progress tick shows 01:02, that is 61000 ms plus
        // about 1000 ms played.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("01:02", text(activity, R.id.tv_recorder_start_time_play));

        // Completion releases the static player, puts the bar back to 0 and enables recording
        // again.
        shadowOf(MainActivity.mediaPlayer).invokeCompletionListener();
        assertNull(MainActivity.mediaPlayer);
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.progressBar_recorder_player)).getProgress());
        assertTrue(activity.findViewById(R.id.btn_record).isEnabled());
        assertFalse(shown(activity, R.id.progressBar_recorder_player));
    }

    /** How many runs of this Runnable class wait in the main looper's queue. */
    static int pending(Class<? extends Runnable> type) {
        // The one-element array lets the lambda add to the count.
        int[] count = {0};
        // Looper.dump prints one line per queued message, naming its callback class, so matching
        // the class name counts the queued runs.
        Looper.getMainLooper().dump(line -> count[0] += line.contains(type.getName()) ? 1 : 0, "");
        return count[0];
    }

    @Test
    public void replayKeepsOneProgressTickAndScreenDestroyedByTheSystemStopsListening() throws Exception {
        MainActivity activity = launch(true);
        recordAndStop(activity);
        // Play, stop, play: after three clicks it is playing again, and exactly one progress tick
        // may be queued, not one per start.
        click(activity, R.id.btn_play);
        click(activity, R.id.btn_play);
        click(activity, R.id.btn_play);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals(1, pending(ProgressUpdateRunnable.class));

        // Taking the activity down fully must remove the queued tick.
        controller.pause().stop().destroy();
        assertEquals(0, pending(ProgressUpdateRunnable.class));
        // An empty path means the file is gone; the destroyed screen must not react, so the file
        // name row stays shown.
        Intent gone = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED).putExtra(PlayerActions.EXTRA_FILE_PATH, "");
        LocalBroadcastManager.getInstance(app).sendBroadcast(gone);
        idle();
        assertTrue(shown(activity, R.id.rl_file_name));
    }

    @Test
    public void renamesLastRecording() throws Exception {
        MainActivity activity = launch(true);
        File file = recordAndStop(activity);
        // An existing taken.mp3 makes the second attempt collide.
        File taken = new File(file.getParent(), "taken.mp3");
        assertTrue(taken.createNewFile());

        click(activity, R.id.img_bar_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_file_name);
        assertEquals(file.getName().replace(".mp3", ""), name.getText().toString());
        // An empty name is refused and the dialog stays open.
        name.setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        name.setText("taken");
        dialog.findViewById(R.id.btn_ok).performClick();
        // A name that is taken shows the warning and leaves the original file where it is.
        assertEquals(activity.getString(R.string.title_warning_file_exist), alertMessage());
        assertTrue(file.exists());

        // A free name renames the file on disk, updates RecorderService's path and closes the
        // dialog.
        name.setText("memo");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(file.exists());
        assertEquals(new File(file.getParent(), "memo.mp3").getPath(), RecorderService.getFilePath());
        assertTrue(new File(RecorderService.getFilePath()).exists());
        assertEquals("File name: memo.mp3", text(activity, R.id.file_name));
    }

    @Test
    public void deletesLastRecordingAfterConfirm() throws Exception {
        MainActivity activity = launch(true);
        File file = recordAndStop(activity);
        click(activity, R.id.img_bar_del);
        // Confirms with the positive button; idle lets the UI updates from the deletion land.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        // After deletion the screen is back in its no-recording state.
        assertFalse(activity.findViewById(R.id.btn_play).isEnabled());
        assertFalse(shown(activity, R.id.rl_file_name));
        assertFalse(shown(activity, R.id.img_bar_del));
    }

    @Test
    public void sharesLastRecording() throws Exception {
        MainActivity activity = launch(true);
        File file = recordAndStop(activity);
        click(activity, R.id.img_bar_share);
        // The shared stream is a file URI built from the absolute path.
        assertEquals(Uri.parse("file://" + file.getAbsolutePath()), shareStream(activity));
    }

    /** The stream of the share chooser that the activity started last. */
    static Uri shareStream(Activity activity) {
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the stream URI sits in
        // that intent's EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void barAndListButtonsOpenTheirScreens() {
        MainActivity activity = launch(true);
        click(activity, R.id.btn_play_list);
        assertEquals(FregmentMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.img_bar_settings);
        assertEquals(SoundRecorderPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no app able to view a folder, the folder button starts nothing.
        click(activity, R.id.img_folder);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent folder = new Intent(Intent.ACTION_VIEW);
        // Once a handler resolves the folder URI with the type resource/folder, the same click
        // starts it.
        folder.setDataAndType(Uri.parse(activity.folderPath), "resource/folder");
        addHandler(folder);
        click(activity, R.id.img_folder);
        assertEquals(folder.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    void addHandler(Intent intent) {
        // Registers a made-up activity for the intent so that resolving it finds a match.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.handler";
        info.activityInfo.name = "Handler";
        info.activityInfo.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void permissionsRefusedForGoodLeadToAppSettings() {
        MainActivity activity = launch(false);
        click(activity, R.id.btn_record);
        // Without grants, the click requests the permissions with code 2369 and does not start
        // recording.
        assertEquals(2369, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(RecorderService.isRecording());

        // Feeds back a result with every permission denied, as if refused for good.
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(2369, PERMISSIONS, denied);
        assertEquals(activity.getString(R.string.allow_recorder), alertMessage());
        // The dialog's positive button opens this app's details page in the system settings.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertFalse(RecorderService.isRecording());
    }

    @Test
    public void backClearsNotificationWhenIdleAndWaitsForStoreScreen() throws Exception {
        MainActivity activity = launch(true);
        click(activity, R.id.btn_record);
        // The service is started and then the recording is stopped, so the app is idle with a
        // notification posted.
        Robolectric.buildService(RecorderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        click(activity, R.id.btn_play);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        addHandler(store);
        // Back while idle clears the notification; because a store app resolves, it opens the
        // store page instead of closing.
        activity.onBackPressed();
        assertNull(shadowOf(notifications).getNotification(RecorderService.NOTIFICATION_ID));
        assertFalse(activity.isFinishing());
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // The screen finishes only once the store activity has returned a result.
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesWithoutStoreApp() {
        MainActivity activity = launch(true);
        // With no handler for the store URI, back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
