// Backend stand-in: a local replacement for the app's unreachable server. It serves the JSON POST
// actions of every /v2/<area> URL from in-memory state and club-data.json, placeholder PNGs under
// /img/, plain HTML pages under /page/ and the stadium Wi-Fi captive portal under /portal/. Start
// it, then pointAppAt() to aim HttpUtilsLinks (and the Wi-Fi probe and online check) at it.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.WiFiUtils;
import com.ixvorix.stvv.wispr.logger.WISPrLogger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every request from one in-memory State that is lost when the process ends; each handler
 * locks that State, so requests are answered one at a time although the thread pool accepts them
 * in parallel.
 */
public final class Backend {

    private static volatile Backend current;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    final State state;
    private final Pages pages;
    private final Portal portal;
    private final Map<String, Area> areas = new LinkedHashMap<>();

    private Backend(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.state = new State(ClubData.load(base, System.currentTimeMillis()));
        this.pages = new Pages(state);
        this.portal = new Portal(state, base);
        areas.put("auth", new AuthArea(state));
        areas.put("general", new GeneralArea(state));
        areas.put("customer", new CustomerArea(state));
        areas.put("sro", new SroArea(state));
        areas.put("schedule", new ScheduleArea(state));
        areas.put("team", new TeamArea(state));
        areas.put("feed", new FeedArea(state));
        areas.put("tickets", new TicketsArea(state));
        areas.put("fanexperience", new FanExperienceArea(state));
        areas.put("motm", new MotmArea(state));
        areas.put("app", new AppArea(state));
        areas.put("version", new VersionArea(state));
        areas.put("notification", new NotificationArea(state));
        areas.put("advertisement", new AdvertisementArea(state));
        areas.put("order", new OrderArea(state));
        areas.put("merchandise", new MerchandiseArea(state));
        areas.put("parking", new ParkingArea(state));
        areas.put("wallet", new WalletArea(state));
        areas.put("stripe", new StripeArea(state));
        areas.put("coupon", new CouponArea(state));
        areas.put("lottery", new LotteryArea(state));
        areas.put("radius", new RadiusArea(state));
        areas.put("wifi", new WifiArea(state));
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static Backend start() {
        try {
            // Port 0 lets the system pick a free port, and the loopback address means only this
            // machine can reach the server.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            Backend backend = new Backend(server, executor);
            server.createContext("/", backend::serve);
            server.setExecutor(executor);
            server.start();
            current = backend;
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public String baseUrl() {
        return base;
    }

    /** Points every server URL of the app at this backend, which becomes the current one. */
    public void pointAppAt() {
        current = this;
        String v2 = base + "/v2/";
        HttpUtilsLinks.AUTH_URL = v2 + "auth";
        HttpUtilsLinks.GENERAL_URL = v2 + "general";
        HttpUtilsLinks.CUSTOMER_URL = v2 + "customer";
        HttpUtilsLinks.TICKETS_URL = v2 + "tickets";
        HttpUtilsLinks.FEED_URL = v2 + "feed";
        HttpUtilsLinks.SCHEDULE_URL = v2 + "schedule";
        HttpUtilsLinks.WALLET_URL = v2 + "wallet";
        HttpUtilsLinks.APP_URL = v2 + "app";
        HttpUtilsLinks.TEAM_URL = v2 + "team";
        HttpUtilsLinks.FAN_EXPERIENCE_URL = v2 + "fanexperience";
        HttpUtilsLinks.FAN_NOTIFICATION_URL = v2 + "notification";
        HttpUtilsLinks.LOTTERY_URL = v2 + "lottery";
        HttpUtilsLinks.CRM_URL = v2 + "sro";
        HttpUtilsLinks.PARKING_URL = v2 + "parking";
        HttpUtilsLinks.WIFI_URL = v2 + "wifi";
        HttpUtilsLinks.AD_STATS_URL = v2 + "advertisement";
        HttpUtilsLinks.CHECK_VERSION_URL = v2 + "version";
        HttpUtilsLinks.SAVE_RADIUS_USER_URL = v2 + "radius";
        HttpUtilsLinks.MAN_OF_THE_MATCH_URL = v2 + "motm";
        HttpUtilsLinks.MERCHANDISE_URL = v2 + "merchandise";
        HttpUtilsLinks.COUPON_URL = v2 + "coupon";
        HttpUtilsLinks.ORDER_URL = v2 + "order";
        HttpUtilsLinks.STRIPE_URL = v2 + "stripe";
        String page = base + "/page/";
        HttpUtilsLinks.ACADEMY_MENU_BASE_URL = page + "academy/academy-android.php";
        HttpUtilsLinks.TERMS_URL = page + "terms/";
        HttpUtilsLinks.LOTTERY_PRIZE_LIST_URL = page + "lottery/prizes.php";
        HttpUtilsLinks.MATCH_DETAILS_BASE_URL = page + "match/info/nl/";
        HttpUtilsLinks.MATCH_EVENTS_BASE_URL = page + "match/events/nl/";
        HttpUtilsLinks.MATCH_LINEUPS_BASE_URL = page + "match/teams/nl/";
        HttpUtilsLinks.MATCH_COMMENTARY_BASE_URL = page + "match/commentary/nl/";
        HttpUtilsLinks.MATCH_STATS_BASE_URL = page + "match/stats/nl/";
        HttpUtilsLinks.SOCIAL_TWITTER_URL = page + "twitter";
        HttpUtilsLinks.SOCIAL_YOUTUBE_URL = page + "youtube";
        com.ixvorix.stvv.api.ApiClient.baseUrl = base + "/";
        WISPrLogger.PROBE_URL = portal.probeUrl();
        WiFiUtils.ONLINE_CHECK_URL = portal.onlineCheckUrl();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (current == this) current = null;
    }

    /** The code last "mailed" to this address by the most recently started backend, or null. */
    public static String verificationCode(String email) {
        Backend b = current;
        if (b == null) return null;
        synchronized (b.state) {
            Account a = b.state.accountByEmail(email);
            return a == null ? null : a.verificationCode;
        }
    }

    /** The customer id of the account with this e-mail address, or null. */
    public String customerId(String email) {
        synchronized (state) {
            Account a = state.accountByEmail(email);
            return a == null ? null : a.id;
        }
    }

    /** Moves every fixture by the given time, e.g. to put the next match live. */
    public void shiftSchedule(long millis) {
        synchronized (state) {
            state.club.shift(millis);
        }
    }

    /** "monthly" or "overall": which fan leaderboard FAN_EXPERIENCE a=leaderboard answers. */
    public void setLeaderboardType(String type) {
        synchronized (state) {
            state.leaderboardType = type;
        }
    }

    public long nextKickoffMillis() {
        synchronized (state) {
            Match m = state.club.next(state.now());
            return m == null ? -1 : m.kickoff;
        }
    }

    /** Id of the club's next home match, whose tickets are on sale from three weeks before. */
    public String nextHomeMatchId() {
        synchronized (state) {
            Match m = state.club.nextHome(state.now());
            return m == null ? null : m.id;
        }
    }

    /** Short names of the home and away team of the match the home screen is about. */
    public String[] currentMatchTeams() {
        synchronized (state) {
            Match m = state.club.current(state.now());
            return new String[]{m.home.shortName, m.away.shortName};
        }
    }

    /** Titles (message, caption) of one feed of the data file, in feed order. */
    public List<String> feedTitles(String kind) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            for (JsonElement e : state.club.list(kind)) {
                JsonObject o = e.getAsJsonObject();
                out.add(Json.str(o, "title", Json.str(o, "message", Json.str(o, "caption", ""))));
            }
            return out;
        }
    }

    /** The positions the data file gives to the in-feed ads of one feed. */
    public List<Integer> feedAdPositions(String kind) {
        synchronized (state) {
            List<Integer> out = new ArrayList<>();
            for (JsonElement e : state.club.list("ads")) {
                JsonObject ad = e.getAsJsonObject();
                for (JsonElement f : Json.arr(ad, "feeds")) {
                    if (kind.equals(f.getAsString())) out.add(Json.integer(ad, "position", 2));
                }
            }
            return out;
        }
    }

    /** Publishes a new latest app version for a platform ("android"), as a=check then answers. */
    public void releaseVersion(String os, int versionCode) {
        synchronized (state) {
            state.club.section("version").addProperty(os, versionCode);
        }
    }

    /** Lets a payment with this Stripe source succeed; no other source ever counts as paid. */
    public void markSourcePaid(String source) {
        synchronized (state) {
            state.paidSources.add(source);
        }
    }

    /** Lets a card payment of this order (id or guid) or wallet top-up transaction succeed; no other does. */
    public void markCardPaid(String orderOrTransaction) {
        synchronized (state) {
            state.paidCards.add(orderOrTransaction);
        }
    }

    /** Recorded entries of one kind as JSON text: "request", "mail", "ad_event", "report", ... */
    public List<String> records(String kind) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            List<JsonObject> list = state.records.get(kind);
            if (list != null) {
                for (JsonObject o : list) out.add(o.toString());
            }
            return out;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/v2/")) {
                serveApi(ex, path.substring(4));
            } else if (path.startsWith("/portal/")) {
                servePortal(ex, path.substring(8));
            } else if (path.startsWith("/img/")) {
                // Any file name gives a generated PNG, so an image path never answers 404 here.
                String name = path.substring(5).replaceAll("\\.png$", "");
                send(ex, 200, "image/png", Images.png(name));
            } else {
                String html;
                synchronized (state) {
                    html = pages.render(ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery());
                }
                if (html == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    boolean plain = !html.startsWith("<");
                    send(ex, 200, (plain ? "text/plain" : "text/html") + "; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any runtime failure becomes HTTP 500 with a JSON fail body, even for a page or
            // portal path.
            sendJson(ex, 500, Json.fail("internal error: " + e));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String areaName) throws IOException {
        Area area = areas.get(areaName);
        if (area == null) {
            sendJson(ex, 404, Json.fail("unknown area"));
            return;
        }
        JsonObject body;
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            // An empty body counts as an empty object, so an action sent with no parameters still
            // reaches its area.
            JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!parsed.isJsonObject()) throw new JsonParseException("not an object");
            body = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            sendJson(ex, 400, Json.fail("invalid JSON"));
            return;
        }
        Request req = new Request(areaName, body);
        JsonObject answer;
        synchronized (state) {
            // Every API call is stored as a "request" record before it is handled, so
            // records("request") also lists calls that then fail or name an unknown action.
            state.record("request", Json.obj("area", areaName, "a", req.action, "body", body.deepCopy()));
            answer = area.handle(req);
        }
        if (answer == null) {
            System.out.println("[backend] unknown action " + areaName + " a=" + req.action);
            sendJson(ex, 404, Json.fail("unknown action"));
        } else {
            sendJson(ex, 200, answer);
        }
    }

    private void servePortal(HttpExchange ex, String page) throws IOException {
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Portal.Answer answer;
        synchronized (state) {
            answer = portal.serve(ex.getRequestMethod(), page, ex.getRequestURI().getRawQuery(), form,
                    ex.getRemoteAddress().getAddress().getHostAddress());
        }
        if (answer == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer.location != null) ex.getResponseHeaders().set("Location", answer.location);
        send(ex, answer.code, answer.type, answer.body.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, which is how it must be told about
        // zero bytes.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
