package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the hybrid-app engine's call context: the params that a page's JavaScript passed to
 * one module method, and the way back to that call's callback. Each success(ret, delete) reaches
 * the callback given here; delete == false keeps it for more results.
 */
public class UZModuleContext {
	private final JSONObject mParams;
	private final BiConsumer<JSONObject, Boolean> mCallback;

	public UZModuleContext(String params, BiConsumer<JSONObject, Boolean> callback) throws JSONException {
		mParams = new JSONObject(params);
		mCallback = callback;
	}

	public JSONObject get() {
		return mParams;
	}

	public boolean isNull(String name) {
		return mParams.isNull(name);
	}

	public JSONObject optJSONObject(String name) {
		return mParams.optJSONObject(name);
	}

	public String optString(String name, String fallback) {
		return mParams.optString(name, fallback);
	}

	public void success(JSONObject ret, boolean delete) {
		mCallback.accept(ret, delete);
	}
}
