/*
 * Holds one insurance offer from the insurance lookup, with ids, price, validity, insured amount
 * and count mapped from their JSON keys; it is Serializable so it can go through Java
 * serialization.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInsuranceModel implements Serializable {

	@Expose
	@SerializedName("Id")
	public int id;

	@Expose
	@SerializedName("CorpId")
	public int corpId;

	@Expose
	@SerializedName("GroupId")
	public int groupId;

	@Expose
	@SerializedName("ComboId")
	public int comboId;
	@Expose
	@SerializedName("SettlementPrice")
	public float settlementPrice;

	@Expose
	@SerializedName("ValidPeriod")
	public int validPeriod;
	@Expose
	@SerializedName("InsuredAmount")
	public int insuredAmount;

	@Expose
	@SerializedName("InsuranceNumber")
	public int insuranceNumber;

	@Expose
	@SerializedName("InsurancePId")
	public String insurancePId;

	@Expose
	@SerializedName("InsOnePrice")
	public int insOnePrice;
	
	public int buyInsuranceNumber;// 用来记录保险列表购买数量的

}
