/*
 * Sends a GUID and a new password to the account business's ResertPassword interface, with caching
 * off; the GUID key matches the one ToFindPasswordResponse reads.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResertPasswordRequest extends ApiRequest {

	/**
	 * Sent as GUID, the same key ToFindPasswordResponse fills.
	 */
	@Expose
	@SerializedName("GUID")
	public String GUID;

	/**
	 * Sent under TheNewPassword exactly as set; no check on length or emptiness is done here.
	 */
	@Expose
	@SerializedName("TheNewPassword")
	public String TheNewPassword;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/ResertPassword";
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
