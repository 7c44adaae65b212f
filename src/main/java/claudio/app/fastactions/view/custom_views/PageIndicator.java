/*
 * Shows a row of dot images as a page indicator, one dot per page, with the selected dot drawn
 * using the active drawable. setItems builds the dots inside the inflated container,
 * setPositionEnabled moves the active mark, and release drops the views and the list, so the other
 * methods rely on init having run and on release coming last.
 */
package claudio.app.fastactions.view.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.core.DisplayUtils;

import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout {

    private View rootView;

    private LinearLayout dotsContainer;
    private LinearLayout
            .LayoutParams dotLayoutParams;
    private List<ImageView> dots;

    /**
     * Index into dots of the active dot; it starts at 0 and keeps its value across setItems calls.
     */
    private int selectedIndex = 0;

    //-------------------------------------------
    // Initializers
    //-------------------------------------------

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view, so the dots appear inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_view, this, true);
        dotsContainer = rootView.findViewById(R.id.ll_page_indicator);

        dotLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Setup margins (left|right)
        int margins = DisplayUtils.dpToPx(getContext(), 3);
        // The same 3 dp margin goes on the left and right, so neighbouring dots end up 6 dp apart.
        dotLayoutParams.setMargins(margins, 0, margins, 0);

        dots = new ArrayList<>();
    }

    //-------------------------------------------
    // Helper Methods
    //-------------------------------------------

    private void updateSelectedDot() {

        // Skips the redraw while no dots exist; once dots are present, selectedIndex must lie
        // between 0 and size minus 1.
        if (dots.size() > 0) {

            // Set all dots to inactive state
            for (ImageView dot : dots) {
                dot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_inactive));
            }

            // Set the selected dot to the active state
            dots.get(selectedIndex).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_active));
        }
    }

    //-------------------------------------------
    // Public Methods
    //-------------------------------------------

    public void release() {

        rootView = null;

        if (dotsContainer != null) {
            dotsContainer.removeAllViews();
            dotsContainer = null;
        }

        dotLayoutParams = null;

        if (dots != null) {
            dots.clear();
            dots = null;
        }
    }

    public void setItems(int dotsCount) {

        // New dots are appended to any already present, so two calls with 3 give 6 dots.
        for (int i = 0; i < dotsCount; i ++) {

            ImageView dot = new ImageView(getContext());
            dots.add(dot);
            dot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_inactive));
            dotsContainer.addView(dot, dotLayoutParams);
        }

        dots.get(selectedIndex).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_active));
    }

    public void setPositionEnabled(int position) {
        // Example: with 4 dots and position 2, all four turn inactive and then the third turns
        // active.
        selectedIndex = position;
        updateSelectedDot();
    }
}
