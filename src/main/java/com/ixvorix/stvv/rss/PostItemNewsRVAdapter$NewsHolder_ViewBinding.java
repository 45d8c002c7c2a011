/*
 * Copies the news row's views into the fields of a PostItemNewsRVAdapter.NewsHolder, and nulls
 * them again on unbind so the holder drops its view references. ButterKnife.bind in NewsHolder's
 * constructor finds this class by name and runs its constructor once per holder. Four lookups are
 * required, and the share button alone may be missing from the layout.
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

public class PostItemNewsRVAdapter$NewsHolder_ViewBinding implements Unbinder {
    private PostItemNewsRVAdapter.NewsHolder target;

    public PostItemNewsRVAdapter$NewsHolder_ViewBinding(PostItemNewsRVAdapter.NewsHolder target, View source) {
        this.target = target;

        // A required lookup throws if the layout has no view with this id or the view has a
        // different type.
        target.llNewsText = Utils.findRequiredViewAsType(source, R.id.llNewsText, "field 'llNewsText'", LinearLayout.class);
        target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
        target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
        target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
        // Optional lookup: if the layout lacks ibShare, the field stays null. This is why the
        // adapter null-checks ibShare before it sets a listener or a tag.
        target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PostItemNewsRVAdapter.NewsHolder target = this.target;
        // target is nulled by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llNewsText = null;
        target.postImage = null;
        target.postTitleView = null;
        target.postDateView = null;
        target.ibShare = null;
    }
}
