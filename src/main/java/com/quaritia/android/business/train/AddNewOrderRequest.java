/*
 * Builds the request body for placing a new train order. The public fields carry booking,
 * travel-policy, cost-center and remark data, along with nested passenger, route and contact
 * objects, and Gson writes each one under the key in its @SerializedName. The overrides tell the
 * ApiRequest layer which endpoint to call, that the request belongs to the train business, and
 * that its response is not cached.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JSON keys mix casing, such as DepartDate against costCenter, and several Java names differ from
 * their keys (noteTooLTipOne is sent as MoreRemarkOneTitle). To change what is sent, edit the
 * annotation rather than the field name.
 */
public class AddNewOrderRequest extends ApiRequest {

    /**
     * 出发日期
     */
    @SerializedName("DepartDate")
    @Expose
    public String departDate;

    /**
     * 出发城市
     */
    @SerializedName("DepartCity")
    @Expose
    public String[] departCity;

    /**
     * 抵达城市
     */
    @SerializedName("ArriveCity")
    @Expose
    public String[] arriveCity;

    /**
     * 订单类型
     */
    @SerializedName("BookingType")
    @Expose
    public String bookingType;

    /**
     * 旅行类型 （1商务/2因公/3因私）
     */
    @SerializedName("TravelCode")
    @Expose
    public String travelCode;

    /**
     * 旅行线路
     */
    @SerializedName("TravelRemark")
    @Expose
    public String travelRemark;

    /**
     * 成本中心
     */
    @SerializedName("costCenter")
    @Expose
    public String costCenter;

    /**
     * 成本中心ID
     */
    @SerializedName("costCenterType")
    @Expose
    public String costCenterType;

    /**
     * 审批单号
     */
    @SerializedName("ApprovalCostID")
    @Expose
    public String approvalCostID;

    /**
     * 拦截标记
     */
    @SerializedName("IsIntercepted")
    @Expose
    public boolean IsIntercepted;

    /**
     * 费用归属 费用归属（true：个人，false：公司）
     */
    @SerializedName("FeeType")
    @Expose
    public String feeType;

    /**
     * 差标代码(非必填）
     */
    @SerializedName("PolicyID")
    @Expose
    public String policyID;

    /**
     * 申请人ID
     */
    @SerializedName("PolicyUID")
    @Expose
    public String policyUID;

    /**
     * 审批人工号如有多个则用"，"隔开
     */
    @SerializedName("RCCode1")
    @Expose
    public String rCCode1;

    /**
     * 备注内容
     */
    @SerializedName("MoreRemarkOne")
    @Expose
    public String moreRemarkOne;

    /**
     * 备注内容
     */
    @SerializedName("MoreRemarkTwo")
    @Expose
    public String moreRemarkTwo;

    /**
     * 备注内容
     */
    @SerializedName("MoreRemarkThree")
    @Expose
    public String moreRemarkThree;

    /**
     * 备注解释字段名称
     */
    @SerializedName("MoreRemarkOneTitle")
    @Expose
    public String noteTooLTipOne;

    /**
     * 备注解释字段名称
     */
    @SerializedName("MoreRemarkTwoTitle")
    @Expose
    public String noteTooLTipTwo;

    /**
     * 备注解释字段名称
     */
    @SerializedName("MoreRemarkThreeTitle")
    @Expose
    public String noteTooLTipThree;

    /**
     * 乘客信息
     */
    @SerializedName("Passengers")
    @Expose
    public ArrayList<TrainPassengerModel> passengers;

    /**
     * 行程
     */
    @SerializedName("FirstRoute")
    @Expose
    public TrainOrderRoute route;

    /**
     * 联系人
     */
    @SerializedName("Contacts")
    @Expose
    public TrainOrderContactor contactor;

    @Override
    public String getInterfaceName() {
        // Endpoint path for creating the order; the other train requests in this package return
        // _1_1 or _1_2 paths in the same form.
        return "_1_1/AddNewOrder";
    }

    @Override
    public BusinessEnum getBusinessType() {
        // Tags the request as train business for the shared request layer.
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public boolean isNeedCache() {
        // Caching is off for order creation, which is why the period below is 0 and the key is
        // null.
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
