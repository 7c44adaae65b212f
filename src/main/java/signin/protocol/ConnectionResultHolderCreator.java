package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import q5.h0_2;

public final class ConnectionResultHolderCreator implements Parcelable.Creator {
	/**
	 * Fields are matched by id rather than position, so write order does not matter. Ids other
	 * than 1 and 2 take the default branch. Fields that never appear stay 0 or null.
	 */
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.u(parcel);
		int versionCode = 0;
		h0_2 connectionResult = null;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.n(parcel);
			switch(SafeParcelReader.i(header)) {
				case 1:
					versionCode = SafeParcelReader.p(parcel, header);
					break;
				case 2:
					connectionResult = SafeParcelReader.c(parcel, header, h0_2.CREATOR);
					break;
				default:
					SafeParcelReader.t(parcel, header);
			}
		}

		SafeParcelReader.h(parcel, end);
		return new ConnectionResultHolder(versionCode, connectionResult);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ConnectionResultHolder[size];
	}
}
