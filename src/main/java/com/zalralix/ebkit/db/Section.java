/*
 * Sugar ORM record for a named section stamped at creation. getFirstItem returns the section that
 * sorts first by name, and getItemsCount counts all sections.
 */
package com.zalralix.ebkit.db;

import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.zalralix.ebkit.utils.Utils;

import java.util.List;

public class Section extends SugarRecord{

    public String name;
    public String creationStamp;
    public Section() {
    }

    public Section(String name) {
        this.name = name;
        this.creationStamp = Utils.getDateTime();
    }

    public String getCreationStamp() {
        return creationStamp;
    }

    public void setCreationStamp(String creationStamp) {
        this.creationStamp = creationStamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getFirstItem()
    {
        // Ordered by NAME as text and limited to one. Under SQLite's default binary collation
        // uppercase letters sort first, so "Aisle" comes before "bakery".
        return Select.from(Section.class).where(Condition.prop("ID").notEq("0")).orderBy("NAME").limit("1").list();
    }

    public int getItemsCount()
    {
        // Loads every section row and returns the list size.
        return Section.listAll(Section.class).size();
    }
}
