/*
 * Maps the app's action ids, installed packages and device contacts to codes, icons, labels and
 * menu sections. Methods that use the package manager or content resolver first call
 * initResolvers, which caches both from the first Context it receives. getActionCode,
 * getActionIconRes, getActionMipmapRes and getActionLabel each map action ids such as "back" or
 * "home" on their own, and each has its own fallback for unknown ids. Package icons go through the
 * shared DrawableCache: getAppIcon fills it and getActionDrawable only reads it.
 */
package app.core;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.WindowManager;

import app.gesture2.DefaultActions;
import app.model.AppLabel;
import app.model.ContactInfo;
import app.model.LabelCollection;
import app.model.MenuItem2;
import app.cybenix.model.ActionItem;
import app.cybenix.model.ActionSection;
import app.cybenix.model.ActionSectionList;
import app.permission.PermissionUtils;

import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

public class ActionUtils {

    /**
     * Set once by initResolvers from the first Context that reaches it and reused afterwards; a
     * Context passed to a later call does not replace it.
     */
    private static PackageManager packageManager;
    private static ContentResolver contentResolver;

    /**
     * Returns true when the package manager returns info for the package and false on
     * NameNotFoundException; the fetched info is discarded.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        initResolvers(context);
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns false without READ_CONTACTS. Ids match exactly.
     */
    public static boolean hasContact(Context context, String id) {
        initResolvers(context);
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return false;
        }
        // Queries every contact with all columns, sorted by _ID ascending, then compares each
        // row's _ID string to id; no selection is passed, so the work grows with the contact list.
        Cursor cursor = contentResolver.query(ContactsContract
                .Contacts.CONTENT_URI, null, null, null, ContactsContract
                .Contacts._ID + " ASC ");
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        boolean contains = false;

