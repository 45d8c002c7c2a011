package com.ixvorix.stvv;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, social tabs, gallery and videos: each from its drawer item against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private Backend backend;
    private boolean facebook;
    private boolean instagram;
    private String twitterUrl;

    @Before
    public void setUp() {
        backend = Run.backend();
        facebook = StadiaSettings.hasFacebook;
        instagram = StadiaSettings.hasInstagram;
        twitterUrl = HttpUtilsLinks.SOCIAL_TWITTER_URL;
        FacebookFragment.posts = new ArrayList<>();
        InstagramGridFragment.news = new ArrayList<>();
    }

    @After
    public void tearDown() {
        StadiaSettings.hasFacebook = facebook;
        StadiaSettings.hasInstagram = instagram;
        HttpUtilsLinks.SOCIAL_TWITTER_URL = twitterUrl;
    }

    private static StadiaHome open(int drawerItem) {
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        home.selectNavDrawerItem(drawerItem);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the tab with the given title, as the user does. */
    private static void tab(StadiaHome home, int tabsId, int titleId) {
        TabLayout tabs = home.findViewById(tabsId);
        String title = home.getString(titleId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The page (child fragment) of the tab screen shown for the drawer item, of the given class. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(StadiaHome home, Class<T> type) {
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView listOf(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        Run.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 8000);
        return rv;
    }

    /** The row view at an adapter position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.postTitleLabel)).getText().toString();
    }

    private List<String> feedRequests(String action) {
        List<String> out = new ArrayList<>();
        for (String r : backend.records("request")) {
            if (r.contains("\"area\":\"feed\"") && r.contains("\"a\":\"" + action + "\"")) out.add(r);
        }
        return out;
    }

    // Job 20
    @Test
    public void newsListOpensAnItemInTheWebView() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_news);
        RecyclerView rv = listOf(page(home, NewsFragment.class), R.id.lvMediaNews);
        List<String> titles = backend.feedTitles("news");
        assertEquals(titles.get(0), title(rv, 0));

        row(rv, 0).performClick();
        Intent web = Run.nextStarted(home, 2000);
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        String link = backend.baseUrl() + "/page/news/n1";
        assertEquals(link, web.getStringExtra("link"));
        assertTrue(web.getBooleanExtra("allowSharing", false));
        WebViewVideoActivity activity = Run.launch(web);
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static Intent tapOpens(StadiaHome home, View view) {
        view.performClick();
        return Run.nextStarted(home, 2000);
    }

    // Job 21
    @Test
    public void facebookTabWhenSwitchedOn() throws Exception {
        StadiaSettings.hasFacebook = true;
        StadiaHome home = open(R.id.nav_drawer_news);
        tab(home, R.id.news_tab, R.string.title_section22);
        RecyclerView rv = listOf(page(home, FacebookFragment.class), R.id.lvMediaFB);
        assertEquals(backend.feedTitles("facebook").get(0), title(rv, 0));
        Intent web = tapOpens(home, row(rv, 0));
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/page/facebook/f1", web.getStringExtra("link"));
    }

    // Job 22
    @Test
    public void twitterTabShowsItsPage() {
        HttpUtilsLinks.SOCIAL_TWITTER_URL = backend.baseUrl() + "/page/twitter";
        StadiaHome home = open(R.id.nav_drawer_news);
        tab(home, R.id.news_tab, R.string.title_section23);
        WebView web = page(home, TwitterWebFragment.class).getView().findViewById(R.id.wvTwitter);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(HttpUtilsLinks.SOCIAL_TWITTER_URL, shadowOf(web).getLastLoadedUrl());
    }

    // Job 23
    @Test
    public void instagramGridOpensThePreviewOfTheTappedPost() {
        StadiaSettings.hasInstagram = true;
        StadiaHome home = open(R.id.nav_drawer_news);
        tab(home, R.id.news_tab, R.string.title_section24);
        InstagramGridFragment grid = page(home, InstagramGridFragment.class);
        RecyclerView rv = listOf(grid, R.id.lvMediaIG);
        List<String> captions = backend.feedTitles("instagram");
        assertEquals(captions.size(), rv.getAdapter().getItemCount());

        row(rv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstagramPreviewDialogFragment preview = (InstagramPreviewDialogFragment)
                grid.getChildFragmentManager().findFragmentByTag("InstagramPreviewDialogFragment");
        assertEquals(1, preview.viewPager.getCurrentItem());
        Fragment shown = preview.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpImagePreview + ":1");
        assertEquals(captions.get(1), ((TextView) shown.getView().findViewById(R.id.tvDetails)).getText().toString());
    }

    // Job 24
    @Test
    public void galleryItemOpensItsPage() throws Exception {
        StadiaHome home = open(R.id.nav_drawer_gallery);
        Fragment gallery = home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rv = listOf(gallery, R.id.rvGallery);
        assertEquals(backend.feedTitles("gallery").get(0), title(rv, 0));
        Intent web = tapOpens(home, row(rv, 0));
        assertEquals(backend.baseUrl() + "/page/gallery/g1", web.getStringExtra("link"));
    }

    // Job 25
    @Test
    public void youtubeVideoPlaysInTheWebView() {
        StadiaHome home = open(R.id.nav_drawer_media);
        tab(home, R.id.media_tab, R.string.title_section72);
        RecyclerView rv = listOf(page(home, MediaFragment.class), R.id.lvMediaVideo);
        assertEquals(backend.feedTitles("youtube").get(0), title(rv, 0));
        Intent web = tapOpens(home, row(rv, 0));
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.youtube.com/watch?v=rvsideHL001&hd=1&autoplay=1", web.getStringExtra("link"));
    }

    // Job 26
    @Test
    public void clubTvVideoPlaysInTheWebView() {
        StadiaHome home = open(R.id.nav_drawer_media);
        ListView lv = page(home, VideoFragment.class).getView().findViewById(R.id.lvVideoTv);
        Run.until(() -> lv.getAdapter() != null && lv.getChildCount() > 0, 8000);
        View first = lv.getChildAt(0);
        assertEquals(backend.feedTitles("videos").get(0),
                ((TextView) first.findViewById(R.id.postTitleTvLabel)).getText().toString());
        lv.performItemClick(first, 0, lv.getAdapter().getItemId(0));
        Intent web = Run.nextStarted(home, 2000);
        assertEquals(WebViewVideoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/page/tv/tv1", web.getStringExtra("link"));
    }
}
