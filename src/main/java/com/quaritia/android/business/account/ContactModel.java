/*
 * Holds PassengerID, UserName and Mobilephone under those JSON keys; Serializable.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A contact: name and mobile phone.
 */
public class ContactModel implements Serializable {

	/**
	 * An int, so a reply without PassengerID leaves 0.
	 */
	@Expose
	@SerializedName("PassengerID")
	public int passengerID;

	@Expose
	@SerializedName("UserName")
	public String userName;

	@Expose
	@SerializedName("Mobilephone")
	public String mobilephone;
}
