package app.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base of a view shown in its own overlay window. A subclass sets its fields, then calls
 * initView(), which builds rootView and adds it with layoutParams; onDestroy() removes it.
 */
public class OverlayView {

    private Context context;
    protected String viewTag;
    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager windowManager;
    protected ViewGroup rootView;

    public OverlayView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public Context getContext() {
        return context;
    }

    public void initView() {
    }

    public void show() {
        if (rootView != null) rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (rootView != null) rootView.setVisibility(View.GONE);
    }

    public void onDestroy() {
        if (rootView != null && rootView.getWindowToken() != null) {
            windowManager.removeViewImmediate(rootView);
        }
        rootView = null;
        layoutParams = null;
    }
}
