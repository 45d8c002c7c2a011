/*
 * Binds an AdHolder's image and video fields to the views with the matching ids in its row layout,
 * and nulls them again on unbind.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GalleryAdapter$AdHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.AdHolder target;

  @UiThread
  public GalleryAdapter$AdHolder_ViewBinding(GalleryAdapter.AdHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the source or the view is not of the
    // given class; the quoted string names the field in that error.
    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.AdHolder target = this.target;
    // Because the reference is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
