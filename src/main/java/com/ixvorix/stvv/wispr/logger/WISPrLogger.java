/*
 * login walks from the probe URL through at most MAX_HOPS pages, following 3xx Location headers
 * and proxy NextURL entries, until it finds a gateway block with a LoginURL, and authenticate then
 * posts the credentials and polls LoginResultsURL while the code says pending. All traffic goes
 * through fetch, which sends and stores cookies in the cookies map; this instance state is shared
 * by every request of one logger, so a session cookie set during the walk goes out with the login
 * post. No path throws: IOExceptions become the internal error code.
 */
package com.ixvorix.stvv.wispr.logger;

import android.content.Context;
import android.util.Log;

import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.wispr.util.WISPrConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WISPr 1.0 smart-client login. The http probe is fetched without following redirects: an empty
 * 2xx answer means no portal is in the way. Otherwise the <WISPAccessGatewayParam> block of the
 * answer (or of the pages it redirects to) gives the LoginURL, the credentials are posted there
 * and the AuthenticationReply gives the response code, the log-off URL and the reply message.
 */
public class WISPrLogger {

    /**
     * Also sent as OriginatingServer in the login form.
     */
    public static String PROBE_URL = "http://connectivitycheck.gstatic.com/generate_204";

    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) WISPr";
    /**
     * Used for both connect and read, so a fetch can wait up to 10 s to connect and 10 s on each
     * read.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * MAX_HOPS limits redirects and proxy hops together, so a redirect loop ends as
     * WISPR_NOT_PRESENT; MAX_POLLS limits the pending checks in authenticate.
     */
    private static final int MAX_HOPS = 5;
    private static final int MAX_POLLS = 3;
    /**
     * The lazy .*? takes only the first block, DOTALL lets it span lines, and case is ignored.
     */
    private static final Pattern GATEWAY_BLOCK = Pattern.compile(
            "<WISPAccessGatewayParam[^>]*>(.*?)</WISPAccessGatewayParam>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Keyed by cookie name in insertion order; a later Set-Cookie with the same name replaces the
     * value.
     */
    private final Map<String, String> cookies = new LinkedHashMap<>();

    public LoggerResult login(String user, String password, Context context) {
        try {
            String url = PROBE_URL;
            for (int hop = 0; hop < MAX_HOPS; hop++) {
                Page page = fetch(url, null);
                String block = gatewayBlock(page.body);
                if (block == null) {
                    // With no block: an empty 2xx such as the probe's usual 204 (204 / 100 = 2)
                    // means open internet, and a 3xx with a Location is followed.
                    if (page.code / 100 == 2 && page.body.trim().length() == 0) {
                        return new LoggerResult(WISPrConstants.ALREADY_CONNECTED, "", "");
                    }
                    if (page.code / 100 == 3 && page.location != null) {
                        url = page.location;
                        continue;
                    }
                    // Any other page without a block ends the walk as no WISPr gateway.
                    break;
                }
                String messageType = tag(block, "MessageType");
                // A proxy message with a NextURL moves the walk there, and that uses up a hop.
                if (WISPrConstants.WISPR_MESSAGE_TYPE_PROXY.equals(messageType) && tag(block, "NextURL") != null) {
                    url = tag(block, "NextURL");
                    continue;
                }
                String loginUrl = tag(block, "LoginURL");
                // A block without a LoginURL reports its own ResponseCode, or the internal error
                // if it has none.
                if (loginUrl == null) {
                    return new LoggerResult(orInternalError(tag(block, "ResponseCode")), "", "");
                }
                if (SWUtil.logSW) Log.d("SC_DB", "WISPrLogger.login: MessageType=" + messageType + " ResponseCode=" + tag(block, "ResponseCode") + " LoginURL=" + loginUrl);
                return authenticate(loginUrl, user, password);
            }
            // Reached after a page that is not WISPr, or after MAX_HOPS hops.
            return new LoggerResult(WISPrConstants.WISPR_NOT_PRESENT, "", "");
        } catch (IOException e) {
            if (SWUtil.logSW) Log.e("SC_DB", "WISPrLogger.login: " + e.getMessage());
            return new LoggerResult(WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR, "", "");
        }
    }

    private LoggerResult authenticate(String loginUrl, String user, String password) throws IOException {
        // The form is a LinkedHashMap, so the fields are posted in this order.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("UserName", user);
        form.put("Password", password);
        form.put("button", "Login");
        form.put("FNAME", "0");
        form.put("OriginatingServer", PROBE_URL);
        // The reply's block, if any, holds either the final result or a pending code.
        String block = gatewayBlock(fetch(loginUrl, encode(form)).body);

        // Polls only while the code is pending and a LoginResultsURL is given, at most MAX_POLLS
        // times; if the last poll is still pending, that pending code is returned as is.
        for (int poll = 0; poll < MAX_POLLS && block != null
                && WISPrConstants.WISPR_RESPONSE_CODE_AUTH_PENDING.equals(tag(block, "ResponseCode")); poll++) {
            String resultsUrl = tag(block, "LoginResultsURL");
            if (resultsUrl == null) {
                break;
            }
            // Waits the gateway's Delay before each poll, clamped by pause.
            pause(tag(block, "Delay"));
            block = gatewayBlock(fetch(resultsUrl, null).body);
        }
        // A reply without a block, or a poll page without one, counts as an internal error.
        if (block == null) {
            return new LoggerResult(WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR, "", "");
        }
        String logOffUrl = tag(block, "LogoffURL");
        String replyMessage = tag(block, "ReplyMessage");
        // A missing LogoffURL or ReplyMessage becomes an empty string.
        return new LoggerResult(orInternalError(tag(block, "ResponseCode")),
                logOffUrl != null ? logOffUrl : "", replyMessage != null ? replyMessage : "");
    }

    /**
     * Redirects are not followed, so login sees the 3xx code and the Location itself; the body is
     * read even for errors.
     */
    private Page fetch(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("User-Agent", USER_AGENT);
            // Cookies are joined as "a=1; b=2" in insertion order.
            if (!cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    if (cookie.length() > 0) cookie.append("; ");
                    cookie.append(entry.getKey()).append('=').append(entry.getValue());
                }
                conn.setRequestProperty("Cookie", cookie.toString());
            }
            // A non-null form makes this a POST with a fixed length taken from its UTF-8 bytes,
            // and that length has to be set before getOutputStream.
            if (form != null) {
                byte[] bytes = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream os = conn.getOutputStream();
                os.write(bytes);
                os.close();
            }
            // getResponseCode sends the request; cookies are stored before the body is read, so
            // they are kept even if reading then fails.
            int code = conn.getResponseCode();
            keepCookies(conn.getHeaderFields());
            String location = conn.getHeaderField("Location");
            if (location != null) {
                // A relative Location is resolved against the requested URL, e.g. "/login" keeps
                // the request's scheme and host and replaces its path.
                location = new URL(new URL(url), location).toString();
            }
            // Codes of 400 and above are read from the error stream, since the input stream throws
            // for them.
            String body = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            return new Page(code, location, body);
        } finally {
            // disconnect runs on every path, including exceptions.
            conn.disconnect();
        }
    }

    private void keepCookies(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // The status line appears under a null header name, and names are compared without
            // case.
            if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                // Only the name=value before the first ";" is kept, so attributes such as Path or
                // Expires are dropped; a value with no name, like "=x", or with no "=" is skipped.
                String pair = value.split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // A missing stream, such as an error with no body, gives an empty body, so Page.body is
        // never null.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Null values are sent empty, e.g. a null password gives "Password=".
     */
    private static String encode(Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", "UTF-8"));
        }
        return body.toString();
    }

    /**
     * Inner text of the first block, or null when the page has none.
     */
    private static String gatewayBlock(String body) {
        Matcher m = GATEWAY_BLOCK.matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String tag(String block, String name) {
        // Compiled on every call because the tag name varies; only the first matching element
        // counts.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(block);
        if (!m.find()) {
            return null;
        }
        String value = m.group(1).trim();
        // CDATA content comes back raw without entity decoding; otherwise the five XML entities
        // are decoded with &amp; last, so "&amp;lt;" becomes "&lt;" and not "<".
        if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
            return value.substring(9, value.length() - 3).trim();
        }
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * Null or empty becomes the internal error code, so a LoggerResult never carries a blank
     * result.
     */
    private static String orInternalError(String code) {
        return code != null && code.length() > 0 ? code : WISPrConstants.WISPR_RESPONSE_CODE_INTERNAL_ERROR;
    }

    private static void pause(String delaySeconds) {
        long seconds = 1;
        try {
            // Delay is in seconds and clamped to 1..10, e.g. "0" waits 1 s and "30" waits 10 s;
            // null or text that is not a number also waits 1 s.
            seconds = Math.max(1, Math.min(10, Long.parseLong(delaySeconds)));
        } catch (NumberFormatException e) {
            // no usable Delay: wait one second
        }
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the poll then goes ahead at
            // once.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The status code, the absolute Location or null, and the body.
     */
    private static class Page {
        final int code;
        final String location;
        final String body;

        Page(int code, String location, String body) {
            this.code = code;
            this.location = location;
            this.body = body;
        }
    }
}
