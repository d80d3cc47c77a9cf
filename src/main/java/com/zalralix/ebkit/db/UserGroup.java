package com.zalralix.ebkit.db;

import com.orm.SugarRecord;

/**
 * Sugar ORM record of a group the logged-in user belongs to.
 */
public class UserGroup extends SugarRecord {

    public String groupId;
    public String groupName;

    public UserGroup() {
    }

    public UserGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
