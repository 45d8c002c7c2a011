/*
 * Binds and releases the view of a RestCommentaryAdapter.CommentaryViewHolder for ButterKnife. The
 * constructor looks up tvCommentary in the given view and assigns it to commentaryText. unbind
 * then clears that field and drops the target.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestCommentaryAdapter$CommentaryViewHolder_ViewBinding implements Unbinder {
  private RestCommentaryAdapter.CommentaryViewHolder target;

  public RestCommentaryAdapter$CommentaryViewHolder_ViewBinding(
      RestCommentaryAdapter.CommentaryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, and the
    // quoted text names the field in that error.
    target.commentaryText = Utils.findRequiredViewAsType(source, R.id.tvCommentary, "field 'commentaryText'", TextView.class);
  }

  @Override
  public void unbind() {
    RestCommentaryAdapter.CommentaryViewHolder target = this.target;
    // Because the first call sets target to null, a second unbind throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentaryText = null;
  }
}
