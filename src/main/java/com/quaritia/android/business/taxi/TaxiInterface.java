/*
 * Holds the taxi business endpoint paths as public string constants. They cover city car lookup,
 * order listing, price estimate, placing an order, status and driver queries, cancellation, order
 * detail and re-creating an order id.
 */
package com.quaritia.android.business.taxi;

/**
 * Holds only static constants, so no instance is needed. Every path here starts with the _1_3
 * segment, while the train request classes return paths under _1_1 and _1_2.
 */
public class TaxiInterface {

    /**
     * 城市车辆信息查询
      */
    public static final String API_TAXI_CITY_CAR="_1_3/GetCityCar";
    /**
     * 订单列表
     */
    public static final String API_TAXI_ORDER_LIST = "_1_3/OrderList";
    /**
     * 新增订单预估费用预估（电召网约车)
     */
    public static final String API_TAXI_DIESTIMATE_PRICE = "_1_3/DiEstimatePrice";

    /**
     * 新增订单（电召网约车)
     */
    public static final String API_TAXI_PLACE_ORDER = "_1_3/PlaceOrder";

    /**
     * 获取用车状态（用车自动推送到APP)
     */
    public static final String API_TAXI_ORDER_STATUS = "_1_3/GetStatusByOrderId";

    /**
     * 获取司机信息(派单以后，自动推送到APP)
     */
    public static final String API_TAXI_DRIVER = "_1_3/GetDriverByOrderId";

    /**
     * 订单取消接口
     */
    public static final String API_TAXI_CANCEL = "_1_3/CancelOrderTimely";

    /**
     * 订单详情
     */
    public static final String API_TAXI_DIGETORDERDETAIL = "_1_3/DiGetOrderDetail";


    /**
     * 用车结束后再次创建orderid
     */
    public static final String API_TAXI_RECREATEORDERID = "_1_3/DiReCreateOrderId";
}
