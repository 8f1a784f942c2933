/*
 * Holds one SourceDTOModel under the JSON key SourceDTOMode, plus an app code URL string under
 * AppCodeUrl.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 常用选项、常用信息维护
 * 
 * 
 */
public class GetSourceModeResponse extends BaseResponse {

	@Expose
	@SerializedName("SourceDTOMode")
	public SourceDTOModel sourceDTOMode;

	@Expose
	@SerializedName("AppCodeUrl")
	public String appCodeUrl;

}
