package com.ixvebex.app.core;

/**
 * Bridge to the app's native library, which the sources do not hold: the members its callers use,
 * as native methods. No library is loaded here, so every call fails and the signature check stays
 * in force (it never passes).
 */
public class NativeCode {

	/**
	 * Created eagerly, once; getInstance always returns this same object.
	 */
	private static final NativeCode INSTANCE = new NativeCode();

	public static NativeCode getInstance() {
		return INSTANCE;
	}

	public native String md5(String input);

	public native boolean isSameSign(boolean debug, String signature);
}
