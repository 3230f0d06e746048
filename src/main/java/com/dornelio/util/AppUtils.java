package com.dornelio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dornelio.App;
import com.dornelio.ads.AdExchangeApi;
import com.dornelio.ads.AdType;
import com.dornelio.cache.AdData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The package names of the installed apps.
	 */
	public static List getInstalledPackages(Context context) {
		List names = new ArrayList();
		List packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			names.add(((PackageInfo) packages.get(i)).packageName);
		}
		return names;
	}

	public static boolean isInstalled(String id) {
		return getInstalledPackages(App.getContext()).contains(id);
	}

	/**
	 * Parses the ads' JSON texts in order and gives the first whose id is no installed package,
	 * or null.
	 */
	public static AdData findFirstNotInstalled(List sources) throws JSONException {
		List installed = getInstalledPackages(App.getContext());
		for (int i = 0; i < sources.size(); i++) {
			AdData ad = AdExchangeApi.toAdData(new JSONObject((String) sources.get(i)));
			if (!installed.contains(ad.getId())) {
				return ad;
			}
		}
		return null;
	}

	/**
	 * Opens the market page of adId and reports the click with appKey. The two lists are filled
	 * for this one report, as for reportShow, and cleared after it.
	 */
	public static void openMarketAndReport(Context context, String appKey, String adId,
			List packageNames, List adIds, AdType type) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adId));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		packageNames.add(context.getPackageName());
		adIds.add(adId);
		try {
			AdExchangeApi.reportClick(appKey, packageNames, adIds, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		packageNames.clear();
		adIds.clear();
	}
}
