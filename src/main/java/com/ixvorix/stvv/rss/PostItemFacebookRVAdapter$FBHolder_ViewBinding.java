/*
 * Connects a PostItemFacebookRVAdapter.FBHolder to its row: the thumbnail, content layout, title,
 * description, date and actions layout must exist with the right types, while the share button is
 * looked up optionally. unbind nulls all seven fields.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemFacebookRVAdapter$FBHolder_ViewBinding implements Unbinder {
  private PostItemFacebookRVAdapter.FBHolder target;

  public PostItemFacebookRVAdapter$FBHolder_ViewBinding(PostItemFacebookRVAdapter.FBHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDesc, "field 'postDesc'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.llFBActions = Utils.findRequiredViewAsType(source, R.id.llFBActions, "field 'llFBActions'", LinearLayout.class);
    // Optional lookup: a layout without ibShare leaves this field null instead of failing, so code
    // using ibShare must check for null.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PostItemFacebookRVAdapter.FBHolder target = this.target;
    // Throws on a second unbind because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.llContent = null;
    target.postTitleView = null;
    target.postDesc = null;
    target.postDateView = null;
    target.llFBActions = null;
    target.ibShare = null;
  }
}
