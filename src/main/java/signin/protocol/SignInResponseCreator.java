package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import q5.j0_2;

public final class SignInResponseCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.u(parcel);
		int versionCode = 0;
		n5.b_2 account = null;
		j0_2 connectionResult = null;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.n(parcel);
			switch(SafeParcelReader.i(header)) {
				case 1:
					versionCode = SafeParcelReader.p(parcel, header);
					break;
				case 2:
					account = SafeParcelReader.c(parcel, header, n5.b_2.CREATOR);
					break;
				case 3:
					connectionResult = SafeParcelReader.c(parcel, header, j0_2.CREATOR);
					break;
				default:
					SafeParcelReader.t(parcel, header);
			}
		}

		SafeParcelReader.h(parcel, end);
		return new SignInResponse(versionCode, account, connectionResult);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SignInResponse[size];
	}
}
