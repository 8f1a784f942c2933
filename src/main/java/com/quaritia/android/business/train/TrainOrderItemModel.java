package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.user.activity.TrainChangeOrders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A train order as the order query answers it. CreateTime and the tickets' DepartDate come as
 * "/Date(millis)/", the times as "HH:mm".
 */
public class TrainOrderItemModel implements Serializable {

	@Expose
	@SerializedName("ID")
	public String Id;

	/**
	 * 1 wait pay, 2 paid, 4 ticketed, 5/6 cancelling/cancelled, 7/8 refunded/refunding, 9 failed,
	 * 10/11 part refunded/part refunding, 12 approval, 13 seat being applied for, 14 changing.
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * The digits inside "/Date(...)/" are the milliseconds to parse.
	 */
	@Expose
	@SerializedName("CreateTime")
	public String createTime;

	/**
	 * A string here, though TrainOrderListItemModel reads "Amount" as a double; parse it before
	 * any arithmetic.
	 */
	@Expose
	@SerializedName("Amount")
	public String amount;

	/**
	 * Also a string, while ServerFee is a float; mind the mixed types when adding fees.
	 */
	@Expose
	@SerializedName("CorpServiceFee")
	public String corpServiceFee;

	@Expose
	@SerializedName("ServerFee")
	public float serverFee;

	/**
	 * Null, not empty, when the answer has no "Tickets"; the same holds for Passengers and
	 * ChangeOrders.
	 */
	@Expose
	@SerializedName("Tickets")
	public List<TrainOrderTicketModel> tickets;

	@Expose
	@SerializedName("Passengers")
	public ArrayList<TrainOrderPassengerModel> passengers;

	@Expose
	@SerializedName("ChangeOrders")
	public ArrayList<TrainChangeOrders> changeOrders;

	@Expose
	@SerializedName("ContactName")
	public String contactName;

	@Expose
	@SerializedName("ContactMobile")
	public String contactMobile;

	/**
	 * 0 when the app's own supplier issued the tickets (the only case that refunds here).
	 */
	@Expose
	@SerializedName("TrainProvider")
	public int trainProvider;

	@Expose
	@SerializedName("TravelCode")
	public String travelCode;

	@Expose
	@SerializedName("TravelRemark")
	public String travelRemark;

	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;

	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;

	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;

	@Expose
	@SerializedName("NoteTooLTipOne")
	public String noteTooLTipOne;

	@Expose
	@SerializedName("NoteTooLTipTwo")
	public String noteTooLTipTwo;

	@Expose
	@SerializedName("NoteTooLTipThree")
	public String noteTooLTipThree;

	@Expose
	@SerializedName("IsApproalOrder")
	public boolean isApproalOrder;

	@Expose
	@SerializedName("ApproalPerson")
	public String approalPerson;

	@Expose
	@SerializedName("ApprovalStatusStr")
	public String approvalStatusStr;

	/**
	 * "PUB" (company expense) or "OWN".
	 */
	@Expose
	@SerializedName("ExpensesType")
	public String expensesType;
}
