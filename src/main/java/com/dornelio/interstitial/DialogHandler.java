/*
 * Runs ad selection and bitmap cleanup for the interstitial on the handler's thread, working on
 * InterstitialDialog's static ad and sources. Any Exception or Error in either case clears the
 * static ad, so isAdReady reports false until a later pick succeeds.
 */
package com.dornelio.interstitial;

import android.os.Handler;
import android.os.Message;

import com.dornelio.cache.AdData;
import com.dornelio.cache.ImageCache;
import com.dornelio.util.AppUtils;

/**
 * Message 1 picks the next ad and starts its image downloads; message 4098 recycles the bitmaps
 * of the ad it carries.
 */
class DialogHandler extends Handler {
	
	public static final int INTERSTITIAL_FIND_AD = 1;
	
	public static final int INTERSTITIAL_RECYCLE_AD_IMAGE = 4098;
	
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case INTERSTITIAL_FIND_AD:
					// The static ad is replaced even with null when nothing qualifies. Images are
					// prefetched only when they are not yet on disk, so isAdReady turns true once
					// one download is saved.
					InterstitialDialog.ad = AppUtils.findFirstNotInstalled(InterstitialDialog.sources);
					if (InterstitialDialog.ad != null) {
						ImageCache portraitImage = InterstitialDialog.ad.getPortraitImage();
						ImageCache fallbackImage = InterstitialDialog.ad.getFallbackImage();
						if (portraitImage != null && !portraitImage.isCached()) {
							portraitImage.load(null);
						}
						if (fallbackImage != null && !fallbackImage.isCached()) {
							fallbackImage.load(null);
						}
					}
					break;
				case INTERSTITIAL_RECYCLE_AD_IMAGE:
					// An obj that is not an AdData throws ClassCastException, which the catch
					// below turns into clearing the static ad.
					ImageCache portraitImage = ((AdData)msg.obj).getPortraitImage();
					ImageCache fallbackImage = ((AdData)msg.obj).getFallbackImage();
					ImageCache.recycle(portraitImage);
					ImageCache.recycle(fallbackImage);
					break;
			}
		} catch (Exception e) {
			InterstitialDialog.ad = null;
		} catch (Error e) {
			InterstitialDialog.ad = null;
		}
	}

}
