/*
 * Sugar ORM record that stores one item count with its creation stamp. getItemsCount reads the
 * count back from the first row of its table, or 0 when the table is empty.
 */
package com.zalralix.ebkit.db;

import com.orm.SugarRecord;
import com.zalralix.ebkit.utils.Utils;

import java.util.List;

public class OfflineItemsCount extends SugarRecord{

    public String creationStamp;
    public int count;
    public OfflineItemsCount() {
    }

    public OfflineItemsCount(int count) {
        this.creationStamp = Utils.getDateTime();
        this.count = count;
    }

    public static int getItemsCount()
    {
        // Raw SQL against the table Sugar creates for this class. With no ORDER BY, if several
        // rows exist the one returned is whichever SQLite yields first.
        List<OfflineItemsCount> items = OfflineItemsCount.findWithQuery(OfflineItemsCount.class, "Select * from Offline_items_count LIMIT 1");
        return (items.size() > 0) ? items.get(0).getCount() : 0;
    }

    public String getCreationStamp() {
        return creationStamp;
    }

    public void setCreationStamp(String creationStamp) {
        this.creationStamp = creationStamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
