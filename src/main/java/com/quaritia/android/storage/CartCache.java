package com.quaritia.android.storage;

/**
 * State of the order being filled in, reset when home opens.
 */
public class CartCache {

	private static final CartCache INSTANCE = new CartCache();

	public boolean hasRuleCode;

	public static CartCache getInstance() {
		return INSTANCE;
	}

	public void reset() {
		hasRuleCode = false;
	}
}
