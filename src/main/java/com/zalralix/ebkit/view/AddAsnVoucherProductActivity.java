/*
 * Lets the user look up one product by number and add it with a quantity to a voucher. The user
 * types or scans a number. Pressing search, done or Enter, or tapping the scan button, posts a
 * search event on the app bus. A status-3 result swaps the entry panel for a product panel that
 * shows the number, description and image. Saving builds a SlipData row tagged with the intent's
 * "vou_no" extra, stores it, returns RESULT_OK and closes the screen.
 */
package com.zalralix.ebkit.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.SlipData;
import com.zalralix.ebkit.events.SearchProductEvent;
import com.zalralix.ebkit.events.SearchProductResult;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddAsnVoucherProductActivity extends BaseActivity {

    @BindView(R.id.edit_add_product_number)
    EditText editAddProductNumber;
    @BindView(R.id.save_product_btn)
    Button saveProductBtn;
    @BindView(R.id.scan_product_btn)
    Button scanProductBtn;
    /**
     * Entry panel holding the number field and scan button; visible until a product result
     * arrives.
     */
    @BindView(R.id.add_product_asn)
    LinearLayout addProductAsn;

    @BindView(R.id.product_img)
    CircleImageView productImg;
    @BindView(R.id.product_number)
    TextView productNumber;
    @BindView(R.id.product_desc)
    TextView productDesc;
    @BindView(R.id.edt_add_qty)
    EditText edtAddQty;

    /**
     * Product panel holding the image, number, description and quantity field; visible only after
     * a result.
     */
    @BindView(R.id.showproductinfo)
    LinearLayout showproductinfo;
    @BindView(R.id.addProduct_toolbar)
    Toolbar addProductToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_asn_voucher_product);

        ButterKnife.bind(this);
        // Start in entry mode, so only the number field is usable until a search result comes
        // back.
        setupView(false);


        addProductToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        editAddProductNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                try {
                    // && binds tighter than ||, so this reads: search action, or done action, or
                    // (key down and that key is Enter).
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        // soft keyboard actions arrive without a key event
                        if (event == null || !event.isShiftPressed()) {

                            searchProduct(editAddProductNumber.getText().toString());

                            // Returning true consumes the action, so the editor does not also run
                            // its default handling.
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while checking the action leaves it unhandled, so the
                    // system's default behaviour applies.
                    return false;
                }
                return false;
            }
        });
        scanProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does not open a scanner; it runs the same search as the keyboard, but
                // only when the field is non-empty.
                if (!editAddProductNumber.getText().toString().isEmpty()) {
                    searchProduct(editAddProductNumber.getText().toString());

                } else {
                    showSnackBar("Please scan or enter product number");
                }
            }
        });

    }

    /**
     * Exactly one of the two panels is visible: true shows product info and hides entry, false
     * does the reverse.
     */
    public void setupView(boolean scanView) {
        if(scanView) {
            addProductAsn.setVisibility(View.GONE);
            showproductinfo.setVisibility(View.VISIBLE);
        } else {
            addProductAsn.setVisibility(View.VISIBLE);
            showproductinfo.setVisibility(View.GONE);
        }
    }

    public void searchProduct(String number) {
        // The keyboard is closed before the request goes out, so it does not cover the product
        // panel when the result arrives.
        hideKeyoboard();
        SearchProductEvent searchProductEvent = new SearchProductEvent(this);
        searchProductEvent.setProduct_number(number);
        searchProductEvent.changeStatus(1);
        // The reply comes back asynchronously through the bus to onProductInfoReceived; nothing is
        // returned here.
        EbkitApp.bus().post(searchProductEvent);
    }

    private void hideKeyoboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // getCurrentFocus() is null when no view has focus, so a throwaway view stands in to
        // supply a window token.
        if (v == null) {
            v = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Subscribe
    public void onProductInfoReceived(SearchProductResult event) {
        // Only status 3 is acted on; any other status is ignored and the entry panel stays
        // visible.
        if (event.getStatus() == 3) {

            setshowView(event.getData());

        }
    }

    private void setshowView(final SearchProductResult.Data data) {
        setupView(true);
        productNumber.setText("Product No: " + data.getId());
        productDesc.setText(data.getDcs());

        // Picasso fetches the image at size 150 for this product id, showing the not-found icon
        // both while loading and if loading fails.
        Picasso.get().load(Utils.buildImageURL(data.getId(), 150)).placeholder(R.mipmap.ic_not_found).error(R.mipmap.ic_not_found).into(productImg);

        // The listener is replaced on each result, so saving always uses the data from the latest
        // search.
        saveProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtAddQty.getText().toString().isEmpty()) {
                    String qty = edtAddQty.getText().toString();
                    // Quantity is stored as the raw text typed; the voucher number comes from the
                    // "vou_no" intent extra and is null if the caller did not pass it.
                    SlipData slipData = new SlipData("0", qty, data.getDescription(), data.getId(),
                            getIntent().getStringExtra("vou_no"), "", true, data.getDcs(), data.getHasmkd(),
                            data.getPrice1(), data.getPrice2());
                    slipData.save();
                    // RESULT_OK tells the calling screen that a row was saved before this one
                    // finishes.
                    setResult(RESULT_OK);
                    showSnackBar("Product saved successfully.");
                    finish();
                } else {
                    showSnackBar("Please enter quantity");
                }


            }
        });

    }
}
