/*
 * Message object with the same four status codes as DcsEvent, starting at PREPARE. It also carries
 * an inventory id and a dcs code.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

public class DcsProductsEvent {
	public static final int PREPARE = 1;
	public static final int SEND = 2;
	public static final int SUCCESS = 3;
	public static final int FAILED = 4;
	private Context context;
	private int status = PREPARE;
	/**
	 * A primitive long, so it reads 0 until setInventoryId is called. dcsCode stays null until it
	 * is set.
	 */
	private long inventoryId;
	private String dcsCode;


	public int getStatus() {
		return status;
	}

	public DcsProductsEvent(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns this for chaining, for example new
	 * DcsProductsEvent(ctx).changeStatus(DcsProductsEvent.SEND).
	 */
	public DcsProductsEvent changeStatus(int status) {
		this.status = status;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public long getInventoryId() {
		return inventoryId;
	}

	public void setInventoryId(long inventoryId) {
		this.inventoryId = inventoryId;
	}

	public String getDcsCode() {
		return dcsCode;
	}

	public void setDcsCode(String dcsCode) {
		this.dcsCode = dcsCode;
	}
}
