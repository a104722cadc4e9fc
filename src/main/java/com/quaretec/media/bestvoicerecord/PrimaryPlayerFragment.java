/*
 * Shows the recordings of the primary folder in a list with delete, rename and share buttons, and
 * offers static helpers that act on the adapter's selected row. Each helper takes the fragment,
 * builds dialogs or intents only while isAdded() holds, and turns failures into a warning alert or
 * a printed stack trace. Delete and rename first compare the selected path, ignoring case, with
 * RecorderService's current file. If that file is being recorded the action is refused; if it
 * matches but is not recording, recordingActive is set and passed on to the confirm listener.
 * onCreateView builds the list and registers three local receivers, and onDestroyView removes
 * them.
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
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.quaretec.media.player.RecordingListAdapter;
import com.quaretec.media.utils.PlayerActions;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Fields without private are within reach of the listener and receiver classes of the package,
 * which are all constructed with this fragment.
 */
public final class PrimaryPlayerFragment extends Fragment {
    AlertDialog warningDialog;
    String folderPath;
    AlertDialog deleteDialog;
    private LinearLayout mainBody;
    private LinearLayout bottomBody;
    private ImageButton deleteButton;
    private ImageButton editButton;
    private ImageButton sendButton;
    private View listFileView;
    private View buttonsView;
    private ListView listView;
    RecordingListAdapter adapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Reset to false at the start of deleteRecording and renameRecording, and set to true only
     * when the selected file is RecorderService's current file and isRecording() is false.
     */
    boolean recordingActive = false;
    boolean isRated = false;
    boolean neverAskAgain = false;
    private int rateCount = 0;
    /**
     * The receivers are created together with the fragment, registered in onCreateView and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver commandReceiver = new FragmentCommandReceiver(this);
    private BroadcastReceiver listChangedReceiver = new ListChangedReceiver(this);
    private BroadcastReceiver refreshReceiver = new RecordingsRefreshReceiver(this);
    /**
     * Set by the context constructor, and again from the host activity on every view creation in
     * onCreateView; both fields hold the same object.
     */
    Context context;
    Activity activity;

    /**
     * Used when the system recreates the fragment; onCreateView then takes context and activity
     * from the host.
     */
    public PrimaryPlayerFragment() {

    }

    /**
     * The context is cast to Activity, so any other kind of context throws ClassCastException
     * here.
     */
    public PrimaryPlayerFragment(Context context) {
        this.context = context;
        this.activity = (Activity) this.context;
    }

    /**
     * Returns null and shows nothing while the fragment is detached; otherwise it returns the
     * shown dialog, whose OK button gets a DismissAlertListener for this fragment.
     */
    final AlertDialog showAlertDialog(String title, String message) {
        AlertDialog dialog = null;
        if (isAdded()) {
            dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(getString(android.R.string.ok), new DismissAlertListener(this)).create();
            dialog.show();
        }
        return dialog;
    }

    static void deleteRecording(PrimaryPlayerFragment fragment) {
        fragment.recordingActive = false;
        try {
            String deleteTitle = fragment.getResources().getString(R.string.delete_file_title);
            String warningMessage = fragment.getResources().getString(R.string.delete_file_message);
            // The path comes from the adapter's selected row; with an empty list get() throws, and
            // the catch shows the delete error alert instead of a dialog.
            int position = fragment.adapter.getSelectedPosition();
            String path = fragment.adapter.getRecordings().get(position).getFile().getPath();
            String recordingPath = RecorderService.getFilePath();
            // Example: a recorder file "/sdcard/VoiceRecorder/A.mp3" and a selected
            // "/sdcard/voicerecorder/a.mp3" match, because the comparison ignores case.
            if (recordingPath != null && path != null && recordingPath.equalsIgnoreCase(path)) {
                if (RecorderService.isRecording()) {
                    fragment.showWarning(fragment.getResources().getString(R.string.delete_warning_recording));
                    return;
                }
                fragment.recordingActive = true;
            }
            if (path != null) {
                // The flag is copied here, so the confirm listener keeps this call's value even if
                // a later call resets the field.
                boolean isRecordingActive = fragment.recordingActive;
                if (fragment.isAdded()) {
                    // folderPath is quoted, so it is matched as plain text. With "/sdcard/Rec" and
                    // "/sdcard/Rec/a.mp3", the name shown is "/a.mp3".
                    String fileName = path.replaceFirst(Pattern.quote(fragment.folderPath), "");
                    fragment.deleteDialog = new AlertDialog.Builder(fragment.activity).setTitle(deleteTitle).setMessage(warningMessage + " " + fileName).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(fragment.getResources().getString(android.R.string.yes), new DeleteRecordConfirmListener(fragment, path, isRecordingActive)).setNegativeButton(fragment.getResources().getString(android.R.string.no), new DismissDeleteDialogListener(fragment)).create();
                    fragment.deleteDialog.show();
                }
            } else {
                fragment.showWarning(fragment.getResources().getString(R.string.delete_file_no_file));
            }
        } catch (Exception e) {
            fragment.showAlertDialog(fragment.getResources().getString(R.string.title_warning), fragment.context.getResources().getString(R.string.error_to_delete_file));
            e.printStackTrace();
        }
    }

