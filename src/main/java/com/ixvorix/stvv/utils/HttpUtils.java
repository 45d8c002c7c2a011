/*
 * Sends HTTP GET and POST requests and returns the response body as a trimmed string, or null when
 * the request fails. The GET and form POST methods use the Apache client with the shared user
 * agent and timeouts set in the static block, and retry on SocketException. The two JSON POST
 * methods use HttpURLConnection: they add the language and device id to the caller's map, write
 * the map as a JSON object, and on a non-200 status return either null or a small JSON error
 * object. Most failures are logged and turned into a null result rather than thrown.
 */
package com.ixvorix.stvv.utils;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static final String UTF8 = "UTF-8";
    /**
     * Shared by every Apache client created in this class and filled once in the static block
     * below.
     */
    private static final HttpParams defaultHttpParams;
    /**
     * Attempt budget for the overloads that take no count: getUrl makes up to one more attempt
     * than this, and the POST loops make at most this many.
     */
    private static final int DEFAULT_MAX_RETRIES = 3;

    /**
     * Always starts with "&", so it only fits a link that already has a query; addAndroidParam
     * chooses the separator itself.
     */
    public static final String androidParamForWebViewsLinks = "&android=Y";

    /** The link with "android=Y" added, after "&" when it already has a query and after "?" otherwise. */
    public static String addAndroidParam(String url) {
        // Example: "page" gives "page?android=Y" and "page?id=5" gives "page?id=5&android=Y"; only
        // the presence of "?" is checked, not where it sits.
        return url + (url.contains("?") ? "&" : "?") + "android=Y";
    }

    static {
        defaultHttpParams = new BasicHttpParams();
        // The user agent carries the device's Android release from Build.VERSION.RELEASE, so it
        // differs between devices.
        defaultHttpParams.setParameter("http.useragent", "ExampleApp; v.1.0.0; (Linux; U; Android " + Build.VERSION.RELEASE + ";)");
        // Both values are in milliseconds: 10 seconds to connect and 10 seconds of silence while
        // reading.
        HttpConnectionParams.setConnectionTimeout(defaultHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(defaultHttpParams, 10000);
    }

    /**
     * Reads the stream to its end and closes it. The bytes are decoded once, as UTF-8, so a
     * character split across two reads stays whole.
     */
    private static String readUtf8(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int size;
        // A read of -1 ends the loop at end of stream; the bytes are only collected here and
        // decoded after the loop.
        while ((size = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, size);
        }
        // The stream is closed only on normal completion; if read throws, the exception leaves
        // before this line.
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Uses DEFAULT_MAX_RETRIES, so at most four attempts.
     */
    public static String getUrl(String url) throws IOException{

        return getUrl(url, DEFAULT_MAX_RETRIES);
    }

    /**
     * Returns the trimmed body of a GET, or null if every attempt gives no entity or any exception
     * occurs. Example with maxRetries 3: nRetry runs from 1 to 4, so at most four attempts; a
     * SocketException on the fourth is rethrown, caught by the outer handler, logged and turned
     * into null. Any other exception ends the retries at once. The outer catch takes every
     * Exception, so the declared IOException never leaves this method.
     */
    public static String getUrl(String url, int maxRetries) throws IOException{

        String result = null;

        try {

            // A new client per call, built on the shared parameters from the static block.
            DefaultHttpClient httpClient = new DefaultHttpClient(defaultHttpParams);

            httpClient.setCookieStore(null);

            HttpGet request = new HttpGet(url);
            int nRetry = 0;
            // A response without an entity leaves result null and counts as a failed attempt, so
            // the same request is sent again.
            while(nRetry <= maxRetries && result == null){
                nRetry ++;
                try {
                    HttpResponse response = httpClient.execute(request);

                    HttpEntity entity = response.getEntity();

                    if(entity != null) {
                        // EntityUtils.toString decodes with the entity's charset, or the library
                        // default when the response names none.
                        result = EntityUtils.toString(entity).trim();
                    }
                } catch (SocketException e) {
                    if(nRetry > maxRetries){
                        throw e;
                    }
                }
            }
        }catch (Exception e) {
            Log.v("SC_DB", "HttpUtils.getUrl: Exception: " + e.getMessage());
        }
        return result;
    }

    /**
     * Form POST with no extra headers.
     */
    public static String getUrlByPost(String url, Map<String, String> postRequest, int maxRetries) throws IOException {

        return getUrlByPost(url, postRequest, null, maxRetries);
    }

    public static String getUrlByPost(String url,Map<String, String> postRequest) throws IOException {

        return getUrlByPost(url, postRequest, DEFAULT_MAX_RETRIES);
    }

    /**
     * Sends postRequest as a UTF-8 form body and returns the trimmed response, or null. A null map
     * sends an empty form. Each header is set with setHeader, which replaces any header of that
     * name. The loop makes at most maxRetries attempts, so a count of zero sends nothing and
     * returns null. A SocketException is logged and the next attempt follows; any other exception
     * ends the call with null.
     */
    public static String getUrlByPost(String url, Map<String, String> postRequest, Map<String, String> requestHeaders, int maxRetries) throws IOException {

        String result = null;

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient(defaultHttpParams);

            httpClient.setCookieStore(null);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            if (postRequest != null) {
                for (Entry<String, String> entry : postRequest.entrySet()) {
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }

            UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, UTF8);

            HttpPost request = new HttpPost(url);
            // The same request object and entity are reused for every attempt.
            request.setEntity(entityRequest);
            if(requestHeaders != null){
                for (Entry<String, String> entry : requestHeaders.entrySet()) {
                    request.setHeader(entry.getKey(), entry.getValue());
                }
            }
            int nRetry = 0;
            while(nRetry < maxRetries && result == null){
                nRetry ++;
                try {
                    HttpResponse response = httpClient.execute(request);

                    HttpEntity entity = response.getEntity();

                    if(entity != null) {
                        result = EntityUtils.toString(entity).trim();
                    }
                } catch (SocketException e) {
                    if(nRetry > maxRetries){
                        throw e;
                    }
                    Log.v("SC_DB", "HttpUtils.getUrlByPost: SocketException, retrying " + nRetry, e);
                }
            }
        }catch (Exception e) {
            Log.v("SC_DB", "HttpUtils.getUrlByPost: Exception: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Delegates with returnValidationError false, so any non-200 reply yields null.
     */
    public static String getHttpsUrlByPostJson(String url, Map<String, String> postRequest, int maxRetries) throws IOException{
        return getHttpsUrlByPostJson(url, postRequest, maxRetries, false);
    }

    /**
     * Posts postRequest as one JSON object over HttpURLConnection and returns the trimmed body, or
     * null. Before writing, a non-empty shared LANGUAGE or DEVICE_ID is added to the caller's own
     * map as "lang" and "device_id" unless that key is already there, so the call changes the map.
     * A null map sends no body and skips the status check. Only a MalformedURLException or an
     * IOException from opening the connection leaves the method; later exceptions are logged and
     * give null.
     */
    public static String getHttpsUrlByPostJson(String url, Map<String, String> postRequest, int maxRetries, boolean returnValidationError) throws IOException {

        String result = null;
        StringBuilder response = null;

        URL urlRequest = new URL(url);
        BufferedWriter osw = null;
        HttpURLConnection conn = (HttpURLConnection) urlRequest.openConnection();
        try {
            // A chunk length of 0 asks for the default chunk size, so the body is streamed without
            // a Content-Length.
            conn.setChunkedStreamingMode(0);

            // Only the connect timeout is set; reading the reply uses the connection's default
            // read timeout.
            conn.setConnectTimeout(30000);

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Redirects are not followed, so a 3xx reply counts as non-200 when a body was sent.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches( false );

            JSONObject postObj = new JSONObject();
            if (postRequest != null) {

                if(StadiaCacheMain.LANGUAGE != null && !StadiaCacheMain.LANGUAGE.equals("")) {
                    if(!postRequest.containsKey("lang")) {
                        postRequest.put("lang", StadiaCacheMain.LANGUAGE);
                    }
                }

                if(StadiaCacheMain.DEVICE_ID != null && !StadiaCacheMain.DEVICE_ID.equals("")) {
                    if(!postRequest.containsKey("device_id")) {
                        postRequest.put("device_id", StadiaCacheMain.DEVICE_ID);
                    }
                }

                // getOutputStream opens the connection, so every setting above must come before
                // this line.
                DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                osw = new BufferedWriter(new OutputStreamWriter(printout, StandardCharsets.UTF_8));

                Iterator entries = postRequest.entrySet().iterator();
                while (entries.hasNext()) {
                    Entry thisEntry = (Entry) entries.next();
                    try {
                        // A key whose put fails is logged and skipped; the other pairs are still
                        // sent.
                        postObj.put((String) thisEntry.getKey(), thisEntry.getValue());
                    } catch (JSONException e) {
                        Log.v("SC_DB", "HttpUtils.getHttpsUrlByPostJson: JSONException: " + e.getMessage(), e);
                    }
                }

                osw.write(postObj.toString());
                // The JSON is flushed to the connection and the stream closed before the response
                // is read.
                osw.flush();
                printout.flush();
                printout.close();

            }

            // The response code is only checked when a request body was sent
            if (postRequest != null && conn.getResponseCode() != 200){
                Log.d("SC_DB","http response code is " + conn.getResponseCode());

                String error;
                InputStream errorStream = conn.getErrorStream();

                if (errorStream != null) {
                    error = readUtf8(errorStream).trim();

                    if (!"".equals(error)){
                        try {
                            // If the error body is a JSON object with an "error" field, only that
                            // field's text is kept; otherwise the raw trimmed body stays. Example:
                            // {"error":"Invalid email"} becomes Invalid email, while plain text
                            // Server busy is kept as it is.
                            JSONObject ec = new JSONObject(error);

                            if (ec.has("error"))
                            {
                                error = ec.getString("error");
                            }
                        }catch (Exception ej){
                            Log.e("SC_DB","HttpUtils.getHttpsUrlByPostJson: " + ej.getMessage());
                        }
                    }
                } else {
                    error = "";
                }

                Log.d("SC_DB", "http response error is " + error);

                // Example with returnValidationError true and error Invalid email: the result is
                // {"success":false,"error":"Invalid email"}. An empty body, or the text null,
                // gives null either way.
                if (!returnValidationError) {
                    return null;
                } else {

                    if (!"".equalsIgnoreCase(error) && !"null".equalsIgnoreCase(error)) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("success", false);
                            obj.put("error", error);
                            return obj.toString();
                        } catch (Exception et) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }

            }

            // Reading the reply is tried at most maxRetries times; with zero, nothing is read and
            // the method returns null. A SocketException clears any partial text and the read is
            // tried again on the same connection.
            int nRetry = 0;
            while(nRetry < maxRetries && response == null){
                nRetry ++;

                InputStream is;
                try {
                    is = conn.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader( is, StandardCharsets.UTF_8));

                    if (is != null) {
                        response = new StringBuilder();
                        char[] buffer = new char[512];
                        int size;
                        // The reader decodes UTF-8 and the text is collected 512 chars at a time;
                        // a read of -1 ends the loop.
                        while ((size = in.read(buffer)) > 0) {
                            response.append(new String(buffer, 0, size));
                            buffer = new char[512];
                        }
                        in.close();
                    }

                } catch (SocketException e) {
                    if(nRetry > maxRetries){
                        throw e;
                    }
                    response = null;
                    Log.v("SC_DB", "HttpUtils.getHttpsUrlByPostJson: SocketException, retrying " + nRetry, e);
                }
            }
        }catch (Exception e) {
            Log.v("SC_DB", "HttpUtils.getHttpsUrlByPostJson: Exception: " + e.getMessage(), e);
        }finally {
            // disconnect runs on every path, including the early returns for non-200 replies.
            conn.disconnect();
        }
        // result is not assigned in this method, so null comes back whenever no body was read.
        return response != null ? response.toString().trim() : result;
    }

    /**
     * Follows the flow of the overload above but takes values of any type, and also adds "lang"
     * and "device_id" to the caller's map when they are missing. It sets no chunked mode and no
     * Accept-Charset header, makes a single read attempt, and on a non-200 reply passes back
     * unchanged a body that contains "{".
     */
    public static String getHttpsUrlByPostJson(String url, Map<String, Object> postRequest, boolean returnValidationError) throws IOException{
        String result = null;

        URL urlRequest = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlRequest.openConnection();
        try {

            conn.setConnectTimeout(30000);

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches( false );

            JSONObject postObj = new JSONObject();
            if (postRequest != null) {

                if(StadiaCacheMain.LANGUAGE != null && !StadiaCacheMain.LANGUAGE.equals("")) {
                    if(!postRequest.containsKey("lang")) {
                        postRequest.put("lang", StadiaCacheMain.LANGUAGE);
                    }
                }

                if(StadiaCacheMain.DEVICE_ID != null && !StadiaCacheMain.DEVICE_ID.equals("")) {
                    if(!postRequest.containsKey("device_id")) {
                        postRequest.put("device_id", StadiaCacheMain.DEVICE_ID);
                    }
                }

                DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                BufferedWriter osw = new BufferedWriter(new OutputStreamWriter(printout, StandardCharsets.UTF_8));

                Iterator entries = postRequest.entrySet().iterator();
                while (entries.hasNext()) {
                    Entry thisEntry = (Entry) entries.next();
                    try {

                        // Lists are sent as JSON arrays
                        if (thisEntry.getValue() instanceof ArrayList ) {
                            // Example: a list of 3 and 7 under "ids" is sent as "ids":[3,7].
                            ArrayList arrayList = (ArrayList) thisEntry.getValue();
                            JSONArray jsonArray = new JSONArray();
                            for(int i = 0; i < arrayList.size(); i++) {
                                jsonArray.put(arrayList.get(i));
                            }
                            postObj.put((String) thisEntry.getKey(), jsonArray);

                        } else {
                            postObj.put((String) thisEntry.getKey(), thisEntry.getValue());
                        }
                    } catch (JSONException e) {
                        // A failed put is logged and that key is left out of the body.
                        Log.v("SC_DB", "HttpUtils.getHttpsUrlByPostJson: SocketException, retrying " + 0, e);
                    }
                }

                osw.write(postObj.toString());
                osw.flush();
                printout.flush();
                printout.close();

            }

            // The response code is only checked when a request body was sent
            if (postRequest != null && conn.getResponseCode() != 200){
                Log.d("SC_DB","http response code is " + conn.getResponseCode());

                String error;
                InputStream errorStream = conn.getErrorStream();

                if (errorStream != null) {
                    // Unlike the overload above, the raw body is kept untrimmed and is not parsed.
                    error = readUtf8(errorStream);
                } else {
                    error = "";
                }

                Log.d("SC_DB","http response error is " + error);

                if (!returnValidationError){
                    return null;
                }else {

                    if (!"".equalsIgnoreCase(error) && !"null".equalsIgnoreCase(error)) {
                        // A JSON error body is passed on unchanged
                        if (error.contains("{")){
                            return error;
                        }

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("success", false);
                            obj.put("error", error);

                            return obj.toString();
                        } catch (Exception et) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }

            }

            // A SocketException is not retried here; it ends the request
            while(result == null){

                InputStream is;
                try {
                    is = conn.getInputStream();
                    if (is != null) {
                        // readUtf8 never returns null, so one successful read ends the loop; an
                        // IOException from getInputStream, or a rethrown SocketException, goes to
                        // the outer catch and gives null.
                        result = readUtf8(is);
                    }
                } catch (SocketException e) {
                    Log.v("SC_DB", "HttpUtils.getHttpsUrlByPostJson: SocketException, retrying " + 0, e);
                    throw e;
                }
            }
        }catch (Exception e) {
            Log.v("SC_DB", "HttpUtils.getHttpsUrlByPostJson: Exception: " + e.getMessage(), e);
        }finally {
            conn.disconnect();
        }
        // The body is trimmed only on return; a null result passes through.
        return result != null ? result.trim() : result;
    }
}
