/*
 * Rebuilds a GrantedScopes from a safe-parcel. It reads fields by id up to the object's end, keeps
 * the scope list and the account name, and skips unknown ids, so any field that is absent stays
 * null.
 */
package signin.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Reads the fields GrantedScopes writes: 1 scopes, 2 account name.
 */
public final class GrantedScopesCreator implements Parcelable.Creator<GrantedScopes> {
	@Override
	public final GrantedScopes createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		List<String> scopes = null;
		String accountName = null;

		// The end comes from the object header, and reading stops there even if the parcel holds
		// more data after it.
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1:
					scopes = SafeParcelReader.createStringList(parcel, header);
					break;
				case 2:
					accountName = SafeParcelReader.createString(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}

		// Checks that reading stopped exactly at end before the object is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new GrantedScopes(scopes, accountName);
	}

	@Override
	public final GrantedScopes[] newArray(int size) {
		return new GrantedScopes[size];
	}
}
