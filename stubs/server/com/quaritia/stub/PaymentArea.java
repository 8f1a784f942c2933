/*
 * Part of the API server stand-in: payment. The pay-active code is
 * handed to the logged-in user, and the MobilePay calls must carry it as their Token. The payment
 * methods follow the caller's corp settings ("corpPayments" of data.json; an own expense can't
 * use the corp accounts). A corp account pays the caller's order when it is waiting for payment,
 * after checking the pay password and the SMS code (sent by GetSmsCode and kept here) its
 * settings ask for; a paid order is refused. The channel payment (Alipay) answers the address of
 * a pay page served here, whose pay and cancel links lead to the result address
 * payment.example/PayEmptyResult.aspx ending in 01 (paid) or 00. A flight change order
 * ("flightChanges" of data.json, by its serial id) is paid like an order, when it waits for
 * payment (change status 7), and so is a train change order (TrainArea's changes, by its id) whose
 * seats are held (change status "1"): paid, it is done as a confirmed change is.
 */
package com.quaritia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentArea {

    public static final String RESULT_URL = "http://payment.example/PayEmptyResult.aspx";
    /**
     * Per kind of order: its id key, its status key, the status waiting for payment, the status
     * once paid, its amount key.
     */
    private static final Map<String, String[]> KINDS = new HashMap<>();

    static {
        KINDS.put("Flight", new String[]{"orderId", "status", "1", "2", "amount"});
        KINDS.put("Hotel", new String[]{"orderId", "status", "6", "2", "amount"});
        KINDS.put("Train", new String[]{"ID", "Status", "1", "2", "Amount"});
        KINDS.put("FlightChange", new String[]{"serialId", "changeStatus", "7", "8", "amount"});
        KINDS.put("TrainChange", new String[]{"ChangeOrderID", "ChangeStatus", "1", "3", "TotalTicketPrice"});
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** pay-active code → uid. */
    private final Map<String, String> activeCodes = new HashMap<>();
    /** uid/order id → the SMS code last sent for paying it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** trade number of a channel payment → uid/order id. */
    private final Map<String, String> trades = new HashMap<>();
    /**
     * The channel (Alipay) is a billing service: its pay link answers unpaid unless a test's own
     * call has set this.
     */
    public boolean channelPaysAccepted;

    /** uid/order id of the paid orders. */
    private final Set<String> paid = new HashSet<>();

    PaymentArea(StubServer server) {
        this.server = server;
        server.handle("account_1_1/GetPayActiveCode/api/", request -> {
            String code = String.format("PA%08d", random.nextInt(100000000));
            activeCodes.put(code, server.account.caller(request).get("uid").getAsString());
            Map<String, Object> answer = StubServer.ok();
            answer.put("PayActiveCode", code);
            return answer;
        });
        server.handle("MobilePay/GetPaymentMethod", this::paymentMethods);
        server.handle("MobilePay/GetSmsCode", this::sendSmsCode);
        server.handle("MobilePay/MobileDirectPay", this::directPay);
        server.page("MobilePay/AliPay", this::payPage);
    }

    /** The caller, whose pay-active code the request must carry as its Token. */
    private JsonObject payer(JsonObject request) throws StubServer.StubError {
        JsonObject user = server.account.caller(request);
        if (!user.get("uid").getAsString().equals(activeCodes.get(StubServer.text(request, "Token")))) {
            throw new StubServer.StubError("41", "支付激活码无效");
        }
        return user;
    }

    private JsonObject settings(JsonObject user) throws StubServer.StubError {
        for (JsonElement element : server.data.getAsJsonArray("corpPayments")) {
            if (element.getAsJsonObject().get("corpId").getAsInt() == user.get("corpId").getAsInt()) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.StubError("42", "企业未开通支付");
    }

    private static boolean flag(JsonObject settings, String key) {
        return settings.get(key).getAsBoolean();
    }

    private static Map<String, Object> payAnswer(boolean success, String message) {
        Map<String, Object> answer = StubServer.ok();
        answer.put("IsSuccess", String.valueOf(success));
        answer.put("ResultCode", success ? "0" : "1");
        answer.put("ResultMessage", message);
        return answer;
    }

    private Object paymentMethods(JsonObject request) throws StubServer.StubError {
        JsonObject settings = settings(payer(request));
        boolean corp = "PUB".equals(StubServer.text(request, "ExpensesType"));
        Map<String, Object> answer = payAnswer(true, "操作成功");
        answer.put("IsSupportPreDeposit", corp && flag(settings, "preDeposit"));
        answer.put("PreDepositSMSVerification", flag(settings, "preDepositSMS"));
        answer.put("PreDepositPasswordVerification", flag(settings, "preDepositPassword"));
        answer.put("IsSupportCreditConsume", corp && flag(settings, "creditConsume"));
        answer.put("CreditConsumeSMSVerification", flag(settings, "creditConsumeSMS"));
        answer.put("CreditConsumePasswordVerification", flag(settings, "creditConsumePassword"));
        answer.put("IsSupportThirdParty", flag(settings, "thirdParty"));
        return answer;
    }

    /** The caller's order of that id, of any kind. */
    private JsonObject order(JsonObject user, String id) throws StubServer.StubError {
        List<JsonElement> orders = new ArrayList<>();
        server.data.getAsJsonArray("orders").forEach(orders::add);
        server.data.getAsJsonArray("flightChanges").forEach(orders::add);
        for (JsonObject change : server.train.changes) {
            JsonObject order = new JsonObject();
            order.addProperty("type", "TrainChange");
            order.add("uid", change.get("uid"));
            order.add("order", change);
            orders.add(order);
        }
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            String[] kind = KINDS.get(order.get("type").getAsString());
            if (kind != null && order.get("uid").getAsString().equals(user.get("uid").getAsString())
                    && order.getAsJsonObject("order").get(kind[0]).getAsString().equals(id)) {
                return order;
            }
        }
        throw new StubServer.StubError("43", "订单不存在");
    }

    private Object sendSmsCode(JsonObject request) throws StubServer.StubError {
        JsonObject user = payer(request);
        String orderId = StubServer.text(request, "OrderId");
        order(user, orderId);
        if (!user.get("mobile").getAsString().equals(StubServer.text(request, "MobilePhone"))) {
            return payAnswer(false, "手机号与账户不符");
        }
        smsCodes.put(user.get("uid").getAsString() + "/" + orderId, String.format("%06d", random.nextInt(1000000)));
        return payAnswer(true, "验证码已发送");
    }

    /** Why the order can't be paid, or null when it waits for payment. */
    private String refusal(String key, JsonObject order) {
        String[] kind = KINDS.get(order.get("type").getAsString());
        if (paid.contains(key)) {
            return "订单已支付，请勿重复支付";
        }
        return order.getAsJsonObject("order").get(kind[1]).getAsString().equals(kind[2]) ? null : "订单当前状态不能支付";
    }

    private void markPaid(String key, JsonObject order) throws StubServer.StubError {
        String[] kind = KINDS.get(order.get("type").getAsString());
        if ("TrainChange".equals(order.get("type").getAsString())) {
            server.train.changed(order.getAsJsonObject("order"));
        } else {
            order.getAsJsonObject("order").addProperty(kind[1], Integer.parseInt(kind[3]));
        }
        paid.add(key);
    }

    private Object directPay(JsonObject request) throws StubServer.StubError {
        JsonObject user = payer(request);
        JsonObject settings = settings(user);
        String orderId = StubServer.text(request, "OrderNo");
        JsonObject order = order(user, orderId);
        String key = user.get("uid").getAsString() + "/" + orderId;
        String refusal = refusal(key, order);
        if (refusal != null) {
            return payAnswer(false, refusal);
        }
        String mode = StubServer.text(request, "PayMode");
        if ("Alipay".equals(mode)) {
            if (!flag(settings, "thirdParty")) {
                return payAnswer(false, "企业未开通支付宝支付");
            }
            String trade = String.format("AP%08d", random.nextInt(100000000));
            trades.put(trade, key);
            Map<String, Object> answer = payAnswer(true, "操作成功");
            answer.put("MobileAliPayUrl", server.getBaseUrl() + "MobilePay/AliPay?TradeNo=" + trade);
            return answer;
        }
        String prefix = "PreDeposit".equals(mode) ? "preDeposit" : "CreditConsume".equals(mode) ? "creditConsume" : null;
        if (prefix == null) {
            throw new StubServer.StubError("44", "未知的支付方式: " + mode);
        }
        if (!flag(settings, prefix)) {
            return payAnswer(false, "企业未开通该支付方式");
        }
        if (flag(settings, prefix + "SMS")) {
            String code = smsCodes.get(key);
            if (code == null || !code.equals(StubServer.text(request, "SmsCode"))) {
                return payAnswer(false, "短信验证码错误");
            }
        }
        if (flag(settings, prefix + "Password")
                && !settings.get("payPassword").getAsString().equals(StubServer.text(request, "PayPassword"))) {
            return payAnswer(false, "支付密码错误");
        }
        smsCodes.remove(key);
        markPaid(key, order);
        return payAnswer(true, "支付成功");
    }

    /**
     * The pay page of a trade: the amount with a pay and a cancel link; following one of them ends
     * the trade and leads to the result address.
     */
    private StubServer.Page payPage(Map<String, String> query) throws StubServer.StubError {
        String trade = query.get("TradeNo");
        String key = trades.get(trade);
        if (key == null) {
            throw new StubServer.StubError("45", "交易不存在");
        }
        String uid = key.substring(0, key.indexOf('/'));
        String orderId = key.substring(key.indexOf('/') + 1);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        JsonObject order = order(user, orderId);
        String link = "/MobilePay/AliPay?TradeNo=" + trade + "&Pay=";
        if (!query.containsKey("Pay")) {
            String amount = order.getAsJsonObject("order").get(KINDS.get(order.get("type").getAsString())[4]).getAsString();
            return StubServer.Page.html("<html><body><h3>支付宝</h3><p>订单 " + orderId + " 应付 ￥" + amount
                    + "</p><a id=\"pay\" href=\"" + link + "1\">确认支付</a> <a id=\"cancel\" href=\"" + link
                    + "0\">取消</a></body></html>");
        }
        trades.remove(trade);
        boolean success = channelPaysAccepted && "1".equals(query.get("Pay")) && refusal(key, order) == null;
        if (success) {
            markPaid(key, order);
        }
        return StubServer.Page.redirect(RESULT_URL + "?TradeNo=" + trade + "&Result=" + (success ? "01" : "00"));
    }
}
