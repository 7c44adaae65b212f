/*
 * Rebuilds a ConnectionResultHolder by reading field headers until the object's end offset,
 * keeping the last value for ids 1 and 2 and skipping any other id. Absent fields stay 0 and null.
 */
package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.zat;

public final class ConnectionResultHolderCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int versionCode = 0;
		zat accountRequest = null;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					accountRequest = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}

		// Throws if the last field read ran past the declared end instead of stopping on it.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ConnectionResultHolder(versionCode, accountRequest);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ConnectionResultHolder[size];
	}
}
