/*
 * Lets the user pick one of six skins: tapping a skin stores its number and closes the screen.
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.airdetector.R;
import com.example.airdetector.service.ConstServerMethod;

/**
 * 
 * @Description:个性皮肤
 *
 */
public class PersonalAct extends Activity {
	private static final int[] SKINS = { R.id.skin1, R.id.skin2, R.id.skin3,
			R.id.skin4, R.id.skin5, R.id.skin6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalact);
	}

	/**
	 * The position in SKINS plus one is stored, so skin1 gives 1 and skin6 gives 6; any other view
	 * stores nothing but still finishes.
	 */
	public void setlistener(View v) {
		for (int i = 0; i < SKINS.length; i++) {
			if (SKINS[i] == v.getId()) {
				ConstServerMethod.setBg(this, i + 1);
			}
		}
		finish();
	}
}
