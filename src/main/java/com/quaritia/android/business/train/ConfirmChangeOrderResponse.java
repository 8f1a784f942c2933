/*
 * Reply to confirming a change order; adds nothing to BaseResponse.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;

public class ConfirmChangeOrderResponse extends BaseResponse {
}
