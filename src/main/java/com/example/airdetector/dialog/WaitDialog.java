/*
 * A dialog that shows the wait layout in the caller's theme, set as it is built.
 */
package com.example.airdetector.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.airdetector.R;

/**
 * 请求服务器时显示的等待框
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.waitdialog);
	}
}
