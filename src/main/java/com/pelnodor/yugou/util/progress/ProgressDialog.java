/*
 * Builds a Dialog from the progress layout, can give its content a light gray background, and
 * turns off cancelling by a touch outside. Its key listener consumes every key and passes only
 * every second fresh back press to the host Activity, so the context given must be an Activity.
 */
package com.pelnodor.yugou.util.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnodor.yugou.R;

public class ProgressDialog {

	private final static String TAG = "ProgressDialog";
	private Dialog dialog;
	private RelativeLayout contentView;

	private ProgressDialog(final Context context,boolean isBack) {
		dialog = new Dialog(context, R.style.ProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.progress,
				null);
		contentView = (RelativeLayout) view.findViewById(R.id.progress_content);
		if(isBack){
			contentView.setBackgroundResource(R.color.background_light_gray);
		}
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// Counts back presses with a repeat count of 0 for as long as the dialog lives.
			int i=0;
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) i++;
					// On the second press the counter resets and the Activity handles back; the
					// first press does nothing. Returning true consumes every key, so back never
					// closes the dialog by itself.
					if(i==2&&keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0&&true) {
						i=0;
						((Activity) context).onBackPressed();
					}
				return true;
			}
		});
	}

	public Dialog getDialog() {
		return dialog;
	}

	public static Dialog getProgressDialogInstance(Context context,boolean isBack) {
		return new ProgressDialog(context,isBack).getDialog();
	}
}
