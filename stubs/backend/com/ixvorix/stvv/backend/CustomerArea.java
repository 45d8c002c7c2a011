// Backend stand-in: CUSTOMER_URL (/v2/customer) of the local test backend: accounts, e-mail
// verification, profile updates and device registration. Where the app reads an outcome text only
// under success=true (resend, recovery), failures answer success=true with an "error".
package com.ixvorix.stvv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CustomerArea extends Area {

    static final int MIN_PASSWORD = 6;

    CustomerArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "associate_device": return associateDevice(req);
            case "register_device":
            case "update_device": return registerDevice(req);
            case "updategcm": return updateGcm(req);
            case "notif": return notif(req);
            case "updatelog": return updateLog(req);
            case "updatefive": return updateFive(req);
            case "crm_get": return crmGet(req);
            case "crm_register": return crmRegister(req);
            case "confirm_email": return confirmEmail(req);
            case "crm_resend_verificationemail": return resend(req);
            case "crm_customer_update": return customerUpdate(req);
            case "crm_change_password": return changePassword(req);
            case "crm_password_recovery": return recovery(req);
            case "crm_create": return crmCreate(req);
            case "create": return create(req);
            case "update": return update(req);
            default: return null;
        }
    }

    // ---- devices ----

    private JsonObject device(String id) {
        return state.devices.computeIfAbsent(id, k -> Json.obj("device_id", k));
    }

    private JsonObject associateDevice(Request req) {
        String deviceId = req.str("device_id");
        Account a = state.account(req.str("cid"));
        if (deviceId.isEmpty()) return Json.fail("device_id missing");
        if (a == null) return Json.fail("Unknown customer");
        JsonObject d = device(deviceId);
        d.addProperty("customer_id", a.id);
        if (req.has("app_version")) d.addProperty("app_version", req.str("app_version"));
        return Json.ok();
    }

    /** Keeps a device id the backend already knows, otherwise issues a new one. */
    private JsonObject registerDevice(Request req) {
        String known = req.str("device_id");
        String id = state.devices.containsKey(known) ? known : state.newDeviceId();
        JsonObject d = device(id);
        for (String k : new String[]{"device_platform", "device_type", "device_os", "device_name", "five_ghz", "pushtoken", "app_version"}) {
            if (req.body.has(k)) d.addProperty(k, req.str(k));
        }
        if (req.customerId() != null) d.addProperty("customer_id", req.customerId());
        return Json.ok("device_id", id);
    }

    private JsonObject updateGcm(Request req) {
        String token = req.str("gcm");
        if (token.isEmpty()) return Json.fail("gcm missing");
        Account a = state.account(req.str("cid"));
        if (a != null) a.pushToken = token;
        if (req.has("device_id")) device(req.str("device_id")).addProperty("pushtoken", token);
        if (a == null && !req.has("device_id")) return Json.fail("Unknown customer");
        return Json.ok();
    }

    private JsonObject notif(Request req) {
        if (!req.body.has("notif") || !req.body.get("notif").isJsonArray()) return Json.fail("notif missing");
        JsonObject prefs = new JsonObject();
        for (JsonElement e : req.body.getAsJsonArray("notif")) {
            if (!e.isJsonObject()) continue;
            for (String type : e.getAsJsonObject().keySet()) prefs.addProperty(type, Json.bool(e.getAsJsonObject(), type, false));
        }
        if (req.has("device_id")) device(req.str("device_id")).add("notif", prefs);
        Account a = state.account(req.customerId());
        if (a == null && !req.has("device_id")) return Json.fail("Unknown device");
        return Json.ok("notif", prefs);
    }

    private JsonObject updateLog(Request req) {
        boolean log = "Y".equalsIgnoreCase(req.str("log"));
        Account a = state.account(req.customerId());
        if (a != null) a.apiLog = log;
        if (req.has("device_id")) device(req.str("device_id")).addProperty("log", log);
        return a == null && !req.has("device_id") ? Json.fail("Unknown customer") : Json.ok();
    }

    private JsonObject updateFive(Request req) {
        Account a = state.account(req.str("cid"));
        if (a == null) return Json.fail("Unknown customer");
        if (req.has("ruser")) a.radiusUser = req.str("ruser");
        if (req.has("device_id")) device(req.str("device_id")).addProperty("five_ghz", "Y");
        return Json.ok();
    }

    // ---- CRM accounts ----

    private JsonObject crmGet(Request req) {
        Account a = state.account(req.str("customer_id"));
        return a == null ? Json.fail("Unknown customer") : Json.ok("customer", a.toCrmJson());
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static String passwordProblem(String pass, String confirm) {
        if (pass.length() < MIN_PASSWORD) return "The password must have at least " + MIN_PASSWORD + " characters";
        if (!pass.matches(".*\\d.*") || !pass.matches(".*[A-Z].*") || !pass.matches(".*[a-z].*")) {
            return "The password needs a digit, an upper-case and a lower-case letter";
        }
        if (confirm != null && !pass.equals(confirm)) return "The passwords do not match";
        return null;
    }

    private JsonObject crmRegister(Request req) {
        String email = req.str("email");
        String problem = null;
        if (!validEmail(email)) problem = "Enter a valid e-mail address";
        else if (!email.equalsIgnoreCase(req.str("confirm_email"))) problem = "The e-mail addresses do not match";
        else if (req.str("first_name").isEmpty() || req.str("last_name").isEmpty()) problem = "First and last name are required";
        else if (state.accountByEmail(email) != null) problem = "An account with this e-mail address already exists";
        if (problem == null) problem = passwordProblem(req.str("pass"), req.str("confirm_password"));
        if (problem != null) return Json.fail(problem);
        Account a = state.newAccount(email);
        a.source = req.str("source", "CRM");
        a.password = req.str("pass");
        a.firstName = req.str("first_name");
        a.middleName = req.str("middle_name");
        a.lastName = req.str("last_name");
        a.initials = req.str("initials");
        a.gender = req.str("gender");
        a.birthdate = req.str("birthdate");
        if (req.has("phone")) {
            a.phone = req.str("phone");
            a.phonePrefix = req.str("phone_prefix", "+31");
            a.phoneId = "P" + a.id;
        }
        a.addressId = "A" + a.id;
        a.line1 = req.str("address_line1");
        a.line2 = req.str("address_line2");
        a.city = req.str("address_city");
        a.zip = req.str("address_zip");
        a.country = req.str("address_country");
        state.sendVerification(a);
        return Json.ok("customer_id", a.id, "message", "A verification code was sent to " + a.email);
    }

    private JsonObject confirmEmail(Request req) {
        Account a = state.accountByEmail(req.str("email"));
        if (a == null) return Json.fail("UserUnknown");
        if (!a.verified && a.verificationCode != null && a.verificationCode.equals(req.str("verification_code"))) {
            a.verified = true;
            a.verificationCode = null;
        }
        return Json.ok("message", a.verified ? "Email Confirmed" : "Email Not Confirmed");
    }

    private JsonObject resend(Request req) {
        Account a = state.accountByEmail(req.str("email"));
        if (a == null) return Json.ok("error", "No account found for this e-mail address");
        if (a.verified) return Json.ok("error", "This e-mail address is already confirmed");
        state.sendVerification(a);
        return Json.ok("message", "A new verification code was sent to " + a.email);
    }

    private JsonObject customerUpdate(Request req) {
        Account a = state.account(req.str("cid"));
        if (a == null) return Json.fail("Unknown customer");
        if (req.str("first_name").isEmpty() || req.str("last_name").isEmpty()) return Json.fail("First and last name are required");
        a.firstName = req.str("first_name");
        a.middleName = req.str("middle_name");
        a.lastName = req.str("last_name");
        a.initials = req.str("initials");
        a.gender = req.str("gender");
        a.birthdate = req.str("birthdate");
        if (req.has("phone")) {
            a.phone = req.str("phone");
            a.phonePrefix = req.str("phone_prefix", a.phonePrefix);
            a.phoneId = req.str("phone_id", "P" + a.id);
        }
        a.addressId = req.str("address_id", a.addressId.isEmpty() ? "A" + a.id : a.addressId);
        a.line1 = req.str("line1");
        a.line2 = req.str("line2");
        a.city = req.str("city");
        a.zip = req.str("zip");
        a.country = req.str("country");
        return Json.ok("message", "Your details were saved");
    }

    private JsonObject changePassword(Request req) {
        Account a = state.account(req.str("cid"));
        if (a == null) return Json.fail("Unknown customer");
        if (!a.password.equals(req.str("current_password"))) return Json.fail("The current password is not correct");
        String problem = passwordProblem(req.str("new_password"), req.str("confirm_password"));
        if (problem != null) return Json.fail(problem);
        a.password = req.str("new_password");
        a.failedLogins = 0;
        return Json.ok("message", "Your password was changed");
    }

    private JsonObject recovery(Request req) {
        Account a = state.accountByEmail(req.str("email"));
        if (a == null) return Json.ok("error", "No account found for this e-mail address");
        String token = state.guid().substring(0, 8);
        state.mail(a.email, "Reset your password", token);
        return Json.ok("message", "We sent an e-mail to " + a.email + " with a link to reset your password");
    }

    /** Quick sign-up: a CRM account with a generated password, still to be confirmed by e-mail. */
    private JsonObject crmCreate(Request req) {
        String email = req.str("email");
        if (!validEmail(email)) return Json.obj("success", false, "customer_id", "", "error", "Enter a valid e-mail address");
        if (state.accountByEmail(email) != null) {
            return Json.obj("success", false, "customer_id", "", "error", "An account with this e-mail address already exists");
        }
        Account a = state.newAccount(email);
        a.source = req.str("source", "CRM");
        a.password = req.str("pass");
        a.firstName = req.str("first_name", req.str("name"));
        a.lastName = req.str("last_name", req.str("lname"));
        copyDevice(a, req);
        state.sendVerification(a);
        return Json.ok("customer_id", a.id, "stripe_customer_id", a.stripeCustomerId);
    }

    /** Legacy profile creation: links to the account of the SRO contact or e-mail, else makes one. */
    private JsonObject create(Request req) {
        String email = req.str("email");
        Account a = req.has("crm_id") ? state.accountBySroId(req.str("crm_id")) : null;
        if (a == null && !email.isEmpty()) a = state.accountByEmail(email);
        if (a == null) {
            if (!email.isEmpty() && !validEmail(email)) return Json.fail("Enter a valid e-mail address");
            a = state.newAccount(email);
            a.source = "APP";
            a.password = req.str("pass");
            a.verified = true;
            a.firstName = req.str("name");
            a.lastName = req.str("lname");
            a.phone = req.str("phone");
        }
        a.appCustomer = true;
        copyDevice(a, req);
        return Json.ok("customer_id", a.id, "stripe_customer_id", a.stripeCustomerId);
    }

    private JsonObject update(Request req) {
        Account a = state.account(req.str("cid", req.str("customer_id")));
        if (a == null) return Json.fail("Unknown customer");
        String email = req.str("email");
        if (!email.isEmpty()) {
            Account other = state.accountByEmail(email);
            if (!validEmail(email)) return Json.fail("Enter a valid e-mail address");
            if (other != null && other != a) return Json.fail("This e-mail address is already in use");
            a.email = email;
        }
        if (req.has("name")) a.firstName = req.str("name");
        if (req.has("lname")) a.lastName = req.str("lname");
        if (req.has("phone")) a.phone = req.str("phone");
        if (req.has("gender")) a.gender = req.str("gender");
        if (req.has("age")) a.age = req.str("age");
        if (req.has("carrier")) a.carrier = req.str("carrier");
        if (req.has("ruser")) a.radiusUser = req.str("ruser");
        copyDevice(a, req);
        return Json.ok();
    }

    private static void copyDevice(Account a, Request req) {
        if (req.has("mac")) a.mac = req.str("mac");
        if (req.has("phone_os")) a.phoneOs = req.str("phone_os");
        if (req.has("phone_type")) a.phoneType = req.str("phone_type");
    }
}
