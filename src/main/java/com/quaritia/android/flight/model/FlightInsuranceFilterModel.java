package com.quaritia.android.flight.model;

import com.quaritia.android.business.account.GetInsuranceModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The insurances an order offers, by group (null when the group is not offered); each group
 * holds a "no insurance" choice of price 0.
 */
public class FlightInsuranceFilterModel implements Serializable {

	/**
	 * A concrete ArrayList keeps these fields Serializable along with the model.
	 */
	public ArrayList<GetInsuranceModel> accidentInsurances;

	public ArrayList<GetInsuranceModel> combinationInsurances;

	public ArrayList<GetInsuranceModel> cancelInsurances;
}
