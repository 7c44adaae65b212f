/*
 * Receives the app icon once IconLoadTask has loaded it.
 */
package app.tasks;

import android.graphics.drawable.Drawable;

public interface IconLoadCallback {
    void onIconLoaded(Drawable drawable);
}
