/*
 * Callback contract for reporting transfer progress with a finished flag.
 */
package com.pelnodor.yugou.httpUtil;

public interface EntityCallBack {


	public abstract void callBack(long current, long total, boolean finished);

}
