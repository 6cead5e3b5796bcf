// Stand-in for the maker's common library (com.bluemobi.sdgb) ToastUtils: a short toast.
package com.bluemobi.sdgb.utils.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
