/*
 * Exposes startLocation and stopLocation to the script layer and bridges them to MyService.
 * Starting stores the interval in shared preferences, forwards the whole parameter object to the
 * service as JSON, and registers a receiver for the service's callback broadcasts. The receiver
 * drops the uid field and passes each result to the context of the last start call. Stopping stops
 * the service and unregisters the receiver.
 */
package com.dorrobex.amapreportlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UzAMapReportLoc extends UZModule {
	private UZModuleContext mModuleContext;
	private CallbackReceiver mBroadcastReceiver;


	public UzAMapReportLoc(UZWebView webView) {
		super(webView);
	}
	
	public void jsmethod_startLocation(final UZModuleContext moduleContext) {
		mModuleContext = moduleContext;
		// The interval is given in seconds with a default of 30; e.g. 10 becomes 10000 ms stored
		// under set_interval.
		long interval = 30;
    	if (!moduleContext.isNull("report")) {
    		JSONObject reportJson = moduleContext.optJSONObject("report");
    		interval = reportJson.optLong("interval", 30);
    	}
		// Written before startService so that MyService.onCreate finds it when the service is
		// first created.
		setInterval(interval * 1000);
        Intent serviceIntent = new Intent(context(), MyService.class);
        serviceIntent.putExtra("json", moduleContext.get().toString());
        context().startService(serviceIntent);
        registerReceiver();
	}

	private void registerReceiver() {
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new CallbackReceiver();
		}
		IntentFilter intentFilter = new IntentFilter("com.dorrobex.reportlocation.callback");
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context().registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	public void jsmethod_stopLocation(final UZModuleContext moduleContext) {
		context().stopService(new Intent(context(), MyService.class));
		if (mBroadcastReceiver != null) {
			context().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	@Override
	protected void onClean() {
		// Only unregisters the receiver; the service is not stopped here.
		super.onClean();
		if (mBroadcastReceiver != null) {
			context().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	public void setInterval(long interval) {
		SharedPreferences sp = 
				PreferenceManager.getDefaultSharedPreferences(context());
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("set_interval", interval);
		editor.commit();
	}
	
	public void setGeocode(boolean geocode) {
		SharedPreferences sp = 
				PreferenceManager.getDefaultSharedPreferences(context());
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("set_geocode", geocode);
		editor.commit();
	}
	
    private class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {			
            try {
				String json = intent.getStringExtra("ret");
				if (json == null) {
					return;
				}
				JSONObject ret = new JSONObject(json);
				// uid is removed before the result reaches the script; the uploaded payload keeps
				// it.
				ret.remove("uid");
				// Results go to the context of the most recent startLocation call and are dropped
				// until one is set.
				if (mModuleContext != null) {
					mModuleContext.success(ret, false);			
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

    }

}
