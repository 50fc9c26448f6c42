/*
 * Presents five option rows as a single-choice dialog whose choice is persisted through
 * ConstServerMethod. On construction it sizes and centres the window, finds the rows and their
 * checkboxes, and checks the box that matches the stored index. Each row tap then saves its index,
 * clears every box, checks its own box, dismisses the dialog and calls the matching
 * OnDialogClickListener method. The activity field must be set before initDialog and initView run,
 * because both read it.
 */
package com.example.airdetector.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.example.airdetector.R;
import com.example.airdetector.service.ConstServerMethod;

public class BackDialg extends Dialog {

	/**
	 * Used twice: as the source of the display size for sizing the window, and as the context for
	 * reading and writing the stored selection.
	 */
	Activity activity;

	private RelativeLayout opinion1, opinion2, opinion3, opinion4, opinion5;
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
	private OnDialogClickListener listener;

	/**
	 * The content view is set before initView so that findViewById can resolve the rows and boxes.
	 * The listener is read only when a row is tapped, so assigning it after initView is enough.
	 */
	public BackDialg(Activity activity, OnDialogClickListener listener) {
		super(activity, R.style.writedialog);
		this.activity = activity;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bockclass);
		initDialog();
		initView();
		this.listener = listener;
		setDialogListener();
	}

	private void initView() {
		checkBox1 = (CheckBox) this.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) this.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) this.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) this.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) this.findViewById(R.id.checkBox5);

		opinion1 = (RelativeLayout) this.findViewById(R.id.opinion1);
		opinion2 = (RelativeLayout) this.findViewById(R.id.opinion2);
		opinion3 = (RelativeLayout) this.findViewById(R.id.opinion3);
		opinion4 = (RelativeLayout) this.findViewById(R.id.opinion4);
		opinion5 = (RelativeLayout) this.findViewById(R.id.opinion5);

		// The checkboxes only mirror state. With their clicks disabled, a tap goes to the
		// enclosing row, so the stored index and the listener callback change together.
		checkBox1.setClickable(false);
		checkBox2.setClickable(false);
		checkBox3.setClickable(false);
		checkBox4.setClickable(false);
		checkBox5.setClickable(false);
		// A stored 0 is shown the same as 1, so the first row is checked. Any value outside 0 to 5
		// leaves all five boxes unchecked.
		int selected = ConstServerMethod.getCheckBox(activity);
		if (selected == 1 || selected == 0) {
			checkBox1.setChecked(true);
		} else if (selected == 2) {
			checkBox2.setChecked(true);
		} else if (selected == 3) {
			checkBox3.setChecked(true);
		} else if (selected == 4) {
			checkBox4.setChecked(true);
		} else if (selected == 5) {
			checkBox5.setChecked(true);
		}

	}

	/**
	 * 自动结局对话框大小
	 */
	private void initDialog() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// Height is 30% and width 70% of the display, so a 1080x1920 screen gives a 756x576
		// dialog.
		p.height = (int) (wm.getDefaultDisplay().getHeight() * 0.3);
		p.width = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 设置弹窗监听器
	 */
	public void setDialogListener() {

		// Each row handler runs in the same order: save, clear, check, dismiss, then notify. The
		// callback therefore runs with the new index already stored. A null listener would throw
		// on tap, after the index has been saved.
		opinion1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ConstServerMethod.setCheckBox(activity, 1);
				checkbox();
				checkBox1.setChecked(true);

				dismiss();
				listener.doOpinion1();

			}
		});
		opinion2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ConstServerMethod.setCheckBox(activity, 2);
				checkbox();
				checkBox2.setChecked(true);

				dismiss();
				listener.doOpinion2();

			}
		});
		opinion3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ConstServerMethod.setCheckBox(activity, 3);
				checkbox();
				checkBox3.setChecked(true);
				dismiss();
				listener.doOpinion3();

			}
		});
		opinion4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ConstServerMethod.setCheckBox(activity, 4);
				checkbox();
				checkBox4.setChecked(true);
				dismiss();
				listener.doOpinion4();

			}
		});
		opinion5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ConstServerMethod.setCheckBox(activity, 5);
				checkbox();
				checkBox5.setChecked(true);
				dismiss();
				listener.doOpinion5();

			}
		});
	}

	/**
	 * Clears all five boxes; the caller then checks a single box, so exactly one stays checked.
	 */
	public void checkbox() {
		checkBox1.setChecked(false);
		checkBox2.setChecked(false);
		checkBox3.setChecked(false);
		checkBox4.setChecked(false);
		checkBox5.setChecked(false);
	}

	/**
	 * One method fires per row tap, numbered like the rows and like the stored index 1 to 5.
	 */
	public interface OnDialogClickListener {
		/**
		 * 点击第一个分类
		 */
		void doOpinion1();

		/**
		 * 点击第2个分类
		 */
		void doOpinion2();

		/**
		 * 点击第3个分类
		 */
		void doOpinion3();

		/**
		 * 点击第4个分类
		 */
		void doOpinion4();

		/**
		 * 点击第5个分类
		 */
		void doOpinion5();

	}
}
