/*
 * Walks the user through an app update. checkUpdate asks first; accepting opens a progress dialog
 * that cannot be dismissed by back or outside touch, and starts a worker thread that streams
 * updateUrl into a local file. When the download completes, the main-thread handler dismisses the
 * dialog and launches the system package installer on that file. The worker and the UI share the
 * volatile cancelUpdate flag, which the dialog's cancel button sets and the read loop checks. Only
 * the runnables posted through mHandler touch the views and dialog, and an I/O failure ends with a
 * toast instead of an install.
 */
package com.telteza.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.tools.TUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：询问、下载（进度条 softupdate_progress）、安装
 */
public class UpdateManager {

	private final Context mContext;
	private final String updateUrl;
	private final String versionName;
	/**
	 * Bound to the main looper so runnables posted from the download thread may update views and
	 * dismiss dialogs.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private TextView mInfo;
	/**
	 * Volatile because the cancel button writes it on the main thread while download() reads it on
	 * the worker thread.
	 */
	private volatile boolean cancelUpdate = false;

	public UpdateManager(Context context, String updateUrl, String versionName) {
		this.mContext = context;
		this.updateUrl = updateUrl;
		this.versionName = versionName;
	}

	/** Offers the update found at the splash or in the settings. */
	public void checkUpdate() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("检测到新版本，当前版本：V" + versionName + "，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Inflating through the builder's context gives the progress layout the same theme as the
		// dialog it sits in.
		View v = LayoutInflater.from(builder.getContext()).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mInfo = (TextView) v.findViewById(R.id.update_info);
		// With setCancelable(false), the Cancel button is the only way out mid-download, and it
		// both dismisses the dialog and sets cancelUpdate.
		mDownloadDialog = builder
				.setTitle("正在更新")
				.setView(v)
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				})
				.create();
		mDownloadDialog.show();
		// The dialog is shown and mProgress and mInfo are assigned before the thread starts, so
		// progress posts always find the views set; network I/O stays off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private File targetFile() {
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		dir.mkdirs();
		String name = Uri.parse(updateUrl).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = "update.apk";
		}
		return new File(dir, name);
	}

	private void download() {
		final File file = targetFile();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(updateUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// This is -1 when the server sends no Content-Length, and the bar then stays at 0% for
			// the whole download.
			final int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int count = 0;
				int shown = -1;
				int n;
				// A cancel is only noticed between reads, so a read blocked on a slow server can
				// hold it up to the 15 s read timeout.
				while (!cancelUpdate && (n = is.read(buf)) > 0) {
					fos.write(buf, 0, n);
					count += n;
					// The long multiply keeps count*100 from overflowing int once count passes
					// about 21 MB; e.g. 4,200,000 of 8,400,000 bytes gives 50.
					final int progress = length > 0 ? (int) (count * 100L / length) : 0;
					// Posts only when the whole percentage changes, so the main thread gets about
					// one update per percent instead of one per 8 KB buffer.
					if (progress == shown) {
						continue;
					}
					shown = progress;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.setProgress(progress);
							mInfo.setText(progress + "%");
						}
					});
				}
			} finally {
				fos.close();
				is.close();
			}
			// A cancelled download leaves a partial file, so it is deleted and never handed to the
			// installer.
			if (cancelUpdate) {
				file.delete();
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					installApk(file);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			// Reached on any IOException, including timeouts and a status of 400 or more, which
			// getInputStream reports as an exception.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					TUtils.showShort(mContext, "下载失败，请稍后再试");
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void installApk(File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
