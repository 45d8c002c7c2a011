/*
 * Fills the ad holder's image and video fields from views found by id in the ad row, and nulls
 * both in unbind; an ad row must contain both views or construction throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NewsAdapter$AdHolder_ViewBinding implements Unbinder {
  private NewsAdapter.AdHolder target;

  @UiThread
  public NewsAdapter$AdHolder_ViewBinding(NewsAdapter.AdHolder target, View source) {
    this.target = target;

    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.AdHolder target = this.target;
    // unbind works once; the target is cleared below, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
