/*
 * Rebuilds a ResolvableResult from a safe-parcel. The version, result code and optional Intent are
 * read by field id up to the object's end, and unknown ids are skipped.
 */
package signin.protocol;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the fields ResolvableResult writes: 1 version, 2 result code, 3 resolution.
 */
public final class ResolvableResultCreator implements Parcelable.Creator<ResolvableResult> {
	@Override
	public final ResolvableResult createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		// These are the defaults for fields the parcel leaves out: a parcel holding only field 2
		// with 5 gives version 0, result 5 and no resolution.
		int versionCode = 0;
		int resultCode = 0;
		Intent resolution = null;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					resultCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 3:
					// The resolution is built through Intent.CREATOR from the field's bytes.
					resolution = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ResolvableResult(versionCode, resultCode, resolution);
	}

	@Override
	public final ResolvableResult[] newArray(int size) {
		return new ResolvableResult[size];
	}
}
