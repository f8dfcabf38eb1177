/*
 * Exercises the location module end to end inside Robolectric, while a small HTTP server on a
 * loopback port records what gets reported. Each test calls start(), which opens a page, calls
 * startLocation, starts MyService by hand from the intent it sent and waits for the GPS request.
 * fix() then feeds simulated GPS fixes and waits for their callbacks. Callbacks land in one list
 * and server requests in one queue, and the tests inspect both afterwards. The server is opened
 * before each test and closed after it.
 */
package com.dorrobex.amapreportlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The location module's jobs, through UzAMapReportLoc and MyService, against a report server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {
	/**
	 * Filled by the module callback and read by the waitFor loops, hence a copy-on-write list.
	 */
	private final List<JSONObject> callbacks = new CopyOnWriteArrayList<>();
	/**
	 * The accept thread adds one parsed request per connection; tests poll it with a timeout and
	 * get null when none came.
	 */
	private final BlockingQueue<Map<String, String>> requests = new LinkedBlockingQueue<>();
	private ServerSocket server;
	private UZWebView page;
	private UzAMapReportLoc module;
	private ServiceController<MyService> service;
	private LocationManager locationManager;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port, bound to loopback only; url() reads the port back.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					requests.add(read(socket));
				} catch (Exception closed) {
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive if the loop never ends.
		accept.setDaemon(true);
		accept.start();
	}

	/** Records the request line as "line", the headers under lower-case names, and the body as "body". */
	private static Map<String, String> read(Socket socket) throws Exception {
		// ISO-8859-1 maps each byte to one char, so counting Content-Length in chars matches the
		// byte count.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		Map<String, String> request = new HashMap<>();
		request.put("line", in.readLine());
		// Header lines end at the blank line that separates them from the body.
		for (String header = in.readLine(); !header.isEmpty(); header = in.readLine()) {
			int colon = header.indexOf(':');
			request.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
		}
		// Without a Content-Length header, as for a GET, the body is empty.
		char[] body = new char[Integer.parseInt(request.getOrDefault("content-length", "0"))];
		// read may return fewer chars than asked for, so this loops until the body is full.
		for (int n = 0; n < body.length; n += in.read(body, n, body.length - n)) {
		}
		request.put("body", new String(body));
		OutputStream out = socket.getOutputStream();
		// Every request gets the same 200 reply, with a two-byte body and Connection: close.
		out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
		out.flush();
		return request;
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	private String url() {
		return "http://127.0.0.1:" + server.getLocalPort() + "/report";
	}

	/** Opens a page, starts location on it with these params, and runs the service as Android would. */
	private void start(String params) throws Exception {
		EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		page = new UZWebView(activity);
		activity.setContentView(page);
		module = new UzAMapReportLoc(page);
		module.jsmethod_startLocation(new UZModuleContext(params, (ret, delete) -> {
			assertFalse(delete);
			callbacks.add(ret);
		}));
		// Robolectric only records startService, so the service is built from the sent intent and
		// started with start id 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Fixes are only useful once a GPS request is registered; waitFor stops after three
		// seconds even if none appears.
		waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // AMap takes fixes an interval apart
	}

	/** Gives the device's GPS a fix, lets one interval (1 s in these params) pass, and waits for its callback. */
	private void fix(double lat, double lon) {
		// Snapshot, so that the wait below looks only for a callback this fix caused.
		int before = callbacks.size();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		// Setting accuracy, wall time and elapsed-realtime time makes the Location complete in
		// Android's sense.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(location);
		waitFor(() -> callbacks.size() > before);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static void waitFor(BooleanSupplier done) {
		// Advances the paused main looper 50 ms per round and sleeps 20 ms for other threads, for
		// at most three seconds; a timeout is not an error, so later assertions catch it.
		for (long end = System.currentTimeMillis() + 3000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void fixIsPostedWithUidAndHeadersAndCalledBackWithoutUid() throws Exception {
		start("{\"report\":{\"url\":\"" + url() + "\",\"uid\":\"u7\",\"interval\":1,\"headerField\":{\"X-Token\":\"abc\"}}}");
		// An interval of 1 in params becomes 1000 ms in the service's option.
		assertEquals(1000, service.get().getOption(null).getInterval());
		fix(39.9, 116.4);

		assertEquals(1, callbacks.size());
		JSONObject ret = callbacks.get(0);
		assertTrue(ret.getBoolean("status"));
		// The page's callback omits uid, while the posted body below carries it.
		assertFalse(ret.has("uid"));
		assertEquals(39.9, ret.getJSONObject("loc").getDouble("lat"), 0.01);
		assertEquals(116.4, ret.getJSONObject("loc").getDouble("lon"), 0.01);
		assertTrue(ret.has("altitude") && ret.has("timestamp"));

		// Waits up to five seconds for the report to reach the server.
		Map<String, String> request = requests.poll(5, TimeUnit.SECONDS);
		assertEquals("POST /report HTTP/1.1", request.get("line"));
		assertEquals("application/x-www-form-urlencoded", request.get("content-type"));
		assertEquals("abc", request.get("x-token"));
		JSONObject body = new JSONObject(request.get("body"));
		assertEquals("u7", body.getString("uid"));
		assertEquals(ret.getJSONObject("loc").toString(), body.getJSONObject("loc").toString());
	}

	@Test
	public void postWithAesKeySendsTheEncryptedReport() throws Exception {
		// 16 ASCII characters give 16 key bytes, so AES-128.
		String key = "0123456789abcdef";
		start("{\"report\":{\"url\":\"" + url() + "\",\"uid\":\"u7\",\"interval\":1,\"aesKey\":\"" + key + "\"}}");
		fix(39.9, 116.4);

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		String body = requests.poll(5, TimeUnit.SECONDS).get("body");
		// Base64.DEFAULT decoding also accepts the one-line form the report arrives in.
		JSONObject report = new JSONObject(new String(cipher.doFinal(Base64.decode(body, Base64.DEFAULT)), StandardCharsets.UTF_8));
		assertEquals("u7", report.getString("uid"));
		assertEquals(39.9, report.getJSONObject("loc").getDouble("lat"), 0.01);
	}

	@Test
	public void getSendsUrlFollowedByTheEncodedReport() throws Exception {
		// The url ends in "?loc=", so the report is appended as encoded JSON; the space in "u 7"
		// checks that encoding.
		start("{\"report\":{\"type\":\"get\",\"url\":\"" + url() + "?loc=\",\"uid\":\"u 7\",\"interval\":1}}");
		fix(39.9, 116.4);

		String line = requests.poll(5, TimeUnit.SECONDS).get("line");
		// The JSON's braces arrive encoded as %7B and %7D.
		assertTrue(line, line.startsWith("GET /report?loc=%7B") && line.endsWith("%7D HTTP/1.1"));
		// Takes the text from the first '=' up to the space before HTTP/1.1 and decodes it back to
		// JSON.
		JSONObject report = new JSONObject(Uri.decode(line.substring(line.indexOf('=') + 1, line.lastIndexOf(' '))));
		assertEquals("u 7", report.getString("uid"));
		assertEquals(1, callbacks.size());
	}

	@Test
	public void failedFixIsCalledBackAndReportedAsFailed() throws Exception {
		start("{\"accuracy\":\"battery_saving\",\"report\":{\"url\":\"" + url() + "\",\"interval\":1}}");
		waitFor(() -> !callbacks.isEmpty()); // without the location permission, AMap's network locating fails

		assertFalse(callbacks.get(0).getBoolean("status"));
		// The failed fix is still posted, with status false in the body.
		assertFalse(new JSONObject(requests.poll(5, TimeUnit.SECONDS).get("body")).getBoolean("status"));
	}

	@Test
	public void emptyUrlCallsBackEachFixAndSendsNothing() throws Exception {
		start("{\"report\":{\"url\":\"\",\"interval\":1}}");
		fix(39.9, 116.4);
		fix(39.91, 116.41);

		assertEquals(2, callbacks.size());
		// Waits one second to make sure no request arrives.
		assertNull(requests.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void stopLocationEndsTheServiceAndTheCallbacks() throws Exception {
		start("{\"report\":{\"interval\":1}}");
		fix(39.9, 116.4);
		// A null context is passed to stopLocation.
		module.jsmethod_stopLocation(null);
		// stopLocation must have asked Android to stop MyService.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
		// Robolectric does not destroy a service on stopService, so it is done here; after that,
		// no foreground notification remains.
		service.destroy();
		assertNull(shadowOf(service.get()).getLastForegroundNotification());
		// fix() waits its three seconds for a callback that must not come.
		fix(39.91, 116.41);

		assertEquals(1, callbacks.size());
	}

	@Test
	public void closedPageGetsNoMoreCallbacks() throws Exception {
		start("{\"report\":{\"interval\":1}}");
		fix(39.9, 116.4);
		// Closing the page alone, without stopping location, must end callbacks to it.
		page.close();
		fix(39.91, 116.41);

		assertEquals(1, callbacks.size());
	}

	@Test
	public void onlyThisAppReachesThePageAndARestartGetsTheParamsBack() throws Exception {
		start("{\"report\":{\"interval\":1}}");
		int receivers = 0;
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (receiver.intentFilter.hasAction("com.dorrobex.reportlocation.callback")) {
				receivers++;
				// Each receiver for this action must be registered with the RECEIVER_NOT_EXPORTED
				// bit set.
				assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
			}
		}
		assertEquals(1, receivers);
		// A broadcast with this action but no extras must not produce a callback.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorrobex.reportlocation.callback"));
		ShadowLooper.idleMainLooper();
		assertTrue(callbacks.isEmpty());

		// START_REDELIVER_INTENT makes Android restart the service with its last intent, so the
		// params come back.
		assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(new Intent(), 0, 2));
	}

	@Test
	public void locationModeFollowsAccuracy() throws Exception {
		// Each case pairs params with the name of the expected AMapLocationMode constant; "{}"
		// gives the default.
		String[][] cases = {{"{}", "Hight_Accuracy"}, {"{\"accuracy\":\"battery_saving\"}", "Battery_Saving"},
				{"{\"accuracy\":\"device_sensors\"}", "Device_Sensors"}};
		for (String[] c : cases) {
			// A fresh service per case, created but never started, builds the option from that
			// case's JSON.
			MyService created = Robolectric.buildService(MyService.class).create().get();
			// The params string is the failure message, so a failing case names itself.
			assertEquals(c[0], AMapLocationMode.valueOf(c[1]), created.getOption(new JSONObject(c[0])).getLocationMode());
		}
	}

	@Test
	public void setIntervalAndSetGeocodeStorePreferences() throws Exception {
		start("{}");
		// start("{}") has already stored 30000 under set_interval.
		assertEquals(30000, PreferenceManager.getDefaultSharedPreferences(page.getContext()).getLong("set_interval", 0));
		module.setInterval(1500);
		module.setGeocode(true);

		assertEquals(1500, PreferenceManager.getDefaultSharedPreferences(page.getContext()).getLong("set_interval", 0));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(page.getContext()).getBoolean("set_geocode", false));
	}
}
