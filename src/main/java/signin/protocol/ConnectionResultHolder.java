package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Field ids 1 version and 2 connection result must stay in step with
 * ConnectionResultHolderCreator.
 */
public final class ConnectionResultHolder extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ConnectionResultHolder> CREATOR = (new ConnectionResultHolderCreator());
	final zat connectionResult;
	final int versionCode;

	ConnectionResultHolder(int versionCode, zat connectionResult) {
		this.versionCode = versionCode;
		this.connectionResult = connectionResult;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
		SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}
}
