/*
 * Part of the API server stand-in: account and common paths. Users, corps and taxi cities come
 * from data.json; sessions, verification codes and password-reset GUIDs live in memory.
 */
package com.quaritia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountArea {

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** token → uid of each logged-in session. */
    public final Map<String, String> sessions = new HashMap<>();
    /** login name → the last verification code sent to its mobile. */
    public final Map<String, String> codes = new HashMap<>();
    /** reset GUID → uid. */
    private final Map<String, String> resets = new HashMap<>();
    /** uid → the push alias and topic it registered. */
    public final Map<String, String> pushClients = new HashMap<>();

    AccountArea(StubServer server) throws IOException {
        this.server = server;
        JsonObject ca = server.data.getAsJsonObject("caVersion");
        String caFile = ca.get("file").getAsString();
        String host = server.getBaseUrl().replaceFirst("^http://", "");
        server.file("caVersion.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><CA><CAName>"
                + ca.get("version").getAsString() + "</CAName><URL>" + host + caFile + "</URL></CA>").getBytes("UTF-8"));
        server.file(caFile, Files.readAllBytes(Paths.get(ca.get("source").getAsString())));

        server.handle("common_1_1/GetAppVersion/api/", this::appVersion);
        server.handle("account_1_1/login/api/", this::login);
        server.handle("account_1_1/CheckToken/api/", request -> {
            if (!sessions.containsKey(StubServer.text(request, "authTkn"))) {
                throw new StubServer.StubError("999", "登录已失效");
            }
            return StubServer.ok();
        });
        server.handle("account_1_4/GetUserLoginInfo/api/", request -> userInfo(caller(request)));
        server.handle("account_1_2/GetCodeByLoginMobile/api/", this::sendCode);
        server.handle("account_1_2/ToFindPassword/api/", this::findPassword);
        server.handle("account_1_2/ResertPassword/api/", this::resetPassword);
        server.handle("account_1_1/ChangePassword/api/", this::changePassword);
        server.handle("account_1_3/YunBaRegisterClient/api/", request -> {
            JsonObject user = caller(request);
            pushClients.put(user.get("uid").getAsString(),
                    StubServer.text(request, "Alias") + "/" + StubServer.text(request, "Topic"));
            return StubServer.ok();
        });
        server.handle("account_1_4/GetCorpNoteToolTip/api/", request -> {
            JsonObject corp = corp(request.get("CorpId").getAsInt());
            Map<String, Object> answer = StubServer.ok();
            answer.put("NoteToolTips", corp.get("noteTips"));
            return answer;
        });
        server.handle("account_1_4/GetSourceMode/api/", request -> {
            JsonObject corp = corp(caller(request).get("corpId").getAsInt());
            Map<String, Object> sourceMode = new HashMap<>();
            sourceMode.put("sourceTel", corp.get("sourceTel").getAsString());
            String codeUrl = corp.get("appCodeUrl").getAsString();
            Map<String, Object> answer = StubServer.ok();
            answer.put("SourceDTOMode", sourceMode);
            answer.put("AppCodeUrl", codeUrl.isEmpty() ? "" : server.getBaseUrl() + codeUrl);
            return answer;
        });
        server.handle("account_1_0/GetCorpInfo/api/", request -> {
            JsonObject corp = corp(request.get("CorpID").getAsInt());
            Map<String, Object> answer = StubServer.ok();
            answer.put("HtlDisplayPay", corp.get("htlDisplayPay").getAsBoolean());
            return answer;
        });
        server.handle("taxi_1_3/GetCityCar/api/", this::taxiCities);
    }

    /** The user of the request's token; an unknown token is a lapsed login (96). */
    public JsonObject caller(JsonObject request) throws StubServer.StubError {
        String uid = sessions.get(StubServer.text(request, "authTkn"));
        if (uid == null) {
            throw new StubServer.StubError("96", "登录失效,请重新登录");
        }
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.StubError("91", "用户不存在");
    }

    private JsonObject userByLoginName(String loginName) {
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject corp(int corpId) throws StubServer.StubError {
        for (JsonElement element : server.data.getAsJsonArray("corps")) {
            if (element.getAsJsonObject().get("corpId").getAsInt() == corpId) {
                return element.getAsJsonObject();
            }
        }
        throw new StubServer.StubError("20", "企业不存在");
    }

    /** The newest version (highest code) of the app the request names. */
    private Object appVersion(JsonObject request) throws StubServer.StubError {
        String appCode = StubServer.text(request, "AppCode");
        JsonObject newest = null;
        for (JsonElement element : server.data.getAsJsonArray("appVersions")) {
            JsonObject version = element.getAsJsonObject();
            if (version.get("appCode").getAsString().equals(appCode)
                    && (newest == null || version.get("code").getAsInt() > newest.get("code").getAsInt())) {
                newest = version;
            }
        }
        if (newest == null) {
            throw new StubServer.StubError("2", "未知的应用: " + appCode);
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("MTMC_AndroidNewVersion", newest.get("version").getAsString());
        answer.put("MTMC_AndroidNewVersionCode", newest.get("code").getAsInt());
        answer.put("MTMC_AndroidCurrentVersionCode", newest.get("code").getAsInt());
        answer.put("MTMC_AndroidNewVersionUrl", server.getBaseUrl() + newest.get("file").getAsString());
        answer.put("MTMC_AndroidNewVersionExplain", newest.get("explain").getAsString());
        return answer;
    }

    private Object login(JsonObject request) throws StubServer.StubError {
        JsonObject user = userByLoginName(StubServer.text(request, "UserName"));
        if (user == null || !user.get("password").getAsString().equals(StubServer.text(request, "Password"))) {
            throw new StubServer.StubError("1", "用户名或密码错误");
        }
        if (user.get("mustChangePassword").getAsBoolean()) {
            throw new StubServer.StubError("7", "首次登录请修改密码");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("uid").getAsString());
        Map<String, Object> answer = StubServer.ok();
        answer.put("Token", token);
        return answer;
    }

    private Object userInfo(JsonObject user) {
        Map<String, Object> answer = StubServer.ok();
        answer.put("UID", user.get("uid").getAsString());
        answer.put("UserName", user.get("userName").getAsString());
        answer.put("Mobile", user.get("mobile").getAsString());
        answer.put("UserEmail", user.get("email").getAsString());
        answer.put("CorpID", user.get("corpId").getAsInt());
        answer.put("PolicyID", user.get("policyId").getAsInt());
        return answer;
    }

    private Object sendCode(JsonObject request) throws StubServer.StubError {
        String loginName = StubServer.text(request, "LoginToken");
        if (userByLoginName(loginName) == null) {
            throw new StubServer.StubError("3", "用户不存在");
        }
        codes.put(loginName, String.format("%06d", random.nextInt(1000000)));
        return StubServer.ok();
    }

    private Object findPassword(JsonObject request) throws StubServer.StubError {
        String loginName = StubServer.text(request, "LoginToken");
        JsonObject user = userByLoginName(loginName);
        String code = codes.get(loginName);
        if (user == null || code == null || !code.equals(StubServer.text(request, "GetCode"))) {
            throw new StubServer.StubError("4", "验证码错误");
        }
        codes.remove(loginName);
        String guid = UUID.randomUUID().toString();
        resets.put(guid, loginName);
        Map<String, Object> answer = StubServer.ok();
        answer.put("GUID", guid);
        return answer;
    }

    private Object resetPassword(JsonObject request) throws StubServer.StubError {
        String loginName = resets.remove(StubServer.text(request, "GUID"));
        if (loginName == null) {
            throw new StubServer.StubError("5", "重置链接已失效");
        }
        JsonObject user = userByLoginName(loginName);
        user.addProperty("password", StubServer.text(request, "TheNewPassword"));
        return StubServer.ok();
    }

    private Object changePassword(JsonObject request) throws StubServer.StubError {
        JsonObject user = userByLoginName(StubServer.text(request, "LoginToken"));
        if (user == null || !user.get("password").getAsString().equals(StubServer.text(request, "OldPassword"))) {
            throw new StubServer.StubError("6", "旧密码错误");
        }
        user.addProperty("password", StubServer.text(request, "Password"));
        user.addProperty("mustChangePassword", false);
        return StubServer.ok();
    }

    private Object taxiCities(JsonObject request) {
        int rule = request.get("rule").getAsInt();
        List<Map<String, Object>> cities = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("taxiCities")) {
            JsonObject city = element.getAsJsonObject();
            for (JsonElement cityRule : city.getAsJsonArray("rules")) {
                if (cityRule.getAsInt() == rule) {
                    Map<String, Object> model = new HashMap<>();
                    model.put("name", city.get("name").getAsString());
                    model.put("district", city.get("district").getAsString());
                    cities.add(model);
                }
            }
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("Citys", cities);
        return answer;
    }
}
