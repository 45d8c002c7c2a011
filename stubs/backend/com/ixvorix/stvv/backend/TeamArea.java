// Backend stand-in: TEAM_URL (/v2/team) of the local test backend: league and cup results by
// round, standings computed from the played league matches, and the squad.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds results, standings and the squad from the club's match and player lists. Results group
 * matches by round and order the rounds by the roundNo of each round's first match. A round is
 * COMPLETE when all its matches are finished, IN PROGRESS when any has started, and UPCOMING
 * otherwise. Tables count only finished league matches within the round range, list only teams
 * that play some league match, and rank by points (3 per win, 1 per draw), then goal difference,
 * goals for and team name. The squad groups player ids by function in functionsOrder, appending
 * any function that list lacks.
 */
final class TeamArea extends Area {

    TeamArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "results": return results(false);
            case "cup_results": return results(true);
            case "all_standings": return standings();
            case "squad": return squad();
            default: return null;
        }
    }

    private JsonObject results(boolean cup) {
        long now = state.now();
        Map<String, List<Match>> rounds = new LinkedHashMap<>();
        for (Match m : club().matches) {
            if (m.cup != cup) continue;
            rounds.computeIfAbsent(m.round, k -> new ArrayList<>()).add(m);
        }
        List<Map.Entry<String, List<Match>>> ordered = new ArrayList<>(rounds.entrySet());
        ordered.sort((a, b) -> Integer.compare(a.getValue().get(0).roundNo, b.getValue().get(0).roundNo));
        JsonArray roundArr = new JsonArray();
        JsonArray results = new JsonArray();
        for (Map.Entry<String, List<Match>> r : ordered) {
            JsonArray ids = new JsonArray();
            boolean all = true;
            boolean any = false;
            for (Match m : r.getValue()) {
                ids.add(m.id);
                results.add(Shapes.result(m, now));
                all &= m.finished(now);
                any |= m.started(now);
            }
            roundArr.add(Json.obj("round", cup ? "" : r.getKey(), "phase", cup ? r.getKey() : Json.str(club().section("league"), "phase", ""),
                    "status", all ? "COMPLETE" : any ? "IN PROGRESS" : "UPCOMING", "matches", ids));
        }
        return Json.ok("data", Json.obj("rounds", roundArr, "results", results));
    }

    /** The whole league phase first, then each period (league.periods) whose first round has kicked off. */
    private JsonObject standings() {
        long now = state.now();
        JsonArray list = new JsonArray();
        list.add(table(Json.str(club().section("league"), "phase", club().leagueName), 1, Integer.MAX_VALUE, now));
        for (JsonElement e : Json.arr(club().section("league"), "periods")) {
            JsonObject p = e.getAsJsonObject();
            int from = Json.integer(p, "from", 1);
            boolean started = false;
            for (Match m : club().leagueMatches()) started |= m.roundNo == from && m.started(now);
            if (started) list.add(table(Json.str(p, "name", ""), from, Json.integer(p, "to", from), now));
        }
        return Json.ok("standings", list);
    }

    private JsonObject table(String phase, int fromRound, int toRound, long now) {
        Map<String, int[]> table = new LinkedHashMap<>();
        for (ClubData.Team t : club().teams.values()) {
            boolean inLeague = false;
            for (Match m : club().leagueMatches()) inLeague |= m.involves(t.id);
            if (inLeague) table.put(t.id, new int[6]);
        }
        long updated = 0;
        for (Match m : club().leagueMatches()) {
            if (!m.finished(now) || m.roundNo < fromRound || m.roundNo > toRound) continue;
            updated = Math.max(updated, m.fullTime());
            int[] s = m.score(now);
            add(table.get(m.home.id), s[0], s[1]);
            add(table.get(m.away.id), s[1], s[0]);
        }
        List<String> ids = new ArrayList<>(table.keySet());
        ids.sort((a, b) -> {
            int[] x = table.get(a);
            int[] y = table.get(b);
            int c = Integer.compare(points(y), points(x));
            if (c == 0) c = Integer.compare(y[4] - y[5], x[4] - x[5]);
            if (c == 0) c = Integer.compare(y[4], x[4]);
            return c != 0 ? c : club().team(a).name.compareTo(club().team(b).name);
        });
        JsonArray teams = new JsonArray();
        int rank = 0;
        for (String id : ids) {
            int[] r = table.get(id);
            ClubData.Team t = club().team(id);
            teams.add(Json.obj("rank", ++rank, "team_name", t.name, "team_short", t.shortName, "team_logo", t.logo,
                    "matches_played", r[0], "matches_won", r[1], "matches_drawn", r[2], "matches_lost", r[3],
                    "goals_for", r[4], "goals_against", r[5], "goal_difference", r[4] - r[5], "points", points(r)));
        }
        // The app reads last_updated as yyyy-MM-dd HH:mm:ss in Central European time.
        return Json.obj("phase", phase, "last_updated", ClubData.formatCet(updated == 0 ? now : updated, "yyyy-MM-dd HH:mm:ss"),
                "teams", teams);
    }

    /** {played, won, drawn, lost, for, against}. */
    private static void add(int[] r, int goalsFor, int goalsAgainst) {
        if (r == null) return;
        r[0]++;
        r[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
        r[4] += goalsFor;
        r[5] += goalsAgainst;
    }

    private static int points(int[] r) {
        return 3 * r[1] + r[2];
    }

    private JsonObject squad() {
        List<String> order = new ArrayList<>();
        for (JsonElement e : Json.arr(club().section("squad"), "functionsOrder")) order.add(e.getAsString());
        JsonObject functions = new JsonObject();
        for (String f : order) functions.add(f, new JsonArray());
        JsonArray squad = new JsonArray();
        for (ClubData.Player p : club().players) {
            if (!functions.has(p.function)) {
                functions.add(p.function, new JsonArray());
                order.add(p.function);
            }
            functions.getAsJsonArray(p.function).add(p.id);
            squad.add(Json.obj("person_id", p.id, "id", p.id, "person_name", p.name(), "person_short", p.shortName(),
                    "first_name", p.firstName, "last_name", p.lastName, "person_img", p.img,
                    "shirt_number", p.shirt, "function", p.function, "nation", p.nation, "birthdate", p.birthdate));
        }
        return Json.ok("functionsOrder", String.join(",", order), "functions", functions, "squad", squad);
    }
}
