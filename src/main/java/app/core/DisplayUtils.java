/*
 * Converts density-independent sizes to pixels and reads the default display's size, orientation
 * and tablet status through WindowManager and resource metrics.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Scales dp by the display density and truncates the result: at density 2.0, 16 dp gives 32
     * px, and at 1.5, 5 dp gives 7 px because 7.5 is cut down.
     */
    public static int dpToPx(Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Display getDefaultDisplay(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            return windowManager.getDefaultDisplay();
        }
        return null;
    }

    /**
     * Returns null instead of a point when no WindowManager is available; unlike getRealWidth and
     * getRealHeight, the size leaves out areas the system reserves.
     */
    public static Point getDisplaySize(Context context) {
        final Point result = new Point();
        final Display display = getDefaultDisplay(context);
        if (display == null) {
            return null;
        }
        display.getSize(result);
        return result;
    }

    /**
     * Returns 0 when the WindowManager service is missing; otherwise returns the full physical
     * height, including system bars.
     */
    public static int getRealHeight(Context context) {
        int height = 0;
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point realSize = new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(realSize);
            height = realSize.y;
        }
        return height;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getRealWidth(Context context) {
        int width = 0;
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point realSize = new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(realSize);
            width = realSize.x;
        }
        return width;
    }

    /**
     * Estimates the diagonal in inches by dividing each axis's pixels by densityDpi, and calls 7
     * inches or more a tablet. For example, 1080x1920 at 480 dpi gives 2.25 and 4 inches, a
     * diagonal of about 4.59, so the result is false.
     */
    public static boolean isTablet(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        double x = Math.pow((double) displayMetrics.widthPixels / displayMetrics.densityDpi, 2);
        double y = Math.pow((double) displayMetrics.heightPixels / displayMetrics.densityDpi, 2);
        double screenDiagonal = Math.sqrt(x + y);
        return (screenDiagonal >= 7.0);
    }
}
