/*
 * Gson holder for one rule: an int Type, a Title and Content text.
 */
package com.quaritia.android.business.flight;

import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One refund (Type 0) or change (Type 1) rule.
 */
public class GetAPIChangeRule implements Serializable {

	/**
	 * A missing Type key leaves 0, which reads as a refund rule.
	 */
	@Expose
	@SerializedName("Type")
	public int Type;

	@Expose
	@SerializedName("Title")
	public String Title;

	@Expose
	@SerializedName("Content")
	public String Content;
}
