/*
 * Fetches the app's remote "sources" configuration on a background thread and copies it into
 * static caches that other screens read. doInBackground posts a small parameter map to the general
 * web service and checks the reply's success flag. It then walks a fixed run of optional JSON
 * sections (background, header, sponsor blocks, privacy, fan experience tabs, match center tabs,
 * lottery), writing image URLs, links and settings into StadiaCacheMain and the privacy link into
 * StadiaCache. onPostExecute then posts one DrawSponsorImgData event on BusProvider so listeners
 * can redraw from those caches. The private download helpers share one pattern: fetch an image by
 * GET into a common folder under a fixed base name plus the URL's extension; on success, swap the
 * cached remote URL for the local path, clear the matching timestamp, persist both in default
 * shared preferences and, for the homescreen and special sponsors, post an ad event.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.bean.FanExperianceTab;
import com.ixvorix.stvv.bean.MatchCenterTab;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.DrawSponsorImgData;
import com.ixvorix.stvv.custom.HomescreenAdBean;
import com.ixvorix.stvv.custom.SimpleHttpDownloadStrategy;
import com.ixvorix.stvv.custom.SpecialAdBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run once per instance, as AsyncTask requires. The result string only tells whether a URL was
 * configured. Everything the request yields is delivered by mutating static cache fields, so
 * readers should wait for the DrawSponsorImgData event before using them.
 */
public class RestDataSourcesDownloadAsync extends AsyncTask<String, Void, String> {
    /**
     * Used for the customer id lookup, string resources, the default shared preferences and the
     * download target. It is held for the task's whole lifetime.
     */
    private final Context mContext;
    /**
     * Whitelist of fan experience tab ids this build can show; doInBackground drops any received
     * tab whose id is not listed here.
     */
    private final List<String> fragmentIds = Arrays.asList("motm", "gts", "gta", "poll", "leaderboard", "fanaction");

    /**
     * Only stores the context; no work starts until execute is called.
     */
    public RestDataSourcesDownloadAsync(Context context){
        this.mContext = context;

    }

    /**
     * No setup is needed before the background work, so nothing is shown or reset here.
     */
    @Override
    protected void onPreExecute() {}

