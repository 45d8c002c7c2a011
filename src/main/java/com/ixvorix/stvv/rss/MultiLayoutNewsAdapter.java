/*
 * Shows news items in a RecyclerView using three row layouts chosen by position. getItemViewType
 * picks the type, and onCreateViewHolder inflates the matching layout and attaches one click
 * listener per row. onBindViewHolder fills the thumbnail, title and date from the item's
 * PostDataNews and stores that post in the title view's tag. The click listener reads the tag to
 * open the post the row currently shows in WebViewVideoActivity.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.NewsItemBean;

import java.util.ArrayList;

// this adapter handles news items from different layouts (news twin of MultiLayoutVideosAdapter)
public class MultiLayoutNewsAdapter extends RecyclerView.Adapter<MultiLayoutNewsAdapter.NewsHolder> {
    private final Activity mActivity;
    private final Context mContext;
    /**
     * The caller's own list, not a copy. After changing it, call the matching notify method or the
     * view keeps showing stale rows.
     */
    private final ArrayList<NewsItemBean> datas;
    public static final int TYPE_BIG = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_SMALL = 3;

    public MultiLayoutNewsAdapter(Activity mActivity, Context mContext, ArrayList<NewsItemBean> datas) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.datas = datas;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == TYPE_BIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news_big, parent, false);
        } else if (viewType == TYPE_MEDIUM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news_medium, parent, false);
        } else {
            // Any view type other than TYPE_BIG or TYPE_MEDIUM falls back to the small layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news_small, parent, false);
        }

        NewsHolder holder = new NewsHolder(view);
        // Created once per row, so the listener reads the post from the title tag at click time
        // instead of capturing one item. A recycled row therefore opens the post it shows now.
        view.setOnClickListener(v -> {
            PostDataNews post = (PostDataNews) v.findViewById(R.id.postTitleLabel).getTag();
            // The tag is null before the first bind, and mActivity may be null. In either case the
            // click is ignored.
            if (post != null && mActivity != null) {
                Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                intent.putExtra("link", post.getPostLink());
                intent.putExtra("original_link", post.getPostOriginalLink());
                // Sharing is always allowed for news pages; "original_link" travels alongside the
                // link that is loaded.
                intent.putExtra("allowSharing", true);
                mActivity.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        // getNews() must not return null for any item, because the next line reads it without a
        // check.
        PostDataNews post = datas.get(position).getNews();

        if (post.getPostThumbUrl() != null && !"".equals(post.getPostThumbUrl())) {
            // Loads at most 500×500 pixels, scales with centerInside and fades the image in.
            Glide.with(mContext).load(post.getPostThumbUrl()).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().override(500, 500)).centerInside().into(holder.postThumb);
        } else {
            // Clearing cancels any load still running for a recycled row, so an old thumbnail
            // cannot appear after reuse. Setting the drawable to null then blanks the view.
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }
        holder.postTitleView.setText(post.getPostTitle());
        // Stores the post where the click listener set up in onCreateViewHolder finds it.
        holder.postTitleView.setTag(post);
        holder.postDateView.setText(post.getPostDate());
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so it reflects the list's current size, not its
        // size when the adapter was built.
        return datas.size();
    }

    public static class NewsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;

        public NewsHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the big layout, positions 1 and 2 the medium one, and every later row
        // the small one.
        switch (position) {
            // For example, a list of 5 items gives types 1, 2, 2, 3, 3, and a single item shows
            // only the big layout.
            case 0: return TYPE_BIG;
            case 1:
            case 2: return TYPE_MEDIUM;
            default: return TYPE_SMALL;
        }
    }
}
