/*
 * Sends an approver's decision on one hotel approval: who decides, which approval, and the
 * operation, with the reject remark and reason as text. Each field goes under its serialized name,
 * and caching is off.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * Approves (operationType 1) or rejects (2, with a reason) a hotel approval.
 */
public class UpdateApprovalStatusRequest extends ApiRequest {

	@Expose
	@SerializedName("ApprovalPersonUID")
	public String approvalPersonUID;

	/**
	 * An int, the same type as HotelApprovalOnline.ID.
	 */
	@Expose
	@SerializedName("ApprovalID")
	public int approvalID;

	@Expose
	@SerializedName("OperationType")
	public int operationType;

	/**
	 * Both reject fields stay null unless they are set.
	 */
	@Expose
	@SerializedName("RejectRemark")
	public String rejectRemark;

	@Expose
	@SerializedName("RejectReason")
	public String rejectReason;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/UpdateApprovalStatus";
	}

	@Override
	public boolean isNeedCache() {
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
