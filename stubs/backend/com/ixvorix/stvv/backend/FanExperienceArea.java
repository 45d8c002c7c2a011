// Backend stand-in: FAN_EXPERIENCE_URL (/v2/fanexperience) of the local test backend: polls,
// guess the score, guess the attendance and the fan leaderboard, all kept per voter (the customer,
// or the device when nobody is signed in).
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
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
            o.addProperty("message", Json.str(poll, "thanks", ""));
        }
        return o;
    }

    private JsonObject statsJson(JsonObject poll, String voter) {
        JsonObject o = Json.obj("question", Json.obj("question_id", Json.integer(poll, "question_id", 0),
                        "question", Json.str(poll, "question", "")),
                "message", Json.str(poll, "thanks", ""), "answer_stats", answerStats(poll));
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

    /** The match the app's home screen is about; guesses are taken for it until kick-off. */
    private Match current() {
        return club().current(state.now());
    }

    private boolean open(Match m) {
        return m != null && m == current() && !m.started(state.now());
    }

    private JsonObject gtsOpen(Request req) {
        return Json.ok("open", String.valueOf(open(club().match(req.str("match_id")))));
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
        if (!open(m)) return Json.fail("Guess the score is closed for this match");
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
        Match cur = current();
        if (cur != null) {
            JsonObject row = Shapes.historyMatch(cur);
            int[] g = voter == null ? null : state.votesOf(state.scoreGuesses, cur.id).get(voter);
            int[] s = cur.score(now);
            row.addProperty("home_team_score_guess", g == null ? "" : String.valueOf(g[0]));
            row.addProperty("away_team_score_guess", g == null ? "" : String.valueOf(g[1]));
            row.addProperty("is_match_finished", String.valueOf(cur.finished(now)));
            row.addProperty("home_team_score_actual", cur.started(now) ? String.valueOf(s[0]) : "");
            row.addProperty("away_team_score_actual", cur.started(now) ? String.valueOf(s[1]) : "");
            row.addProperty("allow_gts", open(cur));
            out.add("current", row);
        }
        JsonArray past = new JsonArray();
        for (Match m : club().finishedClubMatches(now)) {
            int[] g = voter == null ? null : state.votesOf(state.scoreGuesses, m.id).get(voter);
            if (g == null || m == cur) continue;
            JsonObject row = Shapes.scheduleRow(club(), m, now);
            row.addProperty("home_team_score_guess", String.valueOf(g[0]));
            row.addProperty("away_team_score_guess", String.valueOf(g[1]));
            past.add(row);
        }
        out.add("past", past);
        return out;
    }

    private static int scorePoints(int[] guess, int[] score) {
        if (guess[0] == score[0] && guess[1] == score[1]) return 3;
        return Integer.signum(guess[0] - guess[1]) == Integer.signum(score[0] - score[1]) ? 1 : 0;
    }

    // ---- guess the attendance (one guess per match) ----

    private Integer attendanceGuess(Match m, String voter) {
        return voter == null || m == null ? null : state.votesOf(state.attendanceGuesses, m.id).get(voter);
    }

    private JsonObject attendanceCheck(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        Integer g = attendanceGuess(m, req.voter());
        return Json.ok("data", Json.obj("attendance_guess", g == null ? "" : String.valueOf(g),
                "allow_gta", open(m) && g == null));
    }

    private JsonObject guessAttendance(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        if (!open(m)) return Json.fail("Guess the attendance is closed for this match");
        if (req.voter() == null) return Json.fail("Sign in to play");
        if (attendanceGuess(m, req.voter()) != null) return Json.fail("You already made a guess for this match");
        int guess = req.integer("guess", -1);
        if (guess < 1 || guess > club().capacity) {
            return Json.fail("Enter a number between 1 and " + club().capacity);
        }
        state.votesOf(state.attendanceGuesses, m.id).put(req.voter(), guess);
        return Json.ok("message", "Thanks for your guess");
    }

    /** The closest guess wins; on a tie the earlier guess. */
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
        Match cur = current();
        if (cur != null) {
            JsonObject row = Shapes.historyMatch(cur);
            Integer g = attendanceGuess(cur, voter);
            row.addProperty("attendance_guess", g == null ? "" : String.valueOf(g));
            row.addProperty("allow_gta", open(cur) && g == null);
            out.add("current", row);
        }
        JsonArray past = new JsonArray();
        for (Match m : club().finishedClubMatches(now)) {
            Integer g = attendanceGuess(m, voter);
            if (g == null || m == cur) continue;
            String winner = attendanceWinner(m);
            past.add(Json.obj("match", Json.obj("id", m.id, "homeLogo", m.home.logo, "guestLogo", m.away.logo,
                            "homeTeamShort", m.home.shortName, "guestTeamShort", m.away.shortName,
                            "unixtime", String.valueOf(m.unixtime()), "venue", m.home.venue, "gameType", m.competition),
                    "attendance_guess", String.valueOf(g),
                    "status", Json.obj("attendance", String.valueOf(m.attendance),
                            "winner_guess", String.valueOf(attendanceGuess(m, winner)),
                            "winner_name", state.voterName(winner))));
        }
        out.add("past", past);
        return out;
    }

    // ---- leaderboard ----

    /**
     * Points of signed-in fans over finished club matches: guess the score 3 (exact) or 1 (right
     * outcome), man of the match 1 per vote plus 2 for the winner, guess the attendance 3 for the
     * closest. The "monthly" board counts the matches of this month and names last month's leader.
     */
    private JsonObject leaderboard(Request req) {
        long now = state.now();
        boolean monthly = "monthly".equals(state.leaderboardType);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.add(Calendar.MONTH, -1);
        List<Object[]> table = table(monthly ? ClubData.format(now, "yyyyMM") : null);
        List<Object[]> last = monthly ? table(ClubData.format(c.getTimeInMillis(), "yyyyMM")) : null;
        String voter = req.voter();
        JsonArray list = new JsonArray();
        JsonObject customer = null;
        for (Object[] r : table) {
            int position = 1;
            for (Object[] o : table) if ((Integer) o[1] > (Integer) r[1]) position++;
            JsonObject row = Json.obj("position", String.valueOf(position), "name", r[0], "points", r[1], "played", r[2],
                    "participation", r[3]);
            list.add(row);
            if (r[4] != null && r[4].equals(voter)) customer = row;
        }
        if (customer == null) {
            boolean signedIn = voter != null && voter.startsWith("c:");
            customer = Json.obj("position", "-", "name", signedIn ? state.voterName(voter) : "", "points", 0, "played", 0,
                    "participation", 0);
        }
        return Json.ok("leaderboard", Json.obj("type", monthly ? "monthly" : "overall",
                "table_month", ClubData.format(now, "MMMM"),
                "last_winner", last == null || last.isEmpty() ? "" : last.get(0)[0],
                "updated", ClubData.formatCet(now, "yyyy-MM-dd HH:mm:ss"), "customer", customer, "table", list));
    }

    /** Rows {name, points, played, entries, voter} of the matches finished in the month (yyyyMM; null = all), best first. */
    private List<Object[]> table(String month) {
        long now = state.now();
        Map<String, int[]> rows = new LinkedHashMap<>();
        Map<String, Set<String>> played = new LinkedHashMap<>();
        for (Match m : club().finishedClubMatches(now)) {
            if (month != null && !month.equals(ClubData.format(m.kickoff, "yyyyMM"))) continue;
            int[] s = m.score(now);
            for (Map.Entry<String, int[]> e : state.votesOf(state.scoreGuesses, m.id).entrySet()) {
                score(rows, played, e.getKey(), m, scorePoints(e.getValue(), s));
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
            table.add(new Object[]{state.voterName(e.getKey()), e.getValue()[0], played.get(e.getKey()).size(), e.getValue()[1], e.getKey()});
        }
        for (JsonElement e : club().list("leaderboard_fans")) {
            JsonObject f = e.getAsJsonObject();
            int n = Json.integer(f, "played", 0);
            table.add(new Object[]{Json.str(f, "name", ""), Json.integer(f, "points", 0), n, n, null});
        }
        table.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
        return table;
    }

    private static void score(Map<String, int[]> rows, Map<String, Set<String>> played, String voter, Match m, int pts) {
        if (!voter.startsWith("c:")) return;
        int[] row = rows.computeIfAbsent(voter, k -> new int[2]);
        row[0] += pts;
        row[1]++;
        played.computeIfAbsent(voter, k -> new HashSet<>()).add(m.id);
    }
}
