// Backend stand-in: FAN_EXPERIENCE_URL (/v2/fanexperience) of the local test backend: polls,
// guess the score, guess the attendance and the fan leaderboard, all kept per voter (the customer,
// or the device when nobody is signed in).
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FanExperienceArea extends Area {

    FanExperienceArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "poll_home_screen": return pollHome(req);
            case "poll_all_active_alt": return pollsAll(req);
            case "poll_question": return pollQuestion(req);
            case "poll_results": return pollResults(req);
            case "poll_vote": return pollVote(req);
            case "is_gts_open": return gtsOpen(req);
            case "score_prediction": return scorePrediction(req);
            case "guess_the_score": return guessTheScore(req);
            case "score_prediction_history": return scoreHistory(req);
            case "guess_the_attendance_max": return Json.ok("max_attendance", club().capacity);
            case "guess_the_attendance_check": return attendanceCheck(req);
            case "guess_the_attendance": return guessAttendance(req);
            case "guess_the_attendance_history": return attendanceHistory(req);
            case "leaderboard": return leaderboard(req);
            default: return null;
        }
    }

    // ---- polls ----

    private JsonObject poll(int questionId) {
        for (JsonElement e : club().list("polls")) {
            if (Json.integer(e.getAsJsonObject(), "question_id", -1) == questionId) return e.getAsJsonObject();
        }
        return null;
    }

    private Map<String, Integer> pollVotes(int questionId) {
        return state.pollAnswers.computeIfAbsent(questionId, k -> new LinkedHashMap<>());
    }

    private JsonArray answerStats(JsonObject poll) {
        int q = Json.integer(poll, "question_id", 0);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonElement e : Json.arr(poll, "answers")) {
            JsonObject a = e.getAsJsonObject();
            int n = Json.integer(a, "votes", 0);
            counts.put(Json.integer(a, "answer_id", 0), n);
            total += n;
        }
        for (int answer : pollVotes(q).values()) {
            counts.merge(answer, 1, Integer::sum);
            total++;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(poll, "answers")) {
            JsonObject a = e.getAsJsonObject();
            int id = Json.integer(a, "answer_id", 0);
            double pct = total == 0 ? 0 : Math.round(counts.get(id) * 1000.0 / total) / 10.0;
            out.add(Json.obj("answer_id", id, "answer", Json.str(a, "answer", ""), "votes_percent", pct));
        }
        return out;
    }

    private JsonObject customerAnswer(JsonObject poll, String voter) {
        Integer answer = voter == null ? null : pollVotes(Json.integer(poll, "question_id", 0)).get(voter);
        if (answer == null) return null;
        for (JsonElement e : answerStats(poll)) {
            if (Json.integer(e.getAsJsonObject(), "answer_id", -1) == answer) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject pollQuestionJson(JsonObject poll, String voter) {
        JsonObject answered = customerAnswer(poll, voter);
        JsonObject o = Json.obj("question_id", Json.integer(poll, "question_id", 0), "question", Json.str(poll, "question", ""),
                "answered", answered != null ? "Y" : "N", "answers", answerStats(poll));
        if (answered != null) {
            o.add("customer_answer", answered);
            o.addProperty("message", Json.str(poll, "thanks", "Thanks for voting!"));
        }
        return o;
    }

    private JsonObject statsJson(JsonObject poll, String voter) {
        JsonObject o = Json.obj("question", Json.obj("question_id", Json.integer(poll, "question_id", 0),
                        "question", Json.str(poll, "question", "")),
                "message", Json.str(poll, "thanks", "Thanks for voting!"), "answer_stats", answerStats(poll));
        JsonObject answered = customerAnswer(poll, voter);
        if (answered != null) o.add("customer_answer", answered);
        return o;
    }

    private JsonObject pollHome(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : club().list("polls")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.bool(p, "home", false) && customerAnswer(p, req.voter()) == null) {
                list.add(pollQuestionJson(p, req.voter()));
                break;
            }
        }
        return Json.ok("poll", list);
    }

    private JsonObject pollsAll(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : club().list("polls")) list.add(pollQuestionJson(e.getAsJsonObject(), req.voter()));
        return Json.ok("polls", list);
    }

    private JsonObject pollQuestion(Request req) {
        JsonObject p = poll(req.integer("question_id", -1));
        if (p == null) return Json.fail("Unknown poll");
        JsonArray list = new JsonArray();
        list.add(pollQuestionJson(p, req.voter()));
        return Json.ok("poll", list);
    }

    private JsonObject pollResults(Request req) {
        JsonObject p = poll(req.integer("question_id", -1));
        if (p == null) return Json.fail("Unknown poll");
        JsonArray stats = new JsonArray();
        stats.add(statsJson(p, req.voter()));
        return Json.ok("stats", stats);
    }

    private JsonObject pollVote(Request req) {
        JsonObject p = poll(req.integer("question_id", -1));
        if (p == null) return Json.fail("Unknown poll");
        if (req.voter() == null) return Json.fail("Sign in to vote");
        int answer = req.integer("answer_id", -1);
        boolean known = false;
        for (JsonElement e : Json.arr(p, "answers")) known |= Json.integer(e.getAsJsonObject(), "answer_id", -2) == answer;
        if (!known) return Json.fail("Unknown answer");
        pollVotes(Json.integer(p, "question_id", 0)).putIfAbsent(req.voter(), answer);
        JsonArray stats = new JsonArray();
        stats.add(statsJson(p, req.voter()));
        return Json.ok("stats", stats);
    }

    // ---- guess the score ----

    private boolean gtsOpen(Match m) {
        return m != null && m == club().next(state.now());
    }

    private JsonObject gtsOpen(Request req) {
        return Json.ok("open", String.valueOf(gtsOpen(club().match(req.str("match_id")))));
    }

    private JsonObject scorePrediction(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        int[] g = req.voter() == null ? null : state.votesOf(state.scoreGuesses, m.id).get(req.voter());
        return Json.ok("data", Json.obj("home_team_score_guess", g == null ? "" : String.valueOf(g[0]),
                "away_team_score_guess", g == null ? "" : String.valueOf(g[1])));
    }

    private JsonObject guessTheScore(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        if (!gtsOpen(m)) return Json.fail("Guess the score is closed for this match");
        if (req.voter() == null) return Json.fail("Sign in to play");
        int home = req.integer("home_team_score", -1);
        int away = req.integer("away_team_score", -1);
        if (home < 0 || away < 0 || home > 20 || away > 20) return Json.fail("Enter a score for both teams");
        state.votesOf(state.scoreGuesses, m.id).put(req.voter(), new int[]{home, away});
        return Json.ok("message", "Thanks for your prediction");
    }

    private JsonObject scoreHistory(Request req) {
        long now = state.now();
        String voter = req.voter();
        JsonObject out = Json.ok();
        Match next = club().next(now);
        if (next != null) {
            JsonObject cur = Shapes.historyMatch(next);
            int[] g = voter == null ? null : state.votesOf(state.scoreGuesses, next.id).get(voter);
            cur.addProperty("home_team_score_guess", g == null ? "" : String.valueOf(g[0]));
            cur.addProperty("away_team_score_guess", g == null ? "" : String.valueOf(g[1]));
            cur.addProperty("is_match_finished", "false");
            cur.addProperty("home_team_score_actual", "");
            cur.addProperty("away_team_score_actual", "");
            cur.addProperty("allow_gts", gtsOpen(next));
            out.add("current", cur);
        }
        JsonArray past = new JsonArray();
        for (Match m : club().finishedClubMatches(now)) {
            int[] g = voter == null ? null : state.votesOf(state.scoreGuesses, m.id).get(voter);
            if (g == null) continue;
            JsonObject row = Shapes.scheduleRow(club(), m, now);
            int[] s = m.score(now);
            row.addProperty("home_team_score_guess", String.valueOf(g[0]));
            row.addProperty("away_team_score_guess", String.valueOf(g[1]));
            row.addProperty("home_team_score_actual", String.valueOf(s[0]));
            row.addProperty("away_team_score_actual", String.valueOf(s[1]));
            row.addProperty("is_match_finished", "true");
            past.add(row);
        }
        out.add("past", past);
        return out;
    }

    // ---- guess the attendance ----

    private boolean gtaOpen(Match m) {
        return m != null && m == club().nextHome(state.now());
    }

    private Integer attendanceGuess(Match m, String voter) {
        return voter == null || m == null ? null : state.votesOf(state.attendanceGuesses, m.id).get(voter);
    }

    private JsonObject attendanceCheck(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        Integer g = attendanceGuess(m, req.voter());
        return Json.ok("data", Json.obj("attendance_guess", g == null ? "" : String.valueOf(g),
                "allow_gta", gtaOpen(m) && g == null));
    }

    private JsonObject guessAttendance(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        if (!gtaOpen(m)) return Json.fail("Guess the attendance is closed for this match");
        if (req.voter() == null) return Json.fail("Sign in to play");
        if (attendanceGuess(m, req.voter()) != null) return Json.fail("You already made a guess for this match");
        int guess = req.integer("guess", -1);
        if (guess < 1 || guess > club().capacity) {
            return Json.fail("Enter a number between 1 and " + club().capacity);
        }
        state.votesOf(state.attendanceGuesses, m.id).put(req.voter(), guess);
        return Json.ok("message", "Thanks for your guess");
    }

    private String attendanceWinner(Match m) {
        String best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Map.Entry<String, Integer> e : state.votesOf(state.attendanceGuesses, m.id).entrySet()) {
            int diff = Math.abs(e.getValue() - m.attendance);
            if (diff < bestDiff) {
                best = e.getKey();
                bestDiff = diff;
            }
        }
        return best;
    }

    private JsonObject attendanceHistory(Request req) {
        long now = state.now();
        String voter = req.voter();
        JsonObject out = Json.ok();
        Match next = club().nextHome(now);
        if (next != null) {
            JsonObject cur = Shapes.historyMatch(next);
            Integer g = attendanceGuess(next, voter);
            cur.addProperty("attendance_guess", g == null ? "" : String.valueOf(g));
            cur.addProperty("allow_gta", gtaOpen(next) && g == null);
            out.add("current", cur);
        }
        JsonArray past = new JsonArray();
        for (Match m : club().finishedClubMatches(now)) {
            Integer g = attendanceGuess(m, voter);
            if (m.home != club().club || g == null) continue;
            String winner = attendanceWinner(m);
            past.add(Json.obj("match", Json.obj("id", m.id, "homeLogo", m.home.logo, "guestLogo", m.away.logo,
                            "homeTeamShort", m.home.shortName, "guestTeamShort", m.away.shortName,
                            "unixtime", String.valueOf(m.unixtime()), "venue", m.home.venue, "gameType", m.competition),
                    "attendance_guess", String.valueOf(g),
                    "status", Json.obj("attendance", String.valueOf(m.attendance),
                            "winner_guess", winner == null ? "" : String.valueOf(state.votesOf(state.attendanceGuesses, m.id).get(winner)),
                            "winner_name", winner == null ? "" : state.voterName(winner))));
        }
        out.add("past", past);
        return out;
    }

    // ---- leaderboard ----

    /**
     * Points over the finished club matches: guess the score 3 (exact) or 1 (right outcome),
     * man of the match 1 per vote plus 2 for the winner, guess the attendance 3 for the closest.
     */
    private JsonObject leaderboard(Request req) {
        long now = state.now();
        List<Match> finished = club().finishedClubMatches(now);
        Map<String, int[]> rows = new LinkedHashMap<>();
        Map<String, Set<String>> played = new LinkedHashMap<>();
        for (Match m : finished) {
            int[] s = m.score(now);
            for (Map.Entry<String, int[]> e : state.votesOf(state.scoreGuesses, m.id).entrySet()) {
                int[] g = e.getValue();
                int pts = g[0] == s[0] && g[1] == s[1] ? 3 : Integer.signum(g[0] - g[1]) == Integer.signum(s[0] - s[1]) ? 1 : 0;
                score(rows, played, e.getKey(), m, pts);
            }
            ClubData.Player winner = state.motmWinner(m);
            for (Map.Entry<String, String> e : state.votesOf(state.motmVotes, m.id).entrySet()) {
                score(rows, played, e.getKey(), m, 1 + (winner != null && winner.id.equals(e.getValue()) ? 2 : 0));
            }
            String gta = attendanceWinner(m);
            for (String voter : state.votesOf(state.attendanceGuesses, m.id).keySet()) {
                score(rows, played, voter, m, voter.equals(gta) ? 3 : 0);
            }
        }
        List<Object[]> table = new ArrayList<>();
        for (Map.Entry<String, int[]> e : rows.entrySet()) {
            table.add(new Object[]{state.voterName(e.getKey()), e.getValue()[0], played.get(e.getKey()).size(), e.getKey()});
        }
        for (JsonElement e : club().list("leaderboard_fans")) {
            JsonObject f = e.getAsJsonObject();
            table.add(new Object[]{Json.str(f, "name", ""), Json.integer(f, "points", 0), Json.integer(f, "played", 0), null});
        }
        table.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
        JsonArray list = new JsonArray();
        JsonObject customer = null;
        for (int i = 0; i < table.size(); i++) {
            Object[] r = table.get(i);
            int participation = finished.isEmpty() ? 0 : Math.min(100, (Integer) r[2] * 100 / finished.size());
            JsonObject row = Json.obj("position", String.valueOf(i + 1), "name", r[0], "points", r[1], "played", r[2],
                    "participation", participation);
            list.add(row);
            if (r[3] != null && r[3].equals(req.voter())) customer = row;
        }
        String voter = req.voter();
        if (customer == null && voter != null && voter.startsWith("c:") && state.account(voter.substring(2)) != null) {
            customer = Json.obj("position", "-", "name", state.voterName(voter), "points", 0, "played", 0, "participation", 0);
        }
        return Json.ok("leaderboard", Json.obj("type", "overall", "table_month", ClubData.format(now, "MMMM"),
                "last_winner", table.isEmpty() ? "" : table.get(0)[0], "updated", ClubData.format(now, "yyyy-MM-dd HH:mm:ss"),
                "customer", customer, "table", list));
    }

    private static void score(Map<String, int[]> rows, Map<String, Set<String>> played, String voter, Match m, int pts) {
        rows.computeIfAbsent(voter, k -> new int[1])[0] += pts;
        played.computeIfAbsent(voter, k -> new HashSet<>()).add(m.id);
    }
}
