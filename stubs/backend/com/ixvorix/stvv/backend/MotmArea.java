// Backend stand-in: MAN_OF_THE_MATCH_URL (/v2/motm) of the local test backend: voting for the man
// of the match of a club match, from kick-off until some days after the final whistle.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MotmArea extends Area {

    static final long VOTE_WINDOW_AFTER_FT = 3 * ClubData.DAY;
    static final int PAST_SHOWN = 10;

    MotmArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "is_match_motm_open": return Json.ok("result", String.valueOf(open(club().match(req.str("match_id")))));
            case "vote_roster": return roster(req);
            case "get_vote": return getVote(req);
            case "vote": return vote(req);
            case "get_vote_history": return history(req);
            case "get_vote_and_motm": return voteAndMotm(req);
            default: return null;
        }
    }

    private boolean open(Match m) {
        long now = state.now();
        return m != null && m.involves(club().club.id) && m.started(now) && now < m.fullTime() + VOTE_WINDOW_AFTER_FT;
    }

    static JsonObject person(ClubData.Player p) {
        return Json.obj("person_id", p.id, "person_short", p.shortName(), "person_name", p.name(), "person_img", p.img,
                "shirt_number", p.shirt, "function", p.function);
    }

    private JsonObject voteOf(Match m, String voter) {
        String playerId = voter == null ? null : state.votesOf(state.motmVotes, m.id).get(voter);
        ClubData.Player p = playerId == null ? null : club().player(playerId);
        return p == null ? null : person(p);
    }

    private JsonObject roster(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null || !m.involves(club().club.id)) return Json.fail("Unknown match");
        JsonArray roster = new JsonArray();
        for (ClubData.Player p : club().players) roster.add(person(p));
        return Json.ok("roster", roster);
    }

    private JsonObject getVote(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        JsonObject v = voteOf(m, req.voter());
        return Json.ok("motm_vote", v != null ? v : Json.obj("person_id", "", "person_short", "", "person_img", ""));
    }

    private JsonObject vote(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        if (!open(m)) return Json.ok("result", "Voting Closed");
        if (req.voter() == null) return Json.fail("Sign in to vote");
        if (club().player(req.str("player_id")) == null) return Json.fail("Unknown player");
        if (state.votesOf(state.motmVotes, m.id).containsKey(req.voter())) return Json.ok("result", "Already Voted");
        state.votesOf(state.motmVotes, m.id).put(req.voter(), req.str("player_id"));
        return Json.ok("result", "Vote Recorded");
    }

    private JsonObject history(Request req) {
        long now = state.now();
        String voter = req.voter();
        JsonArray current = new JsonArray();
        JsonArray past = new JsonArray();
        for (Match m : club().finishedClubMatches(now)) {
            if (open(m)) continue;
            if (past.size() >= PAST_SHOWN) break;
            JsonObject row = Json.obj("match", Shapes.liveScore(club(), m, now));
            ClubData.Player winner = state.motmWinner(m);
            if (winner != null) row.add("motm", person(winner));
            JsonObject v = voteOf(m, voter);
            if (v != null) row.add("vote", v);
            past.add(row);
        }
        for (Match m : club().clubMatches()) {
            if (!open(m)) continue;
            JsonObject v = voteOf(m, voter);
            JsonObject row = Json.obj("match", Shapes.liveScore(club(), m, now), "allow_motm_vote", v == null);
            if (v != null) row.add("vote", v);
            current.add(row);
        }
        return Json.ok("matches", Json.obj("current", current, "past", past));
    }

    private JsonObject voteAndMotm(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        ClubData.Player winner = m.finished(state.now()) ? state.motmWinner(m) : null;
        return Json.ok("match_id", m.id, "vote", voteOf(m, req.voter()), "motm", winner == null ? null : person(winner));
    }
}
