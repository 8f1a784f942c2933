package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city with a railway station, as the train city list gives it.
 */
public class TrainCityModel implements Serializable {

	/** 电报码 */
	@Expose
	@SerializedName("Code")
	public String code;

	/**
	 * All fields are strings or a boolean, which keeps the class Serializable.
	 */
	@Expose
	@SerializedName("Name")
	public String name;

	@Expose
	@SerializedName("Pinyin")
	public String pinyin;

	/** 简拼，每个字的首字母 */
	@Expose
	@SerializedName("JianPin")
	public String jianPin;

	@Expose
	@SerializedName("FirstLetter")
	public String firstLetter;

	/**
	 * False when the answer lacks "IsHot".
	 */
	@Expose
	@SerializedName("IsHot")
	public boolean hot;
}
