/*
 * Lets the user pick one color from a fixed grid and returns it to the caller as an activity
 * result. onCreate binds the views and calls initColors, which reads the starting color from the
 * launching intent, loads the palette from a resource array and builds the adapter around a
 * listener made by setupClickListeners. Each tap in the grid overwrites selectedColor and repaints
 * the preview. Save returns that value under "gestures_color" with RESULT_OK, while cancel
 * finishes without setting a result. The incoming key is "selected_color", so callers must read
 * the reply under the other key.
 */
package claudio.app.fastactions.view.color_picker_view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

import helpers.AnalyticsTracker;

import colors.ColorAdapter;
import colors.ColorSelectListener;

public class ColorPickerView extends Activity {
    private RecyclerView colorsView;
    private ColorAdapter colorAdapter;
    /**
     * Holds the intent extra, or the default gesture color when the extra is absent, until a tap
     * replaces it, so save returns the last color tapped.
     */
    private int selectedColor;
    private ImageView selectedColorView;
    private ColorSelectListener colorListener;
    private Button saveButton,cancelButton;

    private AnalyticsTracker analytics;


    /**
     * method to manage colors to use
     */
    private void initColors(){
        //get selected color
        selectedColor = getIntent().getIntExtra("selected_color", ContextCompat.getColor(this, R.color.colorGestureDetector));
        // The preview shows the starting color before any tap.
        selectedColorView.setBackgroundColor(selectedColor);
        //init colors
        List<Integer> originalColors = new ArrayList<>();
        TypedArray colorsRef = getResources().obtainTypedArray(R.array.available_colors);
        if(colorsRef.length()>0){
            //get elements
            for(int i=0;i<colorsRef.length();i++){
                // An entry that is not a color falls back to the default gesture color at that
                // index; an empty array leaves the list empty and the grid shows nothing.
                originalColors.add(colorsRef.getColor(i,getResources().getColor(R.color.colorGestureDetector)));
            }
        }
        // Recycled only after the loop, since no getColor call may follow recycle.
        // setupClickListeners runs next because it creates colorListener, which the adapter below
        // needs non-null.
        colorsRef.recycle();
        //set listeners
        setupClickListeners();
        //set adapter
        colorAdapter = new ColorAdapter(originalColors, colorListener);
        // Four columns, so ten colors fill three rows of 4, 4 and 2.
        colorsView.setLayoutManager(new GridLayoutManager(this,4));
        colorsView.setHasFixedSize(true);
        colorsView.setAdapter(colorAdapter);
    }

    /**
     * method to setup clicks on buttons
     */
    private void setupClickListeners(){
        //update preview with the chosen color
        colorListener = new ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // There is no deselection; the latest tap always wins.
                selectedColor = color;
                selectedColorView.setBackgroundColor(selectedColor);
            }

        };
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Color Picker","Button_save_color",null,null);}
                //put color in intent
                Intent intentColor = new Intent();
                intentColor.putExtra("gestures_color",selectedColor);
                setResult(RESULT_OK,intentColor);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(analytics!=null){analytics.trackEvent("Color Picker","Button_cancel_select_color",null,null);}
                // Finishing without setResult gives the caller RESULT_CANCELED with no data.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_view);
        //make analytics
        analytics = new AnalyticsTracker(this);
        //make id references
        colorsView = findViewById(R.id.rv_default_colors);
        selectedColorView = findViewById(R.id.iv_selected_color);
        saveButton = findViewById(R.id.bt_save);
        cancelButton = findViewById(R.id.bt_cancel);
        //init colors
        initColors();
    }

    @Override
    protected void onDestroy() {
        //remove view reference
        if(colorsView!=null){
            // Detaching the adapter first lets the RecyclerView drop its item views before the
            // field is cleared.
            colorsView.setAdapter(null);
            colorsView = null;
        }
        //remove class references
        if(colorAdapter!=null){colorAdapter = null;}
        if(colorListener!=null){colorListener = null;}
        //remove listener
        cancelButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        if(analytics!=null){analytics = null;}
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reported on every return to the foreground, not only at creation.
        super.onResume();
        //send analytics
        if(analytics!=null){analytics.trackScreen("Color Picker");}
    }
}
