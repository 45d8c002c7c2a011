/*
 * Looks up the news row's text container, thumbnail, title and date views by id, stores them in
 * the holder, and clears all five fields in unbind. Four views are required, while the share
 * button may be missing from the layout.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsHolder target;

  @UiThread
  public NewsAdapter$NewsHolder_ViewBinding(NewsAdapter.NewsHolder target, View source) {
    this.target = target;

    target.llNewsText = Utils.findRequiredViewAsType(source, R.id.llNewsText, "field 'llNewsText'", LinearLayout.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    // The share button is looked up optionally, so a layout without it leaves ibShare null instead
    // of throwing; NewsAdapter checks for that null before setting a listener or a tag on it.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNewsText = null;
    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ibShare = null;
  }
}
