/*
 * Robolectric tests that drive the recording list and player screens over real files written into
 * the app's recording folder. Each test writes files, builds FregmentMainActivity, a subclass of
 * it, or PlayerActivity, drains the main looper with idle(), then checks rows, dialogs, started
 * intents and stored preferences. setUp and tearDown both null the LocalBroadcastManager
 * singleton, so receivers registered by one test's screens cannot answer broadcasts sent in the
 * next. Most checks read row text through the views the list currently has laid out, not through
 * the adapter.
 */
package com.quaretec.media.bestvoicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.click;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.idle;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.latestAlert;
import static com.quaretec.media.bestvoicerecord.MainActivityTest.shareStream;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.quaretec.media.data.RecordingCollection;
import com.quaretec.media.player.RecordingListAdapter;
import com.quaretec.media.utils.FileRenamer;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {

    /**
     * Shared by the helpers and the broadcast sender; set fresh in every setUp.
     */
    Application app;
    /**
     * Resolved with getFolderPath, so files written here are the ones the list screens show in
     * these tests.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before getFolderPath and before any screen is built, so both see external storage
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clearStatics();
        folder = new File(SoundRecorderPreferenceActivity.getFolderPath(app));
        // mkdirs returns false when the directory already exists, so isDirectory accepts a folder
        // left over from an earlier test.
        assertTrue(folder.mkdirs() || folder.isDirectory());
    }

    @After
    public void tearDown() throws Exception {
        // Order matters: the recorder service and the static media player are reset before the
        // singleton is cleared, so nothing still held by them outlives the test.
        RecorderService.reset(app);
        MainActivity.mediaPlayer = null;
        clearStatics();
    }

    /** Receivers of earlier tests' screens stay registered with the shared LocalBroadcastManager. */
    static void clearStatics() throws Exception {
        set(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
    }

    /**
     * Writes null into a static field by reflection; the null target works only for static fields,
     * and getDeclaredField searches only the given class, not its superclasses.
     */
    static void set(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Writes a file of the given number of zero bytes, overwriting any file of that name; the byte
     * count sets the size column, e.g. 2048 shows as "3KB" and 10 as "1KB".
     */
    File recording(String name, int bytes) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_file);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the child views the ListView has laid out, in on-screen order, so rows scrolled
     * out of view would be missing.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_file_name));
        }
        return names;
    }

    FragmentActivity launchList() {
        // setup() runs the activity through create, start and resume; idle() then runs work posted
        // to the main looper so the rows are filled in before the caller reads them.
        FragmentActivity activity = Robolectric.buildActivity(FregmentMainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listShowsRecordingsOnFirstPageAndRowTapOpensPlayer() throws Exception {
        // The sizes are chosen so the two rows show different size text, "3KB" and "1KB".
        File big = recording("big.mp3", 2048);
        File small = recording("small.ogg", 10);
        FragmentActivity activity = launchList();

        ViewPager pager = activity.findViewById(R.id.pager);
        // The tab strip is the pager's first child; its child at index 1 holds the title of the
        // current page.
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("SD Card 1", ((TextView) strip.getChildAt(1)).getText().toString());
        // With one storage volume the second fragment is a BlankPlayerFragment; the two-volume
        // test expects a PlayerFragment there instead.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof BlankPlayerFragment);

        ListView list = list(activity);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // The test does not fix the row order, so each row is matched back to its file by
            // name, and the names are compared as sets below.
            File file = text(row, R.id.tv_file_name).equals("big.mp3") ? big : small;
            assertEquals(file == big ? "3KB" : "1KB", text(row, R.id.tv_kb));
            // java.sql.Date prints the modification time as year-month-day, the form the time
            // column is expected to show.
            assertEquals(new java.sql.Date(file.lastModified()).toString(), text(row, R.id.tv_time));
        }
        assertEquals(new java.util.HashSet<>(Arrays.asList("big.mp3", "small.ogg")), new java.util.HashSet<>(names(list)));

        // The tapped row's position (1) is sent as an extra with the whole collection, and item 1
        // of that collection must be the tapped file, so the collection keeps the list's order.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Mp3PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra(Mp3PlayerActivity.extraPosition, -1));
        RecordingCollection items = (RecordingCollection) play.getSerializableExtra(Mp3PlayerActivity.extraFileInfo);
        assertEquals(2, items.getItems().size());
        assertEquals(names(list).get(1), items.getItems().get(1).getFile().getName());
    }

    @Test
    public void deletesSelectedLastRowAfterConfirm() throws Exception {
        recording("a.mp3", 1);
        recording("b.mp3", 1);
        recording("c.mp3", 1);
        FragmentActivity activity = launchList();
        ListView list = list(activity);
        List<String> names = names(list);

        // The row's play button selects the last row; the player bar's delete button then acts on
        // that selection.
        list.getChildAt(2).findViewById(R.id.btn_listview_play).performClick();
        click(activity, R.id.btn_player_delete);
        // The confirm message is the delete text, a space, a slash and the selected file's name.
        assertEquals(activity.getString(R.string.delete_file_message) + " /" + names.get(2), shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(folder, names.get(2)).exists());
        assertEquals(names.subList(0, 2), names(list));
        // With two rows left, the selection moves from index 2 to index 1, the new last row.
        assertEquals(1, ((RecordingListAdapter) list.getAdapter()).getSelectedPosition());
    }

    @Test
    public void renamesSelectedRowThenSharesIt() throws Exception {
        recording("a.mp3", 1);
        recording("b.mp3", 1);
        FragmentActivity activity = launchList();
        ListView list = list(activity);
        String old = names(list).get(1);
        String other = names(list).get(0);

        list.getChildAt(1).findViewById(R.id.btn_listview_play).performClick();
        click(activity, R.id.btn_player_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_file_name);
        // The rename field shows the current name without its ".mp3" extension.
        assertEquals(old.replace(".mp3", ""), name.getText().toString());
        // An empty name is refused: the file keeps its name, the list is unchanged and the same
        // dialog stays in use.
        name.setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(new File(folder, old).exists());
        assertEquals(Arrays.asList(other, old), names(list));
        // A name that already belongs to another file raises the file-exists warning and leaves
        // the file as it was.
        name.setText(other.replace(".mp3", ""));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.title_warning_file_exist), shadowOf(latestAlert()).getMessage().toString());
        assertTrue(new File(folder, old).exists());

        // A valid name closes the dialog after idle, appends ".mp3", and the renamed row keeps its
        // place in the list.
        name.setText("memo");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(folder, old).exists());
        File memo = new File(folder, "memo.mp3");
        assertTrue(memo.exists());
        assertEquals(Arrays.asList(other, "memo.mp3"), names(list));
        // FileRenamer.rename returns false when the source does not exist in the folder; names are
        // passed with a leading slash.
        assertFalse(FileRenamer.rename(folder.getPath(), "/gone.mp3", "/x.mp3"));

        click(activity, R.id.btn_player_send);
        assertEquals(Uri.parse("file://" + memo.getPath()), shareStream(activity));
    }

    /**
     * A long press opens the "Choose an action" menu; entry 1 leads to the delete confirm and
     * entry 2 to the rename dialog, and after idle the latest dialog is the one that action
     * opened.
     */
    static Dialog pickMenuEntry(ListView list, int row, int entry) {
        list.getChildAt(row).performLongClick();
        AlertDialog menu = latestAlert();
        assertEquals("Choose an action", shadowOf(menu).getTitle().toString());
        shadowOf(menu.getListView()).performItemClick(entry);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressMenuChoiceReachesListCommandReceiver() throws Exception {
        recording("a.mp3", 1);
        recording("b.mp3", 1);
        FragmentActivity activity = launchList();
        ListView list = list(activity);
        String second = names(list).get(1);

        Dialog delete = pickMenuEntry(list, 1, 1);
        assertEquals(activity.getString(R.string.delete_file_message) + " /" + second,
                shadowOf((AlertDialog) delete).getMessage().toString());
        ((AlertDialog) delete).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new File(folder, second).exists());

        Dialog rename = pickMenuEntry(list, 1, 2);
        assertTrue(rename.isShowing());
        assertEquals(second.replace(".mp3", ""), ((EditText) rename.findViewById(R.id.edt_file_name)).getText().toString());
    }

    @Test
    public void playerActivityButtonsDeleteRenameAndShareSelection() throws Exception {
        recording("a.mp3", 1);
        recording("b.mp3", 1);
        // Nothing is tapped in this test, so the player's delete acts on row 0, the selection it
        // starts with.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = controller.get();
        idle();
        ListView list = list(activity);
        List<String> names = names(list);
        assertEquals(2, names.size());

        click(activity, R.id.btn_player_delete);
        assertEquals(activity.getString(R.string.delete_file_message) + " /" + names.get(0), shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, names.get(0)).exists());
        assertEquals(names.subList(1, 2), names(list));

        // After the delete the single remaining file, names.get(1), is the selection that edit and
        // send act on.
        click(activity, R.id.btn_player_edit);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edt_file_name);
        assertEquals(names.get(1).replace(".mp3", ""), name.getText().toString());
        name.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(new File(folder, names.get(1)).exists());

        click(activity, R.id.btn_player_send);
        assertEquals(Uri.parse("file://" + new File(folder, names.get(1)).getPath()), shareStream(activity));

        // Once the activity is destroyed, a send command broadcast must start no activity.
        controller.pause().stop().destroy();
        send(PlayerActions.ACTION_COMMAND, PlayerActions.COMMAND_SEND);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    void send(String action, int command) {
        // The command travels as an int extra on a local broadcast; idle() lets the receivers run
        // before the caller asserts.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra(PlayerActions.EXTRA_COMMAND, command));
        idle();
    }

    /** The list screen on a device with a second storage volume. */
    public static class TwoVolumeListActivity extends FregmentMainActivity {
        /**
         * Returns two folders, the normal one and "sd2" under the cache directory, so the list
         * screen is given a second storage volume.
         */
        @Override
        public File[] getExternalFilesDirs(String type) {
            return new File[] {getExternalFilesDir(type), new File(getCacheDir(), "sd2")};
        }
    }

    @Test
    public void pagesRecreatedByTheSystemOrDetachedListenOnceEach() throws Exception {
        recording("a.mp3", 1);
        // The controller is built but not set up yet, so the second volume's folder and b.mp3
        // exist before the activity creates its pages.
        ActivityController<TwoVolumeListActivity> controller = Robolectric.buildActivity(TwoVolumeListActivity.class);
        File secondFolder = new File(SoundRecorderPreferenceActivity.getRecordDirectory(controller.get()));
        assertTrue(secondFolder.mkdirs());
        assertTrue(new File(secondFolder, "b.mp3").createNewFile());
        controller.setup();
        // recreate() makes the activity restore its fragments from saved state rather than build
        // new ones.
        controller.recreate();
        idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertTrue(fragments.getFragments().get(1) instanceof PlayerFragment);
        // Loops over a copy so it does not walk the manager's live fragment list while detach and
        // attach transactions run; commitNow applies each one at once.
        for (Fragment page : new ArrayList<>(fragments.getFragments())) {
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
        }

        int shown = ShadowDialog.getShownDialogs().size();
        send(PlayerActions.ACTION_COMMAND, PlayerActions.COMMAND_DELETE);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // One delete command must add exactly two dialogs, one per page; a page that registered
        // its receiver again after recreate or detach would add more.
        assertEquals(shown + 2, dialogs.size());
        assertEquals(controller.get().getString(R.string.delete_file_message) + " /b.mp3",
                shadowOf((AlertDialog) dialogs.get(dialogs.size() - 1)).getMessage().toString());

        send(PlayerActions.ACTION_COMMAND, PlayerActions.COMMAND_RENAME);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_file_name)).setText("");
        rename.findViewById(R.id.btn_ok).performClick();
        assertTrue(new File(secondFolder, "b.mp3").exists());
    }

    @Test
    public void fourthPlayerLaunchOpensRateDialogWhoseButtonsStoreChoice() {
        SharedPreferences prefs = app.getSharedPreferences(RateDialogActivity.PREFS_NAME, Context.MODE_PRIVATE);
        // With the stored count at 3, the player's launch starts RateDialogActivity and the count
        // reads 6 afterwards.
        prefs.edit().putInt(RateDialogActivity.KEY_LAUNCH_COUNT, 3).commit();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        Intent rate = shadowOf(player).getNextStartedActivity();
        assertEquals(RateDialogActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(6, prefs.getInt(RateDialogActivity.KEY_LAUNCH_COUNT, 0));

        RateDialogActivity dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).setup().get();
        click(dialog, R.id.btn_dismiss);
        // Dismiss stores 0 and finishes; "later" below leaves the count at 6.
        assertEquals(0, prefs.getInt(RateDialogActivity.KEY_LAUNCH_COUNT, -1));
        assertTrue(dialog.isFinishing());

        dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).setup().get();
        click(dialog, R.id.btn_later);
        assertEquals(6, prefs.getInt(RateDialogActivity.KEY_LAUNCH_COUNT, 0));

        dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).setup().get();
        click(dialog, R.id.btn_rate);
        // With no app that handles the store link, rate finishes the screen without storing the
        // rated flag.
        assertFalse(prefs.getBoolean(RateDialogActivity.KEY_RATED, false));
        assertTrue(dialog.isFinishing());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "org.example.store";
        info.activityInfo.name = "Store";
        info.activityInfo.applicationInfo = app.getApplicationInfo();
        // Registering a handler for the store link lets rate start it and store the rated flag;
        // the started intent is compared by its uri only.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, info);
        dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).setup().get();
        click(dialog, R.id.btn_rate);
        assertEquals(store.getData(), shadowOf(dialog).getNextStartedActivity().getData());
        assertTrue(prefs.getBoolean(RateDialogActivity.KEY_RATED, false));
    }
}
