package app.host;

import android.content.Context;

import java.util.List;

import app.model.MenuItem2;

/**
 * Shows the built-in actions that a TileUpdater hands over.
 */
public interface TileHost {
    Context getContext();

    void setTiles(List<MenuItem2> tiles);
}
