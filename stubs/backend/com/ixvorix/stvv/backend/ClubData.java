// Backend stand-in: the club data of the local test backend (teams, squad, fixtures, feeds, ...),
// read from club-data.json. League fixtures are generated as a double round robin whose dates are
// set relative to the start time, so there is always a played past and a next match.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Makes up every result: each match draws its goals and scorers from a Random seeded by the hash
 * of its id, so the same id gives the same score in every run, whether its kickoff is past or
 * future.
 */
final class ClubData {

    static final String FILE_NAME = "club-data.json";
    static final long DAY = 24L * 60 * 60 * 1000;
    static final long RECENT_RESULT_SHOWN = 3L * 60 * 60 * 1000;

    static final class Team {
        final String id;
        final String name;
        final String shortName;
        final String venue;
        final String city;
        final String logo;

        Team(JsonObject o, ClubData data) {
            id = Json.str(o, "id", "");
            name = Json.str(o, "name", "");
            shortName = Json.str(o, "short", name);
            venue = Json.str(o, "venue", "");
            city = Json.str(o, "city", "");
            logo = data.img("team-" + id);
        }
    }

    static final class Player {
        final String id;
        final String firstName;
        final String lastName;
        final String shirt;
        final String function;
        final String nation;
        final String birthdate;
        final String img;

        Player(JsonObject o, ClubData data) {
            id = Json.str(o, "person_id", "");
            firstName = Json.str(o, "first_name", "");
            lastName = Json.str(o, "last_name", "");
            shirt = Json.str(o, "shirt_number", "");
            function = Json.str(o, "function", "");
            nation = Json.str(o, "nation", "");
            birthdate = Json.str(o, "birthdate", "");
            img = data.img("player-" + id);
        }

        String name() {
            return firstName + " " + lastName;
        }

        String shortName() {
            return firstName.isEmpty() ? lastName : firstName.charAt(0) + ". " + lastName;
        }
    }

    final JsonObject data;
    final String base;
    final long startedAt;
    final Team club;
    final Map<String, Team> teams = new LinkedHashMap<>();
    final List<Player> players = new ArrayList<>();
    final List<Match> matches = new ArrayList<>();
    final String leagueName;
    final String cupName;
    final String season;
    final int capacity;

    ClubData(JsonObject data, String base, long now) {
        this.data = data;
        this.base = base;
        this.startedAt = now;
        JsonObject clubObj = Json.child(data, "club");
        club = new Team(clubObj, this);
        capacity = Json.integer(clubObj, "capacity", 10000);
        teams.put(club.id, club);
        for (JsonElement e : Json.arr(data, "teams")) {
            Team t = new Team(e.getAsJsonObject(), this);
            teams.put(t.id, t);
        }
        for (JsonElement e : Json.arr(Json.child(data, "squad"), "players")) {
            players.add(new Player(e.getAsJsonObject(), this));
        }
        JsonObject league = Json.child(data, "league");
        leagueName = Json.str(league, "name", "League");
        season = Json.str(league, "season", "");
        cupName = Json.str(Json.child(data, "cup"), "name", "Cup");
        buildLeague(league, now);
        buildCup(Json.child(data, "cup"), now);
        matches.sort(Comparator.comparingLong(m -> m.kickoff));
    }

    static ClubData load(String base, long now) {
        return new ClubData(readData(), base, now);
    }

    /** club-data.json from -Dbackend.data, the class path, or stubs/backend/ under the working folder. */
    static JsonObject readData() {
        try {
            String prop = System.getProperty("backend.data");
            if (prop != null) return parse(new File(prop));
            InputStream in = ClubData.class.getResourceAsStream("/" + FILE_NAME);
            if (in == null) in = ClubData.class.getResourceAsStream(FILE_NAME);
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            for (String path : new String[]{"stubs/backend/" + FILE_NAME, "main/stubs/backend/" + FILE_NAME}) {
                File f = new File(path);
                if (f.isFile()) return parse(f);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE_NAME, e);
        }
        throw new IllegalStateException(FILE_NAME + " not found (set -Dbackend.data=<path>)");
    }

