/*
 * Displays an integer reading with a banded label: 1 to 33 in white across four labels, 34 to 40
 * in orange, and 41 to 100 in red. Views come from onCreateView, so setDateTemperature must run
 * after it.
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

public class TemperatureFrangment extends Fragment {

	private TextView temperature_fm, temperature_text_fm;
	private View inflate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		inflate = inflater.inflate(R.layout.temperaturefrangment, null);
		temperature_fm = (TextView) inflate.findViewById(R.id.temperature_fm);
		temperature_text_fm = (TextView) inflate
				.findViewById(R.id.temperature_text_fm);
		return inflate;
	}

	/**
	 * A zero leaves everything unchanged. Negatives and values above 100 update only the number
	 * and keep the prior label and colour.
	 */
	public void setDateTemperature(int temperature) {

		if (temperature != 0) {
			temperature_fm.setText(temperature + "");

		}
		if (0 < temperature && temperature <= 33) {
			temperature_text_fm.setTextColor(Color.WHITE);
		}
		if (0 < temperature && temperature <= 15) {
			temperature_text_fm.setText(R.string.class1);

		}
		if (15 < temperature && temperature <= 20) {
			temperature_text_fm.setText(R.string.class2);

		}
		if (20 < temperature && temperature <= 25) {
			temperature_text_fm.setText(R.string.class3);

		}
		if (25 < temperature && temperature <= 33) {
			temperature_text_fm.setText(R.string.class4);
		}
		// This band reuses class3 and the next one reuses class2. So for 35 the label matches the
		// 21 to 25 band and only the orange text marks the difference; 45 reads like 16 to 20 but
		// in red.
		if (33 < temperature && temperature <= 40) {
			if (TemperatureFrangment.this.isAdded())
				temperature_text_fm.setTextColor(getResources().getColor(
						R.color.orange));
			temperature_text_fm.setText(R.string.class3);
		}
		if (40 < temperature && temperature <= 100) {
			if (TemperatureFrangment.this.isAdded())
				temperature_text_fm.setTextColor(getResources().getColor(
						R.color.red));
			temperature_text_fm.setText(R.string.class2);
		}

	}
}
