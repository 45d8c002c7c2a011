/*
 * Binds EWalletFragment's view fields and click handlers to the inflated layout, and releases them
 * again. The constructor looks up every view by id, writes it into the fragment's fields, and
 * attaches click listeners that call createProfile or connect; unbind reverses both steps. It
 * keeps its own references to the three clickable views so their listeners can still be removed
 * after the fragment's fields are cleared.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class EWalletFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call to unbind is detected.
   */
  private EWalletFragment target;

  private View btnCreateProfileView;
  private View btnCreateProfileW2View;
  private View tvProfileConnectView;

  public EWalletFragment_ViewBinding(final EWalletFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type; the quoted text
    // names the field in that error message.
    target.llWallet = Utils.findRequiredViewAsType(source, R.id.llWallet, "field 'llWallet'", LinearLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvWalletPoints, "field 'tvPoints'", TextView.class);
    target.btnTopWallet = Utils.findRequiredViewAsType(source, R.id.btnTopWallet, "field 'btnTopWallet'", Button.class);
    target.llNoProfile = Utils.findRequiredViewAsType(source, R.id.llNoProfileW, "field 'llNoProfile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCreateProfileW, "field 'btnCreateProfile' and method 'createProfile'");
    target.btnCreateProfile = Utils.castView(view, R.id.btnCreateProfileW, "field 'btnCreateProfile'", Button.class);
    btnCreateProfileView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps starts only one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createProfile();
      }
    });

    target.llNoProfileW2 = Utils.findRequiredViewAsType(source, R.id.llNoProfileW2, "field 'llNoProfileW2'", LinearLayout.class);
    // Both create-profile buttons route to the same createProfile method.
    view = Utils.findRequiredView(source, R.id.btnCreateProfileW2, "field 'btnCreateProfileW2' and method 'createProfile'");
    target.btnCreateProfileW2 = Utils.castView(view, R.id.btnCreateProfileW2, "field 'btnCreateProfileW2'", Button.class);
    btnCreateProfileW2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createProfile();
      }
    });

    target.llNoProfileW3 = Utils.findRequiredViewAsType(source, R.id.llNoProfileW3, "field 'llNoProfileW3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvProfileConnectW, "field 'tvProfileConnect' and method 'connect'");
    target.tvProfileConnect = Utils.castView(view, R.id.tvProfileConnectW, "field 'tvProfileConnect'", TextView.class);
    tvProfileConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
  }

  @Override
  public void unbind() {
    EWalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWallet = null;
    target.tvPoints = null;
    target.btnTopWallet = null;
    target.llNoProfile = null;
    target.btnCreateProfile = null;
    target.llNoProfileW2 = null;
    target.btnCreateProfileW2 = null;
    target.llNoProfileW3 = null;
    target.tvProfileConnect = null;

    // Listeners are removed through the saved views because the fragment's own fields were already
    // nulled above.
    btnCreateProfileView.setOnClickListener(null);
    btnCreateProfileView = null;
    btnCreateProfileW2View.setOnClickListener(null);
    btnCreateProfileW2View = null;
    tvProfileConnectView.setOnClickListener(null);
    tvProfileConnectView = null;
  }
}
