/*
 * Splash screen that shows its layout for 3000 ms, then opens MainActivity and finishes, so back
 * does not return to it.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.example.airdetector.R;

/**
 * 
 * @Description:开机启动页
 *
 */
public class StartAct extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startact);
		Handler mHandler=new Handler();
		mHandler.postDelayed(run, 3000);
	};
	Runnable run =new Runnable() {
		
		@Override
		public void run() {
			startActivity(new Intent(StartAct.this, MainActivity.class));
			finish();
		}
	};
}
