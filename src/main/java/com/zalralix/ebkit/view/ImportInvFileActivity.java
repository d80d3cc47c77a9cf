/*
 * Lists the files in the EBKit folder of external storage and imports a chosen file as a new
 * inventory with one item per usable line. onPostResume re-reads the folder each time and shows
 * either the file list or an empty frame. Tapping a file proposes a name built from the file name.
 * "Import" saves an Inventory and keeps its id, reads the file line by line into InventoryItems,
 * then calls file_creator.createFile, stores the item count on the inventory and finishes. The
 * name, filename and inventoryId fields carry state from the click handler to these import steps.
 */
package com.zalralix.ebkit.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.InventoryFileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ImportInvFileActivity extends BaseActivity {

    public ActionBar actionBar;
    @BindView(R.id.empty_frame)
    LinearLayout empty_frame;
    /**
     * Index-aligned with the list rows: a click at position i refers to theNamesOfFiles[i].
     */
    private String[] theNamesOfFiles;
    @BindView(R.id.inv_listview)
    LinearLayout inv_listview_container;
    @BindView(R.id.inventory_import_list)
    ListView inv_listview;

    @BindView(R.id.loading_container)
    LinearLayout loading;
    private String name;
    private long inventoryId;
    /**
     * Used after a successful import to call createFile with the new inventory id.
     */
    private InventoryFileManager file_creator = new InventoryFileManager();
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_import);
        actionBar = getSupportActionBar();
        ButterKnife.bind(this);
        restoreActionBar();
        initViews();

    }

    private void initViews() {

        // The loading state stays until onPostResume reads the folder and switches to the list or
        // the empty frame.
        showLoading();
    }

    /**
     * The three show methods each leave exactly one of loading, empty frame and list container
     * visible.
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
        empty_frame.setVisibility(View.GONE);
        inv_listview_container.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loading.setVisibility(View.GONE);
        empty_frame.setVisibility(View.VISIBLE);
        inv_listview_container.setVisibility(View.GONE);
    }

    private void showList() {
        loading.setVisibility(View.GONE);
        empty_frame.setVisibility(View.GONE);
        inv_listview_container.setVisibility(View.VISIBLE);
    }


    public void restoreActionBar() {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Import File");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // There is no break after finish, so control falls into default and still reaches the
            // super call below.
            case android.R.id.home:
                finish();
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after every resume, so the list is rebuilt with the current folder contents when
        // the user returns to this screen.
        readAllFilesFromDisk();
    }

    private void readAllFilesFromDisk() {
        InventoryFileManager files = new InventoryFileManager();
        //get all files
        List<File> _files = files.getFilesFromPath(new File(Environment.getExternalStorageDirectory() + "/EBKit/"));
        //set them up
        if (_files.size() > 0) {
            // The array and adapter are rebuilt on each read, so the positions match the latest
            // file list.
            theNamesOfFiles = new String[_files.size()];
            for (int i = 0; i < _files.size(); i++) {

                theNamesOfFiles[i] = _files.get(i).getName();

            }
            ArrayAdapter<String> directoryList;
            directoryList = new ArrayAdapter<String>(ImportInvFileActivity.this, android.R.layout.simple_list_item_1, theNamesOfFiles);
            inv_listview.setAdapter(directoryList);
            inv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: "A_B_SPRING_COUNT.TXT" splits into A, B, SPRING and COUNT.TXT, so
                    // the name becomes "SPRING COUNT.TXT " and then "SPRING COUNT " after the
                    // replace, keeping a trailing space. A file name with fewer than three parts
                    // gives an empty name.
                    String[] _vals = theNamesOfFiles[position].split("_");

                    String _name = "";

                    // the inventory name is built from the parts after the second underscore
                    for (int i = 0; i < _vals.length; i++) {

                        if (i > 1) {

                            _name += _vals[i] + " ";
                        }

                    }

                    // The replace is case-sensitive, so a lower-case ".txt" stays in the proposed
                    // name.
                    _name = _name.replace(".TXT", "");


                    // The clicked file name is stored here, and importItemsFromFile rebuilds the
                    // path from it.
                    setFilename(theNamesOfFiles[position]);
                    setName(_name);
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(ImportInvFileActivity.this);
                    alertdialog.setTitle("Import Inventory");
                    alertdialog.setMessage("Inventory Name");

                    View v = getLayoutInflater().inflate(R.layout.inventory_name_field, null);
                    final EditText input = (EditText) v.findViewById(R.id.inv_name);
                    alertdialog.setView(v);
                    // set the default text
                    input.setText(getName());


                    alertdialog.setPositiveButton("Import",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // The text as it stands in the field is used, whether edited
                                    // or not.
                                    createInventory(input.getText().toString());

                                }
                            });

                    alertdialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int whichButton) {

                                    dialog.dismiss();
                                }
                            });
                    alertdialog.show();


                }
            });
            showList();

        } else {

            showEmpty();
        }
    }

    private void createInventory(String inventoryName) {

        // The inventory records the employee id and selected store code from PrefsManager.
        Inventory inventory = new Inventory(inventoryName, PrefsManager.getStringValue(ImportInvFileActivity.this, "user_employee_id"), PrefsManager.getStringValue(ImportInvFileActivity.this, "user_selected_store_code"), 0, 1, null);
        // The inventory is saved first so it has an id; every item row and the later count refer
        // to that id.
        inventory.save();
        setInventoryId(inventory.getId());
        importItemsFromFile();
    }

    private void importItemsFromFile() {

        // Same folder that readAllFilesFromDisk listed, joined with the stored file name.
        File file = new File(Environment.getExternalStorageDirectory() + "/EBKit/" + getFilename());

        // If the file is gone, no items are read, nothing in finally runs and the activity stays
        // open, while the inventory saved in createInventory remains.
        if (file.exists()) {
            // Try-with-resources closes the stream, and with it the reader, after the loop or an
            // exception.
            try (FileInputStream fis = new FileInputStream(file)) {

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(fis));

                String line = reader.readLine();
                while (line != null) {

                    // Lines are saved one at a time, so a read error part way through keeps the
                    // items already saved.
                    saveInventoryItem(line);

                    line = reader.readLine();
                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException io) {

                io.printStackTrace();
            } finally {

                // The finally block also runs after a read error, so a partly imported inventory
                // still gets its file, its count and the finish.
                if (getInventoryId() > 0) {

                    // The long id is narrowed to int for createFile.
                    file_creator.createFile((int)getInventoryId(), this);

                    updateItemsCounter();
                }
            }
        }
    }

    private void saveInventoryItem(String line) {
        // Each line needs at least five comma-separated fields: item number, expected qty, UPC,
        // description, and a fifth; a blank or shorter line is skipped. Only UPC and description
        // are trimmed.
        String[] _vals = line.split(",");
        if (_vals.length < 5) {
            return;
        }
        String _upc = _vals[2].trim();
        String _description = _vals[3].trim();
        String _expected_qty = _vals[1];
        _vals[4].trim();

        String _item_number = _vals[0];

        // The regex removes leading zeros but keeps the last character: "000123" becomes "123" and
        // "0000" becomes "0". The same is done to the quantity.
        _item_number = _item_number.replaceFirst("^0+(?!$)", "");
        _expected_qty = _expected_qty.replaceFirst("^0+(?!$)", "");

        // The image address ends with the item number after its leading zeros are stripped.
        String _image = "https://api.example/pimg/image/" + _item_number;


        // The inventory id is narrowed to int, and the fields left empty here are not filled from
        // the line.
        InventoryItems item = new InventoryItems(((int) getInventoryId()), "", "", _item_number, "", _description, _expected_qty, _image, _upc, "");
        item.save();
    }

    private void updateItemsCounter() {

        InventoryItems items = new InventoryItems();

        // The count comes from the stored items for this inventory, so it includes only lines that
        // passed the length check.
        Integer _counter = items.getItemsCount(this, getInventoryId());

        // Reloads the inventory saved in createInventory, so the count is written to that same
        // row.
        Inventory inventory = Inventory.findById(Inventory.class, getInventoryId());

        inventory.count = _counter;
        inventory.save();

        Toast.makeText(ImportInvFileActivity.this, getBaseContext().getString(R.string.inventory_created), Toast.LENGTH_SHORT).show();

        // Closes the import screen once the count is saved and the toast is shown.
        finish();
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
