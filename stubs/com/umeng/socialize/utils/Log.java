// Stand-in for Umeng social's log switch, an outside service that is not rebuilt.
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = true;
}
