// Backend stand-in: everything the local test backend keeps in memory (accounts, devices, votes,
// guesses, poll answers, orders, wallets, sent mails and recorded events), plus the club data.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Holds the in-memory collections of the test backend in one object that the Area classes share.
 * The constructor seeds it from the club data, accounts before orders, because seedOrders finds
 * each order's owner by e-mail; it skips rows with no matching account and ticketing or parking
 * rows with no match. Counters hand out account ids from 1001, order ids from 5001, ticket ids
 * from 900001 and device ids from DEV000001. A Random with a fixed seed gives the same
 * verification codes, Stripe customer ids and seats for the same sequence of calls, while guid()
 * uses random UUIDs. A payment succeeds only for a source or card id a test has put in paidSources
 * or paidCards. chargeCard first checks a typed card's number pattern, Luhn sum, expiry month and
 * CVC. now() reads the system clock, so seeded dates move with the real time.
 */
final class State {

    final ClubData club;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** device id -> device fields as last sent (platform, os, push token, customer, ...). */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** match id -> voter -> player id. */
    final Map<String, Map<String, String>> motmVotes = new HashMap<>();
    /** match id -> voter -> {home, away}. */
    final Map<String, Map<String, int[]>> scoreGuesses = new HashMap<>();
    /** match id -> voter -> attendance guess. */
    final Map<String, Map<String, Integer>> attendanceGuesses = new HashMap<>();
    /** question id -> voter -> answer id. */
    final Map<Integer, Map<String, Integer>> pollAnswers = new HashMap<>();
    /** "monthly" or "overall" (FAN_EXPERIENCE a=leaderboard). */
    String leaderboardType;
    final List<Order> orders = new ArrayList<>();
    /** top-up transaction id -> {customer_id, amount, status}. */
    final Map<String, JsonObject> topups = new LinkedHashMap<>();
    /** Stripe sources a test has declared paid; no other source is ever taken as paid. */
    final Set<String> paidSources = new HashSet<>();
    /** iDEAL source id -> {order_id, order_type, client_secret, consumed}. */
    final Map<String, JsonObject> sources = new HashMap<>();
    /** Orders (id or guid) and top-up transactions whose card payment a test has declared paid. */
    final Set<String> paidCards = new HashSet<>();
    /** Recorded events by kind: "mail", "ad_event", "notification_stats", "report", ... */
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private final Random random = new Random(20240801L);
    private int nextCustomer = 1001;
    private int nextOrder = 5001;
    private int nextTicket = 900001;
    private int nextDevice = 1;

