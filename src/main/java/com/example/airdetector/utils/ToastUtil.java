/*
 * Shows toasts through one reused static Toast, so a new message replaces the text of the current
 * one instead of queueing another; any time other than LENGTH_SHORT is shown as LENGTH_LONG.
 */
package com.example.airdetector.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Built from the first caller's context and kept for later calls.
	 */
	private static Toast toast;

	public static void showToast(Context context, String content,int time) {
		if (toast == null) {
			if (time==Toast.LENGTH_SHORT) {
				toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			}
			else {
				toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			}
			
		} else {
			toast.setText(content);
			toast.setDuration(time==Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		}
		toast.show();
	}
	public static void showToasts(Context context, int content,int time) {
		if (toast == null) {
			if (time==Toast.LENGTH_SHORT) {
				toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			}
			else {
				toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			}
			
		} else {
			// Here content is a string resource id, which setText(int) looks up.
			toast.setText(content);
			toast.setDuration(time==Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		}
		toast.show();
		}
}
