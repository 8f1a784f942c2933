/*
 * One guest comment as Gson reads it: user name, comment date and content, all kept as strings.
 * The class is Serializable, so Java serialization can copy it.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A guest's comment on a hotel.
 */
public class HotelCommentListModel implements Serializable {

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
