/*
 * Finds the ad row's image view and video view by id in the inflated row and stores them in the
 * holder's fields, then nulls them again on unbind. Each lookup throws, naming the field, when the
 * id is missing or the view is of another type.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoAdapter$AdHolder_ViewBinding implements Unbinder {
  private VideoAdapter.AdHolder target;

  @UiThread
  public VideoAdapter$AdHolder_ViewBinding(VideoAdapter.AdHolder target, View source) {
    this.target = target;

    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.AdHolder target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
