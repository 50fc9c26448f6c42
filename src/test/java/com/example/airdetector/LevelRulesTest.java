/*
 * Checks the class text, text colour and icon that the readings pane picks for PM, formaldehyde,
 * temperature and humidity values. Setup stores the association and starts the main screen, and
 * only then connects the detector. Each check sends one reading through level and reads back one
 * page.
 */
package com.example.airdetector;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.widget.TextView;

import com.example.airdetector.act.MainActivity;

import org.junit.Before;
import org.junit.Test;

/** The level bands of the readings pane, fed by the detector's notifications. */
public class LevelRulesTest extends AppCase {
	private BluetoothAdapter adapter;
	private BluetoothGattCharacteristic readings;
	private MainActivity main;

	@Before
	public void connected() {
		adapter = bluetooth();
		associate(DETECTOR);
		main = startMain().get();
		readings = connectDetector(adapter);
	}

	/** Sends a reading; returns the class text of the page at textId, its colour and the icon at iconId. */
	private String level(String reading, int textId, int iconId) {
		send(adapter, readings, reading);
		TextView text = (TextView) main.findViewById(textId);
		// The colour is named by comparing it with the orange and red resource colours; any other
		// colour counts as plain.
		int color = text.getCurrentTextColor();
		String tone = color == main.getResources().getColor(R.color.orange) ? "orange"
				: color == main.getResources().getColor(R.color.red) ? "red" : "plain";
		// The icon is given by its resource entry name, so PM 251 yields pm_class5 + " orange
		// image5".
		return text.getText() + " " + tone + " " + main.getResources().getResourceEntryName(background(main, iconId));
	}

	private String s(int id) {
		return main.getString(id);
	}

	@Test
	public void pmBandsIncludeTheirUpperEdge() {
		// 50 is the top of the first band and 51 starts the second, so each band includes its
		// upper edge. The final 30 checks that colour and icon fall back to plain image1.
		assertEquals(s(R.string.pm_class1) + " plain image1", level("50,0.05,20,30", R.id.pm_text_fm, R.id.pm_image));
		assertEquals(s(R.string.pm_class2) + " plain image2", level("51,0.05,20,30", R.id.pm_text_fm, R.id.pm_image));
		assertEquals(s(R.string.pm_class4) + " plain image4", level("250,0.05,20,30", R.id.pm_text_fm, R.id.pm_image));
		assertEquals(s(R.string.pm_class5) + " orange image5", level("251,0.05,20,30", R.id.pm_text_fm, R.id.pm_image));
		assertEquals(s(R.string.pm_class6) + " red image6", level("301,0.05,20,30", R.id.pm_text_fm, R.id.pm_image));
		assertEquals(s(R.string.pm_class1) + " plain image1", level("30,0.05,20,30", R.id.pm_text_fm, R.id.pm_image));
	}

	@Test
	public void hchoBelowTheFloorShowsAsTheFloorWithItsLabel() {
		// The tab is clicked first so that the formaldehyde page is the selected one.
		click(main, R.id.hcho_liner);
		assertEquals(s(R.string.hcho_class1) + " plain image1", level("30,0.005,20,30", R.id.hcho_text_fm, R.id.hcho_image));
		// A value under 0.01 shows as "< 0.01" on the tab, as 0.01 on the page, and with the
		// below-floor label. A reading of 0.8 clears that label again.
		assertEquals("< 0.01 0.01 " + s(R.string.hcho_lessthen),
				text(main, R.id.hcho_text) + " " + text(main, R.id.hcho_fm) + " " + text(main, R.id.hcho_lessthon));
		assertEquals(s(R.string.hcho_class5) + " orange image5", level("30,0.8,20,30", R.id.hcho_text_fm, R.id.hcho_image));
		assertEquals("", text(main, R.id.hcho_lessthon));
		assertEquals(s(R.string.hcho_class6) + " red image6", level("30,1.5234,20,30", R.id.hcho_text_fm, R.id.hcho_image));
		// The tab rounds to two decimals, while the page keeps the value as sent.
		assertEquals("1.52 1.5234", text(main, R.id.hcho_text) + " " + text(main, R.id.hcho_fm));
		assertEquals(s(R.string.hcho_class2) + " plain image2", level("30,0.25,20,30", R.id.hcho_text_fm, R.id.hcho_image));
	}

	@Test
	public void temperatureAndHumidityBands() {
		click(main, R.id.temperature_liner);
		// Temperature icons climb with the value (33 gives image4, 34 orange image5, 41 red
		// image6), while the class strings run class4, class3, class2. A reading of 22 gives
		// class3 with image3.
		assertEquals(s(R.string.class4) + " plain image4", level("30,0.05,33,30", R.id.temperature_text_fm, R.id.temperwtrue_image));
		assertEquals(s(R.string.class3) + " orange image5", level("30,0.05,34,30", R.id.temperature_text_fm, R.id.temperwtrue_image));
		assertEquals(s(R.string.class2) + " red image6", level("30,0.05,41,30", R.id.temperature_text_fm, R.id.temperwtrue_image));
		assertEquals(s(R.string.class3) + " plain image3", level("30,0.05,22,30", R.id.temperature_text_fm, R.id.temperwtrue_image));
		click(main, R.id.humidity_liner);
		// Humidity 40 is still in the second band and 41 starts the third; 60 shows orange and 70
		// red.
		assertEquals(s(R.string.hu_class2) + " plain image2", level("30,0.05,20,40", R.id.hunidity_text_fm, R.id.humidity_image));
		assertEquals(s(R.string.hu_class3) + " plain image3", level("30,0.05,20,41", R.id.hunidity_text_fm, R.id.humidity_image));
		assertEquals(s(R.string.hu_class5) + " orange image5", level("30,0.05,20,60", R.id.hunidity_text_fm, R.id.humidity_image));
		assertEquals(s(R.string.hu_class6) + " red image6", level("30,0.05,20,70", R.id.hunidity_text_fm, R.id.humidity_image));
		assertEquals(s(R.string.hu_class2) + " plain image2", level("30,0.05,20,30", R.id.hunidity_text_fm, R.id.humidity_image));
	}
}
