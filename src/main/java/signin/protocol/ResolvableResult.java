/*
 * Result carrying a version code, an integer result code and an optional resolution Intent,
 * written as safe parcel fields 1 to 3. Its status depends only on the result code, and the
 * resolution has no getter, so only writeToParcel uses it.
 */
package signin.protocol;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Result;

public final class ResolvableResult extends AbstractSafeParcelable implements Result {
	public static final Parcelable.Creator<ResolvableResult> CREATOR = (new ResolvableResultCreator());
	private int resultCode;
	private Intent resolution;
	final int versionCode;

	/**
	 * Defaults to version 2, result code 0 and no resolution, so getStatus() returns Status.RESULT_SUCCESS.
	 */
	public ResolvableResult() {
		this(2, 0, null);
	}

	@Override
	public final Status getStatus() {
		// Only result code 0 maps to Status.RESULT_SUCCESS. Every other code maps to Status.RESULT_CANCELED.
		return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
		SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
		// A null resolution is left out of the parcel rather than written as an empty field.
		SafeParcelWriter.writeParcelable(parcel, 3, this.resolution, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}

	/**
	 * No range check is made on either code, so version 7 with result code 5 is stored as given
	 * and reports Status.RESULT_CANCELED.
	 */
	ResolvableResult(int versionCode, int resultCode, Intent resolution) {
		this.versionCode = versionCode;
		this.resultCode = resultCode;
		this.resolution = resolution;
	}
}
