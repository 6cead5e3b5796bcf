/*
 * A distinct AfinalException subtype for HTTP failures, adding no fields or behavior.
 */
package com.bm.afinal.exception;

public class HttpException extends AfinalException{
	private static final long serialVersionUID = 1L;

}
