/*
 * Shows the saved gestures as a list and sends the user to the creator screen to add or edit one.
 * onCreate binds the views and then calls setupGestureList, which registers the GestureLoader,
 * builds the adapter with tap, delete and error callbacks, attaches swipe handling and starts the
 * first load. showGestures hides the progress indicator and hands the rows to the adapter, and
 * removeItem drops a single row. The banner is requested by loadAds or loadAdsNonPersonalized, and
 * both attach the same listener. onPause, onResume and onDestroy drive the banner's lifecycle, and
 * onDestroy also unregisters the loader.
 */
package claudio.app.fastactions.view.gesture_list_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.RatePrompt;
import app.core.RatePromptListener;
import app.core.StringUtils;
import app.swipe.SwipeCallback;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.gesture_creator_view.GestureCreatorView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Set;

import app.list.AddButtonOffset;
import base.BaseActivity;
import helpers.AnalyticsTracker;
import helpers.ErrorLogger;
import presenter.GestureLoader;

/**
 * Lists saved gestures and opens GestureCreatorView for new and existing entries. It reloads only
 * when that screen returns need_refresh as true.
 */
public class GestureListView extends BaseActivity {

    /**
     * Request code 0 is shared by create and edit, and onActivityResult only reacts to that code.
     */
    private void openGestureCreator() {
        // View type 0 puts the creator in create mode, so it starts from empty records instead of
        // parsing a gesture_name extra.
        startActivityForResult(new Intent(this, GestureCreatorView.class)
                .putExtra("view_type", 0), 0);
    }

