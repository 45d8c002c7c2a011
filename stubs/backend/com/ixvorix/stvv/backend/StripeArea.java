// Backend stand-in: STRIPE_URL (/v2/stripe) of the local test backend: iDEAL banks, and the status of
// a payment source, which is "chargeable" only for a source a test declared paid.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StripeArea extends Area {

    StripeArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "get_ideal_banks": return banks();
            case "source_status": return sourceStatus(req);
            default: return null;
        }
    }

    private JsonObject banks() {
        JsonArray banks = new JsonArray();
        for (JsonElement e : club().list("ideal_banks")) banks.add(e.deepCopy());
        return Json.ok("banks", banks);
    }

    /** For a future RestCheckSourceStatusAsync. */
    private JsonObject sourceStatus(Request req) {
        String source = req.str("source");
        if (source.isEmpty()) return Json.fail("source missing");
        return Json.ok("status", state.paidSources.contains(source) ? "chargeable" : "pending", "stripeSource", source);
    }
}
