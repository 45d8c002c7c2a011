// Backend stand-in: COUPON_URL (/v2/coupon) of the local test backend: looks up coupon codes.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CouponArea extends Area {

    CouponArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        if (!"get_coupon".equals(req.action)) return null;
        String code = req.str("coupon");
        for (JsonElement e : club().list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!Json.str(c, "code", "").equalsIgnoreCase(code)) continue;
            long until = club().startedAt + Json.integer(c, "valid_days", 30) * ClubData.DAY;
            if (state.now() > until) return Json.fail("This coupon has expired");
            return Json.ok("data", Json.obj("coupon", Json.str(c, "code", ""), "description", Json.str(c, "description", ""),
                    "discount_percent", Json.integer(c, "discount_percent", 0), "card_id", req.str("card_id"),
                    "valid_until", ClubData.format(until, "yyyy-MM-dd")));
        }
        return Json.fail("Unknown coupon");
    }
}
