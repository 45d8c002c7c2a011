/*
 * Binds the tutorial's pager, dots indicator and Done button to TutorialActivity, and routes
 * clicks on Done to exitTutorial through a debouncing listener. The Done view is kept so unbind
 * can remove that listener. unbind may run only once; a second call throws.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * Holds the Done button so unbind can detach its click listener after the target's fields are
   * cleared.
   */
  private View view7f0a00b8;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.vpTutorial = Utils.findRequiredViewAsType(source, R.id.vpTutorial, "field 'vpTutorial'", ViewPager.class);
    target.cipPageIndicator = Utils.findRequiredViewAsType(source, R.id.cpiTutorialPage, "field 'cipPageIndicator'", DotsIndicator.class);
    // Looked up once and used both for the cast field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnEndTutorial' and method 'exitTutorial'");
    target.btnEndTutorial = Utils.castView(view, R.id.btnDone, "field 'btnEndTutorial'", Button.class);
    view7f0a00b8 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run
    // exitTutorial twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vpTutorial = null;
    target.cipPageIndicator = null;
    target.btnEndTutorial = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0a00b8.setOnClickListener(null);
    view7f0a00b8 = null;
  }
}
