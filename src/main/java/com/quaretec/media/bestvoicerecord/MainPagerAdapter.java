/*
 * Supplies the fragments for a FragmentPagerAdapter. It decides once, in the constructor, whether
 * a record directory exists and reads that flag each time page 1 is built. The page count and the
 * titles both come from the pageTitles array, so the two stay in step.
 */
package com.quaretec.media.bestvoicerecord;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

/**
 * Two pages: page 0 is always PrimaryPlayerFragment. Page 1 is PlayerFragment when a record
 * directory is set, else BlankPlayerFragment.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter{

	private final String[] pageTitles = { "SD Card 1", "SD Card 2" };
	/**
	 * True when getRecordDirectory returned non-null at construction time; getItem reads it to
	 * choose the page 1 fragment.
	 */
	boolean hasStorageDir;
	final FregmentMainActivity activity;


    public MainPagerAdapter(final FregmentMainActivity mainActivity, final FragmentManager fm) {
        super(fm);
        hasStorageDir = false;
        activity = mainActivity;
        if(SoundRecorderPreferenceActivity.getRecordDirectory(activity.context)!=null){
        	hasStorageDir = true;
        }
    }

    @Override
    public final int getCount() {
        return pageTitles.length;
    }

    @Override
    public final Fragment getItem(int position) {
    	Fragment fg = null;
        switch (position) {
        case 0:
        	fg = new PrimaryPlayerFragment(activity.context);
        	break;
        case 1:
        	if(hasStorageDir){
            	fg = new PlayerFragment(activity.context);
        	}else{
            	fg = new BlankPlayerFragment(activity.context);
        	}
        	break;
        // Any other position falls back to a new PrimaryPlayerFragment rather than returning null.
        default:
        	fg = new PrimaryPlayerFragment(activity.context);
        	break;
        }
        return fg;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
    	return pageTitles[position];
    }

}
