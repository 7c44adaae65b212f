/*
 * Base for preferences whose layout may hold an image button with id ib_action. It keeps the
 * button's enabled flag, display mode, icon and click listener, which subclasses fill from their
 * XML attributes. Each bind looks the button up again and applies the flag and mode. Subclasses
 * call updateIcon and attachClickListener after super.onBindViewHolder, so both act on the freshly
 * found button. unbindViews drops the listener and button references.
 */
package claudio.app.fastactions.view.preference_view.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import claudio.app.fastactions.R;

/**
 * Class which contains the shared logic shared by all custom Preference (app specific)
 * Contains a ImageButton which acts as the view's main button.
 */

public class AbstractPreference extends Preference {

    protected ImageButton actionButton;
    protected ActionListener actionListener;

    protected boolean buttonEnabled;
    protected int buttonMode;   // 0 := visible
                                // 1 := invisible
                                // 2 := gone

    private int iconResId;

    AbstractPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    AbstractPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps buttonMode to a View visibility; any value other than 1 or 2, such as 0 or 7, gives
     * VISIBLE.
     */
    private int toVisibility(){
        switch (buttonMode){
            case 1: return View.INVISIBLE;
            case 2: return View.GONE;
            default: return View.VISIBLE;
        }
    }

    protected void unbindViews(){
        if (actionListener != null) {
            actionListener = null;
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(null);
            actionButton = null;
        }
    }

    protected void updateIcon(){

        // The icon is set only when a button is bound, the resource id is positive and the mode is
        // 0. Calling setIconResId before the first bind just stores the id, and the next bind's
        // updateIcon applies it.
        if (actionButton != null && iconResId > 0 && buttonMode == 0){
            actionButton.setImageDrawable(getContext()
                    .getResources().getDrawable(iconResId));
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        updateIcon();
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    protected void attachClickListener(){
        if (buttonEnabled && actionButton != null) {
            // The listener reads actionListener at click time, so a listener set after the bind
            // still gets clicks. With buttonEnabled false no listener is installed.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The button is looked up on every bind because the holder may be reused for another row.
        actionButton = (ImageButton) holder.findViewById(R.id.ib_action);
        if (actionButton != null){
            actionButton.setEnabled(buttonEnabled);
            actionButton.setVisibility(toVisibility());
        }
    }
}
