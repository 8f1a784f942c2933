package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push message's data; action 4006 asks the passenger to call a car again.
 */
public class YunBarPushModel implements Serializable {

	/**
	 * This is an int, so a missing "action" reads as 0 and never matches 4006.
	 */
	@Expose
	@SerializedName("action")
	public int action;
}
