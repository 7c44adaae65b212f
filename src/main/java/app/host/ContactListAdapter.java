/*
 * Backs a searchable RecyclerView list of ContactInfo rows, each showing a name and a round photo.
 * Rows are picked one at a time or ticked in bulk by contact id. setItems keeps the full list and
 * copies it into the shown list. The Filter narrows by name off the main thread, and
 * publishResults swaps the result in. Taps on the row, photo or title reach onItemClicked, which
 * passes the id to the ContactSelectionListener or, in selection mode, toggles it in selectedIds
 * for getSelectedIds to report.
 */
package app.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import claudio.app.fastactions.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.core.StringUtils;
import app.model.ContactInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> implements Filterable {

    private final Context context;
    private final ContactsListFragment.ContactSelectionListener listener;
    /**
     * Full list from setItems, kept by reference. Searches filter from it, so it must be set
     * before a search runs.
     */
    private List<ContactInfo> allContacts;
    private List<ContactInfo> filteredContacts = new ArrayList<>();
    private int lastAnimatedPosition = -1;
    private boolean selectionMode = false;
    /**
     * Ticked contact ids. Values put here are always true, and unticking removes the id.
     */
    private final Hashtable<String, Boolean> selectedIds;

    ContactListAdapter(Context context, ContactsListFragment.ContactSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        selectedIds = new Hashtable<>();
    }

    /**
     * Compares by name. While searching, a contact is skipped when its name is already in the
     * list being built, so two contacts both called "Ann" show once.
     */
    private boolean isAlreadyShown(List<ContactInfo> shown, ContactInfo item) {
        for (ContactInfo kv : shown) {
            if (kv.getName().equals(item.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * key is the contact id. Outside selection mode, the id sent is read again from the shown list
     * at the position.
     */
    private void onItemClicked(int position, String key) {
        if (selectionMode) {
            toggleSelection(position, key);
        } else {
            this.listener.onSelected(filteredContacts.get(position).getId());
        }
    }

    /**
     * Rows slide in only past the furthest position animated yet. With rows 0 to 5 done, a rebind
     * of row 3 stays still, while row 6 animates.
     */
    private void animateEntry(View view, int position) {
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
            lastAnimatedPosition = position;
        }
    }

    /**
     * The tick is visible only in selection mode for a ticked id. Every other case sets GONE,
     * which clears any tick a recycled row held.
     */
    private void updateCheckVisibility(ImageView imageView, String key) {
        if (!selectionMode) {
            imageView.setVisibility(View.GONE);
        } else {
            if (selectedIds.size() > 0) {
                if (selectedIds.containsKey(key) && selectedIds.get(key)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the id in or out of the table and redraws only that row.
     */
    private void toggleSelection(int position, String id) {
        if (!selectedIds.containsKey(id)) {
            selectedIds.put(id, true);
        } else {
            selectedIds.remove(id);
        }
        notifyItemChanged(position);
    }

    /**
     * A fresh list on each call, in Hashtable enumeration order rather than row order.
     */
    public ArrayList<String> getSelectedIds() {
        ArrayList<String> selected = new ArrayList<>();
        Enumeration<String> keys = selectedIds.keys();
        while (keys.hasMoreElements()) {
            String id = keys.nextElement();
            if (selectedIds.get(id)) {
                selected.add(id);
            }
        }
        return selected;
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactViewHolder holder, int i) {
        // Position and contact are fixed at bind time and captured by the click handlers.
        final int position = holder.getLayoutPosition();
        final ContactInfo contactInfo = filteredContacts.get(position);
        String contactName = contactInfo.getName();
        // An empty or null name shows the contact_label_not_available string instead.
        holder.setTitle(StringUtils.isEmptyOrNull(contactName) ? context.getResources().getString(R.string.contact_label_not_available) : contactName);

        // Glide loads the thumbnail URI into the icon with a placeholder and a circle crop. A new
        // load into an ImageView clears that view's earlier request, so a recycled row takes the
        // new contact's photo.
        Glide.with(context)
                .load(contactInfo.getPhotoUri())
                .placeholder(R.drawable.ic_account_circle)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.icon);

        // All three views share one handler, so any tap on the item acts alike.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, contactInfo.getId());
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, contactInfo.getId());
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, contactInfo.getId());
            }
        });

        updateCheckVisibility(holder.check, contactInfo.getId());
        animateEntry(holder.itemView, position);
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.actions_list_item, viewGroup,
                false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ContactViewHolder holder) {
        // Stops a running slide-in once the row leaves the window.
        holder.itemView.clearAnimation();
    }

    /**
     * Does not notify observers; the fragment attaches the adapter after calling it. allContacts
     * is the passed list itself, and filteredContacts is a separate copy.
     */
    void setItems(List<ContactInfo> items) {
        this.allContacts = items;
        if (filteredContacts == null) {
            filteredContacts = new ArrayList<>();
        }
        filteredContacts.clear();
        filteredContacts.addAll(items);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Each id toggles: absent ids are ticked and present ones unticked, so an id given twice ends
     * up unticked.
     */
    public void restoreSelection(ArrayList<String> selection) {
        if (selection != null && selection.size() > 0) {
            for (String id : selection) {
                if (!selectedIds.containsKey(id)) {
                    selectedIds.put(id, true);
                } else {
                    selectedIds.remove(id);
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive substring test on the name: "an" keeps both "Ann" and "Joanna".
                String constraintString = charSequence.toString().toLowerCase();
                // A new list is built off the main thread, which reads the shown one. An empty
                // query brings back all contacts, including those with the same name.
                List<ContactInfo> filtered = new ArrayList<>();
                if (constraintString.isEmpty()) {
                    filtered.addAll(allContacts);
                } else {
                    for (ContactInfo kv: allContacts) {
                        if (kv.getName().toLowerCase().contains(constraintString) && !isAlreadyShown(filtered, kv)) {
                            filtered.add(kv);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                // publishResults shows the new list on the main thread.
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds since performFiltering always builds an ArrayList.
                filteredContacts = (ArrayList<ContactInfo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredContacts == null ? 0 : filteredContacts.size();
    }

    /**
     * Finds the photo, title and tick views once per inflated row.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final ImageView check;

        ContactViewHolder(@NonNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_actions_icon);
            this.title = view.findViewById(R.id.tv_title);
            this.check = view.findViewById(R.id.iv_check);
        }

        void setTitle(String title) {
            this.title.setText(title);
        }
    }

}
