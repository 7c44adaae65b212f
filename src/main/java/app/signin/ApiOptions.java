/*
 * An immutable value type of four flags, three strings and two Longs, with a shared DEFAULT of all
 * false and null. equals and hashCode both cover all nine fields, so options that are equal field
 * by field count as the same.
 */
package app.signin;

import com.google.android.gms.common.internal.Objects;

public final class ApiOptions implements com.google.android.gms.common.api.Api.ApiOptions {
    public static final ApiOptions DEFAULT = new ApiOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean flagA;
    private final boolean flagB;
    private final String stringA;
    private final boolean flagC;
    private final boolean flagD;
    private final String stringB;
    private final String stringC;
    private final Long longA;
    private final Long longB;

    /**
     * The parameter order differs from the field order, because stringB and stringC come before
     * flagD. The builder argument is not stored.
     */
    ApiOptions(boolean flagA, boolean flagB, String stringA, boolean flagC, String stringB, String stringC, boolean flagD, Long longA, Long longB, ApiOptionsBuilder builder) {

        this.flagA = flagA;
    this.flagB = flagB;
    this.stringA = stringA;
    this.flagC = flagC;
    this.flagD = flagD;
    this.stringB = stringB;
    this.stringC = stringC;
    this.longA = longA;
    this.longB = longB;
    }

  @Override
    public final boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof ApiOptions)){
            return false;
        }
        ApiOptions other = (ApiOptions) obj;
        // Objects.equal treats two nulls as equal and compares the strings and Longs by value.
        return flagA == other.flagA && flagB == other.flagB && flagC == other.flagC && flagD == other.flagD
                && Objects.equal(stringA, other.stringA) && Objects.equal(stringB, other.stringB) && Objects.equal(stringC, other.stringC) && Objects.equal(longA, other.longA) && Objects.equal(longB, other.longB);
        }

  @Override
    public final int hashCode() {
        // Uses the same nine fields as equals, so equal options give equal hashes.
        return Objects.hashCode(flagA, flagB, stringA, flagC, flagD, stringB, stringC, longA, longB);
        }
}
