/*
 * Fills the six view fields of a PostItemVideoAdapter.VideoHolder from an inflated video row, and
 * clears them on unbind. All six lookups are required, so a layout missing any of these ids, or
 * holding a view of the wrong type, fails during binding rather than later with a null field.
 */
package com.ixvorix.stvv.rss;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PostItemVideoAdapter$VideoHolder_ViewBinding implements Unbinder {
    private PostItemVideoAdapter.VideoHolder target;

    public PostItemVideoAdapter$VideoHolder_ViewBinding(PostItemVideoAdapter.VideoHolder target, View source) {
        this.target = target;

        // Each call throws if the id is absent from source or the found view is not of the given
        // class.
        target.postThumb = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postThumb'", ImageView.class);
        target.llVideoText = Utils.findRequiredViewAsType(source, R.id.llVideoText, "field 'llVideoText'", LinearLayout.class);
        target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
        target.postDurationAndViewView = Utils.findRequiredViewAsType(source, R.id.postDurationAndViewsLabel, "field 'postDurationAndViewView'", TextView.class);
        target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostItemVideoAdapter.VideoHolder target = this.target;
        // The first unbind nulls target, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postThumb = null;
        target.llVideoText = null;
        target.postTitleView = null;
        target.postDurationAndViewView = null;
        target.postDateView = null;
        target.ivPlay = null;
    }
}
