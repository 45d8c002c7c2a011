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
}
