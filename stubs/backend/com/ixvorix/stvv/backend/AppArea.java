// Backend stand-in: APP_URL (/v2/app) of the local test backend: web-view URLs and the extended menu.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AppArea extends Area {

    AppArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "webview_url": return webviewUrl(req);
            case "extended_menu": return menu();
            default: return null;
        }
    }

    private JsonObject webviewUrl(Request req) {
        String type = req.str("type", "shop_mobile");
        String cid = req.str("cid");
        if ("-1".equals(cid) || "0".equals(cid)) cid = "";
        // Any type other than shop_mobile becomes a page path of its own, so an unknown type still
        // gets a URL here and never an error.
        String path = "shop_mobile".equals(type) ? "shop" : type;
        return Json.ok("url", club().page(path + "?cid=" + cid));
    }

    /** "page" of a menu entry in club-data.json becomes its url. */
    private JsonObject menu() {
        JsonObject menu = new JsonObject();
        for (Map.Entry<String, JsonElement> e : club().section("menu").entrySet()) {
            JsonObject src = e.getValue().getAsJsonObject();
            JsonObject item = Json.obj("order", Json.integer(src, "order", 0), "title", Json.str(src, "title", e.getKey()),
                    "display", Json.bool(src, "display", true), "type", Json.str(src, "type", "internal"),
                    "url", src.has("page") ? club().page(Json.str(src, "page", "")) : Json.str(src, "url", ""));
            menu.add(e.getKey(), item);
        }
        return Json.ok("menu", menu);
    }
}
