/*
 * A reply with no fields beyond those of BaseResponse.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;

public class GetVerificationCodeResponse extends BaseResponse {

}
