/*
 * Sets the image view, caption text and share button of InstagramImageViewFragment from its
 * inflated layout. A missing id or a view of the wrong type makes findRequiredViewAsType throw.
 * unbind nulls the three fields and the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class InstagramImageViewFragment_ViewBinding implements Unbinder {
  private InstagramImageViewFragment target;

  public InstagramImageViewFragment_ViewBinding(InstagramImageViewFragment target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    InstagramImageViewFragment target = this.target;
    // Calling unbind twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvDetails = null;
    target.ibShare = null;
  }
}
