/*
 * Robolectric tests that drive the detector association screen and the live readings through
 * AppCase helpers. Starting the main screen with no stored association opens RelationBluetoothAct,
 * whose scan list stores the tapped device's address through ConstServerMethod. A connected
 * detector's notifications then feed the readings pane and the server upload. Every test that
 * needs Bluetooth LE calls bluetooth() before any screen starts, and stored values are read back
 * through the application context.
 */
package com.example.airdetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.airdetector.act.MainActivity;
import com.example.airdetector.act.RelationBluetoothAct;
import com.example.airdetector.act.SetUpAct;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.NETConsts;
import com.example.airdetector.utils.requestServer.RequestServerUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DetectorTest extends AppCase {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * With nothing associated, the main screen starts the association screen. Backing out of it
	 * stores "1" as the address, and a later resume must not ask again.
	 */
	@Test
	public void firstStartAsksForTheDetectorOnceAndBackingOutSkipsIt() {
		ActivityController<MainActivity> main = startMain();
		RelationBluetoothAct relation = next(main.get(), RelationBluetoothAct.class);
		click(relation, R.id.back_reltion);
		assertTrue(relation.isFinishing());
		assertEquals("1", ConstServerMethod.getAddress(app));
		// Drains every other start queued by the association screen, so the check after the resume
		// sees only what the resume itself started.
		while (shadowOf(main.get()).getNextStartedActivity() != null) {
			// the association screen's own requests
		}
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	/**
	 * bluetooth() is not called here, and the screen shows the unsupported toast and finishes.
	 */
	@Test
	public void withoutBluetoothLeTheScreenSaysSoAndCloses() {
		RelationBluetoothAct relation = next(startMain().get(), RelationBluetoothAct.class);
		assertEquals(app.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
		assertTrue(relation.isFinishing());
	}

	@Test
	public void scanListsEachDetectorOnceAndTheTappedOneIsAssociated() {
		BluetoothAdapter adapter = bluetooth();
		RelationBluetoothAct relation = next(startMain().get(), RelationBluetoothAct.class);
		assertEquals("未关联到设备", text(relation, R.id.reation_text));
		// The same address advertised twice must yield a single row, and a device advertising no
		// name is listed as "unknown device".
		advertise(adapter, DETECTOR, "空气盒子");
		advertise(adapter, DETECTOR, "空气盒子");
		advertise(adapter, "00:11:22:33:AA:CC", null);
		ListView list = (ListView) relation.findViewById(R.id.bluetooth_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("空气盒子 " + DETECTOR, row(list, 0));
		assertEquals("未知设备 00:11:22:33:AA:CC", row(list, 1));
		// Tapping the first row stores its address, removes every LE scan callback and closes the
		// screen.
		shadowOf(list).performItemClick(0);
		assertEquals(DETECTOR, ConstServerMethod.getAddress(app));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertTrue(relation.isFinishing());

		MainActivity main = startMain().get();
		SetUpAct settings = open(main, R.id.main_setup, SetUpAct.class);
		relation = open(settings, R.id.setup_relation, RelationBluetoothAct.class);
		assertEquals("空气盒子", text(relation, R.id.reation_text));
		// Ten seconds with no advertisement leave one placeholder row, "no device found", whose
		// address is empty; that is why the expected text has a trailing space. Tapping that row
		// keeps the screen open and leaves the stored address as it was.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		list = (ListView) relation.findViewById(R.id.bluetooth_list);
		assertEquals("未发现设备 ", row(list, 0));
		shadowOf(list).performItemClick(0);
		assertFalse(relation.isFinishing());
		assertEquals(DETECTOR, ConstServerMethod.getAddress(app));
	}

	/**
	 * With Bluetooth off, the screen is set up and destroyed at once. Four seconds of main-looper
	 * time afterwards must leave no LE scan callback registered.
	 */
	@Test
	public void withBluetoothOffTheRetriedScanEndsWithTheScreen() {
		BluetoothAdapter adapter = bluetooth();
		shadowOf(adapter).setEnabled(false);
		MainActivity main = startMain().get();
		Robolectric.buildActivity(RelationBluetoothAct.class, opened(main, RelationBluetoothAct.class)).setup().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	/**
	 * Joins a row's name and address with a space, as in "空气盒子 " + DETECTOR, by asking the list's
	 * adapter for a fresh view of row i.
	 */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.device_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.device_address)).getText();
	}

	/**
	 * Stores DETECTOR as the association before the main screen starts, so the screen opens with
	 * that device chosen.
	 */
	private MainActivity associatedMain() {
		associate(DETECTOR);
		return startMain().get();
	}

	@Test
	public void notificationsShowInTheTabsAndTheSelectedPageAndBadOnesChangeNothing() {
		BluetoothAdapter adapter = bluetooth();
		MainActivity main = associatedMain();
		BluetoothGattCharacteristic readings = connectDetector(adapter);
		BluetoothGattDescriptor config = readings.getDescriptors().get(0);
		// Connecting must switch notifications on by writing the standard enable value into the
		// first descriptor of the readings characteristic.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
		// A reading is four comma-separated fields, in the order PM, formaldehyde, temperature,
		// humidity.
		send(adapter, readings, "35,0.05,23,45");
		assertEquals("35 0.05 23 45", text(main, R.id.pm_text) + " " + text(main, R.id.hcho_text) + " "
				+ text(main, R.id.temperature_text) + " " + text(main, R.id.humidity_text));
		assertEquals(R.drawable.image1, background(main, R.id.pm_image));
		assertEquals(R.drawable.image3, background(main, R.id.temperwtrue_image));
		assertEquals(R.drawable.image3, background(main, R.id.humidity_image));
		assertEquals("35 " + main.getString(R.string.pm_class1), text(main, R.id.pm_fm) + " " + text(main, R.id.pm_text_fm));
		click(main, R.id.temperature_liner);
		assertEquals("23 " + main.getString(R.string.class3),
				text(main, R.id.temperature_fm) + " " + text(main, R.id.temperature_text_fm));
		// A non-numeric field and a reading with only three fields are both dropped, so PM stays
		// 35 and temperature stays 23.
		send(adapter, readings, "36,abc,24,46");
		send(adapter, readings, "37,0.06,25");
		assertEquals("35 23", text(main, R.id.pm_text) + " " + text(main, R.id.temperature_fm));
	}

	@Test
	public void eachReadingIsUploadedForTheDevice() throws Exception {
		signIn();
		BluetoothAdapter adapter = bluetooth();
		associatedMain();
		BluetoothGattCharacteristic readings = connectDetector(adapter);
		// both readings are queued before either is sent
		RequestServerUtil.request = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		send(adapter, readings, "42,0.12,21,50");
		send(adapter, readings, "43,0.1,22,51");
		RequestServerUtil.request.start();
		final String history = "method=day&devid=" + DETECTOR;
		// Polls the server's day history for the device until the later reading shows up, then
		// checks the earlier one field by field. For example, "42,0.12,21,50" becomes pm 42, hcho
		// 0.12, temp 21, humidity 50.
		idleUntil(() -> post(NETConsts.day, history).contains("\"pm\":43"));
		assertTrue(post(NETConsts.day, history).contains("\"pm\":42,\"hcho\":0.12,\"temp\":21,\"humidity\":50"));
	}
}
