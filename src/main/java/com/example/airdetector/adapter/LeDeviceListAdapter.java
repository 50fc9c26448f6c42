/*
 * Backs the device list of the scanning screen: scan results are added without repeats, and each
 * row shows the device name and address.
 */
package com.example.airdetector.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.airdetector.R;

import java.util.ArrayList;

/**
 * 扫描到的设备列表；null 项表示未发现设备
 */
public class LeDeviceListAdapter extends BaseAdapter {
	private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
	private LayoutInflater mInflator;

	public LeDeviceListAdapter(Context context) {
		mInflator = LayoutInflater.from(context);
	}

	public void addDevice(BluetoothDevice device) {
		// BluetoothDevice equality compares addresses, so a device seen on many scans is listed
		// once; a null entry is also kept at most once.
		if (!mLeDevices.contains(device)) {
			mLeDevices.add(device);
		}
	}

	public BluetoothDevice getDevice(int position) {
		return mLeDevices.get(position);
	}

	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int i) {
		return mLeDevices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The recycled row is reused when given, so both text views are reset on every call, as
		// both branches do.
		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_device, viewGroup, false);
		}
		TextView name = (TextView) view.findViewById(R.id.device_name);
		TextView address = (TextView) view.findViewById(R.id.device_address);
		BluetoothDevice device = mLeDevices.get(i);
		if (device == null) {
			name.setText(R.string.no_device_found);
			address.setText("");
		} else {
			String deviceName = device.getName();
			// A missing or empty name shows the unknown-device text instead of a blank row.
			if (deviceName != null && deviceName.length() > 0) {
				name.setText(deviceName);
			} else {
				name.setText(R.string.unknown_device);
			}
			address.setText(device.getAddress());
		}
		return view;
	}
}
