/*
 * Scans for Bluetooth Low Energy devices, lists them, and saves the chosen device's address and
 * name through ConstServerMethod. onCreate shows the saved name. tooth then checks BLE support and
 * either starts a scan or launches a system Bluetooth request and rescans on a timer, then
 * installs the list adapter. Scan results arrive on mLeScanCallback and are posted to the UI
 * thread, where they are added to both mLeDevices and the adapter. A tap on a real device saves it
 * and closes the screen, and leaving by back with no saved relation writes the relation marker
 * with address "1".
 */
package com.example.airdetector.act;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.airdetector.R;
import com.example.airdetector.adapter.LeDeviceListAdapter;
import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：关联设备页面
 */
public class RelationBluetoothAct extends Activity implements AdapterView.OnItemClickListener{
	private BluetoothAdapter mBluetoothAdapter;
	private static final int REQUEST_ENABLE_BT = 1;
	private boolean mScanning;
	/**
	 * Drives the 10-second scan cutoff; the separate handler field below drives the 3-second
	 * rescan loop.
	 */
	private Handler mHandler;
	/**
	 * Holds every scan result in arrival order, duplicates included; only its size is read, to
	 * decide whether the empty-result entry is needed.
	 */
	private List<BluetoothDevice> mLeDevices;
	private ListView mbluetooth;
	private LeDeviceListAdapter mLeDeviceListAdapter ;
	private ProgressBar progress;
	private TextView reation_text,text_new;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relationbluetoothact);
		mbluetooth = (ListView) findViewById(R.id.bluetooth_list);
		progress = (ProgressBar) findViewById(R.id.relation_progressBar);
		text_new = (TextView) findViewById(R.id.relation_new);
		reation_text = (TextView) findViewById(R.id.reation_text);
		// A null saved name means no device has been related yet.
		String address = ConstServerMethod.getRelationName(this);
		if(address==null){
			reation_text.setText("未关联到设备");
		}else{
			reation_text.setText(address);
		}
		mHandler = new Handler();
		tooth();
	}
	public void setlistener(View v){
		switch (v.getId()) {
		case R.id.back_reltion:
			// With no relation saved, backing out still writes the relation marker, using "1" as
			// the address.
			if(ConstServerMethod.getRelation(this)==null){
				ConstServerMethod.setAddress(RelationBluetoothAct.this, "1");
				ConstServerMethod.setRelation(RelationBluetoothAct.this, "relation");
			}
			finish();
			break;

		default:
			break;
		}
	}

	public void tooth() {
		// Use this check to determine whether BLE is supported on the device.
		// Then you can
		// selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			// Without BLE the screen closes at once; the return skips the adapter setup below.
			ToastUtil.showToasts(this, R.string.ble_not_supported,Toast.LENGTH_SHORT);
			finish();
			return;
		}

		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through BluetoothManager.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			// A null adapter means the device has no Bluetooth, so the screen closes and the list
			// is never set up.
			ToastUtil.showToasts(this, R.string.ble_not_supported,Toast.LENGTH_SHORT);
			finish();
		} else {
			// Ensures Bluetooth is enabled on the device. If Bluetooth is not
			// currently enabled,
			// fire an intent to display a dialog asking the user to grant
			// permission to enable it.
			if (!mBluetoothAdapter.isEnabled()) {
				if (!mBluetoothAdapter.isEnabled()) {
					// While Bluetooth is off, the system discoverable request is launched. Its
					// result is not waited on, because scanning starts through the 3-second timer
					// below regardless.
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);// 可见性
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}
				// Starts the rescan loop: the first scan runs after 3000 ms, then one runs every
				// 3000 ms until onDestroy removes the runnable, and each scan schedules its own
				// 10-second stop.
				handler.postDelayed(boothrunnable, 3000);
			} else {
				scanLeDevice(true);
			}
			
			mLeDeviceListAdapter = new LeDeviceListAdapter(RelationBluetoothAct.this);
			mbluetooth.setAdapter(mLeDeviceListAdapter);
			mLeDevices = new ArrayList<BluetoothDevice>();
			mbluetooth.setOnItemClickListener(this);
		}
	}

	Runnable boothrunnable = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(true);
			// Reposting itself keeps the loop alive; only removeCallbacks in onDestroy ends it.
			handler.postDelayed(this, 3000);
		}
	};
	/**
	 * A main-thread handler used only to schedule boothrunnable; its message switch has no cases.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			}
		};
	};

	/**
	 * With enable true, starts a scan and schedules a stop 10000 ms later; with false, stops at
	 * once. If the stop fires with nothing found, the progress views are hidden and a null entry
	 * is added to the adapter, which onItemClick then ignores.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					if(mLeDevices.size()==0){
						text_new.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						mLeDeviceListAdapter.addDevice(null);
						mLeDeviceListAdapter.notifyDataSetChanged();
					}
				}
			}, 10000);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// The callback may arrive off the main thread, so list and view updates are posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLeDevices.add(device);
					// The first result hides the progress bar and status text.
					if (mLeDevices.size() > 0) {
						text_new.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
					}
					mLeDeviceListAdapter.addDevice(device);
					mLeDeviceListAdapter.notifyDataSetChanged();
				}
			});
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null device is the empty-scan entry and is ignored.
		BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);
		if(device!=null){
			ConstServerMethod.setAddress(RelationBluetoothAct.this,device.getAddress());
			ConstServerMethod.setRelationName(RelationBluetoothAct.this,device.getName());
			ConstServerMethod.setRelation(RelationBluetoothAct.this, "relation");
			// The scan stops and the screen closes only once the saved address reads back
			// non-null.
			String string = ConstServerMethod.getAddress(RelationBluetoothAct.this);
			if(string!=null){
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				finish();
			}
		}
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(boothrunnable);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, is handled here, applying the same relation
		// default as the back view before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(ConstServerMethod.getRelation(this)==null){
				ConstServerMethod.setAddress(RelationBluetoothAct.this, "1");
				ConstServerMethod.setRelation(RelationBluetoothAct.this, "relation");
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
