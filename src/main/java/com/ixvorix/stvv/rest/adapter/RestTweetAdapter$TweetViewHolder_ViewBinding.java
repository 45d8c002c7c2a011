/*
 * Binds the five tweet row views to the fields of a RestTweetAdapter.TweetViewHolder and clears
 * them on unbind. The constructor finds the profile image and the name, username, text and date
 * views in the row by id. unbind() drops the target and then nulls those fields, and it may be
 * called only once.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestTweetAdapter$TweetViewHolder_ViewBinding implements Unbinder {
  private RestTweetAdapter.TweetViewHolder target;

  public RestTweetAdapter$TweetViewHolder_ViewBinding(RestTweetAdapter.TweetViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is of another type.
    target.twitterImage = Utils.findRequiredViewAsType(source, R.id.ivTwitterProfile, "field 'twitterImage'", ImageView.class);
    target.twitterName = Utils.findRequiredViewAsType(source, R.id.tvTwitterName, "field 'twitterName'", TextView.class);
    target.twitterUsername = Utils.findRequiredViewAsType(source, R.id.tvTwitterUsername, "field 'twitterUsername'", TextView.class);
    target.twitterText = Utils.findRequiredViewAsType(source, R.id.tvTwitterText, "field 'twitterText'", TextView.class);
    target.twitterDate = Utils.findRequiredViewAsType(source, R.id.tvTwitterDate, "field 'twitterDate'", TextView.class);
  }

  @Override
  public void unbind() {
    RestTweetAdapter.TweetViewHolder target = this.target;
    // Calling unbind() a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterImage = null;
    target.twitterName = null;
    target.twitterUsername = null;
    target.twitterText = null;
    target.twitterDate = null;
  }
}
