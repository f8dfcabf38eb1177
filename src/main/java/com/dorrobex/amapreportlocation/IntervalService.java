package com.dorrobex.amapreportlocation;

/**
 * Holds the callback through which MyService's report step learns that a request is done.
 */
public class IntervalService {

	public interface RequestCallback {
		void onResult(boolean success, String data);
	}
}
