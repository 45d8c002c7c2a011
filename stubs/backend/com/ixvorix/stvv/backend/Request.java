// Backend stand-in: one app request as the local test backend sees it (action, flat JSON body).
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class Request {

    final String area;
    final String action;
    final JsonObject body;

    Request(String area, JsonObject body) {
        this.area = area;
        this.body = body;
        this.action = Json.str(body, "a", "");
    }

    String str(String key) {
        return Json.str(body, key, "").trim();
    }

    String str(String key, String def) {
        String s = Json.str(body, key, null);
        return s == null || s.trim().isEmpty() ? def : s.trim();
    }

    int integer(String key, int def) {
        return Json.integer(body, key, def);
    }

    boolean has(String key) {
        return body.has(key) && !str(key).isEmpty();
    }

    /** The signed-in customer id, or null when the app sent none ("-1", "0" or empty). */
    String customerId() {
        String id = str("customer_id");
        return id.isEmpty() || "-1".equals(id) || "0".equals(id) || "null".equals(id) ? null : id;
    }

    /** Who takes part in a vote or guess: the customer, or the device when nobody is signed in. */
    String voter() {
        String cid = customerId();
        if (cid != null) return "c:" + cid;
        String device = str("device_id");
        return device.isEmpty() ? null : "d:" + device;
    }

    String lang() {
        return str("lang", "nl");
    }
}
