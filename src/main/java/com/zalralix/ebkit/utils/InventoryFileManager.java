package com.zalralix.ebkit.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes an inventory's items to its file in EBKit/ on external storage, the format that
 * ImportInvFileActivity reads back. The file is named STORE_INVENTORYID_NAME.TXT, spaces in the
 * name written as "_". Each line is item number, quantity, scanned code, description and the
 * employee id, comma-separated.
 */
public class InventoryFileManager {

    private static File getFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/EBKit/");
    }

    private File getFile(int inventoryId) {
        Inventory inventory = Inventory.findById(Inventory.class, inventoryId);
        String name = inventory.getName() == null ? "" : inventory.getName().trim().replace(" ", "_");
        return new File(getFolder(), inventory.getStoreNumber() + "_" + inventoryId + "_" + name + ".TXT");
    }

    private String field(String value) {
        return value == null ? "" : value.replace(",", " ");
    }

    public void createFile(int inventoryId, Context context) {
        File file = getFile(inventoryId);
        file.getParentFile().mkdirs();
        try {
            FileWriter writer = new FileWriter(file, false);
            for (InventoryItems item : InventoryItems.getItems(inventoryId)) {
                writer.write(field(item.getProductCode()) + "," + field(item.getQuantity()) + ","
                        + field(item.getScannedItemNumber()) + "," + field(item.getDescription()) + ","
                        + Utils.parseStringFormat(item.getEmployeeId(), 6, " ") + "\n");
            }
            writer.close();
        } catch (IOException e) {
            Log.d("InventoryFile", "Could not write " + file + ": " + e.getMessage());
        }
    }

    public void deleteFile(int inventoryId, Context context) {
        getFile(inventoryId).delete();
    }

    /**
     * The files of a folder, by name; empty when the folder does not exist.
     */
    public List<File> getFilesFromPath(File path) {
        List<File> files = new ArrayList<>();
        File[] listed = path.listFiles();
        if (listed != null) {
            Arrays.sort(listed);
            for (File file : listed) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
