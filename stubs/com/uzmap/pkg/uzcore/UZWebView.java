package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the hybrid-app engine's page view. The engine shows one for each page it opens in
 * an activity, and hands it to every module that the page's JavaScript uses.
 */
public class UZWebView extends View {

	public UZWebView(Activity activity) {
		super(activity);
	}

	/** Closes the page, as the engine does: the page leaves its window, and its modules are cleaned. */
	public void close() {
		((ViewGroup) getParent()).removeView(this);
	}
}
