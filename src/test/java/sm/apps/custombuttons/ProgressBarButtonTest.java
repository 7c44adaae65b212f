package sm.apps.custombuttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.advertising_view.RewardedVideoView;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarButtonTest {

    @Before
    public void setUp() {
        Statics.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Job 32: the reward screen's watch button shrinks to a round spinner while loading, takes no
     * taps, and widens back to its label afterwards, then tells the screen (which closes).
     */
    @Test
    public void watchButtonShrinksWhileLoadingAndComesBack() {
        RewardedVideoView screen = Robolectric.buildActivity(RewardedVideoView.class).setup().get();
        ProgressBarButton button = screen.findViewById(R.id.pb_watch);
        int width = button.getWidth();
        assertTrue(width > button.getHeight());

        button.startLoading();
        idle();
        assertEquals("", button.getText().toString());
        assertEquals(button.getHeight(), button.getWidth());
        assertFalse(button.isClickable());
        assertFalse(screen.isFinishing());

        button.stopLoading();
        idle();
        assertEquals(screen.getString(R.string.button_watch), button.getText().toString());
        assertEquals(width, button.getWidth());
        assertTrue(button.isClickable());
        assertTrue(screen.isFinishing());
    }

    /** Rule: a stop while the button still shrinks brings it back as a button, with no spinner. */
    @Test
    public void stopDuringTheShrinkBringsTheButtonBack() {
        RewardedVideoView screen = Robolectric.buildActivity(RewardedVideoView.class).setup().get();
        ProgressBarButton button = screen.findViewById(R.id.pb_watch);
        button.startLoading();
        button.stopLoading();
        idle();
        assertEquals(screen.getString(R.string.button_watch), button.getText().toString());
        assertFalse(ReflectionHelpers.<Boolean>getField(button, "expanded"));
    }
}
