/*
 * Shows and edits the items stored for one section. onCreate reads the section id, takes the
 * detail store from DatabaseManager and calls loadItems, which refills the in-memory list from the
 * store and refreshes the adapter. The add button opens ActionsListView for a result.
 * onActivityResult then stores the returned package, action code or contact id as a new item. The
 * delete icon removes an item by section and label. After every add or delete the list is
 * reloaded, and reloadServiceBar sends the overlay service a start intent asking it to rebuild its
 * bar.
 */
package claudio.app.fastactions.view.SidebarSectionDetail_View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionUtils;
import app.core.StringUtils;
import app.cybenix.model.ActionItem;
import app.data.DatabaseManager;
import app.model.ContactInfo;
import app.storage.SectionDetailStore;
import claudio.app.fastactions.R;
import claudio.app.fastactions.view.main_service_view.MainServiceView;
import claudio.app.fastactions.view.actions_list_view.ActionsListView;

/**
 * The items of one section (int extra "section_id"): apps (kind 0), actions (1) and contacts (2).
 * Items are added through the picker and deleted here; every change has the running service
 * reload its bar.
 */
public class SectionDetailView extends AppCompatActivity {

    /**
     * This code lets onActivityResult ignore results meant for any other request.
     */
    private static final int REQUEST_ITEM = 1;

    private int sectionId;
    private SectionDetailStore store;
    /**
     * This is the adapter's backing list. Only loadItems changes it, clearing and refilling it in
     * place so the adapter keeps the same reference.
     */
    private final List<ActionItem> items = new ArrayList<>();
    private RecyclerView itemsList;

    /**
     * Has the running overlay service reload its actions bar from the database.
     */
    public static void reloadServiceBar(Context context) {
        // startService hands this intent to the service as a new start command, and starts the
        // service if it is not running.
        context.startService(new Intent(context, MainServiceView.class).setAction("action_handler_data"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_detail_view);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        }

        // A missing extra gives -1, and every load, insert and delete below then uses that id.
        sectionId = getIntent().getIntExtra("section_id", -1);
        store = DatabaseManager.getInstance().getSectionDetailStore(this);

        itemsList = findViewById(R.id.rv_section_items);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsList.setAdapter(new ItemsAdapter());
        FloatingActionButton addButton = findViewById(R.id.fab_new_section_item);
        // The picker is opened with source 3, and its choice comes back through onActivityResult
        // under REQUEST_ITEM.
        addButton.setOnClickListener(v -> startActivityForResult(
                new Intent(this, ActionsListView.class).putExtra("ActionsListSource", 3), REQUEST_ITEM));

        loadItems();
    }

    private void loadItems() {
        store.getDetailsBySectionId(sectionId, list -> {
            // The whole list is replaced rather than merged, so rows removed in the store
            // disappear here too.
            items.clear();
            items.addAll(list);
            itemsList.getAdapter().notifyDataSetChanged();
        });
    }

    private void addItem(int kind, String value) {
        // The kind is 0 for an app, 1 for an action and 2 for a contact. The value is stored as
        // the item's label, and onBindViewHolder reads it back from there.
        store.insertDetail(sectionId, new ActionItem(sectionId, value, kind));
        loadItems();
        reloadServiceBar(this);
    }

    private void deleteItem(ActionItem item) {
        // The reload and the service refresh wait for the store's callback, so they run after the
        // delete has answered.
        store.deleteDetail(sectionId, item.getLabel(), rows -> {
            loadItems();
            reloadServiceBar(this);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from another request, a cancelled pick or a result with no intent is ignored.
        if (requestCode != REQUEST_ITEM || resultCode != RESULT_OK || data == null) return;
        // The extras are tried in the order package, action, contact, and the first non-empty one
        // decides the kind. For example, an empty package_name with action_code "x" adds a kind 1
        // item labelled "x". A result carrying several extras adds only the first.
        if (!StringUtils.isEmptyOrNull(data.getStringExtra("package_name"))) {
            addItem(0, data.getStringExtra("package_name"));
        } else if (!StringUtils.isEmptyOrNull(data.getStringExtra("action_code"))) {
            addItem(1, data.getStringExtra("action_code"));
        } else if (!StringUtils.isEmptyOrNull(data.getStringExtra("contact_id"))) {
            addItem(2, data.getStringExtra("contact_id"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder> {

        class ItemViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView label;
            final ImageView delete;

            ItemViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.iv_img);
                label = view.findViewById(R.id.tv_label);
                delete = view.findViewById(R.id.iv_delete);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final ActionItem item = items.get(position);
            Context context = holder.itemView.getContext();
            // A kind other than 0, 1 or 2 matches no case, so a recycled row keeps the icon and
            // label it showed before.
            switch (item.getType()) {
                case 0:
                    holder.icon.setImageDrawable(ActionUtils.getAppIcon(context, item.getLabel()));
                    holder.label.setText(ActionUtils.getAppLabel(context, item.getLabel()));
                    break;
                case 1:
                    holder.icon.setImageResource(ActionUtils.getActionIconRes(item.getLabel()));
                    holder.label.setText(ActionUtils.getActionLabel(context, item.getLabel()));
                    break;
                case 2:
                    ContactInfo contact = ActionUtils.findContact(context, item.getLabel());
                    // The photo is cropped round, and the account icon is the placeholder while it
                    // loads.
                    Glide.with(context).load(contact.getPhotoUri())
                            .placeholder(R.drawable.ic_account_circle)
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.icon);
                    // ContactInfo.getName turns a null name into an empty string, so an unknown
                    // name shows the not-available text.
                    holder.label.setText(StringUtils.isEmptyOrNull(contact.getName())
                            ? context.getString(R.string.contact_label_not_available) : contact.getName());
                    break;
            }
            // The listener is set on every bind, so a recycled row deletes the item it currently
            // shows.
            holder.delete.setOnClickListener(v -> deleteItem(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
