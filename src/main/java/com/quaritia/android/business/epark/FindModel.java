package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A parking order: its number, when it was made ("yyyy-MM-dd HH:mm:ss") and the booked times.
 */
public class FindModel implements Serializable {

	/**
	 * No serialVersionUID is declared, so adding or removing a field stops older serialized
	 * objects from reading back.
	 */
	@Expose
	@SerializedName("orderNumber")
	public String orderNumber;

	@Expose
	@SerializedName("created")
	public String created;

	@Expose
	@SerializedName("parkedAppointment")
	public String parkedAppointment;

	@Expose
	@SerializedName("takeCarAppointment")
	public String takeCarAppointment;
}
