// Backend stand-in: LOTTERY_URL (/v2/lottery) of the local test backend: lottery info, the
// customer's tickets per match and the winners drawn from the tickets sold for each played match.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class LotteryArea extends Area {

    static final int WINNER_MATCHES = 5;

    LotteryArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "lottery_info": return info();
            case "get_customer_tickets": return tickets(req);
            case "all_winners": return winners();
            default: return null;
        }
    }

    private JsonObject lottery() {
        return club().section("lottery");
    }

    private JsonObject info() {
        JsonObject l = lottery();
        return Json.ok("data", Json.obj("text", Json.str(l, "text", ""), "buy_button", Json.str(l, "buy_button", "Buy tickets"),
                "buy_link", club().page(Json.str(l, "buy_page", "lottery/buy")),
                "powered_by_logo", club().img(Json.str(l, "powered_by", "lottery-logo"))));
    }

    private JsonObject matchHeader(Match m) {
        return Json.obj("matchHomeTeamName", m.home.name, "matchAwayTeamName", m.away.name,
                "matchDatetime", ClubData.format(m.kickoff, "dd-MM-yyyy HH:mm"), "matchName", m.name());
    }

    /** Every ticket sold for the match, in the order of club-data's lottery "tickets": {ticketId, email, name}. */
    private List<JsonObject> ticketsOf(Match m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arr(lottery(), "tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (state.selectMatch(Json.str(t, "match", "")) != m) continue;
            Account a = state.accountByEmail(Json.str(t, "email", null));
            String name = a != null ? a.fullName() : Json.str(t, "name", "");
            for (int i = 0; i < Json.integer(t, "count", 1); i++) {
                out.add(Json.obj("ticketId", "L" + m.id + "-" + (out.size() + 1), "email", a == null ? "" : a.email, "name", name));
            }
        }
        return out;
    }

    private JsonObject tickets(Request req) {
        Account a = state.account(req.customerId());
        if (a == null) return Json.fail("Unknown customer");
        long now = state.now();
        JsonArray active = new JsonArray();
        JsonArray past = new JsonArray();
        for (Match m : club().clubMatches()) {
            JsonArray ids = new JsonArray();
            for (JsonObject t : ticketsOf(m)) {
                if (a.email.equalsIgnoreCase(Json.str(t, "email", ""))) ids.add(Json.obj("ticketId", Json.str(t, "ticketId", "")));
            }
            if (ids.size() == 0) continue;
            JsonObject row = matchHeader(m);
            row.add("tickets", ids);
            (m.finished(now) ? past : active).add(row);
        }
        return Json.ok("active_tickets", active, "past_tickets", past);
    }

    /** One winning ticket per prize, drawn without replacement from the tickets of each played match. */
    private JsonObject winners() {
        JsonArray data = new JsonArray();
        for (Match m : club().finishedClubMatches(state.now())) {
            if (data.size() >= WINNER_MATCHES) break;
            List<JsonObject> pool = ticketsOf(m);
            if (pool.isEmpty()) continue;
            Collections.shuffle(pool, new Random(m.id.hashCode() * 7L));
            JsonArray winners = new JsonArray();
            JsonArray prizes = Json.arr(lottery(), "prizes");
            for (int i = 0; i < prizes.size() && i < pool.size(); i++) {
                JsonObject t = pool.get(i);
                winners.add(Json.obj("name", Json.str(t, "name", ""), "ticketId", Json.str(t, "ticketId", ""),
                        "prize", prizes.get(i).getAsString()));
            }
            JsonObject row = matchHeader(m);
            row.add("winners", winners);
            data.add(row);
        }
        return Json.ok("data", data);
    }
}
