// Backend stand-in: WALLET_URL (/v2/wallet) of the local test backend: the cashless top-up page and
// e-wallet top-ups, which are credited only when their card or Stripe source payment was paid.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class WalletArea extends Area {

    WalletArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "cashless_card": return cashless(req);
            case "ideal_topup": return idealTopup(req);
            case "card_topup": return cardTopup(req);
            case "get_wallet_topup_order": return topupOrder(req);
            default: return null;
        }
    }

    private JsonObject cashless(Request req) {
        Account a = state.account(req.customerId());
        if (a == null) return Json.fail("Unknown customer");
        return Json.ok("url", club().page("cashless?cid=" + a.id));
    }

    private JsonObject idealTopup(Request req) {
        String id = req.str("transaction_id");
        JsonObject t = state.topups.get(id);
        if (t == null) return Json.fail("Unknown transaction");
        if ("paid".equals(Json.str(t, "status", ""))) return Json.ok();
        JsonObject source = state.sources.get(req.str("stripeSource"));
        if (source == null || !id.equals(Json.str(source, "order_id", "")) || !state.paidSources.contains(req.str("stripeSource"))) {
            return Json.fail("Payment not completed");
        }
        source.addProperty("consumed", true);
        return Json.ok("balance", credit(t));
    }

    private JsonObject cardTopup(Request req) {
        String id = req.str("transaction_id");
        JsonObject t = state.topups.get(id);
        if (t == null) return Json.fail("Unknown transaction");
        if (!"pending".equals(Json.str(t, "status", ""))) return Json.fail("This top-up was already handled");
        Account payer = state.account(req.customerId());
        String error = state.chargeCard(req, payer, id);
        if (error != null) return Json.fail(error);
        credit(t);
        return Json.ok("stripe_customer_id", payer == null ? "" : payer.stripeCustomerId,
                "card_last_four", payer == null ? "" : payer.cardLastFour);
    }

    private double credit(JsonObject t) {
        t.addProperty("status", "paid");
        Account a = state.account(Json.str(t, "customer_id", ""));
        if (a == null) return 0;
        a.walletBalance += Double.parseDouble(Json.str(t, "amount", "0"));
        return a.walletBalance;
    }

    private JsonObject topupOrder(Request req) {
        String id = req.str("topup_transaction_id");
        JsonObject t = state.topups.get(id);
        if (t == null || !Json.str(t, "customer_id", "").equals(req.str("customer_id"))) return Json.fail("Unknown transaction");
        return Json.ok("topup_transaction_id", id, "customer_id", Json.str(t, "customer_id", ""),
                "amount", Double.parseDouble(Json.str(t, "amount", "0")), "currency", "EUR", "status", Json.str(t, "status", ""));
    }
}
