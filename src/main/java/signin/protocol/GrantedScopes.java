package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import r5.a_2;
import r5.b_2;
import o5.d_2;

/**
 * Parcel field ids are 1 scopes and 2 account name.
 */
public final class GrantedScopes extends a_2 implements d_2 {
	public static final Parcelable.Creator<GrantedScopes> CREATOR = (new GrantedScopesCreator());
	private final List<String> scopes;
	private final String accountName;

	public GrantedScopes(List<String> scopes, String accountName) {
		this.scopes = scopes;
		this.accountName = accountName;
	}

	@Override
	public final Status e() {
		// The status depends only on whether an account name is present. The scopes list does not
		// affect it.
		return this.accountName != null ? Status.r : Status.v;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = b_2.a(parcel);
		b_2.o(parcel, 1, this.scopes, false);
		b_2.n(parcel, 2, this.accountName, false);
		b_2.b(parcel, header);
	}
}
