/*
 * Checks that the day, week and month charts show the readings uploaded for the associated
 * detector, and that they follow the chosen kind of reading. Each case signs in, stores an
 * association, opens MainActivity through the splash screen, turns to a chart pane and compares a
 * compact text of all three charts.
 */
package com.example.airdetector;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.support.v4.view.ViewPager;

import com.example.airdetector.act.MainActivity;
import com.example.airdetector.utils.NETConsts;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import airserver.AirServer;
import org.junit.Test;

public class ChartsTest extends AppCase {
	private MainActivity main(String device) {
		signIn();
		associate(device);
		return startMain().get();
	}

	/** Turns the main screen to a chart pane and waits until the day, week and month charts show expected. */
	private static void assertCharts(final String expected, MainActivity main, int pane) throws Exception {
		final LineChart[] charts = { (LineChart) main.findViewById(R.id.chartday), (LineChart) main.findViewById(R.id.chartweek),
				(LineChart) main.findViewById(R.id.chartmonth) };
		// Charts are cleared first so that data from an earlier pane change cannot satisfy the
		// wait.
		for (LineChart chart : charts)
			chart.setData(null);
		((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(pane);
		idleUntil(() -> expected.equals(points(charts)));
		assertEquals(expected, points(charts));
	}

	private static String points(LineChart[] charts) {
		StringBuilder shown = new StringBuilder();
		for (LineChart chart : charts) {
			LineData data = chart.getData();
			List<Float> values = new ArrayList<Float>();
			for (Entry e : data == null ? new ArrayList<Entry>() : data.getDataSet().getYVals())
				values.add(e.getVal());
			// Each chart gives its count of x labels, then its y values, e.g. "2[35.0, 45.0]", or
			// "none" when it has no data.
			shown.append(data == null ? "none" : data.getXVals().size()).append(values).append(' ');
		}
		return shown.toString().trim();
	}

	@Test
	public void chartsShowTheUploadedReadingsOfTheChosenKind() throws Exception {
		// Starts from an empty server store so that only this test's readings count.
		AirServer.readings.clear();
		BluetoothAdapter adapter = bluetooth();
		MainActivity main = main(DETECTOR);
		BluetoothGattCharacteristic readings = connectDetector(adapter);
		send(adapter, readings, "35,0.05,20,40");
		send(adapter, readings, "45,0.07,24,50");
		// Two older uploads three days back, with pm 20 and 40, give the week and month charts a
		// second point.
		String threeDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 86400000L));
		for (String pm : new String[] { "20", "40" })
			post(NETConsts.day, "method=ud&userId=u1&type=1&hcho=0.1&temp=10&humidity=30&devid=" + DETECTOR + "&pm=" + pm
					+ "&currentdata=" + threeDaysAgo.replace(" ", "+"));
		// Live uploads are asynchronous; waiting for pm 45 ensures both have reached the server.
		idleUntil(() -> post(NETConsts.day, "method=day&devid=" + DETECTOR).contains("\"pm\":45"));
		// Day shows both live pm values; week and month show 30 and 40, the means of the older
		// pair and of today's pair.
		assertCharts("2[35.0, 45.0] 2[30.0, 40.0] 2[30.0, 40.0]", main, 1);
		((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(0);
		// The kind is chosen on the readings pane; temperature makes day 20 and 24, and week and
		// month 10 and 22, the mean of 20 and 24.
		click(main, R.id.temperature_liner);
		assertCharts("2[20.0, 24.0] 2[10.0, 22.0] 2[10.0, 22.0]", main, 2);
	}

	@Test
	public void withNoReadingsTheChartsAreEmpty() throws Exception {
		// Uses an address with no uploads: "0[]" rather than "none" shows that each answer arrived
		// and was drawn empty.
		assertCharts("0[] 0[] 0[]", main("00:11:22:33:AA:DD"), 1);
	}
}
