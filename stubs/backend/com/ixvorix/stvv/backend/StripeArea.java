// Backend stand-in: STRIPE_URL (/v2/stripe) of the local test backend: iDEAL banks, iDEAL sources for
// an unpaid order or top-up, and a source's status, which is "chargeable" only for a source a test
// declared paid (Backend.markSourcePaid) and "consumed" once that paid an order.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Handles three Stripe-style actions. A source is created only for a known bank and for either a
 * pending top-up or a pending order of the requesting customer. Its status can be read back only
 * with the matching client secret.
 */
final class StripeArea extends Area {

    StripeArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "get_ideal_banks": return banks();
            case "create_ideal_source": return createSource(req);
            case "source_status": return sourceStatus(req);
            default: return null;
        }
    }

    private JsonObject banks() {
        JsonArray banks = new JsonArray();
        for (JsonElement e : club().list("ideal_banks")) banks.add(e.deepCopy());
        return Json.ok("banks", banks);
    }

    private boolean knownBank(String key) {
        for (JsonElement e : club().list("ideal_banks")) {
            if (key.equals(Json.str(e.getAsJsonObject(), "key", ""))) return true;
        }
        return false;
    }

    private JsonObject createSource(Request req) {
        String id = req.str("order_id");
        if (!knownBank(req.str("bank"))) return Json.fail("Choose your bank");
        if ("wallet".equals(req.str("order_type"))) {
            JsonObject t = state.topups.get(id);
            if (t == null || !"pending".equals(Json.str(t, "status", ""))) return Json.fail("Unknown transaction");
        } else {
            Order o = state.order(id);
            if (o == null || !o.customerId.equals(req.customerId())) return Json.fail("Order not found");
            if (!"pending".equals(o.status)) return Json.fail(o.paid() ? "This order has already been paid" : "This order was cancelled");
        }
        String source = "src_" + state.guid().replace("-", "").substring(0, 16);
        String secret = source + "_secret_" + state.guid().substring(0, 8);
        state.sources.put(source, Json.obj("order_id", id, "order_type", req.str("order_type"), "client_secret", secret,
                "bank", req.str("bank"), "return_url", req.str("return_url", "stadia://ideal"), "consumed", false));
        return Json.ok("url", club().page("ideal/" + source), "source", source, "client_secret", secret);
    }

    private JsonObject sourceStatus(Request req) {
        JsonObject s = state.sources.get(req.str("source"));
        if (s == null || !Json.str(s, "client_secret", "").equals(req.str("client_secret"))) return Json.fail("Unknown source");
        String status = Json.bool(s, "consumed", false) ? "consumed"
                : state.paidSources.contains(req.str("source")) ? "chargeable" : "pending";
        return Json.ok("status", status, "stripeSource", req.str("source"));
    }
}
