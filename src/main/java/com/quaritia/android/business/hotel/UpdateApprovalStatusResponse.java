package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The answer to an approval decision.
 */
public class UpdateApprovalStatusResponse extends BaseResponse {
}
