// Backend stand-in: the plain HTML pages of the local test backend (/page/...): match centre tabs,
// news, terms, the Twitter and YouTube pages, the sale pages, which reserve a pending order and
// link to its checkout the way the app's web views expect, and the iDEAL bank page, which links
// back to the app. Also the Wi-Fi online check and log-off answers.
package com.ixvorix.stvv.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class Pages {

    private final State state;

    Pages(State state) {
        this.state = state;
    }

    /** The page for a raw path and query, or null when there is none. */
    String render(String rawPath, String rawQuery) {
        if (rawPath.equals("/online.php")) return "SUCCESS";
        if (rawPath.equals("/wifi/logout")) return "OK";
        if (!rawPath.startsWith("/page/")) return null;
        String path = decode(rawPath.substring("/page/".length()));
        Map<String, String> q = new HashMap<>();
        int amp = path.indexOf('&');
        if (amp >= 0) {
            parse(path.substring(amp + 1), q);
            path = path.substring(0, amp);
        }
        if (rawQuery != null) parse(rawQuery, q);
        String[] seg = path.split("/");
        Account customer = state.account(q.get("cid"));
        switch (seg[0]) {
            case "match": return seg.length >= 4 ? match(seg[1], seg[3]) : page("Match centre", "No match given.");
            case "news":
            case "gallery":
            case "facebook":
            case "instagram":
            case "tv": return feedItem(seg[0], seg.length > 1 ? seg[1] : "");
            case "ticketing":
            case "parking": return sale(seg[0], seg.length > 1 ? seg[1] : "", customer);
            case "season": return season(seg.length > 1 ? seg[1] : "", customer);
            case "shop": return seg.length > 1 ? page("Fan shop checkout", "Order " + esc(q.get("order_id")) + " is ready for payment.")
                    : shop(customer);
            case "cashless": return seg.length > 1 ? page("Cashless top-up", "Top-up " + esc(q.get("topup_transaction_id")) + " is ready for payment.")
                    : cashless(customer);
            case "ideal": return ideal(seg.length > 1 ? seg[1] : "");
            case "terms": return page("Terms and privacy statement", "These are the terms of use and the privacy statement of " + esc(state.club.club.name) + ".");
            case "privacy": return page("Privacy statement", "How " + esc(state.club.club.name) + " handles your personal data.");
            case "academy": return page("Academy", "Youth academy: team " + esc(q.get("t")) + ", page " + esc(q.get("p")) + ".");
            case "twitter": return page("Twitter", "Tweets of " + esc(state.club.club.name) + ".");
            case "youtube": return page("YouTube", "Videos of " + esc(state.club.club.name) + ".");
            case "lottery": return page("Lottery " + esc(seg.length > 1 ? seg[1].replace(".php", "") : ""), "Club lottery page.");
            default: return page("Page: " + esc(path), "Placeholder page of the local backend.");
        }
    }

    private String match(String kind, String id) {
        Match m = state.club.match(id);
        if (m == null) return page("Match " + esc(kind), "Unknown match " + esc(id) + ".");
        long now = state.now();
        int[] s = m.score(now);
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(esc(m.competition)).append(", ").append(ClubData.format(m.kickoff, "dd-MM-yyyy HH:mm"))
                .append(", ").append(esc(m.home.venue)).append("</p>");
        if (m.started(now)) body.append("<p>Score: ").append(s[0]).append(" - ").append(s[1]).append(" (").append(Shapes.status(m, now)).append(")</p>");
        if ("events".equals(kind) || "commentary".equals(kind)) {
            body.append("<ul>");
            for (Match.Goal g : m.goalsUntil(now)) {
                body.append("<li>").append(g.minute).append("' goal ").append(esc(g.home ? m.home.shortName : m.away.shortName))
                        .append(": ").append(esc(g.playerName)).append("</li>");
            }
            body.append("</ul>");
        } else if ("teams".equals(kind) || "lineups".equals(kind)) {
            body.append("<ul>");
            for (ClubData.Player p : state.club.players) {
                body.append("<li>").append(esc(p.shirt)).append(" ").append(esc(p.name())).append("</li>");
            }
            body.append("</ul>");
        } else if ("stats".equals(kind) && m.started(now)) {
            int[] ht = now >= m.halfTime() ? m.halfTimeScore() : s;
            body.append("<p>Half time: ").append(ht[0]).append(" - ").append(ht[1]).append("</p>");
            if (m.finished(now)) body.append("<p>Attendance: ").append(m.attendance).append("</p>");
        }
        return page("Match " + esc(kind) + ": " + esc(m.name()), body.toString());
    }

    private String feedItem(String kind, String id) {
        for (com.google.gson.JsonElement e : state.club.list("tv".equals(kind) ? "videos" : kind)) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id", ""))) {
                String title = Json.str(e.getAsJsonObject(), "title", Json.str(e.getAsJsonObject(), "message",
                        Json.str(e.getAsJsonObject(), "caption", id)));
                return page(esc(title), esc(Json.str(e.getAsJsonObject(), "body", Json.str(e.getAsJsonObject(), "desc", ""))));
            }
        }
        return page(esc(kind) + " " + esc(id), "Unknown item.");
    }

    private Order pending(Account customer, String type, String matchId) {
        for (Order o : state.orders) {
            if ("pending".equals(o.status) && o.customerId.equals(customer.id) && o.type.equals(type) && o.matchId.equals(matchId)) return o;
        }
        return state.newOrder(customer.id, type, matchId);
    }

    private double price(String key) {
        return Double.parseDouble(Json.str(state.club.section("ticketing"), key, "0"));
    }

    private String sale(String type, String matchId, Account customer) {
        Match m = state.club.match(matchId);
        String title = ("parking".equals(type) ? "Parking" : "Tickets") + (m == null ? "" : ": " + esc(m.name()));
        if (m == null) return page(title, "Unknown match.");
        if (customer == null) return page(title, "Sign in to buy.");
        if (!TicketsArea.saleOpen(state.club, m, state.now())) return page(title, "Sales are closed for this match.");
        boolean parking = "parking".equals(type);
        Order o = pending(customer, parking ? Order.PARKING : Order.TICKETING, m.id);
        if (o.lines.isEmpty()) {
            state.addTickets(o, parking ? 1 : 2, parking ? "Parking" : "Adult", parking ? "P1" : "Gate 2",
                    parking ? "P" : "B", price(parking ? "parking_price" : "ticket_price"));
        }
        return page(title, checkoutLink(o));
    }

    private String season(String packageId, Account customer) {
        String name = "Season ticket";
        for (com.google.gson.JsonElement e : Json.arr(state.club.section("ticketing"), "season_packages")) {
            if (packageId.equals(Json.str(e.getAsJsonObject(), "id", ""))) name = Json.str(e.getAsJsonObject(), "name", name);
        }
        if (customer == null) return page(esc(name), "Sign in to buy.");
        Order o = pending(customer, Order.SEASON, "");
        if (o.lines.isEmpty()) {
            o.name = name;
            state.addTickets(o, 1, name, "Gate 1", "A", price("season_price"));
        }
        return page(esc(name), checkoutLink(o));
    }

    private String checkoutLink(Order o) {
        return "<p>" + o.count() + " x " + esc(o.lines.get(0).desc) + ", total EUR " + Shapes.money(o.amount()) + "</p>"
                + "<a id=\"checkout\" href=\"" + state.club.page("checkout.php?order_guid=" + o.guid) + "\">Checkout</a>";
    }

    private String shop(Account customer) {
        if (customer == null) return page("Fan shop", "Sign in to order.");
        Order o = pending(customer, Order.MERCHANDISING, "");
        if (o.lines.isEmpty()) {
            int n = 0;
            for (com.google.gson.JsonElement e : Json.arr(state.club.section("ticketing"), "shop_items")) {
                com.google.gson.JsonObject item = e.getAsJsonObject();
                o.lines.add(new Order.Line(++n, Json.str(item, "desc", ""), "", "", "", "",
                        Double.parseDouble(Json.str(item, "price", "0")), 1, ""));
            }
        }
        return page("Fan shop", "<p>" + o.count() + " items, total EUR " + Shapes.money(o.amount()) + "</p><a id=\"checkout\" href=\""
                + state.club.page("shop/checkout?order_id=" + o.id) + "\">Order</a>");
    }

    private String cashless(Account customer) {
        if (customer == null) return page("Cashless card", "Sign in to top up.");
        String id = "T" + state.guid().substring(0, 8);
        String amount = Json.str(state.club.section("ticketing"), "topup_amount", "20.00");
        state.topups.put(id, Json.obj("customer_id", customer.id, "amount", amount, "status", "pending"));
        return page("Cashless card", "<p>Balance EUR " + Shapes.money(customer.walletBalance) + "</p><a id=\"topup\" href=\""
                + state.club.page("cashless/wv-source?topup_transaction_id=" + id + "&cid=" + customer.id) + "\">Top up EUR "
                + esc(amount) + "</a>");
    }

    /** The bank's page of an iDEAL source: it pays nothing itself and links back to the app. */
    private String ideal(String source) {
        com.google.gson.JsonObject s = state.sources.get(source);
        if (s == null) return page("iDEAL", "Unknown payment.");
        String back = Json.str(s, "return_url", "stadia://ideal") + "?source=" + source + "&client_secret=" + Json.str(s, "client_secret", "");
        return page("iDEAL: " + esc(Json.str(s, "bank", "")), "<p>Confirm the payment in your banking app.</p><a id=\"return\" href=\""
                + esc(back) + "\">Back to the app</a>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (body.startsWith("<") ? body : "<p>" + body + "</p>") + "</body></html>";
    }

    private static void parse(String query, Map<String, String> into) {
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) into.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
