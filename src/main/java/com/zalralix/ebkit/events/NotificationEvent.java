/*
 * Message object describing a notification: a status code, an optional title resource id and
 * message, a light or heavy flag, a type string, a priority and whether to close after OK. Two
 * factories build progress events, one to start with a title and one to dismiss. Both use the
 * PROGRESS status and the heavy flag, so a reader tells them apart with isDismissed, not
 * getStatus.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

public class NotificationEvent {

    public static final int NEUTRAL = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;
    public static final int FINISH = 2;
    public static final int PROGRESS = 3;

    /**
     * Stored in type by dismissProgressEvent. Any setType call with this same string also makes
     * isDismissed return true.
     */
    private static final String DISMISS_TYPE = "dismiss";
    private Context context;
    private int status;
    private int titleId;
    private String message;
    /**
     * Events are light unless setLight(false) is called, and isHeavy returns the negation.
     */
    private boolean light = true;
    private String type;
    /**
     * Stays 0 unless setPriority is called.
     */
    private int priority;

    private boolean closeAfterOk = false;

    public boolean getCloseAfterOk() {
        return closeAfterOk;
    }

    public void setCloseAfterOk(boolean closeAfterOk) {
        this.closeAfterOk = closeAfterOk;
    }

    /**
     * Sets titleId directly. type stays null, so isDismissed is false for this event.
     */
    public static NotificationEvent startProgressEvent(Context context, int titleId) {
        NotificationEvent notificationEvent = new NotificationEvent(context, NotificationEvent.PROGRESS);
        notificationEvent.setLight(false);
        notificationEvent.titleId = titleId;
        return notificationEvent;
    }

    /**
     * Leaves titleId at 0 and message null, so only the type marks this event as a dismissal.
     */
    public static NotificationEvent dismissProgressEvent(Context context) {
        NotificationEvent notificationEvent = new NotificationEvent(context, NotificationEvent.PROGRESS);
        notificationEvent.setLight(false);
        notificationEvent.type = DISMISS_TYPE;
        return notificationEvent;
    }

    public NotificationEvent(Context context, int status) {
        super();
        this.context = context;
        this.status = status;
    }

    /**
     * setTitleId, setMessage and setLight return this so they can be chained after the
     * constructor. setType and setPriority return nothing.
     */
    public NotificationEvent setTitleId(int id) {
        titleId = id;
        return this;
    }

    public NotificationEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotificationEvent setLight(boolean light){
        this.light = light;
        return this;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getMessage() {
        return message;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLight() {
        return light;
    }

    public boolean isHeavy() {
        return !light;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Checks for null first, so an event built without a type reports false instead of throwing.
     */
    public boolean isDismissed() {
        return type != null && type.equals(DISMISS_TYPE);
    }

}
