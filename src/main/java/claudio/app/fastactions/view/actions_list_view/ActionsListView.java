package claudio.app.fastactions.view.actions_list_view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.actions.ActionsPanel;
import app.host.ActionsListFragment;
import app.host.AppsListFragment;
import app.host.ContactsListFragment;
import app.host.TabsPagerAdapter;
import claudio.app.fastactions.R;

/**
 * The picker: tabs of built-in actions, apps and contacts. The chosen one comes back to the caller
 * as "action_code", "package_name" or "contact_id". The int extra "ActionsListSource" tells who
 * asks: 1 is the gesture editor, which binds no contact and no gestures action.
 */
public class ActionsListView extends AppCompatActivity {

    private ActionsPanel presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actions_list_view);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        }

        int source = getIntent().getIntExtra("ActionsListSource", 0);

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ActionsListFragment.newInstance(source), getString(R.string.tab_actions));
        AppsListFragment apps = new AppsListFragment();
        apps.setViewSource(1);
        adapter.addFragment(apps, getString(R.string.apps));
        if (source != 1) {
            ContactsListFragment contacts = new ContactsListFragment();
            contacts.setViewSource(1);
            adapter.addFragment(contacts, getString(R.string.tab_contacts));
        }

        ViewPager viewPager = findViewById(R.id.vp_actions_list);
        viewPager.setAdapter(adapter);
        // Every page is kept, so a tab change reloads no list.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        TabLayout tabLayout = findViewById(R.id.tl_actions_list);
        tabLayout.setupWithViewPager(viewPager);

        presenter = new ActionsPanel(this);
        presenter.refresh();
    }

    /**
     * Consent outcome (personalised ads): this screen carries no ad.
     */
    public void onPersonalizedAds() {
    }

    /**
     * Consent outcome (non-personalised ads): this screen carries no ad.
     */
    public void onNonPersonalizedAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
