/*
 * Binds the image, title and date views of a news row into PostItemNewsAdapter.NewsHolder, and
 * releases them in unbind.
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

public class PostItemNewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private PostItemNewsAdapter.NewsHolder target;

  @UiThread
  public PostItemNewsAdapter$NewsHolder_ViewBinding(PostItemNewsAdapter.NewsHolder target,
      View source) {
    this.target = target;

    // The layout id postThumb is stored in the field postImage. A missing view or a wrong type
    // makes the lookup fail with an exception naming the field.
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostItemNewsAdapter.NewsHolder target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
  }
}
