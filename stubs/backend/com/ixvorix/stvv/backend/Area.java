// Backend stand-in: one /v2/<area> of the local test backend; answers null for an unknown action.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

abstract class Area {

    protected final State state;

    Area(State state) {
        this.state = state;
    }

    abstract JsonObject handle(Request req);

    protected ClubData club() {
        return state.club;
    }

    /** a=ideal_payment of the tickets, parking and merchandise areas. */
    protected JsonObject idealPayment(Request req) {
        Order o = state.order(req.str("order_id"));
        String error = state.pay(o, req.str("stripeSource"), req.customerId());
        return error == null ? Json.ok("order_id", String.valueOf(o.id), "status", o.status) : Json.fail(error);
    }

    /** a=card_payment of the tickets, parking and merchandise areas: an unpaid order of the customer. */
    protected JsonObject cardPayment(Request req) {
        Order o = state.order(req.str("order_id"));
        if (o == null || !o.customerId.equals(req.customerId())) return Json.fail("Order not found");
        if (!"pending".equals(o.status)) return Json.fail(o.paid() ? "This order has already been paid" : "This order was cancelled");
        Account a = state.account(o.customerId);
        String error = state.chargeCard(req, a, o.guid, String.valueOf(o.id));
        if (error != null) return Json.fail(error);
        o.status = "paid";
        o.paidBy = "Card";
        return Json.ok("order_id", String.valueOf(o.id), "stripe_customer_id", a.stripeCustomerId, "card_last_four", a.cardLastFour);
    }

    /** a=ticket_paid_details of the tickets and parking areas: the order once paid, else "false". */
    protected JsonObject ticketPaidDetails(Request req) {
        Order o = state.order(req.str("transaction_id"));
        if (o == null || !o.customerId.equals(req.customerId())) return Json.fail("Order not found");
        return Json.ok("data", Json.obj("order", o.paid() ? Shapes.order(state, o) : "false"));
    }
}
