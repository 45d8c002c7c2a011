// Backend stand-in: TICKETS_URL (/v2/tickets) of the local test backend: whether match and season
// ticket sales are open, ticket order details, card and iDEAL payment of ticket orders.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class TicketsArea extends Area {

    TicketsArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "ticket_sales_open": return ticketSalesOpen(req);
            case "season_sales_open": return seasonSalesOpen();
            case "ticket_order_details": return orderDetails(req);
            case "ideal_payment": return idealPayment(req);
            case "card_payment": return cardPayment(req);
            case "ticket_paid_details": return ticketPaidDetails(req);
            default: return null;
        }
    }

    static long saleStart(ClubData club, Match m) {
        return m.kickoff - Json.integer(club.section("ticketing"), "sale_opens_days_before", 21) * ClubData.DAY;
    }

    /** Tickets are sold for the club's own home matches from the sale start until kick-off. */
    static boolean saleOpen(ClubData club, Match m, long now) {
        return m.home == club.club && !m.started(now) && now >= saleStart(club, m);
    }

    private JsonObject ticketSalesOpen(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        boolean open = !"N".equalsIgnoreCase(req.str("show_tickets")) && saleOpen(club(), m, state.now());
        return Json.ok("open", String.valueOf(open));
    }

    private JsonObject seasonSalesOpen() {
        JsonObject season = Json.child(club().section("ticketing"), "season_sales");
        return Json.ok("open", String.valueOf(Json.bool(season, "open", false)),
                "button_text", Json.str(season, "button_text", "Season tickets"));
    }

    private JsonObject orderDetails(Request req) {
        Order o = state.order(req.str("order_guid"));
        if (o == null || !o.hasTickets()) return Json.fail("Order not found");
        JsonArray tickets = new JsonArray();
        for (Order.Line l : o.lines) {
            tickets.add(Json.obj("ticket_entrance", l.entrance, "ticket_section", l.section, "ticket_row", l.row,
                    "ticket_seat", l.seat, "ticket_price", l.price, "ticket_shipping_price", 0.0, "ticket_desc", l.desc));
        }
        return Json.ok("data", Json.obj("order_id", String.valueOf(o.id), "order_guid", o.guid, "order_type", o.type,
                "order_status", o.status, "order_price", o.amount(), "ticket_count", o.count(), "ticket_data", tickets));
    }
}