        if (count > 0) {
            // Stops at the first row whose _ID equals id; with no match every row is read and
            // contains stays false.
            while (cursor != null && cursor.moveToNext() && !contains) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                if (contactId.equals(id)) {
                    contains = true;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contains;
    }

    /**
     * Maps an action id to its numeric code, for example "home" to 2 and "gestures" to 11; unknown
     * ids give -1, and a null id throws NullPointerException because a String switch dereferences
     * it. "add_app" and "switch_section" have codes here but fall to the defaults in the icon,
     * mipmap and label lookups.
     */
    public static int getActionCode(String id) {
        int actionCode;
        switch (id) {
            case "back": {
                actionCode = 3;
                break;
            }
            case "flashlight": {
                actionCode = 12;
                break;
            }
            case "home": {
                actionCode = 2;
                break;
            }
            case "notification": {
                actionCode = 5;
                break;
            }
            case "recents": {
                actionCode = 4;
                break;
            }
            case "camera": {
                actionCode = 6;
                break;
            }
            case "settings": {
                actionCode = 7;
                break;
            }
            case "apps": {
                actionCode = 8;
                break;
            }
            case "add_app": {
                actionCode = 9;
                break;
            }
            case "brightness": {
                actionCode = 15;
                break;
            }
            case "toggle_floating_buttons": {
                actionCode = 14;
                break;
            }
            case "switch_section": {
                actionCode = 13;
                break;
            }
            case "gestures": {
                actionCode = 11;
                break;
            }
            default: {
                actionCode = -1;
                break;
            }
        }

        return actionCode;
    }

    /**
     * Maps an action id to its drawable icon; any id without a case gets R.drawable.ic_error.
     */
    public static int getActionIconRes(String id) {
        int ret;
        switch (id) {
            case "back": {
                ret = R.drawable.ic_action_back;
                break;
            }
            case "flashlight": {
                ret = R.drawable.ic_action_flash_light;
                break;
            }
            case "home": {
                ret = R.drawable.ic_action_home;
                break;
            }
            case "notification": {
                ret = R.drawable.ic_action_notification;
                break;
            }
            case "recents": {
                ret = R.drawable.ic_action_recents;
                break;
            }
            case "camera": {
                ret = R.drawable.ic_action_camera;
                break;
            }
            case "settings": {
                ret = R.drawable.ic_action_settings;
                break;
            }
            case "apps": {
                ret = R.drawable.ic_action_apps;
                break;
            }
            case "brightness": {
                ret = R.drawable.ic_brightness;
                break;
            }
            case "toggle_floating_buttons": {
                ret = R.drawable.ic_visibility;
                break;
            }
            case "gestures": {
                ret = R.drawable.ic_action_gesture;
                break;
            }
            default: {
                ret = R.drawable.ic_error;
                break;
            }
        }

        return ret;
    }

    /**
     * Covers the same ids as getActionIconRes but returns mipmap icons; unknown ids return the
     * drawable ic_error, so the result can point into either resource type.
     */
    public static int getActionMipmapRes(String id) {
        int ret;
        switch (id) {
            case "back": {
                ret = R.mipmap.ic_back;
                break;
            }
            case "flashlight": {
                ret = R.mipmap.ic_flash_light;
                break;
            }
            case "home": {
                ret = R.mipmap.ic_home;
                break;
            }
            case "notification": {
                ret = R.mipmap.ic_notification;
                break;
            }
            case "recents": {
                ret = R.mipmap.ic_recents;
                break;
            }
            case "camera": {
                ret = R.mipmap.ic_camera;
                break;
            }
            case "settings": {
                ret = R.mipmap.ic_settings;
                break;
            }
            case "apps": {
                ret = R.mipmap.ic_apps;
                break;
            }
            case "brightness": {
                ret = R.mipmap.ic_brightness;
                break;
            }
            case "toggle_floating_buttons": {
                ret = R.mipmap.ic_visibility;
                break;
            }
            case "gestures": {
                ret = R.mipmap.ic_gesture;
                break;
            }
            default: {
                ret = R.drawable.ic_error;
                break;
            }
        }

        return ret;
    }

    /**
     * Resolves the localized label for an action id from string resources; unknown ids return the
     * resource_not_found string rather than null.
     */
    public static String getActionLabel(Context context, String id) {
        String ret;
        switch (id) {
            case "back": {
                ret = context.getResources().getString(R.string.go_back);
                break;
            }
            case "flashlight": {
                ret = context.getResources().getString(R.string.torch);
                break;
            }
            case "home": {
                ret = context.getResources().getString(R.string.home);
                break;
            }
            case "notification": {
                ret = context.getResources().getString(R.string.notifications);
                break;
            }
            case "recents": {
                ret = context.getResources().getString(R.string.recent);
                break;
            }
            case "camera": {
                ret = context.getResources().getString(R.string.open_camera);
                break;
            }
            case "settings": {
                ret = context.getResources().getString(R.string.configuration);
                break;
            }
            case "apps": {
                ret = context.getResources().getString(R.string.apps);
                break;
            }
            case "brightness": {
                ret = context.getResources().getString(R.string.brightness);
                break;
            }
            case "toggle_floating_buttons": {
                ret = context.getResources().getString(R.string.toggle_floating_buttons);
                break;
            }
            case "gestures": {
                ret = context.getResources().getString(R.string.gesture);
                break;
            }
            default: {
                ret = context.getResources().getString(R.string.resource_not_found);
                break;
            }
        }

        return ret;
    }

    /**
     * Returns only a drawable that is already cached and never loads one, so the result is null
     * until getAppIcon has stored an entry under the same key. Ids that contain "actions_list",
     * "read_gesture" or "add_app" anywhere return null first, because contains matches substrings
     * and not whole ids.
     */
    public static Drawable getActionDrawable(String id) {
        if (id.contains("actions_list")) {
            return null;
        }
        if (id.contains("read_gesture")) {
            return null;
        }
        if (id.contains("add_app")) {
            return null;
        }

        return DrawableCache.getInstance().get(id);
    }

    /**
     * Leaves the ContactInfo id unset when READ_CONTACTS is missing or no row matches, so callers
     * tell found from not found by checking getId.
     */
    public static ContactInfo findContact(Context context, String id) {
        initResolvers(context);
        ContactInfo info = new ContactInfo();
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return info;
        }
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts._ID + " ASC ");
        int count = cursor != null ? cursor.getCount() : 0;
        if (count > 0) {
            // The loop ends once the contact with this id is found.
            while (cursor != null && cursor.moveToNext() && StringUtils.isEmptyOrNull(info.getId())) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                if (contactId.equals(id)) {
                    info.setId(contactId);
                    info.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    // The thumbnail URI column is null for contacts without a photo, so the photo
                    // URI can stay null after a match.
                    info.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Builds two sections in a fixed order, "Actions" then "Applications". Action items get type 1
     * and application items get type 0, and each item keeps only a title or a name.
     */
    public static ActionSectionList buildSections(Context context, LabelCollection labelCollection) {
        List<ActionSection> sections = new ArrayList<>();
        //build actions
        final String[] defaultApps = context.getResources().getStringArray(R.array.applications_default);
        ActionSection section = new ActionSection();
        section.setTitle("Actions");
        DefaultActions menu = new DefaultActions();
        List<MenuItem2> actions = menu.getActions();
        for (MenuItem2 item : actions) {
            if (ActionUtils.isActionSupported(context, item)) {
                section.addItem(new ActionItem(item.getTitle(), 1));
            }
        }
        sections.add(section);

        //build apps
        section = new ActionSection();
        section.setTitle("Applications");
        // Saved labels take priority. Only when the collection, its list or the list's size is
        // null or zero does the section use the default package names, and then it keeps only
        // those reported installed. For example, three defaults with two installed give two items.
        if (labelCollection != null && labelCollection.getLabels() != null && labelCollection.getLabels().size() > 0) {
            for (AppLabel label : labelCollection.getLabels()) {
                section.addItem(new ActionItem(label.getName(), 0));
            }
        } else {
            initResolvers(context);

            // add the default apps that are installed
            for (String name : defaultApps) {
                if (isAppInstalled(context, name)) {
                    section.addItem(new ActionItem(name, 0));
                }
            }
        }
        sections.add(section);

        ActionSectionList result = new ActionSectionList();
        result.setSections(sections);
        return result;
    }

    /**
     * Returns a package's icon, loading it into DrawableCache on the first request. The same three
     * substrings as in getActionDrawable return null early.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        if (packageName.contains("actions_list")) {
            return null;
        }
        if (packageName.contains("read_gesture")) {
            return null;
        }
        if (packageName.contains("add_app")) {
            return null;
        }
        // DrawableCache.put keeps the first value stored for a key, so the default-icon put below
        // takes effect only when getApplicationIcon threw. A package that is not installed
        // therefore gets the default activity icon cached, and later calls return that icon
        // without retrying the lookup.
        if (DrawableCache.getInstance().get(packageName) == null) {
            initResolvers(context);
            try {
                DrawableCache.getInstance().put(packageName, packageManager.getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                // the default icon below is used instead
            }
            // only stored if no icon is cached for the package yet
            DrawableCache.getInstance().put(packageName, packageManager.getDefaultActivityIcon());
        }
        return DrawableCache.getInstance().get(packageName);
    }

    /**
     * Lazily fills both static fields; every method here that reads them calls this first.
     */
    private static void initResolvers(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
    }

    /**
     * Returns the label the package manager reports for the package, or an empty string when the
     * package is not found.
     */
    public static CharSequence getAppLabel(Context context, String packageName) {
        CharSequence ret;
        initResolvers(context);
        try {
            ret = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            ret = "";
        }
        return ret;
    }

    /**
     * Android 8.0 (API 26) and later need TYPE_APPLICATION_OVERLAY for overlay windows; older
     * releases get TYPE_PHONE.
     */
    public static int getOverlayWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Counts an action as supported by default, including a null item or an empty title. Only the
     * "flashlight" title is checked, against FEATURE_CAMERA_FLASH, so it is the only action that
     * can return false.
     */
    private static boolean isActionSupported(Context context, MenuItem2 item) {
        boolean supported = true;
        if (item == null) {
            return supported;
        }
        if (StringUtils.isEmptyOrNull(item.getTitle())) {
            return supported;
        }
        if (item.getTitle().equals("flashlight")) {
            supported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } else if (item.getTitle().equals("camera")) {

        }
        return supported;
    }

}
