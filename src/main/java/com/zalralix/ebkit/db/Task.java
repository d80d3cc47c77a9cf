/*
 * Persists a store task through Sugar ORM, with every field, including dates and status, kept as
 * text. The full constructor only fills fields, and nothing is stored until save is called.
 */
package com.zalralix.ebkit.db;

import com.orm.SugarRecord;

/**
 * Sugar ORM record of a store task. remoteId is the task's id on the server; SugarRecord owns id.
 */
public class Task extends SugarRecord {

    public String remoteId;
    public String storeCode;
    public String typeId;
    public String categoryId;
    public String creatorId;
    public String name;
    public String description;
    public String closingComment;
    public String status;
    public String creationDate;
    public String dueDate;

    /**
     * Sugar creates loaded records through this empty constructor.
     */
    public Task() {
    }

    public Task(String remoteId, String storeCode, String typeId, String categoryId, String creatorId, String name, String description, String closingComment, String status, String creationDate, String dueDate) {
        this.remoteId = remoteId;
        this.storeCode = storeCode;
        this.typeId = typeId;
        this.categoryId = categoryId;
        this.creatorId = creatorId;
        this.name = name;
        this.description = description;
        this.closingComment = closingComment;
        this.status = status;
        this.creationDate = creationDate;
        this.dueDate = dueDate;
    }

    public String getRemoteId() {
        return remoteId;
    }

    /**
     * Returned as stored; TaskAdapter copies it into typeIdList.
     */
    public String getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public int getItemsCount() {
        // Counts every row of the Task table, not anything tied to this object, so any instance
        // gives the same number.
        return (int) Task.count(Task.class);
    }
}
