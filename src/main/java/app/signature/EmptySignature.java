/*
 * A single shared Glide key that adds no bytes to the disk cache digest. Callers get it through
 * getInstance.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
	private static final EmptySignature instance = new EmptySignature();

	/**
	 * The private constructor keeps the static instance as the only one.
	 */
	private EmptySignature() { }

	public static EmptySignature getInstance() {
		return instance;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// Do nothing.
	}

	@Override
	public String toString() {
		return "EmptySignature";
	}
}
