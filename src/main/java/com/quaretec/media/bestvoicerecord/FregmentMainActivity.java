/*
 * Sets up the recordings screen with a custom title bar, a pager of recording lists and a banner
 * ad, and passes the activity's pause, resume and destroy on to the banner.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Recordings list screen: a ViewPager whose pages (MainPagerAdapter) list the recordings folder
 * and, when there is one, the folder on the second storage.
 */
public class FregmentMainActivity extends FragmentActivity {

	Context context;
	AdView bannerAdView;
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout set after it,
		// because Android rejects a window feature request once content has been added.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_fregment_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.bar_activity);
		context = this;

		ImageView gift = (ImageView) findViewById(R.id.img_bar_gift);
		gift.setOnClickListener(new MoreAppsClickListener(this));
		ImageView back = (ImageView) findViewById(R.id.img_bar_settings);
		back.setOnClickListener(new BackButtonListener(this));

		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// The banner stays hidden until MainBannerAdListener hears that an ad has loaded.
		bannerAdView = (AdView) findViewById(R.id.adView);
		bannerAdView.setVisibility(View.GONE);
		bannerAdView.setAdListener(new MainBannerAdListener(this));
		bannerAdView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onPause() {
		// bannerAdView is set in onCreate, and the check keeps pause, resume and destroy from
		// failing if it is null.
		if (bannerAdView != null) {
			// The banner is paused before super.onPause and resumed after super.onResume, so it
			// runs only while the screen is in front.
			bannerAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAdView != null) {
			bannerAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (bannerAdView != null) {
			// The banner is destroyed before super.onDestroy, so it is released while the activity
			// still exists.
			bannerAdView.destroy();
		}
		super.onDestroy();
	}
}
