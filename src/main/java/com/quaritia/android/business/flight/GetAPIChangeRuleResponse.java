package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The refund and change rules of a cabin, whether it may be endorsed, and a remark.
 */
public class GetAPIChangeRuleResponse extends BaseResponse {

	/**
	 * Refund and change rules come in one list; split them by GetAPIChangeRule.Type.
	 */
	@Expose
	@SerializedName("Tui")
	public ArrayList<GetAPIChangeRule> Tui;

	@Expose
	@SerializedName("TShow")
	public boolean TShow;

	@Expose
	@SerializedName("Remark")
	public String Remark;
}
