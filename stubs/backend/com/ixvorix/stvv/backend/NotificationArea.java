// Backend stand-in: FAN_NOTIFICATION_URL (/v2/notification) of the local test backend: records
// push-notification statistics (readable by tests as records "notification_stats").
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class NotificationArea extends Area {

    NotificationArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        if (!"stats".equals(req.action)) return null;
        if (!req.has("notification_id")) return Json.fail("notification_id missing");
        state.record("notification_stats", Json.obj("notification_id", req.str("notification_id"),
                "platform", req.str("platform"), "device_id", req.str("device_id"), "token", req.str("token"),
                "stats", req.body.has("stats") ? req.body.get("stats").deepCopy() : null));
        return Json.ok();
    }
}
