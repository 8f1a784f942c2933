package com.quaritia.android.business.account;

import java.io.Serializable;

public class PersonModel implements Serializable {

	public int approvalType;

	public String userName;

	public String mobile;

	public CostCenterSelectItem costCenter;

	public int costId;
	public boolean isEmployee;
	public int passengerId;
}
