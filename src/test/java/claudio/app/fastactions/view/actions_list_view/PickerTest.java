/*
 * Exercises the ActionsListView picker under Robolectric with two fake launcher apps and a fake
 * contacts provider. AsyncTask work runs inline, so loading finishes inside the calls that start
 * it. Each test opens the picker with a source extra, finds its pages by fragment class, and reads
 * visible row titles after forcing a layout. The tests cover listing, searching, permission
 * handling, view and activity recreation, and the extras each tab returns when a row is tapped.
 */
package claudio.app.fastactions.view.actions_list_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.host.ActionsListFragment;
import app.host.AppsListFragment;
import app.host.ContactsListFragment;
import claudio.app.fastactions.R;
import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The contacts the test installs: (id, name). */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Ignores projection, selection and sort order and always returns the same two rows, so
         * every contacts query sees Ana (id 7) then Bruno (id 9), both without a photo.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI});
            c.addRow(new Object[] {"7", "Ana", null});
            c.addRow(new Object[] {"9", "Bruno", null});
            return c;
        }

        /**
         * The write methods are stubs, so nothing the screen might write changes the rows above.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // Runs AsyncTask work on the calling thread instead of a pool. tearDown resets this so
        // later test classes get the normal executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        // Registers Contacts under the contacts authority so ContactsContract queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Installs a package with a fixed label and one activity, named the package plus .Main. That
     * activity answers ACTION_MAIN with CATEGORY_LAUNCHER, so a query for launcher activities
     * finds it.
     */
    static void installApp(String pkg, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Passes the source under the ActionsListSource extra, runs the activity to resumed with
     * setup, and idles so its pages fill. Source 1 is the gesture editor, per the last test.
     */
    private ActivityController<ActionsListView> open(int source) {
        ActivityController<ActionsListView> c = Robolectric.buildActivity(ActionsListView.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionsListView.class)
                        .putExtra("ActionsListSource", source)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Returns the first fragment of the given class in the activity's fragment manager. It fails
     * with the class name when none is there.
     */
    private static <T extends Fragment> T page(Activity a, Class<T> type) {
        for (Fragment f : ((ActionsListView) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Lays the list out and reads each bound row's tv_title. Only rows laid out in the box are
     * read, so the result holds visible rows, not the adapter's full count.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Moves the pager to the tab, clicks the search item, invalidates the menu and reads the
     * SearchView back from the shadow's options menu. It then sets the query without submitting.
     * Each idle lets posted page and filter work run before the next step.
     */
    private static void search(ActionsListView a, int tab, String query) {
        ((ViewPager) a.findViewById(R.id.vp_actions_list)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clickMenuItem(R.id.actions_search);
        a.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView sv = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.actions_search).getActionView();
        sv.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 24: the picker lists the built-in actions, the apps (search filters) and, once allowed, the contacts. */
    @Test
    public void pickerListsActionsAppsAndContacts() {
        // Source 3 opens the picker with all three tabs: actions, apps and contacts.
        ActionsListView a = open(3).get();

        List<String> actions = rows((RecyclerView) page(a, ActionsListFragment.class).getView());
        assertTrue(actions.contains("Home"));
        assertTrue(actions.contains("Gestures"));

        RecyclerView apps = page(a, AppsListFragment.class).getView().findViewById(R.id.rv_applications_list_fragment);
        // Besides the two installed apps, the apps page lists Fast Actions, the launcher entry of
        // the app under test.
        assertEquals(List.of("Fast Actions", "Mail", "Maps"), rows(apps));
        // Tab 1 is the apps page. The lowercase query map keeps Maps, so the match ignores case,
        // and it drops Mail.
        search(a, 1, "map");
        assertEquals(List.of("Maps"), rows(apps));

        // the contacts permission is asked for first; once granted, the contacts are listed
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Opening the picker records a READ_CONTACTS request, and the contacts list stays empty
        // until a result arrives.
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        RecyclerView contacts = page(a, ContactsListFragment.class).getView().findViewById(R.id.rv_contacts_list_fragment);
        assertEquals(0, rows(contacts).size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // No system dialog appears under Robolectric. The test grants the permission on the shadow
        // application and delivers the result by hand with the recorded request code.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("Ana", "Bruno"), rows(contacts));
        // Tab 2 is the contacts page, and bru keeps only Bruno.
        search(a, 2, "bru");
        assertEquals(List.of("Bruno"), rows(contacts));
    }

    /** Rule: a search leaves the shown list alone until its result is published. */
    @Test
    public void searchBuildsANewListOffTheMainThread() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActionsListView a = open(3).get();
        RecyclerView apps = page(a, AppsListFragment.class).getView().findViewById(R.id.rv_applications_list_fragment);
        RecyclerView contacts = page(a, ContactsListFragment.class).getView().findViewById(R.id.rv_contacts_list_fragment);
        // Lays the list out once so its adapter is bound before its filter is taken.
        rows(apps);
        android.widget.Filter filter = ((android.widget.Filterable) apps.getAdapter()).getFilter();
        // performFiltering is the part that runs on the filter's worker thread
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "map"));
        ReflectionHelpers.callInstanceMethod(((android.widget.Filterable) contacts.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "bru"));
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals(2, contacts.getAdapter().getItemCount());
        // A full filter call publishes its result, after which only Maps is shown.
        filter.filter("map");
        assertEquals(List.of("Maps"), rows(apps));
    }

    /** Rule: the app and contact pages show their lists again when their views are recreated, and save state while detached. */
    @Test
    public void pagesSurviveViewRecreation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<ActionsListView> c = open(3);
        ActionsListView a = c.get();
        AppsListFragment appsPage = page(a, AppsListFragment.class);
        ContactsListFragment contactsPage = page(a, ContactsListFragment.class);
        // Detaching destroys the pages' views while the fragments stay in the manager. State is
        // saved in that detached condition. Reattaching then needs commitNowAllowingStateLoss,
        // since a plain commit after saving state is refused.
        a.getSupportFragmentManager().beginTransaction().detach(appsPage).detach(contactsPage).commitNow();
        c.saveInstanceState(new android.os.Bundle());
        a.getSupportFragmentManager().beginTransaction().attach(appsPage).attach(contactsPage).commitNowAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated views must show the same rows as before, with no new load started by the
        // test.
        assertEquals(List.of("Fast Actions", "Mail", "Maps"), rows(appsPage.getView().findViewById(R.id.rv_applications_list_fragment)));
        assertEquals(List.of("Ana", "Bruno"), rows(contactsPage.getView().findViewById(R.id.rv_contacts_list_fragment)));
    }

    /** Rule: the apps page in multi-select mode stays so after a rotation with nothing ticked. */
    @Test
    public void multiSelectModeSurvivesRecreation() {
        ActivityController<ActionsListView> c = open(3);
        // Per this test's rule, setViewSource(2) puts the apps page in multi-select mode. recreate
        // destroys and rebuilds the activity and its fragments.
        page(c.get(), AppsListFragment.class).setViewSource(2);
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ActionsListView a = c.get();
        RecyclerView apps = page(a, AppsListFragment.class).getView().findViewById(R.id.rv_applications_list_fragment);
        rows(apps);
        // Row 1 is Mail. In multi-select mode a tap ticks it instead of finishing the picker.
        apps.getChildAt(1).performClick();
        assertFalse(a.isFinishing());
        assertEquals(List.of("com.example.mail"), List.of(page(a, AppsListFragment.class).getSelectedApps()));
    }

    /** Rule: each tab hands its choice back under the extra its callers read. */
    @Test
    public void pickerReturnsChoiceExtras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ActionsListView a = open(3).get();
        ((RecyclerView) page(a, ActionsListFragment.class).getView()).getChildAt(2).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("home", shadowOf(a).getResultIntent().getStringExtra("action_code"));

        a = open(3).get();
        RecyclerView apps = page(a, AppsListFragment.class).getView().findViewById(R.id.rv_applications_list_fragment);
        rows(apps);
        // Row 2 is Maps, after Fast Actions and Mail, and its package comes back under
        // package_name.
        apps.getChildAt(2).performClick();
        assertEquals("com.example.maps", shadowOf(a).getResultIntent().getStringExtra("package_name"));

        a = open(3).get();
        RecyclerView contacts = page(a, ContactsListFragment.class).getView().findViewById(R.id.rv_contacts_list_fragment);
        rows(contacts);
        // Row 0 is Ana, whose provider id 7 comes back as the string extra contact_id.
        contacts.getChildAt(0).performClick();
        assertEquals("7", shadowOf(a).getResultIntent().getStringExtra("contact_id"));
    }

    /** Rule: for the gesture editor (source 1) there is no contacts tab and no gestures action. */
    @Test
    public void gestureEditorPickerHasNoContactsNorGestures() {
        ActionsListView a = open(1).get();
        // With source 1 the pager holds two pages, leaving out the contacts page.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_actions_list)).getAdapter().getCount());
        assertFalse(rows((RecyclerView) page(a, ActionsListFragment.class).getView()).contains("Gestures"));
    }
}
