/*
 * Gives each package one Glide cache key, built from its versionCode and stored in a process-wide
 * concurrent map.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public final class AppVersionSignatures {
	/**
	 * Keyed by package name and never cleared, so a key lives as long as the process.
	 */
	private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

	private static PackageInfo loadPackageInfo(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			return packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure is logged and gives null, which versionOf turns into a random
			// value.
			Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
		}
		return null;
	}

	private static String versionOf(PackageInfo packageInfo) {
		// versionCode 12 becomes "12". Without package info a random UUID is used, which differs
		// per process but stays fixed for the process once cached.
		return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
	}

	public static Key getSignature(Context context) {
		String packageName = context.getPackageName();
		Key result = signatureCache.get(packageName);
		if (result == null) {
			result = createSignature(context);
			// Two threads that miss at once may each build a key. putIfAbsent keeps the first one
			// stored, and the later caller returns that stored key, so every caller gets the same
			// instance.
			Key alreadyInCache = signatureCache.putIfAbsent(packageName, result);
			if (alreadyInCache != null) {
				result = alreadyInCache;
			}
		}
		return result;
	}

	private static Key createSignature(Context context) {
		PackageInfo packageInfo = loadPackageInfo(context);
		String version = versionOf(packageInfo);
		return new ObjectKey(version);
	}
}
