/*
 * Keeps the base context the application is attached to and hands it out through a static
 * accessor, and starts ACRA crash reporting during attachment. getContext works only after
 * onCreate has stored the static instance; before that, getInstance returns null and the call
 * fails.
 */
package com.an.picturecalendar.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.nerenaapps.generalcalendar.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * On a crash, ACRA shows a toast with the crash_toast_text string resource.
 */
@ReportsCrashes(mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class App extends MultiDexApplication {
	private static App instance;
	private Context attachedContext;

	private static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return getInstance().getAttachedContext();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Stored before the super call, so the field holds the base context as soon as attachment
		// begins.
		attachedContext = base;
		super.attachBaseContext(base);

		// The following line triggers the initialization of ACRA
		ACRA.init(this);
	}

	public Context getAttachedContext() {
		return attachedContext;
	}

	public void setAttachedContext(Context context){
		attachedContext = context;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		setAttachedContext(attachedContext);
	}
}
