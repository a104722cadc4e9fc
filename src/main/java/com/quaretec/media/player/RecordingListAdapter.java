/*
 * Lists every file with a dot in its name found under a folder tree, and binds each one to a row
 * showing its name, modified date and size. The constructor and refresh fill recordings through
 * listRecordings, which also sets selectedPosition to the index of the recorder's current file.
 * getView binds rows and installs the handlers: a row tap selects it and opens the in-app player
 * with the whole list, the play button opens an external audio app, and a long press shows an
 * action menu. getView and all three handlers share the selection state in selectedPosition,
 * selectedRow and firstRow, and they report choices through local broadcasts.
 */
package com.quaretec.media.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.data.MediaItem;
import com.quaretec.media.utils.PlayerActions;
import com.quaretec.media.data.RecordingCollection;
import com.quaretec.media.bestvoicerecord.Mp3PlayerActivity;
import com.quaretec.media.bestvoicerecord.R;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;

public final class RecordingListAdapter extends ArrayAdapter 
{
	/**
	 * Index into recordings of the highlighted row; it starts at 0, so the first row is
	 * highlighted until the playing file is found or a row is chosen.
	 */
	int selectedPosition = 0;
	/**
	 * They let the next selection clear the old highlight.
	 */
	RelativeLayout selectedRow;
	/**
	 * Row layout last bound at position 0; because rows are reused, it can later be showing
	 * another item.
	 */
	RelativeLayout firstRow;
	
	ArrayList<MediaItem> recordings = new ArrayList<MediaItem>();
    /**
     * Read once when the adapter is created; field initializers run before the constructor body,
     * so listRecordings already sees it, and refresh compares against this same value.
     */
    String playingPath = RecorderService.getFilePath();
    Context context;
    Activity activity;
    MediaPlayer mediaPlayer;
    File directory;
    boolean loaded = true;
    boolean foundPlaying = false;
    /**
     * Running count of listed files, giving each file its index in the flattened recordings list.
     */
    int fileIndex = 0;
    
