/*
 * Reply to ToFindPassword carrying a GUID string; ResertPasswordRequest sends a field under that
 * same key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToFindPasswordResponse extends BaseResponse {

	@Expose
	@SerializedName("GUID")
	public String GUID;
}
