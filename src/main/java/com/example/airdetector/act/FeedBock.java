/*
 * Collects a feedback message, an optional contact and a category label, then posts them to the
 * user service as method "m". initview picks the starting category from a stored checkbox value,
 * and a BackDialg lets the user change it through five callbacks. The title action runs setdata,
 * which validates input and calls getrequest. The response's "state" value decides whether the
 * screen closes.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.airdetector.R;
import com.example.airdetector.dialog.BackDialg;
import com.example.airdetector.dialog.WaitDialog;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.NetUtil;
import com.example.airdetector.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBock extends Activity {
	private TextView text;
	private EditText edit_text;
	private EditText feed_edit;
	private WaitDialog dialog;
	private String trim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.feedback);
	 initview();
	}
	
	public void initview()
	{
		((TextView) findViewById(R.id.titletext)).setText(R.string.setup_feedback);
		((ImageView) findViewById(R.id.titleview)).setBackgroundResource(R.drawable.submit_style);
		text = (TextView) findViewById(R.id.feedback_text);
		edit_text = (EditText) findViewById(R.id.edit_text);
		feed_edit = (EditText) findViewById(R.id.feed_edit);
		// Values 0 and 1 show opinion1, and 2 to 5 show the matching label; any other value, e.g.
		// 7, falls through the inner chain and leaves the label as set by the layout.
		int checkBox = ConstServerMethod.getCheckBox(FeedBock.this);
		if (checkBox!=0 && checkBox!=1) {
			if (checkBox==2) {
				text.setText(R.string.opinion2);
			}else  if (checkBox==3) {
				text.setText(R.string.opinion3);
			}else if (checkBox==4) {
				text.setText(R.string.opinion4);
			}else if (checkBox==5) {
				text.setText(R.string.opinion5);
			}
		}else
		{
			text.setText(R.string.opinion1);
		}
	}
	public void setlistener(View v)
	{
		switch (v.getId()) {
		case R.id.backclass:
			// Each callback only changes the label text, and that text is what getParams later
			// sends as messageType.
			new BackDialg(this, new BackDialg.OnDialogClickListener() {

				@Override
				public void doOpinion5() {
					text.setText(R.string.opinion5);
				}
				
				@Override
				public void doOpinion4() {
					text.setText(R.string.opinion4);
				}

				@Override
				public void doOpinion3() {
					text.setText(R.string.opinion3);
				}

				@Override
				public void doOpinion2() {
					text.setText(R.string.opinion2);
				}

				@Override
				public void doOpinion1() {
					text.setText(R.string.opinion1);
				}
			}).show();
			break;
        case R.id.titleback:
        	finish();
        	break;
        case R.id.titleview:
        	setdata();
        	break;
		default:
			break;
		}
	}
	public void setdata()
	{
		// Only the message is required; the contact field is sent even when empty.
		trim = edit_text.getText().toString().trim();
		if (TextUtils.isEmpty(trim)) {
			ToastUtil.showToast(FeedBock.this, "说点什么吧！！", Toast.LENGTH_SHORT);	
		}else if(!NetUtil.isNetworkConnected(this)){
			ToastUtil.showToast(FeedBock.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT);
		}else {
			getrequest();
		}
		
		
	}
	
	public void getrequest()
	{
		// Shown before the request and dismissed in both callbacks, so it stays on screen until
		// the server answers or the request fails.
		dialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.show();
		String url = "http://www.airservice.example/wxj/userService";
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		 StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				requestQueue.stop();
				System.out.println(response + "----feedbook------");
				String info;
				try {
					JSONObject job = new JSONObject(response);
					String code = job.getString("state");
					// On state "1" finish is called before the info toast, so the message appears
					// as the screen closes; state "0" shows the info and keeps the screen open.
					if (code.equals("1")) {
						 FeedBock.this.finish();
						info = job.getString("info");
						ToastUtil.showToast(FeedBock.this,
								new String(info.getBytes("utf-8")),
								Toast.LENGTH_SHORT);
						
					}else if (code.equals("0")) {
						info = job.getString("info");
						ToastUtil.showToast(FeedBock.this,
								new String(info.getBytes("utf-8")),
								Toast.LENGTH_SHORT);
						
					}
                 
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(FeedBock.this, "数据异常，请重试！！！", Toast.LENGTH_SHORT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				requestQueue.stop();
				ToastUtil.showToast(FeedBock.this,
						"数据连接失败，请重试！！！", Toast.LENGTH_SHORT);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String method = "m";
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", method);
				String userId = (ConstServerMethod.getUserId(FeedBock.this) == null) ? ""
						: (ConstServerMethod.getUserId(FeedBock.this));
				map.put("userId", userId);
				// The category is sent as the visible label text, not as a numeric code.
				map.put("messageType", text.getText().toString());
				map.put("message", trim);
				map.put("emailOrPhone", feed_edit.getText().toString());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
}
