/*
 * Robolectric tests for Mp3PlayerActivity, opened on one file out of a two-item list, covering
 * playback, seeking, rename, delete, share and navigation. setUp creates an empty talk.mp3 in the
 * recorder's folder and gives it a 125000 ms duration for the shadow player, so no real audio is
 * decoded. It also registers a receiver that keeps every reload-list and file-path-changed local
 * broadcast. tearDown unregisters that receiver and resets the static state of RecorderService and
 * MainActivity. The UI helpers come from MainActivityTest.
 */
package com.quaretec.media.bestvoicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.click;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.idle;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.shareStream;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.shown;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.quaretec.media.data.MediaItem;
import com.quaretec.media.data.RecordingCollection;
import com.quaretec.media.utils.PlayerActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Mp3PlayerActivityTest {

    Application app;
    File file;
    ActivityController<Mp3PlayerActivity> controller;
    /**
     * Every captured broadcast in the order it arrived; tests read the actions and the path extra
     * from it.
     */
    final List<Intent> received = new ArrayList<>();
    /**
     * LocalBroadcastManager delivers on the main looper, so idle must run before received is read.
     */
    final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(SoundRecorderPreferenceActivity.getFolderPath(app));
        folder.mkdirs();
        file = new File(folder, "talk.mp3");
        // createNewFile returns false if the file already exists, so the setup insists on a fresh
        // file.
        assertTrue(file.createNewFile());
        // Gives the empty file a 125000 ms duration, which shows as 02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        IntentFilter filter = new IntentFilter(PlayerActions.ACTION_RELOAD_LIST);
        filter.addAction(PlayerActions.ACTION_FILE_PATH_CHANGED);
        LocalBroadcastManager.getInstance(app).registerReceiver(listener, filter);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener);
        RecorderService.reset(app);
        MainActivity.mediaPlayer = null;
    }

    /** Opens the player as a tap on the second row of a list does. */
    Mp3PlayerActivity launch() throws Exception {
        // other.mp3 fills position 0, so the player is handed index 1 and has to pick the right
        // item.
        File other = new File(file.getParent(), "other.mp3");
        other.createNewFile();
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(new MediaItem(other, other.getName()));
        items.add(new MediaItem(file, file.getName()));
        Intent intent = new Intent(app, Mp3PlayerActivity.class);
        // The list travels as a serializable RecordingCollection, together with the index of the
        // selected item.
        intent.putExtra(Mp3PlayerActivity.extraFileInfo, new RecordingCollection(items));
        intent.putExtra(Mp3PlayerActivity.extraPosition, 1);
        controller = Robolectric.buildActivity(Mp3PlayerActivity.class, intent);
        return controller.setup().get();
    }

    List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : received) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    String changedPath() {
        // Returns the path extra of the first path-changed broadcast, or null if none came.
        for (Intent intent : received) {
            if (PlayerActions.ACTION_FILE_PATH_CHANGED.equals(intent.getAction())) {
                return intent.getStringExtra(PlayerActions.EXTRA_FILE_PATH);
            }
        }
        return null;
    }

    @Test
    public void playsAndStopsUntilCompletion() throws Exception {
        Mp3PlayerActivity activity = launch();
        // The label shows the full absolute path, not just the file name.
        assertEquals("File name: " + file.getAbsolutePath(), text(activity, R.id.file_name));
        assertEquals("02:05", text(activity, R.id.tv_recorder_end_time_play));
        assertTrue(shown(activity, R.id.img_bar_rename));

        click(activity, R.id.btn_play);
        assertTrue(activity.mediaPlayer.isPlaying());
        // Rename is hidden while playing.
        assertFalse(shown(activity, R.id.img_bar_rename));
        // 1.5 s of looper time lets the progress ticks show 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", text(activity, R.id.tv_recorder_start_time_play));

        // A second click stops playback, resets the elapsed time to 00:00 and brings rename back.
        click(activity, R.id.btn_play);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals("00:00", text(activity, R.id.tv_recorder_start_time_play));
        assertTrue(shown(activity, R.id.img_bar_rename));

        click(activity, R.id.btn_play);
        assertTrue(activity.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Completion drops the player reference, zeroes the bar and restores the bar buttons.
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
        assertNull(activity.mediaPlayer);
        assertEquals(0, activity.progressBar.getProgress());
        assertTrue(shown(activity, R.id.img_bar_rename));
        assertTrue(shown(activity, R.id.img_bar_share));
    }

    @Test
    public void replayReleasesOldPlayersAndScreenDestroyedByTheSystemLetsGo() throws Exception {
        Mp3PlayerActivity activity = launch();
        MediaPlayer prepared = activity.mediaPlayer;
        click(activity, R.id.btn_play);
        // Pressing play releases the player prepared at launch, leaving it in the END state, and
        // plays with another one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(prepared).getState());
        click(activity, R.id.btn_play);
        click(activity, R.id.btn_play);
        // After play, stop, play only one progress runnable is queued.
        assertEquals(1, MainActivityTest.pending(Mp3ProgressRunnable.class));

        MediaPlayer playing = activity.mediaPlayer;
        // Destroying the screen releases the playing player and removes the queued tick.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(0, MainActivityTest.pending(Mp3ProgressRunnable.class));
        // A path-changed broadcast after destroy must not retarget the activity, so filePath keeps
        // the launched file.
        Intent selected = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED).putExtra(PlayerActions.EXTRA_FILE_PATH, "/other.mp3");
        LocalBroadcastManager.getInstance(app).sendBroadcast(selected);
        idle();
        assertEquals(file.getAbsolutePath(), activity.filePath);
    }

    @Test
    public void dragOnProgressBarSeeksWhilePlaying() throws Exception {
        Mp3PlayerActivity activity = launch();
        click(activity, R.id.btn_play);
        SeekBar bar = activity.findViewById(R.id.progressBar_recorder_player);
        // Down and up at three quarters of the bar's width move the bar; the check only needs the
        // result to be past 80000.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 3 / 4f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f);
        idle();
        int target = bar.getProgress();
        assertTrue(target > 80000);
        // Releasing the touch seeks the player to the bar's value.
        assertEquals(target, activity.mediaPlayer.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the clock shows the target plus 1000 ms in whole seconds; for example,
        // 93750 gives 94 s, shown as 01:34.
        long seconds = (target + 1000) / 1000;
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), text(activity, R.id.tv_recorder_start_time_play));
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touch at mid-height at the given x, with no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void renamesRecordersFileAndTellsTheLists() throws Exception {
        // Makes talk.mp3 the recorder's current file, so the rename must report the new path.
        RecorderService.setCurrentFilePath(file.getAbsolutePath());
        Mp3PlayerActivity activity = launch();
        File taken = new File(file.getParent(), "taken.mp3");
        assertTrue(taken.createNewFile());

        click(activity, R.id.img_bar_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_file_name);
        // The dialog fills in the name without .mp3.
        assertEquals("talk", name.getText().toString());
        // An empty name is refused and the dialog stays open.
        name.setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        // A name that is taken shows the warning, keeps the file and sends no broadcast.
        name.setText("taken");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(activity.getString(R.string.title_warning_file_exist),
                MainActivityTest.alertMessage());
        assertTrue(file.exists());
        assertTrue(received.isEmpty());

        // A free name renames the file on disk, updates the label and broadcasts a list reload
        // plus the new path.
        name.setText("memo");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        File memo = new File(file.getParent(), "memo.mp3");
        assertFalse(dialog.isShowing());
        assertFalse(file.exists());
        assertTrue(memo.exists());
        assertEquals("File name: " + memo.getAbsolutePath(), text(activity, R.id.file_name));
        assertTrue(actions().contains(PlayerActions.ACTION_RELOAD_LIST));
        assertEquals(memo.getAbsolutePath(), changedPath());
    }

    @Test
    public void deletesAfterConfirmAndTellsTheLists() throws Exception {
        RecorderService.setCurrentFilePath(file.getAbsolutePath());
        Mp3PlayerActivity activity = launch();
        click(activity, R.id.img_bar_del);
        AlertDialog confirm = MainActivityTest.latestAlert();
        // The confirm message appends the file name with its leading slash.
        assertEquals(activity.getString(R.string.delete_file_message) + " /talk.mp3", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertFalse(confirm.isShowing());
        assertFalse(shown(activity, R.id.rl_file_name));
        assertFalse(shown(activity, R.id.img_bar_del));
        assertFalse(activity.findViewById(R.id.btn_play).isEnabled());
        assertTrue(actions().contains(PlayerActions.ACTION_RELOAD_LIST));
        // An empty path tells listeners that the recorder's file is gone.
        assertEquals("", changedPath());
    }

    @Test
    public void sharesTheFile() throws Exception {
        Mp3PlayerActivity activity = launch();
        click(activity, R.id.img_bar_share);
        // The shared stream is a file URI built from the absolute path.
        assertEquals(Uri.parse("file://" + file.getAbsolutePath()), shareStream(activity));
    }

    @Test
    public void playListAndRecordButtonsOpenTheirScreens() throws Exception {
        Mp3PlayerActivity activity = launch();
        click(activity, R.id.btn_play_list);
        // The list button opens PlayerActivity and leaves this screen open.
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // The record button opens MainActivity and finishes this screen.
        click(activity, R.id.btn_record);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
