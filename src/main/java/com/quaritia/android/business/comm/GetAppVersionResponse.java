package com.quaritia.android.business.comm;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest app version: name, code (compared with the installed versionCode), download URL and
 * explanation.
 */
public class GetAppVersionResponse extends BaseResponse {

	/**
	 * The code of the version the server holds as current; 0 while it knows none.
	 */
	@Expose
	@SerializedName("MTMC_AndroidCurrentVersionCode")
	public int mTMC_AndroidCurrentVersionCode;

	/**
	 * Display name only. Use the int code below for comparison with versionCode.
	 */
	@Expose
	@SerializedName("MTMC_AndroidNewVersion")
	public String mTMC_AndroidNewVersion;

	/**
	 * This is an int, so a missing key reads as 0. That value never exceeds an installed
	 * versionCode above 0.
	 */
	@Expose
	@SerializedName("MTMC_AndroidNewVersionCode")
	public int mTMC_AndroidNewVersionCode;

	/**
	 * Null when the reply has no "MTMC_AndroidNewVersionUrl".
	 */
	@Expose
	@SerializedName("MTMC_AndroidNewVersionUrl")
	public String mTMC_AndroidNewVersionUrl;

	/**
	 * Null when the reply has no explanation key.
	 */
	@Expose
	@SerializedName("MTMC_AndroidNewVersionExplain")
	public String mTMC_AndroidNewVersionExplain;
}
