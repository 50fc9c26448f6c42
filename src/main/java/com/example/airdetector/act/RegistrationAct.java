/*
 * Collects a nickname, password, password confirmation and email, checks them on the device, then
 * posts a registration request and handles the server's JSON reply. Control runs from a click on
 * the submit view through isEditText (field checks), getregistation (network check and wait
 * dialog) and setRequstdata (the POST). On success, the email goes to isMail and setBrowser, which
 * open a webmail page and close this screen. The trimmed field strings are kept in fields because
 * the request's parameter callback and response listener read them later, after validation has
 * returned.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.airdetector.R;
import com.example.airdetector.dialog.WaitDialog;
import com.example.airdetector.utils.Md5;
import com.example.airdetector.utils.NetUtil;
import com.example.airdetector.utils.ToastUtil;
import com.example.airdetector.utils.Untils;
import com.google.gson.JsonArray;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:注册
 *
 */
public class RegistrationAct extends Activity {
	private EditText nickname, ispas, pas, email;
	private String nicknamestr, ispasstr, passtr, emailstr;
	/**
	 * Both response listeners dismiss this dialog, so it must be assigned before the request is
	 * queued.
	 */
	private WaitDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		initview();
	}

	private void initview() {
		email = (EditText) findViewById(R.id.email);
		pas = (EditText) findViewById(R.id.pas);
		ispas = (EditText) findViewById(R.id.ispas);
		nickname = (EditText) findViewById(R.id.nickname);
	}

	/**
	 * Dispatches clicks by view id: the back view closes the screen, the submit view starts
	 * validation, and other ids are ignored.
	 */
	public void setlistener(View v) {
		switch (v.getId()) {
		case R.id.back_registration:
			finish();
			break;
		case R.id.registration_but:
			isEditText();
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description:判断输入的东西是否为空
	 *
	 */
	public void isEditText() {
		// Trimming makes input of only spaces count as empty in the check below.
		nicknamestr = nickname.getText().toString().trim();
		ispasstr = ispas.getText().toString().trim();
		passtr = pas.getText().toString().trim();
		emailstr = email.getText().toString().trim();

		// Rules are checked in order and only the first failure is shown: an empty field, then a
		// password mismatch, then the email format; the request goes out only when all three pass.
		if (TextUtils.isEmpty(nicknamestr) || TextUtils.isEmpty(passtr)
				|| TextUtils.isEmpty(ispasstr) || TextUtils.isEmpty(emailstr)) {
			ToastUtil.showToast(RegistrationAct.this, "以上必填项各项都不能为空！！",
					Toast.LENGTH_SHORT);
		} else if (!passtr.equals(ispasstr)) {
			ToastUtil.showToast(RegistrationAct.this, "两次密码不一样！！",
					Toast.LENGTH_SHORT);
		} else if (!Untils.isEmail(emailstr)) {
			ToastUtil.showToast(RegistrationAct.this, "邮箱格式错误！！",
					Toast.LENGTH_SHORT);
		} else {
			getregistation();
		}
	}

	/**
	 * 
	 * @Description:注册接口
	 *
	 */
	public void getregistation() {
		if (!NetUtil.isNetworkConnected(RegistrationAct.this)) {
			ToastUtil.showToast(RegistrationAct.this, "网络连接失败,请检查网络",
					Toast.LENGTH_SHORT);
		} else {
			// A new dialog is built for each attempt and covers the screen until one of the
			// listeners dismisses it.
			dialog = new WaitDialog(RegistrationAct.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.show();
			setRequstdata();
		}
	}

	/**
	 * 
	 * @Description:注册请求
	 *
	 */
	public void setRequstdata() {
		String url = "http://www.device-service.example/wxj/userService";
		// Each request gets its own queue, which whichever listener fires then stops.
		RequestQueue mRequestQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					private JsonArray jsonArray;

					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						mRequestQueue.stop();
						System.out.println(response + "----------");
						try {
							JSONObject job = new JSONObject(response);
							String code = job.getString("state");
							// State "1" moves on to opening a mail site, and "0" shows the
							// server's "info" text. Any other state gets the generic data-error
							// toast, as does a body that is not JSON or has no "state" key,
							// because getString then throws JSONException.
							if (code.equals("1")) {
								isMail(emailstr);
							} else if (code.equals("0")) {
								String codes = job.getString("info");
								ToastUtil.showToast(RegistrationAct.this,
										new String(codes.getBytes("utf-8")),
										Toast.LENGTH_SHORT);
							} else {
								ToastUtil.showToast(RegistrationAct.this,
										"数据异常，请重试！！！", Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(RegistrationAct.this, "数据异常，请重试！！！", Toast.LENGTH_SHORT);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						mRequestQueue.stop();
						ToastUtil.showToast(RegistrationAct.this,
								"数据连接失败，请重试！！！", Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", "r");// method:r表示注册接口
				map.put("userName", nicknamestr);// 用户名
				// The hash is taken from the confirmation field, which equals the password field
				// once validation has passed.
				map.put("password", Md5.doubleToMd5(ispasstr));// 密码
				// Address and device id are sent as empty strings.
				map.put("address", "");
				map.put("devid", "");
				map.put("email", emailstr);// 用户邮箱
				return map;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	/**
	 * 判断邮箱的类型
	 * 
	 * @param mail
	 */
	public void isMail(String mail) {
		// Matching is by case-sensitive substring and the first hit wins, so a domain with extra
		// text after a listed suffix still matches it, while an upper-case domain matches none and
		// gets the last URL.
		if (mail.contains("@qq.com")) {
			setBrowser("https://mail.qq.com");
			return;
		}
		if (mail.contains("@163.com")) {
			setBrowser("http://smart.mail.163.com/?dv=smart");
			return;
		}
		if (mail.contains("@126.com")) {
			setBrowser("https://mail.126.com");
			return;
		}
		if (mail.contains("@sina.com")) {
			setBrowser("https://mail.sina.com");
			return;
		}
		setBrowser("https://baidu.com");
	}

	/**
	 * Opens the URL in whichever app handles ACTION_VIEW, then finishes so this screen leaves the
	 * back stack.
	 */
	public void setBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
		finish();
	}
}
