/*
 * Looks up the gallery row's text container, thumbnail, title and date views by id and stores them
 * on a GalleryItemHolder. The share button is looked up optionally, so a layout without it leaves
 * that field null. unbind nulls every field and may be called only once.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GalleryAdapter$GalleryItemHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.GalleryItemHolder target;

  @UiThread
  public GalleryAdapter$GalleryItemHolder_ViewBinding(GalleryAdapter.GalleryItemHolder target,
      View source) {
    this.target = target;

    target.llGalleryText = Utils.findRequiredViewAsType(source, R.id.llGalleryText, "field 'llGalleryText'", LinearLayout.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    // Unlike the four required lookups above, a missing ibShare yields null instead of an error,
    // which is why the adapter null-checks it before use.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.GalleryItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind reach the exception above.
    this.target = null;

    target.llGalleryText = null;
    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ibShare = null;
  }
}
