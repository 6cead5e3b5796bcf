/*
 * Checked exception with no members beyond a serial version id.
 */
package com.bm.afinal.exception;

public class AfinalException extends Exception {
	private static final long serialVersionUID = 1L;

}
