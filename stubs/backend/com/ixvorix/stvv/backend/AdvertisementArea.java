// Backend stand-in: AD_STATS_URL (/v2/advertisement) of the local test backend: records ad
// show/close/end events (readable by tests as records "ad_event").
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class AdvertisementArea extends Area {

    AdvertisementArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        if (!"event".equals(req.action)) return null;
        String event = req.str("ad_event");
        if (!event.equals("show") && !event.equals("close") && !event.equals("end")) return Json.fail("Unknown ad_event");
        if (!req.has("ad_id")) return Json.fail("ad_id missing");
        state.record("ad_event", Json.obj("ad_id", req.str("ad_id"), "ad_event", event, "os", req.str("os"),
                "customer_id", req.customerId()));
        return Json.ok();
    }
}
