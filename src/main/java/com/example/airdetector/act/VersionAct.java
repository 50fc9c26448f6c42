/*
 * Shows the installed version name and, on request, asks the server for the current version and
 * offers a download when the two differ. A click on the update view checks the network, then
 * getrequest posts method "ua". When the state is "1", the server's "info" string becomes
 * newVersion and is compared with getVersion. A mismatch goes through UpdataCode, which posts
 * message 0x11 to the main-thread handler han, and han builds the download URL from newVersion and
 * hands it to UpdateManager.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.example.airdetector.utils.NetUtil;
import com.example.airdetector.utils.ToastUtil;
import com.example.airdetector.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:版本更新
 *
 */
public class VersionAct extends Activity {
	TextView version;
	private PackageInfo packageInfo;
	/**
	 * Passed unchanged to showDownloadDialog; nothing in this class changes it from -1.
	 */
	private int isUpda = -1;
	private UpdateManager mUpdateManager;
	private WaitDialog dialog;
	/**
	 * Set by the response listener before UpdataCode runs, and read by han when it builds the
	 * download URL.
	 */
	private String newVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verisonsact);
		TextView v = (TextView) findViewById(R.id.titletext);
		version = (TextView) findViewById(R.id.version_text);
		v.setText(R.string.setup_version);
		ImageView view = (ImageView) findViewById(R.id.titleview);
		view.setVisibility(View.GONE);
		version.setText(getVersion());
	}
	public void setlistener(View v){
		switch (v.getId()) {
		case R.id.titleback:
			finish();
			break;
		case R.id.upversion:
			if(!NetUtil.isNetworkConnected(this)){
				ToastUtil.showToast(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT);
			}else{
				getrequest();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Returns the versionName from the package manager, or the can_not_find_version_name string if
	 * the lookup throws.
	 */
	public String getVersion() {
		String version;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = getString(R.string.can_not_find_version_name);
		}
		return version;
	}
	
	/**
	 * Created as a field on the main thread, so handleMessage runs there and UpdateManager is
	 * built and its dialog shown on the UI thread; only message 0x11 is handled.
	 */
	private Handler han = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11:
				// Uri.encode escapes the version for the path: "1.2" stays "1.2", while "1.2 beta"
				// becomes "1.2%20beta".
				String url = "http://www.device-service.example/wxj/version/"+Uri.encode(newVersion)+"/AirDetector.apk";
				mUpdateManager = new UpdateManager(VersionAct.this, url);
				mUpdateManager.showDownloadDialog(isUpda);
				break;
			}
		};
	};
	public void UpdataCode() {
		// The worker thread only posts one message; all the work happens in han.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = han.obtainMessage(0x11);
				han.sendMessage(msg);
			}
		}).start();
	}
	public void getrequest() {
		dialog = new WaitDialog(VersionAct.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.show();
		String url = "http://www.device-service.example/wxj/userService";
		// A fresh queue for each check, stopped by whichever listener fires.
		RequestQueue mRequestQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						mRequestQueue.stop();
						System.out.println(response+"----VersionAct.response------");
						
						try {
							JSONObject job = new JSONObject(response);
							String code = job.getString("state");
							// Only state "1" is acted on; any other state ends with the wait
							// dialog closed and no message.
							if(code.equals("1")){
								newVersion = job.getString("info");
								// This is a plain string comparison, so any difference offers the
								// download, even a server value older than the installed one;
								// equal strings show the up-to-date toast.
								if(!getVersion().equals(newVersion)){
									UpdataCode();
								}else{
									ToastUtil.showToast(VersionAct.this,"版本以是最新", Toast.LENGTH_LONG);
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(VersionAct.this, "数据异常，请重试！！！", Toast.LENGTH_SHORT);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						mRequestQueue.stop();
						ToastUtil.showToast(VersionAct.this,"数据连接失败，请重试！！！",Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("method","ua");
				return map;
			}
		};
		mRequestQueue.add(stringRequest);
	}
}