    private static JsonObject parse(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private long dayAt(long now, int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    private void buildLeague(JsonObject league, long now) {
        List<Team> list = new ArrayList<>(teams.values());
        // An odd team count builds no league fixtures at all, since this round robin has no byes.
        if (list.size() % 2 == 1) return;
        int n = list.size();
        int nextRound = Json.integer(league, "next_round", 1);
        int interval = Json.integer(league, "round_interval_days", 7);
        long nextKickoff = dayAt(now, Json.integer(league, "days_to_next_match", 3), Json.integer(league, "kickoff_hour", 20));
        List<Team> rot = new ArrayList<>(list.subList(1, n));
        int rounds = n - 1;
        for (int leg = 0; leg < 2; leg++) {
            for (int k = 0; k < rounds; k++) {
                int roundNo = leg * rounds + k + 1;
                // Rounds before next_round land in the past: with next_round 3 and a 7-day
                // interval, round 1 kicks off 14 days before nextKickoff.
                long kickoff = nextKickoff + (long) (roundNo - nextRound) * interval * DAY;
                List<Team> ring = new ArrayList<>();
                ring.add(list.get(0));
                for (int i = 0; i < rounds; i++) ring.add(rot.get((i + k) % rounds));
                for (int i = 0; i < n / 2; i++) {
                    Team a = ring.get(i);
                    Team b = ring.get(n - 1 - i);
                    // The second leg flips this test, so each pairing gives each of its two teams
                    // one home match.
                    boolean aHome = ((k + i) % 2 == 0) == (leg == 0);
                    Team home = aHome ? a : b;
                    Team away = aHome ? b : a;
                    String id = String.valueOf(2000 + roundNo * 10 + i);
                    addMatch(new Match(id, leagueName, String.valueOf(roundNo), roundNo, false, home, away, kickoff,
                            attendanceFor(id, home)));
                }
            }
        }
    }

    private void buildCup(JsonObject cup, long now) {
        int hour = Json.integer(Json.child(data, "league"), "kickoff_hour", 20);
        int no = 0;
        for (JsonElement e : Json.arr(cup, "fixtures")) {
            JsonObject f = e.getAsJsonObject();
            no++;
            Team opponent = new Team(Json.child(f, "opponent"), this);
            teams.put(opponent.id, opponent);
            boolean home = Json.bool(f, "home", true);
            String id = Json.str(f, "id", String.valueOf(3000 + no));
            long kickoff = dayAt(now, Json.integer(f, "days", 0), Json.integer(f, "hour", hour));
            Team h = home ? club : opponent;
            Match m = new Match(id, cupName, Json.str(f, "round", "Round " + no), no, true, h, home ? opponent : club,
                    kickoff, attendanceFor(id, h));
            addMatch(m);
            if (Json.bool(f, "club_wins", false)) letClubWin(m);
        }
    }

    private int attendanceFor(String id, Team home) {
        // Attendance is fixed per id: 60 to 98 percent of capacity, where a home team other than
        // the club gets 8000 to 19999 seats from its id hash.
        Random r = new Random(id.hashCode() * 7919L);
        int cap = home == club ? capacity : 8000 + Math.abs(home.id.hashCode() % 12000);
        return cap * (60 + r.nextInt(39)) / 100;
    }

    private void addMatch(Match m) {
        Random r = new Random(m.id.hashCode() * 31L + 17);
        int homeGoals = goals(r, true);
        int awayGoals = goals(r, false);
        List<Match.Goal> goals = new ArrayList<>();
        for (int i = 0; i < homeGoals + awayGoals; i++) {
            boolean home = i < homeGoals;
            Team t = home ? m.home : m.away;
            int minute = 1 + r.nextInt(90);
            if (t == club && !players.isEmpty()) {
                Player p = scorer(r);
                goals.add(new Match.Goal(minute, home, p.id, p.name()));
            } else {
                goals.add(new Match.Goal(minute, home, "", t.shortName + " no. " + (2 + r.nextInt(20))));
            }
        }
        goals.sort(Comparator.comparingInt(g -> g.minute));
        m.goals.addAll(goals);
        matches.add(m);
    }

    /** A cup tie the club went through: club goals are added until the club is ahead. */
    private void letClubWin(Match m) {
        if (players.isEmpty()) return;
        Random r = new Random(m.id.hashCode());
        boolean clubHome = m.home == club;
        int[] s = m.score(Long.MAX_VALUE);
        // Adds second-half club goals one at a time until the club leads; nothing is added when it
        // already does.
        while (s[clubHome ? 0 : 1] <= s[clubHome ? 1 : 0]) {
            Player p = scorer(r);
            m.goals.add(new Match.Goal(46 + r.nextInt(45), clubHome, p.id, p.name()));
            s[clubHome ? 0 : 1]++;
        }
        m.goals.sort(Comparator.comparingInt(g -> g.minute));
    }

    private static int goals(Random r, boolean home) {
        int x = r.nextInt(100) + (home ? 8 : 0);
        // Home sides get 8 added before the thresholds: a raw draw of 20 gives an away side no
        // goal but a home side 28, one goal.
        return x < 28 ? 0 : x < 62 ? 1 : x < 86 ? 2 : x < 100 ? 3 : 4;
    }

    private Player scorer(Random r) {
        List<Player> pool = new ArrayList<>();
        for (Player p : players) {
            String f = p.function.toLowerCase(Locale.ROOT);
            int weight = f.startsWith("forward") ? 4 : f.startsWith("midfield") ? 2 : f.startsWith("defend") ? 1 : 0;
            for (int i = 0; i < weight; i++) pool.add(p);
        }
        return pool.isEmpty() ? players.get(0) : pool.get(r.nextInt(pool.size()));
    }

    void shift(long millis) {
        for (Match m : matches) m.kickoff += millis;
    }

    Team team(String id) {
        return teams.get(id);
    }

    Player player(String id) {
        for (Player p : players) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    Match match(String id) {
        for (Match m : matches) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    List<Match> clubMatches() {
        List<Match> out = new ArrayList<>();
        for (Match m : matches) {
            if (m.involves(club.id)) out.add(m);
        }
        return out;
    }

    List<Match> leagueMatches() {
        List<Match> out = new ArrayList<>();
        for (Match m : matches) {
            if (!m.cup) out.add(m);
        }
        return out;
    }

    /** The club match the home screen is about: live, just finished, or else the next one. */
    Match current(long now) {
        Match recent = null;
        for (Match m : clubMatches()) {
            if (m.started(now) && !m.finished(now)) return m;
            if (m.finished(now) && now - m.fullTime() < RECENT_RESULT_SHOWN) recent = m;
        }
        return recent != null ? recent : next(now);
    }

    Match next(long now) {
        for (Match m : clubMatches()) {
            if (!m.started(now)) return m;
        }
        return null;
    }

    Match nextHome(long now) {
        for (Match m : clubMatches()) {
            if (!m.started(now) && m.home == club) return m;
        }
        return null;
    }

    List<Match> finishedClubMatches(long now) {
        List<Match> out = new ArrayList<>();
        for (Match m : clubMatches()) {
            if (m.finished(now)) out.add(m);
        }
        Collections.reverse(out);
        return out;
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    String page(String path) {
        return base + "/page/" + path;
    }

    JsonArray list(String key) {
        return Json.arr(data, key);
    }

    JsonObject section(String key) {
        return Json.child(data, key);
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Feed timestamps: the app reads them as Central European time. */
    static String formatCet(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("CET"));
        return f.format(new Date(millis));
    }
}
