/*
 * onCreate reads the inventory id, titles the action bar with that inventory's name and wires the
 * two click handlers; onResume rebuilds the list from storage each time. The items field and the
 * adapter's rows are built in the same pass, so a tapped position indexes straight into items.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of the inventory given in "inventory_id". The add button and a tap on an item
 * open ScanItemActivity; the list is reloaded on every resume.
 */
public class InventoryItemsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.items_list)
    ListView itemsList;
    @BindView(R.id.add_item)
    FloatingActionButton addItem;

    private int inventory_id;
    /**
     * Must stay in the same order as the adapter rows, because onItemClick looks items up by row
     * position.
     */
    private List<InventoryItems> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_items_list);
        ButterKnife.bind(this);

        // 0 is used when the starting intent carries no id.
        inventory_id = getIntent().getIntExtra("inventory_id", 0);
        getSupportActionBar().setTitle(Inventory.findById(Inventory.class, inventory_id).getName());

        itemsList.setOnItemClickListener(this);
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InventoryItemsListActivity.this, ScanItemActivity.class);
                intent.putExtra("inventory_id", inventory_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here shows changes made in ScanItemActivity once the user comes back.
        reloadList();
    }

    private void reloadList() {
        items = InventoryItems.getItems(inventory_id);
        List<String> rows = new ArrayList<>();
        for (InventoryItems item : items) {
            // Each row has two lines; for example code P1, description Box, quantity 3 and section
            // A give "P1 - Box" above "Qty: 3 | A".
            rows.add(item.getProductCode() + " - " + item.getDescription() + "\nQty: " + item.getQuantity() + " | " + item.getSection());
        }
        itemsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ScanItemActivity.class);
        intent.putExtra("inventory_id", inventory_id);
        // Only this path adds inventory_item_id; the add button sends the inventory id alone.
        intent.putExtra("inventory_item_id", items.get(position).getId().intValue());
        startActivity(intent);
    }
}
