package com.quaritia.android.business.account;

import java.io.Serializable;

/**
 * Plain model with no Gson annotations. Because it is Serializable, CostCenterSelectItem and
 * GetInsuranceModel must be serializable too.
 */
public class PersonModel implements Serializable {

	public int approvalType;

	public String userName;

	public String mobile;

	public CostCenterSelectItem costCenter;

	public int costId;
	public boolean isEmployee;
	public int passengerId;

	public String applyUserName;

	/**
	 * The chosen insurance of each group (accident, combination, cancellation); one with price 0
	 * means none.
	 */
	public GetInsuranceModel accidentInsurances;

	public GetInsuranceModel combinationInsurances;

	public GetInsuranceModel cancelInsurances;
}
