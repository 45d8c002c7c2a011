/*
 * Drives StadiaHome under Robolectric to the news, social, gallery and media screens. Each test
 * waits for a list to fill from the backend that Run.backend() returns, then compares row titles
 * with that backend's own feed data and checks the intent a tap starts. The social switches and
 * the Twitter address are saved in setUp and written back in tearDown because tests change them,
 * and the Facebook and Instagram static post lists start each test empty. Every UI step is
 * followed by idling the main looper, so work the app posted has run before the next check. The
 * later tests cover news paging, where ads land, tabs that follow switches, and a feed address
 * that cannot be fetched.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.fragments.FacebookFragment;
import com.ixvorix.stvv.fragments.InstagramGridFragment;
import com.ixvorix.stvv.fragments.InstagramPreviewDialogFragment;
import com.ixvorix.stvv.fragments.MediaFragment;
import com.ixvorix.stvv.fragments.NewsFragment;
import com.ixvorix.stvv.fragments.TwitterWebFragment;
import com.ixvorix.stvv.fragments.VideoFragment;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, social tabs, gallery and videos: each from its drawer item against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Shared backend from Run.backend(); its request records and feed data are what the assertions
     * compare against.
     */
    private Backend backend;
    /**
     * Values the static settings had before the test, kept so tearDown can put them back.
     */
    private boolean facebook;
    private boolean instagram;
    private String twitterUrl;

    @Before
    public void setUp() {
        backend = Run.backend();
        facebook = StadiaSettings.hasFacebook;
        instagram = StadiaSettings.hasInstagram;
        twitterUrl = HttpUtilsLinks.SOCIAL_TWITTER_URL;
        // Fresh empty lists, so posts left in these static fields by an earlier test cannot make a
        // list look filled before its own fetch.
        FacebookFragment.posts = new ArrayList<>();
        InstagramGridFragment.news = new ArrayList<>();
    }

    @After
    public void tearDown() {
        StadiaSettings.hasFacebook = facebook;
        StadiaSettings.hasInstagram = instagram;
        HttpUtilsLinks.SOCIAL_TWITTER_URL = twitterUrl;
    }

    /**
     * Builds and sets up a new StadiaHome, selects the drawer item, then idles the main looper so
     * the screen change it posted has run before the caller searches for views.
     */
    private static StadiaHome open(int drawerItem) {
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        home.selectNavDrawerItem(drawerItem);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the tab with the given title, as the user does. */
    private static void tab(StadiaHome home, int tabsId, int titleId) {
        // The title is compared with contentEquals because getText returns a CharSequence; a
        // missing tab ends in an AssertionError rather than selecting a wrong one.
        TabLayout tabs = home.findViewById(tabsId);
        String title = home.getString(titleId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                // Idling after select lets the pager switch to that page before the caller looks
                // for its fragment.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The page (child fragment) of the tab screen shown for the drawer item, of the given class. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(StadiaHome home, Class<T> type) {
        // R.id.container holds the tab screen, and its pages sit in that fragment's child manager,
        // so the first child of the requested class is returned.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView listOf(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        // A list counts as loaded once its adapter is set and holds at least one item; the 8000
        // given to Run.until is the limit for the first fetch.
        Run.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 8000);
        return rv;
    }

    /** The row view at an adapter position, scrolled into view (image loads may move rows, so it retries). */
    private static View row(RecyclerView rv, int position) {
        // Scrolling, idling and looking up the holder all happen inside the retried block, because
        // one scroll may not leave the row bound.
        Run.until(() -> {
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            return rv.findViewHolderForAdapterPosition(position) != null;
        }, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.postTitleLabel)).getText().toString();
    }

    /**
     * Request records are JSON text and are filtered by substring: area "feed" and the action
     * under key "a", so action "news" keeps records that contain "a":"news".
     */
    private List<String> feedRequests(String action) {
        List<String> out = new ArrayList<>();
        for (String r : backend.records("request")) {
            if (r.contains("\"area\":\"feed\"") && r.contains("\"a\":\"" + action + "\"")) out.add(r);
        }
        return out;
    }

    @Test
    public void newsListOpensAnItemInTheWebView() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_news);
        RecyclerView rv = listOf(page(home, NewsFragment.class), R.id.lvMediaNews);
        // The backend's own news titles in feed order; the first row must show the first of them.
        List<String> titles = backend.feedTitles("news");
        assertEquals(titles.get(0), title(rv, 0));

        Run.tap(row(rv, 0));
        // Tapping a news row must start WebViewVideoActivity with the backend's page route as
        // "link" and sharing allowed.
        Intent web = Run.nextStarted(home, 2000);
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        String link = backend.baseUrl() + "/page/news/n1";
        assertEquals(link, web.getStringExtra("link"));
        assertTrue(web.getBooleanExtra("allowSharing", false));
        // Launching that intent checks that the web view really loads the link, and that the share
        // action sends the item's outside address instead of the backend route.
        WebViewVideoActivity activity = Run.launch(web);
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("https://www.riverside.example/news/n1", sharedLink(activity));
    }

    /** The link the web view's share action sends, or null when it offers none. */
    private static String sharedLink(WebViewVideoActivity activity) {
        // The share item sits in the toolbar menu; when it is hidden the method returns null
        // without selecting anything.
        MenuItem share = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share);
        if (!share.isVisible()) return null;
        activity.onOptionsItemSelected(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, so the shared text is read from the intent wrapped
        // inside it under EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Taps a view and returns the next activity intent the home screen starts within 2000.
     */
    private static Intent tapOpens(StadiaHome home, View view) {
        Run.tap(view);
        return Run.nextStarted(home, 2000);
    }

    @Test
    public void facebookTabWhenSwitchedOn() throws Exception {
        // The switch is set before the screen is opened, so the news screen sees it when it builds
        // its tabs; tearDown restores it.
        StadiaSettings.hasFacebook = true;
        StadiaHome home = open(R.id.nav_drawer_news);
        tab(home, R.id.news_tab, R.string.title_section22);
        RecyclerView rv = listOf(page(home, FacebookFragment.class), R.id.lvMediaFB);
        assertEquals(backend.feedTitles("facebook").get(0), title(rv, 0));
        Intent web = tapOpens(home, row(rv, 0));
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        // Facebook rows open the same web activity as news, with the backend's facebook page
        // route.
        assertEquals(backend.baseUrl() + "/page/facebook/f1", web.getStringExtra("link"));
    }

    @Test
    public void twitterTabShowsItsPage() {
        StadiaHome home = open(R.id.nav_drawer_news);
        tab(home, R.id.news_tab, R.string.title_section23);
        WebView web = page(home, TwitterWebFragment.class).getView().findViewById(R.id.wvTwitter);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The Twitter page is a WebView, not a list, so the check is the URL it last loaded and
        // that it is visible.
        assertEquals(backend.baseUrl() + "/page/twitter", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void instagramGridOpensThePreviewOfTheTappedPost() {
        StadiaSettings.hasInstagram = true;
        StadiaHome home = open(R.id.nav_drawer_news);
        tab(home, R.id.news_tab, R.string.title_section24);
        InstagramGridFragment grid = page(home, InstagramGridFragment.class);
        RecyclerView rv = listOf(grid, R.id.lvMediaIG);
        List<String> captions = backend.feedTitles("instagram");
        // Every caption in the backend's Instagram feed must have exactly one grid cell.
        assertEquals(captions.size(), rv.getAdapter().getItemCount());

        // Position 1, the second cell, is tapped so the preview cannot pass merely by opening at
        // its first page.
        Run.tap(row(rv, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The preview dialog is added to the grid's child fragment manager under its class name as
        // tag.
        InstagramPreviewDialogFragment preview = (InstagramPreviewDialogFragment)
                grid.getChildFragmentManager().findFragmentByTag("InstagramPreviewDialogFragment");
        assertEquals(1, preview.viewPager.getCurrentItem());
        // Pager pages are found by the tag FragmentPagerAdapter gives them,
        // "android:switcher:<pager id>:<position>", here position 1.
        Fragment shown = preview.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpImagePreview + ":1");
        assertEquals(captions.get(1), ((TextView) shown.getView().findViewById(R.id.tvDetails)).getText().toString());

        // A second home screen opens the grid again while InstagramGridFragment.news still holds
        // the posts from the first.
        StadiaHome again = open(R.id.nav_drawer_news);
        tab(again, R.id.news_tab, R.string.title_section24);
        RecyclerView kept = listOf(page(again, InstagramGridFragment.class), R.id.lvMediaIG);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the AsyncTask pool has no running or queued task, so any refetch for the
        // second screen has finished before the count is checked; one row per caption means
        // nothing was appended twice.
        Run.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 8000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(captions.size(), kept.getAdapter().getItemCount());
    }

    @Test
    public void galleryItemOpensItsPage() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_gallery);
        // The gallery has no tabs, so its fragment is the container fragment itself.
        Fragment gallery = home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rv = listOf(gallery, R.id.rvGallery);
        assertEquals(backend.feedTitles("gallery").get(0), title(rv, 0));
        Intent web = tapOpens(home, row(rv, 0));
        assertEquals(backend.baseUrl() + "/page/gallery/g1", web.getStringExtra("link"));
    }

    @Test
    public void youtubeVideoPlaysInTheWebView() {
        StadiaHome home = open(R.id.nav_drawer_media);
        tab(home, R.id.media_tab, R.string.title_section72);
        RecyclerView rv = listOf(page(home, MediaFragment.class), R.id.lvMediaVideo);
        assertEquals(backend.feedTitles("youtube").get(0), title(rv, 0));
        Intent web = tapOpens(home, row(rv, 0));
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        // YouTube rows pass the watch address with hd and autoplay parameters, not a backend page.
        assertEquals("http://www.youtube.com/watch?v=rvsideHL001&hd=1&autoplay=1", web.getStringExtra("link"));
        // The open-with button starts an intent whose data is the backend's youtube page.
        assertEquals(backend.baseUrl() + "/page/youtube", tapOpens(home, home.findViewById(R.id.btnOpenWith)).getDataString());
    }

    @Test
    public void clubTvVideoPlaysInTheWebView() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_media);
        ListView lv = page(home, VideoFragment.class).getView().findViewById(R.id.lvVideoTv);
        // A ListView has child views only after layout, so the wait is on getChildCount rather
        // than on the adapter's item count.
        Run.until(() -> lv.getAdapter() != null && lv.getChildCount() > 0, 8000);
        View first = lv.getChildAt(0);
        assertEquals(backend.feedTitles("videos").get(0),
                ((TextView) first.findViewById(R.id.postTitleTvLabel)).getText().toString());
        // performItemClick goes through the list's item click listener with the adapter's id for
        // position 0, as a tap on the row does.
        lv.performItemClick(first, 0, lv.getAdapter().getItemId(0));
        Intent web = Run.nextStarted(home, 2000);
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/page/tv/tv1", web.getStringExtra("link"));
        // Club TV pages open without a share action, so sharedLink returns null.
        assertNull(sharedLink(Run.launch(web)));
    }

    // Rules

    private List<String> newsPagesAsked() {
        // Keeps the page number of each news feed request that asked for a page of 10; the first
        // screen, for example, adds "1".
        List<String> pages = new ArrayList<>();
        for (String r : feedRequests("news")) {
            JsonObject body = JsonParser.parseString(r).getAsJsonObject().getAsJsonObject("body");
            if ("10".equals(body.get("count").getAsString())) pages.add(body.get("page").getAsString());
        }
        return pages;
    }

    @Test
    public void newsPagesOnAtTheEndUntilAShortPage() {
        // Earlier tests on the same backend already logged requests, so only those after this
        // index belong to this test.
        int before = newsPagesAsked().size();
        StadiaHome home = open(R.id.nav_drawer_news);
        RecyclerView rv = listOf(page(home, NewsFragment.class), R.id.lvMediaNews);
        List<String> titles = backend.feedTitles("news");
        int ads = backend.feedAdPositions("news").size();
        // The first page holds 10 news items plus the ad rows placed among them.
        assertEquals(10 + ads, rv.getAdapter().getItemCount());

        // Scrolling to the last row asks for the next page; the wait ends when all feed titles and
        // the ads are present.
        row(rv, rv.getAdapter().getItemCount() - 1);
        Run.until(() -> rv.getAdapter().getItemCount() == titles.size() + ads, 8000);
        assertEquals(titles.get(titles.size() - 1), title(rv, rv.getAdapter().getItemCount() - 1));

        // Scrolling back to the top and down to the end again must not ask for page 3, because
        // page 2 came back shorter than 10.
        row(rv, 0);
        row(rv, rv.getAdapter().getItemCount() - 1);
        Run.until(() -> true, 500);
        // Exactly pages 1 and 2 must have been asked, in that order.
        assertEquals(java.util.Arrays.asList("1", "2"), newsPagesAsked().subList(before, newsPagesAsked().size()));
    }

    @Test
    public void adsSitWhereTheFeedPutsThemAndOpenOutside() {
        // News counts an ad's position in news items before it; the data file puts ads at 3 and 6.
        assertEquals(java.util.Arrays.asList(3, 6), backend.feedAdPositions("news"));
        StadiaHome home = open(R.id.nav_drawer_news);
        RecyclerView news = listOf(page(home, NewsFragment.class), R.id.lvMediaNews);
        // With ads at 3 and 6 counted in news items: three news rows sit before the first ad, so
        // it lands at row 3; news items 3, 4 and 5 fill rows 4 to 6, so the second ad lands at row
        // 7.
        assertEquals(java.util.Arrays.asList(3, 7), adRows(news));
        android.widget.ImageView advert = row(news, 3).findViewById(R.id.ivAdvert);
        // The tap is made only once the ad image has a drawable and a height, so it lands on a
        // laid-out view; the wait limit is 10000.
        Run.until(() -> advert.getDrawable() != null && advert.getHeight() > 0, 10000);
        Run.tap(advert);
        Intent ad = shadowOf(home).getNextStartedActivity();
        // The ad leaves the app as an ACTION_VIEW intent on the backend's ad page rather than
        // opening the web activity.
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals(backend.baseUrl() + "/page/ad/ad1", ad.getDataString());

        // Videos count it from 1, and an ad beyond the end of the page (6 of 3 videos) is left out.
        assertEquals(java.util.Arrays.asList(3, 6), backend.feedAdPositions("youtube"));
        StadiaHome media = open(R.id.nav_drawer_media);
        tab(media, R.id.media_tab, R.string.title_section72);
        RecyclerView videos = listOf(page(media, MediaFragment.class), R.id.lvMediaVideo);
        // Position 3 counted from 1 is adapter index 2.
        assertEquals(java.util.Collections.singletonList(2), adRows(videos));
    }

    /**
     * View type 2 marks ad rows in these adapters; the result is their adapter indices in order.
     */
    private static List<Integer> adRows(RecyclerView rv) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == 2) out.add(i);
        }
        return out;
    }

    @Test
    public void newsTabsFollowTheirSwitchesAndTwitterWithoutAddressSaysSo() {
        // An empty Twitter address; the Facebook and Instagram switches keep the values saved in
        // setUp, and the screen must show only the news and Twitter tabs.
        HttpUtilsLinks.SOCIAL_TWITTER_URL = "";
        StadiaHome home = open(R.id.nav_drawer_news);
        TabLayout tabs = home.findViewById(R.id.news_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals(home.getString(R.string.title_section21), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.title_section23), tabs.getTabAt(1).getText().toString());
        tab(home, R.id.news_tab, R.string.title_section23);
        View twitter = page(home, TwitterWebFragment.class).getView();
        // Without an address the Twitter page hides its WebView and shows the empty message
        // instead.
        assertEquals(View.GONE, twitter.findViewById(R.id.wvTwitter).getVisibility());
        TextView empty = twitter.findViewById(R.id.empty_twitter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(home.getString(R.string.twitter_empty), empty.getText().toString());
    }

    @Test
    public void aFeedThatCannotBeFetchedShowsItsEmptyMessage() {
        // Points the feed at a path the backend does not serve, so the gallery's fetch cannot
        // succeed.
        HttpUtilsLinks.FEED_URL = backend.baseUrl() + "/v2/nofeed";
        StadiaHome home = open(R.id.nav_drawer_gallery);
        View gallery = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        TextView empty = gallery.findViewById(R.id.empty_gallery);
        Run.until(() -> empty.getVisibility() == View.VISIBLE, 8000);
        assertEquals(home.getString(R.string.media_gallery_empty), empty.getText().toString());
        // After the failure the gallery shows its empty message and its adapter holds no items.
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.rvGallery)).getAdapter().getItemCount());
    }
}
