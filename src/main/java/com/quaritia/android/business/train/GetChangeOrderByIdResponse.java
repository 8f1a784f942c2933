/*
 * Reply wrapping a single ChangeOrder under the ChangeOrder key; the field stays null if the key
 * is absent.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetChangeOrderByIdResponse extends BaseResponse {
    /**
     * 改签单详情
     */
    @SerializedName("ChangeOrder")
    @Expose
    public ChangeOrder changeOrder;
}
