/*
 * Displays an integer reading with a six-band label: 1 to 250 in white, 251 to 300 in orange, and
 * 301 to 1000 in red. onCreateView binds the two text views and posts a message whose handling
 * sets isViewCreated. The flag therefore turns true only on a later pass of the looper, after the
 * view has been returned.
 */
package com.example.airdetector.frangment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.airdetector.R;

public class PmFrangment extends Fragment {

	private TextView pm_fm, pm_text_fm;
	private View inflate;
	Boolean isViewCreated = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			isViewCreated = true;

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.pmfrangment, null);
		pm_fm = (TextView) inflate.findViewById(R.id.pm_fm);
		pm_text_fm = (TextView) inflate.findViewById(R.id.pm_text_fm);
		Message message = Message.obtain();
		handler.sendMessage(message);
		return inflate;
	}

	/**
	 * Zero changes nothing. Values below 1 or above 1000 update only the number. For 150, the
	 * number reads 150 and the label shows pm_class3 in white.
	 */
	public void setDateFM(int pm) {
		if (pm != 0) {
			pm_fm.setText(pm + "");

		}
		if (0 < pm && pm <= 250) {
			pm_text_fm.setTextColor(Color.WHITE);
		}
		if (0 < pm && pm <= 50) {
			pm_text_fm.setText(R.string.pm_class1);

		}
		if (50 < pm && pm <= 100) {
			pm_text_fm.setText(R.string.pm_class2);
		}
		if (100 < pm && pm <= 200) {
			pm_text_fm.setText(R.string.pm_class3);
		}
		if (200 < pm && pm <= 250) {
			pm_text_fm.setText(R.string.pm_class4);
		}
		if (250 < pm && pm <= 300) {
			if (PmFrangment.this.isAdded())
				pm_text_fm.setTextColor(getResources().getColor(R.color.orange));
			pm_text_fm.setText(R.string.pm_class5);
		}
		if (300 < pm && pm <= 1000) {
			pm_text_fm.setText(R.string.pm_class6);
			// The red colour is skipped while the fragment is detached, leaving whatever colour
			// the label had before.
			if (PmFrangment.this.isAdded())
				pm_text_fm.setTextColor(getResources().getColor(R.color.red));

		}
	}
}
