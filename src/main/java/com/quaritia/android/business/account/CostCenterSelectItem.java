/*
 * One cost-centre choice as JSON gives it: a numeric ID plus CostHeads and ItemText text;
 * Serializable.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CostCenterSelectItem implements Serializable {

	@Expose
	@SerializedName("ID")
	public int id;

	@Expose
	@SerializedName("CostHeads")
	public String costHeads;

	@Expose
	@SerializedName("ItemText")
	public String itemText;
}
