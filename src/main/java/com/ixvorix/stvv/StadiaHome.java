/*
 * On a fresh start onCreate builds the drawer from cached data, opens the requested screen and
 * launches the startup requests. refreshDrawer merges built-in screens, local switches and the
 * server menu into the menu. It runs again when the server menu arrives or the profile changes.
 * selectNavDrawerItem maps a menu id to a fragment in R.id.container or to a web link. While
 * resumed, the activity takes bus events to show dialogs and adverts and forwards permission
 * results to the bus.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NewAdReceived;
import com.ixvorix.stvv.custom.NewVersionData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.NoInternetDialog;
import com.ixvorix.stvv.custom.PermissionBean;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.custom.SpecialAdBean;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.AcademyFragment;
import com.ixvorix.stvv.fragments.CashlessCardFragment;
import com.ixvorix.stvv.fragments.ClubCardFragment;
import com.ixvorix.stvv.fragments.ContactFragment;
import com.ixvorix.stvv.fragments.EWalletFragment;
import com.ixvorix.stvv.fragments.FanExperienceTabFragment;
import com.ixvorix.stvv.fragments.FanshopTabFragment;
import com.ixvorix.stvv.fragments.GalleryFragment;
import com.ixvorix.stvv.fragments.GamesFragment;
import com.ixvorix.stvv.fragments.HomeFragment;
import com.ixvorix.stvv.fragments.LeagueFragment;
import com.ixvorix.stvv.fragments.LotteryFragment;
import com.ixvorix.stvv.fragments.MapFragment;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.MatchesFragment;
import com.ixvorix.stvv.fragments.MediaTabFragment;
import com.ixvorix.stvv.fragments.NewsTabFragment;
import com.ixvorix.stvv.fragments.OrdersTabFragment;
import com.ixvorix.stvv.fragments.ProfileTabFragment;
import com.ixvorix.stvv.fragments.ReportIssueFragment;
import com.ixvorix.stvv.fragments.ResultsFragment;
import com.ixvorix.stvv.fragments.ShoppingFragment;
import com.ixvorix.stvv.fragments.SquadFragment;
import com.ixvorix.stvv.fragments.WiFiFragment;
import com.ixvorix.stvv.rest.RestDataCheckVersionAsync;
import com.ixvorix.stvv.rest.RestDataHomeBgDownloadAsync;
import com.ixvorix.stvv.rest.RestDataNewVersionDownloadAsync;
import com.ixvorix.stvv.rest.RestDataRegisterDeviceAsync;
import com.ixvorix.stvv.rest.RestDataUpdateGCMAsync;
import com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync;
import com.ixvorix.stvv.rest.RestSendAdCloseAsync;
import com.ixvorix.stvv.rest.RestSendAdDisplayAsync;
import com.ixvorix.stvv.rest.RestSendAdEndAsync;
import com.ixvorix.stvv.navigation.NavMenuSection;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.rest.bean.NavigationMenuItem;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Main drawer activity: hosts every top-level fragment in R.id.container, starts the per-launch
 * background requests and shows the app-wide dialogs (no internet, new version, pop-up ad).
 */
