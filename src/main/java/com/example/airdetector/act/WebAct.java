/*
 * Shows one of two server pages in a WebView, chosen by the "web" intent extra, with JavaScript,
 * file access and zoom controls turned on.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.airdetector.R;

/**
 * 
 * @Description:网页
 *
 */
public class WebAct extends Activity {
	private WebView webview;
	private TextView mWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webact);
		String web = getIntent().getStringExtra("web");
		webview = (WebView) findViewById(R.id.webView);
		mWeb = (TextView) findViewById(R.id.web_text);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// The extra must be present: "about" and "bao" each set a page and a title, and any other
		// value loads nothing and keeps the title from the layout.
		if (web.equals("about")) {
			webview.loadUrl("http://www.device-service.example/wxj/gy.html");
			mWeb.setText(R.string.setup_about);
		} else if (web.equals("bao")) {
			webview.loadUrl("http://www.device-service.example/wxj/tg.html");
			mWeb.setText(R.string.packs);
		}

		// Links tapped in the page load in this same view rather than in another app.
		webview.setWebViewClient(new webViewClient());
		// Removes the interface of this name that some older WebView versions register by default.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
	}

	public void setlistener(View v) {
		if (R.id.back_web == v.getId()) {
			finish();
		}
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen instead of stepping back through page history, and the method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return false;
	}
}
