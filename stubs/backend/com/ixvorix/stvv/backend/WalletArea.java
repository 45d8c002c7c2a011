// Backend stand-in: WALLET_URL (/v2/wallet) of the local test backend: e-wallet top-ups, which are
// credited only when their Stripe source was paid.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class WalletArea extends Area {

    WalletArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "ideal_topup": return topup(req);
            case "get_wallet_topup_order": return topupOrder(req);
            default: return null;
        }
    }

    private JsonObject topup(Request req) {
        JsonObject t = state.topups.get(req.str("transaction_id"));
        if (t == null) return Json.fail("Unknown transaction");
        if ("paid".equals(Json.str(t, "status", ""))) return Json.ok();
        if (!state.paidSources.contains(req.str("stripeSource"))) return Json.fail("Payment not completed");
        t.addProperty("status", "paid");
        Account a = state.account(Json.str(t, "customer_id", ""));
        if (a != null) a.walletBalance += Double.parseDouble(Json.str(t, "amount", "0"));
        return Json.ok("balance", a == null ? 0 : a.walletBalance);
    }

    private JsonObject topupOrder(Request req) {
        String id = req.str("topup_transaction_id");
        JsonObject t = state.topups.get(id);
        if (t == null || !Json.str(t, "customer_id", "").equals(req.str("customer_id"))) return Json.fail("Unknown transaction");
        return Json.ok("topup_transaction_id", id, "customer_id", Json.str(t, "customer_id", ""),
                "amount", Double.parseDouble(Json.str(t, "amount", "0")), "currency", "EUR", "status", Json.str(t, "status", ""));
    }
}
