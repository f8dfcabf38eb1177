/*
 * Drives one module call under Robolectric's paused main looper and reports only by printing,
 * never by asserting. run() attaches the page, wraps -Dparams in one UZModuleContext whose
 * callback bumps a shared counter, and hands that context to locate() or pick(). Both paths use
 * waitFor(), which advances the looper in small steps until a condition holds or five seconds
 * pass. They also compare the counter with earlier snapshots to tell whether a new result arrived.
 * In locate() the service must be started by hand after startLocation, and a GPS request must be
 * registered before any fix is given.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrobex.amapreportlocation.MyService;
import com.dorrobex.amapreportlocation.UzAMapReportLoc;
import com.dorrobex.module.YJBeautifulPikerModule;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the engine for one module, under Robolectric: opens a page, creates the module with its
 * UZWebView, calls it with -Dparams and prints each result that reaches the page's callback.
 * -Dmodule=location: gives each -Dfixes "lat,lon;lat,lon" fix to the device's GPS, then stops
 * location, or closes the page with -Dthen=close, and gives one more fix.
 * -Dmodule=picker: picks -Dpick "yyyy-MM-dd HH:mm" and taps OK, or taps Cancel with -Dpick=cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Counts results that reached the page's callback; give() and locate() compare it with an
	 * earlier snapshot, and pick() checks it against zero.
	 */
	private final AtomicInteger callbacks = new AtomicInteger();
	/**
	 * setup() drives the activity through create, start and resume before any module uses it.
	 */
	private final Activity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
	private final UZWebView page = new UZWebView(activity);

	@Test
	public void run() throws Exception {
		activity.setContentView(page);
		// The callback ignores its delete flag and only prints and counts; params default to "{}"
		// when -Dparams is not set.
		UZModuleContext call = new UZModuleContext(System.getProperty("params", "{}"), (ret, delete) -> {
			callbacks.incrementAndGet();
			System.out.println("callback: " + ret);
		});
		// Any -Dmodule other than "picker", including none, takes the location path.
		if ("picker".equals(System.getProperty("module"))) {
			pick(call, System.getProperty("pick", "cancel"));
		} else {
			// Close is chosen only when -Dthen is exactly "close"; any other value stops location
			// instead.
			locate(call, System.getProperty("fixes", ""), "close".equals(System.getProperty("then")));
		}
	}

	private void locate(UZModuleContext call, String fixes, boolean close) throws Exception {
		UzAMapReportLoc module = new UzAMapReportLoc(page);
		module.jsmethod_startLocation(call);
		// Robolectric only records startService, so the intent that startLocation sent is taken
		// here, and the service is created and given it with start id 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Fixes given before a GPS request is registered would reach no listener, so this waits
		// for one, up to five seconds.
		waitFor(() -> !shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		System.out.println("notification: " + shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));
		// Advances the clock by one interval before the first fix, the same spacing give() leaves
		// after each fix.
		long interval = service.get().getOption(null).getInterval();
		ShadowLooper.idleMainLooper(interval, TimeUnit.MILLISECONDS);
		// Empty entries are skipped: "" gives no fixes, and "39.9,116.4;;40,116" gives two.
		for (String fix : fixes.split(";")) {
			if (!fix.isEmpty()) {
				give(gps, fix, interval);
			}
		}
		if (close) {
			page.close();
			System.out.println("page closed");
		} else {
			module.jsmethod_stopLocation(call);
			// Robolectric does not destroy a service on stopService, so the controller destroys it
			// here.
			service.destroy();
			System.out.println("location stopped");
		}
		int before = callbacks.get();
		// This fix comes after the page closed or location stopped; if no callback follows, give()
		// waits the full five seconds before returning.
		give(gps, "39.95,116.45", interval);
		System.out.println(callbacks.get() == before ? "no callback after that fix" : "a callback after that fix");
		Thread.sleep(1000); // lets the last reports reach the server
		ShadowLooper.idleMainLooper();
	}

	/** Gives the GPS a fix "lat,lon", waits for its callback, and lets one interval pass. */
	private void give(LocationManager gps, String fix, long interval) throws InterruptedException {
		// A fix without a comma throws ArrayIndexOutOfBoundsException and a non-number throws
		// NumberFormatException; spaces around either number are trimmed.
		String[] latLon = fix.split(",");
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(latLon[0].trim()));
		location.setLongitude(Double.parseDouble(latLon[1].trim()));
		location.setAccuracy(5);
		// Provider, accuracy, wall time and elapsed-realtime time together make the Location
		// complete in Android's sense.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		int before = callbacks.get();
		System.out.println("fix: " + fix);
		shadowOf(gps).simulateLocation(location);
		// waitFor gives up after five seconds without failing, so a fix that never calls back
		// still lets the run go on.
		waitFor(() -> callbacks.get() > before);
		ShadowLooper.idleMainLooper(interval, TimeUnit.MILLISECONDS);
	}

	private void pick(UZModuleContext call, String pick) throws Exception {
		new YJBeautifulPikerModule(page).jsmethod_date(call);
		waitFor(() -> dialog() != null);
		View picker = dialog().getView();
		TextView date = picker.findViewWithTag("date");
		TextView time = picker.findViewWithTag("time");
		System.out.println("header: " + date.getText() + " " + time.getText());
		if (!pick.equals("cancel")) {
			// Example: "2026-03-05 09:07" splits into 2026, 03, 05, 09, 07; the month is lowered
			// by one because DatePicker counts months from 0.
			String[] parts = pick.split("[- :]");
			((DatePicker) ((ViewGroup) picker).getChildAt(1)).updateDate(
					Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
			// The picker's children are header 0, DatePicker 1, TimePicker 2 and buttons 3;
			// tapping the header's time text shows the TimePicker before the time is set, as a
			// user would.
			time.performClick();
			TimePicker timePicker = (TimePicker) ((ViewGroup) picker).getChildAt(2);
			timePicker.setHour(Integer.parseInt(parts[3]));
			timePicker.setMinute(Integer.parseInt(parts[4]));
			System.out.println("header: " + date.getText() + " " + time.getText());
		}
		String button = pick.equals("cancel") ? "Cancel" : "OK";
		ArrayList<View> buttons = new ArrayList<>();
		picker.findViewsWithText(buttons, button, View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text contains the button label gets the click.
		buttons.get(0).performClick();
		System.out.println("tapped " + button);
		// Runs the work the click posted, so a dismissed dialog is gone before it is looked up
		// below.
		ShadowLooper.idleMainLooper();
		if (callbacks.get() == 0) {
			System.out.println("no callback");
		}
		System.out.println("dialog open: " + (dialog() != null));
	}

	/**
	 * Null until the module's dialog is added, and null again once it has been dismissed.
	 */
	private DialogFragment dialog() {
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag("SUBLIME_PICKER");
	}

	/**
	 * Each round advances the paused main looper by 50 ms and sleeps 20 ms so other threads can
	 * post; the loop ends without error when time runs out, so callers must check the outcome
	 * themselves.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
