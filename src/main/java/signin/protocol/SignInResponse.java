/*
 * Sign-in reply carrying a version code, a ConnectionResult and an account response.
 * SignInResponseCreator decodes it, and SignInCallbacksStub passes it to onResponse for code 8.
 * The getters return the stored objects as they are, and either may be null when the sender left
 * that field out.
 */
package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Field ids 1 version, 2 connection result and 3 account response must stay in step with
 * SignInResponseCreator.
 */
public final class SignInResponse extends AbstractSafeParcelable {
	public static final Parcelable.Creator<SignInResponse> CREATOR = (new SignInResponseCreator());
	private final ConnectionResult connectionResult;
	private final zav accountResponse;
	final int versionCode;

	SignInResponse(int versionCode, ConnectionResult connectionResult, zav accountResponse) {
		this.versionCode = versionCode;
		this.connectionResult = connectionResult;
		this.accountResponse = accountResponse;
	}

	public final ConnectionResult getConnectionResult() {
		return this.connectionResult;
	}

	public final zav getAccountResponse() {
		return this.accountResponse;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
		// Null values are left out of the parcel, which the creator reads back as its null
		// defaults for missing ids.
		SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
		SafeParcelWriter.writeParcelable(parcel, 3, this.accountResponse, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}
}
