package signin.protocol;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import r5.a_2;
import r5.b_2;
import o5.d_2;

/**
 * Parcel field ids are 1 version, 2 result code, 3 resolution. A reader must match them by these
 * ids.
 */
public final class ResolvableResult extends a_2 implements d_2 {
	public static final Parcelable.Creator<ResolvableResult> CREATOR = (new ResolvableResultCreator());
	private int resultCode;
	private Intent resolution;
	final int versionCode;

	/**
	 * Defaults to version 2, result code 0 and no resolution, so e() returns Status.r.
	 */
	public ResolvableResult() {
		this(2, 0, null);
	}

	@Override
	public final Status e() {
		// Only result code 0 maps to Status.r. Every other code maps to Status.v.
		return this.resultCode == 0 ? Status.r : Status.v;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = b_2.a(parcel);
		b_2.i(parcel, 1, this.versionCode);
		b_2.i(parcel, 2, this.resultCode);
		b_2.m(parcel, 3, this.resolution, flags, false);
		b_2.b(parcel, header);
	}

	ResolvableResult(int versionCode, int resultCode, Intent resolution) {
		this.versionCode = versionCode;
		this.resultCode = resultCode;
		this.resolution = resolution;
	}
}
