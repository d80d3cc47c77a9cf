/*
 * Stores one scanned line of an inventory count through Sugar ORM, tied to its inventory by
 * inventoryId and stamped with the local time when built. getItems and getItemsCount query the
 * table by that column, so both see only rows already saved.
 */
package com.zalralix.ebkit.db;

import android.content.Context;

import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.zalralix.ebkit.utils.Utils;

import java.util.List;

/**
 * Sugar ORM record of one counted item of an inventory. Quantity is kept as text, as typed.
 */
public class InventoryItems extends SugarRecord {

    public int inventoryId;
    public String employeeId;
    public String section;
    public String productCode;
    public String name;
    public String description;
    public String quantity;
    public String imageUrl;
    public String scannedItemNumber;
    public String dcs;
    public String creationStamp;

    /**
     * Sugar builds loaded rows through this empty constructor and fills the fields itself, so
     * creationStamp then comes from the stored row.
     */
    public InventoryItems() {
    }

    public InventoryItems(int inventoryId, String employeeId, String section, String productCode, String name, String description, String quantity, String imageUrl, String scannedItemNumber, String dcs) {
        this.inventoryId = inventoryId;
        this.employeeId = employeeId;
        this.section = section;
        this.productCode = productCode;
        this.name = name;
        this.description = description;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.scannedItemNumber = scannedItemNumber;
        this.dcs = dcs;
        // Set only by this constructor, when the object is created rather than when it is saved.
        this.creationStamp = Utils.getDateTime();
    }

    public int getInventoryId() {
        return inventoryId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getSection() {
        return section;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getScannedItemNumber() {
        return scannedItemNumber;
    }

    public String getDcs() {
        return dcs;
    }

    /**
     * Items of one inventory, in the order they were saved.
     */
    public static List<InventoryItems> getItems(long inventoryId) {
        // Sugar maps the field inventoryId to the column INVENTORY_ID. Ids grow as rows are
        // inserted, so ascending ID gives save order, and an inventory with no items gives an
        // empty list.
        return Select.from(InventoryItems.class).where(Condition.prop("INVENTORY_ID").eq(inventoryId)).orderBy("ID ASC").list();
    }

    public int getItemsCount(Context context, long inventoryId) {
        // Counts with a bound argument: inventoryId 7 counts the rows where INVENTORY_ID = "7".
        // The long count is narrowed to int.
        return (int) InventoryItems.count(InventoryItems.class, "INVENTORY_ID = ?", new String[]{String.valueOf(inventoryId)});
    }
}
