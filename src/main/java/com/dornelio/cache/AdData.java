/*
 * Plain holder for one ad: text and URL fields, three optional ImageCache objects and a priority,
 * each read and written through getters and setters. The fields are package-private, so the cache
 * classes in this package can also reach them directly. InterstitialDialog uses the id, the url,
 * and the portrait and fallback images of the current ad.
 */
package com.dornelio.cache;

public class AdData {
	
	/**
	 * InterstitialDialog passes this to AppUtils.isInstalled and to the show and click reports;
	 * when isInstalled returns true, the ad is not treated as ready.
	 */
	String id;
	
	String title;
	
	String description;
	
	String imageUrl; 
	
	String clickUrl; 
	
	String packageName;
	
	String category;
	
	/**
	 * InterstitialDialog reads this as the appKey it hands to AppUtils.openMarketAndReport when
	 * the ad image is tapped.
	 */
	String url;
	
	String trackingUrl;
	
	String key;
	
	ImageCache landscapeImage;
	
	/**
	 * Each image may be null; InterstitialDialog chooses between portraitImage and fallbackImage
	 * by screen orientation and by which of them exist.
	 */
	ImageCache portraitImage;
	
	ImageCache fallbackImage;
	
	int priority;

	public String getId() {
		return id;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setLandscapeImage(ImageCache landscapeImage) {
		this.landscapeImage = landscapeImage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setPortraitImage(ImageCache portraitImage) {
		this.portraitImage = portraitImage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setFallbackImage(ImageCache fallbackImage) {
		this.fallbackImage = fallbackImage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ImageCache getLandscapeImage() {
		return landscapeImage;
	}

	public ImageCache getPortraitImage() {
		return portraitImage;
	}

	public ImageCache getFallbackImage() {
		return fallbackImage;
	}
	
}
