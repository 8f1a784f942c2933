/*
 * Part of the API server stand-in: the train orders of the caller. The order query answers the
 * caller's train orders from "orders" (by ID when one is given), each with its change orders; an
 * order applying for its seat (status 13) holds it (status 1) from its second query on. Change
 * orders ("trainChangeOrders" of data.json, made minutesAgo before the stand-in starts, and those
 * applied for here) belong to an order: a change applied for (ChangeStatus "0") holds its seats
 * ("1", one seat per passenger) from its second query on, with the price to pay (PriceInfoType
 * "1") or to refund ("2", or "3" when the same); confirming it, or paying it (PaymentArea), makes
 * it "3" and marks its passengers changed, cancelling it makes it "4".
 * An unpaid or paid order can be cancelled (status 6, keeping the reason); a ticketed order's
 * passengers can be refunded (passenger status 8, order 11 while some tickets remain, else 8).
 * The approval id of an order is its "approvalId" in the data.
 */
package com.quaritia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainArea {

    private static final int SEAT_APPLYING = 13;
    private static final int SEAT_HELD = 1;
    private static final int POLLS = 2;
    private static final int TICKETED = 4;
    private static final int CHANGING = 14;

    private final StubServer server;
    /** Change orders, as in data.json's "trainChangeOrders", with their "uid" and "created". */
    public final List<JsonObject> changes = new ArrayList<>();
    /** order or change order id → how often it was queried. */
    private final Map<String, Integer> polls = new HashMap<>();
    private int nextChange = 1;

    TrainArea(StubServer server) {
        this.server = server;
        for (JsonElement element : server.data.getAsJsonArray("trainChangeOrders")) {
            JsonObject change = element.getAsJsonObject().deepCopy();
            change.addProperty("created", minute(System.currentTimeMillis() - 60000L * change.remove("minutesAgo").getAsInt()));
            changes.add(change);
        }
        server.handle("train_1_1/GetOrders/api", this::orders);
        server.handle("train_1_1/GetOrdersList/api", this::orders);
        server.handle("train_1_1/CancelOrder/api", this::cancelOrder);
        server.handle("train_1_1/PortionRefundTrain/api", this::refund);
        server.handle("train_1_2/ApplyChangeOrder/api", this::applyChange);
        server.handle("train_1_2/GetChangeOrderByChangeOrderId/api", this::changeOrder);
        server.handle("train_1_2/ConfimChangeOrder/api", this::confirmChange);
        server.handle("train_1_2/CancelChangeOrder/api", this::cancelChange);
        server.handle("User_1_5/GetApprvoalIDByOrderID/api/", this::approvalId);
    }

    private String uid(JsonObject request) throws StubServer.StubError {
        return server.account.caller(request).get("uid").getAsString();
    }

    private List<JsonObject> trainOrders(String uid) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if ("Train".equals(order.get("type").getAsString()) && uid.equals(order.get("uid").getAsString())) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The caller's train order of that id (the whole entry of "orders"). */
    private JsonObject order(String uid, String id) throws StubServer.StubError {
        for (JsonObject order : trainOrders(uid)) {
            if (order.getAsJsonObject("order").get("ID").getAsString().equals(id)) {
                return order;
            }
        }
        throw new StubServer.StubError("43", "订单不存在");
    }

    private static int status(JsonObject model) {
        return model.get("Status").getAsInt();
    }

    private static JsonArray passengers(JsonObject model) {
        return model.has("Passengers") ? model.getAsJsonArray("Passengers") : new JsonArray();
    }

    private Object orders(JsonObject request) throws StubServer.StubError {
        String uid = uid(request);
        String id = StubServer.text(request, "ID");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : trainOrders(uid)) {
            if (id == null || id.isEmpty() || id.equals(order.getAsJsonObject("order").get("ID").getAsString())) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JsonObject order) -> order.get("created").getAsString()).reversed());
        int page = Math.max(1, request.has("Page") ? request.get("Page").getAsInt() : 1);
        int size = Math.max(1, request.has("PageSize") ? request.get("PageSize").getAsInt() : 20);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(orders.size(), page * size); i++) {
            JsonObject model = orders.get(i).getAsJsonObject("order");
            String orderId = model.get("ID").getAsString();
            if (status(model) == SEAT_APPLYING && polls.merge(orderId, 1, Integer::sum) >= POLLS) {
                model.addProperty("Status", SEAT_HELD);
            }
            JsonObject answer = (JsonObject) server.user.item(orders.get(i)).get("trainResponse");
            JsonArray changeOrders = new JsonArray();
            for (JsonObject change : changes) {
                if (change.get("OrderID").getAsString().equals(orderId)) {
                    changeOrders.add(answerOf(change));
                }
            }
            answer.add("ChangeOrders", changeOrders);
            items.add(answer);
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("Items", items);
        answer.put("TotalRecordCount", orders.size());
        answer.put("Pages", (orders.size() + size - 1) / size);
        return answer;
    }

    private Object cancelOrder(JsonObject request) throws StubServer.StubError {
        JsonObject model = order(uid(request), StubServer.text(request, "OrderID")).getAsJsonObject("order");
        if (status(model) != 1 && status(model) != 2) {
            throw new StubServer.StubError("51", "订单当前状态不能取消");
        }
        model.addProperty("Status", 6);
        model.addProperty("CancelReason", StubServer.text(request, "CancelReason"));
        return StubServer.ok();
    }

    private static boolean refunded(JsonObject passenger) {
        int status = passenger.get("Status").getAsInt();
        return status == 7 || status == 8 || status == 10 || status == 11;
    }

    private Object refund(JsonObject request) throws StubServer.StubError {
        JsonArray ids = request.has("PassengerIDs") ? request.getAsJsonArray("PassengerIDs") : new JsonArray();
        if (ids.size() == 0) {
            throw new StubServer.StubError("52", "请选择退票乘客");
        }
        for (JsonObject order : trainOrders(uid(request))) {
            JsonObject model = order.getAsJsonObject("order");
            List<JsonObject> picked = new ArrayList<>();
            for (JsonElement element : passengers(model)) {
                if (ids.contains(element.getAsJsonObject().get("ID"))) {
                    picked.add(element.getAsJsonObject());
                }
            }
            if (picked.isEmpty()) {
                continue;
            }
            if (picked.size() != ids.size()) {
                throw new StubServer.StubError("53", "乘客不属于同一订单");
            }
            int status = status(model);
            if (status != TICKETED && status != 10 && status != 11) {
                throw new StubServer.StubError("54", "订单当前状态不能退票");
            }
            for (JsonObject passenger : picked) {
                if (refunded(passenger)) {
                    throw new StubServer.StubError("55", passenger.get("PassengerName").getAsString() + "已退票");
                }
            }
            for (JsonObject passenger : picked) {
                passenger.addProperty("Status", 8);
            }
            boolean left = false;
            for (JsonElement element : passengers(model)) {
                left |= !refunded(element.getAsJsonObject());
            }
            model.addProperty("Status", left ? 11 : 8);
            return StubServer.ok();
        }
        throw new StubServer.StubError("56", "乘客不存在");
    }

    private static boolean active(JsonObject change) {
        String status = change.get("ChangeStatus").getAsString();
        return "0".equals(status) || "1".equals(status) || "2".equals(status);
    }

    private Object applyChange(JsonObject request) throws StubServer.StubError {
        JsonObject user = server.account.caller(request);
        String uid = user.get("uid").getAsString();
        String orderId = StubServer.text(request, "OrderNumber");
        JsonObject model = order(uid, orderId).getAsJsonObject("order");
        if (status(model) != TICKETED && status(model) != 10 && status(model) != 11 && status(model) != CHANGING) {
            throw new StubServer.StubError("61", "订单当前状态不能改签");
        }
        JsonArray wanted = request.has("passengers") ? request.getAsJsonArray("passengers") : new JsonArray();
        if (wanted.size() == 0) {
            throw new StubServer.StubError("62", "请选择改签人");
        }
        List<String> names = new ArrayList<>();
        float oldTotal = 0;
        for (JsonElement element : wanted) {
            String card = StubServer.text(element.getAsJsonObject(), "CardNumber");
            JsonObject passenger = null;
            for (JsonElement candidate : passengers(model)) {
                if (candidate.getAsJsonObject().get("CardTypeNumber").getAsString().equals(card)) {
                    passenger = candidate.getAsJsonObject();
                }
            }
            if (passenger == null) {
                throw new StubServer.StubError("63", "乘客不在订单中");
            }
            String name = passenger.get("PassengerName").getAsString();
            if (passenger.get("IsChange").getAsBoolean() || refunded(passenger)) {
                throw new StubServer.StubError("64", name + "的车票不能改签");
            }
            for (JsonObject change : changes) {
                if (change.get("OrderID").getAsString().equals(orderId) && active(change)
                        && change.get("Passengername").getAsString().contains(name)) {
                    throw new StubServer.StubError("65", name + "已有改签申请");
                }
            }
            names.add(name);
            oldTotal += passenger.get("RealUnitPrice").getAsFloat();
        }
        float price = request.get("TicketPrice").getAsFloat();
        float total = price * names.size();
        JsonObject change = new JsonObject();
        change.addProperty("ChangeOrderID", String.format("CO%s%02d", orderId.substring(1), nextChange++));
        change.addProperty("OrderID", orderId);
        change.addProperty("uid", uid);
        change.addProperty("created", minute(System.currentTimeMillis()));
        change.addProperty("ChangeStatus", "0");
        change.addProperty("Passengername", String.join(",", names));
        for (String key : new String[]{"TrainNumber", "FromStation", "ToStation", "DepartDate", "DepartTime", "ArriveTime", "ArriverDate", "CreateName"}) {
            change.addProperty(key, StubServer.text(request, key));
        }
        change.addProperty("SeatTypeName", StubServer.text(request, "SeatName"));
        change.addProperty("TicketPrice", price);
        change.addProperty("TotalTicketPrice", total);
        change.addProperty("PriceInfoType", total > oldTotal ? "1" : total < oldTotal ? "2" : "3");
        change.addProperty("TotalPricediff", Math.abs(total - oldTotal));
        change.addProperty("PriceDifference", Math.abs(total - oldTotal) / names.size());
        change.addProperty("ExpensesType", model.has("ExpensesType") ? model.get("ExpensesType").getAsString() : "OWN");
        changes.add(change);
        model.addProperty("Status", CHANGING);
        Map<String, Object> answer = StubServer.ok();
        answer.put("changeOrderId", change.get("ChangeOrderID").getAsString());
        return answer;
    }

    private JsonObject change(JsonObject request, String key) throws StubServer.StubError {
        String uid = uid(request);
        String id = StubServer.text(request, key);
        for (JsonObject change : changes) {
            if (change.get("ChangeOrderID").getAsString().equals(id) && change.get("uid").getAsString().equals(uid)) {
                return change;
            }
        }
        throw new StubServer.StubError("66", "改签单不存在");
    }

    /** The change order as the app reads it: dates as "/Date(millis)/", no stand-in keys. */
    private JsonObject answerOf(JsonObject change) throws StubServer.StubError {
        JsonObject answer = change.deepCopy();
        answer.remove("uid");
        answer.remove("created");
        answer.addProperty("CreateDate", "/Date(" + millis(change.get("created").getAsString()) + ")/");
        for (String key : new String[]{"DepartDate", "ArriverDate"}) {
            answer.addProperty(key, "/Date(" + millis(change.get(key).getAsString()) + ")/");
        }
        return answer;
    }

    private static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
    }

    private static long millis(String date) throws StubServer.StubError {
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new StubServer.StubError("500", "数据日期有误: " + date);
        }
    }

    private Object changeOrder(JsonObject request) throws StubServer.StubError {
        JsonObject change = change(request, "ChangeOrderId");
        String id = change.get("ChangeOrderID").getAsString();
        if ("0".equals(change.get("ChangeStatus").getAsString()) && polls.merge(id, 1, Integer::sum) >= POLLS) {
            String[] names = change.get("Passengername").getAsString().split(",");
            List<String> seats = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                seats.add(String.format("05车%02dA", 10 + i));
            }
            change.addProperty("ChangeStatus", "1");
            change.addProperty("SeatNo", String.join("|", seats));
            change.addProperty("Help_Info", "占座成功,请在25分钟内确认改签");
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("ChangeOrder", answerOf(change));
        return answer;
    }

    /** Puts the order back from changing when none of its changes is under way. */
    private void settle(JsonObject change) throws StubServer.StubError {
        String orderId = change.get("OrderID").getAsString();
        JsonObject model = order(change.get("uid").getAsString(), orderId).getAsJsonObject("order");
        for (JsonObject other : changes) {
            if (other.get("OrderID").getAsString().equals(orderId) && active(other)) {
                return;
            }
        }
        if (status(model) == CHANGING) {
            model.addProperty("Status", TICKETED);
        }
    }

    private Object confirmChange(JsonObject request) throws StubServer.StubError {
        JsonObject change = change(request, "ChangeOrderID");
        if (!"1".equals(change.get("ChangeStatus").getAsString())) {
            throw new StubServer.StubError("67", "尚未占座成功,不能确认改签");
        }
        if ("1".equals(change.get("PriceInfoType").getAsString())) {
            throw new StubServer.StubError("68", "请先支付新票款");
        }
        changed(change);
        return StubServer.ok();
    }

    /** Ends a change confirmed or paid: its passengers are changed, the order settled. */
    void changed(JsonObject change) throws StubServer.StubError {
        change.addProperty("ChangeStatus", "3");
        change.addProperty("Help_Info", "");
        List<String> names = List.of(change.get("Passengername").getAsString().split(","));
        JsonObject model = order(change.get("uid").getAsString(), change.get("OrderID").getAsString()).getAsJsonObject("order");
        for (JsonElement element : passengers(model)) {
            JsonObject passenger = element.getAsJsonObject();
            if (names.contains(passenger.get("PassengerName").getAsString())) {
                passenger.addProperty("IsChange", true);
            }
        }
        settle(change);
    }

    private Object cancelChange(JsonObject request) throws StubServer.StubError {
        JsonObject change = change(request, "changeorderid");
        if (!"0".equals(change.get("ChangeStatus").getAsString()) && !"1".equals(change.get("ChangeStatus").getAsString())) {
            throw new StubServer.StubError("69", "改签单当前状态不能取消");
        }
        change.addProperty("ChangeStatus", "4");
        change.addProperty("Help_Info", "改签已取消");
        settle(change);
        return StubServer.ok();
    }

    private Object approvalId(JsonObject request) throws StubServer.StubError {
        JsonObject order = order(uid(request), StubServer.text(request, "OrderID"));
        Map<String, Object> answer = StubServer.ok();
        answer.put("OrderResult", order.has("approvalId") ? order.get("approvalId").getAsString() : "");
        return answer;
    }
}
