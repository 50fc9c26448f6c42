/*
 * Tests of the screens that talk to the test server AirServer, whose static maps of users,
 * feedback, phones and addresses, and whose version directory, are read back to check what each
 * screen sent. Each test starts from the main screen with the association skipped and a user
 * signed in, whom the assertions take as user u1 with token t1. Most checks fill fields with type
 * and then call submit.
 */
package com.example.airdetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.example.airdetector.act.AddressAct;
import com.example.airdetector.act.BasicInformation;
import com.example.airdetector.act.FeedBock;
import com.example.airdetector.act.IsPhoneAct;
import com.example.airdetector.act.MainActivity;
import com.example.airdetector.act.RegistrationAct;
import com.example.airdetector.act.SetUpAct;
import com.example.airdetector.act.VersionAct;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.MutipartEntityHttpUtils;
import com.example.airdetector.utils.NETConsts;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import airserver.AirServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerScreensTest extends AppCase {
	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void signedInMainScreen() {
		associate("1");
		signIn();
		main = startMain().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks, runs until the screen closes or a toast shows, and returns the toast. */
	private static String submit(final Activity a, int id) throws Exception {
		// Resetting first keeps a toast from an earlier step from being returned. If the screen
		// closes with no toast, the result is null.
		ShadowToast.reset();
		click(a, id);
		idleUntil(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registrationPostsTheDoubleMd5AndOpensTheMailboxThenRefusesTheSameName() throws Exception {
		RegistrationAct reg = open(main, R.id.main_registration, RegistrationAct.class);
		// Each row holds name, password, repeated password, email and the expected toast, where
		// null means success. The rows run in order: empty name, mismatched passwords, an email
		// with no dot in its domain, a success, then the same name again, which is refused as
		// already registered.
		String[][] mistakes = { { "", "secret1", "secret1", "xm@qq.com", "以上必填项各项都不能为空！！" },
				{ "xiaoming", "secret1", "secret2", "xm@qq.com", "两次密码不一样！！" },
				{ "xiaoming", "secret1", "secret1", "xm@qq", "邮箱格式错误！！" },
				{ "xiaoming", "secret1", "secret1", "xm@qq.com", null }, { "xiaoming", "secret1", "secret1", "x2@qq.com", "用户名已被注册" } };
		for (String[] m : mistakes) {
			type(reg, R.id.nickname, m[0]);
			type(reg, R.id.pas, m[1]);
			type(reg, R.id.ispas, m[2]);
			type(reg, R.id.email, m[3]);
			assertEquals(m[4], submit(reg, R.id.registration_but));
			if (m[4] == null) {
				// The server keeps the digest that the test expects for secret1, not the password
				// text itself.
				assertEquals("afd432a0f0df38c3847338a3862bc8d6", AirServer.users.get("xiaoming")[0]);
				Intent mail = shadowOf(reg).getNextStartedActivity();
				// Success opens the mailbox site of the qq.com address. The screen is then opened
				// again for the next row.
				assertEquals("https://mail.qq.com", mail.getDataString());
				reg = open(main, R.id.main_registration, RegistrationAct.class);
			}
		}
	}

	@Test
	public void feedbackPostsCategoryMessageAndContactThenCloses() throws Exception {
		SetUpAct settings = open(main, R.id.main_setup, SetUpAct.class);
		FeedBock feedback = open(settings, R.id.setup_feedback, FeedBock.class);
		// An empty message is refused with a prompt to say something.
		assertEquals("说点什么吧！！", submit(feedback, R.id.titleview));
		type(feedback, R.id.edit_text, "很好用");
		type(feedback, R.id.feed_edit, "13800138000");
		assertEquals("感谢您的反馈", submit(feedback, R.id.titleview));
		assertTrue(feedback.isFinishing());
		// The server's last feedback record carries category, message, contact and user id. With
		// no category chosen in this test, opinion1 is sent.
		Map<String, String> sent = AirServer.feedback.get(AirServer.feedback.size() - 1);
		assertEquals(feedback.getString(R.string.opinion1) + "|很好用|13800138000|u1",
				sent.get("messageType") + "|" + sent.get("message") + "|" + sent.get("emailOrPhone") + "|" + sent.get("userId"));
		// Without a user id the feedback is still accepted.
		ConstServerMethod.setUserId(app, null);
		feedback = open(settings, R.id.setup_feedback, FeedBock.class);
		type(feedback, R.id.edit_text, "很好用");
		assertEquals("感谢您的反馈", submit(feedback, R.id.titleview));
	}

	@Test
	public void phoneIsStoredAndShownOnlyWhenValidAndSignedIn() throws Exception {
		click(main, R.id.main_information);
		// The information screen is built from the intent main started, so its controller can
		// pause and resume it later to show the stored phone.
		ActivityController<BasicInformation> info = Robolectric.buildActivity(BasicInformation.class, opened(main, BasicInformation.class)).setup();
		IsPhoneAct phone = open(info.get(), R.id.phone, IsPhoneAct.class);
		assertEquals("手机号码不能为空！", submit(phone, R.id.submit_phone));
		// Eleven digits alone are not enough: 12345678901 is refused, while 13912345678 passes the
		// check.
		type(phone, R.id.phone_text, "12345678901");
		assertEquals("手机号码错误！", submit(phone, R.id.submit_phone));
		type(phone, R.id.phone_text, "13912345678");
		// An empty token counts as not signed in.
		ConstServerMethod.setToken(app, "");
		assertEquals("未登录", submit(phone, R.id.submit_phone));
		ConstServerMethod.setToken(app, "t1");
		submit(phone, R.id.submit_phone);
		assertTrue(phone.isFinishing());
		assertEquals("13912345678", AirServer.phones.get("u1"));
		info.pause().resume();
		assertEquals("13912345678", text(info.get(), R.id.phonetext));
	}

	@Test
	public void addressPostsAreaRoadAndDetailWhenSignedInAndLocated() throws Exception {
		// The road is preset. With no adcode stored, the screen asks the user to locate first.
		ConstServerMethod.setRoad(app, "世纪大道");
		BasicInformation info = open(main, R.id.main_information, BasicInformation.class);
		AddressAct address = open(info, R.id.address, AddressAct.class);
		assertEquals("未进行定位操作，请在我的位置中进行定位操作", submitDetail(address, "100号"));
		ConstServerMethod.setAdcode(app, "310115");
		// The screen is reopened so it starts with the adcode now stored.
		address = open(info, R.id.address, AddressAct.class);
		assertEquals("请输入详细的住址！！", submitDetail(address, ""));
		ConstServerMethod.setToken(app, null);
		assertEquals("未登录或登录失效，请重新登录！！!", submitDetail(address, "100号"));
		ConstServerMethod.setToken(app, "t1");
		// The street field starts with the stored road, but the edited text is what gets sent,
		// joined with adcode and detail by commas.
		assertEquals("世纪大道", text(address, R.id.street_text));
		type(address, R.id.street_text, "张江路");
		assertEquals("提交成功！！", submitDetail(address, "100号"));
		assertTrue(address.isFinishing());
		assertEquals("310115,张江路,100号", AirServer.addresses.get("u1"));
	}

	private static String submitDetail(AddressAct address, String detail) throws Exception {
		type(address, R.id.specific_text, detail);
		return submit(address, R.id.submit);
	}

	@Test
	public void updateDownloadsTheNewerPackageAndInstallsItOrSaysItIsTheNewest() throws Exception {
		SetUpAct settings = open(main, R.id.main_setup, SetUpAct.class);
		final VersionAct version = open(settings, R.id.setup_update, VersionAct.class);
		assertEquals("1.0", text(version, R.id.version_text));
		// The first click finds version 1.1 on the server, shows the update dialog, downloads the
		// package and starts its installation.
		click(version, R.id.upversion);
		final Intent[] install = new Intent[1];
		// Idles until the install intent is started; the one-slot array lets the lambda hand the
		// intent out.
		idleUntil(() -> (install[0] = shadowOf(version).getNextStartedActivity()) != null);
		assertEquals(version.getString(R.string.update_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file must equal the 1.1 package on disk, byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/version/1.1/AirDetector.apk").toPath()),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		// A temporary server directory holding only version 1.0 leaves nothing newer to offer. The
		// shared static dir is restored in finally so that other tests see the full directory.
		File only10 = Files.createTempDirectory("versions").toFile();
		assertTrue(new File(only10, "version/1.0").mkdirs() && new File(only10, "version/1.0/AirDetector.apk").createNewFile());
		File saved = AirServer.dir;
		AirServer.dir = only10;
		try {
			assertEquals("版本以是最新", submit(version, R.id.upversion));
		} finally {
			AirServer.dir = saved;
		}
	}

	@Test
	public void pictureUploadedWithATokenDownloadsToTheCamerasFolder() throws Exception {
		File picture = new File(app.getCacheDir(), "me.png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, '-', '-' };
		Files.write(picture.toPath(), bytes);
		// Two uploads of the same file under different tokens, and both must report success.
		BlockingQueue<Object> first = upload(picture, "t-pic"), second = upload(picture, "t-other");
		assertEquals("{\"state\":\"1\",\"info\":\"上传成功\"}", first.poll(10, TimeUnit.SECONDS));
		assertEquals("{\"state\":\"1\",\"info\":\"上传成功\"}", second.poll(10, TimeUnit.SECONDS));
		// the camera screen, outside this code, makes the folder
		File saved = new File(Environment.getExternalStorageDirectory(), "cameras/me.png");
		saved.getParentFile().mkdirs();
		// Downloading under t-pic writes into the cameras folder. The loop waits up to 200 × 20 ms
		// = 4 s for the file to reach its full length before the bytes are compared.
		MutipartEntityHttpUtils.downFile(NETConsts.downloadPic, Collections.singletonMap("token", "t-pic"));
		for (int i = 0; i < 200 && !(saved.exists() && saved.length() == bytes.length); i++)
			Thread.sleep(20);
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}

	/** Uploads picture under token; the queue gets what the upload's own listener is told. */
	private static BlockingQueue<Object> upload(File picture, String token) throws Exception {
		// Capacity 2. Each listener callback adds its argument, so a success gives the body
		// string, a failure its code and an error the exception; poll returns null if nothing
		// arrives within 10 s.
		final BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(2);
		MutipartEntityHttpUtils.postFile(NETConsts.uploadPic, "imgFile", picture, Collections.singletonMap("token", token),
				new MutipartEntityHttpUtils.OnMutipartFinishListener() {
					public void onSuccess(String bodyStr) {
						answer.add(bodyStr);
					}

					public void onFaile(int code) {
						answer.add(code);
					}

					public void onFaileException(Exception e) {
						answer.add(e);
					}
				});
		return answer;
	}
}
