/*
 * Feeds a RecyclerView with video items, showing each item's thumbnail, title and reformatted
 * date. getItemViewType picks a layout by position, onCreateViewHolder inflates it and attaches a
 * click handler, and onBindViewHolder fills the views and stores the item's link as the title
 * view's tag. The click handler reads that tag later, so a bind must happen before a click can
 * open anything. A link opens in any app that handles it, or else in WebViewVideoActivity.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

// this adapter handles video items from different layouts
public class MultiLayoutVideosAdapter extends RecyclerView.Adapter<MultiLayoutVideosAdapter.VideoHolder> {
    private final Activity mActivity;
    private final Context mContext;
    private final ArrayList<VideoItemBean> datas;
    /**
     * Static, so every instance shares it; each constructor resets its time zone to CET before
     * formatting now.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private final String now;
    private String createdAtRelative = null;
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any other value gets
     * the small layout.
     */
    public static final int TYPE_BIG = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_SMALL = 3;

    public MultiLayoutVideosAdapter(Activity mActivity, Context mContext, ArrayList<VideoItemBean> datas) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.datas = datas;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        this.now = sdf.format(new Date());
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == TYPE_BIG){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video_big, parent, false);
        }else if (viewType == TYPE_MEDIUM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video_medium, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video_small, parent, false);
        }



        VideoHolder holder = new VideoHolder(view);
        // Reads the link at click time instead of capturing a position, so a recycled row opens
        // whatever link was last bound to it; a row with no tag, or an adapter with no activity,
        // does nothing.
        view.setOnClickListener(view1 -> {
            String currentLink = Objects.toString(view.findViewById(R.id.postTitleLabel).getTag(), null);
            if (currentLink != null && mActivity != null) {
                // ACTION_VIEW throws ActivityNotFoundException when no installed app accepts the
                // URI; the catch then opens the link in WebViewVideoActivity under the extra key
                // link.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentLink));
                    mActivity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                            /* open in webview if no app can handle the link */
                    e.printStackTrace();
                    Intent i = new Intent(mActivity, WebViewVideoActivity.class);
                    i.putExtra("link", currentLink);
                    mActivity.startActivity(i);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        PostDataVideo postDataVideo = datas.get(position).getVideo();

        if (postDataVideo.getPostThumbUrl() != null && !"".equals(postDataVideo.getPostThumbUrl())) {
            // The 500 by 500 override caps the decoded size; rows with no thumbnail URL clear the
            // previous image in a recycled view.
            Glide.with(mContext).load(postDataVideo.getPostThumbUrl()).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().override(500, 500)).centerInside().into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }
        holder.postTitleView.setText(postDataVideo.getPostTitle());
        // The click handler reads this tag, so it is set on every bind to replace the link left by
        // a recycled row.
        holder.postTitleView.setTag(postDataVideo.getPostLink());

        // Dates are expected as dd MMM yyyy HH:mm:ss and are shown as day, full month name and
        // year, upper-cased by formatDate.
        holder.postDateView.setText(formatDate(postDataVideo.getPostDate(), "dd MMMM yyyy"));
    }




    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



    /**
     * Parses currentDate with the pattern dd MMM yyyy HH:mm:ss and rewrites it with the given
     * pattern, both in the activity's current locale, then upper-cases the result. When parsing
     * fails, including on null input, the exception is logged and the original text comes back
     * upper-cased, or null when the input was null.
     */
    private String formatDate(String currentDate, String format) {
        String dateStr = currentDate;
        try {
            SimpleDateFormat postFormater = new SimpleDateFormat(format, mActivity.getResources().getConfiguration().locale);
            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", mActivity.getResources().getConfiguration().locale);

            Date pubDate = newDateFormat.parse(currentDate); //convert to date

            dateStr = postFormater.format(pubDate);

        }catch (Exception e) {
            Log.d("formatDate", e.toString());
        }
        return dateStr != null ? dateStr.toUpperCase() : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout depends only on position, not on the item: row 0 is big, rows 1 and 2 are medium,
        // and every later row is small.
        switch (position) {
            case 0: return TYPE_BIG;
            case 1:
            case 2: return TYPE_MEDIUM;
            default: return TYPE_SMALL;
        }
    }
}
