package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Field ids 1 version, 2 account and 3 connection result must stay in step with
 * SignInResponseCreator.
 */
public final class SignInResponse extends AbstractSafeParcelable {
	public static final Parcelable.Creator<SignInResponse> CREATOR = (new SignInResponseCreator());
	private final ConnectionResult account;
	private final zav connectionResult;
	final int versionCode;

	SignInResponse(int versionCode, ConnectionResult account, zav connectionResult) {
		this.versionCode = versionCode;
		this.account = account;
		this.connectionResult = connectionResult;
	}

	public final ConnectionResult getAccount() {
		return this.account;
	}

	public final zav getConnectionResult() {
		return this.connectionResult;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
		SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
		SafeParcelWriter.writeParcelable(parcel, 3, this.connectionResult, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}
}
