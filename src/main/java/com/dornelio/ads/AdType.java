package com.dornelio.ads;

/**
 * Where an ad was shown or clicked, as reports name it.
 */
public enum AdType {
	MORE, INTERSTITIAL
}
