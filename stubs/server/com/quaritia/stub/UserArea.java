/*
 * Part of the API server stand-in: the user's own paths. Logout ends the session of the request's
 * token; the all-orders list answers the caller's flight, hotel and train orders and the car
 * orders booked for the phone the request names, from the "orders" of data.json, newest first and
 * paged, with dates as "/Date(millis)/". It also serves the corps' app-download code pictures.
 */
package com.quaritia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserArea {

    private static final String CODE_PICTURE = "stubs/server/app-code.png";
    /** The order keys that hold a date, written "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in the data. */
    private static final String[] DATE_KEYS = {"takeOffTime", "comeDate", "leaveDate", "DepartDate", "ArriveDate"};
    /** The key of each kind of order's creation time, and the key of its model in the answer. */
    private static final Map<String, String[]> KINDS = new HashMap<>();

    static {
        KINDS.put("Flight", new String[]{"creatTime", "fltResponse"});
        KINDS.put("Hotel", new String[]{"orderDate", "hotelResponse"});
        KINDS.put("Train", new String[]{"CreateTime", "trainResponse"});
        KINDS.put("Car", new String[]{"CreateTime", "carResponse"});
    }

    private final StubServer server;

    UserArea(StubServer server) throws IOException {
        this.server = server;
        byte[] picture = Files.readAllBytes(Paths.get(CODE_PICTURE));
        for (JsonElement corp : server.data.getAsJsonArray("corps")) {
            String url = corp.getAsJsonObject().get("appCodeUrl").getAsString();
            if (!url.isEmpty()) {
                server.file(url, picture);
            }
        }
        server.handle("account_1_1/Logout/api/", request -> {
            server.account.caller(request);
            server.account.sessions.remove(StubServer.text(request, "authTkn"));
            return StubServer.ok();
        });
        server.handle("User_1_5/NewGetAllOrdersList/api/", this::allOrders);
    }

    private Object allOrders(JsonObject request) throws StubServer.StubError {
        String uid = server.account.caller(request).get("uid").getAsString();
        String phone = StubServer.text(request, "carCustomerPhone");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            boolean car = "Car".equals(order.get("type").getAsString());
            String owner = order.get(car ? "customerPhone" : "uid").getAsString();
            if (owner.equals(car ? phone : uid)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JsonObject order) -> order.get("created").getAsString()).reversed());
        int page = Math.max(1, intOf(request, "PageNumber", 1));
        int size = Math.max(1, intOf(request, "PageSize", 20));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(orders.size(), page * size); i++) {
            items.add(item(orders.get(i)));
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("orderLists", items);
        return answer;
    }

    public Map<String, Object> item(JsonObject order) throws StubServer.StubError {
        String type = order.get("type").getAsString();
        String[] kind = KINDS.get(type);
        JsonObject model = order.getAsJsonObject("order").deepCopy();
        long created = millis(order.get("created").getAsString());
        if ("Hotel".equals(type)) {
            model.addProperty(kind[0], new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(created));
        } else {
            model.addProperty(kind[0], ticks(created));
        }
        convertDates(model);
        if (model.has("Tickets")) {
            for (JsonElement ticket : model.getAsJsonArray("Tickets")) {
                convertDates(ticket.getAsJsonObject());
            }
        }
        Map<String, Object> item = new HashMap<>();
        item.put("Type", type);
        item.put(kind[1], model);
        return item;
    }

    private static void convertDates(JsonObject model) throws StubServer.StubError {
        for (String key : DATE_KEYS) {
            if (model.has(key)) {
                model.addProperty(key, ticks(millis(model.get(key).getAsString())));
            }
        }
    }

    private static String ticks(long millis) {
        return "/Date(" + millis + ")/";
    }

    private static long millis(String date) throws StubServer.StubError {
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new StubServer.StubError("500", "数据日期有误: " + date);
        }
    }

    private static int intOf(JsonObject request, String key, int fallback) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
