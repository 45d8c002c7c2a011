// Backend stand-in: CRM_URL (/v2/sro) of the local test backend: the legacy SRO login and sign-up,
// e-wallet balance, ticket-sale web views, memberships, loyalty points and seat reports.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the legacy SRO actions by dispatching on req.action to private handlers that read and
 * change the shared State, and gives null for any action it does not know. Login reuses
 * AuthArea.check and turns its error codes into the texts in LOGIN_ERRORS, passing any other code
 * through as it is. Register checks e-mail format, uniqueness, both names and password length in
 * that order. It then creates a verified account with source "SRO" that is not an app customer,
 * keeping only the first letter of the gender, upper-cased. Memberships come from club-data rows
 * whose e-mail matches the customer's without regard to case, with start and end set as day
 * offsets from now.
 */
final class SroArea extends Area {

    /** The legacy login screen shows the error as it comes, so it gets text rather than a code. */
    private static final Map<String, String> LOGIN_ERRORS = new HashMap<>();

    static {
        LOGIN_ERRORS.put("UserUnknown", "No account found for this e-mail address");
        LOGIN_ERRORS.put("AccountDisabled", "This account has been disabled");
        LOGIN_ERRORS.put("TooManyAttempts", "Too many failed attempts, try again later");
        LOGIN_ERRORS.put("WrongPassword", "Wrong password");
        LOGIN_ERRORS.put("ConfirmationRequired", "Confirm your e-mail address first");
    }

    SroArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "login":
            case "associate": return login(req);
            case "register": return register(req);
            case "balance": return balance(req);
            case "get_webviews": return webviews(req);
            case "get_season_webviews": return seasonWebviews(req);
            case "get_customer_memberships": return memberships(req);
            case "get_sro_customer_loyalty": return loyalty(req);
            case "report": return report(req);
            case "is_crm_customer": return isCrmCustomer(req);
            default: return null;
        }
    }

    private JsonObject login(Request req) {
        Account a = state.accountByEmail(req.str("username"));
        String error = AuthArea.check(a, req.str("password"));
        if (error != null) return Json.fail(LOGIN_ERRORS.containsKey(error) ? LOGIN_ERRORS.get(error) : error);
        JsonObject answer = Json.ok("contact", a.toContactJson());
        if (a.appCustomer) answer.addProperty("customer_id", a.id);
        return answer;
    }

    private JsonObject register(Request req) {
        String email = req.str("email");
        if (!CustomerArea.validEmail(email)) return Json.fail("Enter a valid e-mail address");
        if (state.accountByEmail(email) != null) return Json.fail("An account with this e-mail address already exists");
        if (req.str("first_name").isEmpty() || req.str("last_name").isEmpty()) return Json.fail("First and last name are required");
        if (req.str("password").length() < CustomerArea.MIN_PASSWORD) {
            return Json.fail("The password must have at least " + CustomerArea.MIN_PASSWORD + " characters");
        }
        Account a = state.newAccount(email);
        a.source = "SRO";
        a.password = req.str("password");
        a.firstName = req.str("first_name");
        a.lastName = req.str("last_name");
        a.gender = req.str("gender").isEmpty() ? "" : req.str("gender").substring(0, 1).toUpperCase();
        a.birthdate = req.str("birthdate");
        a.phone = req.str("mobile");
        a.verified = true;
        a.appCustomer = false;
        return Json.ok("customer_id", a.id);
    }

    private Account customer(Request req) {
        return state.account(req.customerId());
    }

    private JsonObject balance(Request req) {
        Account a = state.accountByCard(req.str("card"));
        if (a == null) a = customer(req);
        return a == null ? Json.fail("Unknown card") : Json.ok("balance", a.walletBalance);
    }

    private JsonObject webviews(Request req) {
        Match m = club().match(req.str("match_id"));
        if (m == null) return Json.fail("Unknown match");
        String cid = req.customerId() == null ? "" : req.customerId();
        return Json.ok("urls", Json.obj("ticketing", club().page("ticketing/" + m.id + "?cid=" + cid),
                        "parking", club().page("parking/" + m.id + "?cid=" + cid)),
                "match", Shapes.matchFields(club(), m));
    }

    private JsonObject seasonWebviews(Request req) {
        String cid = req.customerId() == null ? "" : req.customerId();
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(club().section("ticketing"), "season_packages")) {
            JsonObject p = e.getAsJsonObject();
            list.add(Json.obj("name", Json.str(p, "name", ""),
                    "url", club().page("season/" + Json.str(p, "id", "") + "?cid=" + cid)));
        }
        return Json.ok("WVUrl", list);
    }

    private JsonObject memberships(Request req) {
        Account a = customer(req);
        if (a == null) return Json.fail("Unknown customer");
        JsonArray data = new JsonArray();
        long now = state.now();
        for (JsonElement e : club().list("memberships")) {
            JsonObject m = e.getAsJsonObject();
            if (!a.email.equalsIgnoreCase(Json.str(m, "email", ""))) continue;
            long start = now + Json.integer(m, "start_days", 0) * ClubData.DAY;
            long end = now + Json.integer(m, "end_days", 365) * ClubData.DAY;
            data.add(Json.obj("membershipNameField", Json.el(Collections.singletonList(
                            Json.obj("textField", Json.str(m, "name", "")))),
                    "ownerNameField", a.fullName(), "validStatusField", Json.bool(m, "valid", true) && now < end,
                    "memberSinceField", a.memberSince.contains("T") ? a.memberSince : a.memberSince + "T00:00:00",
                    "currentStartDateField", ClubData.format(start, "yyyy-MM-dd'T'HH:mm:ss"),
                    "currentEndDateField", ClubData.format(end, "yyyy-MM-dd'T'HH:mm:ss")));
        }
        return Json.ok("data", data);
    }

    /** Stored points plus 5 for every ticket the customer bought. */
    private JsonObject loyalty(Request req) {
        Account a = customer(req);
        if (a == null) return Json.fail("Unknown customer");
        int points = a.loyalty;
        for (Order o : state.orders) {
            if (o.customerId.equals(a.id) && o.paid() && o.hasTickets()) points += 5 * o.count();
        }
        return Json.ok("loyalty", points);
    }

    private JsonObject report(Request req) {
        if (req.str("message").isEmpty()) return Json.fail("Please describe the issue");
        if (req.str("seat_no").isEmpty()) return Json.fail("Please enter your seat");
        state.record("report", Json.obj("customer_id", req.customerId(), "seat_no", req.str("seat_no"),
                "message", req.str("message")));
        return Json.ok("message", "Thank you, a steward is on the way");
    }

    /** Whether the customer has a CRM (SRO) account. */
    private JsonObject isCrmCustomer(Request req) {
        Account a = customer(req);
        boolean crm = a != null && a.verified && !a.sroCrmId.isEmpty();
        return Json.ok("crm_customer", crm, "sro_id", crm ? a.sroCrmId : "");
    }
}
