/*
 * Backs a searchable RecyclerView list of key/value items that are either picked one at a time or
 * ticked in bulk. setItems stores the full list and copies it into the shown list. The Filter
 * builds a narrowed list off the main thread, and publishResults swaps it in. A tap on the row,
 * icon or title goes to onItemClicked. That method hands the key to the AppSelectionListener, or
 * in selection mode toggles it in selectedIds, the table that getSelectedIds reads and
 * restoreSelection refills.
 */
package app.host;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import app.core.ActionUtils;
import app.gesture2.KeyValue;
import app.tasks.IconLoadCallback;
import app.tasks.IconLoadTask;
import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable {

    private final Context context;
    private final AppSelectionListener listener;
    /**
     * The full list from setItems, kept by reference. Each search filters from it, so it must be
     * set before a search runs.
     */
    private List<KeyValue> allItems;
    /**
     * The list the rows show and count. publishResults replaces it with each filter result, and
     * setItems refills it in place.
     */
    private List<KeyValue> filteredItems = new ArrayList<>();
    private int lastAnimatedPosition = -1;
    private boolean selectionMode = false;
    /**
     * Keys of ticked items. Every value put here is true, and unticking removes the key rather
     * than storing false.
     */
    private final Hashtable<String, Boolean> selectedIds;

    AppListAdapter(Context context, AppSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        selectedIds = new Hashtable<>();
    }

    /**
     * An item is skipped when its key is already in the list being built.
     */
    private boolean isAlreadyShown(List<KeyValue> shown, KeyValue item) {
        for (KeyValue kv : shown) {
            if (kv.getKey().equals(item.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * In selection mode a tap toggles the tick for the key. Otherwise the key is read again from
     * the shown list at the position, so the listener gets the item that sits there at tap time.
     */
    private void onItemClicked(int position, String key) {
        if (selectionMode) {
            toggleSelection(position, key);
        } else {
            this.listener.onSelected(filteredItems.get(position).getKey());
        }
    }

    /**
     * Only rows past the furthest one animated so far slide in. After rows 0 to 7 are bound, a
     * rebind of row 5 does nothing, while row 8 animates and becomes the new mark.
     */
    private void animateEntry(View view, int position) {
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
            lastAnimatedPosition = position;
        }
    }

    /**
     * The tick shows only in selection mode for a key mapped to true. Every other case sets it to
     * GONE, which also clears a tick that a recycled row carried from its earlier item.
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
     * Adds an absent key or removes a present one, then rebinds just that row so its tick follows.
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
     * Builds a new list on each call. Its order follows the Hashtable's enumeration, not the order
     * of the rows.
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
    public void onBindViewHolder(@NonNull final AppViewHolder holder, int i) {
        // Position and key are fixed here and captured by the click listeners below, so a tap uses
        // the values from this bind.
        final int position = holder.getAdapterPosition();
        final String key = filteredItems.get(position).getKey();
        holder.setTitle(filteredItems.get(position).getValue());

        Drawable drawable = ActionUtils.getActionDrawable(key);
        // The tag marks which key this view now shows. The load callback compares against it
        // before setting its drawable.
        holder.icon.setTag(key);
        if (drawable != null) {
            holder.icon.setImageDrawable(drawable);
        } else {
            try {
                // With no drawable for the key, the icon is loaded by an IconLoadTask on
                // AsyncTask's shared thread pool, so several rows can load at once.
                new IconLoadTask(context, key, new IconLoadCallback() {

                    @Override
                    public void onIconLoaded(Drawable drawable) {
                        // The holder may have been rebound by the time the load finishes; only a
                        // non-null drawable for the key it still shows replaces the current image.
                        if (drawable != null && holder != null && holder.icon != null && key.equals(holder.icon.getTag())) {
                            holder.icon.setImageDrawable(drawable);
                        }
                    }

                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                // the icon is optional, a failed load leaves the view as it is
            }
        }

        // Row, icon and title each get the same handler, so a tap anywhere on the item has the
        // same effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, key);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, key);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, key);
            }
        });

        updateCheckVisibility(holder.check, key);
        animateEntry(holder.itemView, position);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.actions_list_item, viewGroup,
                false);
        return new AppViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AppViewHolder holder) {
        holder.itemView.clearAnimation();
    }

    /**
     * Does not notify observers; the fragment attaches the adapter after calling it. Given 12
     * items, both lists hold 12, with allItems being the very list passed in and filteredItems a
     * separate list.
     */
    void setItems(ArrayList<KeyValue> items) {
        this.allItems = items;
        if (filteredItems == null) {
            filteredItems = new ArrayList<>();
        }
        filteredItems.clear();
        filteredItems.addAll(items);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Each id toggles like a tap: an absent id is ticked and a present one is unticked. So an id
     * listed twice ends up unticked.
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
                // Matching is a case-insensitive substring test on the value. The query "Ma"
                // becomes "ma" and keeps an item valued "Street Maps".
                String constraintString = charSequence.toString().toLowerCase();
                // A new list is built off the main thread, which reads the shown one. An empty
                // query restores every item, with no duplicate check.
                List<KeyValue> filtered = new ArrayList<>();
                if (constraintString.isEmpty()) {
                    filtered.addAll(allItems);
                } else {
                    for (KeyValue kv: allItems) {
                        // Among matches, only the first item with a given key is kept.
                        if (kv.getValue().toLowerCase().contains(constraintString) && !isAlreadyShown(filtered, kv)) {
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
                filteredItems = (ArrayList<KeyValue>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final ImageView check;

        AppViewHolder(@NonNull View view) {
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
