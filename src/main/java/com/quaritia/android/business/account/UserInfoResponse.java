/*
 * Reply to GetUserLoginInfo. Identity, contact and corp fields are mapped from capitalised JSON
 * keys, and int fields the reply leaves out read as 0.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user.
 */
public class UserInfoResponse extends BaseResponse {

	/**
	 * Read from UID, the same key RegisterClientRequest sends.
	 */
	@Expose
	@SerializedName("UID")
	public String uid;

	@Expose
	@SerializedName("UserName")
	public String userName;

	@Expose
	@SerializedName("Mobile")
	public String mobile;

	@Expose
	@SerializedName("UserEmail")
	public String userEmail;

	/**
	 * The same CorpID key that GetCorpInfoRequest sends.
	 */
	@Expose
	@SerializedName("CorpID")
	public int corpID;

	@Expose
	@SerializedName("PolicyID")
	public int policyID;

	/** 1 for a corp administrator. */
	@Expose
	@SerializedName("AccessLevel")
	public int accessLevel;
}
