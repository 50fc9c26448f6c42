/*
 * Shows two line charts, one labelled as the past 24 hours and one as the past week, both filled
 * by setlineChart through Untils.getData and Untils.setupChart.
 */
package com.example.airdetector.frangment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.airdetector.R;
import com.example.airdetector.utils.Untils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class childfrangment2 extends Fragment{

	private LineChart day;
	private LineChart week;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.childfrangment2, null);
		day=(LineChart) inflate.findViewById(R.id.chartday);
		week=(LineChart) inflate.findViewById(R.id.chartweek);
		return inflate;
	}
	/**
	 * Needs onCreateView to have run first, since day and week are bound only there; each X list
	 * pairs with the Y list after it, the 24-hour pair going to day and the weekly pair to week.
	 */
	public void setlineChart(ArrayList<String > Xentitys,Typeface tf,ArrayList<String > Yentitys,ArrayList<String > xweeklist,ArrayList<String > yweeList){
		Untils.setupChart(day,Untils.getData(Xentitys, "过去24小时", Yentitys),tf);
		Untils.setupChart(week,Untils.getData(xweeklist, "过去一周", yweeList),tf);
	}
}
