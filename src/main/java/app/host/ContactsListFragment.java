/*
 * Lists the device's contacts for picking once READ_CONTACTS is granted, and returns the choice to
 * the host activity. onCreateView runs setupViews, which calls checkPermission. With the
 * permission held, loadContacts reads the contacts provider sorted by display name and hands the
 * rows to showContacts. Without it, a retry button is shown and the permission is requested, with
 * a rationale dialog first when the platform asks for one. onRequestPermissionsResult loads the
 * contacts on a grant. A single tap finishes the activity with a "contact_id" extra, while ticked
 * ids are read through getSelectedContacts.
 */
package app.host;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseListFragment;
import app.model.ContactInfo;
import app.permission.PermissionUtils;
import claudio.app.fastactions.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListFragment extends BaseListFragment {

    /**
     * 1 picks one contact and 2 ticks many. Other values, including the default 0, leave the
     * adapter's mode as it is.
     */
    private int viewSource;
    /**
     * loadContacts appends to it, and onDestroyView swaps in a new empty list.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Built in onCreate and kept until onDestroy, so a recreated view shows it again.
     */
    private ContactListAdapter adapter;
    private RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Shown while the permission is missing, so a refusal still leaves a way to ask again.
     */
    private Button permissionButton;

    /**
     * Receives a contact id tapped while selection mode is off.
     */
    public interface ContactSelectionListener {
        void onSelected(String contactId);
    }

    /**
     * Runs the query on the calling thread. Each caller here is a view or permission callback, so
     * it runs on the main thread.
     */
    private void loadContacts() {
        super.showProgress();
        ContentResolver cr = getContext().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC ");
        // A null or empty cursor skips the loop, and showContacts still runs to hide the progress.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                ContactInfo info = new ContactInfo();
                info.setId(cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)));
                info.setName(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                info.setPhotoUri(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));
                contacts.add(info);
            }
        }
        if (cur != null) {
            cur.close();
        }
        showContacts(contacts);
    }

    private void checkPermission() {
        //Check for phone contacts permission
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            // The button is shown before asking, so it stays available if the request is refused.
            // Request code 4 is the one onRequestPermissionsResult checks.
            showPermissionButton(true);
            requestPermissionWithRationale(Manifest.permission.READ_CONTACTS,
                    getString(R.string.permission_contacts_explanation),
                    4);
        } else {
            loadContacts();
        }
    }

    /**
     * The rationale dialog requests the permission once it is dismissed, by its button or any
     * other way, so closing it always leads to the system prompt.
     */
    private void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        // The platform asks for a rationale when the permission was refused before and the user
        // did not choose to stop being asked.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(rationale)
                    .setPositiveButton(getString(R.string.close), null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dlg) {
                    requestPermissions(new String[]{permission}, requestCode);
                }
            });
            if (builder != null) {
                builder.show();
            }
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    private void setupViews() {
        // The button is hidden first. checkPermission shows it again only if the permission is
        // missing.
        showPermissionButton(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        checkPermission();
    }

    private void restoreState(Bundle state) {
        if (state != null) {
            viewSource = state.getInt("view_source");
            // Runs in onCreate after the adapter is built. A missing key reads as 0 for
            // view_source and as null for selected_items, which restoreSelection ignores.
            adapter.restoreSelection(state.getStringArrayList("selected_items"));
        }
    }

    private void setupSearch() {
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    if (adapter != null) {
                        // Each text change refilters and returns true to mark it handled, while
                        // false on submit leaves submit to the SearchView.
                        adapter.getFilter().filter(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {return false;}
            });
        }
    }

    private void showContacts(List<ContactInfo> contacts) {
        // With zero contacts the adapter is never attached, and the list stays blank.
        if (adapter != null && contacts != null && contacts.size() > 0) {
            adapter.setItems(contacts);
            // view source 1 returns a single contact, 2 enables multi-selection
            if (viewSource == 1) {
                adapter.setSelectionMode(false);
            } else if (viewSource == 2) {
                adapter.setSelectionMode(true);
            }
            recyclerView.setAdapter(adapter);
        }
        // The button and the progress are hidden in every case, since showContacts is reached only
        // once the permission is held.
        showPermissionButton(false);
        super.hideProgress();
    }

    private void showPermissionButton(boolean visible) {
        if (visible) {
            permissionButton.setVisibility(View.VISIBLE);
        } else {
            permissionButton.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_list_fragment, container, false);
        this.recyclerView = view.findViewById(R.id.rv_contacts_list_fragment);
        this.progressBar = view.findViewById(R.id.pb_contacts_progress);
        this.permissionButton = view.findViewById(R.id.bt_contact_permission);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
        if (recyclerView != null) {
            // Releases the view objects. The adapter and its selection stay for the next view.
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }
        // A recreated view loads the contacts again into a new list.
        contacts = new ArrayList<>();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Only code 4, sent by checkPermission, is handled. An empty grantResults, as when the
        // request is interrupted, counts as refused; then only the progress is hidden, and the
        // retry button stays shown.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                hideProgress();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // view_source and the selection are written every time, an empty selection included.
        if (outState != null) {
            outState.putInt("view_source", viewSource);
            outState.putStringArrayList("selected_items", adapter.getSelectedIds());
        }
    }

    /**
     * Gives an empty array once the adapter is gone, for example after onDestroy.
     */
    public String[] getSelectedContacts() {
        List<String> list = new ArrayList<>();
        if (adapter != null) {
            list = adapter.getSelectedIds();
        }
        String[] items = new String[list.size()];
        list.toArray(items);
        return items;
    }

    public void setViewSource(int viewSource) {
        this.viewSource = viewSource;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ContactListAdapter(getContext(), new ContactSelectionListener() {
            @Override
            public void onSelected(String contactId) {
                // getActivity is null once the fragment is detached, and then the tap does
                // nothing. Otherwise the contact id is returned as the activity result.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("contact_id", contactId));
                    getActivity().finish();
                }
            }
        });
        setHasOptionsMenu(true);
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.actions_list_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.actions_search);
        // The search field comes from the menu item's action view and is wired up as soon as it
        // exists.
        searchView = (SearchView) searchMenuItem.getActionView();
        setupSearch();
    }
}
