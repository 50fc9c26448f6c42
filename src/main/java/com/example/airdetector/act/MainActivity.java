/*
 * Shows three panes (live readings, day and week charts, month chart), connects over Bluetooth LE
 * to the associated detector, and turns its notifications into shown and uploaded readings. On
 * each resume it either sends the user to RelationBluetoothAct, when no association is stored, or
 * opens a GATT connection to the stored address. The GATT callback then discovers services and
 * turns on notifications, and each notified text goes through onReading to the first pane and to
 * RequestData. Turning to any chart pane posts three chart requests through the shared Volley
 * queue, and showChart parses each answer into the chart it belongs to.
 */
package com.example.airdetector.act;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.airdetector.Other;
import com.example.airdetector.R;
import com.example.airdetector.adapter.childAdapter;
import com.example.airdetector.frangment.childfrangment1;
import com.example.airdetector.frangment.childfrangment2;
import com.example.airdetector.frangment.childfrangment3;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.NETConsts;
import com.example.airdetector.utils.requestServer.listener.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:主页面：实时数据、历史曲线，连接检测仪并上传数据
 *
 */
public class MainActivity extends Other implements ViewPager.OnPageChangeListener {
	/**
	 * Standard Client Characteristic Configuration descriptor; writing the enable value to it
	 * makes the detector send notifications, which setCharacteristicNotification alone only turns
	 * on at the phone's side.
	 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** ConstServerMethod.getFrangment 对应的数据项 */
	private static final String[] KEYS = { "pm", "hcho", "temp", "humidity" };
	private childfrangment1 readings;
	private childfrangment2 dayWeek;
	private childfrangment3 monthChart;
	/**
	 * Open connection to the detector at address, or null; it is replaced when the stored address
	 * changes and closed in onDestroy.
	 */
	private BluetoothGatt gatt;
	private String address;
	private RequestQueue queue;
	/**
	 * Last day and week series, kept because the day/week pane draws both together while their
	 * answers arrive separately.
	 */
	private ArrayList<String> dayX = new ArrayList<String>(), dayY = new ArrayList<String>();
	private ArrayList<String> weekX = new ArrayList<String>(), weekY = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		readings = new childfrangment1();
		dayWeek = new childfrangment2();
		monthChart = new childfrangment3();
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(readings);
		list.add(dayWeek);
		list.add(monthChart);
		ViewPager pager = (ViewPager) findViewById(R.id.main_viewpager);
		pager.setAdapter(new childAdapter(getSupportFragmentManager(), list));
		// With three pages, a limit of 2 keeps every fragment alive, so showChart can fill a chart
		// whose pane is not on screen.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(this);
		queue = Volley.newRequestQueue(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so returning from the association screen without storing one opens
		// it again.
		if (ConstServerMethod.getRelation(this) == null) {
			startActivity(new Intent(this, RelationBluetoothAct.class));
			return;
		}
		String relation = ConstServerMethod.getAddress(this);
		// A changed association drops the old connection so that the next block connects to the
		// new address.
		if (gatt != null && !relation.equals(address)) {
			gatt.close();
			gatt = null;
		}
		// checkBluetoothAddress guards getRemoteDevice, which throws on a malformed address; with
		// no adapter nothing connects and address keeps its old value.
		if (gatt == null && BluetoothAdapter.checkBluetoothAddress(relation)) {
			BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
			if (adapter != null) {
				address = relation;
				gatt = adapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gatt != null) {
			gatt.close();
		}
	}

	public void setlistener(View v) {
		switch (v.getId()) {
		case R.id.main_setup:
			startActivity(new Intent(this, SetUpAct.class));
			break;
		case R.id.main_information:
			startActivity(new Intent(this, BasicInformation.class));
			break;
		case R.id.main_registration:
			startActivity(new Intent(this, RegistrationAct.class));
			break;
		default:
			break;
		}
	}

	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			// Only a connect starts service discovery; other state changes are ignored here.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				g.discoverServices();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			// Enables every characteristic that can notify, in every service, without looking for
			// a particular UUID.
			for (BluetoothGattService service : g.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						g.setCharacteristicNotification(c, true);
						BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
						if (d != null) {
							d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							g.writeDescriptor(d);
						}
					}
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			// GATT callbacks arrive off the main thread; onReading moves the view work over to it.
			onReading(c.getValue());
		}
	};

	/**
	 * 检测仪的通知为ASCII文本 "pm,hcho,温度,湿度"，其他内容忽略
	 */
	void onReading(byte[] value) {
		// Example: "37,0.04,22,48" gives pm 37, hcho 0.04, temperature 22 and humidity 48. A null
		// value, three fields, or a non-number such as "a" drops the notification silently. Bytes
		// are decoded with the platform default charset.
		String[] p = value == null ? new String[0] : new String(value).trim().split(",");
		if (p.length != 4) {
			return;
		}
		final int pm, temperature, humidity;
		final float hcho;
		try {
			pm = Integer.parseInt(p[0].trim());
			hcho = Float.parseFloat(p[1].trim());
			temperature = Integer.parseInt(p[2].trim());
			humidity = Integer.parseInt(p[3].trim());
		} catch (NumberFormatException e) {
			return;
		}
		// The fragment's views are updated and the upload is started on the UI thread, and only
		// after all four fields have parsed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				readings.setdatetext(pm, hcho, temperature, humidity);
				readings.setdate1(pm, hcho, temperature, humidity);
				RequestData(address, pm, hcho, temperature, humidity);
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		// Any chart pane refreshes all three charts; only the day request names a method, while
		// the other two send devid alone.
		if (position > 0) {
			requestChart(NETConsts.day, "day", 0);
			requestChart(NETConsts.week, null, 1);
			requestChart(NETConsts.month, null, 2);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * chart selects the target in showChart; a null method leaves the method field out of the
	 * form.
	 */
	private void requestChart(String url, final String method, final int chart) {
		queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				showChart(chart, response);
			}
		}, new ErrorHandler()) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				if (method != null) {
					map.put("method", method);
				}
				map.put("devid", ConstServerMethod.getAddress(MainActivity.this));
				return map;
			}
		});
	}

	/**
	 * 0 过去24小时，1 过去一周，2 过去一个月；y 为数据页中选中的那一项
	 */
	void showChart(int chart, String response) {
		ArrayList<String> x = new ArrayList<String>();
		ArrayList<String> y = new ArrayList<String>();
		try {
			JSONObject job = new JSONObject(response);
			// A state other than "1" leaves the chart untouched, as does any missing field caught
			// below.
			if (!"1".equals(job.getString("state"))) {
				return;
			}
			JSONArray info = job.getJSONArray("info");
			// The key comes from the chosen index, which must be 0 to 3; for example, 2 plots each
			// point's "temp". The time becomes the x label and the value stays text for
			// Untils.getData to parse.
			String key = KEYS[ConstServerMethod.getFrangment(this)];
			for (int i = 0; i < info.length(); i++) {
				JSONObject point = info.getJSONObject(i);
				x.add(point.getString("time"));
				y.add(point.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The month chart is drawn alone and needs no saved series.
		if (chart == 2) {
			monthChart.setlineChart(x, Typeface.DEFAULT, y);
			return;
		}
		// Whichever of day or week answers first is drawn with the other's previous lists (empty
		// at start); the second answer redraws both.
		if (chart == 0) {
			dayX = x;
			dayY = y;
		} else {
			weekX = x;
			weekY = y;
		}
		dayWeek.setlineChart(dayX, Typeface.DEFAULT, dayY, weekX, weekY);
	}
}
