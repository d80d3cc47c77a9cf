/*
 * Shows the lines of one voucher and records received quantities. Lines are read from the local
 * SlipData rows for the voucher number. Only when none exist does the screen post an
 * AsvnVoucherDataEvent; an AsvnVoucherDataResult reply at status 3 is then saved as SlipData and
 * the list is rebuilt. The quantity dialog, the delete callback and the add-product screen each
 * end in reloadList. reloadList re-reads storage and keeps the lines list and the adapter rows in
 * the same order.
 */
package com.zalralix.ebkit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.SlipData;
import com.zalralix.ebkit.events.AsvnVoucherDataEvent;
import com.zalralix.ebkit.events.AsvnVoucherDataResult;
import com.zalralix.ebkit.events.AsvnVoucherResultEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.view.dialogs.AddQtyAsvnVoucherDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of the voucher given in "data". They are fetched once and kept as SlipData rows; a tap on
 * a line records its received quantity, and the add button adds a product by hand.
 */
public class AsvnVoucherProductsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AddQtyAsvnVoucherDialog.AddQtyInterfaceListener {

    /**
     * Request code that ties the add-product screen's result to onActivityResult.
     */
    private static final int ADD_PRODUCT = 1;

    @BindView(R.id.voucher_info)
    TextView voucherInfo;
    @BindView(R.id.lines_list)
    ListView linesList;
    @BindView(R.id.add_line)
    FloatingActionButton addLine;

    /**
     * The voucher passed in; its vou_no keys both the local lines and the server request.
     */
    private AsvnVoucherResultEvent.Data voucher;
    /**
     * Kept in the same order as the adapter rows, so a list position indexes it directly.
     */
    private List<SlipData> lines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asvn_voucher_products);
        ButterKnife.bind(this);

        // The extra must hold an AsvnVoucherResultEvent.Data; without it the lines below throw on
        // null.
        voucher = (AsvnVoucherResultEvent.Data) getIntent().getSerializableExtra("data");
        getSupportActionBar().setTitle("Voucher " + voucher.getVou_no());
        voucherInfo.setText("Slip: " + voucher.getSlip_no() + " | PO: " + voucher.getPo_no() + "\nFrom: " + voucher.getCode_from() + " " + voucher.getStrname_from() + "\n" + voucher.getTransferdesc());

        linesList.setOnItemClickListener(this);
        addLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AsvnVoucherProductsActivity.this, AddAsnVoucherProductActivity.class);
                // The add screen receives only the voucher number.
                intent.putExtra("vou_no", voucher.getVou_no());
                startActivityForResult(intent, ADD_PRODUCT);
            }
        });

        reloadList();
        // Lines already stored locally are shown without asking the server again. A voucher is
        // therefore fetched only when it has no stored lines, such as on its first opening or
        // after all its lines are deleted.
        if (lines.isEmpty()) {
            AsvnVoucherDataEvent event = new AsvnVoucherDataEvent(this);
            // The store is the one the user selected, read from preferences.
            event.setStoreid(PrefsManager.getStringValue(this, "user_selected_store_code"));
            event.setVoucher_number(voucher.getVou_no());
            EbkitApp.bus().post(event);
        }
    }

    @Subscribe
    public void onLinesReceived(AsvnVoucherDataResult result) {
        // Only a reply at status 3 is saved; every other status is ignored.
        if (result.getStatus() == 3) {
            new SlipData().savedata(result.getData());
            reloadList();
        }
    }

    private void reloadList() {
        // Re-reads from storage instead of patching the list, so changes made through the dialog
        // or the add screen appear.
        lines = new SlipData().getSlipData(voucher.getVou_no());
        List<String> rows = new ArrayList<>();
        for (SlipData line : lines) {
            rows.add(line.getItem_no() + " - " + line.getDescription1() + "\nQty: " + line.getQty() + " | Received: " + line.getRecieved_qty());
        }
        linesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddQtyAsvnVoucherDialog dialog = new AddQtyAsvnVoucherDialog();
        // The position goes through the dialog and comes back in the callbacks, which ignore it
        // and reload everything.
        dialog.setData(lines.get(position), position);
        dialog.setAddQtyListener(this);
        dialog.show(getSupportFragmentManager(), "add_qty");
    }

    @Override
    public void onAddQtyReceived(SlipData slipData, int pos) {
        reloadList();
    }

    @Override
    public void onDeleteItem(SlipData slipData, int pos) {
        // The row is deleted from storage before reloading, so it drops out of the re-read list.
        slipData.delete();
        reloadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves the list unchanged.
        if (requestCode == ADD_PRODUCT && resultCode == RESULT_OK) {
            reloadList();
        }
    }
}
