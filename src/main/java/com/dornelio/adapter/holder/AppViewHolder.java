/*
 * Caches one row's icon and text views and fills them from the list given at construction. bind
 * also records each ad's id in AppCatalog's static shown list, which onDestroy reports and clears.
 * The image comes from ImageCache, with a default drawable supplied.
 */
package com.dornelio.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.activity.AppCatalog;
import com.dornelio.cache.AdData;
import com.dornelio.cache.ImageCache;
import com.dornelio.Drawables;
import com.dornelio.Ids;

import java.util.List;

public class AppViewHolder {
	private ImageView iconView;
	private TextView nameView, vendorView, priceView;
	private List apps;

	public AppViewHolder(View convertView, List apps) {
		this.apps = apps;
		iconView = (ImageView)convertView.findViewById(Ids.dorneLioListitemAppIcon);
		nameView = (TextView)convertView.findViewById(Ids.dorneLioListitemAppName);
		vendorView = (TextView)convertView.findViewById(Ids.dorneLioListitemAppVendor);
		priceView = (TextView)convertView.findViewById(Ids.dorneLioListitemAppPrice);
	}
	
	public void bind(int position) {
		AdData ad = (AdData)apps.get(position);
		List shownAdIds = AppCatalog.getShownAdIds();
		
		ImageCache.display(ad.getLandscapeImage(), iconView, Drawables.app_icon);
		nameView.setText(ad.getTitle());
		// The vendor and price views show the tracking url and key values as read from the ad.
		vendorView.setText(ad.getTrackingUrl());
		priceView.setText(ad.getKey());
		// bind runs again whenever a row is reused, so the contains check keeps each id in the
		// list at most once.
		if(!shownAdIds.contains(ad.getId())) {
			shownAdIds.add(ad.getId());
		}
	}
}
