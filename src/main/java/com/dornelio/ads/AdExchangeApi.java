package com.dornelio.ads;

import android.os.Handler;

import com.dornelio.App;
import com.dornelio.R;
import com.dornelio.cache.AdData;
import com.dornelio.cache.ImageCache;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the ad server at the address of the string resource ad_server. /more and
 * /interstitial answer with a JSON array of ads whose keys are AdData's field names, image fields
 * holding URLs. Reports go to /report with the kind, the AdType and the URL-encoded JSON of the
 * lists. Every request runs off the main thread.
 */
public class AdExchangeApi {
	private static AsyncHttpClient client = new AsyncHttpClient();

	private static final AsyncHttpResponseHandler IGNORED = new AsyncHttpResponseHandler();

	private static String server() {
		return App.getContext().getString(R.string.ad_server);
	}

	/**
	 * Fills apps with at most count ads, then sends message 1, or 3 when there are none; 2 when
	 * the server can't be reached or its answer can't be read.
	 */
	public static void loadMore(final int count, final List apps, final Handler handler) {
		client.get(server() + "/more", new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				handler.sendEmptyMessage(2);
			}

			public void onSuccess(String response) {
				try {
					JSONArray ads = new JSONArray(response);
					for (int i = 0; i < ads.length() && i < count; i++) {
						apps.add(toAdData(ads.getJSONObject(i)));
					}
					handler.sendEmptyMessage(apps.isEmpty() ? 3 : 1);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Replaces sources with one JSON text per interstitial ad, then sends INTERSTITIAL_FIND_AD (1).
	 */
	public static void loadInterstitial(final List sources, final Handler handler) {
		client.get(server() + "/interstitial", new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
			}

			public void onSuccess(String response) {
				try {
					JSONArray ads = new JSONArray(response);
					sources.clear();
					for (int i = 0; i < ads.length(); i++) {
						sources.add(ads.getJSONObject(i).toString());
					}
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static AdData toAdData(JSONObject json) {
		AdData ad = new AdData();
		ad.setId(json.optString("id", null));
		ad.setTitle(json.optString("title", null));
		ad.setDescription(json.optString("description", null));
		ad.setImageUrl(json.optString("imageUrl", null));
		ad.setClickUrl(json.optString("clickUrl", null));
		ad.setPackageName(json.optString("packageName", null));
		ad.setCategory(json.optString("category", null));
		ad.setUrl(json.optString("url", null));
		ad.setTrackingUrl(json.optString("trackingUrl", null));
		ad.setKey(json.optString("key", null));
		ad.setPriority(json.optInt("priority"));
		ad.setLandscapeImage(image(json, "landscapeImage"));
		ad.setPortraitImage(image(json, "portraitImage"));
		ad.setFallbackImage(image(json, "fallbackImage"));
		return ad;
	}

	private static ImageCache image(JSONObject json, String key) {
		String url = json.optString(key, null);
		return url == null ? null : new ImageCache(url);
	}

	public static void reportShow(List packageNames, List adIds, AdType type)
			throws UnsupportedEncodingException, JSONException {
		send("show", type, report(packageNames, adIds));
	}

	public static void reportClick(String appKey, List packageNames, List adIds, AdType type)
			throws UnsupportedEncodingException, JSONException {
		send("click", type, report(packageNames, adIds).put("appKey", appKey));
	}

	private static JSONObject report(List packageNames, List adIds) throws JSONException {
		return new JSONObject().put("packageNames", new JSONArray(packageNames)).put("adIds", new JSONArray(adIds));
	}

	private static void send(String kind, AdType type, JSONObject report) throws UnsupportedEncodingException {
		client.get(server() + "/report?kind=" + kind + "&type=" + type + "&data="
				+ URLEncoder.encode(report.toString(), "UTF-8"), IGNORED);
	}
}
