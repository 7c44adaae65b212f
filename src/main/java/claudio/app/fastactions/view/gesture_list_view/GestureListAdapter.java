/*
 * Shows gesture entry strings in a RecyclerView; each row shows the entry's target text, the label
 * and icon of its action or app, and a gesture thumbnail that is set only after the gesture
 * library loads asynchronously. Entries are replaced through setGestures and dropped one at a time
 * through removeGesture. Row taps and left swipes go to the listener's onItemClick. Right swipes
 * and the delete button, which shows only in edit mode, go to onDeleteClick. The listener is only
 * told about the delete; the entry stays until removeGesture is called. Rows slide in the first
 * time a position higher than any earlier one is bound.
 */
package claudio.app.fastactions.view.gesture_list_view;

import android.content.Context;
import android.gesture.GestureLibrary;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActionUtils;
import app.core.GestureUtils;
import app.model.GestureRecord;
import app.swipe.SwipeActionListener;

import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.gestures.GestureLibraryCallback;

import helpers.ErrorLogger;

/**
 * Adapter class to fill data in recyclerview
 */

public class GestureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeActionListener {
    private final Context context;
    private final GestureItemListener listener;
    /**
     * Entry strings in display order; each is parsed with GestureUtils.parseActionEntry on every
     * bind.
     */
    private final List<String> gestureNames = new ArrayList<>();
    /**
     * Read only at bind time, so a change shows only once rows are rebound.
     */
    private Boolean editMode = Boolean.FALSE;
    private ErrorLogger errorLogger;
    /**
     * Highest position that has played the entrance animation. It starts at -1 so that position 0
     * animates first, and it never goes down, so rows at or below it bind again without animating.
     */
    private int lastAnimatedPosition = -1;

    /**
     * The library load started here ignores its result.
     */
    public GestureListAdapter(@NonNull Context context, @NonNull GestureItemListener listener, @NonNull ErrorLogger errorLogger) {
        this.context = context;
        this.listener = listener;
        this.errorLogger = errorLogger;
        loadGestures();
    }

    /**
     * Returns null for an empty list. A position outside 0..size-1 throws inside the try, is
     * logged through errorLogger with the FALSE flag, and also yields null. Example: with 3
     * entries, position 3 is logged and returns null.
     */
    private String getGestureName(int position) {
        try {
            if (gestureNames.size() > 0) {
                return gestureNames.get(position);
            }
        } catch (IndexOutOfBoundsException e) {
            errorLogger.log(Boolean.FALSE, e);
        }
        return null;
    }

    private void loadGestures() {
        GestureUtils.loadLibraryAsync(context, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                // gestures loaded
            }
        });
    }

    /**
     * Rebinds every row so each delete button is shown or hidden at once; with no entries, nothing
     * is notified.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        if (gestureNames.size() > 0) {
            notifyItemRangeChanged(0, gestureNames.size());
        }
    }

    /**
     * Only clears the flag. Rows already bound keep their delete button until they are rebound.
     */
    public void disableEditMode() {
        this.editMode = Boolean.FALSE;
    }

    public Boolean hasGestures() {
        return gestureNames.size() > 0;
    }

    /**
     * Notifies only this position, and later rows shift up by one. A position outside 0..size-1
     * throws from List.remove.
     */
    public void removeGesture(int position) {
        gestureNames.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The list takes the set's iteration order. An empty set clears the list without notifying the
     * RecyclerView.
     */
    public void setGestures(Set<String> entries) {
        gestureNames.clear();
        gestureNames.addAll(entries);
        if (gestureNames.size() > 0)
            notifyDataSetChanged();
    }

    /**
     * A left swipe opens the row just as a tap does, with the name taken from getGestureName.
     */
    @Override
    public void onLeftAction(int position) {
        // on item clicked
        if (position >= 0 && position <= gestureNames.size()) {
            listener.onItemClick(getGestureName(position), position);
        }
    }

    /**
     * There is no range check here, so an invalid position throws from gestureNames.get.
     */
    @Override
    public void onRightAction(int position) {
        // on gesture delete
        this.listener.onDeleteClick(gestureNames.get(position), position);
    }

    /**
     * Drag reordering is ignored, so the list order changes only through setGestures and
     * removeGesture.
     */
    @Override
    public void onMove(int from, int to) {
    }

    @Override
    public int getItemCount() {
        return gestureNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int index) {
        // The holder's position is captured here so the async thumbnail callback can tell whether
        // the holder has since been rebound to another row.
        final int position = h.getAdapterPosition();
        final GestureViewHolder holder = ((GestureViewHolder) h);
        final GestureRecord gesture = GestureUtils.parseActionEntry(gestureNames.get(position));
        // The thumbnail is set only after the gesture library has loaded, and only while the
        // holder still shows the position captured at bind time.
        GestureUtils.loadLibraryAsync(context, new GestureLibraryCallback() {
            @Override
            public void onLibraryLoaded(GestureLibrary library) {
                if (holder.getAdapterPosition() == position)
                    holder.image.setImageDrawable(GestureUtils.getGestureDrawable(context, gestureNames.get(position)));
            }
        });

        holder.name.setText(gesture.getTarget());
        // Entries whose action is "action" are built-in actions and show their label and
        // icon resource. Any other action is treated as an app and shows the app's label and icon.
        if ("action".equals(gesture.getAction())) {
            String actionName = gesture.getLabel();
            holder.appName.setText(ActionUtils.getActionLabel(context, actionName));
            holder.actionSelectedIcon.setImageResource(ActionUtils.getActionIconRes(actionName));
        } else {
            holder.appName.setText(ActionUtils.getAppLabel(context, gesture.getAction()));
            holder.actionSelectedIcon.setImageDrawable(ActionUtils.getAppIcon(context,gesture.getAction()));
        }

        // The position is read at click time, so a row that moved after binding reports its
        // current entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = h.getAdapterPosition();
                if (adapterPosition >= 0 && h.getAdapterPosition() <= gestureNames.size()) {
                    listener.onItemClick(getGestureName(adapterPosition), adapterPosition);
                }
            }
        });

        // The delete handler is set in edit mode and cleared otherwise, so a recycled holder never
        // keeps a handler from an earlier bind.
        if (editMode) {
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = h.getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition <= gestureNames.size()) {
                        listener.onDeleteClick(gestureNames.get(adapterPosition), adapterPosition);
                    }
                }
            });
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setOnClickListener(null);
            holder.deleteButton.setVisibility(View.GONE);
        }
        
        animateItemEntrance(h.itemView, position);
    }

    /**
     * Loads the platform slide_in_left animation for each new highest position. Example: after
     * positions 0-5 bind, the marker is 5; binding 3 plays nothing, while binding 6 animates and
     * moves the marker to 6.
     */
    private void animateItemEntrance(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(slideIn);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels any entrance slide still running when the row leaves the window, so a reused
        // view does not carry it on.
        holder.itemView.clearAnimation();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gesture_list_item, parent, false);
        return new GestureViewHolder(view);
    }

    /**
     * Looks up each row view once per inflated layout, so binding does no further findViewById
     * calls.
     */
    static class GestureViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;
        final ImageView deleteButton;
        final TextView appName;
        final ImageView actionSelectedIcon;

        GestureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            name = itemView.findViewById(R.id.tv_name);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            appName = itemView.findViewById(R.id.tv_app_name);
            actionSelectedIcon = itemView.findViewById(R.id.iv_actionselected);
        }
    }
}
