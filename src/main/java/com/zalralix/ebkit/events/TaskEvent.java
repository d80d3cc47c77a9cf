/*
 * Serves both kinds of request with one type. Every field except context, status and files starts
 * null; files starts as an empty list. changeStatus returns the same event, so a result can be set
 * in one expression.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

import java.util.ArrayList;

/**
 * Asks for the store's tasks (status 1), or, with a remote task id, submits that task's comment
 * and files. 3 and 4 report the result.
 */
public class TaskEvent {

    private Context context;
    private int status = 1;
    private String remoteTaskId;
    private String storeComment;
    private String fileName;
    private String mimeType;
    /**
     * Starts empty, so getFiles gives a list that can be added to without a null check; setFiles
     * replaces it with the caller's list.
     */
    private ArrayList<String> files = new ArrayList<>();

    public TaskEvent(Context context) {
        this.context = context;
    }

    public TaskEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getRemoteTaskId() {
        return remoteTaskId;
    }

    public void setRemoteTaskId(String remoteTaskId) {
        this.remoteTaskId = remoteTaskId;
    }

    public String getStoreComment() {
        return storeComment;
    }

    public void setStoreComment(String storeComment) {
        this.storeComment = storeComment;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public ArrayList<String> getFiles() {
        return files;
    }

    /**
     * Stores the given list itself, so later changes by the caller show here.
     */
    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }
}
