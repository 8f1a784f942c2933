/*
 * One entry of SavePassengerListRequest's Passengers list. Each field is written under a
 * capitalised JSON key, and the entry includes a list of ID cards.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A passenger to save; PassengerID 0 adds a new one.
 */
public class SavePassengerList implements Serializable {

	@Expose
	@SerializedName("IDCardList")
	public ArrayList<IDCardModel> IDCardList;

	@Expose
	@SerializedName("Name")
	public String Name;

	@Expose
	@SerializedName("MobilePhone")
	public String MobilePhone;

	/**
	 * The JSON key is IsEmoloyee exactly as written; changing the spelling would stop Gson
	 * matching the server's key.
	 */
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