    /**
     * Returns "Executed" whenever a URL is configured, even if the request, parsing or any later
     * section fails. Failures are only logged. Returns "Invalid Url" when GENERAL_URL is null.
     */
    @Override
    protected String doInBackground(String... params) {
        // Default result; it is kept through every failure path below, so callers cannot tell
        // success from a logged error by this value.
        String responseStr = "Executed";
        // Check if we have a URL first
        if(HttpUtilsLinks.GENERAL_URL != null) {
            // All sections are applied in order inside one try. If one section throws (for
            // example, a section value that is not valid JSON), the sections before it stay
            // written to the caches and the ones after it are skipped for this run.
            try {
                // Create http parameters
                HashMap<String, String> hmParams = new HashMap<>();
                // Action selector telling the general web service which data set to return.
                hmParams.put("a", "sources");
                hmParams.put("app_id", "YOUR_APP_ID");
                // The customer id is sent as text through String.valueOf, whatever type
                // ProfileUtils returns.
                hmParams.put("customer_id",
                        String.valueOf(ProfileUtils.getCustomerId(mContext)));

                // Call the general webservice to fetch the information
                String httpResponse = HttpUtils.getHttpsUrlByPostJson(
                        HttpUtilsLinks.GENERAL_URL, hmParams, 1);

                // Check the response
                if(httpResponse != null && httpResponse.trim().length() > 0){
                    // Create the json object from the response
                    final JSONObject respJsonObj = new JSONObject(httpResponse);
                    // Check if it was successful
                    if(respJsonObj.has("success") &&
                            "true".equalsIgnoreCase(respJsonObj.getString("success"))){
                        // Check if a home background is present
                        if(respJsonObj.has("background")) {
                            // getString on org.json returns the text of a nested object as well as
                            // a plain string, so the section parses whether the server sends an
                            // object or a string holding JSON. A missing or empty image_url leaves
                            // the previously cached path untouched.
                            JSONObject objHomeBg = new JSONObject(
                                    respJsonObj.getString("background"));
                            // Check if the image URL is present
                            if(objHomeBg.has("image_url") &&
                                    !"".equals(objHomeBg.getString("image_url"))) {
                               if (objHomeBg.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.homeBgFilepath = objHomeBg.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.homeBgFilepath = objHomeBg.getString("image_url");
                                }
                            }
                        }


                        // Same handling as the background block; the variable is reused by name
                        // but holds the header section here, and the result goes to
                        // headerBgFilepath.
                        if(respJsonObj.has("header")) {
                            JSONObject objHomeBg = new JSONObject(
                                    respJsonObj.getString("header"));
                            // Check if the image URL is present
                            if(objHomeBg.has("image_url") &&
                                    !"".equals(objHomeBg.getString("image_url"))) {
                                if (objHomeBg.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.headerBgFilepath = objHomeBg.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.headerBgFilepath = objHomeBg.getString("image_url");
                                }
                            }
                        }



                        // Plain sponsor section: only an image URL, no link, so only
                        // sponsorImgFilepath can change here.
                        if(respJsonObj.has("sponsor")) {
                            JSONObject objSponsorImg = new JSONObject(
                                    respJsonObj.getString("sponsor"));
                            // Check if the image URL is present
                            if(objSponsorImg.has("image_url") &&
                                    !"".equals(objSponsorImg.getString("image_url"))) {
                                if (objSponsorImg.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.sponsorImgFilepath = objSponsorImg.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.sponsorImgFilepath = objSponsorImg.getString("image_url");

                                }
                            }
                        }


                        // Sponsor sections from here on also carry an optional link_url. The image
                        // and link are checked on their own, so a reply with only a new link
                        // updates the link and keeps the old image path.
                        if(respJsonObj.has("homescreen_sponsor")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("homescreen_sponsor"));
                            // Check if the image URL is present
                            if(jObj.has("image_url") &&
                                    !"".equals(jObj.getString("image_url"))) {
                                if (jObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.homescreenSponsorImgFilepath = jObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.homescreenSponsorImgFilepath = jObj.getString("image_url");

                                }
                            }
                            // Links are stored exactly as received, with no http-to-https rewrite,
                            // unlike the image URLs above.
                            if(jObj.has("link_url") &&
                                    !"".equals(jObj.getString("link_url"))) {
                                StadiaCacheMain.homescreenSponsorImgLink = jObj.getString("link_url");
                            }
                        }
                        // Same image-plus-link handling as the homescreen sponsor, written into
                        // the special sponsor fields.
                        if(respJsonObj.has("special_sponsor")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("special_sponsor"));
                            // Check if the image URL is present
                            if(jObj.has("image_url") &&
                                    !"".equals(jObj.getString("image_url"))) {
                                if (jObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.specialSponsorImgFilepath = jObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.specialSponsorImgFilepath = jObj.getString("image_url");
                                }
                            }
                            if(jObj.has("link_url") &&
                                    !"".equals(jObj.getString("link_url"))) {
                                StadiaCacheMain.specialSponsorImgLink = jObj.getString("link_url");
                            }
                        }
                        // The motm, gts and gta sections add a third optional field, background,
                        // which gets the same non-empty check and https upgrade as image_url and
                        // fills a separate background path.
                        if(respJsonObj.has("motm_sponsor")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("motm_sponsor"));
                            // Check if the image URL is present
                            if(jObj.has("image_url") &&
                                    !"".equals(jObj.getString("image_url"))) {
                                if (jObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.motmSponsorImgFilepath = jObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.motmSponsorImgFilepath = jObj.getString("image_url");
                                }
                            }
                            if(jObj.has("link_url") &&
                                    !"".equals(jObj.getString("link_url"))) {
                                StadiaCacheMain.motmSponsorImgLink = jObj.getString("link_url");
                            }
                            // Background is independent of image_url and link_url; a reply holding
                            // only a background updates just motmBackgroundImgFilepath.
                            if(jObj.has("background") &&
                                    !"".equals(jObj.getString("background"))) {
                                if (jObj.getString("background").contains("http://")) {
                                    StadiaCacheMain.motmBackgroundImgFilepath = jObj.getString("background").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.motmBackgroundImgFilepath = jObj.getString("background");
                                }

                            }
                        }
                        // Same three-field handling as motm_sponsor, into the gts fields.
                        if(respJsonObj.has("gts_sponsor")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("gts_sponsor"));
                            // Check if the image URL is present
                            if(jObj.has("image_url") &&
                                    !"".equals(jObj.getString("image_url"))) {
                                if (jObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.gtsSponsorImgFilepath = jObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtsSponsorImgFilepath = jObj.getString("image_url");
                                }
                            }
                            if(jObj.has("link_url") &&
                                    !"".equals(jObj.getString("link_url"))) {
                                StadiaCacheMain.gtsSponsorImgLink = jObj.getString("link_url");
                            }
                            if(jObj.has("background") &&
                                    !"".equals(jObj.getString("background"))) {
                                if (jObj.getString("background").contains("http://")) {
                                    StadiaCacheMain.gtsBackgroundImgFilepath = jObj.getString("background").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtsBackgroundImgFilepath = jObj.getString("background");
                                }
                            }
                        }
                        // Same three-field handling as motm_sponsor, into the gta fields.
                        if(respJsonObj.has("gta_sponsor")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("gta_sponsor"));
                            // Check if the image URL is present
                            if(jObj.has("image_url") &&
                                    !"".equals(jObj.getString("image_url"))) {
                                if (jObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.gtaSponsorImgFilepath = jObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtaSponsorImgFilepath = jObj.getString("image_url");
                                }
                            }
                            if(jObj.has("link_url") &&
                                    !"".equals(jObj.getString("link_url"))) {
                                StadiaCacheMain.gtaSponsorImgLink = jObj.getString("link_url");
                            }
                            if(jObj.has("background") &&
                                    !"".equals(jObj.getString("background"))) {
                                if (jObj.getString("background").contains("http://")) {
                                    StadiaCacheMain.gtaBackgroundImgFilepath = jObj.getString("background").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.gtaBackgroundImgFilepath = jObj.getString("background");
                                }
                            }
                        }
                        // Poll sponsor has only image and link, no background, matching the
                        // homescreen and special sections.
                        if(respJsonObj.has("poll_sponsor")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("poll_sponsor"));
                            // Check if the image URL is present
                            if(jObj.has("image_url") &&
                                    !"".equals(jObj.getString("image_url"))) {
                                if (jObj.getString("image_url").contains("http://")) {
                                    StadiaCacheMain.pollSponsorImgFilepath = jObj.getString("image_url").replace("http://", "https://");
                                } else {
                                    StadiaCacheMain.pollSponsorImgFilepath = jObj.getString("image_url");
                                }
                            }
                            if(jObj.has("link_url") &&
                                    !"".equals(jObj.getString("link_url"))) {
                                StadiaCacheMain.pollSponsorImgLink = jObj.getString("link_url");
                            }
                        }

                        // The privacy link goes to StadiaCache, not StadiaCacheMain like every
                        // other value here. An empty or missing url keeps the earlier one.
                        if(respJsonObj.has("privacy")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("privacy"));
                            // Check if the privacy URL is present
                            if(jObj.has("url") &&
                                    !"".equals(jObj.getString("url"))) {
                                StadiaCache.privacyUrl = jObj.getString("url");
                            }
                        }

                        // Unlike the image sections, this replaces the whole cached list on every
                        // reply that has the key, so tabs from earlier runs never survive.
                        if (respJsonObj.has("fan_experience_tabs")) {
                            String raw = respJsonObj.getString("fan_experience_tabs");
                            Gson gson = new Gson();
                            // Gson builds an ArrayList for a List type token, which is what makes
                            // this cast hold. The anonymous TypeToken subclass keeps the generic
                            // element type, so entries come out as FanExperianceTab rather than
                            // maps.
                            StadiaCacheMain.fanExperianceTabs = (ArrayList<FanExperianceTab>) gson.fromJson(raw, new TypeToken<List<FanExperianceTab>>() {
                            }.getType());

                            // An iterator is used so entries can be removed while walking the
                            // list; calling remove on the list inside a for-each loop would throw
                            // ConcurrentModificationException.
                            Iterator<FanExperianceTab> iter = StadiaCacheMain.fanExperianceTabs.listIterator();
                            while (iter.hasNext()) {
                                FanExperianceTab fanExperianceTab = iter.next();
                                // Keeps only tabs whose id is in fragmentIds. For example, ids
                                // motm, news, poll keep motm and poll and drop news. A null id is
                                // not contained in the list, so such a tab is dropped too.
                                if (!fragmentIds.contains(fanExperianceTab.getId())) {
                                    iter.remove();
                                }
                            }

                            // Sorts in place by ascending order value after filtering. Orders 3,
                            // 1, 2 end up as 1, 2, 3. List.sort is stable, so tabs with equal
                            // order keep the server's relative order.
                            StadiaCacheMain.fanExperianceTabs.sort(Comparator.comparingInt(FanExperianceTab::getOrder));
                        }

                        // Match center tabs replace the cached list wholesale and, unlike fan
                        // experience tabs, are neither filtered nor sorted.
                        if (respJsonObj.has("match_center_tabs")) {
                            String raw = respJsonObj.getString("match_center_tabs");
                            Gson gson = new Gson();
                            // Same ArrayList cast and TypeToken use as the fan experience tabs.
                            StadiaCacheMain.matchCenterTabs = (ArrayList<MatchCenterTab>) gson.fromJson(raw, new TypeToken<List<MatchCenterTab>>() {
                            }.getType());
                        }

                        // Lottery settings: each of the two fields is applied only when present,
                        // so an absent enabled flag keeps the previous lotteryEnabled value.
                        if(respJsonObj.has("lottery")) {
                            JSONObject jObj = new JSONObject(
                                    respJsonObj.getString("lottery"));
                            // Check if the lottery settings are present
                            if(jObj.has("enabled")) {
                                // org.json getBoolean accepts a JSON boolean or the strings
                                // "true"/"false" in any case. Any other value throws
                                // JSONException, which ends this run in the catch below.
                                StadiaCacheMain.lotteryEnabled = jObj.getBoolean("enabled");
                            }
                            // Same non-empty rule as the sponsor links; the lottery link is stored
                            // without an https rewrite.
                            if(jObj.has("link_url") &&
                                    !jObj.getString("link_url").equals("")) {
                                StadiaCacheMain.buyLotteryLink = jObj.getString("link_url");
                            }
                        }

                    }
                }

            } catch (MalformedURLException e) {
                // Each failure type is only logged under the same tag; none is rethrown, and the
                // caches keep whatever the earlier sections already wrote.
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync1: " + e.getMessage());
            } catch (IOException e) {
                // Reached when the HTTP helper reports an I/O failure; the caches stay as they
                // were before the call.
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync2: " + e.getMessage());
            } catch (ParseException e) {
                // android.net.ParseException is unchecked, so it must be listed before the
                // catch-all to get its own message.
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync3: " + e.getMessage());
            } catch (JSONException e) {
                // Thrown for a reply that is not JSON, a section that cannot be parsed, or a
                // wrong-typed field such as a non-boolean enabled flag.
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync4: " + e.getMessage());
            } catch (Exception e) {
                // Catch-all for runtime failures, such as a null fan experience list when the
                // server sends the literal null for that key.
                Log.e("SC_DB", "RestDataHomeBgDownloadAsync5: " + e.getMessage());
            }

        } else {
            // With no configured URL no request is made, no cache field changes, and onPostExecute
            // still posts its event.
            responseStr = "Invalid Url";
        }

        // Whatever is returned, onPostExecute ignores it and always posts DrawSponsorImgData(true,
        // null), so listeners redraw even after a failed or skipped fetch.
        return responseStr;
    }

    /**
     * No progress is published by doInBackground, so this hook stays empty.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
    }

    /**
     * Downloads the home background and swaps the cached remote URL for the local file path. Any
     * failure, including a null URL, is logged and leaves the cache and preferences unchanged.
     */
    private void downloadHomeBgImage(String httpUrl){
        try {
            // Create a simple get image class to download the image
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // Fetch the file name
            final String HOME_BG_FILENAME = "home_bg";
            String fileType = ".jpg";
            // The extension is taken from the last dot in the whole URL. A URL ending in
            // banner.png gives ".png" and a file named home_bg.png. A URL with no dot anywhere
            // falls back to ".jpg".
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            // Fetch the image from the URL
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    // Fetch the image source url
                    httpUrl,
                    // We will use the GET method
                    "GET",
                    // We will isolate our files in the folder "DenBosch-Update"
                    "DenBosch-Update",
                    // Fetch the image and save as the file name
                    HOME_BG_FILENAME + fileType);

            // A null result means the download did not produce a file; the cache keeps the remote
            // URL and nothing is persisted.
            if(savedLoc != null) {
                // Refresh the stadia cache
                StadiaCacheMain.homeBgTimestamp = null;
                // Update the new home background image filepath
                StadiaCacheMain.homeBgFilepath = savedLoc.getEncodedPath();
                // Update the global shared preferences so that other places
                // know about this
                try {
                    // Default shared preferences are the store other screens read for these paths.
                    // The inner try keeps a preference failure from undoing the cache update just
                    // made.
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    // The timestamp was set to null above, and putString with a null value removes
                    // the key, so the stored timestamp is cleared rather than written.
                    preferenceEditor.putString(mContext.getString(R.string.pref_homeBgTimestamp),
                            StadiaCacheMain.homeBgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_homeBgFilepath),
                            StadiaCacheMain.homeBgFilepath);
                    // apply queues the write and returns at once; the in-memory cache fields are
                    // already updated, so readers in this process see the new path before the
                    // write reaches disk.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadHomeBgImage.Error: " + ex.getMessage());
                }
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Same steps as downloadHomeBgImage for the header background: file name header_bg plus the
     * URL's extension, then the header path and timestamp in cache and preferences.
     */
    private void downloadHeaderBgImage(String httpUrl){
            try {
                SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
                final String HEADER_BG_FILENAME = "header_bg";
                // Fallback extension when the URL has no dot at all.
                String fileType = ".jpg";
                final int indexOfDot = httpUrl.lastIndexOf(".");
                if(indexOfDot != -1) {
                    fileType = httpUrl.substring(indexOfDot);
                }
                Uri savedLoc = downloadStrategy.downloadFile(mContext,
                        httpUrl,
                        "GET",
                        "DenBosch-Update",
                        HEADER_BG_FILENAME + fileType);

                // Only a saved file changes the cache; on a null result the remote header URL
                // stays in place.
                if(savedLoc != null) {
                    // Refresh the stadia cache
                    StadiaCacheMain.headerBgTimestamp = null;
                    // Update the new header background image filepath
                    StadiaCacheMain.headerBgFilepath = savedLoc.getEncodedPath();
                    // Update the global shared preferences so that other places
                    // know about this
                    try {
                        SharedPreferences mSharedPref = PreferenceManager
                                .getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                        preferenceEditor.putString(mContext.getString(R.string.pref_headerBgTimestamp),
                                StadiaCacheMain.headerBgTimestamp);
                        preferenceEditor.putString(mContext.getString(R.string.pref_headerBgFilepath),
                                StadiaCacheMain.headerBgFilepath);
                        // Written asynchronously; the static fields set just above are the values
                        // other code sees first.
                        preferenceEditor.apply();
                    } catch(Exception ex){
                        Log.e("SC_DB", "downloadHeaderBgImage.Error: " + ex.getMessage());
                    }
                }
            } catch(Exception ex){
                Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
            }
    }

    /**
     * Same steps as downloadHomeBgImage for the plain sponsor image, saved as sponsor_img plus the
     * URL's extension. It has no link to store.
     */
    private void downloadSponsorImgImage(String httpUrl){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            final String SPONSOR_IMG_FILENAME = "sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    SPONSOR_IMG_FILENAME + fileType);

            if(savedLoc != null) {
                // Clearing the timestamp here also removes its preference key below, because the
                // null is passed to putString.
                StadiaCacheMain.sponsorImgTimestamp = null;
                StadiaCacheMain.sponsorImgFilepath = savedLoc.getEncodedPath();
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_sponsorImgTimestamp),
                            StadiaCacheMain.sponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_sponsorImgFilepath),
                            StadiaCacheMain.sponsorImgFilepath);
                    // Queued write; a failure inside this inner try only logs and keeps the new
                    // in-memory path.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadSponsorImgImage.Error: " + ex.getMessage());
                }

            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Downloads the homescreen sponsor image and, on success, stores the local path and the given
     * link together. Unlike the helpers without a link, it then posts a HomescreenAdBean so
     * listeners can show the ad at once.
     */
    private void downloadHomescreenSponsorImgImage(String httpUrl, String link){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // The constant keeps the home background's name but holds the homescreen sponsor file
            // name; the saved file is homescreen_sponsor_img plus the extension.
            final String HOME_BG_FILENAME = "homescreen_sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            if(savedLoc != null) {
                StadiaCacheMain.homescreenSponsorImgTimestamp = null;
                StadiaCacheMain.homescreenSponsorImgFilepath = savedLoc.getEncodedPath();
                // The link is only updated together with a successfully saved image, so a failed
                // download keeps the previous link paired with the previous image.
                StadiaCacheMain.homescreenSponsorImgLink = link;
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_homescreenSponsorImgTimestamp),
                            StadiaCacheMain.homescreenSponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_homescreenSponsorImgFilepath),
                            StadiaCacheMain.homescreenSponsorImgFilepath);
                    // The link is persisted with the path so both can be restored as a pair from
                    // preferences.
                    preferenceEditor.putString(mContext.getString(R.string.pref_homescreenSponsorImgLink),
                            StadiaCacheMain.homescreenSponsorImgLink);
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadHomescreenSponsorImgImage.Error: " + ex.getMessage());
                }
                // Inform other places about this
                BusProvider.getInstance().post(new HomescreenAdBean(true,
                        savedLoc.getEncodedPath(), link));
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Same as the homescreen sponsor helper, but for the special sponsor fields and preference
     * keys. It ends by posting a SpecialAdBean with the local path and link.
     */
    private void downloadSpecialSponsorImgImage(String httpUrl, String link){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // File base name for the special sponsor image; the variable name is reused from the
            // home background helper.
            final String HOME_BG_FILENAME = "special_sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            if(savedLoc != null) {
                StadiaCacheMain.specialSponsorImgTimestamp = null;
                StadiaCacheMain.specialSponsorImgFilepath = savedLoc.getEncodedPath();
                // Link and path change together, only after the file is saved.
                StadiaCacheMain.specialSponsorImgLink = link;
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_specialSponsorImgTimestamp),
                            StadiaCacheMain.specialSponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_specialSponsorImgFilepath),
                            StadiaCacheMain.specialSponsorImgFilepath);
                    preferenceEditor.putString(mContext.getString(R.string.pref_specialSponsorImgLink),
                            StadiaCacheMain.specialSponsorImgLink);
                    // The SpecialAdBean event is posted after this write is queued, even if the
                    // preference write itself threw and was logged.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadSpecialSponsorImgImage.Error: " + ex.getMessage());
                }
                // Inform other places about this
                BusProvider.getInstance().post(new SpecialAdBean(true,
                        savedLoc.getEncodedPath(), link));
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }


    /**
     * Motm sponsor image download: stores path, cleared timestamp and link in cache and
     * preferences. No bus event is posted for it.
     */
    private void downloadMotmSponsorImgImage(String httpUrl, String link){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // Saved as motm_sponsor_img plus the URL's extension in the common folder, overwriting
            // any earlier file of that name.
            final String HOME_BG_FILENAME = "motm_sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            if(savedLoc != null) {
                StadiaCacheMain.motmSponsorImgTimestamp = null;
                StadiaCacheMain.motmSponsorImgFilepath = savedLoc.getEncodedPath();
                // The link only changes when the image was saved, keeping the two in step.
                StadiaCacheMain.motmSponsorImgLink = link;
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_motmSponsorImgTimestamp),
                            StadiaCacheMain.motmSponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_motmSponsorImgFilepath),
                            StadiaCacheMain.motmSponsorImgFilepath);
                    preferenceEditor.putString(mContext.getString(R.string.pref_motmSponsorImgLink),
                            StadiaCacheMain.motmSponsorImgLink);
                    // Queued write; the motm fields are read from the cache immediately, not from
                    // preferences.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadMotmSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }


    /**
     * Downloads the motm background image; it has no link, so only the path and timestamp are
     * updated and persisted.
     */
    private void downloadMotmBackgroundImgImage(String httpUrl){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            final String HOME_BG_FILENAME = "motm_background_img";
            String fileType = ".jpg";
            // Extension rule as in the other helpers: text from the last dot of the URL, else
            // ".jpg".
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            // On a null result the remote background URL stays cached.
            if(savedLoc != null) {
                StadiaCacheMain.motmBackgroundImgTimestamp = null;
                StadiaCacheMain.motmBackgroundImgFilepath = savedLoc.getEncodedPath();
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_motmBackgroundImgTimestamp),
                            StadiaCacheMain.motmBackgroundImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_motmBackgroundImgFilepath),
                            StadiaCacheMain.motmBackgroundImgFilepath);
                    // Only two keys are written here, path and a removed timestamp.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadMotmBackgroundImgImage.Error: " + ex.getMessage());
                }

            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Gts sponsor image download, the same pattern as the motm sponsor helper with the gts fields
     * and keys. No event is posted.
     */
    private void downloadGtsSponsorImgImage(String httpUrl, String link){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // File base name gts_sponsor_img; an existing file with the same full name is replaced
            // by the new download.
            final String HOME_BG_FILENAME = "gts_sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            if(savedLoc != null) {
                StadiaCacheMain.gtsSponsorImgTimestamp = null;
                StadiaCacheMain.gtsSponsorImgFilepath = savedLoc.getEncodedPath();
                // The link is set only alongside a saved image.
                StadiaCacheMain.gtsSponsorImgLink = link;
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtsSponsorImgTimestamp),
                            StadiaCacheMain.gtsSponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtsSponsorImgFilepath),
                            StadiaCacheMain.gtsSponsorImgFilepath);
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtsSponsorImgLink),
                            StadiaCacheMain.gtsSponsorImgLink);
                    // Queued write of path, link and the removed timestamp.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadGtsSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Gts background download: path and timestamp only, mirroring downloadMotmBackgroundImgImage.
     */
    private void downloadGtsBackgroundImgImage(String httpUrl){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // File base name gts_background_img plus the URL's extension.
            final String HOME_BG_FILENAME = "gts_background_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            // Cache and preferences change only when a file was saved.
            if(savedLoc != null) {
                StadiaCacheMain.gtsBackgroundImgTimestamp = null;
                StadiaCacheMain.gtsBackgroundImgFilepath = savedLoc.getEncodedPath();
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtsBackgroundImgTimestamp),
                            StadiaCacheMain.gtsBackgroundImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtsBackgroundImgFilepath),
                            StadiaCacheMain.gtsBackgroundImgFilepath);
                    // Queued write; failures are logged in the inner catch and do not roll back
                    // the cache.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadGtsBackgroundImgImage.Error: " + ex.getMessage());
                }

            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Gta sponsor image download, the same pattern as the gts sponsor helper with the gta fields
     * and keys.
     */
    private void downloadGtaSponsorImgImage(String httpUrl, String link){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // File base name gta_sponsor_img plus the URL's extension.
            final String HOME_BG_FILENAME = "gta_sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            if(savedLoc != null) {
                StadiaCacheMain.gtaSponsorImgTimestamp = null;
                StadiaCacheMain.gtaSponsorImgFilepath = savedLoc.getEncodedPath();
                // Link kept in step with the saved image.
                StadiaCacheMain.gtaSponsorImgLink = link;
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtaSponsorImgTimestamp),
                            StadiaCacheMain.gtaSponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtaSponsorImgFilepath),
                            StadiaCacheMain.gtaSponsorImgFilepath);
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtaSponsorImgLink),
                            StadiaCacheMain.gtaSponsorImgLink);
                    // Queued write of the three gta sponsor keys.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadGtaSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * Gta background download: path and timestamp only.
     */
    private void downloadGtaBackgroundImgImage(String httpUrl){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // File base name gta_background_img plus the URL's extension.
            final String HOME_BG_FILENAME = "gta_background_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            // A null result leaves the remote URL cached.
            if(savedLoc != null) {
                StadiaCacheMain.gtaBackgroundImgTimestamp = null;
                StadiaCacheMain.gtaBackgroundImgFilepath = savedLoc.getEncodedPath();
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtaBackgroundImgTimestamp),
                            StadiaCacheMain.gtaBackgroundImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_gtaBackgroundImgFilepath),
                            StadiaCacheMain.gtaBackgroundImgFilepath);
                    // Queued write of the gta background path, with the timestamp key removed.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadGtaBackgroundImgImage.Error: " + ex.getMessage());
                }
            }
        } catch(Exception ex){
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }


    /**
     * Poll sponsor image download: path, cleared timestamp and link, persisted under the poll
     * keys, with no bus event.
     */
    private void downloadPollSponsorImgImage(String httpUrl, String link){
        try {
            SimpleHttpDownloadStrategy downloadStrategy = new SimpleHttpDownloadStrategy();
            // File base name poll_sponsor_img plus the URL's extension.
            final String HOME_BG_FILENAME = "poll_sponsor_img";
            String fileType = ".jpg";
            final int indexOfDot = httpUrl.lastIndexOf(".");
            if(indexOfDot != -1) {
                fileType = httpUrl.substring(indexOfDot);
            }
            Uri savedLoc = downloadStrategy.downloadFile(mContext,
                    httpUrl,
                    "GET",
                    "DenBosch-Update",
                    HOME_BG_FILENAME + fileType);

            if(savedLoc != null) {
                StadiaCacheMain.pollSponsorImgTimestamp = null;
                StadiaCacheMain.pollSponsorImgFilepath = savedLoc.getEncodedPath();
                // The link changes only when the image was saved.
                StadiaCacheMain.pollSponsorImgLink = link;
                try {
                    SharedPreferences mSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor preferenceEditor = mSharedPref.edit();
                    preferenceEditor.putString(mContext.getString(R.string.pref_pollSponsorImgTimestamp),
                            StadiaCacheMain.pollSponsorImgTimestamp);
                    preferenceEditor.putString(mContext.getString(R.string.pref_pollSponsorImgFilepath),
                            StadiaCacheMain.pollSponsorImgFilepath);
                    preferenceEditor.putString(mContext.getString(R.string.pref_pollSponsorImgLink),
                            StadiaCacheMain.pollSponsorImgLink);

                    // Queued write; any exception here is logged under the poll-specific message
                    // and the new cache values remain.
                    preferenceEditor.apply();
                } catch(Exception ex){
                    Log.e("SC_DB", "downloadPollSponsorImgImage.Error: " + ex.getMessage());
                }
            }
        } catch(Exception ex){
            // Outer failures such as a null URL or a download error are logged under the class
            // name; no cache field has changed at this point.
            Log.e("SC_DB", "RestDataSourcesDownloadAsync: " + ex.getMessage());
        }
    }

    /**
     * What to do when done with the task
     *
     */
    @Override
    protected void onPostExecute(String result) {
        // Fire the notifications
        BusProvider.getInstance().post(new DrawSponsorImgData(true, null));
    }

}
