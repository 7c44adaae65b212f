/*
 * Seek bar preference with a title and the shared action button. User drags are reported to a
 * ProgressListener and row taps to an ActionListener. Attributes set the title, the maximum and
 * the button state at construction. setInitialProgress and setSeekEnabled change state from code,
 * and the latter rebinds through notifyChanged. Each bind pushes the stored progress to the seek
 * bar, registers this object for its changes and styles the title, bar and button by the enabled
 * flag.
 */
package claudio.app.fastactions.view.preference_view.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import claudio.app.fastactions.R;

/**
 * Implementation of the custom SeekBar
 * Based on Preference.
 */

public class PreferenceSeekBar extends AbstractPreference
                                implements SeekBar.OnSeekBarChangeListener {

    private String title;
    private int maxProgress;
    private boolean enabled;
    private int progress;

    private ActionListener clickListener;
    private ProgressListener progressListener;

    /**
     * Both shorter constructors chain to the three-argument one, passing null attributes or a
     * default style of 0, so layout and attribute setup happen in one place.
     */
    public PreferenceSeekBar(Context context){
        this(context, null);
    }

    public PreferenceSeekBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public PreferenceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_seekbar);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){

        TypedArray typedAttrs = getContext().getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.PreferenceSeekBar,
                        0,0);

        title = (typedAttrs.getString(R.styleable.PreferenceSeekBar_prefTitle) != null)
                ? typedAttrs.getString(R.styleable.PreferenceSeekBar_prefTitle) : "";
        // maxProgress is 0 when
        // the attribute is absent.
        buttonEnabled = typedAttrs.getBoolean(R.styleable.PreferenceSeekBar_prefButtonEnabled,false);
        buttonMode = typedAttrs.getInteger(R.styleable.PreferenceSeekBar_prefButtonMode,0);
        maxProgress = typedAttrs.getInteger(R.styleable.PreferenceSeekBar_prefMaxProgress,0);

        typedAttrs.recycle();
    }

    private void updateProgress(int progress){
        if (progress <= maxProgress){
                notifyChanged();
                return;
        }
        if (progress != this.progress){
            this.progress = progress;
            progressListener.onProgressUpdated(progress);
        }
    }

    /**
     * Clears both listeners before the base drops its button references, so no listener is held
     * after unbinding.
     */
    @Override
    public void unbindViews() {
        progressListener = null;
        clickListener = null;
        super.unbindViews();
    }

    public void setPreferenceClickListener(ActionListener listener){
        clickListener = listener;
    }

    public void setProgressListener(ProgressListener listener){
        progressListener = listener;
    }

    /**
     * A value of -1 is stored as 100; any other value, such as 40, is stored as is. This only sets
     * the field, and the seek bar shows it on the next bind.
     */
    public void setInitialProgress(int progress){
        this.progress = (progress == -1) ? 100 : progress;
    }

    public void setSeekEnabled(boolean state){
        // Enabling or disabling the seek also enables or disables the button. notifyChanged makes
        // the view bind again so the new state is drawn.
        enabled = buttonEnabled = state;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The layout must provide seek_bar, seek_bar_title and ib_action; the seek bar, the title
        // and actionButton are used here without null checks.
        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seek_bar);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        TextView preferenceTitle = (TextView) holder.findViewById(R.id.seek_bar_title);
        preferenceTitle.setText(title);

        if(enabled){
            seekBar.setEnabled(true);
            actionButton.setEnabled(buttonEnabled);
            preferenceTitle.setTextColor(Color.BLACK);
        }else {
            seekBar.setEnabled(false);
            actionButton.setEnabled(buttonEnabled);
            actionButton.setBackgroundColor(getContext().getResources()
                    .getColor(R.color.greyButtonDisabled));
            preferenceTitle.setTextColor(Color.LTGRAY);
        }

        // Returning false leaves the click unconsumed, so the Preference's normal click handling
        // continues.
        setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(clickListener != null){
                    clickListener.onAction();
                }
                return false;
            }
        });
        updateIcon();
        attachClickListener();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        // Reads the XML default value as an int, falling back to 0.
        return array.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        super.onSetInitialValue(defaultValue);
        updateProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress from code arrives with fromUser false and is skipped, so bound values are
        // not echoed to listeners. progressListener must be non-null for user changes; a step
        // that updateProgress refuses is not reported either.
        if (!fromUser) return;
        if (progress > maxProgress) progressListener.onUserProgress(progress);
        updateProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Unused.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unused.
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the state to the seek bar and its button.
        setSeekEnabled(enabled);
    }

}
