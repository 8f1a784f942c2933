/*
 * Plain Gson model for a taxi order's detail: an integer status plus start, destination, current
 * and t-prefixed points, each stored as separate latitude and longitude strings.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Coordinates arrive as strings, so callers parse them before use; Gson leaves status at 0 when
 * the key is missing.
 */
public class TaxiOrderDetailModel {

    //订单状态
    @SerializedName("status")
    @Expose
    public int status;

    //取终点的经度
    @SerializedName("tlng")
    @Expose
    public String tlng;

    //取终点的纬度
    @SerializedName("tlat")
    @Expose
    public String tlat;

    //起点的纬度
    @SerializedName("flat")
    @Expose
    public String flat;

    //起点的经度
    @SerializedName("flng")
    @Expose
    public String flng;

    //目的地的纬度
    @SerializedName("dlat")
    @Expose
    public String dlat;

    //目的地的经度
    @SerializedName("dlng")
    @Expose
    public String dlng;

    //当前点的经度
    @SerializedName("clng")
    @Expose
    public String clng;

    //当前点的纬度
    @SerializedName("clat")
    @Expose
    public String clat;

}
