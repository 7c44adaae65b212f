/*
 * A Glide key that adds the night-mode bits of the current configuration to the app-version key.
 * Light and dark mode therefore get different cache entries.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class UiModeSignature implements Key {
	private final int uiMode;
	private final Key wrapped;

	private UiModeSignature(int uiMode, Key wrapped) {
		this.uiMode = uiMode;
		this.wrapped = wrapped;
	}

	public static Key create(Context context) {
		Key signature = AppVersionSignatures.getSignature(context);
		// The mask keeps only the night-mode bits of uiMode and drops the UI mode type bits.
		int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		return new UiModeSignature(uiMode, signature);
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		wrapped.updateDiskCacheKey(messageDigest);
		// The wrapped key's bytes go first, then uiMode as 4 big-endian bytes. Changing this order
		// changes every disk cache key.
		messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof UiModeSignature) {
			UiModeSignature other = (UiModeSignature) o;
			return uiMode == other.uiMode && wrapped.equals(other.wrapped);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares.
		return Util.hashCode(wrapped, uiMode);
	}
}
