/*
 * Sugar ORM record for one inventory count: who took it, in which store, the count, a type and a
 * dcs code, plus creation and update stamps. Both query methods read the store code saved in
 * preferences under user_selected_store_code. They match it against STORE_NUMBER, the SQL name
 * Sugar derives from the storeNumber field, so renaming that field means changing both queries.
 * Neither method reads instance state, so any instance, even an empty one, can run them.
 */
package com.zalralix.ebkit.db;

import android.content.Context;

import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.Utils;

import java.util.List;

public class Inventory extends SugarRecord{

    public String name;
    public String employeeId;
    public String storeNumber;
    public int count;
    public String creationStamp;
	public String updateStamp;
	public int type;
	public String dcs;

	/**
	 * Sugar builds rows read back from the table through this no-argument constructor, so it has
	 * to stay.
	 */
	public Inventory(){

	}

    /**
     * Both stamps come from separate Utils.getDateTime() calls made at construction. count and
     * type are unboxed from Integer, so passing null for either throws NullPointerException.
     */
    public Inventory(String name, String employeeId, String storeNumber, Integer count, Integer type, String dcs) {
        this.name = name;
        this.employeeId = employeeId;
        this.storeNumber = storeNumber;
        this.count = count;
        this.creationStamp = Utils.getDateTime();
		this.updateStamp = Utils.getDateTime();
		this.type = type;
		this.dcs = dcs;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreationStamp() {
        return creationStamp;
    }

    public void setCreationStamp(String creationStamp) {
        this.creationStamp = creationStamp;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

	public String getUpdateStamp() {
		return updateStamp;
	}

	public void setUpdateStamp(String updateStamp) {
		this.updateStamp = updateStamp;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDcs() {
		return dcs;
	}

	public void setDcs(String dcs) {
		this.dcs = dcs;
	}

	/**
	 * Returns every row of the selected store with the highest ID first.
	 */
	public List loadInventoriesFromStore(Context ctx)
	{
		return Select.from(Inventory.class).where(Condition.prop("STORE_NUMBER").eq(
				PrefsManager.getStringValue(ctx, "user_selected_store_code")

		)).orderBy("ID DESC").list();
	}

	/**
	 * Loads every matching row and takes the list size, so the result always equals
	 * loadInventoriesFromStore(ctx).size().
	 */
	public int countFromCurrentStore(Context ctx)
	{
		return Select.from(Inventory.class).where(Condition.prop("STORE_NUMBER").eq(
				PrefsManager.getStringValue(ctx, "user_selected_store_code")

		)).list().size();
	}
}
