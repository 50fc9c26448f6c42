package com.example.airdetector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.airdetector.act.MainActivity;
import com.example.airdetector.act.StartAct;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.ToastUtil;
import com.example.airdetector.utils.requestServer.RequestServerUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

import airserver.AirServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs each test in a fresh app: the app's statics are cleared and the server replacement runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	/**
	 * A well-formed address, so MainActivity's checkBluetoothAddress accepts it and connects.
	 */
	protected static final String DETECTOR = "00:11:22:33:AA:BB";

	@Before
	public void freshApp() throws Exception {
		// Static fields outlive each test's fresh Application in one JVM. Clearing them stops
		// prefs, a toast or a request queue tied to an earlier context from carrying over. The
		// names must match the private fields exactly.
		for (Object[] f : new Object[][] { { ConstServerMethod.class, "mPrefs" }, { ToastUtil.class, "toast" },
				{ RequestServerUtil.class, "request" } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Server data persists across tests; tests needing empty data clear AirServer.readings
		// themselves.
		AirServer.ensureStarted();
	}

	/** Stores what the sign-in outside this code leaves behind. */
	protected static void signIn() {
		Context c = RuntimeEnvironment.getApplication();
		ConstServerMethod.setUserId(c, "u1");
		ConstServerMethod.setToken(c, "t1");
		ConstServerMethod.setName(c, "小明");
		ConstServerMethod.setEmail(c, "xm@qq.com");
	}

	/** Stores an association, as RelationBluetoothAct leaves it ("1" when it was skipped). */
	protected static void associate(String address) {
		// Any non-null relation passes MainActivity's check, and the address decides what it
		// connects to.
		ConstServerMethod.setRelation(RuntimeEnvironment.getApplication(), "relation");
		ConstServerMethod.setAddress(RuntimeEnvironment.getApplication(), address);
	}

	/** The drawable resource the view at id has as its background. */
	protected static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Starts the app at StartAct, waits the splash and opens the MainActivity it starts. */
	protected static ActivityController<MainActivity> startMain() {
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
		// Advances the clock 3 s so the splash screen's delayed start of MainActivity runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return Robolectric.buildActivity(MainActivity.class, opened(start, MainActivity.class)).setup();
	}

	/** The intent of the activity that from started last, checked to open type. */
	protected static Intent opened(Activity from, Class<?> type) {
		// getNextStartedActivity consumes the intent, so a second call sees the activity started
		// after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the activity that from started, checking its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, opened(from, type)).setup().get();
	}

	/** Taps the view at id and opens the activity that starts, checking its class. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		click(from, id);
		return next(from, type);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Turns on Bluetooth LE, as on a phone that has it, with the app's Bluetooth permissions granted. */
	protected static BluetoothAdapter bluetooth() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		return adapter;
	}

	/** A detector advertises once to the scanning screen. */
	protected static void advertise(BluetoothAdapter adapter, String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		// Works only once the scanning screen has registered exactly one LE scan callback.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
	}

	/** The detector at DETECTOR accepts the main screen's connection and offers its notifying characteristic. */
	protected static BluetoothGattCharacteristic connectDetector(BluetoothAdapter adapter) {
		BluetoothDevice device = adapter.getRemoteDevice(DETECTOR);
		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic readings = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		// Without this descriptor MainActivity enables notification locally but writes nothing to
		// the detector.
		readings.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(readings);
		// The first gatt is the one MainActivity opened in onResume, so call this only after that.
		// The service is added before connecting so discovery finds it.
		shadowOf(shadowOf(device).getBluetoothGatts().get(0)).addDiscoverableService(service);
		// Drives onConnectionStateChange, then service discovery, then the descriptor write.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		return readings;
	}

	/** The detector notifies a value. */
	protected static void send(BluetoothAdapter adapter, BluetoothGattCharacteristic readings, String value) {
		BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(DETECTOR)).getBluetoothGatts().get(0);
		readings.setValue(value.getBytes());
		// Called on the test thread, as a Bluetooth thread would call it. The UI work is posted
		// and runs when the main looper idles.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, readings);
	}

	/** Runs the main looper until done holds (answers of the server arrive there), 10 s at most. */
	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		// 500 rounds × 20 ms ≈ 10 s. A timeout does not fail here, so callers assert afterwards.
		// The sleep gives Volley's threads time to answer.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Posts a form to the server replacement directly and returns its answer. */
	protected static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// "\\A" makes the whole body a single token. An empty body throws
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}
}
