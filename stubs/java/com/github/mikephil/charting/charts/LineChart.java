/*
 * Stand-in for the charting library's LineChart (no reachable registry serves the library):
 * a View, inflatable from XML, that draws its data set as a polyline over its x labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

/**
 * This class extends View directly, so it has none of the library chart's axes, legend or touch
 * handling.
 */
public class LineChart extends View {
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		line.setColor(Color.rgb(30, 120, 220));
		line.setStrokeWidth(3);
		text.setColor(Color.DKGRAY);
		text.setTextSize(20);
	}

	public void setData(LineData data) {
		this.data = data;
	}

	public LineData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data this draws nothing, whereas the library's charts draw their no-data text
		// instead.
		if (data == null) {
			return;
		}
		text.setTypeface(data.getValueTypeface());
		canvas.drawText(data.getDataSet().getLabel(), 10, 24, text);
		List<Entry> entries = data.getDataSet().getYVals();
		List<String> labels = data.getXVals();
		if (entries.isEmpty()) {
			return;
		}
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (Entry e : entries) {
			min = Math.min(min, e.getVal());
			max = Math.max(max, e.getVal());
		}
		float left = 20, top = 40, bottom = getHeight() - 30;
		float step = (getWidth() - 2 * left) / Math.max(1, labels.size() - 1);
		float range = max > min ? max - min : 1;
		float px = 0, py = 0;
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float x = left + step * e.getXIndex();
			float y = bottom - (bottom - top) * (e.getVal() - min) / range;
			if (i > 0) {
				canvas.drawLine(px, py, x, y, line);
			}
			canvas.drawCircle(x, y, 4, line);
			canvas.drawText(String.valueOf(e.getVal()), x, y - 8, text);
			px = x;
			py = y;
		}
		for (int i = 0; i < labels.size(); i++) {
			canvas.drawText(labels.get(i), left + step * i, getHeight() - 8, text);
		}
	}
}
