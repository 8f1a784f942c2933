/*
 * Reply to a change application, carrying the id of the created change order.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyChangeOrderResponse extends BaseResponse {

    @SerializedName("changeOrderId")
    @Expose
    public String changeOrderId;
}
