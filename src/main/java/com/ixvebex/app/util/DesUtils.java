package com.ixvebex.app.util;

import java.security.GeneralSecurityException;

/**
 * DES encryption of the v1 request body (AsyncHttpRequest). Its key is hidden in a part the sources
 * do not hold, so there is no key here: encrypt refuses and the v1 requests fail.
 */
public class DesUtils {

	/**
	 * Always throws; callers must handle GeneralSecurityException.
	 */
	public static String encrypt(String plain) throws GeneralSecurityException {
		throw new GeneralSecurityException("DES key of the v1 requests is not in the sources");
	}
}
