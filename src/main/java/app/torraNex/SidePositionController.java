/*
 * Saves and restores a floating button's screen position, with the storage chosen by the mode
 * byte. In mode 2, restoring is left to the button and saving sends an "x|y" string to the main
 * service view and to the button. Other modes keep "x|y" in preferences under the id plus an
 * orientation suffix, so each orientation remembers its own spot. Call release last: every other
 * method except getSideSet dereferences target.
 */
package app.torraNex;

import android.content.res.Configuration;

import claudio.app.fastactions.view.main_service_view.MainServiceView;

import app.core.DisplayUtils;
import app.core.PrefsHelper;
import app.core.StringUtils;

import app.overlay.FloatingButton;

public class SidePositionController {

    private FloatingButton target;
    private boolean sideSet = false;
    private byte mode;

    public SidePositionController(FloatingButton target, byte mode) {
        this.target = target;
        this.mode = mode;
    }

    public void restoreState(String id) {
        if (mode == 2) {
            target.restorePosition();
        } else if (mode == 1) {
            restorePosition(id);
        } else {
            restorePosition(id);
        }
    }

    private void restorePosition(String id) {
        // The key gets an orientation suffix, e.g. id "btn" in portrait reads "btn_port".
        id += "_" + getOrientationName();
        String savedPosition = PrefsHelper.getString(target.getContext(), id);
        // split takes a regex, so the bar is escaped; "120|340" gives ["120", "340"].
        String[] coordinates = savedPosition.split("\\|");
        // A malformed saved value leaves the button where it is.
        if (coordinates.length != 2) {
            return;
        }
        if (StringUtils.isEmptyOrNull(coordinates[0]) || StringUtils.isEmptyOrNull(coordinates[1])) {
            return;
        }
        // A non-numeric part makes parseInt throw NumberFormatException.
        target.moveTo(Integer.parseInt(coordinates[0]), Integer.parseInt(coordinates[1]));
    }

    private String getOrientationName() {
        switch (DisplayUtils.getOrientation(target.getContext())) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return "lands";
            case Configuration.ORIENTATION_PORTRAIT:
                return "port";
            default:
                return "undefined";
        }
    }

    public boolean getSideSet() {
        return sideSet;
    }

    public void release() {
        if (target != null) {
            target = null;
        }
    }

    public void savePosition(String id, int newX, int newY) {
        if (mode == 2) {
            // the position is stored for the current orientation only; the other one stays null
            int orientation = DisplayUtils.getOrientation(target.getContext());
            String portraitValue = null;
            String landscapeValue = null;

            // Any orientation other than landscape, including undefined, goes in the portrait value.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                portraitValue = String.valueOf(newX) + "|" + String.valueOf(newY);
            } else {
                landscapeValue = String.valueOf(newX) + "|" + String.valueOf(newY);
            }

            if (MainServiceView.getInstance() != null) {
                // In this mode the id must be a decimal integer, or parseInt throws; neither
                // update runs without a service instance.
                MainServiceView.getInstance().updateShortcutPosition(Integer.parseInt(id), portraitValue, landscapeValue);
                target.updateShortcut(Integer.parseInt(id), portraitValue, landscapeValue);
            }
        } else if (mode == 1) {
            // Uses the same key scheme as restorePosition, so a position saved in landscape is
            // only restored in landscape.
            id += "_" + getOrientationName();
            PrefsHelper.putString(target.getContext(), id, String.valueOf(newX) + "|" + String.valueOf(newY));
        } else {
            id += "_" + getOrientationName();
            PrefsHelper.putString(target.getContext(), id, String.valueOf(newX) + "|" + String.valueOf(newY));
        }
    }

    public void refreshSideSet() {
        // sideSet stays false until this is first called.
        sideSet = PrefsHelper.getBoolean(target.getContext(), "setToSide");
    }
}
