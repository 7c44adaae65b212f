package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import q5.j0_2;
import r5.a_2;
import r5.b_2;

/**
 * Field ids 1 version, 2 account and 3 connection result must stay in step with
 * SignInResponseCreator.
 */
public final class SignInResponse extends a_2 {
	public static final Parcelable.Creator<SignInResponse> CREATOR = (new SignInResponseCreator());
	private final n5.b_2 account;
	private final j0_2 connectionResult;
	final int versionCode;

	SignInResponse(int versionCode, n5.b_2 account, j0_2 connectionResult) {
		this.versionCode = versionCode;
		this.account = account;
		this.connectionResult = connectionResult;
	}

	public final n5.b_2 getAccount() {
		return this.account;
	}

	public final j0_2 getConnectionResult() {
		return this.connectionResult;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = b_2.a(parcel);
		b_2.i(parcel, 1, this.versionCode);
		b_2.m(parcel, 2, this.account, flags, false);
		b_2.m(parcel, 3, this.connectionResult, flags, false);
		b_2.b(parcel, header);
	}
}
