/*
 * Lets the user submit a new mobile number, posted to the user service as method "sp" with the
 * stored token and user id. A click validates the trimmed input and the network state before
 * getrequest sends a Volley POST. Only when the server replies with state "1" is the number saved
 * locally and the screen closed; BasicInformation reads that saved number on resume.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.airdetector.R;
import com.example.airdetector.dialog.WaitDialog;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.NetUtil;
import com.example.airdetector.utils.ToastUtil;
import com.example.airdetector.utils.Untils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsPhoneAct extends Activity {
	private  EditText phone;
	private  String phones;
	private WaitDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.isphoneact);
	 phone = (EditText) findViewById(R.id.phone_text);
	}
	
	public void setlistener(View v)
	{
		 switch (v.getId()) {
			case R.id.back_isphone:
				finish();
				break;
		    case R.id.submit_phone:
		    	// Stored in a field because getParams and onResponse both read it after this
		    	// method returns.
		    	phones = phone.getText().toString().trim();
		    	// Order of checks: empty input, then Untils.isMobileNO, then network; the two
		    	// invalid-number cases use a long toast.
		    	if (TextUtils.isEmpty(phones)) {
					  ToastUtil.showToast(this, "手机号码不能为空！", Toast.LENGTH_LONG);
				}else if (Untils.isMobileNO(phones)) {
					if (!NetUtil.isNetworkConnected(this)) {
						ToastUtil.showToast(IsPhoneAct.this, "网络连接失败,请检查网络！", Toast.LENGTH_SHORT);
					}else {
						getrequest();
					}
				}else {
					ToastUtil.showToast(this, "手机号码错误！", Toast.LENGTH_LONG);
				}
		    	break;
			default:
				break;
			}
	}
	
	public void getrequest()
	{
		dialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.show();
		String url = "http://www.airservice.example/wxj/userService";
		// One queue per request, stopped in both the success and error callbacks.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		 StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				requestQueue.stop();
				System.out.println(response + "----VersionAct.response------");
				String info;
				try {
					JSONObject job = new JSONObject(response);
					String code = job.getString("state");
					// The number is saved locally only after the server accepts it, so a rejected
					// number never replaces the stored one.
					if (code.equals("1")) {
						ConstServerMethod.setPhone(IsPhoneAct.this, phones);
						IsPhoneAct.this.finish();
					}else if (code.equals("0")) {
						info = job.getString("info");
						ToastUtil.showToast(IsPhoneAct.this,
								new String(info.getBytes("utf-8")),
								Toast.LENGTH_SHORT);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(IsPhoneAct.this, "数据异常，请重试！！！", Toast.LENGTH_SHORT);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				requestQueue.stop();
				ToastUtil.showToast(IsPhoneAct.this,
						"数据连接失败，请重试！！！", Toast.LENGTH_SHORT);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String method = "sp";
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", method);
				map.put("token", ConstServerMethod.getToken(IsPhoneAct.this));
				String userId = (ConstServerMethod.getUserId(IsPhoneAct.this) == null) ? ""
						: (ConstServerMethod.getUserId(IsPhoneAct.this));
				map.put("userId", userId);
				map.put("phone", phones);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
}
