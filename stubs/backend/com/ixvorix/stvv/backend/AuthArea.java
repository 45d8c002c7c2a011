// Backend stand-in: AUTH_URL (/v2/auth) of the local test backend: the CRM e-mail/password login,
// answering the error codes LoginActivity maps to texts.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class AuthArea extends Area {

    static final int MAX_ATTEMPTS = 5;

    AuthArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        if ("crm_sro_login".equals(req.action)) {
            Account a = state.accountByEmail(req.str("username"));
            String error = check(a, req.str("password"));
            if (error != null) return Json.ok("authenticated", false, "error", error);
            return Json.ok("authenticated", true, "customer_id", a.id);
        }
        return null;
    }

    /** The error code for a failed login, or null when the account may sign in. */
    static String check(Account a, String password) {
        if (a == null) return "UserUnknown";
        if (a.disabled) return "AccountDisabled";
        if (a.failedLogins >= MAX_ATTEMPTS) return "TooManyAttempts";
        if (!a.password.equals(password)) {
            a.failedLogins++;
            return a.failedLogins >= MAX_ATTEMPTS ? "TooManyAttempts" : "WrongPassword";
        }
        if (!a.verified) return "ConfirmationRequired";
        a.failedLogins = 0;
        return null;
    }
}
