/*
 * Row preference showing a title, a summary and the shared action button, set up from XML
 * attributes at construction. Binding fills the text views and installs a row click handler that
 * forwards to the row listener. applyState then copies the enabled flag to the texts and the
 * button before the base class adds the icon and the button click handler. A row click goes to the
 * listener from setRowClickListener, a button click to the one from setActionListener.
 */
package claudio.app.fastactions.view.preference_view.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import claudio.app.fastactions.R;

/**
 * Implementation of the custom clickable row.
 */

public class PreferenceClickableRow extends AbstractPreference {

    private String title;
    private String summary;
    private Boolean enabled;
    private int visibility;

    private TextView titleView;
    private TextView summaryView;

    private ActionListener clickListener;

    public PreferenceClickableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_clickable_row);
        readAttributes(attrs);
    }

    /**
     * Reads the PreferenceClickableRow attributes through the theme. enabled defaults to true,
     * text visibility and button mode to 0, and buttonEnabled to false. Every value is copied out
     * before recycle, since a recycled array must not be read.
     */
    private void readAttributes(AttributeSet attrs){

        TypedArray typedAttrs = getContext().getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.PreferenceClickableRow,
                        0,0);

        // A missing string becomes "".
        title = (typedAttrs.getString(R.styleable.PreferenceClickableRow_prefTitle) != null)
                ? typedAttrs.getString(R.styleable.PreferenceClickableRow_prefTitle) : "";
        summary = (typedAttrs.getString(R.styleable.PreferenceClickableRow_prefSummary) != null)
                ? typedAttrs.getString(R.styleable.PreferenceClickableRow_prefSummary) : "";
        enabled = typedAttrs.getBoolean(R.styleable.PreferenceClickableRow_prefEnabled, true);
        // This integer goes straight to setVisibility, so it must be a View constant: 0 visible, 4
        // invisible, 8 gone.
        visibility = typedAttrs.getInteger(R.styleable.PreferenceClickableRow_prefTextVisibility,0);
        buttonEnabled = typedAttrs.getBoolean(R.styleable.PreferenceClickableRow_prefButtonEnabled,false);
        buttonMode = typedAttrs.getInteger(R.styleable.PreferenceClickableRow_prefButtonMode,0);

        typedAttrs.recycle();
    }

    private void applyState(){
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
        titleView.setVisibility(visibility);
        summaryView.setVisibility(visibility);
        // The button flag follows the row's enabled state and overrides the attribute. The button
        // view, enabled earlier in this bind from the previous value, and attachClickListener
        // below both take the new one.
        buttonEnabled = enabled;
        if (actionButton != null) actionButton.setEnabled(buttonEnabled);
    }

    /**
     * Clears the row listener as well as the base class's button listener and button reference.
     */
    @Override
    public void unbindViews() {
        clickListener = null;
        super.unbindViews();
    }

    public void setRowClickListener(ActionListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Both text views must exist in preference_clickable_row; they are used below without null
        // checks.
        titleView = (TextView) holder.findViewById(R.id.tv_prefTitle);
        summaryView = (TextView) holder.findViewById(R.id.tv_prefSummary);

        // Setting values
        titleView.setText(title);

        if (summary != null){
            summaryView.setText(summary);
            summaryView.setVisibility(View.VISIBLE);
        }else{
            summaryView.setVisibility(View.GONE);
        }

        // Returning false leaves the click unconsumed, so the Preference's own click handling
        // still runs after the listener.
        setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (clickListener != null){
                    clickListener.onAction();
                }
                return false;
            }
        });

        applyState();
        updateIcon();
        attachClickListener();
    }
}
