// Backend stand-in: one fixture of the local test backend, its kick-off and goals; its live state
// (score, half, minute) is derived from the time asked about.
package com.ixvorix.stvv.backend;

import java.util.ArrayList;
import java.util.List;

final class Match {

    static final long MINUTE = 60_000L;
    static final long HALF_TIME_AFTER = 47 * MINUTE;
    static final long SECOND_HALF_AFTER = 62 * MINUTE;
    static final long FULL_TIME_AFTER = 110 * MINUTE;

    enum Phase { NOT_STARTED, FIRST_HALF, HALF_TIME, SECOND_HALF, FINISHED }

    static final class Goal {
        final int minute;
        final boolean home;
        final String playerId;
        final String playerName;

        Goal(int minute, boolean home, String playerId, String playerName) {
            this.minute = minute;
            this.home = home;
            this.playerId = playerId;
            this.playerName = playerName;
        }
    }

    final String id;
    final String competition;
    final String round;
    final int roundNo;
    final boolean cup;
    final ClubData.Team home;
    final ClubData.Team away;
    final List<Goal> goals = new ArrayList<>();
    final int attendance;
    long kickoff;

    Match(String id, String competition, String round, int roundNo, boolean cup,
          ClubData.Team home, ClubData.Team away, long kickoff, int attendance) {
        this.id = id;
        this.competition = competition;
        this.round = round;
        this.roundNo = roundNo;
        this.cup = cup;
        this.home = home;
        this.away = away;
        this.kickoff = kickoff;
        this.attendance = attendance;
    }

    Phase phase(long now) {
        if (now < kickoff) return Phase.NOT_STARTED;
        if (now < kickoff + HALF_TIME_AFTER) return Phase.FIRST_HALF;
        if (now < kickoff + SECOND_HALF_AFTER) return Phase.HALF_TIME;
        if (now < kickoff + FULL_TIME_AFTER) return Phase.SECOND_HALF;
        return Phase.FINISHED;
    }

    boolean started(long now) {
        return now >= kickoff;
    }

    boolean finished(long now) {
        return now >= fullTime();
    }

    long halfTime() {
        return kickoff + HALF_TIME_AFTER;
    }

    long secondHalf() {
        return kickoff + SECOND_HALF_AFTER;
    }

    long fullTime() {
        return kickoff + FULL_TIME_AFTER;
    }

    /** The moment a goal of the given minute falls, on the same clock as kick-off. */
    long goalTime(int minute) {
        return minute <= 45 ? kickoff + (minute - 1) * MINUTE + 30_000L
                : secondHalf() + (minute - 46) * MINUTE + 30_000L;
    }

    List<Goal> goalsUntil(long now) {
        List<Goal> out = new ArrayList<>();
        for (Goal g : goals) {
            if (goalTime(g.minute) <= now) out.add(g);
        }
        return out;
    }

    int[] score(long now) {
        int[] s = new int[2];
        for (Goal g : goalsUntil(now)) s[g.home ? 0 : 1]++;
        return s;
    }

    int[] halfTimeScore() {
        int[] s = new int[2];
        for (Goal g : goals) {
            if (g.minute <= 45) s[g.home ? 0 : 1]++;
        }
        return s;
    }

    boolean involves(String teamId) {
        return home.id.equals(teamId) || away.id.equals(teamId);
    }

    String name() {
        return home.name + " - " + away.name;
    }

    long unixtime() {
        return kickoff / 1000L;
    }
}
