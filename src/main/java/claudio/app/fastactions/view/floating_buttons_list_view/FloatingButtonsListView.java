package claudio.app.fastactions.view.floating_buttons_list_view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.StringUtils;
import app.model.ShortcutSlot;
import app.swipe.SwipeCallback;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.actions_list_view.ActionsListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import helpers.AnalyticsTracker;
import helper.ToastHelper;

import base.BaseActivity;

import presenter.FloatingButtonsPresenter;
import presenter.FloatingButtonsPresenterImpl;

/**
 * Screen listing the floating buttons. Adding and removing a button is mirrored to the service's
 * action listener when one is set.
 */
public class FloatingButtonsListView extends BaseActivity {

    /***
     * Constants
     */

    private final int REQUEST_ACTION_CODE   = 2;

    /***
     * Objects
     */

    // Presenter
    private FloatingButtonsPresenter presenter;

    // Helpers
    private AnalyticsTracker analytics;

    // Needs cleaning
    private FloatingActionButton addButton;
    private RecyclerView buttonsList;

    private FloatingButtonsAdapter adapter;

    // Swipe
    private SwipeCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;

    //-------------------------------------------
    // Initializers
    //-------------------------------------------

    private void setupAddButton() {

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestNewButton();
            }
        });
    }

    /**
     * setupItemTouchHelper
     * Create and add an ItemTouchHelper to manage the swipe touch movements
     *
     * @result This method does not return a result.
     */
    private void setupItemTouchHelper() {

        // Callback which is used to create the ItemTouch helper
        swipeCallback = new SwipeCallback(this, adapter, false, 2);

        // Create the touch helper
        itemTouchHelper = new ItemTouchHelper(swipeCallback);

        // Attach the ItemTouchHelper to the recycler view
        itemTouchHelper.attachToRecyclerView(buttonsList);
    }

    /**
     * initView
     * Initialize the main views
     *
     * @result This method does not return a result.
     */
    private void initView() {

        presenter = new FloatingButtonsPresenterImpl(this);
        analytics = new AnalyticsTracker(this);

        // Configure the action bar home button
        ActionBar ab = getSupportActionBar();
        // The back icon is set up only when the activity has an action bar.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        }

        // Swiping or tapping delete passes the button's getId() value to the presenter, not the
        // list position.
        adapter = new FloatingButtonsAdapter(this, new OnButtonSelectedListener() {
            @Override
            public void onButtonSelected(int buttonId) {
                presenter.deleteButton(buttonId);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        buttonsList.setLayoutManager(layoutManager);
        buttonsList.setHasFixedSize(true);
        buttonsList.setAdapter(adapter);

        // Attach the item touch helper
        setupItemTouchHelper();

        // Load saved buttons
        presenter.loadButtons();

        setupAddButton();
    }

    //-------------------------------------------
    // Public Methods
    //-------------------------------------------

    public void addButtonItem(ShortcutSlot button) {
        adapter.addItem(button);
        if (MainServiceView.getActionListener() != null)
            MainServiceView.getActionListener().onShortcutAdded(button);
    }

    public void handleAddRequest(boolean canCreate) {
        // Edit mode is turned off before the capacity check. Without an adapter the check is
        // skipped and the picker opens anyway.
        if (canCreate) {

            // Make sure the edit mode is disabled
            if (adapter != null) {
                adapter.exitEditMode();

                // Make sure the floating buttons menu is not full
                if (adapter.isFull()) {

                    // isFull counts ten or more buttons as full.
                    ToastHelper.show(this, 2,
                            getResources().getString(R.string.max_floating_buttons), Toast.LENGTH_SHORT);

                    // Can not add floating button, already have max(10)
                    return;
                }
            }

            // Open Actions list activity to select one action to create the floating button
            startActivityForResult(new Intent(this, ActionsListView.class)
                            .putExtra("ActionsListSource", 3),
                    REQUEST_ACTION_CODE);

        } else {
            // If can not create a floating button raise an error and abort the
            // creation button flow
            ToastHelper.show(this, 2,
                    getResources().getString(R.string.can_not_create_floating_button), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The adapter matches this value against each button's getId(); it is not a list position.
     * The service listener gets the same value.
     */
    public void removeButton(int buttonId) {
        adapter.removeItem(buttonId);
        if (MainServiceView.getActionListener() != null)
            MainServiceView.getActionListener().onShortcutRemoved(buttonId);
    }

    /**
     * Replaces the whole list. Nothing is sent to the service listener here.
     */
    public void setButtons(List<ShortcutSlot> buttons) {
        adapter.replaceItems(buttons);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the action picker started with REQUEST_ACTION_CODE are handled. A
        // cancelled pick adds nothing.
        if (requestCode == REQUEST_ACTION_CODE) {
            if(resultCode == RESULT_OK){

                // Create a new application floating button
                String packageName = data.getStringExtra("package_name");
                // Each extra is checked on its own, so a result carrying more than one creates one
                // button per extra. The first argument is the button type the adapter reads: 0 app,
                // 1 action, 2 contact.
                if (!StringUtils.isEmptyOrNull(packageName)) {
                    presenter.createButton(0, packageName, "0|0", "0|0");
                }

                // Create a new shortcut floating button
                String actionCode = data.getStringExtra("action_code");
                if (!StringUtils.isEmptyOrNull(actionCode)) {
                    presenter.createButton(1, actionCode, "0|0", "0|0");
                }

                // Create a new contact floating button
                String contactId = data.getStringExtra("contact_id");
                if (!StringUtils.isEmptyOrNull(contactId)) {
                    presenter.createButton(2, contactId, "0|0", "0|0");
                }
            }
        }
    }

    //-------------------------------------------
    // LifeCycle
    //-------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floating_buttons_list);

        // Make a reference to the views
        buttonsList = findViewById(R.id.rv_floating_buttons);
        addButton = findViewById(R.id.fab_new_floating_button);
        // Progress bar field declared by the base activity
        progressBar = findViewById(R.id.pb_apps_progress);

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.floating_buttons_list, menu);
        return true;
    }

    /**
     * Fields are nulled so a late callback finds them empty. The analytics checks in
     * onOptionsItemSelected rely on this.
     */
    @Override
    protected void onDestroy() {

        // Release the presenter
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }

        // Release the analytics tracker
        if (analytics != null) {
            analytics = null;
        }

        // Clean list
        if (buttonsList !=  null) {
            buttonsList.setAdapter(null);
            buttonsList.setLayoutManager(null);
            buttonsList = null;
        }

        // Clear the adapter
        if (adapter != null) {
            adapter = null;
        }

        // Clean add button
        if (addButton != null) {
            addButton.setOnClickListener(null);
            addButton = null;
        }

        // Remove the swipe callback
        if (swipeCallback != null) {
            swipeCallback = null;
        }

        // Detach the item touch helper
        if (itemTouchHelper != null) {
            // The helper keeps its own reference to the list, so detaching still works after
            // buttonsList was nulled above.
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (analytics != null) analytics.trackEvent("Floating Buttons List", "Button_home", null, null);
                // Home behaves like the back button.
                onBackPressed();
                return true;
            case R.id.edit:
                if (analytics != null) analytics.trackEvent("Floating Buttons List", "Button_edit", null, null);
                adapter.toggleEditMode();
                return true;
            case R.id.add:
                if (analytics != null) analytics.trackEvent("Floating Buttons List", "Button_add", null, null);
                presenter.requestNewButton();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
