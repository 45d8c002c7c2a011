/*
 * Fills an FBHolder's fields with the views of a post row, each looked up by id under the inflated
 * row, and releases them again in unbind. The constructor has to run before the adapter touches
 * any field. After unbind the holder's view fields are null, and calling unbind a second time
 * throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FacebookAdapter$FBHolder_ViewBinding implements Unbinder {
  private FacebookAdapter.FBHolder target;

  public FacebookAdapter$FBHolder_ViewBinding(FacebookAdapter.FBHolder target, View source) {
    this.target = target;

    target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDesc = Utils.findRequiredViewAsType(source, R.id.postDesc, "field 'postDesc'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    target.llFBActions = Utils.findRequiredViewAsType(source, R.id.llFBActions, "field 'llFBActions'", LinearLayout.class);
    // ibShare is looked up as optional, so a layout without that id leaves the field null instead
    // of failing like the required lookups above.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FacebookAdapter.FBHolder target = this.target;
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
