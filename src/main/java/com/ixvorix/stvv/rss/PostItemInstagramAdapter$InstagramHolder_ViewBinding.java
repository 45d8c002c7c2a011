/*
 * Binds the six views of an Instagram list row into a PostItemInstagramAdapter.InstagramHolder,
 * and later releases them. The constructor looks up each view by id in the row, and unbind nulls
 * the same fields.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemInstagramAdapter$InstagramHolder_ViewBinding implements Unbinder {
  private PostItemInstagramAdapter.InstagramHolder target;

  @UiThread
  public PostItemInstagramAdapter$InstagramHolder_ViewBinding(
      PostItemInstagramAdapter.InstagramHolder target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is missing or the view has another type.
    // The quoted field name is used in that exception's message.
    target.postThumb = Utils.findRequiredViewAsType(source, R.id.igThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.postLikeCnt = Utils.findRequiredViewAsType(source, R.id.postLikeCnt, "field 'postLikeCnt'", TextView.class);
    target.postCommentCnt = Utils.findRequiredViewAsType(source, R.id.postCommentCnt, "field 'postCommentCnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostItemInstagramAdapter.InstagramHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ivPlay = null;
    target.postLikeCnt = null;
    target.postCommentCnt = null;
  }
}