    public RecordingListAdapter(Activity activity, Context context, File file, MediaPlayer mediaPlayer) 
	{		
		super(activity, R.layout.row_player_layout);
		this.context = context;
		this.activity = activity;
		this.mediaPlayer = mediaPlayer;
		this.mediaPlayer = new MediaPlayer();
		this.directory = file;
		try 
		{
			// If listFiles returns null for a missing or unreadable folder, files.length throws
			// and recordings stays the empty list from its initializer.
			recordings = listRecordings(file);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the directory from the last listFiles entry to the first, recursing into
	 * subdirectories. Only names containing a dot are listed, whatever the extension. fileIndex
	 * counts across the whole walk, so it is reset by the caller.
	 */
	private ArrayList<MediaItem> listRecordings(File file) 
	{
        ArrayList<MediaItem> recordings = new ArrayList<MediaItem>();        
        File[] files = file.listFiles();
        
        //invert
        for (int i = files.length-1; i >= 0; i--) 
        {
            File recording = files[i];
            if (recording.isDirectory()) 
            {
                recordings.addAll(listRecordings(recording));
            } 
            else if (recording.getName().contains(".")) 
            {
                MediaItem r = new MediaItem(recording, "");
                recordings.add(r);
                
                // Paths are compared without regard to case, and only the first match sets
                // selectedPosition; later matches are listed but not selected.
                if (!foundPlaying && playingPath != null && playingPath.equalsIgnoreCase(r.getFile().getPath())) 
                {
                    selectedPosition = fileIndex;
                    foundPlaying = true;
                }
                fileIndex++;
            }
        }
        
        return recordings;
    }

    /**
     * Resets the walk counters before relisting; selectedPosition keeps its old value when the
     * playing file is not found. Only the data is replaced here, and rows redraw once
     * notifyDataSetChanged is called.
     */
    public void refresh() 
    {
    	foundPlaying = false;
    	fileIndex = 0;
    	try 
		{
			recordings = listRecordings(directory);
		} catch (Exception e) 
		{
			// The folder is gone or unreadable, so no recording is shown.
			recordings = new ArrayList<MediaItem>();
			e.printStackTrace();
		}        
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    /**
     * Sends a broadcast inside this app's process only; the click handlers here pass NO_PATH with
     * the clicked item's playing flag.
     */
    public void broadcastPlayState(String path, boolean playing) 
    {
        Intent broadcast = new Intent(PlayerActions.ACTION_LIST_CHANGED);
        broadcast.putExtra(PlayerActions.EXTRA_PATH, path);
        broadcast.putExtra(PlayerActions.EXTRA_PLAYING, playing);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    /**
     * broadcast the chosen menu action
     * @param command
     */
    public void broadcastCommand(int command) 
    {
        Intent broadcast = new Intent(PlayerActions.ACTION_COMMAND);
        broadcast.putExtra(PlayerActions.EXTRA_COMMAND, command);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public ArrayList<MediaItem> getRecordings() {
        return recordings;
    }

    /**
     * Items live in recordings rather than in ArrayAdapter's own list, which the constructor
     * leaves empty, so the count is taken from recordings.
     */
    @Override
    public int getCount() {
        return recordings.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View existingView, ViewGroup parent) 
    {
        View rowView = existingView;
        ViewHolder viewHolder;
        final MediaItem item = recordings.get(position);
        // Inflate a new row only when there is none to reuse.
        if (rowView == null) 
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.row_player_layout, null);
            // Cache the UI elements of the row:
            viewHolder = new ViewHolder();
            viewHolder.playButton = (ImageButton) rowView.findViewById(R.id.btn_listview_play);
            viewHolder.rowLayout = (RelativeLayout) rowView.findViewById(R.id.row_of_list_file);
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.tv_file_name);
            viewHolder.timeView = (TextView) rowView.findViewById(R.id.tv_time);
            viewHolder.totalTimeView = (TextView) rowView.findViewById(R.id.tv_total_time);
            viewHolder.sizeView = (TextView) rowView.findViewById(R.id.tv_kb);
            rowView.setTag(viewHolder);
            
            // Keyed tags need application resource ids as keys, so the view ids are used as the
            // keys here.
            rowView.setTag(R.id.btn_listview_play, viewHolder.playButton);
            rowView.setTag(R.id.row_of_list_file, viewHolder.rowLayout);
        } else 
        {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // Captured by the listeners below, so each handler colors the row layout of this binding.
        final RelativeLayout row = viewHolder.rowLayout;
        // Selects the row; the row's click listener below runs it before opening the player.
        final View.OnClickListener selectRow = new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// Clears the previous highlight and marks this row; firstRow is also cleared
				// unless the first item was picked, since it starts highlighted by default.
				if (selectedRow != null)
				{
					selectedRow.setBackgroundResource(R.color.transfer);
				}
				row.setBackgroundResource(R.color.dark_orange);
				selectedRow = row;
				selectedPosition = position;
				if (selectedPosition != 0 && firstRow != null)
				{
					firstRow.setBackgroundResource(R.color.transfer);
				}
				
				broadcastPlayState(PlayerActions.NO_PATH, recordings.get(position).isPlaying());	
			}
        };
        // Handle clicks for ImageButton
        viewHolder.playButton.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
				// The button repeats the selection steps before opening the file.
				if (selectedRow != null)
				{
					selectedRow.setBackgroundResource(R.color.transfer);
				}
				row.setBackgroundResource(R.color.dark_orange);
				selectedRow = row;
				selectedPosition = position;
				if (selectedPosition != 0 && firstRow != null)
				{
					firstRow.setBackgroundResource(R.color.transfer);
				}
				
				broadcastPlayState(PlayerActions.NO_PATH, recordings.get(position).isPlaying());
				
				MediaItem r = recordings.get(position);
				if (r != null) 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setType("audio/*");
	                String path = r.getFile().getPath();
	                File file = new File(path);
	                intent.setDataAndType(Uri.fromFile(file), "audio/*");
	                
	                // Hands the file to any installed app that views audio; starting an intent
	                // that no app can handle would throw, so the resolve check comes first.
	                if (intent.resolveActivity(context.getPackageManager()) != null) 
	                {
		                context.startActivity(intent);
	                }
				}		
			}
        });
        
        // A tap selects the row through selectRow, then opens Mp3PlayerActivity with the whole
        // list, wrapped as a serializable RecordingCollection, and the tapped index to start from.
        rowView.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				selectRow.onClick(v);
				Intent intent = new Intent(context, Mp3PlayerActivity.class);
				Bundle bundle = new Bundle();
	            RecordingCollection collection = new RecordingCollection(recordings);
	            bundle.putSerializable(Mp3PlayerActivity.extraFileInfo, collection);
	            bundle.putInt(Mp3PlayerActivity.extraPosition, position);
	            intent.putExtras(bundle);
	            context.startActivity(intent);
			}
        });
        
        rowView.setOnLongClickListener(new View.OnLongClickListener()
        {

			@Override
			public boolean onLongClick(View view) 
			{			
				// The long press selects the row the same way before deciding whether to show the
				// menu.
				if (selectedRow != null)
				{
					selectedRow.setBackgroundResource(R.color.transfer);
				}
				row.setBackgroundResource(R.color.dark_orange);
				selectedRow = row;
				selectedPosition = position;
				if (selectedPosition != 0 && firstRow != null)
				{
					firstRow.setBackgroundResource(R.color.transfer);
				}
				
				broadcastPlayState(PlayerActions.NO_PATH, recordings.get(position).isPlaying());
				
				try
				{
					MediaItem r = recordings.get(position);
					// Refuses the menu for the file the recorder is writing now; absolute paths
					// are compared without regard to case.
					if (RecorderService.isRecording() && r.getFile().getAbsolutePath().equalsIgnoreCase(
							RecorderService.getFilePath()))
					{
						Toast.makeText(context, R.string.player_file_is_being_use, 
								Toast.LENGTH_LONG).show();
					}
					else
					{
						
						
						// context must be an Activity here, and a failed cast ends in the catch
						// below. The check skips showing a dialog for an activity that is closing.
						if (!((Activity)context).isFinishing()) 
					    {
					        String[] menu_entries = {context.getString(R.string.btn_play), 
								    context.getString(R.string.btn_delete),
								    context.getString(R.string.rename_file_title),
								    context.getString(R.string.btn_send),};
					        // Icons line up with menu_entries by index, and the dialog's positions
					        // 0 to 3 map to the cases below in the same order.
					        Integer[] icon_entries = {R.drawable.player_play, R.drawable.delete_icon_white_48,
					        		R.drawable.new_48_white, R.drawable.sharethis_48_white};
					                
					        ActionMenuAdapter adapter =
								    new ActionMenuAdapter(context, menu_entries, icon_entries);
					        AlertDialog.Builder builder;
					        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					        	builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					        }
					        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					        	builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					        }
					        else{
					        	builder = new AlertDialog.Builder(context);
					        }
					        
					        builder
					                .setTitle(context.getResources()
					                .getString(R.string.menu_choose_action_title))
					                .setAdapter(adapter, new DialogInterface.OnClickListener()
					                {
					                    public void onClick(DialogInterface dialog, int position)
					                    {
					                        // This position parameter is the menu index and hides
					                        // the row position. Each broadcast carries only the
					                        // command code; the pressed row is recorded in
					                        // selectedPosition above.
					                        switch (position)
					                        {
					                            case 0: //play
					                        		broadcastCommand(PlayerActions.COMMAND_OPEN);
					                                break;
					                            case 1: //delete
					                            	broadcastCommand(PlayerActions.COMMAND_DELETE);
					                                break;
					                            case 2: //rename
					                            	broadcastCommand(PlayerActions.COMMAND_RENAME);
					                                break;
					                            case 3://send
					                            	broadcastCommand(PlayerActions.COMMAND_SEND);
					                                break;
					                        }
					                    }
					                }).show();
					    }
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				// Returning true consumes the long press, so releasing the touch does not also
				// deliver the row's click.
				return true;
			}
        });

        // Remembered so that a later selection of another row can clear the default highlight on
        // the first row.
        if (position == 0) 
        {
            firstRow = row;
        }

        if (row != null) 
        {
            // Each binding sets the background explicitly, because a reused row may still carry
            // the highlight of the item it showed before. firstRow is cleared before this row is
            // colored, so when the selected row is the first one it still ends up orange.
            if (selectedPosition == position) 
            {
                if (firstRow != null) 
                {
                	firstRow.setBackgroundResource(R.color.transfer);
                }
                row.setBackgroundResource(R.color.dark_orange);
                selectedRow = row;
            } 
            else 
            {
            	row.setBackgroundResource(R.color.transfer);
            }
        }

        String displayTime;
        String displayName = item.getFile().getName();
        // Cleared on every binding so a reused row does not keep old text.
        viewHolder.totalTimeView.setText("");
        
        //set added time
        Date from = new Date(item.getFile().lastModified());
        // java.sql.Date prints only the date as yyyy-mm-dd, without the time of day.
        displayTime = from.toString();
        viewHolder.timeView.setText(displayTime);
        
        // Integer division rounds down and one is added: 1500 bytes gives 1 and then 2KB, 2048
        // bytes gives 3KB, and an empty file shows 1KB.
        long ikb = item.getFile().length()/1024;
        displayTime = (ikb+1)+"KB";
        viewHolder.sizeView.setText(displayTime);
        
        viewHolder.nameView.setText(displayName);
        // Stores this binding's position on the button, replacing the position from any earlier
        // binding of a reused row.
        viewHolder.playButton.setTag(position);

        return rowView;
    }
}
