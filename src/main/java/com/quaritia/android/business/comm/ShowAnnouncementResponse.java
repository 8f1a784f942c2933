/*
 * Reply whose corpAnns key becomes an ArrayList of AnnouncementContext. Since that type declares
 * no fields, each element carries no data.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowAnnouncementResponse extends BaseResponse {

	@Expose
	@SerializedName("corpAnns")
	public ArrayList<AnnouncementContext> corpAnns;
}
