/*
 * Gson model of the order-creation reply: a success flag, the new order id, and the payment serial
 * and payment string returned with it.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNewOrderResponse extends BaseResponse {

    /**
     * 是否成功
     */
    @SerializedName("IsSuccess")
    @Expose
    public boolean isSuccess;

    /**
     * 订单编号
     */
    @SerializedName("OrderId")
    @Expose
    public String orderId;

    /**
     * 支付流水号
     */
    @SerializedName("PaySerialId")
    @Expose
    public String paySerialId;

    /**
     * 支付字符串
     */
    @SerializedName("PayString")
    @Expose
    public String payString;

    /**
     * Empty override, so clearing leaves the parsed fields as they are.
     */
    @Override
    public void clearData() {

    }
}
