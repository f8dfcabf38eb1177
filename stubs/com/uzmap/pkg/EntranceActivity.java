package com.uzmap.pkg;

import android.app.Activity;

/**
 * Stand-in for the hybrid-app engine's page activity: the activity that a page (a UZWebView) lives
 * in. The engine itself is a host program and is not rebuilt here.
 */
public class EntranceActivity extends Activity {
}
