/*
 * Binds the views of an IDealActivity layout to the activity's fields and makes the main-menu
 * button call gotoHome, then undoes both in unbind. The constructor looks up each view in the
 * given source view by id. The quoted field description is used in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.ixvorix.stvv;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IDealActivity_ViewBinding implements Unbinder {
  private IDealActivity target;

  /**
   * Holds the button view so unbind can still detach its click listener after the activity's field
   * has been nulled.
   */
  private View view7f0a00c0;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public IDealActivity_ViewBinding(IDealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IDealActivity_ViewBinding(final IDealActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.wvIDeal = Utils.findRequiredViewAsType(source, R.id.wvIDeal, "field 'wvIDeal'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
    target.llIDealError = Utils.findRequiredViewAsType(source, R.id.llIDealError, "field 'llIDealError'", LinearLayout.class);
    target.tvIDealError = Utils.findRequiredViewAsType(source, R.id.tvIDealError, "field 'tvIDealError'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnMainMenu, "field 'btnMainMenu' and method 'gotoHome'");
    target.btnMainMenu = Utils.castView(view, R.id.btnMainMenu, "field 'btnMainMenu'", Button.class);
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoHome();
      }
    });
    target.flIDeal = Utils.findRequiredViewAsType(source, R.id.flIDeal, "field 'flIDeal'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IDealActivity target = this.target;
    // Nulling target first means a second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.wvIDeal = null;
    target.pbWv = null;
    target.llIDealError = null;
    target.tvIDealError = null;
    target.btnMainMenu = null;
    target.flIDeal = null;

    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
  }
}
