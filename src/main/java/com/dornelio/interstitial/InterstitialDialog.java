/*
 * Shows a full-screen interstitial for the statically held ad, throttled by a shared interval.
 * maybeShow is the entry point: once an ad is ready and the interval has passed, it opens a
 * dialog; otherwise it asks AdExchangeApi for another ad through the shared DialogHandler.
 * onCreate snapshots the static ad, lets applyAd choose a full-screen or default layout, reports
 * the show and requests the next ad. onStop schedules the shown ad's bitmaps for recycling.
 * Timing, report lists and the handler are static, so all dialog instances share them.
 */
package com.dornelio.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dornelio.R;
import com.dornelio.ads.AdExchangeApi;
import com.dornelio.ads.AdType;
import com.dornelio.cache.AdData;
import com.dornelio.cache.ImageCache;
import com.dornelio.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InterstitialDialog extends Dialog implements View.OnClickListener {
	/**
	 * Minimum gap between shows, in seconds. maybeShow multiplies it by 1000 in int arithmetic, so
	 * values above 2,147,483 wrap.
	 */
	private static int intervalSeconds = 300;
	
	/**
	 * Zero means no show has happened yet; the first maybeShow call replaces it with a back-dated
	 * time.
	 */
	private static long lastShownTime = 0;
	
	/**
	 * Filled with this app's package name and the ad id only around the reportShow call in
	 * onCreate, then cleared.
	 */
	private static List<String> packageNames = new ArrayList<String>();
	
	private static List<String> adIds = new ArrayList<String>();
	
	/**
	 * The current candidate ad, set by DialogHandler. onCreate dereferences it, so a dialog may
	 * only be shown while it is non-null, which maybeShow ensures through isAdReady.
	 */
	static AdData ad;
	
	private ImageView closeImage;
	
	private ImageButton defaultCloseButton;
	
	private RelativeLayout fullScreenLayout;
	
	private ImageView fullScreenImage;
	
	private RelativeLayout defaultLayout;
	
	private ImageView defaultImage;
	
	private String appKey;
	
	private String adId;
	
	/**
	 * Kept per dialog because the static ad can be replaced before onStop runs.
	 */
	private AdData shownAd;
	
	private long openedAt; //AD打开的时间
	
	/**
	 * Shared with DialogHandler, which picks from it, and with AdExchangeApi.loadInterstitial;
	 * getSources returns this same list.
	 */
	static List<String> sources = new ArrayList<String>();
	
    /**
     * Created when the class initialises, so it is bound to the looper of the thread that first
     * loads this class.
     */
    private static Handler handler = new DialogHandler();
	
	public InterstitialDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public static Handler getHandler() {
		return handler;
	}
	
	public static void setIntervalSeconds(int timeSeconds) {
		intervalSeconds = timeSeconds;
	}
	
	public static void maybeShow(Context context) {
		long now = System.currentTimeMillis();
		if (lastShownTime == 0) {
			// With the default of 300 s, this sets lastShownTime to now - 160000 ms, so elapsed
			// passes 300000 ms 140 s after this first call.
			lastShownTime = now - (intervalSeconds * 1000) + 140000; //首次展示在140秒之后
		}
		if (InterstitialDialog.isAdReady()) {
			long elapsed = now - lastShownTime;
			// The comparison is strict. lastShownTime moves only when a dialog is actually shown,
			// so calls made while no ad is ready do not restart the wait.
			if (elapsed > (intervalSeconds * 1000)) {
				final InterstitialDialog dialog = new InterstitialDialog(context);
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.show();
				lastShownTime = now;
			}
		} else {
			// While no ad is ready and the network is up, every call requests another interstitial
			// load, with results routed to the shared handler.
			if (AppUtils.isNetworkAvailable(context) && !InterstitialDialog.isAdReady()) {
				AdExchangeApi.loadInterstitial(sources, handler);
			}
		}
	}
	
	public static List<String> getSources() {
		return sources;
	}
	
	
	/**
	 * Chooses by orientation and by which images exist. A portrait screen with a fallbackImage
	 * shows it full screen, and without one shows portraitImage in the default layout. A landscape
	 * screen with a portraitImage shows it full screen, and without one shows fallbackImage in the
	 * default layout. Since isAdReady needs at least one of the two, the image chosen in each case
	 * is non-null for a ready ad.
	 */
	private void applyAd(AdData ad) {
		boolean isPortraitMode = false;
		boolean isDefaultMode = false;
		ImageCache portraitImage = ad.getPortraitImage();
		ImageCache fallbackImage = ad.getFallbackImage();
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		if (metrics.heightPixels > metrics.widthPixels) { //竖屏
			if (fallbackImage != null) {
				isPortraitMode = false;
				isDefaultMode = false;
				fullScreenLayout.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
			} else {
				isPortraitMode = true;
				isDefaultMode = false;
				fullScreenLayout.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		} else { //横屏
			if (portraitImage != null) {
				isPortraitMode = true;
				isDefaultMode = false;
				fullScreenLayout.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
			} else {
				isPortraitMode = true;
				isDefaultMode = true;
				fullScreenLayout.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
		// The visibility set above is the branch key here, and onCreate reads it again to pick the
		// close control.
		if (fullScreenLayout.getVisibility() == View.GONE) {
			if (isDefaultMode) {
				fallbackImage.loadInto(defaultImage);
			} else {
				portraitImage.loadInto(defaultImage);
			}
		} else {
			if (isPortraitMode) {
				portraitImage.loadInto(fullScreenImage);
			} else {
				fallbackImage.loadInto(fullScreenImage);
			}
		}
	}
	
	/**
	 * Ready means the ad exists, AppUtils.isInstalled(id) is false, and portraitImage or
	 * fallbackImage has a file on disk; a download still running does not count.
	 */
	private static boolean isAdReady() {
		if (ad != null) {
			if (AppUtils.isInstalled(ad.getId())) {
				return false;
			}
			ImageCache portraitImage = ad.getPortraitImage();
			ImageCache fallbackImage = ad.getFallbackImage();
			if ((portraitImage != null && portraitImage.isCached()) ||
				(fallbackImage != null && fallbackImage.isCached())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Paint defaults to black, so this is a black rectangle at alpha 180 of 255, about 70% opaque,
	 * standing in for the dim that onCreate turns off.
	 */
	private Drawable createBackground() {
		RectShape rect = new RectShape();
		ShapeDrawable background = new ShapeDrawable(rect);
		background.setAlpha(180);
		return background;
	}

	@Override
	public void onClick(View v) {
		if (v == closeImage || v == defaultCloseButton) {
			this.dismiss();
		} else if (v == fullScreenImage || v == defaultImage) {
			// Image taps within 1000 ms of openedAt are ignored and leave the dialog open; later
			// taps report the click and close it.
			if (System.currentTimeMillis() - openedAt > 1000) {
				AppUtils.openMarketAndReport(getContext(), appKey, adId, packageNames, adIds, AdType.INTERSTITIAL);
				this.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openedAt = System.currentTimeMillis();
		// Values are copied from the static ad now, so DialogHandler replacing it later does not
		// change this dialog's click or recycle target.
		appKey = ad.getUrl();
		adId = ad.getId();
		shownAd = ad;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		closeImage = new ImageView(getContext());
		closeImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.close_button));
		closeImage.setOnClickListener(this);
		// Used to pad the full-screen layout by half the close drawable's width on each side, so
		// the close image pinned at the top right overlaps the ad's corner.
		int closeSize = closeImage.getDrawable().getIntrinsicWidth();
		RelativeLayout mainLayout = new RelativeLayout(getContext());
		LinearLayout ll = new LinearLayout(getContext());
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll.addView(inflater.inflate(R.layout.interstitial, null));
		fullScreenLayout = (RelativeLayout)ll.findViewById(R.id.interstitialFullScreen);
		fullScreenImage = (ImageView)ll.findViewById(R.id.interstitialFullScreenImageView);
		defaultLayout = (RelativeLayout)ll.findViewById(R.id.interstitialDefault);
		defaultImage = (ImageView)ll.findViewById(R.id.interstitialDefaultImageView);
		// applyAd must run before the visibility check below, because it decides which layout is
		// visible.
		applyAd(ad);
		fullScreenImage.setOnClickListener(this);
		defaultImage.setOnClickListener(this);
		mainLayout.addView(ll);
		if (fullScreenLayout.getVisibility() == View.VISIBLE) {
			ll.setPadding(closeSize / 2, closeSize / 2, closeSize / 2, closeSize / 2);
			// Added after ll, so it draws on top. RelativeLayout converts the plain
			// ViewGroup.LayoutParams into its own type, which is why the cast that follows works.
			mainLayout.addView(closeImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			((RelativeLayout.LayoutParams)closeImage.getLayoutParams()).addRule(
					RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		} else {
			// In the default layout, the inflated view supplies its own close button instead of
			// closeImage.
			defaultCloseButton = (ImageButton)ll.findViewById(R.id.defaultCloseButton);
			defaultCloseButton.setOnClickListener(this);
		}
		addContentView(mainLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));
		getWindow().getAttributes().dimAmount = 0;
		getWindow().setBackgroundDrawable(createBackground());
		// The static report lists are filled, sent and then cleared, so the next show starts
		// empty; an encoding or JSON error is only logged.
		packageNames.add(getContext().getPackageName());
		adIds.add(ad.getId());
		try {
			AdExchangeApi.reportShow(packageNames, adIds, AdType.INTERSTITIAL);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		packageNames.clear();
		adIds.clear();
		// Requests the next ad while this one is still showing, so the static ad may change before
		// onStop, which is why shownAd is kept.
		AdExchangeApi.loadInterstitial(sources, handler);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog and consumes the key; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The shown ad's bitmaps are recycled 500 ms after the dialog stops, even when a prefetch
		// has replaced the static ad by then.
		Message m = handler.obtainMessage(DialogHandler.INTERSTITIAL_RECYCLE_AD_IMAGE, shownAd);
		handler.sendMessageDelayed(m, 500);
	}
}
