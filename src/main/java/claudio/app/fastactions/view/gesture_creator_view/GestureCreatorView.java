/*
 * Runs a screen that creates a new gesture record or edits an existing one, chosen by the
 * view_type intent extra (0 create, 1 edit). The user draws a shape through an overlay, picks an
 * app or built-in action from a list activity, and types a name. These edits go into the working
 * record gesture, while originalGesture keeps the starting state. Save hands the working record to
 * the store as an insert, or as an update alongside the original, while cancel and back pass both
 * records to the store's discardChanges. In edit mode both records are built only after the
 * gesture library loads asynchronously, so the click, picker-result and back handlers check
 * gesture for null first.
 */
package claudio.app.fastactions.view.gesture_creator_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.actions_list_view.ActionsListView;

import java.util.ArrayList;

import app.gestures.GestureLibraryCallback;
import app.core.ActionUtils;
import app.core.GestureUtils;
import app.core.StringUtils;
import app.dialog.DialogHelper;
import app.dialog.DialogResultListener;
import helpers.AnalyticsTracker;
import helper.ToastHelper;
import gestureevents.GestureListener;
import app.model.GestureRecord;
import apppicker.AppPicker;
import presenter.GestureStore;

public class GestureCreatorView extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reads the mode from the intent; a missing extra gives 0, so a plain start opens in create
     * mode. Any value other than 0 or 1 leaves both records null and the title unchanged, and
     * saving then calls neither store method.
     */
    private void initViewType() {
        viewType = getIntent().getIntExtra("view_type", 0);
        if (viewType == 0) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(getResources().getString(R.string.title_gesture_creator));
            // Create mode builds both records at once, so gesture is usable as soon as the screen
            // appears.
            originalGesture = new GestureRecord();
            gesture = new GestureRecord();
        } else if (viewType == 1) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(getResources().getString(R.string.title_gesture_edit));
            // Edit mode leaves both records null here; they are filled later inside a library-load
            // callback.
            loadGesture();
        }
    }

    /**
     * Binds views and helpers, then sets the mode. This order matters because loadGesture writes
     * into gestureName, actionText and actionIcon, which must already be found. Listeners are
     * attached before the mode is set, so in edit mode a click can arrive while gesture is still
     * null.
     */
    private void bindViews() {
        gestureStore = new GestureStore(this);
        gestureIcon = findViewById(R.id.iv_gesture_icon);
        createButton = findViewById(R.id.bt_create_gesture);
        cancelButton = findViewById(R.id.bt_cancel);
        saveButton = findViewById(R.id.bt_save);
        gestureName = findViewById(R.id.et_gesture_name);
        actionsButton = findViewById(R.id.bt_actions);
        actionText = findViewById(R.id.tv_selected_action);
        actionText.setText("");
        actionIcon = findViewById(R.id.iv_action_selected);
        actionIcon.setImageDrawable(null);
        analytics = new AnalyticsTracker(this);
        setClickListeners();
        initViewType();
    }

    private void setClickListeners() {
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        actionsButton.setOnClickListener(this);
    }

    /**
     * Copies the drawn shape's id into the timestamp and the name field into the target. Unlike
     * cancel and back, it does this even when the field is empty. For example, a shape with id 42
     * named Home is stored with timestamp 42 and target Home.
     */
    private void saveGesture() {
        if (analytics != null)
            analytics.trackEvent("Gesture Creator", "Save_gesture", null, null);
        if (gesture != null && gesture.getGesture() != null)
            gesture.setTimestamp(gesture.getGesture().getID());
        if (gesture != null)
            gesture.setTarget(gestureName.getText().toString());
        if (viewType == 0)
            gestureStore.insertGesture(gesture);
        else if (viewType == 1)
            gestureStore.updateGesture(originalGesture, gesture);
    }

    /**
     * Parses the gesture_name extra into a record and shows its name and action right away. Two
     * separate asynchronous library loads follow: one draws the stored shape found by the record's
     * key, the other builds both working records.
     */
    private void loadGesture() {

        final GestureRecord record = GestureUtils.parseActionEntry(getIntent().getStringExtra("gesture_name"));
        // Keeps the activity for the callbacks, where this refers to the anonymous callback
        // object.
        final Context self = this;
        GestureUtils.loadLibraryAsync(this, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                gestureIcon.setImageDrawable(GestureUtils.getGestureDrawable(self, record.getKey()));
            }
        });
        gestureName.setText(record.getTarget());
        // An action value of "action" marks a built-in action whose code sits in the label; any
        // other value is treated as an app package name.
        if ("action".equals(record.getAction())) {
            actionText.setText(ActionUtils.getActionLabel(this, record.getLabel()));
            actionIcon.setImageResource(ActionUtils.getActionIconRes(record.getLabel()));
        } else {
            actionText.setText(ActionUtils.getAppLabel(this, record.getAction()));
            actionIcon.setImageDrawable(ActionUtils.getAppIcon(this, record.getAction()));
        }

        GestureUtils.loadLibraryAsync(this, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                // Two distinct objects are built from the same parsed fields, so edits to gesture
                // leave originalGesture as it was parsed.
                originalGesture = new GestureRecord(GestureUtils.getFirstGesture(self, record.getKey()),
                        record.getTimestamp(),
                        record.getTarget(),
                        record.getAction(),
                        record.getLabel());
                gesture = new GestureRecord(GestureUtils.getFirstGesture(self, record.getKey()),
                        record.getTimestamp(),
                        record.getTarget(),
                        record.getAction(),
                        record.getLabel());
            }
        });
    }

    /**
     * Redraws the screen from gesture after a restore; callers must ensure gesture is non-null. A
     * null shape falls back to the default gesture icon, and an empty target leaves the name field
     * as it is. An empty action clears the action icon but leaves the action text untouched.
     */
    private void updateViews() {
        if (gesture.getGesture() != null)
            gestureIcon.setImageDrawable(GestureUtils.toDrawable(getApplicationContext(), gesture.getGesture()));
        else
            gestureIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gesture));
        if (!StringUtils.isEmptyOrNull(gesture.getTarget()))
            gestureName.setText(gesture.getTarget());
        if (!StringUtils.isEmptyOrNull(gesture.getAction())) {
            if ("action".equals(gesture.getAction())) {
                actionText.setText(ActionUtils.getActionLabel(this, gesture.getLabel()));
                actionIcon.setImageResource(ActionUtils.getActionIconRes(gesture.getLabel()));
            } else {
                actionText.setText(ActionUtils.getAppLabel(this, gesture.getAction()));
                actionIcon.setImageDrawable(ActionUtils.getAppIcon(this, gesture.getAction()));
            }
        } else {
            actionIcon.setImageDrawable(null);
        }
    }

    /**
     * Sets RESULT_OK with the update flag under need_refresh, then closes the activity.
     */
    public void finishWithResult(boolean update) {
        setResult(Activity.RESULT_OK,
                new Intent().putExtra("need_refresh", update));
        finish();
    }

    /**
     * Shows a two-option dialog. Only onMultiResult with item 2 finishes, reporting need_refresh
     * as false; onResult does nothing.
     */
    public void confirmCancel() {
        DialogHelper.showMultiChoiceDialog(this,
                getResources().getString(R.string.alert_cancel_creation),
                new String[] {getResources().getString(R.string.button_continue),
                              getResources().getString(R.string.cancel)},
                null, new DialogResultListener() {
                    @Override
                    public void onResult(int item) {

                    }
                    @Override
                    public void onMultiResult(int item, ArrayList selection) {
                        if (item == 2)
                            finishWithResult(false);
                    }
                });
    }

    /**
     * showSaved and showSaveError differ only in the message and in the first int passed to
     * ToastHelper.
     */
    public void showSaved() {
        ToastHelper.show(getApplicationContext(),
                1,
                getResources().getString(R.string.gesture_saved),
                Toast.LENGTH_SHORT);
    }

    public void showSaveError() {
        ToastHelper.show(getApplicationContext(),
                3,
                getResources().getString(R.string.error_create_gesture),
                Toast.LENGTH_SHORT);
    }

    /**
     * Request code 1 matches the picker started from the actions button. In edit mode a choice
     * made before the library has built the records is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (requestCode == 1 && responseCode == Activity.RESULT_OK && gesture != null) {
            // An app choice stores the package as the action and clears the label.
            String app = data.getStringExtra("package_name");
            if (!StringUtils.isEmptyOrNull(app)) {
                gesture.setAction(app);
                gesture.setLabel("");
                actionText.setText(ActionUtils.getAppLabel(this, app));
                actionIcon.setImageDrawable(ActionUtils.getAppIcon(this, app));
            }
            // A built-in choice stores the marker "action" with the code as label. If both extras
            // come back, this branch runs second and its values win.
            String action = data.getStringExtra("action_code");
            if (!StringUtils.isEmptyOrNull(action)) {
                gesture.setAction("action");
                gesture.setLabel(action);
                actionText.setText(ActionUtils.getActionLabel(this, action));
                actionIcon.setImageResource(ActionUtils.getActionIconRes(action));
            }
        }
    }

    /**
     * Closes the drawing overlay, folds the shape's id and a non-empty name into gesture, then
     * passes both records to discardChanges. super.onBackPressed is not called, so this method
     * does not finish the activity by itself.
     */
    @Override
    public void onBackPressed() {

        if (gestureOverlay != null) {
            gestureOverlay.dismiss();
            gestureOverlay = null;
        }
        if (gesture != null && gesture.getGesture() != null)
            gesture.setTimestamp(gesture.getGesture().getID());
        // The target is replaced only by a non-empty name, so clearing the field keeps the
        // previous target. In edit mode gesture is null until the library has loaded.
        if (gesture != null && gestureName != null
                && !gestureName.getText().toString().isEmpty())
            gesture.setTarget(gestureName.getText().toString());
        gestureStore.discardChanges(originalGesture, gesture);
    }

    /**
     * Handles the four buttons. Cancel repeats the back handling, without touching the overlay,
     * and adds an analytics event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:

                if (gesture != null && gesture.getGesture() != null)
                    gesture.setTimestamp(gesture.getGesture().getID());
                if (gesture != null && gestureName != null
                        && !gestureName.getText().toString().isEmpty())
                    gesture.setTarget(gestureName.getText().toString());
                if (analytics != null)
                    analytics.trackEvent("Gesture Creator", "Cancel_create_gesture", null, null);
                gestureStore.discardChanges(originalGesture, gesture);
                break;
            case R.id.bt_save:
                saveGesture();
                break;
            case R.id.bt_actions:
                if (analytics != null)
                    analytics.trackEvent("Gesture Creator", "Select_gesture_action", null, null);
                // Request code 1 and ActionsListSource 1 open the action list; its reply arrives
                // in onActivityResult.
                startActivityForResult(new Intent(this,
                        ActionsListView.class)
                        .putExtra("ActionsListSource", 1), 1);
                break;
            case R.id.bt_create_gesture: {
                // The first press opens the overlay with the application context. A press while
                // one is open only drops the reference.
                if (gestureOverlay == null) {
                    gestureOverlay = new AppPicker(getApplicationContext(),
                            0,
                            new GestureListener() {
                                @Override
                                public void onCancel() {
                                    if (gestureOverlay != null) {
                                        gestureOverlay.dismiss();
                                        gestureOverlay = null;
                                    }
                                }
                                @Override
                                public void onGestureDrawn(Gesture gesture) {
                                    // A drawn shape is stored in the record and the icon is
                                    // redrawn from it.
                                    if (gesture != null && GestureCreatorView.this.gesture != null) {
                                        GestureCreatorView.this.gesture.setGesture(gesture);
                                        if (gestureIcon != null)
                                            gestureIcon.setImageDrawable(
                                                    GestureUtils.toDrawable(
                                                            getApplicationContext(),
                                                            GestureCreatorView.this.gesture.getGesture()));
                                    }
                                    // In edit mode before the library loads there is no record to
                                    // hold the shape, so the overlay is closed instead.
                                    if (GestureCreatorView.this.gesture == null && gestureOverlay != null) {
                                        gestureOverlay.dismiss();
                                        gestureOverlay = null;
                                    }
                                }
                                    });
                    if (analytics != null)
                        analytics.trackEvent("Gesture Creator", "Create_gesture", null, null);
                } else
                    gestureOverlay = null;
            }
            // The create case has no break and falls into this default, which only breaks.
            default:
                break;
        }
    }

    /**
     * The layout must be set before bindViews, whose findViewById calls depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_creator_view);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        }
        bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gesture_create_menu, menu);
        return true;
    }

    /**
     * Detaches the click listeners, closes the store and drops the records and tracker before the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        createButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        if (gestureStore != null) {
            gestureStore.close();
            gestureStore = null;
        }
        if (originalGesture != null)
            originalGesture = null;
        if (gesture != null)
            gesture = null;
        if (analytics != null)
            analytics = null;
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up navigation calls the superclass back handling directly, which skips this class's
            // onBackPressed, so discardChanges is not called on this path.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.save:
                saveGesture();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Runs after onCreate. In create mode it refills the fresh record from the keys written by
     * onSaveInstanceState and redraws. In edit mode gesture may still be null, so the restore is
     * skipped. A library callback that completes afterwards replaces gesture with the parsed copy
     * either way. Missing keys read as null or 0, which updateViews tolerates.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (gesture != null) {
            gesture.setGesture((Gesture) savedInstanceState.getParcelable("gesture"));
            gesture.setTimestamp(savedInstanceState.getLong("id"));
            gesture.setTarget(savedInstanceState.getString("name"));
            gesture.setAction(savedInstanceState.getString("package_Name"));
            gesture.setLabel(savedInstanceState.getString("action_Name"));
            updateViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (analytics != null)
            analytics.trackScreen("Gesture Creator");
    }

    /**
     * Nothing is saved while gesture is null. Otherwise the name field is also copied into the
     * record's target. The name is saved from the field and the other values from the record.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (gesture != null && gestureName != null) {
            gesture.setTarget(gestureName.getText().toString());
            if (outState != null) {
                outState.putParcelable("gesture", gesture.getGesture());
                outState.putLong("id", gesture.getTimestamp());
                outState.putString("name", gestureName.getText().toString());
                outState.putString("package_Name", gesture.getAction());
                outState.putString("action_Name", gesture.getLabel());
            }
        }
    }

    /**
     * Non-null from a create-button press until cancel, back or another press clears it.
     */
    private AppPicker gestureOverlay;
    /**
     * 0 for create, 1 for edit; read once in initViewType.
     */
    private int viewType;
    private AnalyticsTracker analytics;
    private Button actionsButton;
    private Button createButton;
    private Button cancelButton;
    private Button saveButton;
    /**
     * Working copy changed by drawing, picking and naming. In edit mode it stays null until the
     * library loads.
     */
    private GestureRecord gesture;
    /**
     * Starting state, passed to the store with gesture on update and on discard.
     */
    private GestureRecord originalGesture;
    private GestureStore gestureStore;
    private ImageView gestureIcon;
    private ImageView actionIcon;
    private TextView gestureName;
    private TextView actionText;
}
