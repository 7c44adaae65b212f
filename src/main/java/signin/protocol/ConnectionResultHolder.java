package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import q5.h0_2;
import r5.a_2;
import r5.b_2;

/**
 * Field ids 1 version and 2 connection result must stay in step with
 * ConnectionResultHolderCreator.
 */
public final class ConnectionResultHolder extends a_2 {
	public static final Parcelable.Creator<ConnectionResultHolder> CREATOR = (new ConnectionResultHolderCreator());
	final h0_2 connectionResult;
	final int versionCode;

	ConnectionResultHolder(int versionCode, h0_2 connectionResult) {
		this.versionCode = versionCode;
		this.connectionResult = connectionResult;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = b_2.a(parcel);
		b_2.i(parcel, 1, this.versionCode);
		b_2.m(parcel, 2, this.connectionResult, flags, false);
		b_2.b(parcel, header);
	}
}
