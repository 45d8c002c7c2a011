// Backend stand-in: WIFI_URL (/v2/wifi) of the local test backend: stadium network names and the
// registry of devices on the stadium Wi-Fi.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WifiArea extends Area {

    WifiArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "valid_ssid": return Json.ok("ssid", ssids());
            case "is_registered": return Json.ok("is_registered", device(req) != null && device(req).has("wifi_ssid"));
            case "register": return register(req);
            default: return null;
        }
    }

    private JsonArray ssids() {
        return Json.arr(club().section("wifi"), "ssid").deepCopy();
    }

    private JsonObject device(Request req) {
        return state.devices.get(req.str("device_id"));
    }

    private JsonObject register(Request req) {
        String deviceId = req.str("device_id");
        if (deviceId.isEmpty()) return Json.fail("device_id missing");
        boolean known = false;
        for (JsonElement e : ssids()) known |= e.getAsString().equals(req.str("ssid"));
        if (!known) return Json.fail("Not a stadium network");
        JsonObject d = state.devices.computeIfAbsent(deviceId, k -> Json.obj("device_id", k));
        d.addProperty("wifi_ssid", req.str("ssid"));
        d.addProperty("wifi_ip", req.str("ip"));
        d.addProperty("wifi_mac", req.str("macaddress"));
        return Json.ok();
    }
}
