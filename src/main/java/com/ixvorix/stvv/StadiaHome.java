package com.ixvorix.stvv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

/**
 * Main drawer activity: hosts every top-level fragment in R.id.container, starts the per-launch
 * background requests and shows the app-wide dialogs (no internet, new version, pop-up ad).
 */
public class StadiaHome extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String FRAGMENT_POSITION_PARAM = "fragment_position";
    public static final String UPDATE_ACCOUNT = "update_account";

    public static boolean hasSwSsid = false;
    public static boolean showOutOfStadiumWarning = true;

    private static boolean startupTasksDone = false;
    private static boolean popupAdShown = false;

    public AppBarLayout app_bar_layout;
    public Toolbar mToolbar;
    public CollapsingToolbarLayout mColToolbar;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavView;
    private NoInternetDialog noInternetDialog;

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
        toggle.syncState();

        mNavView.setNavigationItemSelectedListener(this);
        applyMenuFlags(mNavView.getMenu());
        loadProfile();

        ImageView ivHeaderBg = findViewById(R.id.ivHeaderBg);
        if (!TextUtils.isEmpty(StadiaCacheMain.headerBgFilepath)) {
            try {
                Glide.with(this).load(StadiaCacheMain.headerBgFilepath).into(ivHeaderBg);
            } catch (Exception e) {
                Log.e("SC_DB", "StadiaHome.headerBg: " + e.getMessage());
            }
        }

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            selectNavDrawerItem(intent.getIntExtra(FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home));

            // Back from login with a match: continue to that match's ticket sale.
            String matchId = intent.getStringExtra(MatchCenterFragment.MATCH_ID_KEY);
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
        }

        if (!startupTasksDone) {
            startupTasksDone = true;
            runStartupTasks();
        }
    }

    private void runStartupTasks() {
        Context context = getApplicationContext();
        new RestNavigationMenuItemsAsync().execute();

        if (!StadiaCacheMain.checkedNewVersion) {
            new RestDataCheckVersionAsync(this, context).execute("");
        }

        String token = StadiaCacheMain.getRegistrationId(context);
        if (TextUtils.isEmpty(StadiaCacheMain.getDeviceId(context))) {
            new RestDataRegisterDeviceAsync(this, context, token).execute("");
        } else if (!TextUtils.isEmpty(token)) {
            new RestDataUpdateGCMAsync(context, token).execute();
        }

        new RestDataHomeBgDownloadAsync(context).execute("");

        if (!TextUtils.isEmpty(StadiaCacheMain.specialSponsorImgFilepath)) {
            showPopupAd(StadiaCacheMain.specialSponsorImgFilepath, StadiaCacheMain.specialSponsorImgLink, null);
        }
    }

    /**
     * Shows each drawer item whose feature switch is on.
     */
    private void applyMenuFlags(Menu menu) {
        menu.findItem(R.id.nav_drawer_wifi).setVisible(StadiaSettings.hasWiFi);
        menu.findItem(R.id.nav_drawer_orders).setVisible(StadiaSettings.hasTicketing);
        menu.findItem(R.id.nav_drawer_fan_experience).setVisible(StadiaSettings.hasMOTM
                || StadiaSettings.hasPoll || StadiaSettings.hasGTS || StadiaSettings.hasGTA);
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
     * Opens the top-level fragment of a drawer item, dropping whatever was stacked on top.
     */
    public void selectNavDrawerItem(int itemId) {
        Fragment fragment = createFragment(itemId);
        if (fragment == null) {
            itemId = R.id.nav_drawer_home;
            fragment = new HomeFragment();
        }

        FragmentManager fm = getSupportFragmentManager();
        if (!fm.isStateSaved()) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fm.beginTransaction().replace(R.id.container, fragment, getResources().getResourceEntryName(itemId))
                .commitAllowingStateLoss();

        mNavView.setCheckedItem(itemId);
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
            default: return null;
        }
    }

    public void setmTitle(String title) {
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
            name = ((profile.getName() != null ? profile.getName() : "") + " "
                    + (profile.getLastName() != null ? profile.getLastName() : "")).trim();
            if (name.isEmpty() && profile.getEmail() != null) {
                name = profile.getEmail();
            }
        }
        tvName.setText(name);
        tvName.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadProfile() {
        IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(getApplicationContext());
        ProfileBean profile = helper.getProfile(helper.getReadableDatabase());
        helper.close();
        setProfile(profile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BusProvider.getInstance().post(new PermissionBean(requestCode, permissions, grantResults));
    }

    @Subscribe
    public void onNoInternet(NoInternet noInternet) {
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
        if (specialAdBean.isDownloaded()) {
            showPopupAd(specialAdBean.getAdPath(), specialAdBean.getLink(), null);
        }
    }

    /**
     * A server-announced advert is kept in the pop-up cache and shown with the cached pop-up
     * image; its show, close and click-through ("end") are reported.
     */
    @Subscribe
    public void onNewAd(NewAdReceived newAdReceived) {
        AdvertScreenBean ad = newAdReceived.getAdNew();
        if (ad == null) {
            return;
        }
        StadiaCacheMain.adPopup.put(ad.getAd_id(), ad);
        if (!TextUtils.isEmpty(StadiaCacheMain.specialSponsorImgFilepath)) {
            popupAdShown = false;
            showPopupAd(StadiaCacheMain.specialSponsorImgFilepath, StadiaCacheMain.specialSponsorImgLink, ad);
        }
    }

    private void showPopupAd(String imagePath, final String link, final AdvertScreenBean ad) {
        if (popupAdShown || isFinishing() || TextUtils.isEmpty(imagePath)) {
            return;
        }
        popupAdShown = true;

        ImageView ivAd = new ImageView(this);
        ivAd.setAdjustViewBounds(true);
        try {
            Glide.with(this).load(imagePath).into(ivAd);
        } catch (Exception e) {
            Log.e("SC_DB", "StadiaHome.showPopupAd: " + e.getMessage());
        }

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
            new RestSendAdDisplayAsync(this, getApplicationContext(), ad).execute("");
        }
    }
}
