/*
 * Result holding a list of scope strings and an account name, written as safe parcel fields 1 and
 * 2.
 */
package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Result;

public final class GrantedScopes extends AbstractSafeParcelable implements Result {
	public static final Parcelable.Creator<GrantedScopes> CREATOR = (new GrantedScopesCreator());
	private final List<String> scopes;
	private final String accountName;

	public GrantedScopes(List<String> scopes, String accountName) {
		this.scopes = scopes;
		this.accountName = accountName;
	}

	@Override
	public final Status getStatus() {
		// A null account name gives cancelled; any non-null name counts as success, even with an
		// empty scope list.
		return this.accountName != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		// With writeNull false, a null list or name is left out of the parcel.
		SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
		SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}
}
