/*
 * Shows the stored DCS records and creates a mini inventory for the record a user taps, with its
 * products loaded from the server. onResume calls checkDCS, which shows the stored list or, when
 * the table is empty, posts a DcsEvent PREPARE; dcsLoad then shows the list or the empty view. A
 * tap asks for confirmation. createMiniInventory shows a spinner, saves an Inventory named after
 * the DCS code on a new thread, stores its id and posts a DcsProductsEvent. dcsProducts opens
 * InventoryItemsListActivity for that id on SUCCESS and closes the spinner on SUCCESS or FAILED.
 * The reload menu item fetches the list again.
 */
package com.zalralix.ebkit.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.adapters.DcsAdapter;
import com.zalralix.ebkit.db.Dcs;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.events.DcsEvent;
import com.zalralix.ebkit.events.DcsProductsEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class InvWizardDCSFragment extends BaseFragment {


    @BindView(R.id.dcs_listview)
    ListView dcs_listview;
    @BindView(R.id.sec_empty)
    LinearLayout sec_empty;
    @BindView(R.id.loading_container)
    LinearLayout loading_container;

    private View v;
    private Unbinder unbinder;
    private DcsAdapter dcsAdapter;
    private ProgressDialog progress;
    private long inventoryId;

    public InvWizardDCSFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_inventory_wizard_dcs, container, false);

        unbinder = ButterKnife.bind(this, v);


        // Without this call onCreateOptionsMenu is not invoked, and the reload item never appears.
        setHasOptionsMenu(true);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // One dialog for the fragment's life, so a spinner still showing across a pause is the one
        // that dcsProducts closes.
        if (progress == null) {
            // Created once, so a spinner still showing across a pause is the same dialog that
            // dcsProducts later closes.
            progress = new ProgressDialog(getContext());
        }
        checkDCS();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_dcs_reload, menu);
        MenuItem item = menu.findItem(R.id.reload_dcs);

        SearchManager searchManager =
                (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        // Reload always goes through getAllDcs, so it also needs a connection.
        if (id == R.id.reload_dcs) {


            getAllDcs();
        }


        return super.onOptionsItemSelected(item);
    }

    private void checkDCS() {

        //Check for empty DCS
        Dcs dcs = new Dcs();
        int count = dcs.getDcsCount();

        // A non-empty local table is shown directly; the server is asked only when the count is
        // zero or the user reloads.
        if (count > 0) {
            hideLoading();
            showListView();
        } else {
            getAllDcs();
        }
    }

    private void getAllDcs() {

        // Without a connection only an error notification is posted, and the views are left as
        // they are.
        if (Utils.isInternetAvailable(getContext()) == false) {
            //show messages
            EbkitApp.bus().post(new NotificationEvent(getContext(), NotificationEvent.ERROR).setMessage(getString(R.string.internet_required)).setLight(true));
        } else {
            //load from server
            showLoading();
            // The list is hidden while loading; dcsLoad shows it again on SUCCESS or the empty
            // view on FAILED.
            dcs_listview.setVisibility(View.GONE);

            DcsEvent event = new DcsEvent(getContext());
            event.changeStatus(DcsEvent.PREPARE);
            EbkitApp.bus().post(event);
        }

    }

    @Subscribe
    public void dcsLoad(DcsEvent event) {

        // Only SUCCESS and FAILED change the views; any other status, including the PREPARE this
        // fragment posts, is ignored.
        switch (event.getStatus()) {
            case DcsEvent.SUCCESS:
                showListView();
                hideLoading();
                EbkitApp.bus().post(new NotificationEvent(getContext(), NotificationEvent.SUCCESS).setMessage(getString(R.string.dcs_sync_success)).setLight(true));
                break;

            case DcsEvent.FAILED:
                showEmptyView();
                hideLoading();
                EbkitApp.bus().post(new NotificationEvent(getContext(), NotificationEvent.ERROR).setMessage(getString(R.string.dcs_sync_failed)).setLight(true));
                break;

            default:
                break;
        }

    }

    private void showListView() {


        // Looks up the same ListView as dcs_listview, by id inside the view inflated in
        // onCreateView.
        ListView list = (ListView) v.findViewById(R.id.dcs_listview);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is mapped to a record id through DcsAdapter.idList, and the
                // id is read as a decimal string.
                final String invItemID = DcsAdapter.idList.get(position);

                Dcs dcs = Dcs.findById(Dcs.class, Integer.valueOf(invItemID));

                //set up dialog
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(getContext());
                alertdialog.setTitle("Create Mini Inventory");
                alertdialog.setMessage("Create mini inventory for " + dcs.getName() + "(" + dcs.getCode() + ")?");
                alertdialog.setPositiveButton("Create Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // invItemID is final so the button listener can use it after this
                                // click handler has returned.
                                createMiniInventory(Integer.valueOf(invItemID));

                            }
                        });

                alertdialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int whichButton) {

                                dialog.dismiss();
                            }
                        });


                AlertDialog alert = alertdialog.create();

                alert.show();

            }

        });


        // Reloaded from the database on each call, ordered by CODE, and given to a new adapter.
        List<Dcs> dcs = Dcs.findWithQuery(Dcs.class, "SELECT * FROM DCS ORDER BY CODE ASC");

        dcsAdapter = new DcsAdapter(getContext(), dcs);
        list.setAdapter(dcsAdapter);

        sec_empty.setVisibility(View.GONE);
        dcs_listview.setVisibility(View.VISIBLE);
    }


    private void createMiniInventory(Integer dcsId) {

        if (Utils.isInternetAvailable(getContext()) == false) {
            //show messages
            EbkitApp.bus().post(new NotificationEvent(getContext(), NotificationEvent.ERROR).setMessage(getContext().getString(R.string.internet_required)).setLight(true));
        } else {
            //load products from server
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be cancelled by the user, so it stays until dcsProducts dismisses
            // it.
            progress.setMessage("Loading Products, Please wait...");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();

            // The record lookup, the inventory save and the event post run on this new thread, not
            // on the UI thread that showed the spinner.
            Thread timerThread = new Thread() {

                public void run() {

                    Dcs dcs = Dcs.findById(Dcs.class, dcsId);


                    // Both the inventory's name and its last argument are the DCS code.
                    Inventory inventory = new Inventory(dcs.getCode(), PrefsManager.getStringValue(getActivity(), "user_employee_id"), PrefsManager.getStringValue(getActivity(), "user_selected_store_code"), 0, 1, dcs.getCode());
                    inventory.save();

                    // The id is stored before the event is posted, so dcsProducts can read it when
                    // SUCCESS arrives.
                    setInventoryId(inventory.getId());

                    DcsProductsEvent event = new DcsProductsEvent(getContext());
                    event.changeStatus(DcsProductsEvent.PREPARE);
                    // The event carries the new inventory id and the DCS code, so the product load
                    // can be tied to this inventory.
                    event.setInventoryId(inventory.getId());
                    event.setDcsCode(dcs.getCode());
                    EbkitApp.bus().post(event);

                }
            };

            timerThread.start();
        }
    }

    @Subscribe
    public void dcsProducts(DcsProductsEvent event) {

        switch (event.getStatus()) {

            case DcsProductsEvent.SUCCESS:
                Toast.makeText(getActivity(), getContext().getString(R.string.inventory_created), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), InventoryItemsListActivity.class);
                // The long id goes through a string to an int: 57 becomes "57" and then 57. A
                // value outside the int range would throw NumberFormatException.
                intent.putExtra("inventory_id", Integer.valueOf(String.valueOf(getInventoryId())).intValue());
                startActivity(intent);
                progress.dismiss();
                break;

            case DcsProductsEvent.FAILED:
                // On failure only the spinner is closed; the inventory saved on the background
                // thread remains.
                progress.dismiss();
                break;

            default:
                break;

        }
    }

    private void showEmptyView() {
        sec_empty.setVisibility(View.VISIBLE);
        dcs_listview.setVisibility(View.GONE);
        // Also hides the loading container, so only the empty view is left visible.
        hideLoading();
    }

    private void showLoading() {
        loading_container.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading_container.setVisibility(View.GONE);
    }

    public long getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }


}
