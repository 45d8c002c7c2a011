// Backend stand-in: SAVE_RADIUS_USER_URL (/v2/radius) of the local test backend: stadium Wi-Fi users.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class RadiusArea extends Area {

    RadiusArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        if (!"create".equals(req.action)) return null;
        Account a = state.account(req.customerId());
        if (a == null) a = state.accountByEmail(req.str("email"));
        if (a == null) return Json.fail("Unknown customer");
        if (a.radiusUser.isEmpty()) a.radiusUser = "riv" + a.id;
        if (req.has("mac")) a.mac = req.str("mac");
        if (req.has("pass")) a.radiusPassword = req.str("pass");
        return Json.ok("ruser", a.radiusUser);
    }
}
