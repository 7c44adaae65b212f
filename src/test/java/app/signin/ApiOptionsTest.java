/*
 * Checks that two ApiOptions built from the same ten arguments are equal and share a hash code,
 * and that they differ from ApiOptions.DEFAULT.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: sign-in options keep the values they are built with. */
@RunWith(RobolectricTestRunner.class)
public class ApiOptionsTest {

    @Test
    public void optionsKeepTheirValues() {
        ApiOptions options = new ApiOptions(true, false, "id", false, null, "host", true, 1L, null, null);
        ApiOptions same = new ApiOptions(true, false, "id", false, null, "host", true, 1L, null, null);
        assertEquals(options, same);
        assertEquals(options.hashCode(), same.hashCode());
        assertNotEquals(ApiOptions.DEFAULT, options);
        // Unequal objects may share a hash code, so this check asks more than the equals contract
        // does.
        assertNotEquals(ApiOptions.DEFAULT.hashCode(), options.hashCode());
    }
}