    private void setupGestureList() {

        // Registered before the first load; onDestroy unregisters it.
        gestureLoader.register();

        // The adapter reports row taps and delete taps through this listener. It reports its own
        // errors through the logger, which forwards them to analytics.
        gestureAdapter = new GestureListAdapter(this,
                new GestureItemListener() {
                    @Override
                    public void onDeleteClick(String key, int position) {
                        // Only the loader is asked to delete the entry here, by key and position.
                        // The adapter row is left in place, and removeItem is the method that
                        // drops a row.
                        gestureLoader.deleteGesture(key, position);
                    }

                    @Override
                    public void onItemClick(String key, int position) {

                        if (!StringUtils.isEmptyOrNull(key)) {
                            // Edit mode is turned off before the editor opens for the tapped row.
                            gestureAdapter.disableEditMode();
                            // The key is sent as gesture_name, which GestureCreatorView parses in
                            // edit mode. Empty or null keys open nothing.
                            startActivityForResult(
                                    new Intent(getApplicationContext(),
                                            GestureCreatorView.class)
                            .putExtra("view_type", 1)
                            .putExtra("gesture_name", key), 0);
                        }
                    }
                },
                new ErrorLogger() {
                    @Override
                    public void log(Boolean fatal, Throwable throwable) {
                        // The fatal flag comes from the adapter and is passed through unchanged.
                        analytics.logError(fatal, throwable);
                    }
                });

        // The floating button and the add menu item both open the creator in the same way. They
        // differ only in the analytics event they record.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analytics != null)
                    analytics.trackEvent("Gesture List","Floating_Action_Button_add", null, null);
                openGestureCreator();
            }
        });

        recyclerView.setAdapter(gestureAdapter);
        // The swipe callback is tied to the same adapter, so swipes act on the rows that adapter
        // shows.
        swipeCallback = new SwipeCallback(this, gestureAdapter, false, 0);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        // The touch helper is attached only after the adapter has been set on the list.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Progress is shown before loading and hidden in showGestures.
        super.showProgress();
        // The loaded rows reach the screen through showGestures.
        gestureLoader.loadGestures();

        // Each prompt callback records exactly one analytics event and checks analytics for null
        // first.
        RatePrompt.showRatingPrompt(this, new RatePromptListener() {
            @Override
            public void onFeedbackSent(boolean neverShowAgain) {
                if (analytics != null) {
                    // The neverShowAgain flag picks between the two event names.
                    if (neverShowAgain)
                        analytics.trackEvent("Gesture List", "No_show_again_like_popup_Days_3", null, null);
                    else
                        analytics.trackEvent("Gesture List", "Show_again_like_popup_Days_3", null, null);
                }
            }

            @Override
            public void onPromptShown() {
                if (analytics != null)
                    analytics.trackEvent("Gesture List", "Show_like_popup_Days_3", null, null);
            }

            @Override
            public void onStoreOpened() {
                if (analytics != null)
                    analytics.trackEvent("Gesture List", "Go_to_google_play_from_like_popup_Days_3", null, null);
            }
        });
    }

    /**
     * Removes the row at position from the adapter.
     */
    public void removeItem(int position) {
        gestureAdapter.removeGesture(position);
    }

    /**
     * Progress is hidden even for an empty result. A null or empty set leaves the adapter's
     * current rows in place.
     */
    public void showGestures(Set<String> entries) {
        super.hideProgress();
        if (entries != null && entries.size() > 0)
            gestureAdapter.setGestures(entries);
    }

    /**
     * Any exception while requesting the banner is logged as non-fatal instead of reaching the
     * caller.
     */
    public void loadAds() {
        try {
            MobileAds.initialize(this);
            // A plain request with no network extras, unlike the one built in
            // loadAdsNonPersonalized.
            AdRequest adRequest = new AdRequest.Builder().build();
            if (adView != null)
                adView.loadAd(adRequest);
            // The listener is attached after loadAd has been called. setupAdListener checks adView
            // for null itself, so this call is harmless without a banner.
            setupAdListener();
        } catch (Exception e) {
            if (analytics != null)
                analytics.logError(false, e);
        }
    }

    public void loadAdsNonPersonalized() {
        try {
            Bundle extras = new Bundle();
            // The npa extra set to "1" and passed through AdMobAdapter asks AdMob for
            // non-personalized ads.
            extras.putString("npa", "1");
            MobileAds.initialize(this);
            // The extras bundle is keyed by the AdMob adapter class, so it applies only to that
            // network.
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            if (adView != null)
                adView.loadAd(adRequest);
            setupAdListener();
        } catch (Exception e) {
            if (analytics != null)
                analytics.logError(false, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, and cancelled results, are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A missing extra counts as false, so no reload happens.
            boolean update = data.getBooleanExtra("need_refresh", false);
            if (update) {
                super.showProgress();
                gestureLoader.loadGestures();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_list_view);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        }

        // The loader and analytics are created before setupGestureList, which uses both of them.
        gestureLoader = new GestureLoader(this);
        analytics = new AnalyticsTracker(this);
        recyclerView = findViewById(R.id.rv_gesture_list);
        adView = findViewById(R.id.av_banner_sections);
        addButton = findViewById(R.id.fab_new_gesture);
        progressBar = findViewById(R.id.pb_apps_progress);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that content changes do not alter the list's own
        // dimensions, so it can skip some layout passes.
        recyclerView.setHasFixedSize(true);
        // The decoration is created with no size, and the posted runnable below supplies the
        // button height once it is measured.
        final AddButtonOffset addButtonOffset = new AddButtonOffset();
        // Posted so it runs after layout; before that the button height is still 0.
        addButton.post(new Runnable() {
            @Override
            public void run() {
                // addButton is nulled in onDestroy, so the check covers a runnable that runs after
                // teardown.
                if (addButtonOffset != null && addButton != null)
                    addButtonOffset.setOffset(addButton.getHeight());
            }
        });

        // The decoration is added right away, and its offset is filled in later by the posted
        // runnable.
        recyclerView.addItemDecoration(addButtonOffset);
        // This runs last because it uses the loader, analytics, list and button assigned above.
        setupGestureList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gesture_list_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        // The listener is cleared first so no ad callback reaches the analytics field nulled
        // below.
        if (adView != null) {
            adView.setAdListener(null);
            // The banner is destroyed here, and adView is not nulled afterwards.
            adView.destroy();
        }

        // Pairs with the register call in setupGestureList.
        gestureLoader.unregister();
        // The loader is unregistered before the reference is dropped, so the last call still
        // reaches it.
        gestureLoader = null;
        swipeCallback = null;
        itemTouchHelper = null;
        if (addButton != null) {
            addButton.setOnClickListener(null);
            addButton = null;
        }
        // The adapter field is nulled here, but the list keeps its own reference until
        // setAdapter(null) below.
        gestureAdapter = null;

        if (recyclerView != null) {
            // Detaching the adapter lets the RecyclerView release its hold on the adapter and its
            // rows.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (analytics != null)
            analytics = null;

        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.add:
                if (analytics != null)
                    analytics.trackEvent("Gesture List", "Button_add", null, null);
                openGestureCreator();
                return true;
            case R.id.edit:
                if (analytics != null)
                    analytics.trackEvent("Gesture List", "Button_edit", null, null);
                // Edit mode is only entered when there is at least one gesture.
                if (gestureAdapter.hasGestures())
                    gestureAdapter.toggleEditMode();
                return true;
            case android.R.id.home:
                if (analytics != null)
                    analytics.trackEvent("Gesture List", "Button_home", null, null);
                // The home arrow runs this activity's back handling, the same path the back key
                // takes.
                onBackPressed();

                return true;
            default:
                // Menu items not handled here fall through to the superclass.
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused and resumed together with the activity, and each step checks adView
        // for null.
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        if (analytics != null)
            analytics.trackScreen("Gesture List");
    }

    private void setupAdListener() {
        if (adView != null) {
            // Setting a listener replaces any earlier one, so calling both load methods does not
            // stack listeners.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (analytics != null) {
                        analytics.trackEvent("Gesture List",
                                "Ad_banner_return_after_ad_opened", null, null);
                    }
                }
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    // Load failures are logged as non-fatal messages, with the code turned into
                    // text by adErrorName.
                    if (analytics != null) {
                        // getCode gives the integer that adErrorName turns into text. The
                        // resulting message is logged as non-fatal.
                        analytics.logError(false, "Ad banner failed to load - ",
                                adErrorName(errorCode.getCode()));
                    }
                }
                @Override
                public void onAdLoaded() {
                    if (analytics != null)
                        analytics.trackEvent("Gesture List","Ad_banner_loaded", null, null);
                }
                @Override
                public void onAdOpened() {
                    if (analytics != null)
                        analytics.trackEvent("Gesture List", "Ad_banner_opened", null, null);
                }
            });
        }
    }

    /**
     * Maps a load error code to a readable name. For example, 3 gives "ERROR_CODE_NO_FILL", and an
     * unlisted 9 gives "9".
     */
    private String adErrorName(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case 0:
                errorMessage = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1:
                errorMessage = "ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                errorMessage = "ERROR_CODE_NETWORK_ERROR";
                break;
            case 3:
                errorMessage = "ERROR_CODE_NO_FILL";
                break;
            default:
                // Any code outside 0 to 3 is reported as its decimal digits.
                errorMessage = String.valueOf(errorCode);
                break;
        }
        return errorMessage;
    }

    /**
     * Created in onCreate, registered in setupGestureList, and unregistered and nulled in
     * onDestroy.
     */
    private GestureLoader gestureLoader;
    /**
     * Built in setupGestureList, so menu actions that use it depend on onCreate having finished.
     */
    private GestureListAdapter gestureAdapter;
    /**
     * Bound from the layout and checked for null at every use.
     */
    private AdView adView;
    private AnalyticsTracker analytics;
    private ItemTouchHelper itemTouchHelper;
    private SwipeCallback swipeCallback;
    /**
     * Its height feeds the list decoration, and its click listener is cleared in onDestroy.
     */
    private FloatingActionButton addButton;
    private RecyclerView recyclerView;
}
