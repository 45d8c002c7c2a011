/*
 * Fills the video row holder's thumbnail, title, date and play-icon fields from views found by id
 * in the row, and nulls them again on unbind. The title field is read from the postTitleLabel
 * view, which is the same view whose tag the adapter uses to carry the post link.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoAdapter$VideoHolder_ViewBinding implements Unbinder {
  private VideoAdapter.VideoHolder target;

  @UiThread
  public VideoAdapter$VideoHolder_ViewBinding(VideoAdapter.VideoHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.VideoHolder target = this.target;
    // Unbinding works only once: the target reference is cleared first, so a repeat call throws
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ivPlay = null;
  }
}
