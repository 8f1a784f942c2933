package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reason a booking over the travel policy can be given.
 */
public class ReasonModel implements Serializable {

	/**
	 * Read from the key "ReasonCode". It is null when an item lacks that key.
	 */
	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
}
