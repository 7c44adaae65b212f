/*
 * Seek bar preference tied to the "actions_size" value in PrefsHelper: the constructor and
 * onSetInitialValue read the stored value, and each user drag writes it back. When the held
 * progress changes, it calls the layout-change callback on MainServiceView's static action
 * listener, if one is set. Each bind shows the progress and greys the title when disabled.
 */
package claudio.app.fastactions.view.preference_view.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import claudio.app.fastactions.R;
import app.core.PrefsHelper;
import claudio.app.fastactions.view.main_service_view.MainServiceView;

/*
 * This is a specific implementation for the "actions_size" preference.
 * PrefsHelper is used to store the results.
 */

public class PreferenceSeekBarDiscrete extends AbstractPreference
                                implements SeekBar.OnSeekBarChangeListener {

    private String title;
    private boolean enabled;
    private int progress;

    public PreferenceSeekBarDiscrete(Context context) {
        this(context, null, 0);
    }

    public PreferenceSeekBarDiscrete(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceSeekBarDiscrete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_seekbardiscrete);
        // A stored value of -1 starts the bar at 1; any other value, for example 3, is used
        // directly.
        int sz = PrefsHelper.getInt(getContext(), "actions_size");
        progress = (sz == -1) ? 1 : sz;
        readAttributes(attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return array.getInt(index, 0);
    }

    private void readAttributes(AttributeSet attrs){
        TypedArray typedAttrs = getContext().getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.PreferenceSeekBarDiscrete,
                        0,0);

        // A missing title becomes "".
        title = (typedAttrs.getString(R.styleable.PreferenceSeekBarDiscrete_prefTitle) != null)
                ? typedAttrs.getString(R.styleable.PreferenceSeekBarDiscrete_prefTitle) : "";
        typedAttrs.recycle();
    }

    /**
     * Only a change notifies; passing the value already held does nothing, so the listener is not
     * called for repeats.
     */
    private void updateProgress(int progress){
        if (progress != this.progress){
            this.progress = progress;
            if (MainServiceView.getActionListener() != null) {
                MainServiceView.getActionListener().onActionsLayoutChanged();
            }
        }
    }

    /**
     * Only the seek bar and the title follow this flag. notifyChanged makes the view bind again so
     * the change shows.
     */
    public void setSeekEnabled(boolean state){
        enabled = state;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The layout must provide seek_bar_discrete and seek_bar_discrete_title, which are used
        // without null checks.
        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seek_bar_discrete);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        TextView preferenceTitle = (TextView) holder.findViewById(R.id.seek_bar_discrete_title);
        preferenceTitle.setText(title);

        if(enabled){
            seekBar.setEnabled(true);
            preferenceTitle.setTextColor(Color.BLACK);
        }else {
            seekBar.setEnabled(false);
            preferenceTitle.setTextColor(Color.LTGRAY);
        }
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        super.onSetInitialValue(defaultValue);
        // Any negative stored value gives 2. A stored -1 becomes 1 at construction and then 2
        // here, which differs and triggers the layout-change callback. A stored 3 matches the
        // constructor's value and triggers nothing.
        int size = PrefsHelper.getInt(getContext(), "actions_size");
        int pr = (size < 0) ? 2 : size;
        updateProgress(pr);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored. A user step is saved
        // to preferences before updateProgress sends the layout-change notice.
        if (!fromUser) return;
        PrefsHelper.putInt(getContext(), "actions_size", progress);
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
}
