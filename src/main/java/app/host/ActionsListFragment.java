/*
 * Shows the built-in actions in a list: onCreateView builds the list and asks a TileUpdater, set
 * to the mode from the arguments, to fill it through setTiles, which replaces the shown items.
 * Each row takes its icon and label from the action name through ActionUtils, and a tap ends the
 * hosting activity with that name as its result.
 */
package app.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActionUtils;
import app.model.MenuItem2;
import app.tiles.TileUpdater;
import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the built-in actions; a tap returns the action's name as "action_code" to the caller of
 * the hosting activity. The mode is the picker's source (1 hides the gestures action).
 */
public class ActionsListFragment extends Fragment implements TileHost {

    /**
     * The adapter's only data; it changes only through setTiles.
     */
    private final List<MenuItem2> tiles = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * The mode goes into the arguments so the system restores it when it recreates the fragment.
     */
    public static ActionsListFragment newInstance(int mode) {
        ActionsListFragment fragment = new ActionsListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actions_tab_fragment, container, false);
        recyclerView = view.findViewById(R.id.rv_actions_tab);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TilesAdapter());
        TileUpdater updater = new TileUpdater(this);
        // Without arguments the mode falls back to 0.
        updater.setMode(getArguments() != null ? getArguments().getInt("mode") : 0);
        // recyclerView is assigned before this call, so tiles handed over at once still refresh
        // the list.
        updater.updateTiles();
        return view;
    }

    @Override
    public void onDestroyView() {
        // After this, setTiles only stores the list, and the next onCreateView shows it through a
        // new adapter.
        recyclerView.setAdapter(null);
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void setTiles(List<MenuItem2> list) {
        tiles.clear();
        tiles.addAll(list);
        // The whole list is replaced, so every row is rebound.
        if (recyclerView != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onTileSelected(String actionCode) {
        // A tap that arrives with no activity attached is ignored.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("action_code", actionCode));
            getActivity().finish();
        }
    }

    private class TilesAdapter extends RecyclerView.Adapter<TilesAdapter.TileViewHolder> {

        class TileViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title;

            TileViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.iv_actions_icon);
                title = view.findViewById(R.id.tv_title);
            }
        }

        @NonNull
        @Override
        public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.actions_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
            // The item's title is the action name, used both to look up the icon and label and as
            // the returned code.
            final String actionCode = tiles.get(position).getTitle();
            holder.icon.setImageResource(ActionUtils.getActionIconRes(actionCode));
            holder.title.setText(ActionUtils.getActionLabel(holder.itemView.getContext(), actionCode));
            holder.itemView.setOnClickListener(v -> onTileSelected(actionCode));
        }

        @Override
        public int getItemCount() {
            return tiles.size();
        }
    }
}
