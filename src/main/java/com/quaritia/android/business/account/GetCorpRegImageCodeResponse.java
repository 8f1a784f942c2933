/*
 * Holds the reply to a corporate-registration image-code call; the code arrives under the JSON key
 * ImageCode.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取企业注册会话需要的验证码
 * 
 */
public class GetCorpRegImageCodeResponse extends BaseResponse {

	@Expose
	@SerializedName("ImageCode")
	public String imageCode;


}
