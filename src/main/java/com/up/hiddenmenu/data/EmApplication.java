/*
 * Stores the application context in a static field in onCreate, so getContext returns null until
 * that has run.
 */
package com.up.hiddenmenu.data;

import android.app.Application;
import android.content.Context;

public class EmApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		EmApplication.context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
