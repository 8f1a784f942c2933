/*
 * Part of the API server stand-in: flight status and ticket changes. Flight
 * status comes from "flightDynamics" of data.json, each a flight on the day dayOffset days from
 * the server's today, with its state (计划, 起飞, 到达, 延误, 取消, 备降) and times; it is found by
 * flight number and day or by departure and arrival city and day, within three days of today.
 * A change search lists the flights of "flightSchedules" (daily) on the route of the caller's
 * flight order, in the order's cabin, on a day from today on; the change rules of a cabin come
 * from "changeRules". (Saving the unit's contacts is HotelArea's SavePassengerList.)
 */
package com.quaritia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightArea {

    private static final int STATUS_DAYS = 3;

    private final StubServer server;

    FlightArea(StubServer server) {
        this.server = server;
        server.handle("flight_1_5/GetVarFlight/api/", this::flightStatus);
        server.handle("flight_1_5/SearchFlight_Meal/api/", this::changeFlights);
        server.handle("flight_1_5/GetNewAPIChangeRule/api/", this::changeRule);
    }

    private static LocalDate day(String text, String message) throws StubServer.StubError {
        try {
            return LocalDate.parse(text == null ? "" : text.substring(0, Math.min(10, text.length())));
        } catch (DateTimeParseException e) {
            throw new StubServer.StubError("600", message);
        }
    }

    private static String compact(String flightNo) {
        return flightNo == null ? "" : flightNo.replace(" ", "").toUpperCase();
    }

    private static String at(LocalDate day, JsonObject flight, String key) {
        String time = flight.get(key).getAsString();
        return time.isEmpty() ? "" : day + " " + time + ":00";
    }

    private Object flightStatus(JsonObject request) throws StubServer.StubError {
        LocalDate day = day(StubServer.text(request, "date"), "日期有误");
        LocalDate today = LocalDate.now();
        if (day.isBefore(today.minusDays(STATUS_DAYS)) || day.isAfter(today.plusDays(STATUS_DAYS))) {
            throw new StubServer.StubError("601", "仅支持查询前后" + STATUS_DAYS + "天的航班动态");
        }
        String number = compact(StubServer.text(request, "fnum"));
        String dep = StubServer.text(request, "dep");
        String arr = StubServer.text(request, "arr");
        if (number.isEmpty() && (dep == null || dep.isEmpty() || arr == null || arr.isEmpty())) {
            throw new StubServer.StubError("602", "请输入航班号或起降城市");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("flightDynamics")) {
            JsonObject flight = element.getAsJsonObject();
            if (!today.plusDays(flight.get("dayOffset").getAsInt()).equals(day)) {
                continue;
            }
            boolean match = number.isEmpty()
                    ? dep.equals(flight.get("depCity").getAsString()) && arr.equals(flight.get("arrCity").getAsString())
                    : number.equals(flight.get("flightNo").getAsString());
            if (match) {
                found.add(status(day, flight));
            }
        }
        if (found.isEmpty()) {
            throw new StubServer.StubError("404", "暂无数据");
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("FlightList", found);
        return answer;
    }

    private static Map<String, Object> status(LocalDate day, JsonObject flight) {
        Map<String, Object> model = new HashMap<>();
        model.put("FlightNo", flight.get("flightNo").getAsString());
        model.put("FlightCompany", flight.get("company").getAsString());
        model.put("FlightState", flight.get("state").getAsString());
        model.put("FlightDepAirport", flight.get("depAirport").getAsString());
        model.put("FlightHTerminal", flight.get("depTerminal").getAsString());
        model.put("FlightArrAirport", flight.get("arrAirport").getAsString());
        model.put("FlightTerminal", flight.get("arrTerminal").getAsString());
        model.put("FlightDeptimePlanDate", at(day, flight, "planDep"));
        model.put("FlightArrtimePlanDate", at(day, flight, "planArr"));
        model.put("FlightDeptimeDate", at(day, flight, "depActual"));
        model.put("FlightArrtimeDate", at(day, flight, "arrActual"));
        model.put("FlightDeptimeReadyDate", at(day, flight, "depReady"));
        model.put("FlightArrtimeReadyDate", at(day, flight, "arrReady"));
        model.put("CheckinTable", flight.get("counter").getAsString());
        model.put("BoardGate", flight.get("gate").getAsString());
        model.put("BaggageID", flight.get("baggage").getAsString());
        return model;
    }

    /** The caller's flight order of that id. */
    private JsonObject flightOrder(JsonObject request) throws StubServer.StubError {
        String uid = server.account.caller(request).get("uid").getAsString();
        String orderId = StubServer.text(request, "orderId");
        for (JsonElement element : server.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if ("Flight".equals(order.get("type").getAsString()) && uid.equals(order.get("uid").getAsString())
                    && order.getAsJsonObject("order").get("orderId").getAsString().equals(orderId)) {
                return order.getAsJsonObject("order");
            }
        }
        throw new StubServer.StubError("43", "订单不存在");
    }

    private Object changeFlights(JsonObject request) throws StubServer.StubError {
        JsonObject order = flightOrder(request);
        LocalDate day = day(StubServer.text(request, "mealtime"), "改签日期有误");
        if (day.isBefore(LocalDate.now())) {
            throw new StubServer.StubError("603", "改签日期不能早于今天");
        }
        String cabin = order.get("subClass").getAsString();
        List<Map<String, Object>> flights = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("flightSchedules")) {
            JsonObject flight = element.getAsJsonObject();
            JsonObject cabins = flight.getAsJsonObject("cabins");
            if (!flight.get("dCity").getAsString().equals(order.get("dCityName").getAsString())
                    || !flight.get("aCity").getAsString().equals(order.get("aCityName").getAsString())
                    || !cabins.has(cabin)) {
                continue;
            }
            Map<String, Object> model = new HashMap<>();
            model.put("Flight", flight.get("flight").getAsString());
            model.put("AirlineName", flight.get("airline").getAsString());
            model.put("TakeOffTime", day + " " + flight.get("takeOff").getAsString());
            model.put("ArriveTime", day + " " + flight.get("arrive").getAsString());
            model.put("DPortCode", flight.get("dPort").getAsString());
            model.put("APortCode", flight.get("aPort").getAsString());
            model.put("DPortName", flight.get("dPortName").getAsString());
            model.put("APortName", flight.get("aPortName").getAsString());
            model.put("Class", cabin);
            model.put("ClassName", cabins.getAsJsonObject(cabin).get("name").getAsString());
            model.put("Price", cabins.getAsJsonObject(cabin).get("price").getAsFloat());
            flights.add(model);
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("Flights", flights);
        return answer;
    }

    private Object changeRule(JsonObject request) throws StubServer.StubError {
        String number = compact(StubServer.text(request, "fNo"));
        for (JsonElement element : server.data.getAsJsonArray("flightSchedules")) {
            JsonObject flight = element.getAsJsonObject();
            if (flight.get("flight").getAsString().equals(number)
                    && flight.get("dPort").getAsString().equals(StubServer.text(request, "DPortCode"))
                    && flight.get("aPort").getAsString().equals(StubServer.text(request, "APortCode"))) {
                JsonObject rules = server.data.getAsJsonObject("changeRules");
                String cabin = StubServer.text(request, "SubClass");
                if (cabin == null || !rules.has(cabin)) {
                    throw new StubServer.StubError("605", "暂无该舱位的退改签规则");
                }
                Map<String, Object> answer = StubServer.ok();
                JsonObject rule = rules.getAsJsonObject(cabin);
                answer.put("Tui", rule.get("Tui"));
                answer.put("TShow", rule.get("TShow").getAsBoolean());
                answer.put("Remark", rule.get("Remark").getAsString());
                return answer;
            }
        }
        throw new StubServer.StubError("604", "航班不存在");
    }
}
