/*
 * Drives the whole app once from the splash screen: it signs in, associates the simulated detector
 * from the scan list, seeds the server with older uploads, sends three live readings and turns to
 * both chart panes. At each step it saves a screenshot and prints the visible texts. show idles
 * the main looper first so pending work is drawn, and collect walks the view tree for the printed
 * line.
 */
package com.example.airdetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.airdetector.act.MainActivity;
import com.example.airdetector.act.RelationBluetoothAct;
import com.example.airdetector.act.SetUpAct;
import com.example.airdetector.act.StartAct;
import com.example.airdetector.utils.NETConsts;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from StartAct under Robolectric against the server
 * replacement, plays the detector, prints what each screen shows and saves it as target/screens/NAME.png.
 * Not a test: the default test run skips it, and it asserts nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher extends AppCase {
	@Test
	public void launch() throws Exception {
		signIn();
		BluetoothAdapter adapter = bluetooth();
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
		show("start", start);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened(start, MainActivity.class)).setup();
		// MainActivity finds no association and starts RelationBluetoothAct, which is opened here.
		RelationBluetoothAct relation = next(main.get(), RelationBluetoothAct.class);
		advertise(adapter, DETECTOR, "空气检测仪");
		show("relation", relation);
		// Choosing the first listed device stores the association.
		shadowOf((ListView) relation.findViewById(R.id.bluetooth_list)).performItemClick(0);
		// Pausing and resuming runs onResume again, which now connects to the stored address.
		main.pause().resume();
		// readings of the past hours and days, as the app uploaded them then
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
		// Steps back 24 hours at a time from six days, then 4 hours at a time within the last day:
		// 144, 120, 96, 72, 48, 24, 20, 16, 12, 8 and 4, which is eleven uploads. At 144 hours the
		// values are pm 74, hcho 0.00, temp 22 and humidity 41; the "+" in the time encodes the
		// space in the form body.
		for (int hours = 6 * 24; hours > 0; hours -= hours > 24 ? 24 : 4)
			post(NETConsts.day, "method=ud&userId=u1&type=1&devid=" + DETECTOR + "&pm=" + (30 + hours % 50) + "&hcho=0.0" + hours % 9
					+ "&temp=" + (18 + hours % 7) + "&humidity=" + (40 + hours % 13) + "&currentdata="
					+ time.format(new Date(System.currentTimeMillis() - hours * 3600000L)));
		// Connecting only now lets main's GATT callback discover the service and enable
		// notifications.
		BluetoothGattCharacteristic readings = connectDetector(adapter);
		for (final String reading : new String[] { "37,0.04,22,48", "61,0.12,23,52", "72,0.21,24,55" }) {
			send(adapter, readings, reading);
			// Waits until the server's day data holds this reading's pm, so each upload lands
			// before the next reading is sent.
			idleUntil(() -> post(NETConsts.day, "method=day&devid=" + DETECTOR).contains("\"pm\":" + reading.split(",")[0]));
		}
		show("main", main.get());
		final ViewPager panes = (ViewPager) main.get().findViewById(R.id.main_viewpager);
		for (int pane = 1; pane <= 2; pane++) {
			// Selecting pane 1 or 2 makes MainActivity request all three charts; with no smooth
			// scroll, the page changes at once.
			panes.setCurrentItem(pane, false);
			final LineChart chart = (LineChart) main.get().findViewById(pane == 1 ? R.id.chartweek : R.id.chartmonth);
			// Waits for seven points in the week or month chart before taking the screenshot.
			idleUntil(() -> chart.getData() != null && chart.getData().getDataSet().getYVals().size() == 7);
			show("charts" + pane, main.get());
		}
		show("settings", open(main.get(), R.id.main_setup, SetUpAct.class));
	}

	private static void show(String name, Activity screen) throws Exception {
		// Runs pending main-thread work so the drawn screen and the texts are current.
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + "):" + texts);
		// Uses the decor view's laid-out size, so the qualifiers in @Config set the image size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// Skips hidden views and views entirely off screen, such as chart panes not being shown,
		// together with their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof LineChart && ((LineChart) view).getData() != null) {
			LineData data = ((LineChart) view).getData();
			// A chart prints its label, then time=value for each point, with the time taken from
			// the x labels at the point's index.
			texts.append(" [").append(data.getDataSet().getLabel()).append(':');
			for (Entry e : data.getDataSet().getYVals())
				texts.append(' ').append(data.getXVals().get(e.getXIndex())).append('=').append(e.getVal());
			texts.append(']');
		}
		// The ViewGroup check in the loop condition ends the recursion at leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
