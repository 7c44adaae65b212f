/*
 * Robolectric tests that open the introduction from the configuration screen and check its pages,
 * its next button and its two ways of closing it. Each test starts with openIntro, which builds
 * the activity, clicks the introduction button and returns the view added last to the root layout.
 * The main looper is run after every click, so scrolls and removals posted by the click finish
 * before the assertions read the result.
 */
package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.configuration_view.ConfigurationView;
import intro.view.IntroductionView;

@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    private ConfigurationView view;

    /**
     * Assumes the click adds the introduction as the last child of cl_configuration, so the cast
     * fails if another view is added after it. It also sets the view field, which the tests then
     * use for the action bar and for strings.
     */
    private IntroductionView openIntro() {
        view = Robolectric.buildActivity(ConfigurationView.class).setup().get();
        view.findViewById(R.id.bt_introduction).performClick();
        idle();
        ViewGroup layout = view.findViewById(R.id.cl_configuration);
        return (IntroductionView) layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * Runs the main-looper tasks that are due within two seconds, so smooth scrolls and posted
     * removals can finish; a plain idle would leave delayed tasks in the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The current page is the first item fully on screen, which is -1 while a page sits between
     * two positions.
     */
    private static int page(RecyclerView pages) {
        return ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Test
    public void introShowsPagesNextMovesOnAndFinishClosesIt() {
        IntroductionView intro = openIntro();
        assertFalse(view.getSupportActionBar().isShowing());
        RecyclerView pages = intro.findViewById(R.id.rv_introduction);
        assertEquals(5, pages.getAdapter().getItemCount());
        // Only laid-out pages are children, so child 0 is page 0 at this point; its title is
        // expected in upper case.
        TextView title = pages.getChildAt(0).findViewById(R.id.tv_introduction_title);
        assertEquals(view.getString(R.string.intro_title_sidebar).toUpperCase(), title.getText().toString());

        Button next = intro.findViewById(R.id.bt_next);
        // Four clicks move from page 0 to pages 1 to 4; by then the button reads the finalize
        // text, and the fifth click, after the loop, closes the intro.
        for (int i = 1; i < 5; i++) {
            next.performClick();
            idle();
            assertEquals(i, page(pages));
        }
        assertEquals(view.getString(R.string.button_finalize), next.getText().toString());

        next.performClick();
        idle();
        assertFalse(intro.isAttachedToWindow());
        assertTrue(view.getSupportActionBar().isShowing());
    }

    @Test
    public void skipClosesTheIntro() {
        IntroductionView intro = openIntro();
        intro.findViewById(R.id.bt_skip).performClick();
        idle();
        assertFalse(intro.isAttachedToWindow());
    }
}
