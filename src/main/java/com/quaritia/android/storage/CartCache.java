package com.quaritia.android.storage;

import com.quaritia.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * State of the order being filled in, reset when home opens.
 */
public class CartCache {

	/**
	 * One instance per process. Its lists are final, so callers empty them rather than replace
	 * them.
	 */
	private static final CartCache INSTANCE = new CartCache();

	public boolean hasRuleCode;

	/**
	 * What has been put into the order being filled in.
	 */
	public final ArrayList<Object> items = new ArrayList<>();

	/**
	 * The guests and passengers of the order being filled in.
	 */
	public final ArrayList<PersonModel> persons = new ArrayList<>();

	/**
	 * The flight passengers of the order being filled in.
	 */
	public final ArrayList<PersonModel> passengers = new ArrayList<>();

	public static CartCache getInstance() {
		return INSTANCE;
	}

	/**
	 * Only hasRuleCode is reset; the items, persons and passengers lists keep their contents.
	 */
	public void reset() {
		hasRuleCode = false;
	}
}
