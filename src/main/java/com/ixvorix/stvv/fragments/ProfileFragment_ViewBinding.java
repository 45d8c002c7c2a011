/*
 * Connects ProfileFragment's @BindView fields to views in the fragment's inflated layout and
 * clears them again. The constructor, run through ButterKnife.bind, looks up each id in the source
 * view and casts it to the field's type. findRequiredViewAsType fails if a view is missing or of
 * the wrong type, so binding succeeds only when the layout has all twelve views. unbind sets every
 * field back to null, which is why the fragment and its background task check fields for null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Each lookup passes a description of the field so a failure names the field that could not be
   * bound.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvProfileEmail, "field 'tvEmail'", TextView.class);
    target.tvSroId = Utils.findRequiredViewAsType(source, R.id.tvSroId, "field 'tvSroId'", TextView.class);
    target.tvLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.tvLoyaltyPoints, "field 'tvLoyaltyPoints'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivProfileType, "field 'ivType'", ImageView.class);
    target.btnProfileView = Utils.findRequiredViewAsType(source, R.id.btnProfileView, "field 'btnProfileView'", Button.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", Button.class);
    target.btnDeleteProfile = Utils.findRequiredViewAsType(source, R.id.btnDeleteProfile, "field 'btnDeleteProfile'", Button.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.llProfile, "field 'llProfile'", LinearLayout.class);
    target.llNoProfile = Utils.findRequiredViewAsType(source, R.id.llNoProfile, "field 'llNoProfile'", LinearLayout.class);
    target.btnCreateProfile = Utils.findRequiredViewAsType(source, R.id.btnCreateProfile, "field 'btnCreateProfile'", Button.class);
    target.tvOpenPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvOpenPrivacyPolicy, "field 'tvOpenPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views after the view is destroyed, while the fragment itself
    // may live on.
    target.tvName = null;
    target.tvEmail = null;
    target.tvSroId = null;
    target.tvLoyaltyPoints = null;
    target.ivType = null;
    target.btnProfileView = null;
    target.btnProfile = null;
    target.btnDeleteProfile = null;
    target.llProfile = null;
    target.llNoProfile = null;
    target.btnCreateProfile = null;
    target.tvOpenPrivacyPolicy = null;
  }
}
