// Backend stand-in: SCHEDULE_URL (/v2/schedule) of the local test backend: the current match with
// its live state, and the club's fixture list.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ScheduleArea extends Area {

    ScheduleArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "now": return now();
            case "schedule": return schedule(req);
            default: return null;
        }
    }

    private JsonObject now() {
        long now = state.now();
        Match m = club().current(now);
        JsonObject body = m == null ? Shapes.offSeason(Json.str(club().section("league"), "offseason_message", "See you next season"))
                : Shapes.liveScore(club(), m, now);
        JsonObject out = Json.ok();
        for (String k : body.keySet()) out.add(k, body.get(k));
        return out;
    }

    private JsonObject schedule(Request req) {
        long now = state.now();
        String type = req.str("type");
        boolean tickets = "Y".equalsIgnoreCase(req.str("show_tickets"));
        List<Match> list = new ArrayList<>();
        for (Match m : club().clubMatches()) {
            if ("next".equals(type) && m.finished(now)) continue;
            if ("past".equals(type) && !m.finished(now)) continue;
            list.add(m);
        }
        if ("past".equals(type)) Collections.reverse(list);
        String voter = req.voter();
        JsonArray data = new JsonArray();
        for (Match m : list) {
            JsonObject row = Shapes.scheduleRow(club(), m, now);
            int[] guess = voter == null ? null : state.votesOf(state.scoreGuesses, m.id).get(voter);
            if (guess != null) {
                row.addProperty("home_team_score_guess", String.valueOf(guess[0]));
                row.addProperty("away_team_score_guess", String.valueOf(guess[1]));
            }
            if (tickets) {
                row.addProperty("ticketing_available", TicketsArea.saleOpen(club(), m, now));
                row.addProperty("event_start_sale_from", ClubData.format(TicketsArea.saleStart(club(), m), "dd-MM-yyyy HH:mm"));
            }
            data.add(row);
        }
        return Json.ok("data", data);
    }
}
