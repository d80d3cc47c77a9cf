package com.zalralix.ebkit.db;

import com.orm.SugarRecord;

/**
 * Sugar ORM record of a DCS (department, class, subclass) code and its name; table DCS.
 */
public class Dcs extends SugarRecord {

    public String code;
    public String name;

    public Dcs() {
    }

    public Dcs(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDcsCount() {
        return (int) Dcs.count(Dcs.class);
    }
}
