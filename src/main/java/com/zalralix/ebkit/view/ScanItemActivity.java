/*
 * Screen for entering one inventory line: a product code typed or scanned, a section and a
 * quantity, which it looks up, checks and stores. With offline mode on, a lookup reads stored
 * offline items; otherwise it posts a PREPARE ProductsEvent on the app bus, and a SUCCESS or
 * FAILED ProductsEvent arriving in productsSearch decides the result. Both paths end in
 * validRoutine or invalidRoutine, which fill or clear the shared description, item number, DCS and
 * image fields. Save combines those fields with the form, writes an InventoryItems record,
 * rewrites the inventory file and refreshes the inventory's item count. An inventory_item_id extra
 * above zero opens an existing record for editing or deletion, and the screen closes after either;
 * with zero, each save clears the form for the next item.
 */
package com.zalralix.ebkit.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.db.OfflineItems;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.ProductsEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.InventoryFileManager;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lookup results live in the fields below, not only in the views, so a save stores whatever the
 * last successful lookup, loaded record or clearFields left there.
 */
public class ScanItemActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.quantity)
    EditText quantity;
    @BindView(R.id.section_text)
    TextView sec;
    @BindView(R.id.code)
    EditText barcode;
    @BindView(R.id.bin_number)
    TextView bin;
    @BindView(R.id.select_section)
    Button select_sec;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.description)
    TextView desc;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.pcn_search)
    Button pcn_search;
    @BindView(R.id.dcs)
    TextView dcs;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.barcode_img)
    ImageView barcode_img;
    @BindView(R.id.scan)
    Button scan;
    @BindView(R.id.fail)
    ImageView fail;
    @BindView(R.id.tick)
    ImageView tick;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.offline_container)
    LinearLayout offline_container;
    @BindView(R.id.tv_offline)
    TextView tvoffline;
    /**
     * Built once with this activity as caller; openScanner sets its options again before every
     * scan.
     */
    IntentIntegrator integrator = new IntentIntegrator(this);
    private Cursor c;
    /**
     * Code as entered when the last lookup started. Save stores it as the scanned item number only
     * when it differs from the code field, which validRoutine overwrites with the looked-up item
     * number.
     */
    private String scannedItem;
    private InventoryFileManager file_creator = new InventoryFileManager();
    /**
     * Both ids come from intent extras with default 0; an inventory_item_id of 0 means a new item
     * is being added rather than an existing one edited.
     */
    private int inventory_id;
    private int inventory_item_id;
    private String description;
    private String imageUrl;
    private boolean validUrl;
    private String prodName;
    private Bitmap image;
    private Utils util = new Utils();
    private String itemNumber;
    /**
     * Compared with the inventory's DCS when a new item is saved into an inventory of type 1.
     */
    private String DcsCode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_item);
        // Binding must come before initViews, which uses every bound view.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        barcode.requestFocus();
        // Search, Done, or an Enter key-down without Shift runs the same checks as the search
        // button, plus a connectivity check; if anything inside throws, false is returned and the
        // key is left unhandled.
        barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && (event == null || !event.isShiftPressed())) {
                        // Focus moves to quantity before the checks, so it leaves the code field
                        // even when the code is empty and only the toast appears.
                        quantity.requestFocus();
                        if (util.isEditTextEmpty(barcode)) {
                            Toast.makeText(ScanItemActivity.this, "Product Code is required!", Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isInternetAvailable(ScanItemActivity.this) && !PrefsManager.getBooleanValue(ScanItemActivity.this, "offline_mode")) {
                            EbkitApp.bus().post(new NotificationEvent(ScanItemActivity.this, NotificationEvent.SUCCESS).setMessage(getString(R.string.no_internet)).setLight(true));
                        } else {
                            getProductDescription();
                        }
                        return true;
                    }

                    return false;
                } catch (Exception e) {
                    return false;
                }


            }
        });
        // Any change to the code, typed or set from code, hides the tick, fail and image views and
        // empties the description view, so an old verdict is never shown beside a new code.
        barcode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                tick.setVisibility(View.GONE);
                fail.setVisibility(View.GONE);
                barcode_img.setVisibility(View.GONE);
                // Only the view is emptied; the stored description field keeps its value. Because
                // save tests the description view, editing the code after a lookup makes save ask
                // for confirmation again.
                desc.setText("");
            }
        });
        // The keyboard starts hidden; validRoutine opens it on the quantity field once a lookup
        // succeeds.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent i = getIntent();
        inventory_id = i.getIntExtra("inventory_id", 0);
        inventory_item_id = i.getIntExtra("inventory_item_id", 0);

        scan.setOnClickListener(this);
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        select_sec.setOnClickListener(this);
        delete.setOnClickListener(this);
        pcn_search.setOnClickListener(this);

        // At least one Section row must exist, since getSections reads element 0 of the list it
        // gets.
        getSections();

        if (PrefsManager.getBooleanValue(this, "offline_mode") == true) {
            offline_container.setVisibility(View.VISIBLE);

            // The record count is whatever text is stored under the offline_count preference,
            // shown as is.
            String records = PrefsManager.getStringValue(this, "offline_count");
            tvoffline.setText("Offline Mode: ON - " + records + " Records");

        } else {
            offline_container.setVisibility(View.GONE);

        }
        // Edit mode: the stored record fills the form and the delete button is revealed.
        if (inventory_item_id > 0) {
            getItemInformation();
            delete.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Clears the form first so the scan result starts from empty fields. ScannerActivity does the
     * capture, all barcode formats are accepted, camera 0 is used and orientation is left free;
     * the outcome comes back through onActivityResult.
     */
    private void openScanner() {

        clearFields();

        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setCaptureActivity(ScannerActivity.class);
        integrator.setOrientationLocked(false);
        integrator.setPrompt("Scan a barcode");
        integrator.setCameraId(0);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for a result that did not come from the scanner, and then
        // the code field is cleared. A cancelled scan gives a result with null contents, which
        // leaves the form as openScanner's clearFields left it.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        String scanContent = "";
        if (scanningResult != null) {

            scanContent = scanningResult.getContents();


            if (scanContent != null) {
                barcode.setText(scanContent);
                // Shown after setText because the text watcher hides the image on every change of
                // the code.
                barcode_img.setVisibility(View.VISIBLE);


                // Without an active network, and offline mode off, only a failure notice is posted
                // and no lookup runs.
                if (!PrefsManager.getBooleanValue(this, "offline_mode") && ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                    EbkitApp.bus().post(new NotificationEvent(this, NotificationEvent.ERROR).setMessage(getString(R.string.failed_to_search_product)).setLight(true));
                } else {
                    getProductDescription();
                }


            }

        } else {
            barcode.setText("");
            barcode_img.setVisibility(View.GONE);
        }

        Log.d("OnResult-Act", "Code is " + requestCode + " -- Result code is " + scanContent);
    }

    public void getSections() {

        Section section = new Section();
        // Takes the first row returned; with no rows the get(0) below throws.
        List<Section> s = section.getFirstItem();

        sec.setText(s.get(0).getName());

    }

    /**
     * Shows the loading view and records the code as entered before either path can replace the
     * code field with the looked-up item number.
     */
    private void getProductDescription() {
        loading.setVisibility(View.VISIBLE);
        setDescription("");
        setScannedItem(barcode.getText().toString());

        if (PrefsManager.getBooleanValue(this, "offline_mode") == true) {

            try {

                String itemID = barcode.getText().toString();

                String q = "Select * from offline_items where itemid = ?";

                // The code is passed as a bound query argument, and only the first matching row is
                // used when several match.
                List<OfflineItems> i = OfflineItems.findWithQuery(OfflineItems.class, q, itemID);

                if (i.size() > 0) {
                    setDescription(i.get(0).description);
                    // The URL built here is only stored with the item on save; the image shown on
                    // screen comes from setImage, which builds its own URL from the item number.
                    setImageUrl("https://images.example/pimg/image/" + i.get(0).itemno);
                    setProdName(i.get(0).description);
                    setItemNumber(i.get(0).itemno);
                    setDcsCode(i.get(0).dcs);
                    validRoutine();
                } else {
                    EbkitApp.bus().post(new NotificationEvent(getBaseContext(), NotificationEvent.ERROR).setMessage("404: " + getBaseContext().getString(R.string.failed_to_search_product)).setLight(true));
                    invalidRoutine();
                }

            } catch (Exception e) {
                EbkitApp.bus().post(new NotificationEvent(getBaseContext(), NotificationEvent.ERROR).setMessage("404: " + getBaseContext().getString(R.string.failed_to_search_product)).setLight(true));
                invalidRoutine();
            }


        } else {

            // The loading view stays up until a SUCCESS or FAILED ProductsEvent reaches
            // productsSearch.
            ProductsEvent search_event = new ProductsEvent(this);
            search_event.changeStatus(ProductsEvent.PREPARE);

            search_event.setProductCode(barcode.getText().toString());

            EbkitApp.bus().post(search_event);

        }

    }

    /**
     * Receives ProductsEvent posts from the bus. Statuses other than SUCCESS and FAILED, such as
     * the PREPARE event that getProductDescription posts, fall to default and change nothing.
     */
    @Subscribe
    public void productsSearch(ProductsEvent event) {

        Log.d("SearchProduct", "productsSearch response with status " + event.getStatus() + " Description is " + event.getDescription());

        switch (event.getStatus()) {
            case ProductsEvent.SUCCESS:
                setDescription(event.getDescription());
                // The event's product id becomes the item number, which validRoutine then writes
                // into the code field.
                setItemNumber(event.getProductId());
                setImageUrl(event.getImageUrl());
                setProdName(event.getName());
                setDcsCode(event.getDcs());
                validRoutine();

                break;
            case ProductsEvent.FAILED:
                invalidRoutine();
                break;
            default:
                break;
        }
    }

    private void validRoutine() {
        // Order matters: setting the code fires the text watcher, which empties the description
        // and hides the tick and image, so those are set again after this line.
        barcode.setText(getItemNumber());
        desc.setText(getDescription());
        dcs.setText(getDcsCode());
        setImage();

        scan.setVisibility(View.GONE);
        tick.setVisibility(View.VISIBLE);
        fail.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

        // In offline mode, focus and the keyboard move to quantity after a 500 ms delay; online
        // they move at once.
        if (PrefsManager.getBooleanValue(ScanItemActivity.this, "offline_mode") == true) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quantity.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) ScanItemActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(quantity, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500);
        } else {
            quantity.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) ScanItemActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(quantity, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Clears only the description and DCS fields; the item number, product name and image URL from
     * any earlier lookup stay. The tick is hidden and the fail mark shown.
     */
    private void invalidRoutine() {
        setDescription("");
        setDcsCode("");
        tick.setVisibility(View.GONE);
        fail.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Lists every Section name in the order listAll returns them. Picking one sets the section
     * label; Cancel leaves it unchanged.
     */
    private void showSectionsOnPopup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("Select One Name:-");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

        List<Section> list = Section.listAll(Section.class);

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                arrayAdapter.add(list.get(i).name);
            }
        }


        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String strName = arrayAdapter.getItem(which);
                        sec.setText(strName);

                    }
                });
        builder.show();
    }

    /**
     * Resets the code, scanned code, name, image URL, DCS and quantity, and shows the scan button
     * again. The stored description, item number and chosen section are kept.
     */
    private void clearFields() {
        barcode_img.setVisibility(View.GONE);
        barcode.setText("");
        setScannedItem("");
        setProdName(null);
        setImageUrl(null);
        setDcsCode(null);
        desc.setText("");
        dcs.setText("");
        quantity.setText("");
        scan.setVisibility(View.VISIBLE);
        barcode.requestFocus();
        tick.setVisibility(View.GONE);
        fail.setVisibility(View.GONE);

    }

    /**
     * Counts this inventory's items, stores the count on its Inventory row and returns it. After
     * deleting the only item the count is 0, so the delete handler removes the file instead of
     * rewriting it.
     */
    private int updateItemsCounter() {

        Integer counter = new InventoryItems().getItemsCount(this, inventory_id);
        Inventory inventory = Inventory.findById(Inventory.class, inventory_id);
        inventory.count = counter;
        inventory.save();

        return counter;

    }

    /**
     * Loads the record being edited into both the fields and the views; the code view is set
     * before the description view because the text watcher clears the description.
     */
    private void getItemInformation() {

        InventoryItems item = InventoryItems.findById(InventoryItems.class, inventory_item_id);


        setImageUrl(item.getImageUrl());
        setProdName(item.getName());
        setDcsCode(item.getDcs());
        setDescription(item.getDescription());
        setScannedItem(item.getScannedItemNumber());
        setItemNumber(item.getProductCode());


        barcode.setText(item.getProductCode());
        desc.setText(item.getDescription());
        dcs.setText(item.getDcs());
        // The stored quantity must parse as an integer. A stored "0" shows as an empty field, so
        // the quantity has to be entered again before save passes.
        if (Integer.valueOf(item.getQuantity()) > 0) {
            quantity.setText(item.getQuantity());
        } else {
            quantity.setText("");
        }

        sec.setText(item.getSection());
        barcode_img.setVisibility(View.VISIBLE);

        setImage();

    }

    /**
     * Loads the image from Utils.buildImageURL with the current item number and size 150, not from
     * the imageUrl field. Picasso loads it asynchronously and shows the not-found icon while
     * loading and on error.
     */
    public void setImage() {

        Picasso.get()
                .load(Utils.buildImageURL(getItemNumber(), 150))
                .placeholder(R.mipmap.ic_not_found)
                .error(R.mipmap.ic_not_found)
                .into(barcode_img);

        barcode_img.setVisibility(View.VISIBLE);

    }


    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.scan:
                openScanner();
                break;
            // Unlike the editor action, no connectivity check happens here; getProductDescription
            // chooses between the offline and online path.
            case R.id.pcn_search:


                if (util.isEditTextEmpty(barcode)) {
                    Toast.makeText(this, "Product Code is required!", Toast.LENGTH_SHORT).show();
                } else {
                    getProductDescription();
                }
                break;
            case R.id.select_section:
                showSectionsOnPopup();
                break;
            case R.id.save:

                Log.d("SaveClick", "Section selected is " + sec.getText().toString() + " - Inventory ID " + inventory_id);

                // Default confirmation text, used when the item was never matched by a lookup.
                String title = "Item has not been validated";
                String message = "Please try to search for the product before you add it to the inventory. Do you still want to save the item?";


                // Required: a section label, a code, and a quantity of at least 1. A quantity
                // above 400 stays valid but switches the confirmation wording: 0 fails, 500 passes
                // with the Invalid Quantity text.
                boolean isValid = true;
                String invalid_message = "Invalid Data";
                String invalid_body = "Some of the required fields are missing or invalid, please make sure all the fields are filled and quantity is higher than 0.";
                //Checks if the form has all the required fields
                if (util.isTextViewEmpty(sec))
                    isValid = false;
                if (util.isEditTextEmpty(quantity)) {
                    isValid = false;
                } else {
                    if (Integer.valueOf(quantity.getText().toString()) < 1)
                        isValid = false;
                    if (Integer.valueOf(quantity.getText().toString()) > 400) {
                        title = "Invalid Quantity";
                        message = "The quantity seems to be higher than expected, are you sure this is correct?";
                    }
                }
                if (util.isEditTextEmpty(barcode))
                    isValid = false;

                // The DCS rule applies only to new items: in an inventory of type 1 the item's DCS
                // must equal the inventory's, where a null or empty inventory DCS counts as "".
                // For example, an inventory DCS "X" with an item DCS of null gives equals false,
                // so the item is rejected.
                if (inventory_item_id == 0) {
                    Inventory inventory = Inventory.findById(Inventory.class, inventory_id);
                    String dcs = "";

                    if (inventory.getDcs() != null) {
                        if (!inventory.getDcs().isEmpty()) {
                            dcs = inventory.getDcs();
                        }
                    }


                    Log.d("Inventory", "dcs is " + dcs + " type is " + inventory.getType());

                    if (dcs.equals(getDcsCode()) == false && inventory.getType() == 1) {
                        isValid = false;
                        invalid_message = "Invalid DCS";
                        invalid_body = "This item does not belong to the DCS " + dcs;
                    }
                }


                //Asks the user if he still wants to save the item in case the form is valid
                if (isValid) {

                    // Confirmation is asked when the description view is empty (no successful
                    // lookup, or the code was edited after one) or the quantity is over 400. Over
                    // 400 wins the wording: quantity 450 with no description still shows Invalid
                    // Quantity.
                    if (util.isTextViewEmpty(desc) || Integer.valueOf(quantity.getText().toString()) > 400) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ScanItemActivity.this);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                saveItemToInventory();
                                dialog.dismiss();

                            }

                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        saveItemToInventory();
                    }

                } else {
                    // Shows the DCS message if the DCS rule failed, otherwise the generic
                    // missing-fields message.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanItemActivity.this);
                    builder.setTitle(invalid_message);
                    builder.setMessage(invalid_body);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }

                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }


                break;
            case R.id.cancel:
                // Clears the form but stays on the screen, and in edit mode inventory_item_id
                // keeps its value.
                clearFields();
                break;
            case R.id.delete:

                Log.d("DeleteClick", "Delete has been clicked " + inventory_item_id);

                // initViews reveals this button only in edit mode. Any exception is swallowed and
                // the toast then skipped, but the finally block closes the screen in every case.
                try {
                    if (inventory_item_id > 0) {
                        InventoryItems item = InventoryItems.findById(InventoryItems.class, inventory_item_id);
                        item.delete();

                        // The new count picks the file action: above zero the inventory file is
                        // rewritten, at zero it is deleted.
                        int i = updateItemsCounter();
                        if (i > 0) {
                            Log.d("DeleteClick", "File should be written, counter is " + i);
                            file_creator.createFile(inventory_id, ScanItemActivity.this);

                        } else {
                            Log.d("DeleteClick", "File should be deleted, counter is " + i);
                            file_creator.deleteFile(inventory_id, ScanItemActivity.this);
                        }

                    }
                    Toast.makeText(this, "Item deleted!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                } finally {
                    this.finish();
                }


                break;
        }


    }

    public void saveItemToInventory() {

        try {

            // The employee id comes from preferences, passed through Utils.parseStringFormat with
            // length 6 and a space.
            String user_employee_id = Utils.parseStringFormat(PrefsManager.getStringValue(this, "user_employee_id"), 6, " ");

            String scanItem = "";

            // For example, typing "A" that a lookup resolves to item number "B" stores "A"; when
            // the two match, or no code was recorded, an empty string is stored.
            if (getScannedItem() != null) {
                if (!getScannedItem().equals(barcode.getText().toString())) {
                    scanItem = getScannedItem();
                }
            }

            Log.d("saveItemToInventory", "scanned is " + scanItem + " getScannedItem " + getScannedItem());
            Log.d("saveItemToInventory", "inventory_item_id is " + inventory_item_id);
            Log.d("saveItemToInventory", "quantity is " + quantity.getText().toString());

            // Edit mode overwrites every field of the existing record; otherwise a new record is
            // created under inventory_id.
            if (inventory_item_id > 0) {

                Log.d("saveItemToInventory", "inside if");

                InventoryItems item = InventoryItems.findById(InventoryItems.class, inventory_item_id);

                item.employeeId = user_employee_id;
                item.section = sec.getText().toString();
                item.productCode = barcode.getText().toString();
                item.description = desc.getText().toString();
                item.quantity = quantity.getText().toString();
                item.name = getProdName();
                item.imageUrl = getImageUrl();
                item.scannedItemNumber = scanItem;
                item.dcs = getDcsCode();

                item.save();

            } else {

                InventoryItems item = new InventoryItems(inventory_id, user_employee_id, sec.getText().toString(), barcode.getText().toString(), getProdName(), desc.getText().toString(), quantity.getText().toString(), getImageUrl(), scanItem, getDcsCode());
                item.save();

            }

            // The inventory file is rewritten after either kind of save; any exception before this
            // point shows the failure toast instead.
            file_creator.createFile(inventory_id, this);
            Toast.makeText(this, "Item saved!", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            Log.d("saveItemToInventory", "inside exception with " + e.getMessage());
            Toast.makeText(this, "Item has not been saved!", Toast.LENGTH_SHORT).show();
        } finally {

            // Edit mode closes the screen whether or not the save worked. Add mode recounts and
            // clears the form for the next item, even after a failed save.
            if (inventory_item_id > 0) {
                this.finish();
            } else {
                inventory_item_id = 0;
                updateItemsCounter();
                clearFields();
                barcode.requestFocus();

            }

        }


    }

    public String getScannedItem() {
        return scannedItem;
    }

    public void setScannedItem(String scannedItem) {
        this.scannedItem = scannedItem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public boolean isValidUrl() {
        return validUrl;
    }

    public void setValidUrl(boolean validUrl) {
        this.validUrl = validUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getDcsCode() {
        return DcsCode;
    }

    public void setDcsCode(String dcsCode) {
        DcsCode = dcsCode;
    }

    /**
     * Fetches a bitmap from the first URL on a background thread and puts the result into the
     * image view on the UI thread.
     */
    public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {


        protected Bitmap doInBackground(String... urls) {
            return Utils.getBitmapFromURL(urls[0]);
        }

        protected void onPostExecute(Bitmap result) {
            barcode_img.setImageBitmap(result);
        }

    }

}
