/*
 * Shows a full-screen tutorial that the user swipes through, then sends the user on to a screen
 * chosen from the locally stored profile. onCreate sets the skipTutorial preference as soon as the
 * tutorial opens. It then gives the pager an adapter that builds each page from TutorialPageEnum
 * and links the dots indicator to the pager. The Done button is shown only on the last page. Back
 * opens a skip dialog whose Skip button clicks Done programmatically. exitTutorial reads the
 * profile from the database and opens RegSuccessActivity, StadiaHome or WelcomeActivity, then
 * finishes this activity.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class TutorialActivity extends AppCompatActivity {

  /**
   * Used only to find the last page index, PAGES-1 = 4. It must equal the number of
   * TutorialPageEnum constants (currently 5), or Done appears on the wrong page.
   */
  private static final int PAGES = 5;

  @BindView(R.id.vpTutorial)
  ViewPager vpTutorial;
  @BindView(R.id.cpiTutorialPage)
  DotsIndicator cipPageIndicator;
  @BindView(R.id.btnDone)
  Button btnEndTutorial;

  private Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to be called before setContentView, so this order is required.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    StadiaCacheMain.checkAndSetLanguage(this);
    setContentView(R.layout.activity_tutorial);
    // Binding has to follow setContentView, because it looks up views in the inflated layout.
    ButterKnife.bind(this);
    mContext = this;

      // The preference is stored on entry, before the user finishes or skips the tutorial.
      PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("skipTutorial", true).apply();

    final TutorialViewPagerAdapter adapter = new TutorialViewPagerAdapter(mContext);
    vpTutorial.setAdapter(adapter);
    // The listener only switches the Done button's visibility; the scroll callbacks are left
    // empty.
    vpTutorial.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int position) {
        // Hide the "Done" button except on the last page
        int visibility = position == PAGES-1 ? View.VISIBLE : View.INVISIBLE;
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        btnEndTutorial.setVisibility(visibility);
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
    // Attached after setAdapter, so the indicator is set up with the pager's adapter already in
    // place.
    cipPageIndicator.setViewPager(vpTutorial);
  }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so StadiaApp hears of each resume and pause of
        // this screen.
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        StadiaApp.activityPaused();
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is intercepted and asks for confirmation. Skip calls performClick on Done, which runs
    // exitTutorial through the bound click listener. Cancel has no listener and only closes the
    // dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
      dialog.setTitle(getString(R.string.tutorial_skip_title));
      dialog.setPositiveButton(getString(R.string.skip), (dialog1, which) -> btnEndTutorial.performClick());
      dialog.setNegativeButton(getString(R.string.cancel), null);

      dialog.create().show();
      // Returning true stops the default Back handling from finishing the activity.
      return true;  // Consumed
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @OnClick(R.id.btnDone)
  public void exitTutorial() {
      // The helper is closed right after reading; only the returned bean is used afterwards.
      IxvoRixDatabaseHelper helper = new IxvoRixDatabaseHelper(getApplicationContext());
      ProfileBean profileBean = helper.getProfile(helper.getReadableDatabase());
      helper.close();


      // Routing: with no profile, go to WelcomeActivity; with a null or empty email, go to
      // RegSuccessActivity; if activated, go to StadiaHome; otherwise go to WelcomeActivity. Each
      // branch calls finish, so Back never returns to the tutorial.
      boolean isLoggedIn = (profileBean != null);
      if (isLoggedIn) {
          //Profile Exists
          if (profileBean.getEmail() == null || "".equals(profileBean.getEmail())) {
              //Not registered
              startActivity(new Intent(TutorialActivity.this, RegSuccessActivity.class));
              finish();
          } else {
              //Registered, check activation
              if (profileBean.isActivated()) {
                  //account activated, proceed to home
                  startActivity(new Intent(TutorialActivity.this, StadiaHome.class));
                  finish();
              } else {
                  //Account not yet activated, proceed to welcomeActivity
                  startActivity(new Intent(TutorialActivity.this, WelcomeActivity.class));
                  finish();
              }

          }
      }else{
          //No Profile, proceed to welcome screen
          startActivity(new Intent(TutorialActivity.this, WelcomeActivity.class));
          finish();

      }
  }

  /**
   * Builds each page on demand from the enum constant at that position.
   */
  private class TutorialViewPagerAdapter extends PagerAdapter {

    private final Context mContext;

    public TutorialViewPagerAdapter(Context context) {
      mContext = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // Inflated without attaching; the view is added to the container by hand and returned as the
      // page's key object.
      ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fragment_tutorial_page, container, false);
      TextView tvTutorialTitle = layout.findViewById(R.id.tvTutorialTitle);
      tvTutorialTitle.setText(getPageTitle(position));
      TextView tvTutorialMessage = layout.findViewById(R.id.tvTutorialMessage);
      tvTutorialMessage.setText(getPageMessage(position));
      int image = getPageImage(position);
      // An image id of 0 means the page has no image. Every current constant uses 0, so the image
      // view keeps whatever the layout gives it.
      if (image != 0) {
        ImageView ivTutorialImage = layout.findViewById(R.id.ivTutorialImage);
        ivTutorialImage.setImageResource(image);
      }

      container.addView(layout);
      return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
      // The object passed in is the layout returned by instantiateItem, so it can be removed
      // directly.
      collection.removeView((View) view);
    }

    @Override
    public int getCount() {
      return TutorialPageEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // Identity comparison works because instantiateItem returns the page view itself as its key.
      return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // The position indexes the enum in declaration order; a position of 5 or more would throw
      // ArrayIndexOutOfBoundsException.
      TutorialPageEnum pageEnum = TutorialPageEnum.values()[position];
      return mContext.getString(pageEnum.getTitleResId());
    }

    public CharSequence getPageMessage(int position) {
      TutorialPageEnum pageEnum = TutorialPageEnum.values()[position];
      return mContext.getString(pageEnum.getMessageResId());
    }

    public int getPageImage(int position) {
      TutorialPageEnum pageEnum = TutorialPageEnum.values()[position];
      return pageEnum.getImageResId();
    }
  }


  /**
   * Declaration order is page order. Each constant holds a title string id, a message string id
   * and an image id, where 0 means no image.
   */
  private enum TutorialPageEnum {
    // If we have images for the tutorial then they can be added here
    TUTORIAL_1(R.string.tutorial_title_1, R.string.tutorial_message_1, 0),
    TUTORIAL_2(R.string.tutorial_title_2, R.string.tutorial_message_2, 0),
    TUTORIAL_3(R.string.tutorial_title_3, R.string.tutorial_message_3, 0),
    TUTORIAL_4(R.string.tutorial_title_4, R.string.tutorial_message_4, 0),
    TUTORIAL_6(R.string.tutorial_title_6, R.string.tutorial_message_6, 0);

    private final int mTitleResId;
    private final int mMessageResId;
    private final int mImageResId;

    TutorialPageEnum(int titleResId, int messageResId, int imageResId) {
      mTitleResId = titleResId;
      mMessageResId = messageResId;
      mImageResId = imageResId;
    }

    public int getTitleResId() {
      return mTitleResId;
    }

    public int getMessageResId() {
      return mMessageResId;
    }

    public int getImageResId() {
      return mImageResId;
    }
  }
}
