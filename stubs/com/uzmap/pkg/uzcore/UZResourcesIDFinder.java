package com.uzmap.pkg.uzcore;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for the hybrid-app engine's resource lookup: finds the app's resources by name.
 */
public class UZResourcesIDFinder {

	public static int getResDrawableID(String name) {
		Application app = ActivityThread.currentApplication();
		return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
	}
}
