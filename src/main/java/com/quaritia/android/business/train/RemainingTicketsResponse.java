/*
 * Gson fills remainTickets from the RemainTickets array; since RemainTicketItem declares no
 * fields, each element holds no data.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemainingTicketsResponse extends BaseResponse {

	@Expose
	@SerializedName("RemainTickets")
	public ArrayList<RemainTicketItem> remainTickets;
}
