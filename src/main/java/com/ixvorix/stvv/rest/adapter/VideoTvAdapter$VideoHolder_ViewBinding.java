package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoTvAdapter$VideoHolder_ViewBinding implements Unbinder {
  private VideoTvAdapter.VideoHolder target;

  @UiThread
  public VideoTvAdapter$VideoHolder_ViewBinding(VideoTvAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // Both ids must be present in item_video_tv with matching types, or binding throws.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumbTv, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleTvLabel, "field 'postTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoTvAdapter.VideoHolder target = this.target;
    // unbind can run only once; after that the target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the view references held by the holder.
    target.postThumb = null;
    target.postTitleView = null;
  }
}
