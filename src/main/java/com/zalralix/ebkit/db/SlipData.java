/*
 * Sugar ORM record for one line of a voucher slip: ordered and received quantities, description,
 * item number, voucher number, code, dcs, a markdown value, two prices and two Boolean flags.
 * savedata turns a list of AsvnVoucherDataResult.Data into saved rows. The query methods select,
 * count or delete every row of one voucher, using the column name NamingHelper derives from the
 * vouNo field.
 */
package com.zalralix.ebkit.db;

import android.content.Context;

import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.orm.util.NamingHelper;
import com.zalralix.ebkit.events.AsvnVoucherDataResult;

import java.util.ArrayList;
import java.util.List;

public class SlipData extends SugarRecord {

	/**
	 * Quantities are strings. savedata starts every downloaded line with a received quantity of
	 * "0".
	 */
	private String qty;
	private String recieved_qty;
	private String description1, item_no, vouNo;
	private String code;
	/**
	 * These default to empty strings only through the no-argument constructor. The full
	 * constructor stores whatever it is given, including null.
	 */
	private String DCS = "";
	private String markdown = "";
	private String price1 = "";
	private String price2 = "";
	/**
	 * Neither constructor sets isTouched, so it stays null until setTouched is called. Unboxing a
	 * null getTouched() result into boolean throws NullPointerException.
	 */
	private Boolean isTouched;

	public String getDCS() {
		return DCS;
	}

	public void setDCS(String DCS) {
		this.DCS = DCS;
	}

	public String getMarkdown() {
		return markdown;
	}

	public void setMarkdown(String markdown) {
		this.markdown = markdown;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price) {
		this.price1 = price;
	}


	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public Boolean getAddedManually() {
		return isAddedManually;
	}

	public void setAddedManually(Boolean addedManually) {
		isAddedManually = addedManually;
	}

	/**
	 * Set by the full constructor. savedata passes false for every downloaded line.
	 */
	private Boolean isAddedManually;

	public Boolean getTouched() {
		return isTouched;
	}

	public void setTouched(Boolean touched) {
		isTouched = touched;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public void setRecieved_qty(String recieved_qty) {
		this.recieved_qty = recieved_qty;
	}

	public void setDescription1(String description1) {
		this.description1 = description1;
	}

	public void setItem_no(String item_no) {
		this.item_no = item_no;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRecieved_qty() {
		return recieved_qty;
	}

	public String getQty() {
		return qty;
	}

	public String getDescription1() {
		return description1;
	}

	public String getItem_no() {
		return item_no;
	}

	public String getVouNo() {
		return vouNo;
	}

	public void setVouNo(String vouNo) {
		this.vouNo = vouNo;
	}

	public String getCode() {
		return code;
	}

	/**
	 * No-argument constructor that Sugar uses to build rows read back from the table.
	 */
	public SlipData() {

	}

	public SlipData(String qty, String recieved_qty, String description1, String item_no, String vouNo, String code, Boolean isAddedManually, String DCS, String markdown, String price1, String price2) {
		this.qty = qty;
		this.recieved_qty = recieved_qty;
		this.description1 = description1;
		this.item_no = item_no;
		this.vouNo = vouNo;
		this.code = code;
		this.isAddedManually = isAddedManually;
		this.DCS = DCS;
		this.markdown = markdown;
		this.price1 = price1;
		this.price2 = price2;
	}


	/**
	 * Loads every row of the voucher to count them. Here vouNo is a long, while getSlipData and
	 * deleteAllItems take it as a String.
	 */
	public int getItemsCount(Context activity, long vouNo) {
		return Select.from(SlipData.class).where(Condition
				.prop(NamingHelper.toSQLNameDefault("vouNo")).eq(vouNo)).list().size();
	}

	/**
	 * Returns every row of the voucher as the query yields them, cast to ArrayList.
	 */
	public ArrayList getSlipData(String vouNo) {
		return (ArrayList) Select.from(SlipData.class).where(Condition
				.prop(NamingHelper.toSQLNameDefault("vouNo")).eq(vouNo)).list();
	}

	/**
	 * Inserts one new row per element, each saved on its own. Nothing checks for existing rows, so
	 * calling this twice for one voucher stores each line twice unless deleteAllItems runs first.
	 */
	public void savedata(List<AsvnVoucherDataResult.Data> data) {
		for (int i = 0; i < data.size(); i++) {
			AsvnVoucherDataResult.Data data1 = data.get(i);
			// Maps dcs_code to DCS and hasmkd to markdown. The arguments must follow the
			// constructor's eleven-parameter order.
			new SlipData(data1.getQty(), "0", data1.getDescription1(), data1.getItem_no(),
					data1.getVou_no(), data1.getCode(), false, data1.getDcs_code(),
					data1.getHasmkd(), data1.getPrice1(), data1.getPrice2()).save();
		}

	}

	public void deleteAllItems(String vouNo) {
		// Builds a "column=?" clause from the vouNo field's SQL name. The voucher number is bound
		// to it, so every line of that voucher is removed.
		String whereClause = NamingHelper.toSQLNameDefault("vouNo") + "=?";
		SlipData.deleteAll(SlipData.class, whereClause, String.valueOf(vouNo));
	}
}
