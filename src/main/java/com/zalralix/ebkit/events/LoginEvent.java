/*
 * Holds the credentials for the login request. status starts at 1, and changeStatus returns the
 * same object, so a result can be set and passed on in one expression.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * Carries the user's credentials (status 1) and the login result (3 success, 4 failure).
 */
public class LoginEvent {

    private Context context;
    /**
     * Defaults to 1, so a new event is a request until it is changed.
     */
    private int status = 1;
    private String username;
    private String password;

    public LoginEvent(Context context) {
        this.context = context;
    }

    public LoginEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
