/*
 * Main screen after login. The navigation drawer either swaps a fragment into content_frame or
 * leaves for another activity. The action bar's home button opens the drawer. Choosing an item
 * closes the drawer, sets the title from the item for in-screen fragments, and then shows the
 * chosen fragment, starts the import screen or logs out.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.utils.Utils;

/**
 * Main screen after login. Its drawer opens each screen; the fragments set the action bar title.
 */
public class DrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer);
        ButterKnife.bind(this);

        navigationView.setNavigationItemSelectedListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the shown fragment itself, so home is added
        // only on a first start.
        if (savedInstanceState == null) {
            showFragment(HomeFragment.newInstance());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment is in content_frame. No back-stack entry is added, so
        // Back leaves the screen instead of returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and opens the drawer
        // instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Import file opens another screen and logout leaves this one, so neither changes this
        // screen's title.
        if (item.getItemId() != R.id.nav_import_file && item.getItemId() != R.id.nav_logout)
            getSupportActionBar().setTitle(item.getTitle());
        switch (item.getItemId()) {
            case R.id.nav_home:
                showFragment(HomeFragment.newInstance());
                break;
            case R.id.nav_product_info:
                showFragment(new ProdInfoFragment());
                break;
            case R.id.nav_dcs_inventory:
                showFragment(new InvWizardDCSFragment());
                break;
            case R.id.nav_import_file:
                // Import runs as its own activity, not as a fragment in content_frame.
                startActivity(new Intent(this, ImportInvFileActivity.class));
                break;
            case R.id.nav_sections:
                showFragment(new SectionFragment());
                break;
            case R.id.nav_tasks:
                showFragment(new TaskFragment());
                break;
            case R.id.nav_asn_vouchers:
                showFragment(new AsnVouchersListFragment());
                break;
            case R.id.nav_settings:
                showFragment(new SettingsFragment());
                break;
            case R.id.nav_logout:
                // performLogout already starts the start screen in a cleared task; finish closes
                // this screen right away.
                Utils.performLogout(this);
                finish();
                break;
        }
        // Returning true shows the item as selected in the drawer.
        return true;
    }
}
