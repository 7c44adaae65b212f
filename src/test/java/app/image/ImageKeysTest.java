/*
 * Checks cache-key behaviour through SHA-256 digests. Options returns an option's default until it
 * is set, a copy compares equal and has the same digest, and removing an option restores the empty
 * digest. The signature keys give equal digests for equal content and different ones for different
 * content, and they follow the app's versionCode and the night mode.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.signature.AppVersionSignatures;
import app.signature.EmptySignature;
import app.signature.ObjectKey;
import app.signature.UiModeSignature;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: image load options and cache-key signatures. */
@RunWith(RobolectricTestRunner.class)
public class ImageKeysTest {
  /**
   * The updater writes only the value's low byte into the digest, so the values 8 and 9 give
   * different digests.
   */
  private static final Option<Integer> SIZE =
      Option.disk("size", 7, (keyBytes, value, digest) -> digest.update(value.byteValue()));
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Feeds the key into a fresh SHA-256 digest and returns the hash, so two keys compare by the
   * bytes they write.
   */
  private static byte[] digest(Key key) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    key.updateDiskCacheKey(md);
    return md.digest();
  }

  @Before
  public void setVersion() {
    // Sets the package's versionCode to 42, the value the app-version signature is checked against
    // below.
    shadowOf(context.getPackageManager())
        .getInternalMutablePackageInfo(context.getPackageName()).versionCode = 42;
  }

  @Test
  public void optionsSetGetRemovePutAllAndDigest() throws Exception {
    Options options = new Options();
    // The digest of options with nothing set is the baseline that the last assertion returns to.
    byte[] empty = digest(options);
    assertEquals(Integer.valueOf(7), options.get(SIZE));
    // set returns the same Options, so the value can be read straight back: 9 replaces the default
    // 7.
    assertEquals(Integer.valueOf(9), options.set(SIZE, 9).get(SIZE));
    Options copy = new Options();
    copy.putAll(options);
    assertEquals(options, copy);
    assertArrayEquals(digest(options), digest(copy));
    assertFalse(Arrays.equals(empty, digest(options)));
    assertFalse(Arrays.equals(digest(options), digest(new Options().set(SIZE, 8))));
    // After remove, the option reads as its default again and the digest matches the empty one.
    assertEquals(Integer.valueOf(7), options.remove(SIZE).get(SIZE));
    assertArrayEquals(empty, digest(options));
  }

  @Test
  public void signatureDigestsFollowWhatTheyStandFor() throws Exception {
    assertEquals(new ObjectKey("42"), new ObjectKey("42"));
    assertArrayEquals(digest(new ObjectKey("42")), digest(new ObjectKey("42")));
    assertFalse(Arrays.equals(digest(new ObjectKey("42")), digest(new ObjectKey("43"))));
    assertSame(EmptySignature.getInstance(), EmptySignature.getInstance());
    // The empty signature writes nothing: its digest equals SHA-256 of no input.
    assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest(EmptySignature.getInstance()));

    Key version = AppVersionSignatures.getSignature(context);
    assertSame(version, AppVersionSignatures.getSignature(context));
    // The same instance comes back for the same context, and it digests like an ObjectKey of "42",
    // the versionCode set in setVersion.
    assertArrayEquals(digest(new ObjectKey("42")), digest(version));

    Key day = UiModeSignature.create(context);
    assertEquals(day, UiModeSignature.create(context));
    // Switching to the night qualifier must give a key that differs both by equals and by digest.
    RuntimeEnvironment.setQualifiers("+night");
    Key night = UiModeSignature.create(context);
    assertNotEquals(day, night);
    assertFalse(Arrays.equals(digest(day), digest(night)));
  }
}
