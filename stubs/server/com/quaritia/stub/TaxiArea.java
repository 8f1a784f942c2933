/*
 * Part of the API server stand-in: the taxi paths, from the "taxiOrders", "taxiDrivers" and
 * "taxiCancelFee" of data.json, by the phone (or order id) the request names. A trip moves on one
 * state each time its state is asked for after the first: 300 waiting for a driver (who is then
 * given the first free driver), 400 the driver coming, 410 the driver arrived, 500 on the trip,
 * 700 finished; 610 is cancelled. Cancelling is free while no driver is on the way; later it
 * answers code 24 with the fee unless forced. Placing an order asks (10010) to confirm paying
 * from the corp account until the request's payType is 2.
 */
package com.quaritia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxiArea {

    private static final int WAITING = 300;
    private static final int COMING = 400;
    private static final int ARRIVED = 410;
    private static final int ON_TRIP = 500;
    private static final int FINISHED = 700;
    private static final int CANCELLED = 610;

    private final StubServer server;
    /** The trips whose state has been asked for: the next ask moves them on. */
    private final Set<String> polled = new HashSet<>();

    TaxiArea(StubServer server) {
        this.server = server;
        server.handle("taxi_1_3/OrderList/api/", this::orderList);
        server.handle("taxi_1_3/GetDriverByOrderId/api/", this::driver);
        server.handle("taxi_1_3/DiGetOrderDetail/api/", this::detail);
        server.handle("taxi_1_3/CancelOrderTimely/api/", this::cancel);
        server.handle("taxi_1_3/PlaceOrder/api/", this::placeOrder);
    }

    private JsonArray trips() {
        return server.data.getAsJsonArray("taxiOrders");
    }

    private JsonObject trip(String key, String id) throws StubServer.StubError {
        for (JsonElement element : trips()) {
            if (element.getAsJsonObject().get(key).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.StubError("30", "订单不存在");
    }

    private JsonObject driverOf(JsonObject trip) {
        if (!trip.has("driver")) {
            return null;
        }
        for (JsonElement element : server.data.getAsJsonArray("taxiDrivers")) {
            if (element.getAsJsonObject().get("phone").getAsString().equals(trip.get("driver").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int status(JsonObject trip) {
        return trip.get("status").getAsInt();
    }

    private static boolean unfinished(JsonObject trip) {
        return status(trip) != FINISHED && status(trip) != CANCELLED;
    }

    /** The caller's trips, newest first; orderPayStatus 4 asks for the unfinished ones only. */
    private Object orderList(JsonObject request) throws StubServer.StubError {
        String phone = StubServer.text(request, "tpCustomerPhone");
        boolean unfinishedOnly = request.has("orderPayStatus") && request.get("orderPayStatus").getAsInt() == 4;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : trips()) {
            JsonObject trip = element.getAsJsonObject();
            if (trip.get("phone").getAsString().equals(phone) && (!unfinishedOnly || unfinished(trip))) {
                mine.add(trip);
            }
        }
        mine.sort(Comparator.comparing((JsonObject trip) -> trip.get("created").getAsString()).reversed());
        int page = Math.max(1, request.has("pageIndex") ? request.get("pageIndex").getAsInt() : 1);
        int size = Math.max(1, request.has("pageSize") ? request.get("pageSize").getAsInt() : 10);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            items.add(listItem(mine.get(i)));
        }
        Map<String, Object> model = new HashMap<>();
        model.put("items", items);
        Map<String, Object> answer = StubServer.ok();
        answer.put("zcOrderListModel", model);
        return answer;
    }

    private Map<String, Object> listItem(JsonObject trip) throws StubServer.StubError {
        Map<String, Object> item = new HashMap<>();
        item.put("OrderId", trip.get("orderId").getAsString());
        item.put("specialId", trip.get("specialId").getAsString());
        item.put("OrderType", trip.get("orderType").getAsInt());
        item.put("OrderStatus", listStatus(status(trip)));
        JsonObject driver = driverOf(trip);
        item.put("DriverPhone", driver == null ? "" : driver.get("phone").getAsString());
        item.put("CreateTime", "/Date(" + millis(trip.get("created").getAsString()) + ")/");
        item.put("StartName", trip.getAsJsonObject("start").get("name").getAsString());
        item.put("EndName", trip.getAsJsonObject("dest").get("name").getAsString());
        return item;
    }

    /** The order lists' status (40 waiting, 41 driver taken it, 42 on trip, 44 done, 45 cancelled). */
    private static int listStatus(int status) {
        switch (status) {
            case WAITING:
                return 40;
            case COMING:
            case ARRIVED:
                return 41;
            case ON_TRIP:
                return 42;
            case FINISHED:
                return 44;
            default:
                return 45;
        }
    }

    /** The driver and car of a trip by its order id; none while no driver has taken it. */
    private Object driver(JsonObject request) throws StubServer.StubError {
        JsonObject trip = trip("orderId", StubServer.text(request, "orderId"));
        Map<String, Object> answer = StubServer.ok();
        JsonObject driver = driverOf(trip);
        if (driver != null) {
            answer.put("driverName", driver.get("name").getAsString());
            answer.put("driverPhone", driver.get("phone").getAsString());
            answer.put("driverPhoto", driver.get("photo").getAsString());
            answer.put("driverStar", driver.get("star").getAsDouble());
            answer.put("carLessor", driver.get("carLessor").getAsString());
            answer.put("carModel", driver.get("carModel").getAsString());
            answer.put("carColor", driver.get("carColor").getAsString());
            answer.put("carPlateId", driver.get("carPlateId").getAsString());
        }
        return answer;
    }

    /** The state of a trip by its platform number; each ask after the first moves it on. */
    private Object detail(JsonObject request) throws StubServer.StubError {
        JsonObject trip = trip("specialId", StubServer.text(request, "orderId"));
        if (!polled.add(trip.get("specialId").getAsString())) {
            moveOn(trip);
        }
        JsonObject start = trip.getAsJsonObject("start");
        JsonObject dest = trip.getAsJsonObject("dest");
        Map<String, Object> order = new HashMap<>();
        order.put("status", status(trip));
        order.put("flat", start.get("lat").getAsString());
        order.put("flng", start.get("lng").getAsString());
        order.put("tlat", dest.get("lat").getAsString());
        order.put("tlng", dest.get("lng").getAsString());
        JsonObject driver = driverOf(trip);
        if (driver != null) {
            order.put("dlat", driver.get("lat").getAsString());
            order.put("dlng", driver.get("lng").getAsString());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("order", order);
        Map<String, Object> answer = StubServer.ok();
        answer.put("data", data);
        return answer;
    }

    private void moveOn(JsonObject trip) {
        switch (status(trip)) {
            case WAITING:
                assignDriver(trip);
                trip.addProperty("status", COMING);
                break;
            case COMING:
                trip.addProperty("status", ARRIVED);
                break;
            case ARRIVED:
                trip.addProperty("status", ON_TRIP);
                break;
            case ON_TRIP:
                trip.addProperty("status", FINISHED);
                break;
            default:
                break;
        }
    }

    /** Gives the trip the first driver not on another unfinished trip. */
    private void assignDriver(JsonObject trip) {
        Set<String> busy = new HashSet<>();
        for (JsonElement element : trips()) {
            JsonObject other = element.getAsJsonObject();
            if (other != trip && other.has("driver") && unfinished(other)) {
                busy.add(other.get("driver").getAsString());
            }
        }
        for (JsonElement element : server.data.getAsJsonArray("taxiDrivers")) {
            String phone = element.getAsJsonObject().get("phone").getAsString();
            if (!busy.contains(phone)) {
                trip.addProperty("driver", phone);
                return;
            }
        }
    }

    /** Cancels the caller's trip: free while waiting for a driver, else code 24 with the fee unless forced. */
    private Object cancel(JsonObject request) throws StubServer.StubError {
        JsonObject trip = trip("specialId", StubServer.text(request, "orderId"));
        if (!trip.get("phone").getAsString().equals(StubServer.text(request, "tpCustomerPhone"))) {
            throw new StubServer.StubError("30", "订单不存在");
        }
        if (!unfinished(trip) || status(trip) == ON_TRIP) {
            throw new StubServer.StubError("31", "行程已开始或已结束,无法取消");
        }
        Map<String, Object> answer = StubServer.ok();
        boolean force = request.has("force") && request.get("force").getAsBoolean();
        float fee = server.data.get("taxiCancelFee").getAsFloat();
        if (status(trip) != WAITING && !force) {
            answer.put("code", 24);
            answer.put("cost", fee);
            return answer;
        }
        if (status(trip) != WAITING) {
            trip.addProperty("cancelCost", fee);
        }
        trip.addProperty("status", CANCELLED);
        answer.put("code", 0);
        return answer;
    }

    /** Books a trip for the request's phone once the corp account pay is confirmed (payType 2). */
    private Object placeOrder(JsonObject request) throws StubServer.StubError {
        String phone = StubServer.text(request, "tpCustomerPhone");
        if (phone == null || phone.isEmpty()) {
            throw new StubServer.StubError("32", "请填写乘车人手机号");
        }
        if (!request.has("payType") || request.get("payType").getAsInt() != 2) {
            throw new StubServer.StubError("10010", "本次用车将由企业账户支付,请确认");
        }
        long special = 0;
        for (JsonElement element : trips()) {
            special = Math.max(special, element.getAsJsonObject().get("specialId").getAsLong());
        }
        JsonObject trip = new JsonObject();
        trip.addProperty("orderId", "T" + (special + 1));
        trip.addProperty("specialId", String.valueOf(special + 1));
        trip.addProperty("phone", phone);
        trip.addProperty("orderType", request.has("orderType") ? request.get("orderType").getAsInt() : 1);
        trip.addProperty("status", WAITING);
        trip.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        trip.add("start", place(request, "startName", "startLat", "startLng"));
        trip.add("dest", place(request, "endName", "endLat", "endLng"));
        trips().add(trip);
        Map<String, Object> answer = StubServer.ok();
        answer.put("tpOrderId", trip.get("orderId").getAsString());
        answer.put("orderId", trip.get("specialId").getAsString());
        return answer;
    }

    private static JsonObject place(JsonObject request, String name, String lat, String lng) {
        JsonObject place = new JsonObject();
        place.addProperty("name", StubServer.text(request, name));
        place.addProperty("lat", request.has(lat) ? request.get(lat).getAsDouble() : 0);
        place.addProperty("lng", request.has(lng) ? request.get(lng).getAsDouble() : 0);
        return place;
    }

    private static long millis(String date) throws StubServer.StubError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
        } catch (ParseException e) {
            throw new StubServer.StubError("500", "数据日期有误: " + date);
        }
    }
}
