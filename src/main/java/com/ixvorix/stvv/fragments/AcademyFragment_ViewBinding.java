/*
 * Connects AcademyFragment's view fields to views in the inflated layout and later disconnects
 * them. The constructor looks up each id in source, and findRequiredViewAsType throws if a view is
 * missing or has another type, so a layout mismatch fails at bind time. unbind clears target
 * first, so a second call throws IllegalStateException. It then nulls the fields so the fragment
 * keeps no views after onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class AcademyFragment_ViewBinding implements Unbinder {
  private AcademyFragment target;

  @UiThread
  public AcademyFragment_ViewBinding(AcademyFragment target, View source) {
    this.target = target;

    target.tab1 = Utils.findRequiredViewAsType(source, R.id.academy_tab1, "field 'tab1'", TabLayout.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.academy_tab2, "field 'tab2'", TabLayout.class);
    target.nsvAcademy = Utils.findRequiredViewAsType(source, R.id.nsvAcademy, "field 'nsvAcademy'", NestedScrollView.class);
    target.wvST = Utils.findRequiredViewAsType(source, R.id.wvST, "field 'wvST'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AcademyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab1 = null;
    target.tab2 = null;
    target.nsvAcademy = null;
    target.wvST = null;
    target.pbWv = null;
  }
}
