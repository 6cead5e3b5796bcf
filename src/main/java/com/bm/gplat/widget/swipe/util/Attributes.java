package com.bm.gplat.widget.swipe.util;

public class Attributes {

	/**
	 * Single：同时只打开一项；Multiple：可以打开多项
	 */
	public enum Mode {
		Single, Multiple
	}
}
