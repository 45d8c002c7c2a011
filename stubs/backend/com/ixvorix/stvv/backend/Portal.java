// Backend stand-in: the stadium Wi-Fi captive portal (a WISPr 1.0 access gateway) of the local test
// backend, served under /portal/. It lets through only clients logged in with a Wi-Fi (RADIUS)
// account made by SAVE_RADIUS_USER a=create; other clients are redirected to its welcome page,
// which carries the WISPr XML with the login URL.
package com.ixvorix.stvv.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class Portal {

    /** One answer: status, Location header (or null), content type and body. */
    static final class Answer {
        final int code;
        final String location;
        final String type;
        final String body;

        Answer(int code, String location, String type, String body) {
            this.code = code;
            this.location = location;
            this.type = type;
            this.body = body;
        }
    }

    private final State state;
    private final String base;
    /** client address -> RADIUS user logged in from it. */
    private final Map<String, String> sessions = new HashMap<>();

    Portal(State state, String base) {
        this.state = state;
        this.base = base + "/portal/";
    }

    String probeUrl() {
        return base + "generate_204";
    }

    String onlineCheckUrl() {
        return base + "online.php";
    }

    Answer serve(String method, String path, String query, String form, String client) {
        String user = sessions.get(client);
        switch (path) {
            case "generate_204":
                return user != null ? new Answer(204, null, "text/plain", "") : toWelcome();
            case "online.php":
                return user != null ? new Answer(200, null, "text/plain", "SUCCESS") : toWelcome();
            case "welcome":
                return html("<html><head><title>Riverside WiFi</title></head><body>"
                        + "<p>Welcome to Riverside WiFi. Log in with your club account.</p>\n<!--\n"
                        + "<WISPAccessGatewayParam><Redirect>"
                        + "<AccessProcedure>1.0</AccessProcedure><AccessLocation>riverside</AccessLocation>"
                        + "<LocationName>Riverside Stadium</LocationName>"
                        + "<LoginURL>" + base + "login?res=login&amp;nasid=riverside</LoginURL>"
                        + "<AbortLoginURL>" + base + "logout</AbortLoginURL>"
                        + "<MessageType>100</MessageType><ResponseCode>0</ResponseCode>"
                        + "</Redirect></WISPAccessGatewayParam>\n-->\n</body></html>");
            case "login":
                return "POST".equals(method) ? login(client, field(form, "UserName"), field(form, "Password")) : null;
            case "logout":
                sessions.remove(client);
                state.record("portal", Json.obj("event", "logout", "user", user,
                        "erase_cookie", query != null && query.contains("erase-cookie=1")));
                return reply("<LogoffReply><MessageType>130</MessageType><ResponseCode>150</ResponseCode></LogoffReply>");
            default:
                return null;
        }
    }

    private Answer login(String client, String user, String password) {
        Account account = null;
        for (Account a : state.accounts.values()) {
            if (!a.radiusUser.isEmpty() && a.radiusUser.equals(user)) account = a;
        }
        boolean ok = account != null && !account.radiusPassword.isEmpty() && account.radiusPassword.equals(password);
        state.record("portal", Json.obj("event", "login", "user", user, "ok", ok));
        if (!ok) {
            return reply("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>100</ResponseCode>"
                    + "<ReplyMessage>Unknown Wi-Fi user or wrong password</ReplyMessage></AuthenticationReply>");
        }
        sessions.put(client, user);
        return reply("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>50</ResponseCode>"
                + "<ReplyMessage>Welcome to Riverside WiFi</ReplyMessage>"
                + "<LogoffURL>" + base + "logout</LogoffURL></AuthenticationReply>");
    }

    private Answer toWelcome() {
        return new Answer(302, base + "welcome", "text/plain", "");
    }

    private static Answer html(String body) {
        return new Answer(200, null, "text/html; charset=utf-8", body);
    }

    private static Answer reply(String block) {
        return html("<html><body>\n<!--\n<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WISPAccessGatewayParam>"
                + block + "</WISPAccessGatewayParam>\n-->\n</body></html>");
    }

    private static String field(String form, String name) {
        if (form == null) return "";
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return "";
    }
}
