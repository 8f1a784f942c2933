package com.quaritia.android.business.account;

import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A contact of the unit.
 */
public class ContactModel implements Serializable {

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
