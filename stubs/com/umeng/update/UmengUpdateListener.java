// Stand-in for Umeng's update agent (see UmengUpdateAgent): the callback of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
