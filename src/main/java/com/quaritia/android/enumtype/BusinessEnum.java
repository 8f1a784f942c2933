package com.quaritia.android.enumtype;

/**
 * 业务类型, value = businessType extra of the city picker.
 */
public enum BusinessEnum {
	/**
	 * These values, not the ordinals, are what the extra carries; keep them stable.
	 */
	BUSINESS_FLIGHT(0),
	BUSINESS_HOTEL(1),
	BUSINESS_TRAIN(2),
	BUSINESS_ACCOUNT(3);

	private final int value;

	BusinessEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
