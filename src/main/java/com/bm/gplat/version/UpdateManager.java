/*
 * Shows an update prompt. On confirm it opens the stored download address with an ACTION_VIEW
 * intent; the other button closes the dialog. The address is read only when confirm is pressed, so
 * setDownLoadUrl may be called before or after showUpdateDialog, but it must be called by then.
 */
package com.bm.gplat.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新：提示有新版本，确定后打开新版本的下载地址
 */
public class UpdateManager {

	private Context mContext;
	private String downLoadUrl;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void showUpdateDialog() {
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage("发现新版本，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
