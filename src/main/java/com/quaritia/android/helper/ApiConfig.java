package com.quaritia.android.helper;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.taxi.TaxiInterface;

/**
 * Addresses of the API server's services, on the server named by the serverUrl setting.
 */
public class ApiConfig {

	/**
	 * The car order list; the query that is signed follows it.
	 */
	public static final String TAXI_ORDER_URL = ApiServiceFactory.getBaseUrl() + "taxi"
			+ TaxiInterface.API_TAXI_ORDER_LIST + "/api/?";

	/**
	 * The start of the signed query of the taxi calls; the call's own parameters follow it.
	 */
	public static final String SIGN_KEY = ApiServiceFactory.getBaseUrl() + "taxi_1_3/api/?";
}
