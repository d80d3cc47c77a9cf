/*
 * Sugar ORM record for an item kept for offline use, with its id, number, description, dcs code
 * and a creation stamp taken when it is built. getFirstItem returns the row with the lowest item
 * id as a list of at most one element. The static getItemsCount counts the table by loading all
 * rows.
 */
package com.zalralix.ebkit.db;

import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.zalralix.ebkit.utils.Utils;

import java.util.List;

public class OfflineItems extends SugarRecord{

    public String itemid;
    public String description;
    public String creationStamp;
    public String itemno;
    public String dcs;
    /**
     * No-argument constructor that Sugar uses to build rows read back from the table.
     */
    public OfflineItems() {
    }

    public OfflineItems(String itemid, String description, String itemno, String dcs) {
        this.itemid = itemid;
        this.description = description;
        this.creationStamp = Utils.getDateTime();
        this.itemno = itemno;
        this.dcs = dcs;
    }

    public String getCreationStamp() {
        return creationStamp;
    }

    public void setCreationStamp(String creationStamp) {
        this.creationStamp = creationStamp;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public String getDcs() {
        return dcs;
    }

    public void setDcs(String dcs) {
        this.dcs = dcs;
    }

    public List getFirstItem()
    {
        // Excludes only an ID of 0. ITEMID holds text, so ordering is character by character: "10"
        // sorts before "9". An empty table gives an empty list.
        return Select.from(OfflineItems.class).where(Condition.prop("ID").notEq("0")).orderBy("ITEMID").limit("1").list();
    }

    public static int getItemsCount()
    {
        // Loads every row into memory just to take the size.
        return OfflineItems.listAll(OfflineItems.class).size();
    }
}
