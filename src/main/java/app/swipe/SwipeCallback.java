/*
 * Drives ItemTouchHelper for a list: getMovementFlags sets which swipes and drags each row allows,
 * onMove and onSwiped pass positions to the listener, and onChildDraw paints a coloured band over
 * the part of the row that a swipe uncovers. Dragging is on only when longPressDrag is set, and
 * then it goes only up and down.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import claudio.app.fastactions.R;

/**
 * Row swipes of a list: a swipe to the right asks the listener for its right action (delete), a
 * swipe to the left for its left action. Mode 2 allows the right swipe only; other modes allow
 * both. The row snaps back after a swipe: the listener removes it when its action is done.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    private final SwipeActionListener listener;
    private final boolean longPressDrag;
    private final int mode;
    private final ColorDrawable background;

    public SwipeCallback(Context context, SwipeActionListener listener, boolean longPressDrag, int mode) {
        this.listener = listener;
        this.longPressDrag = longPressDrag;
        this.mode = mode;
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.swipe_background));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // For example, mode 2 gives RIGHT alone, while mode 0 or 1 gives LEFT | RIGHT.
        int swipeFlags = mode == 2 ? ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int dragFlags = longPressDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        // Only positions are passed on; reordering the data and notifying the adapter are left to
        // the listener.
        listener.onMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        RecyclerView.Adapter adapter = viewHolder.getBindingAdapter();
        // Rebinding the row at its position redraws it in place, which is how the row snaps back.
        if (adapter != null) adapter.notifyItemChanged(position);
        if (direction == ItemTouchHelper.RIGHT) {
            listener.onRightAction(position);
        } else {
            listener.onLeftAction(position);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View row = viewHolder.itemView;
        // The band runs from the row's edge across the swiped distance: with dX 120 on a row
        // spanning 0 to 1000 it covers 0 to 120, and with dX -120 it covers 880 to 1000.
        if (dX != 0) {
            background.setBounds(dX > 0 ? row.getLeft() : row.getRight() + (int) dX, row.getTop(),
                    dX > 0 ? row.getLeft() + (int) dX : row.getRight(), row.getBottom());
            background.draw(c);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
