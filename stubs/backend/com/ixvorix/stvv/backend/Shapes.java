// Backend stand-in: the JSON shapes the app parses (live score, schedule row, result, order, ...),
// built from the local test backend's matches and orders.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class Shapes {

    private Shapes() {
    }

    static String hhmm(long millis) {
        return ClubData.format(millis, "HH:mm");
    }

    /** LiveScoreSeasonData.Match. */
    static JsonObject matchFields(ClubData club, Match m) {
        return Json.obj("id", m.id, "venue", m.home.venue, "venue_city", m.home.city,
                "home_team_id", m.home.id, "home_team_name", m.home.name, "home_team_short", m.home.shortName,
                "away_team_id", m.away.id, "away_team_name", m.away.name, "away_team_short", m.away.shortName,
                "datetime", ClubData.format(m.kickoff, "yyyy-MM-dd HH:mm"),
                "date_formatted", ClubData.format(m.kickoff, "dd-MM-yyyy HH:mm"),
                "unixtime", m.unixtime(), "home_team_logo", m.home.logo, "away_team_logo", m.away.logo,
                "referee_name", "J. Whistler", "referee_nation", "NED", "competition", m.competition,
                "season", club.season, "phase", m.cup ? m.round : "Round " + m.round);
    }

    static String status(Match m, long now) {
        switch (m.phase(now)) {
            case FIRST_HALF: return "First Half";
            case HALF_TIME: return "Half Time";
            case SECOND_HALF: return "Second Half";
            case FINISHED: return "Full Time";
            default:
                return ClubData.format(now, "yyyyMMdd").equals(ClubData.format(m.kickoff, "yyyyMMdd")) ? "Today's Match" : "Next Match";
        }
    }

    /** The whole LiveScoreSeasonData object (SCHEDULE a=now, and the "match" of MOTM history). */
    static JsonObject liveScore(ClubData club, Match m, long now) {
        Match.Phase p = m.phase(now);
        boolean live = p != Match.Phase.NOT_STARTED && p != Match.Phase.FINISHED;
        int[] score = m.score(now);
        JsonArray goals = new JsonArray();
        int n = 0;
        for (Match.Goal g : m.goalsUntil(now)) {
            goals.add(Json.obj("id", m.id + "-" + (++n), "code", "G", "name", "Goal", "minute", String.valueOf(g.minute),
                    "home_or_away", g.home ? "home" : "away", "player_id", g.playerId, "player_name", g.playerName,
                    "icon", club.img("icon-goal")));
        }
        return Json.obj(
                "season", Json.obj("offseason", false, "message", "", "image", false, "url", ""),
                "match", matchFields(club, m),
                "status", status(m, now),
                "status_detail", live ? "Live Match" : "",
                "progress", Json.obj("match_id", m.id,
                        "is_KO", yn(m.started(now)), "KO_time", m.started(now) ? hhmm(m.kickoff) : "",
                        "KO_unixtime", m.started(now) ? m.unixtime() : 0,
                        "is_HT", yn(now >= m.halfTime()), "HT_time", now >= m.halfTime() ? hhmm(m.halfTime()) : "",
                        "is_SH", yn(now >= m.secondHalf()), "SHS_time", now >= m.secondHalf() ? hhmm(m.secondHalf()) : "",
                        "SHS_unixtime", now >= m.secondHalf() ? m.secondHalf() / 1000 : 0,
                        "is_FT", yn(m.finished(now)), "FT_time", m.finished(now) ? hhmm(m.fullTime()) : ""),
                "score", Json.obj("home_score", m.started(now) ? String.valueOf(score[0]) : "",
                        "away_score", m.started(now) ? String.valueOf(score[1]) : ""),
                "goals", goals);
    }

    static JsonObject offSeason(String message) {
        return Json.obj("season", Json.obj("offseason", true, "message", message, "image", false, "url", ""),
                "match", Json.obj("id", null), "status", "", "status_detail", "");
    }

    /** One row as ScheduleData(JSONObject) reads it. */
    static JsonObject scheduleRow(ClubData club, Match m, long now) {
        boolean clubHome = m.home == club.club;
        boolean started = m.started(now);
        int[] score = m.score(now);
        int[] ht = m.halfTimeScore();
        boolean pastHt = now >= m.halfTime();
        return Json.obj("id", m.id, "matchId", m.id, "eventType", "match", "eventName", m.name(),
                "homeName", m.home.name, "guestName", m.away.name, "homeLogo", m.home.logo, "guestLogo", m.away.logo,
                "homeTeamShort", m.home.shortName, "guestTeamShort", m.away.shortName,
                "venue", m.home.venue, "venue_city", m.home.city, "gameType", m.competition,
                "gameLoc", clubHome ? "home" : "away", "gameTip", "",
                "dateTime", ClubData.format(m.kickoff, "dd-MM-yyyy HH:mm"),
                "dateDayWeek", ClubData.format(m.kickoff, "EEEE"), "dateDay", ClubData.format(m.kickoff, "dd"),
                "dateMonth", ClubData.format(m.kickoff, "MM"), "dateYear", ClubData.format(m.kickoff, "yyyy"),
                "dateHour", ClubData.format(m.kickoff, "HH:mm"), "unixtime", String.valueOf(m.unixtime()),
                "score", started ? score[0] + " - " + score[1] : "",
                "ft_score_home", started ? score[0] : -1, "ft_score_away", started ? score[1] : -1,
                "ht_score_home", pastHt ? ht[0] : score[0], "ht_score_away", pastHt ? ht[1] : score[1],
                "finished", m.finished(now) ? "FINISHED" : started ? "LIVE" : "FUTURE",
                "matchStatus", status(m, now),
                "matchShortStatus", m.finished(now) ? "FT" : started ? "LIVE" : "");
    }

    /** ResultMatchBean. */
    static JsonObject result(Match m, long now) {
        int[] score = m.score(now);
        int[] ht = now >= m.halfTime() ? m.halfTimeScore() : score;
        return Json.obj("match_id", m.id, "home_team_id", m.home.id, "home_team_name", m.home.name,
                "home_team_logo", m.home.logo, "away_team_id", m.away.id, "away_team_name", m.away.name,
                "away_team_logo", m.away.logo, "venue", m.home.venue, "venue_city", m.home.city,
                "score", m.started(now) ? score[0] + " - " + score[1] : "",
                "ft_score_home", score[0], "ft_score_away", score[1], "ht_score_home", ht[0], "ht_score_away", ht[1],
                "match_started", m.started(now) ? 1 : 0, "match_finished", m.finished(now) ? 1 : 0,
                "unixtime", m.unixtime());
    }

    /** A match in the flat form the history screens read (snake_case, as GTS/GTA "current"). */
    static JsonObject historyMatch(Match m) {
        return Json.obj("id", m.id, "home_team_logo", m.home.logo, "away_team_logo", m.away.logo,
                "home_team_short", m.home.shortName, "away_team_short", m.away.shortName,
                "unixtime", String.valueOf(m.unixtime()), "venue", m.home.venue, "competition", m.competition,
                "gameType", m.competition);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** OpenAndPastOrdersOrderBean with its tickets and items. */
    static JsonObject order(State state, Order o) {
        Account a = state.account(o.customerId);
        Match m = state.club.match(o.matchId);
        JsonObject j = Json.obj("order_id", String.valueOf(o.id), "order_guid", o.guid,
                "order_date", ClubData.format(o.created, "yyyy-MM-dd HH:mm:ss"), "order_amount", money(o.amount()),
                "order_ticket_count", o.hasTickets() ? o.count() : 0, "order_item_count", o.hasTickets() ? 0 : o.count(),
                "order_paid_by", o.paidBy, "customer_id", o.customerId, "remote_customer_id", a == null ? "" : a.sroCrmId,
                "customer_name", a == null ? "" : a.fullName(), "application_channel", "app",
                "scannable", o.paid() && o.hasTickets(), "message", "",
                "sort_timestamp", String.valueOf((m != null ? m.kickoff : o.created) / 1000),
                "order_type", o.type, "order_pickup", Order.MERCHANDISING.equals(o.type) ? "Fan shop" : "",
                "official_note", "");
        JsonObject matchPart = new JsonObject();
        if (m != null) {
            matchPart = Json.obj("match_id", m.id, "match_name", m.name(),
                    "match_date_time", ClubData.format(m.kickoff, "yyyy-MM-dd HH:mm:ss"), "match_competition", m.competition,
                    "match_venue", m.home.venue, "match_city", m.home.city, "match_location", m.home.venue + ", " + m.home.city,
                    "home_team_id", m.home.id, "home_team_name", m.home.name, "home_team_short", m.home.shortName,
                    "home_team_logo", m.home.logo, "away_team_id", m.away.id, "away_team_name", m.away.name,
                    "away_team_short", m.away.shortName, "away_team_logo", m.away.logo);
        }
        for (String k : matchPart.keySet()) j.add(k, matchPart.get(k));
        JsonArray tickets = new JsonArray();
        JsonArray items = new JsonArray();
        for (Order.Line l : o.lines) {
            if (o.hasTickets()) {
                JsonObject t = Json.obj("order_id", String.valueOf(o.id), "order_guid", o.guid, "order_paid_by", o.paidBy,
                        "remote_customer_id", a == null ? "" : a.sroCrmId, "ticket_desc", l.desc,
                        "ticket_entrance", l.entrance, "ticket_section", l.section, "ticket_row", l.row,
                        "ticket_seat", l.seat, "ticket_price", l.price, "price_type", l.desc, "ticket_id", l.id,
                        "ticket_shipping_price", "0.00", "ticket_cancelled", "N", "barcode", o.paid() ? l.barcode : "",
                        "ticket_number", String.valueOf(l.id), "application_channel", "app",
                        "remote_match_id", o.matchId, "scannable", o.paid(), "type", o.type, "message", "");
                for (String k : matchPart.keySet()) t.add(k, matchPart.get(k));
                tickets.add(t);
            } else {
                items.add(Json.obj("order_id", String.valueOf(o.id), "item_desc", l.desc, "item_price", l.price,
                        "item_qty", l.qty));
            }
        }
        j.add("tickets", tickets);
        j.add("items", items);
        return j;
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }
}
