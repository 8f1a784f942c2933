package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A train order as the order query answers it.
 */
public class TrainOrderItemModel implements Serializable {

	/**
	 * 13 while the seat is being applied for; 1 once it is held and the order awaits payment.
	 */
	@Expose
	@SerializedName("Status")
	public int status;
}
