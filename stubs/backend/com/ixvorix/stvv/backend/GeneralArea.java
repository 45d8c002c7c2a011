// Backend stand-in: GENERAL_URL (/v2/general) of the local test backend: app sources and background.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class GeneralArea extends Area {

    GeneralArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "sources": return sources(req);
            case "background": return background();
            default: return null;
        }
    }

    /**
     * Each object of "sources" in club-data.json may name an image, link, background or page;
     * they become image_url, link_url, background and url. Lists and plain values pass through.
     */
    private JsonObject sources(Request req) {
        JsonObject out = Json.ok();
        for (Map.Entry<String, JsonElement> e : club().section("sources").entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if ("match_center_tabs".equals(key)) {
                out.add(key, matchCenterTabs(v, req.lang()));
            } else if (v.isJsonObject()) {
                out.add(key, expand(v.getAsJsonObject()));
            } else {
                out.add(key, v.deepCopy());
            }
        }
        return out;
    }

    private JsonObject expand(JsonObject src) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            switch (e.getKey()) {
                case "image": o.addProperty("image_url", club().img(v)); break;
                case "link": o.addProperty("link_url", club().page(v)); break;
                case "background": o.addProperty("background", club().img(v)); break;
                case "page": o.addProperty("url", club().page(v)); break;
                default: o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return o;
    }

    private JsonElement matchCenterTabs(JsonElement tabs, String lang) {
        JsonElement out = tabs.deepCopy();
        if (out.isJsonArray()) {
            for (JsonElement t : out.getAsJsonArray()) {
                JsonObject tab = t.getAsJsonObject();
                String id = Json.str(tab, "id", "info");
                tab.addProperty("link", club().page("match/" + id + "/" + lang + "/"));
            }
        }
        return out;
    }

    private JsonObject background() {
        String name = Json.str(Json.child(club().section("sources"), "background"), "image", "home-background");
        return Json.ok("change_timestamp", ClubData.format(club().startedAt, "yyyyMMddHHmmss"),
                "background_url", club().img(name));
    }
}
