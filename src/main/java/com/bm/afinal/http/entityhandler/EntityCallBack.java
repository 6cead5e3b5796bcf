/*
 * A single-method callback that receives two long counts and a boolean flag on each call.
 */
package com.bm.afinal.http.entityhandler;

public interface EntityCallBack {

	public void callBack(long count, long current, boolean mDab);

}
