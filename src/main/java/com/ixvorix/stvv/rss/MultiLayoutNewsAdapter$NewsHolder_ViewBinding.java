/*
 * Binds the three views of a news row into the holder and later clears them again; unbind may run
 * only once.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Copies each bound view from the row into the holder.
 */
public class MultiLayoutNewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private MultiLayoutNewsAdapter.NewsHolder target;

  public MultiLayoutNewsAdapter$NewsHolder_ViewBinding(MultiLayoutNewsAdapter.NewsHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type. Every layout used for this holder must therefore contain all three ids.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiLayoutNewsAdapter.NewsHolder target = this.target;
    // A second unbind fails fast here. Clearing target first keeps a later call from touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
  }
}
