package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the hybrid-app engine's module base class. The engine creates a module with the page
 * that uses it, calls its jsmethod_ methods, and calls onClean() when that page closes.
 */
public class UZModule {
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
		webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				onClean();
			}
		});
	}

	public Context context() {
		return mWebView.getContext();
	}

	public Activity activity() {
		return (Activity) mWebView.getContext();
	}

	protected void onClean() {
	}
}
