/*
 * Small helpers for timestamps, the client type, phone and email checks, and building and showing
 * one-line charts.
 */
package com.example.airdetector.utils;

import android.graphics.Typeface;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Untils {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String setTime() {
		// The fixed locale keeps the digits and format independent of the device locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 上传数据的客户端类型：1 表示安卓
	 */
	public static int setType() {
		return 1;
	}

	/**
	 * 是否为11位大陆手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string: "13812345678" passes, while "12812345678" and ten-digit
		// numbers fail.
		return mobiles.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 一条折线：第i个点的值为y[i]，x轴标签为x
	 */
	public static LineData getData(ArrayList<String> x, String label, ArrayList<String> y) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < y.size(); i++) {
			// Every y must parse as a float, else NumberFormatException is thrown; point i sits at
			// x index i.
			entries.add(new Entry(Float.parseFloat(y.get(i)), i));
		}
		return new LineData(x, new LineDataSet(entries, label));
	}

	public static void setupChart(LineChart chart, LineData data, Typeface tf) {
		data.setValueTypeface(tf);
		chart.setData(data);
		chart.invalidate();
	}
}
