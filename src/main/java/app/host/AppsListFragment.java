/*
 * Shows a searchable list of apps in a RecyclerView and returns the user's choice to the host
 * activity. onCreate builds the presenter and the adapter, then restores the saved mode and
 * selection. onCreateView shows progress and calls presenter.refresh. The list arrives through
 * showApps, which fills the adapter, sets the mode from viewSource and attaches it. A single tap
 * finishes the activity with a "package_name" extra, while ticked apps are read through
 * getSelectedApps.
 */
package app.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gesture2.KeyValue;
import app.list.AddButtonOffset;
import app.list.BaseListFragment;
import app.tiles.AppsPresenter;
import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

public class AppsListFragment extends BaseListFragment {

    /**
     * 1 picks a single app and 2 ticks many. Any other value, such as the default 0, leaves the
     * adapter's mode unchanged, and that mode starts as single-pick.
     */
    private int viewSource;
    /**
     * Built in onCreate and kept until onDestroy, so a recreated view shows it again.
     */
    private AppListAdapter adapter;
    private RecyclerView recyclerView;
    private AppsPresenter presenter;
    private SearchView searchView;

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Progress is shown before the refresh and hidden in showApps.
        super.showProgress();
        presenter.refresh();
    }

    /**
     * Runs in onCreate after the adapter exists, since it writes the saved selection into it. A
     * saved view_source overrides one set earlier through setViewSource, and a missing key reads
     * as 0.
     */
    private void restoreState(Bundle state) {
        if (state != null) {
            viewSource = state.getInt("view_source");
            adapter.restoreSelection(state.getStringArrayList("selected_items"));
        }
    }

    private void setupSearch() {
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    if (adapter != null) {
                        adapter.getFilter().filter(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {return false;}
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applications_list_fragment, container, false);
        this.recyclerView = view.findViewById(R.id.rv_applications_list_fragment);
        // progressBar belongs to the base class and is set here before setupList calls
        // showProgress.
        this.progressBar = view.findViewById(R.id.pb_apps_progress);
        setupList();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // Later calls to showApps or getSelectedApps then do nothing.
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode is always written; the selection only when an app is ticked.
        if (outState != null) outState.putInt("view_source", viewSource);
        if (outState != null && adapter != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
            outState.putStringArrayList("selected_items", adapter.getSelectedIds());
        }
    }

    /**
     * Returns an empty array once the adapter is gone, for example after onDestroy.
     */
    public String[] getSelectedApps() {
        List<String> list = new ArrayList<>();
        if (adapter != null) {
            list = adapter.getSelectedIds();
        }
        String[] items = new String[list.size()];
        list.toArray(items);
        return items;
    }

    /**
     * The adapter is attached only for a non-empty list and a live view. The progress indicator is
     * hidden either way.
     */
    public void showApps(ArrayList<KeyValue> appsList) {
        if (adapter != null && recyclerView != null && appsList != null && appsList.size() > 0) {
            adapter.setItems(appsList);
            // view source 1 returns a single app, 2 enables multi-selection
            if (viewSource == 1) {
                adapter.setSelectionMode(false);
            } else if (viewSource == 2) {
                adapter.setSelectionMode(true);
            }
            // Attached last, after the items and mode are set, so the first layout already shows
            // them.
            recyclerView.setAdapter(adapter);
        }
        super.hideProgress();
    }

    /**
     * A no-op while no view exists.
     */
    public void addDecoration(AddButtonOffset instance) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(instance);
        }
    }

    public void setViewSource(int viewSource) {
        this.viewSource = viewSource;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new AppsPresenter(getContext(), this);
        adapter = new AppListAdapter(getContext(), new AppSelectionListener() {
            @Override
            public void onSelected(String packageName) {
                // getActivity is null once the fragment is detached, and then the tap does
                // nothing.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("package_name", packageName));
                    getActivity().finish();
                }
            }
        });
        setHasOptionsMenu(true);
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.actions_list_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.actions_search);
        // The search field is the menu item's action view, and its listener is attached as soon as
        // it exists here.
        searchView = (SearchView) searchMenuItem.getActionView();
        setupSearch();
    }
}
