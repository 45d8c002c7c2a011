// Backend stand-in: MERCHANDISE_URL (/v2/merchandise) of the local test backend: shop order
// details, card and iDEAL payment of shop orders.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MerchandiseArea extends Area {

    MerchandiseArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "ideal_payment": return idealPayment(req);
            case "card_payment": return cardPayment(req);
            case "order_details": return orderDetails(req);
            default: return null;
        }
    }

    /** Answers both shapes: order_data (OrderDetailsBean) and items (FanshopOrderDetailsBean). */
    private JsonObject orderDetails(Request req) {
        Order o = state.order(req.str("order_guid", req.str("order_id")));
        if (o == null) return Json.fail("Order not found");
        JsonArray orderData = new JsonArray();
        JsonArray items = new JsonArray();
        for (Order.Line l : o.lines) {
            orderData.add(Json.obj("item_detail", l.desc, "item_price", l.price, "item_qty", l.qty));
            items.add(Json.obj("item_desc", l.desc, "item_price", l.price, "item_qty", l.qty));
        }
        return Json.ok("order_id", String.valueOf(o.id), "order_guid", o.guid, "order_status", o.status,
                "order_amount", o.amount(), "order_data", orderData, "items", items);
    }
}