public class StadiaHome extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The value is a drawer item id (an R.id.nav_drawer_* value), not an index; an id
     * createFragment does not know falls back to home.
     */
    public static final String FRAGMENT_POSITION_PARAM = "fragment_position";
    public static final String UPDATE_ACCOUNT = "update_account";

    public static boolean hasSwSsid = false;
    public static boolean showOutOfStadiumWarning = true;

    /**
     * Being static, it outlives recreation of this activity, so the sponsor pop-up appears once
     * per process.
     */
    private static boolean popupAdShown = false;

    /** Drawer screens: the key of the server menu, the item, its label and its default position. */
    private static final String[] MENU_KEYS = {"home", "latest", "matches", "orders", "video", "team", "league", "cup",
            "fanzone", "profile", "contact", "lottery", "ewallet", "cashless_card", "club_card", "shop", "academy",
            "map", "gallery", "games", "wifi", "report_issue"};
    /**
     * MENU_KEYS, MENU_IDS, MENU_LABELS and MENU_POSITIONS are parallel arrays read with the same
     * index in refreshDrawer. A new screen needs an entry at the same place in all four, plus a
     * case in createFragment.
     */
    private static final int[] MENU_IDS = {R.id.nav_drawer_home, R.id.nav_drawer_news, R.id.nav_drawer_matches,
            R.id.nav_drawer_orders, R.id.nav_drawer_media, R.id.nav_drawer_squad, R.id.nav_drawer_league,
            R.id.nav_drawer_cup, R.id.nav_drawer_fan_experience, R.id.nav_drawer_profile, R.id.nav_drawer_contact, R.id.nav_drawer_lottery,
            R.id.nav_drawer_ewallet, R.id.nav_drawer_cashless_card, R.id.nav_drawer_club_card, R.id.nav_drawer_fanshop,
            R.id.nav_drawer_academy, R.id.nav_drawer_map, R.id.nav_drawer_gallery, R.id.nav_drawer_games,
            R.id.nav_drawer_wifi, R.id.nav_drawer_report_issue};
    private static final int[] MENU_LABELS = {R.string.nav_home, R.string.nav_news, R.string.nav_matches,
            R.string.nav_orders, R.string.nav_media, R.string.nav_squad, R.string.nav_league,
            R.string.nav_cup, R.string.nav_fan_experience, R.string.nav_profile, R.string.nav_contact, R.string.nav_lottery,
            R.string.nav_ewallet, R.string.nav_cashless_card, R.string.nav_club_card, R.string.nav_fanshop,
            R.string.nav_academy, R.string.nav_map, R.string.nav_gallery, R.string.nav_games, R.string.nav_wifi,
            R.string.report_issue};
    /**
     * These values are only sort keys for the drawer order when the server menu does not set one.
     */
    private static final int[] MENU_POSITIONS = {StadiaSettings.HOME_MENU_POSITION, StadiaSettings.LATEST_MENU_POSITION,
            StadiaSettings.MATCHES_MENU_POSITION, StadiaSettings.ORDERS_MENU_POSITION, StadiaSettings.VIDEO_MENU_POSITION,
            StadiaSettings.TEAM_MENU_POSITION, StadiaSettings.LEAGUE_MENU_POSITION, StadiaSettings.CUP_MENU_POSITION,
            StadiaSettings.FANZONE_MENU_POSITION,
            StadiaSettings.PROFILE_MENU_POSITION, StadiaSettings.ABOUT_MENU_POSITION, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24};

    public AppBarLayout app_bar_layout;
    public Toolbar mToolbar;
    public CollapsingToolbarLayout mColToolbar;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavView;
    private NoInternetDialog noInternetDialog;
    /**
     * Maps the generated menu id of each server link to its URL; refreshDrawer rebuilds it, and
     * selectNavDrawerItem consults it before the fragment cases.
     */
    private final SparseArray<String> linkUrls = new SparseArray<>();
    /**
     * 0 means nothing is selected yet; the value is reapplied after each drawer rebuild.
     */
    private int checkedItemId = 0;
    /**
     * Read by isSwitchedOn, so the report-issue item shows only for a stored profile.
     */
    private boolean hasProfile = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadia_home);

        app_bar_layout = findViewById(R.id.app_bar_layout);
        mToolbar = findViewById(R.id.toolbar);
        mColToolbar = findViewById(R.id.collapsing_toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavView = findViewById(R.id.nav_view);

        setSupportActionBar(mToolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // syncState shows the drawer indicator on the toolbar.
        toggle.syncState();

        mNavView.setNavigationItemSelectedListener(this);
        // loadProfile ends in refreshDrawer, so the first drawer is built here from cached data
        // and switches. It must come after mNavView is assigned.
        loadProfile();

        ImageView ivHeaderBg = findViewById(R.id.ivHeaderBg);
        // The cached header path may still be empty, for example before the background download
        // has finished.
        if (!TextUtils.isEmpty(StadiaCacheMain.headerBgFilepath)) {
            try {
                Glide.with(this).load(StadiaCacheMain.headerBgFilepath).into(ivHeaderBg);
            } catch (Exception e) {
                Log.e("SC_DB", "StadiaHome.headerBg: " + e.getMessage());
            }
        }

        // Only on a fresh start: after recreation the FragmentManager restores the container, and
        // the startup requests are not repeated.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            selectNavDrawerItem(intent.getIntExtra(FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home));

            // Back from login with a match: continue to that match's ticket sale.
            String matchId = intent.getStringExtra(MatchCenterFragment.MATCH_ID_KEY);
            // The shop fragment is put on the back stack over the screen opened above, so back
            // returns to that screen.
            if (!TextUtils.isEmpty(matchId)) {
                Bundle bundle = new Bundle();
                bundle.putString(MatchCenterFragment.MATCH_ID_KEY, matchId);
                ShoppingFragment shopFragment = new ShoppingFragment();
                shopFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, shopFragment, "shopping")
                        .addToBackStack("shopping").commitAllowingStateLoss();
            }

            if (intent.getBooleanExtra(UPDATE_ACCOUNT, false)) {
                Snackbar.make(findViewById(R.id.container), R.string.profile_updated, Snackbar.LENGTH_LONG).show();
            }
            runStartupTasks();
        }
    }

    private void runStartupTasks() {
        Context context = getApplicationContext();
        new RestNavigationMenuItemsAsync() {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // A menu arriving after the activity started finishing is not applied.
                if (result && !isFinishing()) {
                    refreshDrawer();
                }
            }
        }.execute();

        // Skipped when the cache records that the version check has already happened.
        if (!StadiaCacheMain.checkedNewVersion) {
            new RestDataCheckVersionAsync(this, context).execute("");
        }

        String token = StadiaCacheMain.getRegistrationId(context);
        // A device without an id is registered with the token; a registered one only refreshes its
        // token, and only when a token exists.
        if (TextUtils.isEmpty(StadiaCacheMain.getDeviceId(context))) {
            new RestDataRegisterDeviceAsync(this, context, token).execute("");
        } else if (!TextUtils.isEmpty(token)) {
            new RestDataUpdateGCMAsync(context, token).execute();
        }

        new RestDataHomeBgDownloadAsync(context).execute("");

        // A sponsor image that is already cached shows now. Otherwise onSpecialAd shows it after
        // download, and popupAdShown lets only one of the two paths display it.
        if (!TextUtils.isEmpty(StadiaCacheMain.specialSponsorImgFilepath)) {
            showSponsorPopupOnce(StadiaCacheMain.specialSponsorImgFilepath, StadiaCacheMain.specialSponsorImgLink);
        }
    }

    /**
     * Rebuilds the drawer: every screen whose switch is on, then the server's extra links, with the
     * server's title, visibility and order where its menu names the screen, otherwise the label and
     * the StadiaSettings position.
     */
    private void refreshDrawer() {
        // Server items are keyed by id; a later item with the same id overwrites an earlier one.
        HashMap<String, NavigationMenuItem> server = new HashMap<>();
        for (NavigationMenuItem m : StadiaCacheMain.navMenuItems) {
            server.put(m.getId(), m);
        }
        ArrayList<NavigationMenuItem> entries = new ArrayList<>();
        HashMap<String, Integer> ids = new HashMap<>();
        for (int i = 0; i < MENU_KEYS.length; i++) {
            // remove() means that, after this loop, the map holds only server items that match no
            // built-in screen; those are the extra links.
            NavigationMenuItem s = server.remove(MENU_KEYS[i]);
            NavigationMenuItem e = new NavigationMenuItem();
            e.setId(MENU_KEYS[i]);
            // For example, a server "shop" item with order 3 sorts as 3; with no server item,
            // "shop" uses MENU_POSITIONS[15].
            e.setOrder(s != null ? s.getOrder() : MENU_POSITIONS[i]);
            e.setTitle(s != null && !TextUtils.isEmpty(s.getTitle()) ? s.getTitle() : getString(MENU_LABELS[i]));
            // The server can hide a screen but cannot show one whose local switch is off.
            e.setDisplay((s == null || s.isDisplay()) && isSwitchedOn(MENU_IDS[i]));
            entries.add(e);
            ids.put(MENU_KEYS[i], MENU_IDS[i]);
        }
        linkUrls.clear();
        for (NavigationMenuItem link : server.values()) {
            // Leftover server items without both a URL and a title are dropped. Each kept link
            // gets a fresh generated id on every rebuild.
            if (!TextUtils.isEmpty(link.getUrl()) && !TextUtils.isEmpty(link.getTitle())) {
                entries.add(link);
                int id = View.generateViewId();
                ids.put(link.getId(), id);
                linkUrls.put(id, link.getUrl());
            }
        }
        // Sorts by NavigationMenuItem's own ordering; hidden entries are sorted too and skipped
        // below.
        Collections.sort(entries);

        Menu menu = mNavView.getMenu();
        menu.clear();
        for (NavigationMenuItem e : entries) {
            if (e.isDisplay()) {
                NavMenuSection item = NavMenuSection.create(ids.get(e.getId()), e.getTitle(), null, true, false);
                // Passing menu.size() as the order keeps the menu in the sorted order.
                menu.add(R.id.nav_drawer_group, item.getId(), menu.size(), item.getLabel()).setEnabled(item.isEnabled());
            }
        }
        // Exclusive checking keeps a single item highlighted.
        menu.setGroupCheckable(R.id.nav_drawer_group, true, true);
        // The highlight is restored only if the previously selected item survived the rebuild.
        if (checkedItemId != 0 && menu.findItem(checkedItemId) != null) {
            mNavView.setCheckedItem(checkedItemId);
        }
    }

    private boolean isSwitchedOn(int itemId) {
        switch (itemId) {
            case R.id.nav_drawer_orders: return StadiaSettings.hasTicketing;
            case R.id.nav_drawer_fan_experience: return StadiaSettings.hasMOTM || StadiaSettings.hasPoll
                    || StadiaSettings.hasGTS || StadiaSettings.hasGTA;
            case R.id.nav_drawer_lottery: return StadiaCacheMain.lotteryEnabled;
            case R.id.nav_drawer_wifi: return StadiaSettings.hasWiFi;
            case R.id.nav_drawer_report_issue: return hasProfile;
            default: return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        StadiaApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer. It then returns to home from any other root screen with an
        // empty back stack, and only after that pops the stack or finishes.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0 && !(fm.findFragmentById(R.id.container) instanceof HomeFragment)) {
            selectNavDrawerItem(R.id.nav_drawer_home);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        selectNavDrawerItem(item.getItemId());
        return true;
    }

    /**
     * Opens the top-level fragment of a drawer item, dropping whatever was stacked on top; a server
     * link opens in the web view.
     */
    public void selectNavDrawerItem(int itemId) {
        // A server link opens in the web view and leaves the container and the highlighted item
        // unchanged.
        String link = linkUrls.get(itemId);
        if (link != null) {
            Intent intent = new Intent(this, WebViewVideoActivity.class);
            intent.putExtra("link", link);
            startActivity(intent);
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment fragment = createFragment(itemId);
        // An unknown id opens home and highlights the home item.
        if (fragment == null) {
            itemId = R.id.nav_drawer_home;
            fragment = new HomeFragment();
        }

        FragmentManager fm = getSupportFragmentManager();
        // popBackStack throws once state is saved, so the stack is left as is then; the replace
        // still commits, allowing state loss.
        if (!fm.isStateSaved()) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Link ids returned above and unknown ids became home, so itemId here is always a real
        // resource and getResourceEntryName can name the tag.
        fm.beginTransaction().replace(R.id.container, fragment, getResources().getResourceEntryName(itemId))
                .commitAllowingStateLoss();

        checkedItemId = itemId;
        mNavView.setCheckedItem(itemId);
        // Re-expands the app bar so each new screen starts with the collapsing toolbar open.
        app_bar_layout.setExpanded(true);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private Fragment createFragment(int itemId) {
        switch (itemId) {
            case R.id.nav_drawer_home: return new HomeFragment();
            case R.id.nav_drawer_news: return new NewsTabFragment();
            case R.id.nav_drawer_matches: return new MatchesFragment();
            case R.id.nav_drawer_league: return new LeagueFragment();
            case R.id.nav_drawer_cup: return ResultsFragment.newInstance(true);
            case R.id.nav_drawer_squad: return new SquadFragment();
            case R.id.nav_drawer_media: return new MediaTabFragment();
            case R.id.nav_drawer_fan_experience: return new FanExperienceTabFragment();
            case R.id.nav_drawer_orders: return new OrdersTabFragment();
            case R.id.nav_drawer_profile: return new ProfileTabFragment();
            case R.id.nav_drawer_lottery: return new LotteryFragment();
            case R.id.nav_drawer_contact: return new ContactFragment();
            case R.id.nav_drawer_ewallet: return new EWalletFragment();
            case R.id.nav_drawer_cashless_card: return new CashlessCardFragment();
            case R.id.nav_drawer_club_card: return new ClubCardFragment();
            case R.id.nav_drawer_fanshop: return new FanshopTabFragment();
            case R.id.nav_drawer_academy: return new AcademyFragment();
            case R.id.nav_drawer_map: return new MapFragment();
            case R.id.nav_drawer_gallery: return new GalleryFragment();
            case R.id.nav_drawer_games: return new GamesFragment();
            case R.id.nav_drawer_wifi: return new WiFiFragment();
            case R.id.nav_drawer_report_issue: return new ReportIssueFragment();
            default: return null;
        }
    }

    public void setmTitle(String title) {
        // The title goes to both the collapsing toolbar and the action bar.
        mColToolbar.setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows the profile name in the drawer header; null (signed out) clears it.
     */
    public void setProfile(ProfileBean profile) {
        TextView tvName = mNavView.getHeaderView(0).findViewById(R.id.tvNavHeaderName);
        String name = "";
        if (profile != null) {
            // For example, a first name "X" with a null last name gives "X " trimmed to "X". An
            // empty result falls back to the email, and a null profile keeps "" and hides the
            // view.
            name = ((profile.getName() != null ? profile.getName() : "") + " "
                    + (profile.getLastName() != null ? profile.getLastName() : "")).trim();
            if (name.isEmpty() && profile.getEmail() != null) {
                name = profile.getEmail();
            }
        }
        tvName.setText(name);
        tvName.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);
        // Must be set before refreshDrawer, because isSwitchedOn reads it for the report-issue
        // item.
        hasProfile = profile != null;
        refreshDrawer();
    }

    private void loadProfile() {
        // The profile is read synchronously and the helper is closed before the drawer is updated.
        IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(getApplicationContext());
        ProfileBean profile = helper.getProfile(helper.getReadableDatabase());
        helper.close();
        setProfile(profile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are broadcast on the bus so any subscriber that asked for a permission can
        // react.
        BusProvider.getInstance().post(new PermissionBean(requestCode, permissions, grantResults));
    }

    @Subscribe
    public void onNoInternet(NoInternet noInternet) {
        // A second event while the dialog is still showing does not stack another one.
        if (noInternet.isNoInternet() && !isFinishing()
                && (noInternetDialog == null || !noInternetDialog.isShowing())) {
            noInternetDialog = new NoInternetDialog(this);
            noInternetDialog.show();
        }
    }

    @Subscribe
    public void onProfileUpdate(ProfileUpdate profileUpdate) {
        if (profileUpdate.isProfileCreated() || profileUpdate.isProfileUpdated()) {
            loadProfile();
        }
    }

    @Subscribe
    public void onNewVersion(final NewVersionData newVersionData) {
        if (isFinishing()) {
            return;
        }
        // The link is cached before the user decides, so it is available even if they pick
        // "later".
        StadiaCacheMain.newVersionDownloadLink = newVersionData.getNewVersionDownloadLink();
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_version_title)
                .setMessage(R.string.new_version_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new RestDataNewVersionDownloadAsync(StadiaHome.this, getApplicationContext(),
                                newVersionData.getNewVersionDownloadLink()).execute("");
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    @Subscribe
    public void onSpecialAd(SpecialAdBean specialAdBean) {
        // Only a finished download is shown; other events are ignored.
        if (specialAdBean.isDownloaded()) {
            showSponsorPopupOnce(specialAdBean.getAdPath(), specialAdBean.getLink());
        }
    }

    /**
     * A server-announced advert is kept in the cache under its screen and shown in the bottom bar
     * (type "bottom") or as a pop-up; its show, close and click-through ("end") are reported.
     */
    @Subscribe
    public void onNewAd(NewAdReceived newAdReceived) {
        AdvertScreenBean ad = newAdReceived.getAdNew();
        if (ad == null || TextUtils.isEmpty(ad.getAd_url()) || isFinishing()) {
            return;
        }
        // Ads are cached per screen, falling back to the ad id when no screen is given; a new ad
        // replaces the cached one for that key.
        String screen = TextUtils.isEmpty(ad.getScreen()) ? ad.getAd_id() : ad.getScreen();
        if ("bottom".equals(ad.getType())) {
            StadiaCacheMain.adBottom.put(screen, ad);
            showBottomAd(ad);
        } else {
            StadiaCacheMain.adPopup.put(screen, ad);
            showPopupAd(ad.getAd_url(), ad.getLink(), ad);
        }
    }

    private void showBottomAd(final AdvertScreenBean ad) {
        ImageView ivAd = findViewById(R.id.ivAdvertBottom);
        try {
            Glide.with(this).load(ad.getAd_url()).into(ivAd);
        } catch (Exception e) {
            Log.e("SC_DB", "StadiaHome.showBottomAd: " + e.getMessage());
        }
        ivAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap reports "end" before opening the link; a link nothing can handle is only
                // logged.
                new RestSendAdEndAsync(StadiaHome.this, getApplicationContext(), ad).execute("");
                if (!TextUtils.isEmpty(ad.getLink())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
                    } catch (Exception e) {
                        Log.e("SC_DB", "StadiaHome.showBottomAd: " + e.getMessage());
                    }
                }
            }
        });
        ivAd.setVisibility(View.VISIBLE);
        // The surrounding bottom container is revealed along with the image.
        findViewById(R.id.rlAdBottom).setVisibility(View.VISIBLE);
        // The display is reported every time an ad is placed in the bottom bar.
        new RestSendAdDisplayAsync(this, getApplicationContext(), ad).execute("");
    }

    /** The special sponsor's pop-up shows once per app run. */
    private void showSponsorPopupOnce(String imagePath, String link) {
        if (!popupAdShown && !isFinishing() && !TextUtils.isEmpty(imagePath)) {
            popupAdShown = true;
            showPopupAd(imagePath, link, null);
        }
    }

    private void showPopupAd(String imagePath, final String link, final AdvertScreenBean ad) {

        // A new image view and dialog are built for every pop-up.
        ImageView ivAd = new ImageView(this);
        ivAd.setAdjustViewBounds(true);
        try {
            Glide.with(this).load(imagePath).into(ivAd);
        } catch (Exception e) {
            Log.e("SC_DB", "StadiaHome.showPopupAd: " + e.getMessage());
        }

        // A one-element array lets the click listener set the flag that the dismiss listener reads
        // later.
        final boolean[] clicked = {false};
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(ivAd)
                .setPositiveButton(R.string.close, null)
                .create();
        if (!TextUtils.isEmpty(link)) {
            ivAd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    clicked[0] = true;
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                        Log.e("SC_DB", "StadiaHome.showPopupAd: " + e.getMessage());
                    }
                }
            });
        }
        // Dismissal through close, a link tap, back or an outside touch reports either "end"
        // (after a tap) or "close". The sponsor pop-up, with a null ad, reports nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (ad == null) {
                    return;
                }
                if (clicked[0]) {
                    new RestSendAdEndAsync(StadiaHome.this, getApplicationContext(), ad).execute("");
                } else {
                    new RestSendAdCloseAsync(StadiaHome.this, getApplicationContext(), ad).execute("");
                }
            }
        });
        dialog.show();
        if (ad != null) {
            // The display is reported only for server ads, after the dialog is shown.
            new RestSendAdDisplayAsync(this, getApplicationContext(), ad).execute("");
        }
    }
}