    static void shareRecording(PrimaryPlayerFragment fragment, String path) {
        if (fragment.isAdded()) {
            try {
                if (path != null) {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                        emailIntent.setType("audio/mpeg");
                        fragment.activity.startActivity(Intent.createChooser(emailIntent, "Share file "));
                    } catch (Exception e) {
                        // handed to the outer catch, which shows the send error
                        throw e;
                    }
                } else {
                    // A null path gives a plain warning instead of the send error alert.
                    fragment.showWarning("No file was selected!");
                }
            } catch (Exception e) {
                fragment.showAlertDialog(fragment.context.getResources().getString(R.string.title_warning), fragment.context.getResources().getString(R.string.error_to_send_file));
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call builds a new dialog and keeps the latest one in warningDialog; nothing is shown
     * while the fragment is detached.
     */
    final void showWarning(String warning) {
        if (isAdded()) {
            this.warningDialog = new AlertDialog.Builder(this.activity).setTitle("Warning").setMessage(warning).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Ok", new DismissWarningDialogListener(this)).create();
            this.warningDialog.show();
        }
    }

    /**
     * Runs the same recorder checks as deleteRecording, but every exception, including an empty
     * list or a name without a dot, is only printed and no alert appears.
     */
    static void renameRecording(PrimaryPlayerFragment fragment) {
        fragment.recordingActive = false;
        try {
            int position = fragment.adapter.getSelectedPosition();
            String path = fragment.adapter.getRecordings().get(position).getFile().getPath();
            String recordingPath = RecorderService.getFilePath();
            if (recordingPath != null && path != null && recordingPath.equalsIgnoreCase(path)) {
                if (RecorderService.isRecording()) {
                    fragment.showWarning(fragment.getResources().getString(R.string.rename_warning_recording));
                    return;
                }
                fragment.recordingActive = true;
            }
            if (path != null) {
                boolean isRecordingActive = fragment.recordingActive;
                if (fragment.isAdded()) {
                    Dialog renameDialog = new Dialog(fragment.activity);
                    renameDialog.setContentView(R.layout.dialog_rename_file);
                    renameDialog.setTitle(R.string.rename_file_title);
                    Button btnOk = (Button) renameDialog.findViewById(R.id.btn_ok);
                    Button btnCancel = (Button) renameDialog.findViewById(R.id.btn_cancel);
                    btnOk.setText(fragment.getResources().getString(android.R.string.ok));
                    btnCancel.setText(fragment.getResources().getString(android.R.string.cancel));
                    EditText edtFileName = (EditText) renameDialog.findViewById(R.id.edt_file_name);
                    String fileName = path.replaceFirst(Pattern.quote(fragment.folderPath), "");
                    // Splits at the last dot, so "/a.b.mp3" yields ".mp3". A name without a dot
                    // throws StringIndexOutOfBoundsException, which lands in the catch.
                    String ext = fileName.substring(fileName.lastIndexOf("."));
                    // The edit field shows the name without its leading slash and extension, so
                    // "/a.b.mp3" becomes "a.b".
                    edtFileName.setText(fileName.substring(1, fileName.lastIndexOf(".")));
                    // The confirm listener receives the shown name with its slash and extension,
                    // the edit field, the extension and the flag copied above.
                    btnOk.setOnClickListener(new RenameConfirmFragmentListener(fragment, fileName, edtFileName, ext, isRecordingActive, renameDialog));
                    btnCancel.setOnClickListener(new DismissRenameDialogListener(fragment, renameDialog));
                    renameDialog.show();
                }
            } else {
                fragment.showWarning("No file was selected!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ACTION_FILE_PATH_CHANGED through the local broadcast manager, with the path in
     * EXTRA_FILE_PATH; nothing is sent while the fragment is detached.
     */
    static void broadcastFilePath(PrimaryPlayerFragment fragment, String path) {
        if (fragment.isAdded()) {
            Intent renameIntent = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED);
            renameIntent.putExtra(PlayerActions.EXTRA_FILE_PATH, path);
            LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(renameIntent);
        }
    }

    static void openRecording(PrimaryPlayerFragment fragment) {
        if (fragment.isAdded()) {
            try {
                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                playIntent.setType("audio/*");
                playIntent.setDataAndType(Uri.fromFile(new File(fragment.adapter.getRecordings().get(fragment.adapter.getSelectedPosition()).getFile().getPath())), "audio/*");
                fragment.startActivity(playIntent);
            } catch (Exception e) {
                fragment.showAlertDialog(fragment.getResources().getString(R.string.title_warning), fragment.context.getResources().getString(R.string.error_to_open_file));
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_player, container, false);
        // activity and context are taken from the host here, so a fragment made with the empty
        // constructor also has them before any code below uses them.
        this.activity = getActivity();
        this.context = this.activity;
        try {
            this.mainBody = (LinearLayout) view.findViewById(R.id.rl_main_body);
            // Both child views are inflated without a parent. bottomBody gets the buttons at once,
            // while mainBody gets the list only after its old views are removed.
            this.listFileView = inflater.inflate(R.layout.child_list_file, null);
            this.bottomBody = (LinearLayout) view.findViewById(R.id.rl_bottom_body);
            this.buttonsView = inflater.inflate(R.layout.child_buttons_player, null);
            this.bottomBody.addView(this.buttonsView);
            this.folderPath = SoundRecorderPreferenceActivity.getFolderPath(this.context);
            // This is the same preferences file, and the same keys, that RateDialogActivity uses.
            this.preferences = this.context.getApplicationContext().getSharedPreferences(RateDialogActivity.PREFS_NAME, Context.MODE_PRIVATE);
            this.isRated = this.preferences.getBoolean(RateDialogActivity.KEY_RATED, false);
            this.neverAskAgain = this.preferences.getBoolean(RateDialogActivity.KEY_NEVER_ASK_AGAIN, false);
            this.editor = this.preferences.edit();
            this.rateCount = this.preferences.getInt(RateDialogActivity.KEY_LAUNCH_COUNT, 0);
            try {
                this.listView = (ListView) this.listFileView.findViewById(R.id.list_file);
                this.deleteButton = (ImageButton) view.findViewById(R.id.btn_player_delete);
                this.editButton = (ImageButton) view.findViewById(R.id.btn_player_edit);
                this.sendButton = (ImageButton) view.findViewById(R.id.btn_player_send);
                this.mainBody.removeAllViews();
                this.mainBody.addView(this.listFileView);
                File folder = new File(this.folderPath);
                this.adapter = new RecordingListAdapter(this.activity, this.context, folder, MainActivity.getPlayer());
                this.listView.setAdapter(this.adapter);
                // The three buttons are enabled only when the adapter holds at least one
                // recording, so clicks cannot reach their listeners on an empty list.
                if (this.adapter.getRecordings().size() > 0) {
                    this.deleteButton.setEnabled(true);
                    this.sendButton.setEnabled(true);
                    this.editButton.setEnabled(true);
                } else {
                    this.deleteButton.setEnabled(false);
                    this.sendButton.setEnabled(false);
                    this.editButton.setEnabled(false);
                }
                this.listView.setSelection(this.adapter.getSelectedPosition());
                this.adapter.notifyDataSetChanged();
                this.deleteButton.setOnClickListener(new DeleteButtonFragmentListener(this));
                this.editButton.setOnClickListener(new RenameButtonFragmentListener(this));
                this.sendButton.setOnClickListener(new RecordShareClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The receivers are registered only with the local broadcast manager, so they hear
            // only broadcasts sent through LocalBroadcastManager within this process.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.listChangedReceiver, new IntentFilter(PlayerActions.ACTION_LIST_CHANGED));
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.commandReceiver, new IntentFilter(PlayerActions.ACTION_COMMAND));
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.refreshReceiver, new IntentFilter(PlayerActions.ACTION_RELOAD_LIST));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        this.adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Undoes the registrations of onCreateView, which runs again when the view is recreated.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.listChangedReceiver);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.commandReceiver);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The rows are redrawn from the adapter's current data on each resume, before
        // super.onResume.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }
}
