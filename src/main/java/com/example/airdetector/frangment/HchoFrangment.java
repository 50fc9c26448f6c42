/*
 * Displays a float reading as a number and a six-level label coloured white, orange or red.
 * setDateHcho writes into views found in onCreateView, so it must only be called after that view
 * exists.
 */
package com.example.airdetector.frangment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.airdetector.R;

public class HchoFrangment extends Fragment {
	private TextView hcho_fm, hcho_text_fm, hcho_lessthon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.hchofrangment, null);
		hcho_fm = (TextView) inflate.findViewById(R.id.hcho_fm);
		hcho_lessthon = (TextView) inflate.findViewById(R.id.hcho_lessthon);
		hcho_text_fm = (TextView) inflate.findViewById(R.id.hcho_text_fm);
		return inflate;
	}

	/**
	 * A zero reading leaves every view untouched, because it matches neither the number branch nor
	 * any band.
	 */
	public void setDateHcho(float hcho) {
		if (hcho != 0) {

			// Readings below 0.01 show "0.01" with the less-than text. For example, 0.005 gets
			// that prefix plus the class1 label, while a negative value gets the prefix but keeps
			// its previous label.
			if (hcho < 0.01) {
				hcho_lessthon.setText(R.string.hcho_lessthen);
				hcho_fm.setText("0.01");

			} else {
				hcho_lessthon.setText("");
				hcho_fm.setText(hcho + "");
			}
		}
		if (0 < hcho && hcho <= 0.70) {
			hcho_text_fm.setTextColor(Color.WHITE);
		}
		// The float is widened to double for these tests. 0.15f is stored just above 0.15, so it
		// lands in class2; likewise 0.30f lands in class3.
		if (0 < hcho && hcho <= 0.15) {
			hcho_text_fm.setText(R.string.hcho_class1);
		}
		if (0.15 < hcho && hcho <= 0.30) {
			hcho_text_fm.setText(R.string.hcho_class2);
		}
		if (0.30 < hcho && hcho <= 0.45) {
			hcho_text_fm.setText(R.string.hcho_class3);
		}
		if (0.45 < hcho && hcho <= 0.70) {
			hcho_text_fm.setText(R.string.hcho_class4);
		}
		if (0.70 < hcho && hcho <= 1.20) {
			// isAdded guards getResources, which needs an attached activity. When the fragment is
			// detached the label text still changes but keeps its previous colour.
			if (HchoFrangment.this.isAdded())
				hcho_text_fm.setTextColor(getResources().getColor(
						R.color.orange));
			hcho_text_fm.setText(R.string.hcho_class5);
		}
		if (1.20 < hcho) {
			if (HchoFrangment.this.isAdded())
				hcho_text_fm.setTextColor(getResources().getColor(R.color.red));
			hcho_text_fm.setText(R.string.hcho_class6);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
