/*
 * Downloads an APK to external storage on a background thread while a dialog shows the percentage,
 * then opens the system installer. showDownloadDialog builds the dialog and progress bar, then
 * starts the download, which reports back through mHandler. Cancel sets interceptFlag, which ends
 * the read loop and skips the install.
 */
package com.example.airdetector.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.airdetector.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包，显示进度，下载完成后打开安装界面
 */
public class UpdateManager {
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private Context mContext;
	private String apkUrl;
	private File apkFile;
	private ProgressBar mProgress;
	private AlertDialog downloadDialog;
	/**
	 * Set on the UI thread and read by the download thread; volatile makes the cancel visible to
	 * the loop.
	 */
	private volatile boolean interceptFlag = false;

	/**
	 * Created without a looper argument, so it runs on the thread that built this object, which
	 * must have a looper; the views are touched only here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			}
		};
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		apkFile = new File(Environment.getExternalStorageDirectory(), "AirDetector.apk");
	}

	public void showDownloadDialog(int isUpda) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress_bar);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.update_title)
				.setView(v).setNegativeButton(R.string.update_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								interceptFlag = true;
							}
						}).create();
		downloadDialog.show();
		// Started only after the dialog exists, because the handler updates mProgress and
		// dismisses downloadDialog.
		new Thread(mdownApkRunnable).start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				int numread;
				// The flag is checked before each read, so a cancel stops the loop after at most
				// one more 1 KB chunk.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					// Percent done: for example, 512 of 2048 bytes gives 25; an unknown length
					// (-1) reports 0.
					mHandler.obtainMessage(DOWN_UPDATE, length > 0 ? count * 100 / length : 0, 0).sendToTarget();
				}
				fos.close();
				is.close();
				// A cancelled download keeps the partial file and does not install it.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed when mContext is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
