/*
 * Stand-in for the charting library's LineData: the x labels, one data set and the typeface
 * its texts are drawn with.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class LineData {
	private final List<String> xVals;
	private final LineDataSet dataSet;
	private Typeface typeface;

	public LineData(List<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public LineDataSet getDataSet() {
		return dataSet;
	}

	public void setValueTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getValueTypeface() {
		return typeface;
	}
}
