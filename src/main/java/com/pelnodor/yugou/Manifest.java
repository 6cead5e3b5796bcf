/*
 * Declares one custom permission name string under Manifest.permission so code can refer to it by
 * constant.
 */
package com.pelnodor.yugou;

public final class Manifest {

	public static final class permission {
		public static final String demo = "getui.permission.GetuiService.com.getui.demo";
	}

}
