// Stand-in for Umeng's update agent (see UmengUpdateAgent): the update dialog's button callback.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
