/*
 * Finds the thumbnail, title, description and date views of a Facebook list row by id and assigns
 * them to an FBHolder; unbind sets them back to null. A missing id or a view of the wrong type
 * makes the constructor fail.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemFacebookAdapter$FBHolder_ViewBinding implements Unbinder {
  private PostItemFacebookAdapter.FBHolder target;

  public PostItemFacebookAdapter$FBHolder_ViewBinding(PostItemFacebookAdapter.FBHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDesc, "field 'postDesc'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
  }

  @Override
  public void unbind() {
    PostItemFacebookAdapter.FBHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postThumb = null;
    target.postTitleView = null;
    target.postDesc = null;
    target.postDateView = null;
  }
}
