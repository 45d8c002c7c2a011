/*
 * Binds the views of an Instagram RecyclerView row into
 * PostItemInstagramRVAdapter.InstagramHolder, and later releases them. Six views are required. The
 * share button is optional, so a layout without it still binds. unbind nulls all seven fields.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemInstagramRVAdapter$InstagramHolder_ViewBinding implements Unbinder {
  private PostItemInstagramRVAdapter.InstagramHolder target;

  @UiThread
  public PostItemInstagramRVAdapter$InstagramHolder_ViewBinding(
      PostItemInstagramRVAdapter.InstagramHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.igThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.postLikeCnt = Utils.findRequiredViewAsType(source, R.id.postLikeCnt, "field 'postLikeCnt'", TextView.class);
    target.postCommentCnt = Utils.findRequiredViewAsType(source, R.id.postCommentCnt, "field 'postCommentCnt'", TextView.class);
    // An optional lookup returns null instead of failing when the layout has no view with this id,
    // so ibShare may be null after binding.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostItemInstagramRVAdapter.InstagramHolder target = this.target;
    // The target is cleared before the fields, so calling unbind twice ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ivPlay = null;
    target.postLikeCnt = null;
    target.postCommentCnt = null;
    target.ibShare = null;
  }
}
