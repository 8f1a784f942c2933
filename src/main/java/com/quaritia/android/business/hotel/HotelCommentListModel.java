package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A guest's comment on a hotel.
 */
public class HotelCommentListModel {

	@Expose
	@SerializedName("UserName")
	public String userName;

	@Expose
	@SerializedName("CommentDate")
	public String commentDate;

	@Expose
	@SerializedName("Content")
	public String content;
}
