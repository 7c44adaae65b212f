/*
 * Binds each colour in the list to one swatch cell and passes a tapped swatch's colour to the
 * listener. The list is read by position on every bind, so its size and order are what the grid
 * shows.
 */
package colors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import claudio.app.fastactions.R;

/**
 * Grid of colour swatches; a tap hands the swatch's colour to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Kept as given, not copied: the adapter shows whatever this list holds when a cell is bound.
     */
    private final List<Integer> colors;
    private final ColorSelectListener listener;

    public ColorAdapter(List<Integer> colors, ColorSelectListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell to itself.
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // Captured as a final local so the click handler reports the colour bound here, not
        // whatever position the holder is reused for later.
        final int color = colors.get(position);
        holder.swatch.setBackgroundColor(color);
        holder.swatch.setOnClickListener(v -> {
            // The listener may be null; a tap then does nothing.
            if (listener != null) listener.onColorSelected(color);
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        final View swatch;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            // The swatch is the cell's iv_color view, and its background carries the colour.
            swatch = itemView.findViewById(R.id.iv_color);
        }
    }
}
