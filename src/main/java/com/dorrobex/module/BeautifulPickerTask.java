/*
 * Shows a date-and-time picker dialog for a module call and sends the pick back through the module
 * context as JSON. doInBackground builds the picker options, attaches mFragmentCallback and shows
 * the fragment. The callback later formats the chosen day and time with mFormat and replies with
 * code 0. If the options are rejected, doInBackground returns null and onPostExecute replies with
 * code -1 and an empty result.
 */
package com.dorrobex.module;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.dorrobex.module.picker.datepicker.SelectedDate;
import com.dorrobex.module.picker.helpers.SublimeOptions;
import com.dorrobex.module.picker.recurrencepicker.SublimeRecurrencePicker;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautifulPickerTask extends AsyncTask<String, Integer, String> {
	
	private Activity mActivity;
	private UZModuleContext mModuleContext;
	/**
	 * SimpleDateFormat pattern from the caller, used only once a pick is set.
	 */
	private String mFormat;
	public BeautifulPickerTask(UZModuleContext moduleContext, Activity activity, String format){
		this.mModuleContext = moduleContext;
		this.mActivity = activity;
		this.mFormat = format;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback);
        
        // Options
        Pair<Boolean, SublimeOptions> optionsPair = getOptions();

        // A false flag means the options are not usable, so nothing is shown and the null result
        // makes onPostExecute send the failure reply.
        if (!optionsPair.first)
        {
            return null;
        }

        // Valid options
        Bundle bundle = new Bundle();
        // The options travel in the fragment's arguments, which are set before show is called.
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);
        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(mActivity.getFragmentManager(), "SUBLIME_PICKER");
		// A non-null result only means the picker was shown; the picked value reaches mModuleContext
		// later, through mFragmentCallback.
		return "OK";
	}
	 /**
	  * onCancelled sends nothing to mModuleContext, so a cancelled pick gets no reply.
	  */
	 private SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback()
	    {
	        @Override
	        public void onCancelled()
	        {}

	        @Override
	        public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
	                                            int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
	                                            String recurrenceRule)
	        {
	        	// The start date carries the chosen day, and the hour and minute are replaced with
	        	// the time picker's values, so seconds and milliseconds keep whatever the start
	        	// date held; for example, hourOfDay 14 and minute 5 with the default pattern give
	        	// a time part of 14:05.
	        	Calendar cal = selectedDate.getStartDate();
	        	cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
	        	cal.set(Calendar.MINUTE, minute);
	        	Date date = cal.getTime();
	        	String dateTimeString = new SimpleDateFormat(mFormat).format(date);
	        	JSONObject json = new JSONObject();
	            try {
					json.put("code", 0);
					 json.put("result", dateTimeString);
					 mModuleContext.success(json, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    };
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the null result is answered here; a picker that was shown replies from its
			// callback instead.
			if(result == null){
				JSONObject json = new JSONObject();
				try {
					json.put("code", -1);
					json.put("result", "");
					mModuleContext.success(json, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		private Pair<Boolean, SublimeOptions> getOptions()
	    {
	        SublimeOptions options = new SublimeOptions();
	        int displayOptions = 0;
	        // activate the date picker (1) and the time picker (2)
	        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER;
	        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
	        options.setDisplayOptions(displayOptions);
	        options.setCanPickDateRange(false);

	        // The flag is TRUE whenever displayOptions is nonzero, which holds once the date and
	        // time flags above are set.
	        return new Pair<Boolean, SublimeOptions>(displayOptions != 0 ? Boolean.TRUE : Boolean.FALSE, options);
	    }
		
}
