/*
 * Part of the API server stand-in: the hotel paths, from the "hotels", "hotelApprovals",
 * "rejectReasons" and "passengers" of data.json. It answers the hotels around a hotel (same city,
 * nearest first, the hotel itself left out, paged), a hotel's introduction (the plain path for
 * the plain hotels, the MT path for the MT ones), its pictures (paged, served as files), the
 * guarantee a room's price policy asks for a stay, the caller's approvals and the decision on one
 * (which changes its status), the reject reasons, and saving the caller's passengers (also the
 * unit's contacts of the flight screens: account_1_1/SavePassengerList).
 */
package com.quaritia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelArea {

    private static final String PICTURE = "stubs/server/app-code.png";

    private final StubServer server;

    HotelArea(StubServer server) throws IOException {
        this.server = server;
        byte[] picture = Files.readAllBytes(Paths.get(PICTURE));
        for (JsonElement element : server.data.getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            for (int i = 0; hotel.has("images") && i < hotel.getAsJsonArray("images").size(); i++) {
                server.file(imagePath(hotel, i), picture);
            }
        }
        server.handle("hotel_1_3/GetHotelPeripheral/api/", this::around);
        server.handle("hotel_1_3/GetHotelDetail/api/", request -> detail(request, false));
        server.handle("hotel_1_5/GetMTHotelDetail/api/", request -> detail(request, true));
        server.handle("hotel_1_3/GetHotelImageList/api/", this::images);
        server.handle("hotel_1_3/GetGuaranteePolicy/api/", this::guarantee);
        server.handle("hotel_1_3/SearchApprovalOrder/api/", this::approvals);
        server.handle("hotel_1_3/UpdateApprovalStatus/api/", this::decide);
        server.handle("flight_1_5/GetRejectReason/api/", request -> {
            server.account.caller(request);
            Map<String, Object> answer = StubServer.ok();
            answer.put("RejectReasons", server.data.get("rejectReasons"));
            return answer;
        });
        server.handle("account_1_1/SavePassengerList/api/", this::savePassengers);
    }

    private static String imagePath(JsonObject hotel, int index) {
        return "hotel/img/" + hotel.get("id").getAsInt() + "/" + (index + 1) + ".png";
    }

    private JsonObject hotel(int id) throws StubServer.StubError {
        for (JsonElement element : server.data.getAsJsonArray("hotels")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.StubError("301", "酒店不存在");
    }

    private static int number(JsonObject request, String key) throws StubServer.StubError {
        try {
            return Integer.parseInt(StubServer.text(request, key));
        } catch (RuntimeException e) {
            throw new StubServer.StubError("300", "参数错误: " + key);
        }
    }

    private static LocalDate date(JsonObject request, String key) throws StubServer.StubError {
        try {
            return LocalDate.parse(StubServer.text(request, key));
        } catch (RuntimeException e) {
            throw new StubServer.StubError("303", "日期不正确");
        }
    }

    /** Metres between two points (haversine). */
    private static int distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private Object around(JsonObject request) throws StubServer.StubError {
        server.account.caller(request);
        JsonObject centre = hotel(number(request, "HotelId"));
        if (!date(request, "LeaveDate").isAfter(date(request, "ComeDate"))) {
            throw new StubServer.StubError("303", "离店日期须晚于入住日期");
        }
        int pageIndex = number(request, "PageIndex");
        int pageSize = number(request, "PageSize");
        if (pageIndex < 1 || pageSize < 1) {
            throw new StubServer.StubError("300", "参数错误: PageIndex");
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            if (hotel != centre && hotel.get("cityId").getAsInt() == centre.get("cityId").getAsInt()) {
                near.add(hotel);
            }
        }
        near.sort(Comparator.comparingInt(hotel -> distance(centre, hotel)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(near.size(), pageIndex * pageSize); i++) {
            JsonObject hotel = near.get(i);
            Map<String, Object> model = new HashMap<>();
            model.put("HotelId", String.valueOf(hotel.get("id").getAsInt()));
            model.put("HotelName", hotel.get("name").getAsString());
            model.put("Image", hotel.has("images") ? server.getBaseUrl() + imagePath(hotel, 0) : "");
            model.put("MinPrice", hotel.get("minPrice").getAsFloat());
            model.put("Distance", distance(centre, hotel));
            page.add(model);
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("errorCode", "");
        answer.put("HotelPeripheralList", page);
        answer.put("TotalRecordCount", near.size());
        answer.put("Pages", (near.size() + pageSize - 1) / pageSize);
        return answer;
    }

    /** The introduction of a plain hotel (plain path) or an MT hotel (MT path). */
    private Object detail(JsonObject request, boolean mt) throws StubServer.StubError {
        server.account.caller(request);
        JsonObject hotel = hotel(number(request, "HotelId"));
        if (hotel.get("mt").getAsBoolean() != mt) {
            throw new StubServer.StubError("301", "酒店不存在");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("OpeningDate", hotel.get("openingDate").getAsString());
        data.put("DecoDate", hotel.get("decoDate").getAsString());
        data.put("Intro", hotel.get("intro").getAsString());
        data.put("AdditionalService", hotel.get("additionalService").getAsString());
        data.put("Service", hotel.get("service").getAsString());
        data.put("Facility", hotel.get("facility").getAsString());
        data.put("Tocateringken", hotel.get("restaurant").getAsString());
        data.put("Recreation", hotel.get("recreation").getAsString());
        data.put("CreditCard", hotel.get("creditCard").getAsString());
        Map<String, Object> answer = StubServer.ok();
        answer.put("Data", data);
        return answer;
    }

    private Object images(JsonObject request) throws StubServer.StubError {
        server.account.caller(request);
        JsonObject hotel = hotel(number(request, "HotelId"));
        int page = number(request, "Page");
        int pageSize = number(request, "PageSize");
        if (page < 1 || pageSize < 1) {
            throw new StubServer.StubError("300", "参数错误: Page");
        }
        JsonArray names = hotel.has("images") ? hotel.getAsJsonArray("images") : new JsonArray();
        List<Map<String, Object>> images = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(names.size(), page * pageSize); i++) {
            Map<String, Object> image = new HashMap<>();
            image.put("ImageUrl", server.getBaseUrl() + imagePath(hotel, i));
            image.put("ImageName", names.get(i).getAsString());
            images.add(image);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("Page", page);
        data.put("TotalPage", (names.size() + pageSize - 1) / pageSize);
        data.put("TotalCount", names.size());
        data.put("HotelImages", images);
        Map<String, Object> answer = StubServer.ok();
        answer.put("Data", data);
        return answer;
    }

    /** The guarantee of the policy for the stay: the first night's price or every night's. */
    private Object guarantee(JsonObject request) throws StubServer.StubError {
        server.account.caller(request);
        JsonObject hotel = hotel(number(request, "HotelId"));
        LocalDate checkIn = date(request, "CheckInDate");
        long nights = ChronoUnit.DAYS.between(checkIn, date(request, "CheckOutDate"));
        if (nights < 1) {
            throw new StubServer.StubError("303", "离店日期须晚于入住日期");
        }
        JsonObject policy = null;
        for (JsonElement room : hotel.has("rooms") ? hotel.getAsJsonArray("rooms") : new JsonArray()) {
            if (room.getAsJsonObject().get("roomTypeId").getAsString().equals(StubServer.text(request, "RoomTypeId"))) {
                for (JsonElement element : room.getAsJsonObject().getAsJsonArray("policies")) {
                    if (element.getAsJsonObject().get("policyId").getAsString().equals(StubServer.text(request, "PricePolicyId"))) {
                        policy = element.getAsJsonObject();
                    }
                }
            }
        }
        if (policy == null) {
            throw new StubServer.StubError("302", "房型不存在");
        }
        String kind = policy.get("guarantee").getAsString();
        if ("None".equals(kind)) {
            throw new StubServer.StubError("304", "该房型无需担保");
        }
        float price = policy.get("price").getAsFloat();
        Map<String, Object> answer = StubServer.ok();
        answer.put("GuaranteeType", "FirstNight".equals(kind) ? 1 : 2);
        answer.put("Amount", "FirstNight".equals(kind) ? price : price * nights);
        answer.put("LastCancelTime", checkIn + " " + policy.get("cancelBefore").getAsString());
        return answer;
    }

    private static String millis(LocalDateTime time) {
        return "/Date(" + time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/";
    }

    /** The approvals the caller is the approver of, as the approval screen's model. */
    private Object approvals(JsonObject request) throws StubServer.StubError {
        String uid = server.account.caller(request).get("uid").getAsString();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("hotelApprovals")) {
            JsonObject approval = element.getAsJsonObject();
            if (!approval.get("approverUid").getAsString().equals(uid)) {
                continue;
            }
            Map<String, Object> model = new HashMap<>();
            model.put("ID", approval.get("id").getAsInt());
            model.put("ApprovalUserName", approval.get("approverName").getAsString());
            model.put("GuestName", approval.get("guestName").getAsString());
            model.put("HotelName", hotel(approval.get("hotelId").getAsInt()).get("name").getAsString());
            model.put("RoomTypeName", approval.get("roomTypeName").getAsString());
            model.put("CreatTime", millis(LocalDateTime.parse(approval.get("created").getAsString(),
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
            model.put("ComeDate", millis(LocalDate.parse(approval.get("comeDate").getAsString()).atStartOfDay()));
            model.put("LeaveDate", millis(LocalDate.parse(approval.get("leaveDate").getAsString()).atStartOfDay()));
            model.put("OrderId", approval.get("orderId").getAsString());
            model.put("Amount", approval.get("amount").getAsInt());
            model.put("IsOutOfLine", approval.get("isOutOfLine").getAsInt());
            model.put("ReasonCode", approval.get("reasonCode").isJsonNull() ? null : approval.get("reasonCode").getAsString());
            model.put("ApprovalStatus", approval.get("approvalStatus").getAsInt());
            model.put("Status", approval.get("status").getAsInt());
            list.add(model);
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("Approvals", list);
        return answer;
    }

    /** Approves (1) or rejects (2, a reason required) a pending approval of the caller's. */
    private Object decide(JsonObject request) throws StubServer.StubError {
        String uid = server.account.caller(request).get("uid").getAsString();
        if (!uid.equals(StubServer.text(request, "ApprovalPersonUID"))) {
            throw new StubServer.StubError("310", "审批人不符");
        }
        int id = number(request, "ApprovalID");
        JsonObject approval = null;
        for (JsonElement element : server.data.getAsJsonArray("hotelApprovals")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                approval = element.getAsJsonObject();
            }
        }
        if (approval == null || !approval.get("approverUid").getAsString().equals(uid)) {
            throw new StubServer.StubError("311", "审批单不存在");
        }
        if (approval.get("approvalStatus").getAsInt() != 0 || approval.get("status").getAsInt() == 2) {
            throw new StubServer.StubError("312", "该审批已处理");
        }
        int operation = number(request, "OperationType");
        if (operation == 1) {
            approval.addProperty("approvalStatus", 1);
        } else if (operation == 2) {
            String reason = StubServer.text(request, "RejectReason");
            if (reason == null || reason.isEmpty()) {
                throw new StubServer.StubError("313", "请选择驳回原因");
            }
            approval.addProperty("approvalStatus", 2);
            approval.addProperty("rejectReason", reason);
            approval.addProperty("rejectRemark", StubServer.text(request, "RejectRemark"));
        } else {
            throw new StubServer.StubError("300", "参数错误: OperationType");
        }
        return StubServer.ok();
    }

    /**
     * Adds (PassengerID 0) or edits the caller's passengers (the hotel guests and the unit's
     * contacts): the name, and the mobile when one is sent (it must be a mobile number); answers
     * their ids in order.
     */
    private Object savePassengers(JsonObject request) throws StubServer.StubError {
        String uid = server.account.caller(request).get("uid").getAsString();
        JsonArray passengers = server.data.getAsJsonArray("passengers");
        List<Integer> ids = new ArrayList<>();
        JsonArray sent = request.has("Passengers") ? request.getAsJsonArray("Passengers") : new JsonArray();
        for (JsonElement element : sent) {
            JsonObject passenger = element.getAsJsonObject();
            String name = StubServer.text(passenger, "Name");
            if (name == null || name.trim().isEmpty()) {
                throw new StubServer.StubError("320", "姓名不能为空");
            }
            String phone = StubServer.text(passenger, "MobilePhone");
            if (phone != null && !phone.matches("1\\d{10}")) {
                throw new StubServer.StubError("322", "手机号码格式不正确");
            }
            int id = number(passenger, "PassengerID");
            JsonObject saved = null;
            int next = 1;
            for (JsonElement entry : passengers) {
                JsonObject known = entry.getAsJsonObject();
                next = Math.max(next, known.get("passengerID").getAsInt() + 1);
                if (id != 0 && known.get("passengerID").getAsInt() == id && known.get("uid").getAsString().equals(uid)) {
                    saved = known;
                }
            }
            if (id != 0 && saved == null) {
                throw new StubServer.StubError("321", "乘客不存在");
            }
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("uid", uid);
                saved.addProperty("passengerID", next);
                passengers.add(saved);
            }
            saved.addProperty("userName", name.trim());
            if (phone != null) {
                saved.addProperty("mobilephone", phone);
            }
            ids.add(saved.get("passengerID").getAsInt());
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("PIds", ids);
        return answer;
    }
}
