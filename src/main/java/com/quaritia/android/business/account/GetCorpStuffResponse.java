/*
 * Holds the reply to the staff-page request: page totals plus the staff entries for that page,
 * read as PersonModel objects.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取员工信息
 * 
 */
public class GetCorpStuffResponse extends BaseResponse {

	@Expose
	@SerializedName("totalPages")
	public int totalPages;

	@Expose
	@SerializedName("totalRecordCount")
	public int totalRecordCount;

	/**
	 * Read from the JSON key customers, not staff; starts as an empty list rather than null.
	 */
	@Expose
	@SerializedName("customers")
	public ArrayList<PersonModel> staff = new ArrayList<PersonModel>();

	@Override
	public void clearData() {
	}

}
