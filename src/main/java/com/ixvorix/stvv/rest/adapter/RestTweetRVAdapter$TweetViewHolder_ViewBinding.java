/*
 * Binds the tweet row views of a RestTweetRVAdapter.TweetViewHolder and clears them on unbind. The
 * five text and image views are required. The share button is looked up as optional, so a layout
 * without it still binds. unbind() works once, dropping the target and then nulling all six
 * fields.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestTweetRVAdapter$TweetViewHolder_ViewBinding implements Unbinder {
  private RestTweetRVAdapter.TweetViewHolder target;

  public RestTweetRVAdapter$TweetViewHolder_ViewBinding(RestTweetRVAdapter.TweetViewHolder target,
      View source) {
    this.target = target;

    target.twitterImage = Utils.findRequiredViewAsType(source, R.id.ivTwitterProfile, "field 'twitterImage'", ImageView.class);
    target.twitterName = Utils.findRequiredViewAsType(source, R.id.tvTwitterName, "field 'twitterName'", TextView.class);
    target.twitterUsername = Utils.findRequiredViewAsType(source, R.id.tvTwitterUsername, "field 'twitterUsername'", TextView.class);
    target.twitterText = Utils.findRequiredViewAsType(source, R.id.tvTwitterText, "field 'twitterText'", TextView.class);
    target.twitterDate = Utils.findRequiredViewAsType(source, R.id.tvTwitterDate, "field 'twitterDate'", TextView.class);
    // The optional lookup leaves ibShare null when the row has no view with the ibShare id,
    // instead of throwing.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    RestTweetRVAdapter.TweetViewHolder target = this.target;
    // A repeated unbind() throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterImage = null;
    target.twitterName = null;
    target.twitterUsername = null;
    target.twitterText = null;
    target.twitterDate = null;
    target.ibShare = null;
  }
}
