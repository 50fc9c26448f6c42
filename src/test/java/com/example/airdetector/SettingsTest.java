/*
 * Robolectric tests of the settings screen and what it leads to: its entries, the about page,
 * logging out, the personal information screen, the feedback category dialog and the photo menu
 * dialog. Each test stores "1" as the association first, and settings() reaches the settings
 * screen through the main screen's button.
 */
package com.example.airdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.example.airdetector.act.AddressAct;
import com.example.airdetector.act.BasicInformation;
import com.example.airdetector.act.FeedBock;
import com.example.airdetector.act.IsPhoneAct;
import com.example.airdetector.act.MainActivity;
import com.example.airdetector.act.RelationBluetoothAct;
import com.example.airdetector.act.SetUpAct;
import com.example.airdetector.act.VersionAct;
import com.example.airdetector.act.WebAct;
import com.example.airdetector.dialog.BackDialg;
import com.example.airdetector.dialog.WriteCommentDialog;
import com.example.airdetector.service.ConstServerMethod;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppCase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void associationSkipped() {
		associate("1");
	}

	private SetUpAct settings() {
		MainActivity main = startMain().get();
		return open(main, R.id.main_setup, SetUpAct.class);
	}

	@Test
	public void settingsEntriesOpenTheirScreensAndAboutShowsItsPage() {
		SetUpAct settings = settings();
		click(settings, R.id.setup_relation);
		opened(settings, RelationBluetoothAct.class);
		click(settings, R.id.setup_update);
		opened(settings, VersionAct.class);
		click(settings, R.id.setup_feedback);
		opened(settings, FeedBock.class);
		WebAct web = open(settings, R.id.setup_about, WebAct.class);
		assertEquals("http://www.device-service.example/wxj/gy.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(web.getString(R.string.setup_about), text(web, R.id.web_text));
		// A key other than back leaves the web page open, while back closes it.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(web.isFinishing());
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void logOutForgetsTheUserAndCloses() {
		signIn();
		// Three more stored values are set so that the logout can be seen clearing them.
		ConstServerMethod.setIslogin(app, "1");
		ConstServerMethod.setSuccessfully(app, "1");
		ConstServerMethod.setPhone(app, "13800138000");
		SetUpAct settings = settings();
		click(settings, R.id.exit_login);
		assertNull(ConstServerMethod.getToken(app));
		assertNull(ConstServerMethod.getIslogin(app));
		assertNull(ConstServerMethod.getsuccessfully(app));
		assertNull(ConstServerMethod.getEmail(app));
		assertNull(ConstServerMethod.getUserId(app));
		// The phone is cleared to an empty string, unlike the other values, which become null.
		assertEquals("", ConstServerMethod.getPhone(app));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void personalInformationShowsTheUserAndOpensPhoneAndAddress() {
		signIn();
		ConstServerMethod.setPhone(app, "13800138000");
		MainActivity main = startMain().get();
		BasicInformation info = open(main, R.id.main_information, BasicInformation.class);
		assertEquals("13800138000", text(info, R.id.phonetext));
		// The name and email shown are those of the user set up by signIn.
		assertEquals("小明", text(info, R.id.Username));
		assertEquals("xm@qq.com", text(info, R.id.email_badic));
		click(info, R.id.phone);
		opened(info, IsPhoneAct.class);
		click(info, R.id.address);
		opened(info, AddressAct.class);
	}

	@Test
	public void feedbackCategoryDialogTicksTheStoredChoiceAndStoresTheNewOne() {
		// Stored categories count from 1, so 3 ticks the third box (index 2) and shows opinion3.
		ConstServerMethod.setCheckBox(app, 3);
		SetUpAct settings = settings();
		FeedBock feedback = open(settings, R.id.setup_feedback, FeedBock.class);
		assertEquals(feedback.getString(R.string.opinion3), text(feedback, R.id.feedback_text));
		click(feedback, R.id.backclass);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BackDialg);
		int[] boxes = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5 };
		for (int i = 0; i < 5; i++) {
			assertEquals(i == 2, ((CheckBox) dialog.findViewById(boxes[i])).isChecked());
		}
		// Tapping the fifth entry stores 5, ticks only its box, dismisses the dialog and updates
		// the label.
		dialog.findViewById(R.id.opinion5).performClick();
		assertEquals(5, ConstServerMethod.getCheckBox(app));
		for (int i = 0; i < 5; i++) {
			assertEquals(i == 4, ((CheckBox) dialog.findViewById(boxes[i])).isChecked());
		}
		assertFalse(dialog.isShowing());
		assertEquals(feedback.getString(R.string.opinion5), text(feedback, R.id.feedback_text));
	}

	@Test
	public void photoMenuEntriesCloseItAndCallTheirListenerMethod() {
		final List<String> called = new ArrayList<String>();
		WriteCommentDialog.OnDialogClickListener listener = new WriteCommentDialog.OnDialogClickListener() {
			public void doOK() {
				called.add("camera");
			}

			public void doCancle() {
				called.add("cancel");
			}

			public void choosePic() {
				called.add("album");
			}
		};
		MainActivity screen = startMain().get();
		int[] entries = { R.id.camera_tv, R.id.choose_photo_tv, R.id.cancel_tv };
		for (int entry : entries) {
			// A new dialog is shown for each entry, since each tap dismisses the one shown. Camera
			// calls doOK, the album entry calls choosePic and cancel calls doCancle, recorded in
			// that order.
			WriteCommentDialog dialog = new WriteCommentDialog(screen, listener);
			dialog.show();
			dialog.findViewById(entry).performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals("[camera, album, cancel]", called.toString());
	}
}
