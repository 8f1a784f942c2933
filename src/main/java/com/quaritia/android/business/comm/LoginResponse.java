/*
 * Reply to login holding the Token string; it stays null if the reply carries no Token key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

	@Expose
	@SerializedName("Token")
	public String token;
}
