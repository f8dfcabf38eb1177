/*
 * Drives the picker module the way a user would, under Robolectric. open() calls date on a fresh
 * page and waits for the dialog, pick() sets the date and time through the dialog's views, and
 * tap() presses a button by its label. Replies from the page's callback collect in one list, which
 * the tests check along with whether the dialog can still be found.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The picker module's jobs, through YJBeautifulPikerModule and BeautifulPickerTask, as a user picks. */
@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {
	/**
	 * Written by the callback and read by the tests, hence a copy-on-write list.
	 */
	private final List<JSONObject> replies = new CopyOnWriteArrayList<>();
	private final Activity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();

	/** Calls date(params) from a page and waits for the picker dialog. */
	private View open(String params) throws Exception {
		UZWebView page = new UZWebView(activity);
		activity.setContentView(page);
		new YJBeautifulPikerModule(page).jsmethod_date(new UZModuleContext(params, (ret, delete) -> {
			// Each reply must come with delete true.
			assertTrue(delete);
			replies.add(ret);
		}));
		// Waits up to 200 rounds of a 10 ms sleep plus a looper idle, about two seconds; if no
		// dialog appears, getView below fails.
		for (int i = 0; i < 200 && dialog() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return dialog().getView();
	}

	private DialogFragment dialog() {
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag("SUBLIME_PICKER");
	}

	private static void tap(View picker, String button) {
		ArrayList<View> buttons = new ArrayList<>();
		picker.findViewsWithText(buttons, button, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the label, then idles so the dismiss takes
		// effect.
		buttons.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks 2026-03-05 09:07 as a user would: the date, then the header's time text, then the time. */
	private static void pick(View picker) {
		((DatePicker) ((ViewGroup) picker).getChildAt(1)).updateDate(2026, 2, 5);
		// Tapping the header's time text switches to the TimePicker, which stays shown afterwards.
		picker.findViewWithTag("time").performClick();
		// The picker's children are header 0, DatePicker 1, TimePicker 2 and buttons 3.
		TimePicker time = (TimePicker) ((ViewGroup) picker).getChildAt(2);
		time.setHour(9);
		time.setMinute(7);
	}

	@Test
	public void okRepliesWithThePickInTheDefaultOrGivenFormat() throws Exception {
		View picker = open("{}");
		pick(picker);
		tap(picker, "OK");
		// The second open reuses the activity once the first dialog has closed.
		picker = open("{\"format\":\"dd/MM/yyyy HH:mm\"}");
		pick(picker);
		tap(picker, "OK");

		assertEquals(2, replies.size());
		assertEquals(0, replies.get(0).getInt("code"));
		// With no format given, the result is yyyy-MM-dd HH:mm, so month 2 from updateDate reads
		// as 03.
		assertEquals("2026-03-05 09:07", replies.get(0).getString("result"));
		assertEquals("05/03/2026 09:07", replies.get(1).getString("result"));
		assertNull(dialog());
	}

	@Test
	public void cancelClosesTheDialogWithNoReply() throws Exception {
		View picker = open("{}");
		pick(picker);
		tap(picker, "Cancel");

		assertNull(dialog());
		assertTrue(replies.isEmpty());
	}

	@Test
	public void headerShowsThePickAndSwitchesPickers() throws Exception {
		View picker = open("{}");
		View datePicker = ((ViewGroup) picker).getChildAt(1);
		View timePicker = ((ViewGroup) picker).getChildAt(2);
		TextView date = picker.findViewWithTag("date");
		TextView time = picker.findViewWithTag("time");
		// The dialog opens on the date picker, with the date text activated.
		assertTrue(datePicker.isShown() && !timePicker.isShown() && date.isActivated() && !time.isActivated());

		pick(picker);
		assertEquals("2026-03-05", date.getText().toString());
		assertEquals("09:07", time.getText().toString());
		// pick() ended with a tap on the time header, so the TimePicker is now shown.
		assertTrue(!datePicker.isShown() && timePicker.isShown() && !date.isActivated() && time.isActivated());
		date.performClick();
		assertTrue(datePicker.isShown() && !timePicker.isShown() && date.isActivated());
	}
}
