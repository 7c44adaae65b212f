/*
 * Carries a version code and an account request as one safe parcelable object, which
 * SignInServiceProxy.signIn sends to the remote sign-in service.
 */
package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Field ids 1 version and 2 account request must stay in step with
 * ConnectionResultHolderCreator.
 */
public final class ConnectionResultHolder extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ConnectionResultHolder> CREATOR = (new ConnectionResultHolderCreator());
	final zat accountRequest;
	final int versionCode;

	ConnectionResultHolder(int versionCode, zat accountRequest) {
		this.versionCode = versionCode;
		this.accountRequest = accountRequest;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
		// With writeNull false, a null account request is left out of the parcel rather than
		// written as an empty field. The header length is filled in once both fields are written.
		SafeParcelWriter.writeParcelable(parcel, 2, this.accountRequest, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}
}
