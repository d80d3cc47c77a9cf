/*
 * Mutable message object carrying the details of one product: ids, code, bin number, case and DC
 * quantities, description, image url with a found flag, dcs, two prices with a price status, name,
 * free-text product information and a list of ProductTag. Its status uses seven codes, from
 * PREPARE through CHANGEFIELD. Apart from the context set by the constructor, every field starts
 * null, false or PREPARE until a setter fills it.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

import com.zalralix.ebkit.db.ProductTag;

import java.util.ArrayList;

public class ProductsEvent {
	/**
	 * Codes 1 to 4 match those in DcsEvent and DcsProductsEvent, while 5 to 7 appear only here.
	 */
	public static final int PREPARE = 1;
	public static final int SEND = 2;
	public static final int SUCCESS = 3;
	public static final int FAILED = 4;
	public static final int SHOWPROGRESS = 5;
	public static final int HIDEPROGRESS = 6;
	public static final int CHANGEFIELD = 7;

	private Context context;
	/**
	 * All product values are strings, including quantities and prices, so any arithmetic requires
	 * parsing them first.
	 */
	private String productId;
	private String secondary;
	private String productCode;
	private String binNumber;
	private String quantityPerCase;
	private String dcQuantity;
	private String itemSID;
	private String description;
	private String imageUrl;
	private String dcs;
	private String price1;
	private String price2;
	private String priceStatus;
	private String name;

	/**
	 * False until setImageFound(true) is called. It is set apart from imageUrl, so a url can be
	 * present while this is false.
	 */
	private boolean imageFound;
	private int status = PREPARE;
	private String productInformation;

	public String getProductInformation() {
		return productInformation;
	}

	public void setProductInformation(String productInformation) {
		this.productInformation = productInformation;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * event. It is null until setTags is called.
	 */
	public ArrayList<ProductTag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<ProductTag> tags) {
		this.tags = tags;
	}


	private ArrayList<ProductTag> tags;


	public int getStatus() {
		return status;
	}

	public ProductsEvent(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Has the same effect as setStatus but returns this, for example new
	 * ProductsEvent(ctx).changeStatus(ProductsEvent.SHOWPROGRESS).
	 */
	public ProductsEvent changeStatus(int status) {
		this.status = status;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public String getBinNumber() {
		return binNumber;
	}

	public void setBinNumber(String binNumber) {
		this.binNumber = binNumber;
	}

	/**
	 * The context can be replaced after construction, which DcsEvent and DcsProductsEvent do not
	 * allow.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public String getDcQuantity() {
		return dcQuantity;
	}

	public void setDcQuantity(String dcQuantity) {
		this.dcQuantity = dcQuantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isImageFound() {
		return imageFound;
	}

	public void setImageFound(boolean imageFound) {
		this.imageFound = imageFound;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getItemSID() {
		return itemSID;
	}

	public void setItemSID(String itemSID) {
		this.itemSID = itemSID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getQuantityPerCase() {
		return quantityPerCase;
	}

	public void setQuantityPerCase(String quantityPerCase) {
		this.quantityPerCase = quantityPerCase;
	}

	public String getSecondary() {
		return secondary;
	}

	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	/**
	 * Plain setter with no return value. Use changeStatus when a chained call is needed.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDcs() {
		return dcs;
	}

	public void setDcs(String dcs) {
		this.dcs = dcs;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPriceStatus() {
		return priceStatus;
	}

	public void setPriceStatus(String priceStatus) {
		this.priceStatus = priceStatus;
	}

}
