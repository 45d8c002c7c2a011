/*
 * Shows a mixed feed of news posts and ads in one RecyclerView, choosing the row layout from each
 * item's type code. Each NewsItemBean reports its type through getItemType, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder fills news rows with thumbnail, title and date,
 * or ad rows with an image or a video. Listeners are created once per holder, so bindNews stores
 * the current PostDataNews as a tag on the title and share views, and the listeners read it from
 * there. Clicks open a post in WebViewVideoActivity, share its link through a chooser, or open an
 * ad link with ACTION_VIEW.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.NewsItemBean;
import com.ixvorix.stvv.rss.PostDataNews;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes that getItemType returns; any code other than TYPE_AD gets a news holder, and
     * onBindViewHolder binds only these two codes.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_AD = 2;
    private final ArrayList<NewsItemBean> datas;
    private final Activity mActivity;
    private final Context mContext;
    /**
     * One formatter is shared by every adapter instance; each constructor sets its zone to CET
     * before formatting.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Passed with the share chooser so the activity's onActivityResult can tell that result apart.
     */
    private static final int REQUEST_CODE_SHARE = 1111;
    private String now = null;
    private String createdAtRelative = null;

    public NewsAdapter(Activity mActivity, Context context, ArrayList<NewsItemBean> datas) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.datas = datas;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Records the moment of creation as text in the formatter's pattern and the CET zone.
        now = sdf.format(new Date());
    }

    @Override
    public int getItemViewType(int position) {
        // The item at this position decides the row type, so the position must be within datas.
        return datas.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return createAdHolder(parent);
        } else {
            return createNewsHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createNewsHolder(ViewGroup parent) {
        View newsView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.rss_item_news, parent, false);
        NewsHolder holder = new NewsHolder(newsView);
        // Set once per holder, so the listener reads the post from the title view's tag, which
        // bindNews refreshes on every bind, instead of capturing a position.
        newsView.setOnClickListener(v -> {
            PostDataNews post = (PostDataNews) v.findViewById(R.id.postTitleLabel).getTag();
            // Before the first bind the tag is null and the click is ignored.
            if (post != null) {
                if (mActivity != null) {
                    Intent myIntentOpenNewsPage = new Intent(mActivity, WebViewVideoActivity.class);
                    myIntentOpenNewsPage.putExtra("link", post.getPostLink());
                    myIntentOpenNewsPage.putExtra("original_link", post.getPostOriginalLink());
                    myIntentOpenNewsPage.putExtra("allowSharing", true);
                    mActivity.startActivity(myIntentOpenNewsPage);
                }
            }
        });
        // If item contains share button is set onclick listener to open share activity
        if (holder.ibShare != null) {
            // The post comes from the button's own tag, which bindNews sets to the same post as
            // the title tag.
            holder.ibShare.setOnClickListener(v -> {
                try {
                    PostDataNews post = (PostDataNews) v.getTag();
                    if (post != null) {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Prefers the original link when it is non-null and non-empty, otherwise
                        // falls back to getPostLink; a post with an empty original link therefore
                        // shares its normal link.
                        String link = post.getPostOriginalLink() != null && !post.getPostOriginalLink().equals("") ?
                                post.getPostOriginalLink() : post.getPostLink();
                        intent.putExtra(Intent.EXTRA_SUBJECT, post.getPostTitle());
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        mActivity.startActivityForResult(Intent.createChooser(intent, "Share via"), REQUEST_CODE_SHARE);
                    }
                } catch (Exception e) {
                    Log.e("SC_DB", "PostItemNewsRVAdapter: " + e.getMessage());
                }
            });
        }
        return holder;
    }

    // Open clicked post from list
    private void openPostLink(View itemView) {
        String link = itemView.findViewById(R.id.postTitleLabel).getTag().toString();
        if (link != null) {
            if (mActivity != null) {
                Intent myIntentOpenNewsPage = new Intent(mActivity, WebViewVideoActivity.class);
                myIntentOpenNewsPage.putExtra("link", link);
                myIntentOpenNewsPage.putExtra("allowSharing", true);
                mActivity.startActivity(myIntentOpenNewsPage);
            }
        }
    }

    private RecyclerView.ViewHolder createAdHolder(ViewGroup parent) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_ad, parent, false);
        AdHolder holder = new AdHolder(adView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is used, which matches the layout that onCreateViewHolder
        // inflated for it.
        switch (holder.getItemViewType()) {
            case TYPE_NEWS:
                bindNews((NewsHolder) holder, position);
                break;
            case TYPE_AD:
                bindAd((AdHolder) holder, position);
                break;
        }
    }

    private void bindNews(NewsHolder holder, int position) {
        PostDataNews post = datas.get(position).getNews();
        // Load image
        if (post.getPostThumbUrl() != null && post.getPostThumbUrl().length() > 0) {
            Glide.with(mContext)
                    .load(post.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postImage);
        } else {
            // Clearing cancels any Glide load still pending for an earlier post on this recycled
            // holder, and the drawable is emptied so no old thumbnail stays visible.
            Glide.with(mContext).clear(holder.postImage);
            holder.postImage.setImageDrawable(null);
        }
        // Show post title
        holder.postTitleView.setText(post.getPostTitle());
        // The row click listener reads this tag, so it has to be set on every bind.
        holder.postTitleView.setTag(post);
        // If share button then set post as tag for item
        if(holder.ibShare != null){
            // Same reason for the share button: its listener shares whatever post is stored here.
            holder.ibShare.setTag(post);
        }
        // Show publish date
        holder.postDateView.setText(post.getPostDate());
    }

    private void bindAd(AdHolder holder, int position) {
        // Load ad item
        AdBean ad = datas.get(position).getAd();
        // Load advert image or video
        if (ad.getAd_url() != null && ad.getAd_url().length() > 0) {
            if ("image".equals(ad.getType())) {
                // Visibility is set in both branches because the holder may be recycled from an ad
                // of the other kind.
                holder.ivAdvert.setVisibility(View.VISIBLE);
                holder.vvAdvert.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(ad.getAd_url())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivAdvert);
                // The click listener is only set when a link exists; otherwise any listener from an
                // earlier ad is cleared.
                if (ad.getLink() != null && !ad.getLink().equals(""))
                    holder.ivAdvert.setOnClickListener((View v) -> {
                        try {
                            // ACTION_VIEW lets the system pick the app that handles the link; a
                            // failure to start it, such as no matching app, is logged instead of
                            // thrown.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("SC_DB", "HomeAdapter: " + e.getMessage());
                        }
                    });
                else
                    holder.ivAdvert.setOnClickListener(null);
            } else if ("video".equals(ad.getType())) {
                // The video view is only shown for video ads; the image branch hides it again.
                holder.vvAdvert.setVisibility(View.VISIBLE);
                holder.ivAdvert.setVisibility(View.GONE);
                holder.vvAdvert.setVideoURI(Uri.parse(ad.getAd_url()));
                // Playback starts only once the player is prepared; the background is made
                // transparent at that point so the video surface is no longer covered.
                holder.vvAdvert.setOnPreparedListener((MediaPlayer mediaPlayer) -> {
                    holder.vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                    holder.vvAdvert.start();
                });
                if (ad.getLink() != null && !"".equals(ad.getLink()))
                    holder.vvAdvert.setOnTouchListener((View view, MotionEvent event) -> {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                            }
                        }
                        // Returning true consumes every touch event; only the final lift of a touch
                        // opens the link.
                        return true;
                    });
                else
                    holder.vvAdvert.setOnTouchListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the views of a news row; ibShare stays null when the inflated layout has no share
     * button.
     */
    public static class NewsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llNewsText)
        LinearLayout llNewsText;
        @BindView(R.id.postThumb)
        ImageView postImage;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;
        @Nullable @BindView(R.id.ibShare)
        ImageButton ibShare;

        public NewsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds both ad views; bindAd shows one of them and hides the other, depending on the ad type.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAdvert)
        ImageView ivAdvert;
        @BindView(R.id.vvAdvert)
        VideoView vvAdvert;

        public AdHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
