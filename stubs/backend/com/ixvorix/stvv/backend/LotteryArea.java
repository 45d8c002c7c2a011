// Backend stand-in: LOTTERY_URL (/v2/lottery) of the local test backend: lottery info, the
// customer's tickets per home match and the drawn winners of played home matches.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    private static String ticketId(Match m, String owner, int n) {
        return "L" + m.id + "-" + owner + "-" + n;
    }

    private JsonObject matchHeader(Match m) {
        return Json.obj("matchHomeTeamName", m.home.name, "matchAwayTeamName", m.away.name,
                "matchDatetime", ClubData.format(m.kickoff, "dd-MM-yyyy HH:mm"), "matchName", m.name());
    }

    private JsonObject tickets(Request req) {
        Account a = state.account(req.customerId());
        if (a == null) return Json.fail("Unknown customer");
        long now = state.now();
        JsonArray active = new JsonArray();
        JsonArray past = new JsonArray();
        for (JsonElement e : Json.arr(lottery(), "tickets")) {
            JsonObject t = e.getAsJsonObject();
            Match m = state.selectMatch(Json.str(t, "match", ""));
            if (m == null || !a.email.equalsIgnoreCase(Json.str(t, "email", ""))) continue;
            JsonArray ids = new JsonArray();
            for (int i = 1; i <= Json.integer(t, "count", 1); i++) ids.add(Json.obj("ticketId", ticketId(m, a.id, i)));
            JsonObject row = matchHeader(m);
            row.add("tickets", ids);
            (m.finished(now) ? past : active).add(row);
        }
        return Json.ok("active_tickets", active, "past_tickets", past);
    }

    private JsonObject winners() {
        JsonArray data = new JsonArray();
        JsonArray fans = club().list("leaderboard_fans");
        for (Match m : club().finishedClubMatches(state.now())) {
            if (m.home != club().club) continue;
            if (data.size() >= WINNER_MATCHES) break;
            Random r = new Random(m.id.hashCode() * 7L);
            JsonArray winners = new JsonArray();
            for (JsonElement p : Json.arr(lottery(), "prizes")) {
                String name = fans.size() == 0 ? "Fan" : Json.str(fans.get(r.nextInt(fans.size())).getAsJsonObject(), "name", "Fan");
                winners.add(Json.obj("name", name, "ticketId", ticketId(m, String.valueOf(100 + r.nextInt(900)), 1 + r.nextInt(5)),
                        "prize", p.getAsString()));
            }
            JsonObject row = matchHeader(m);
            row.add("winners", winners);
            data.add(row);
        }
        return Json.ok("data", data);
    }
}
