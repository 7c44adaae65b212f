/*
 * Lists the stored sections and lets the user add, delete or open one. Loading goes through
 * SidebarPresenter. refreshSections is asked for on create and after each change, and the
 * presenter-facing methods below show the progress bar and fill the list. A row tap passes the
 * section id and adapter position to the presenter's handleSectionClick. Adds and deletes write
 * straight to the section store, then refresh the list and tell the overlay service to rebuild its
 * bar. onDestroy cancels the presenter's pending work and destroys it.
 */
package claudio.app.fastactions.view.SidebarSections_View;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import app.cybenix.model.ActionSection;
import app.data.DatabaseManager;
import app.dialog.DialogHelper;
import base.BaseActivity;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.SidebarSectionDetail_View.SectionDetailView;
import helper.ToastHelper;
import sidebar.presenter.SidebarPresenter;

/**
 * The sections of the actions bar: lists them, adds one with a name, deletes one with its items,
 * and opens one's items. Every change has the running service reload its bar.
 */
public class SectionsView extends BaseActivity {

    private SidebarPresenter presenter;
    /**
     * This is the adapter's backing list, replaced in place by setSections.
     */
    private final List<ActionSection> sections = new ArrayList<>();
    private RecyclerView sectionsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sections_view);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        }

        sectionsList = findViewById(R.id.rv_sections);
        // Assigning the inherited progressBar here is what lets showProgress and hideProgress act;
        // before this line they do nothing.
        progressBar = findViewById(R.id.pb_sections_progress);
        sectionsList.setLayoutManager(new LinearLayoutManager(this));
        sectionsList.setAdapter(new SectionsAdapter());
        FloatingActionButton addButton = findViewById(R.id.fab_new_section);
        addButton.setOnClickListener(v -> showAddDialog());

        // The list and its adapter are ready before the first refresh, because setSections
        // notifies that adapter.
        presenter = new SidebarPresenter(this);
        presenter.refreshSections();
    }

    private void showAddDialog() {
        DialogHelper.showEditTextDialog(this, getString(R.string.section_name), null, (button, text) -> {
            // Button 2 is the positive button. The neutral button (1) comes back with null text
            // and adds nothing.
            if (button == 2) addSection(text);
        });
    }

    private void addSection(String name) {
        ActionSection section = new ActionSection();
        section.setTitle(name);
        // Only the title is set before the insert; the new section starts with no items.
        DatabaseManager.getInstance().getSectionStore(this).insertSection(section);
        presenter.refreshSections();
        SectionDetailView.reloadServiceBar(this);
    }

    private void deleteSection(int sectionId) {
        // deleteSection answers true when the deletion failed
        if (!DatabaseManager.getInstance().getSectionStore(this).deleteSection(sectionId)) {
            // Only a successful delete reloads the list and the service's bar. A failed one leaves
            // the screen unchanged and shows no message.
            presenter.refreshSections();
            SectionDetailView.reloadServiceBar(this);
        }
    }

    //-------------------------------------------
    // Called by the presenter
    //-------------------------------------------

    /**
     * Consent outcome (personalised ads): this screen carries no ad.
     */
    public void onPersonalizedAds() {
    }

    /**
     * Consent outcome (non-personalised ads): this screen carries no ad.
     */
    public void onNonPersonalizedAds() {
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void setSections(List<ActionSection> list) {
        sections.clear();
        sections.addAll(list);
        // Every row is rebound, so each holder shows the entry now at its position.
        sectionsList.getAdapter().notifyDataSetChanged();
    }

    public void openSection(int position) {
        // The position is read against the current sections list, so it must come from the list
        // the adapter shows. The id travels as the "section_id" extra that SectionDetailView
        // reads.
        startActivity(new Intent(this, SectionDetailView.class)
                .putExtra("section_id", sections.get(position).getSectionId()));
    }

    /**
     * The tapped section is no longer stored.
     */
    public void showSectionMissing() {
        ToastHelper.show(this, 2, getString(R.string.resource_not_found), Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Pending work is cancelled before destroy, and clearing the field means the check
            // above makes a second pass harmless.
            presenter.cancelPending();
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }

    private class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.SectionViewHolder> {

        class SectionViewHolder extends RecyclerView.ViewHolder {
            final TextView label;
            final ImageView delete;

            SectionViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.tv_label);
                delete = view.findViewById(R.id.iv_delete);
            }
        }

        @NonNull
        @Override
        public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the same section_item layout as the detail screen, but its icon view is
            // never bound here.
            return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
            final ActionSection section = sections.get(position);
            holder.label.setText(section.getTitle());
            // The position is read when the row is tapped rather than when it was bound, so it
            // follows the row if earlier rows change.
            holder.itemView.setOnClickListener(v ->
                    presenter.handleSectionClick(section.getSectionId(), holder.getAdapterPosition()));
            // Deleting uses the section id captured at bind time, not a position.
            holder.delete.setOnClickListener(v -> deleteSection(section.getSectionId()));
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }
    }
}
