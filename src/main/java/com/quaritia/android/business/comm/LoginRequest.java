/*
 * Sends a user name and password to the account business's login interface with caching off;
 * LoginResponse returns the token read from the reply.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest extends ApiRequest {

	/**
	 * Sent as UserName; UserInfoResponse reads a field under the same key.
	 */
	@Expose
	@SerializedName("UserName")
	public String userName;

	/**
	 * Sent under Password exactly as set; nothing here checks it for null or emptiness.
	 */
	@Expose
	@SerializedName("Password")
	public String password;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/login";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}
}
