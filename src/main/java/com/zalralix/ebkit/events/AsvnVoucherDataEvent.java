/*
 * Mutable message object carrying a Context, a voucher number, a store id and a slip number, plus
 * an integer status that starts at 1.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

public class AsvnVoucherDataEvent {

	private Context context;
	private String voucher_number;
	private String storeid;
	private String slip_number;
	/**
	 * Only changeStatus alters this field. It returns this, so creation and status can be chained,
	 * for example new AsvnVoucherDataEvent(ctx).changeStatus(2).
	 */
	private int status = 1;

	public AsvnVoucherDataEvent(Context context) {
		super();
		this.context = context;
	}

	public String getVoucher_number() {
		return voucher_number;
	}

	public void setVoucher_number(String voucher_number) {
		this.voucher_number = voucher_number;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public int getStatus() {
		return status;
	}

	public String getSlip_number() {
		return slip_number;
	}

	public void setSlip_number(String slip_number) {
		this.slip_number = slip_number;
	}

	public AsvnVoucherDataEvent changeStatus(int status) {
		this.status = status;
		return this;
	}

}
