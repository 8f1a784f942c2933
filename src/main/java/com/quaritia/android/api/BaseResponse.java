package com.quaritia.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of every API response: result "0" is success, otherwise errorCode (numeric text) and errorMsg.
 */
public class BaseResponse {

	/**
	 * Kept as text, so success means equal to "0" as a string, not as a number.
	 */
	@Expose
	@SerializedName("result")
	public String result;

	@Expose
	@SerializedName("errorCode")
	public String errorCode;

	@Expose
	@SerializedName("errorMsg")
	public String errorMsg;

	/**
	 * Clears the data a response holds; subclasses with data override it.
	 */
	public void clearData() {
	}
}
