/*
 * Sends a UID, an alias and a topic to a client-registration interface of the account business,
 * with caching off and no request key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterClientRequest extends ApiRequest {

	/**
	 * Sent as UID, the key UserInfoResponse reads its uid from.
	 */
	@Expose
	@SerializedName("UID")
	public String uid;

	/**
	 * Sent as Alias, next to the UID in the same body.
	 */
	@Expose
	@SerializedName("Alias")
	public String alias;

	/**
	 * Sent as Topic; an unset value is left null here.
	 */
	@Expose
	@SerializedName("Topic")
	public String topic;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/YunBaRegisterClient";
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
