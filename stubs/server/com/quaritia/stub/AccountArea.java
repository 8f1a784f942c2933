/*
 * Part of the API server stand-in: account and common paths (app version, login, user info).
 */
package com.quaritia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class AccountArea {

    private final StubServer server;

    AccountArea(StubServer server) {
        this.server = server;
        server.handle("common_1_1/GetAppVersion/api/", this::appVersion);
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
        answer.put("MTMC_AndroidNewVersionUrl", server.getBaseUrl() + newest.get("file").getAsString());
        answer.put("MTMC_AndroidNewVersionExplain", newest.get("explain").getAsString());
        return answer;
    }
}
