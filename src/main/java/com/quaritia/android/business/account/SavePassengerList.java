package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A passenger to save; PassengerID 0 adds a new one.
 */
public class SavePassengerList {

	@Expose
	@SerializedName("Name")
	public String Name;

	@Expose
	@SerializedName("IsEmoloyee")
	public boolean IsEmoloyee;

	@Expose
	@SerializedName("IsServer")
	public boolean IsServer;

	@Expose
	@SerializedName("Type")
	public int Type;

	@Expose
	@SerializedName("PassengerID")
	public int PassengerID;
}
