/*
 * Connects an InstagramHolder to the views of its row layout and releases them again. The
 * constructor fills postThumb, which must exist in the layout, and ibShare, which may be absent
 * and is then left null. unbind clears both fields and the held target.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemInstagramGridRVAdapter$InstagramHolder_ViewBinding implements Unbinder {
  private PostItemInstagramGridRVAdapter.InstagramHolder target;

  @UiThread
  public PostItemInstagramGridRVAdapter$InstagramHolder_ViewBinding(
      PostItemInstagramGridRVAdapter.InstagramHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.igThumb, "field 'postThumb'", ImageView.class);
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostItemInstagramGridRVAdapter.InstagramHolder target = this.target;
    // A second unbind finds target already null and fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.ibShare = null;
  }
}
