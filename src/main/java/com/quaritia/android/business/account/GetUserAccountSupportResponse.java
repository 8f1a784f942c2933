/*
 * Lists UserSupportModel entries under the JSON key UserSupportList; the list has no initializer,
 * so it is null when that key is absent.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserAccountSupportResponse extends BaseResponse {

	@Expose
	@SerializedName("UserSupportList")
	public ArrayList<UserSupportModel> supportList;
}
