/*
 * Message object holding a Context and a status, one of the codes PREPARE to FAILED, that starts
 * at PREPARE. changeStatus returns this, so an event can be built and given its status in one
 * expression.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

public class DcsEvent {
	public static final int PREPARE = 1;
	public static final int SEND = 2;
	public static final int SUCCESS = 3;
	public static final int FAILED = 4;
	private Context context;
	private int status = PREPARE;

	public int getStatus() {
		return status;
	}

	public DcsEvent(Context context) {
		super();
		this.context = context;
	}

	public DcsEvent changeStatus(int status) {
		this.status = status;
		return this;
	}

	public Context getContext() {
		return context;
	}

}
