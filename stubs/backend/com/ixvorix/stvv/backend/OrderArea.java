// Backend stand-in: ORDER_URL (/v2/order) of the local test backend: the customer's paid orders
// (open, past, season tickets), and cancelling a pending order.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderArea extends Area {

    static final long SHOP_ORDER_OPEN = 30 * ClubData.DAY;

    OrderArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "get_active_orders": return orders(req, true);
            case "get_past_orders": return orders(req, false);
            case "get_season_tickets": return seasonTickets(req);
            case "cancel_order": return cancel(req);
            default: return null;
        }
    }

    private boolean active(Order o, long now) {
        Match m = club().match(o.matchId);
        return m != null ? !m.finished(now) : now - o.created < SHOP_ORDER_OPEN;
    }

    private JsonObject orders(Request req, boolean active) {
        long now = state.now();
        boolean merchandise = "Y".equalsIgnoreCase(req.str("show_merchandise"));
        List<Order> list = new ArrayList<>();
        for (Order o : state.orders) {
            if (!o.paid() || !o.customerId.equals(req.customerId()) || Order.SEASON.equals(o.type)) continue;
            if (Order.MERCHANDISING.equals(o.type) && !merchandise) continue;
            if (active(o, now) == active) list.add(o);
        }
        list.sort((a, b) -> Long.compare(sortKey(a), sortKey(b)) * (active ? 1 : -1));
        JsonArray out = new JsonArray();
        for (Order o : list) out.add(Shapes.order(state, o));
        return Json.ok("orders", out);
    }

    private long sortKey(Order o) {
        Match m = club().match(o.matchId);
        return m != null ? m.kickoff : o.created;
    }

    private JsonObject seasonTickets(Request req) {
        JsonArray out = new JsonArray();
        for (Order o : state.orders) {
            if (!o.paid() || !Order.SEASON.equals(o.type) || !o.customerId.equals(req.customerId())) continue;
            Account a = state.account(o.customerId);
            JsonArray tickets = new JsonArray();
            for (Order.Line l : o.lines) {
                tickets.add(Json.obj("order_id", o.id, "ticket_desc", l.desc, "ticket_entrance", l.entrance,
                        "ticket_section", l.section, "ticket_row", l.row, "ticket_seat", l.seat, "ticket_price", l.price,
                        "ticket_shipping_price", 0.0, "ticket_cancelled", "N", "barcode", l.barcode,
                        "card_serial", a == null ? "" : a.cardNumber));
            }
            out.add(Json.obj("order_id", o.id, "order_date", ClubData.format(o.created, "yyyy-MM-dd HH:mm:ss"),
                    "order_amount", Shapes.money(o.amount()), "order_ticket_count", o.count(), "order_paid_by", o.paidBy,
                    "customer_name", a == null ? "" : a.fullName(), "remote_serie_id", "S" + club().season.replace("/", ""),
                    "scannable", true, "message", "", "order_type", o.type,
                    "subscription_name", o.name.isEmpty() ? "Season ticket " + club().season : o.name, "tickets", tickets));
        }
        return Json.ok("orders", out);
    }

    /** Cancels a pending order of the customer (an iDEAL payment that stayed pending). */
    private JsonObject cancel(Request req) {
        Order o = state.order(req.str("order_id"));
        if (o == null || (req.customerId() != null && !req.customerId().equals(o.customerId))) {
            return Json.obj("success", false, "result", false, "error", "Order not found");
        }
        if (o.paid()) return Json.obj("success", false, "result", false, "error", "A paid order cannot be cancelled");
        o.status = "cancelled";
        return Json.ok("result", true);
    }
}
