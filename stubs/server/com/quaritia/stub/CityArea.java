/*
 * Part of the API server stand-in: the city lists of the city picker. The cities come from the
 * "cities" key of data.json; each names the businesses it serves ("sites": F flight, H hotel,
 * T train) and those where it is a hot city ("hot"). A list is for logged-in callers only.
 */
package com.quaritia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityArea {

    private final StubServer server;

    CityArea(StubServer server) {
        this.server = server;
        server.handle("user_1_5/NewGetCity/api/", this::cities);
    }

    /** The cities of the request's SiteType, in the model keys of that business. */
    private Object cities(JsonObject request) throws StubServer.StubError {
        server.account.caller(request);
        String site = StubServer.text(request, "SiteType");
        if (!"F".equals(site) && !"H".equals(site) && !"T".equals(site)) {
            throw new StubServer.StubError("8", "未知的城市类型: " + site);
        }
        List<Map<String, Object>> cities = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (!city.get("sites").getAsString().contains(site)) {
                continue;
            }
            String pinyin = city.get("pinyin").getAsString();
            Map<String, Object> model = new HashMap<>();
            model.put("Name", city.get("name").getAsString());
            model.put("JianPin", city.get("jianPin").getAsString());
            model.put("FirstLetter", pinyin.substring(0, 1).toUpperCase());
            model.put("IsHot", city.get("hot").getAsString().contains(site));
            if ("F".equals(site)) {
                model.put("Code", city.get("flightCode").getAsString());
                model.put("EnName", pinyin.substring(0, 1).toUpperCase() + pinyin.substring(1));
            } else if ("T".equals(site)) {
                model.put("Code", city.get("trainCode").getAsString());
                model.put("Pinyin", pinyin);
            } else {
                model.put("ID", city.get("id").getAsInt());
                model.put("Pinyin", pinyin);
            }
            cities.add(model);
        }
        Map<String, Object> answer = StubServer.ok();
        answer.put("Citys", cities);
        return answer;
    }
}
