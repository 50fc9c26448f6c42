/*
 * Shows a bottom-anchored, full-width sheet with three text actions: camera, pick from album, and
 * cancel. Each tap dismisses the sheet first and then calls its own OnDialogClickListener method,
 * so the callback runs while the sheet is already closing.
 */
package com.example.airdetector.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.airdetector.R;

public class WriteCommentDialog extends Dialog {

	ImageView upload_img;

	int Windowwidth;

	private Activity activity;

	private TextView camera_tv, choose_photo_tv;
	private TextView cancel_tv;

	private OnDialogClickListener listener;

	/**
	 * activity must be stored before initDialog, which reads it to get the display size. The
	 * listener is read only at tap time.
	 */
	public WriteCommentDialog(Activity activity, OnDialogClickListener listener) {
		super(activity, R.style.writedialog);
		this.activity = activity;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.alert_dialog_menu_list_layout);
		initDialog();
		initView();
		this.listener = listener;
		setDialogListener();

	}

	/**
	 * camera_tv maps to doOK, choose_photo_tv to choosePic and cancel_tv to doCancle. A null
	 * listener would throw right after the dismiss.
	 */
	public void setDialogListener() {
		camera_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.doOK();
			}
		});

		choose_photo_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.choosePic();
			}
		});
		cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.doCancle();
			}
		});
	}

	private void initView() {
		camera_tv = (TextView) this.findViewById(R.id.camera_tv);

		choose_photo_tv = (TextView) this.findViewById(R.id.choose_photo_tv);
		cancel_tv = (TextView) this.findViewById(R.id.cancel_tv);
	}

	/**
	 * 自动结局对话框大小
	 */
	private void initDialog() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// Height is 30% of the display and width is the full display, so a 1080x1920 screen gives
		// a 1080x576 sheet.
		p.height = (int) (wm.getDefaultDisplay().getHeight() * 0.3);
		p.width = wm.getDefaultDisplay().getWidth(); // 宽度设置为屏幕
		getWindow().setAttributes(p); // 设置生效
		// Bottom gravity together with full width makes the sheet sit along the lower edge of the
		// screen.
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public interface OnDialogClickListener {
		/**
		 * 点击确定按钮
		 */
		void doOK();

		/**
		 * 点击取消按钮
		 */
		void doCancle();

		/**
		 * 从相册中选择
		 */
		void choosePic();
	}

}
