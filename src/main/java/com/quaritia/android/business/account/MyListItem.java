/*
 * A name and code pair read from the JSON keys Name and Code.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyListItem {

	/**
	 * 名称
	 */
	@Expose
	@SerializedName("Name")
	public String name;

	/**
	 * Key
	 */
	@Expose
	@SerializedName("Code")
	public String code;

}
