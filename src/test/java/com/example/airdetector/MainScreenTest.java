/*
 * Robolectric tests of the splash delay and the main screen: the tabs tied to the readings pager,
 * the entry buttons, the skin chosen on the personal screen, and the home web page. Each test
 * first stores "1" as the association, so the main screen does not open the association screen.
 */
package com.example.airdetector;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.example.airdetector.act.BasicInformation;
import com.example.airdetector.act.MainActivity;
import com.example.airdetector.act.PersonalAct;
import com.example.airdetector.act.RegistrationAct;
import com.example.airdetector.act.SetUpAct;
import com.example.airdetector.act.StartAct;
import com.example.airdetector.act.WebAct;
import com.example.airdetector.service.ConstServerMethod;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppCase {
	@Before
	public void associationSkipped() {
		associate("1");
	}

	@Test
	public void splashOpensMainActivityAfterThreeSeconds() {
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
		// Nothing starts at 2.9 s and the main screen opens by 3 s, which pins the delay between
		// the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(start.isFinishing());
		opened(start, MainActivity.class);
	}

	@Test
	public void readingPagesHideTheirOwnTabAndChartPanesFollow() {
		MainActivity main = startMain().get();
		ViewPager readings = (ViewPager) main.findViewById(R.id.viewpager_child);
		// The argument order is PM, formaldehyde, temperature, humidity. The tab of the shown page
		// is hidden, here page 0, which is PM.
		assertTabs(main, GONE, VISIBLE, VISIBLE, VISIBLE);
		click(main, R.id.temperature_liner);
		assertEquals(2, readings.getCurrentItem());
		// The selected page index is also stored, and is read back through getFrangment.
		assertEquals(2, ConstServerMethod.getFrangment(main));
		assertTabs(main, VISIBLE, VISIBLE, GONE, VISIBLE);
		// Changing the page through the pager, rather than by a tab click, still moves which tab
		// is hidden.
		readings.setCurrentItem(3);
		assertTabs(main, VISIBLE, VISIBLE, VISIBLE, GONE);
		// The chart pager holds three pages, with the day, week and month charts all present in
		// the view tree.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter().getCount());
		assertNotNull(main.findViewById(R.id.chartday));
		assertNotNull(main.findViewById(R.id.chartweek));
		assertNotNull(main.findViewById(R.id.chartmonth));
	}

	private static void assertTabs(Activity a, int pm, int hcho, int temperature, int humidity) {
		assertEquals(pm, a.findViewById(R.id.pm_liner).getVisibility());
		assertEquals(hcho, a.findViewById(R.id.hcho_liner).getVisibility());
		assertEquals(temperature, a.findViewById(R.id.temperature_liner).getVisibility());
		assertEquals(humidity, a.findViewById(R.id.humidity_liner).getVisibility());
	}

	@Test
	public void entriesOpenSettingsInformationAndRegistration() {
		MainActivity main = startMain().get();
		click(main, R.id.main_setup);
		opened(main, SetUpAct.class);
		click(main, R.id.main_information);
		opened(main, BasicInformation.class);
		click(main, R.id.main_registration);
		opened(main, RegistrationAct.class);
	}

	@Test
	public void chosenSkinShowsOnReturn() {
		ActivityController<MainActivity> main = startMain();
		PersonalAct personal = open(main.get(), R.id.user_image, PersonalAct.class);
		click(personal, R.id.skin4);
		assertTrue(personal.isFinishing());
		// The skin takes effect on resume, when all three backgrounds switch to their variant 4.
		main.pause().resume();
		assertEquals(R.drawable.bg4, background(main.get(), R.id.bg_linearlayout));
		assertEquals(R.drawable.dh_bg4, background(main.get(), R.id.bg_title));
		assertEquals(R.drawable.logo_bg4, background(main.get(), R.id.logo_image));
	}

	@Test
	public void homeOpensThePacksPage() {
		MainActivity main = startMain().get();
		WebAct web = open(main, R.id.home_image, WebAct.class);
		assertEquals("http://www.device-service.example/wxj/tg.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(web.getString(R.string.packs), text(web, R.id.web_text));
	}
}
