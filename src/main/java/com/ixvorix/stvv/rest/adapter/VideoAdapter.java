/*
 * Feeds a RecyclerView from a list of entries that are either RSS video posts or ads, and picks
 * the row layout from each entry's item type. A video row shows a thumbnail, a title and a
 * relative post date, and a tap opens the post link in the web-view video activity. An ad row
 * shows either an image or a video, with an optional outbound link. The post link passes from
 * bindVideo to the click listener through the title view's tag. Relative dates are measured
 * against a timestamp taken once, when the adapter is built, with a date format shared by all
 * instances.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.rss.PostDataVideo;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Adapter for RSS video items mixed with ads.
 */

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One formatter is shared by every instance and is used both to parse post dates and to format
     * the reference time. Post dates must therefore follow the dd MMM yyyy HH:mm:ss pattern in the
     * settings locale. The constructor sets the formatter's time zone to CET.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * These values must match what VideoItemBean.getItemType returns. Any other type is given a
     * video row in onCreateViewHolder, but onBindViewHolder then binds nothing to it.
     */
    public static final int TYPE_VIDEO = 1;
    public final static int TYPE_AD = 2;
    private final Context mContext;
    private final Activity mActivity;
    /**
     * now holds the creation time as a formatted string. createdAtRelative is scratch space that
     * every bindVideo call overwrites, so its value only has meaning within one call.
     */
    private String now = null;
    private String createdAtRelative = null;

    private final ArrayList<VideoItemBean> datas;

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getItemType();
    }

    public VideoAdapter(Activity activity, Context context, ArrayList<VideoItemBean> datas) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = datas;
        // Formatting now and parsing it back through the same pattern drops the milliseconds. For
        // example, 12:00:05.700 becomes 12:00:05, which matches the whole-second precision of post
        // dates.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return createAdHolder(parent);
        } else {
            return createVideoHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createVideoHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.rss_item_video, viewGroup, false);

        VideoHolder viewHolder = new VideoHolder(view);
        // The listener is attached once per inflated view, not on every bind. It reads the link at
        // tap time, so it follows whichever post the recycled row currently shows.
        view.setOnClickListener(v -> {
            // The link comes from the tag set in bindVideo; a missing tag leaves it null and the
            // tap is ignored.
            Object linkTag = v.findViewById(R.id.postTitleLabel).getTag();
            String link = linkTag != null ? linkTag.toString() : null;
            if (link != null && mActivity != null) {
                Intent intent = new Intent(mActivity, com.ixvorix.stvv.WebViewVideoActivity.class);
                intent.putExtra("link", link);
                mActivity.startActivity(intent);
            }
        });
        return viewHolder;
    }


    private RecyclerView.ViewHolder createAdHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_ad, viewGroup, false);

        return new AdHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch uses the holder's own type, which is the value getItemViewType gave when the
        // holder was created.
        switch (holder.getItemViewType()) {
            case TYPE_VIDEO:
                VideoAdapter.VideoHolder rssHolder = (VideoAdapter.VideoHolder) holder;
                bindVideo(rssHolder, position);
                break;
            case TYPE_AD:
                VideoAdapter.AdHolder adHolder = (VideoAdapter.AdHolder) holder;
                bindAd(adHolder, position);
                break;
        }

    }

    private void bindVideo(VideoHolder holder, int position) {
        // getVideo is used without a null check, so every TYPE_VIDEO entry must carry a post.
        PostDataVideo post = datas.get(position).getVideo();
        // Rows with an empty thumbnail URL clear whatever image the recycled view last showed.
        if (post.getPostThumbUrl() != null && !"".equals(post.getPostThumbUrl())) {
            Glide.with(mContext)
                    .load(post.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }
        holder.postTitleView.setText(post.getPostTitle());
        holder.postTitleView.setTag(post.getPostLink());
        // Example: a post stamped three hours before now gives a span of 10,800,000 ms. With
        // FORMAT_ABBREV_RELATIVE this is shown in its short form, such as 3 hr. ago.
        try {
            Date pDate = sdf.parse(post.getPostDate());
            Date today = sdf.parse(now);
            createdAtRelative = DateUtils.getRelativeTimeSpanString(pDate.getTime(), today.getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SC_DB", "PostItemVideoAdapter: " + e.getMessage());
        }
        if (createdAtRelative != null)
            holder.postDateView.setText(createdAtRelative);
        else {
            holder.postDateView.setText(post.getPostDate());
        }


    }

    /**
     * Nothing on the holder changes when the URL is empty or when the type is neither image nor
     * video.
     */
    private void bindAd(AdHolder holder, int position) {
        final AdBean ad = datas.get(position).getAd();
        if (ad.getAd_url() != null && ad.getAd_url().length() > 0) {
            if ("image".equals(ad.getType())) {
                holder.ivAdvert.setVisibility(View.VISIBLE);
                holder.vvAdvert.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(ad.getAd_url())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivAdvert);
                // The listener is set or cleared on every bind, so a recycled image view never
                // keeps an earlier ad's link.
                if (ad.getLink() != null && !ad.getLink().equals("")) {
                    holder.ivAdvert.setOnClickListener(v -> {
                        try {
                            // ACTION_VIEW lets the system choose the app that opens the link.
                            // Errors such as no app being able to handle it are logged, not
                            // rethrown.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("SC_DB", "HomeAdapter: " + e.getMessage());
                        }
                    });
                } else {
                    holder.ivAdvert.setOnClickListener(null);
                }
            } else if ("video".equals(ad.getType())) {
                // Each branch sets visibility, so a recycled holder shows the view for the current
                // ad type.
                holder.vvAdvert.setVisibility(View.VISIBLE);
                holder.ivAdvert.setVisibility(View.GONE);
                holder.vvAdvert.setVideoURI(Uri.parse(ad.getAd_url()));
                // Playback starts only after the video is prepared. At that point any background
                // is cleared so it does not cover the video.
                holder.vvAdvert.setOnPreparedListener(mp -> {
                    holder.vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                    holder.vvAdvert.start();
                });
                if (ad.getLink() != null && !"".equals(ad.getLink())) {
                    // The touch listener returns true for every event, and starts the intent only
                    // on up.
                    holder.vvAdvert.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                            }
                        }
                        return true;
                    });
                } else {
                    // Clearing the listener stops a recycled video view from still opening the
                    // previous ad's link.
                    holder.vvAdvert.setOnTouchListener(null);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count includes ads, so a position indexes datas directly.
        return this.datas.size();
    }

    /**
     * The fields are package-visible so that the binding class can assign them. ButterKnife.bind
     * fills them from the row view in the constructor.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAdvert)
        ImageView ivAdvert;
        @BindView(R.id.vvAdvert)
        VideoView vvAdvert;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
