package com.dornelio;

import android.content.Context;

/**
 * Keeps the application context for the SDK's classes that have none of their own.
 */
public class App {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
