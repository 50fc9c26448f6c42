/*
 * Lets a logged-in user enter a street and a detailed address and posts it to the user service as
 * method "sa". onCreate fills the fields from stored city and road values and captures the stored
 * adcode. Submitting checks the token, then setdata validates the input, and getrequest sends a
 * Volley POST whose parameters come from fields set earlier in that chain. The server's "state"
 * value decides between showing its message and closing the screen.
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAct extends Activity {
	private EditText city;
	private EditText street;
	private EditText specific;
	private WaitDialog dialog;
	private String trim;
	/**
	 * Read only once in onCreate, so a location saved after this screen opened is not seen until
	 * it is recreated.
	 */
	private String adcode;
	private String road;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.addrssact);
		 city = (EditText) findViewById(R.id.city_text);
		 street = (EditText) findViewById(R.id.street_text);
		 specific = (EditText) findViewById(R.id.specific_text);
		 adcode = ConstServerMethod.getAdcode(AddressAct.this);
		 if (ConstServerMethod.getCity(this)!=null) {
			city.setText(ConstServerMethod.getCity(this));
		}
		 road = ConstServerMethod.getRoad(this);
		 if (road!=null) {
			street.setText(road);
		}
		 
		 
	  }
	 public void setlistener(View v)
	 {
		 switch (v.getId()) {
			case R.id.back_address:
				finish();
				break;
            case R.id.submit:
            	// The token is re-read on every submit and stored in a field because getParams
            	// reads it later.
            	token = ConstServerMethod.getToken(AddressAct.this);
            	if (token!=null) {
            		 setdata();
					}else
					{
						ToastUtil.showToast(AddressAct.this, "未登录或登录失效，请重新登录！！!", Toast.LENGTH_SHORT);
					}
            	
				break;
			default:
				break;
		 } 
		 
	 }
	 //上传地址的方法
	 public void setdata()
	 {
		 // These fields are read by getParams when the request is built, so they must be set
		 // before getrequest runs.
		 trim = specific.getText().toString().trim();
		 road = street.getText().toString().trim();
		 // Checks run in order: empty detail, then no network, then a missing adcode; only when
		 // all three pass is a request sent.
		 if (TextUtils.isEmpty(trim)) {
			 ToastUtil.showToast(AddressAct.this, "请输入详细的住址！！", Toast.LENGTH_SHORT);	
		}else if(!NetUtil.isNetworkConnected(this)){
			ToastUtil.showToast(AddressAct.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT);
		}else if (adcode!=null) {
			getrequest();  
		}else {
			ToastUtil.showToast(AddressAct.this, "未进行定位操作，请在我的位置中进行定位操作", Toast.LENGTH_SHORT);
		}
	 }
	 
	 public void getrequest()
	 {
		 dialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		 dialog.show();
		 String url = "http://www.airservice.example/wxj/userService";
		 // A new queue is created for each submit and stopped in both callbacks, so it handles
		 // this one request.
		 RequestQueue requestQueue = Volley.newRequestQueue(this);
		 StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dialog.dismiss();
							requestQueue.stop();
							System.out.println(response + "----AddressAct------");
							try {
								JSONObject job = new JSONObject(response);
								String code = job.getString("state");
								// State "0" shows the server's info text, state "1" closes the
								// screen, and any other state only dismisses the wait dialog.
								if (code.equals("0")) {
									String codes = job.getString("info");
									ToastUtil.showToast(
											AddressAct.this, new String(
													codes.getBytes("utf-8")),
											Toast.LENGTH_SHORT);

								} else if (code.equals("1")) {
									ToastUtil.showToast(AddressAct.this,
											"提交成功！！", Toast.LENGTH_SHORT);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast(AddressAct.this, "数据异常，请重试！！！", Toast.LENGTH_SHORT);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							requestQueue.stop();
							ToastUtil.showToast(AddressAct.this, "数据连接失败，请重试！！！",Toast.LENGTH_SHORT);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String method = "sa";
					Map<String, String>  map = new HashMap<String, String>();
					map.put("method",  method);
					map.put("token",  token);
					String userId = (ConstServerMethod.getUserId(AddressAct.this)==null)?"": (ConstServerMethod.getUserId(AddressAct.this));
					map.put("userId",  userId);
					// The three parts are joined with commas, e.g. adcode "110101", road "Main St"
					// and detail "12" give "110101,Main St,12".
					map.put("address",adcode+","+road+","+trim);
					return map;
				}
			};
			requestQueue.add(stringRequest);
	 }
}
