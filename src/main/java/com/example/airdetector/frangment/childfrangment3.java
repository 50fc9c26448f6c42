/*
 * Shows one line chart labelled as the past month, filled by setlineChart after onCreateView has
 * bound it.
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

public class childfrangment3 extends Fragment{
	private LineChart month;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.childfrangment3, null);
		month=(LineChart) inflate.findViewById(R.id.chartmonth);
		return inflate;
	}
	/**
	 * time gives the X values and date the Y values passed to Untils.getData, in the same order
	 * childfrangment2 uses.
	 */
	public void setlineChart(ArrayList<String>time,Typeface tf,ArrayList<String>date){
		Untils.setupChart(month, Untils.getData(time, "过去一个月的数据", date),tf);
	}

}
