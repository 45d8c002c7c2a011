/*
 * Shows a fading splash screen, reloads cached background and sponsor image paths from the default
 * preferences, and starts the Gamedock SDK with its privacy-policy step. Nothing moves on until
 * the privacy callback reports acceptance. Acceptance creates the CallbackManager, starts a
 * data-sources download and launches IntentLauncher. IntentLauncher waits 2.5 seconds and then
 * picks the next screen from the tutorial flag and the stored profile. While the activity is
 * resumed it is registered on the event bus, so a DrawSponsorImgData event can paint the cached
 * sponsor image into ivSponsor. If the policy is declined, the splash screen stays where it is.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.DrawSponsorImgData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataAssociateDeviceAsync;
import com.ixvorix.stvv.rest.RestDataSourcesDownloadAsync;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import io.gamedock.sdk.GamedockEnvironment;
import io.gamedock.sdk.GamedockSDK;
import io.gamedock.sdk.initialization.InitializationOptions;
import io.gamedock.sdk.utils.logging.LoggingUtil;
import io.gamedock.sdk.utils.privacy.PrivacyPolicyCallbacks;

public class SplashActivity extends Activity {

  /**
   * Delay in seconds before IntentLauncher routes onward; run multiplies it by 1000, so 2.5
   * becomes a 2500 ms sleep.
   */
  private static final double SLEEP_TIME = 2.5;

  Activity mActivity;
  Bundle extras;
  /**
   * Stays empty unless the launching intent carries a notification click action, which onCreate
   * copies in.
   */
  String clickAction = "";

  @BindView(R.id.imageView2) ImageView imageView2;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.ivSponsor) ImageView ivSponsor;

  Context mContext;
    /**
     * Static and null until the privacy policy is accepted, which is why onActivityResult checks
     * it before forwarding results.
     */
    public static CallbackManager callbackManager;

    /**
     * Set in setupGamedockSDK and used from the privacy callback to request server time once the
     * policy is accepted.
     */
    public static GamedockSDK GamedockSDK_2;
    public PrivacyPolicyCallbacks privacyPolicyCallbacks;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StadiaCacheMain.checkAndSetLanguage(SplashActivity.this);
    mContext = getApplicationContext();
    mActivity = SplashActivity.this;
	// Window features must be requested before setContentView; Android throws if content has
	// already been added.
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splash);

    // Must follow setContentView, since binding looks up imageView2, progressBar and ivSponsor by
    // id and fails if any is missing.
    ButterKnife.bind(this);

    final Context pm = getApplicationContext();

    // This is a package-named preferences file, separate from the default preferences read below;
    // setupGamedockSDK reads its "environment" key.
    SharedPreferences preferences = pm.getSharedPreferences(pm.getPackageName(), Context.MODE_PRIVATE);

    // Only the SDK setup starts here; navigation waits for the privacy callback.
    setupGamedockSDK(preferences);

    // Set up fade effect
    Animation animation;
    // Fades the splash image from fully transparent to opaque over 400 ms, speeding up towards the
    // end.
    animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setDuration(400);
    imageView2.startAnimation(animation);

    imageView2.setVisibility(View.VISIBLE);

    // Read from cache in case the files cannot be downloaded
    try {
      // Each static path or timestamp becomes null when its key was never stored; any exception is
      // swallowed and the static values keep whatever they held before.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      StadiaCacheMain.homeBgTimestamp = prefs.getString(getApplicationContext().getText(R.string.pref_homeBgTimestamp).toString(), null);
      StadiaCacheMain.homeBgFilepath = prefs.getString(getApplicationContext().getText(R.string.pref_homeBgFilepath).toString(), null);

      StadiaCacheMain.headerBgTimestamp = prefs.getString(getApplicationContext().getText(R.string.pref_headerBgTimestamp).toString(), null);
      StadiaCacheMain.headerBgFilepath = prefs.getString(getApplicationContext().getText(R.string.pref_headerBgFilepath).toString(), null);

      StadiaCacheMain.sponsorImgTimestamp = prefs.getString(getApplicationContext().getText(R.string.pref_sponsorImgTimestamp).toString(), null);
      StadiaCacheMain.sponsorImgFilepath = prefs.getString(getApplicationContext().getText(R.string.pref_sponsorImgFilepath).toString(), null);

    } catch (Exception e) {
    }

    // getExtras is null when the intent has no extras, hence the guard before containsKey.
    extras = getIntent().getExtras();
      if (extras != null && extras.containsKey(MyFcmListenerService.NOTIFICATION_CLICK_ACTION)) {
        clickAction = extras.getString(MyFcmListenerService.NOTIFICATION_CLICK_ACTION);
    }

  }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive before the privacy policy is accepted are not forwarded, because no
        // CallbackManager exists yet.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
  protected void onResume() {
    super.onResume();
    // Feeds StadiaApp.isActivityVisible; onPause clears it again.
    StadiaApp.activityResumed();
    // Registering here and unregistering in onPause keeps the bus registration balanced, so
    // sponsor events are handled only while this screen is in front.
    BusProvider.getInstance().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
      StadiaApp.activityPaused();
      BusProvider.getInstance().unregister(this);
  }

  /**
   * Runs the delay and the routing off the UI thread; it is started only from the accepted-privacy
   * branch, so at most one runs per acceptance.
   */
  private class IntentLauncher extends Thread {
    /**
     * Sleep for some time and than start new activity.
     */
    @Override
    public void run() {
      try {
        // An interrupted or failed sleep is only logged, and routing still goes ahead.
        Thread.sleep((long) (SLEEP_TIME * 1000));
      } catch (Exception e) {
        Log.e("SC_DB", e.getMessage());
      }
      // Start main activity

      // Start TutorialActivity if no shared preferences exist ("skipTutorial")
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      // Only the presence of the key matters: any stored value, even false, skips the tutorial.
      if (!sharedPref.contains("skipTutorial")) {
        Intent intent = new Intent(SplashActivity.this,
            TutorialActivity.class);
        startActivity(intent);
        SplashActivity.this.finish();
      } else {
        // Check whether the user has already registered before, if somebody was previously logged in
        IxvoRixDatabaseHelper sDbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        // The helper is closed right after the profile is read; only pb is used afterwards.
        SQLiteDatabase dbRead = sDbHelper.getReadableDatabase();
        ProfileBean pb = sDbHelper.getProfile(dbRead);
        sDbHelper.close();
        boolean userLoggedIn = false;
        // Any stored profile counts as a previous login, whatever its fields hold.
        if (null != pb) {
          userLoggedIn = true;
        }

        if (userLoggedIn) {   // If the user has previously logged in

          String deviceId = StadiaCacheMain.getDeviceId(SplashActivity.this.mContext);
          // Device association runs only with a non-empty profile id other than "-1" and a
          // non-empty device id; it shows no dialog and does not hold up navigation.
          if (pb.getId() != null && !pb.getId().equals("") && !pb.getId().equals("-1") && deviceId != null && !"".equals(deviceId)) {
            RestDataAssociateDeviceAsync adda = new RestDataAssociateDeviceAsync(SplashActivity.this.mActivity, SplashActivity.this.mContext, pb.getId(), deviceId);
            adda.setShowDialog(false);
            String[] args={""};
            adda.execute(args);
          }

          Intent intent;
          // No email leads to RegSuccessActivity; an email with an activated profile leads to
          // StadiaHome; an email with an inactive profile leads to ProfileLoginActivity.
          if (pb.getEmail() == null || "".equals(pb.getEmail())) {
            intent = new Intent(SplashActivity.this, RegSuccessActivity.class);
          } else {
            if (pb.isActivated()) {
              intent = new Intent(SplashActivity.this, StadiaHome.class);
            } else {
              intent = new Intent(SplashActivity.this, ProfileLoginActivity.class);
            }
          }
          startActivity(intent);
          SplashActivity.this.finish();
        } else {
          // Without a stored profile the user starts at WelcomeActivity.
          Intent intent = new Intent(SplashActivity.this,
              WelcomeActivity.class);
          startActivity(intent);
          SplashActivity.this.finish();
        }
      }

    }
  }

  private void setupGamedockSDK(SharedPreferences preferences) {
      SplashActivity.GamedockSDK_2 = GamedockSDK.getInstance(this);

      // A missing "environment" key defaults to the production name, so only a stored value other
      // than that switches to STAGING.
      GamedockEnvironment environment = GamedockEnvironment.PRODUCTION;

      // if environment value in SP is not PROD set STAGING
      if (!preferences.getString("environment", GamedockEnvironment.PRODUCTION.getName())
              .equals(GamedockEnvironment.PRODUCTION.getName())) {
          environment = GamedockEnvironment.STAGING;
      }

      // This is the single gate to the rest of startup; on refusal nothing is downloaded and no
      // activity is launched.
      privacyPolicyCallbacks = new PrivacyPolicyCallbacks(isAccepted -> {
          if (isAccepted) {
              LoggingUtil.w("Privacy Policy accepted!");
              // add any additional logic and code here if user accepted the use of GAMEDOCK SDK
              GamedockSDK_2.requestServerTime();
              callbackManager = CallbackManager.Factory.create();
              RestDataSourcesDownloadAsync downloadAsync = new RestDataSourcesDownloadAsync(getApplicationContext());
              String[] args = {""};
              downloadAsync.execute(args);
              // Run IntentLauncher
              new IntentLauncher().start();
          } else {
              LoggingUtil.w("Privacy Policy not accepted!");
          }
      });

      // The callbacks must be in the options before init runs, because the SDK processes the
      // privacy policy itself and reports through them.
      InitializationOptions options = new InitializationOptions.Builder()
              .setWithPrivacyPolicy(true)
              .setAutoProcessPrivacyPolicy(true)
              .setEnvironment(environment)
              .setPrivacyPolicyCallbacks(privacyPolicyCallbacks)
              .build();

      GamedockSDK_2.init(this, options);
  }

  @Subscribe
  public void onDrawSponsorImg(DrawSponsorImgData data) {
    // The image is drawn only for a successful event with a non-empty cached path; Glide errors
    // are logged and the view is left as it was.
    if (data.isResult()) {
      if (StadiaCacheMain.sponsorImgFilepath != null && !StadiaCacheMain.sponsorImgFilepath.equals("")) {
          try {
              Glide.with(mActivity).load(StadiaCacheMain.sponsorImgFilepath).into(ivSponsor);
          } catch (Exception e) {
              Log.e("SC_DB", "onSponsorImg: " + e.getMessage());
          }
      }
    }
  }

}
