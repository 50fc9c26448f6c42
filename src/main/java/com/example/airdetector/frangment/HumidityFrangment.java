/*
 * Displays an integer reading with a six-band label: up to 55 in white, 56 to 65 in orange, and 66
 * to 100 in red. setDateHumidity uses the views bound in onCreateView, so it must run after that.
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

public class HumidityFrangment extends Fragment {

	private TextView humidity_fm, hunidity_text_fm;
	private View inflate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		inflate = inflater.inflate(R.layout.humidityfeangment, null);
		humidity_fm = (TextView) inflate.findViewById(R.id.humidity_fm);
		hunidity_text_fm = (TextView) inflate
				.findViewById(R.id.hunidity_text_fm);
		return inflate;
	}

	/**
	 * Any non-zero value, including negatives or values above 100, updates the number, but only 1
	 * to 100 changes the label. For example, 50 shows hu_class4 in white, while 120 keeps the
	 * previous label and colour.
	 */
	public void setDateHumidity(int humidity) {
		if (humidity != 0) {
			humidity_fm.setText(humidity + "");
		}
		if (0 < humidity && humidity <= 55) {
			hunidity_text_fm.setTextColor(Color.WHITE);
		}
		if (0 < humidity && humidity <= 25) {
			hunidity_text_fm.setText(R.string.hu_class1);

		}
		if (25 < humidity && humidity <= 40) {
			hunidity_text_fm.setText(R.string.hu_class2);

		}
		if (40 < humidity && humidity <= 45) {
			hunidity_text_fm.setText(R.string.hu_class3);

		}
		if (45 < humidity && humidity <= 55) {
			hunidity_text_fm.setText(R.string.hu_class4);
		}
		if (55< humidity && humidity <= 65) {
			// The colour is applied only while the fragment is attached; otherwise the label
			// changes but keeps its prior colour.
			if (HumidityFrangment.this.isAdded())
				hunidity_text_fm.setTextColor(getResources().getColor(
						R.color.orange));
			hunidity_text_fm.setText(R.string.hu_class5);
		}
		if (65 < humidity && humidity <= 100) {
			if (HumidityFrangment.this.isAdded())
				hunidity_text_fm.setTextColor(getResources().getColor(
						R.color.red));
			hunidity_text_fm.setText(R.string.hu_class6);
		}

	}
}
