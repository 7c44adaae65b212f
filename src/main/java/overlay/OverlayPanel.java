package overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base of an overlay panel: one window whose content is the container a subclass builds in
 * createView(). show() and hide() toggle the container's visibility.
 */
public class OverlayPanel {

    private final Context context;
    protected ViewGroup container;
    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager windowManager;

    public OverlayPanel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void createView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (container != null) container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (container != null) container.setVisibility(View.GONE);
    }
}