    State(ClubData club) {
        this.club = club;
        this.leaderboardType = Json.str(club.data, "leaderboard_type", "overall");
        seedAccounts();
        seedOrders();
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---- accounts ----

    Account newAccount(String email) {
        Account a = new Account(String.valueOf(nextCustomer++));
        a.email = email == null ? "" : email.trim();
        a.sroCrmId = "SRO" + (700000 + Integer.parseInt(a.id));
        a.stripeCustomerId = "cus_" + Long.toString(Math.abs(random.nextLong()), 36);
        a.cardNumber = String.valueOf(4000000000L + Integer.parseInt(a.id) * 7L);
        a.memberSince = ClubData.format(now(), "yyyy-MM-dd");
        accounts.put(a.id, a);
        return a;
    }

    Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    Account accountByEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    Account accountBySroId(String sroId) {
        for (Account a : accounts.values()) {
            if (a.sroCrmId.equals(sroId) || a.id.equals(sroId)) return a;
        }
        return null;
    }

    Account accountByCard(String card) {
        for (Account a : accounts.values()) {
            if (a.cardNumber.equals(card)) return a;
        }
        return null;
    }

    /** Gives the account a fresh verification code, "mails" it and logs it. */
    String sendVerification(Account a) {
        a.verificationCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        mail(a.email, "Confirm your e-mail address", a.verificationCode);
        System.out.println("[backend] verification code for " + a.email + ": " + a.verificationCode);
        return a.verificationCode;
    }

    void mail(String to, String subject, String code) {
        record("mail", Json.obj("to", to, "subject", subject, "code", code));
    }

    void record(String kind, JsonObject entry) {
        entry.addProperty("at", now());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    String newDeviceId() {
        return "DEV" + String.format(Locale.ROOT, "%06d", nextDevice++);
    }

    String guid() {
        return UUID.randomUUID().toString();
    }

    // ---- orders ----

    Order newOrder(String customerId, String type, String matchId) {
        Order o = new Order(nextOrder++, guid(), customerId, type, matchId, now());
        orders.add(o);
        return o;
    }

    void addTickets(Order o, int count, String desc, String entrance, String section, double price) {
        int row = 5 + random.nextInt(20);
        int seat = 1 + random.nextInt(30);
        for (int i = 0; i < count; i++) {
            int id = nextTicket++;
            o.lines.add(new Order.Line(id, desc, entrance, section, String.valueOf(row), String.valueOf(seat + i),
                    price, 1, "RIV" + id + String.format(Locale.ROOT, "%04d", random.nextInt(10000))));
        }
    }

    Order order(String idOrGuid) {
        for (Order o : orders) {
            if (o.guid.equals(idOrGuid) || String.valueOf(o.id).equals(idOrGuid)) return o;
        }
        return null;
    }

    /** Marks the order paid if the Stripe source was made for it and paid; answers the error text otherwise. */
    String pay(Order o, String source, String customerId) {
        if (o == null) return "Order not found";
        if (customerId != null && !customerId.equals(o.customerId)) return "Order not found";
        if (o.paid()) return null;
        JsonObject s = sources.get(source);
        if (s == null || order(Json.str(s, "order_id", "")) != o || !paidSources.contains(source)) return "Payment not completed";
        s.addProperty("consumed", true);
        o.status = "paid";
        o.paidBy = "iDEAL";
        return null;
    }

    /**
     * Charges a typed card (checked first: number, expiry, CVC) or else the customer's saved card,
     * for an order or top-up a test declared paid (by any of its ids); answers the error text otherwise.
     */
    String chargeCard(Request req, Account payer, String... ids) {
        if (req.has("card_number")) {
            String error = cardError(req.str("card_number"), req.integer("exp_month", 0), req.integer("exp_year", 0), req.str("cvc"));
            if (error != null) return error;
        } else if (payer == null || payer.cardLastFour.isEmpty()) {
            return "No saved card";
        }
        boolean paid = false;
        for (String id : ids) paid |= paidCards.contains(id);
        if (!paid) return "Payment not completed";
        if (payer != null && req.has("card_number")) {
            String number = req.str("card_number");
            payer.cardLastFour = number.substring(number.length() - 4);
        }
        return null;
    }

    private String cardError(String number, int month, int year, String cvc) {
        if (!number.matches("\\d{12,19}")) return "Your card number is invalid";
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        if (sum % 10 != 0) return "Your card number is invalid";
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < c.get(java.util.Calendar.YEAR) * 12 + c.get(java.util.Calendar.MONTH) + 1) {
            return "Your card has expired";
        }
        if (!cvc.matches("\\d{3,4}")) return "Your card's security code is invalid";
        return null;
    }

    // ---- seeds from club-data.json ----

    private void seedAccounts() {
        for (JsonElement e : club.list("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(Json.str(o, "email", ""));
            a.password = Json.str(o, "password", "");
            a.firstName = Json.str(o, "first_name", "");
            a.middleName = Json.str(o, "middle_name", "");
            a.lastName = Json.str(o, "last_name", "");
            a.initials = Json.str(o, "initials", "");
            a.gender = Json.str(o, "gender", "");
            a.birthdate = Json.str(o, "birthdate", "");
            a.phone = Json.str(o, "phone", "");
            a.phonePrefix = Json.str(o, "phone_prefix", "+31");
            a.phoneId = a.phone.isEmpty() ? "" : "P" + a.id;
            a.addressId = "A" + a.id;
            a.line1 = Json.str(o, "line1", "");
            a.line2 = Json.str(o, "line2", "");
            a.city = Json.str(o, "city", "");
            a.zip = Json.str(o, "zip", "");
            a.country = Json.str(o, "country", "");
            a.verified = Json.bool(o, "verified", true);
            a.disabled = Json.bool(o, "disabled", false);
            a.appCustomer = Json.bool(o, "app_customer", true);
            a.loyalty = Json.integer(o, "loyalty", 0);
            a.walletBalance = Double.parseDouble(Json.str(o, "wallet_balance", "0"));
            a.memberSince = Json.str(o, "member_since", a.memberSince);
            a.source = "CRM";
        }
    }

    private void seedOrders() {
        JsonObject prices = club.section("ticketing");
        for (JsonElement e : club.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            Account a = accountByEmail(Json.str(o, "email", ""));
            if (a == null) continue;
            String type = Json.str(o, "type", Order.TICKETING);
            Match m = selectMatch(Json.str(o, "match", ""));
            if ((Order.TICKETING.equals(type) || Order.PARKING.equals(type)) && m == null) continue;
            Order order = newOrder(a.id, type, m == null ? "" : m.id);
            order.created = Math.min(now(), (m == null ? now() : m.kickoff) - Json.integer(o, "days_before", 5) * ClubData.DAY);
            order.status = "paid";
            order.paidBy = Json.str(o, "paid_by", "iDEAL");
            order.name = Json.str(o, "name", "");
            if (Order.MERCHANDISING.equals(type)) {
                int n = 0;
                for (JsonElement ie : Json.arr(o, "items")) {
                    JsonObject item = ie.getAsJsonObject();
                    order.lines.add(new Order.Line(++n, Json.str(item, "desc", ""), "", "", "", "",
                            Double.parseDouble(Json.str(item, "price", "0")), Json.integer(item, "qty", 1), ""));
                }
            } else {
                double price = Double.parseDouble(Json.str(prices, Order.PARKING.equals(type) ? "parking_price"
                        : Order.SEASON.equals(type) ? "season_price" : "ticket_price", "0"));
                addTickets(order, Json.integer(o, "tickets", 1), Json.str(o, "desc", "Adult"),
                        Json.str(o, "entrance", "Gate 2"), Json.str(o, "section", "B"), price);
            }
        }
    }

    /** "next_home", "next", "last_home", "last", or a match id. */
    Match selectMatch(String selector) {
        long now = now();
        if ("next".equals(selector)) return club.next(now);
        if ("next_home".equals(selector)) return club.nextHome(now);
        if ("last".equals(selector) || "last_home".equals(selector)) {
            for (Match m : club.finishedClubMatches(now)) {
                if ("last".equals(selector) || m.home == club.club) return m;
            }
            return null;
        }
        return club.match(selector);
    }

    // ---- fan games ----

    <V> Map<String, V> votesOf(Map<String, Map<String, V>> all, String matchId) {
        return all.computeIfAbsent(matchId, k -> new LinkedHashMap<>());
    }

    /** Man-of-the-match votes per player: a fixed crowd vote for each match plus the votes cast here. */
    Map<String, Integer> motmTally(Match m) {
        Map<String, Integer> tally = new LinkedHashMap<>();
        Random r = new Random(m.id.hashCode() * 104729L);
        for (ClubData.Player p : club.players) tally.put(p.id, r.nextInt(40));
        for (String playerId : votesOf(motmVotes, m.id).values()) tally.merge(playerId, 1, Integer::sum);
        return tally;
    }

    ClubData.Player motmWinner(Match m) {
        String best = null;
        Map<String, Integer> tally = motmTally(m);
        for (Map.Entry<String, Integer> e : tally.entrySet()) {
            if (best == null || e.getValue() > tally.get(best)) best = e.getKey();
        }
        return best == null ? null : club.player(best);
    }

    /** Name shown for a voter in leaderboards and winner lists. */
    String voterName(String voter) {
        if (voter != null && voter.startsWith("c:")) {
            Account a = account(voter.substring(2));
            if (a != null && !a.fullName().isEmpty()) return a.fullName();
        }
        return "Fan " + (voter == null ? "" : voter.substring(Math.max(0, voter.length() - 4)));
    }
}
