/*
 * Response that adds no fields to BaseResponse's result, errorCode and errorMsg.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;

public class SearchTrainResponse extends BaseResponse {
}
