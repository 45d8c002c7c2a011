/*
 * Feeds a RecyclerView with a mixed list of post rows and ad rows, where each list entry states
 * through its item type which row it needs. getItemViewType reads that type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back and hands it
 * to bindPost or bindAd. Post rows load a thumbnail and show the description only when one is
 * present. They also turn the post date into a relative time against a reference time taken once
 * in the constructor. Ad rows show either an image or an autoplaying video and open the ad link
 * when tapped.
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
import com.ixvorix.stvv.rest.bean.FacebookItemBean;
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class FacebookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type values carried by the list entries; onCreateViewHolder treats any value other than
     * TYPE_AD as a post row.
     */
    public static final int TYPE_POST = 1;
    public static final int TYPE_AD = 2;

    /**
     * One formatter shared by every adapter instance; it both renders the reference time and
     * parses each post's date, so post dates must follow this day, short month name, year and
     * 24-hour time pattern.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);

    private final Activity mActivity;
    private final Context mContext;
    private final ArrayList<FacebookItemBean> datas;
    /**
     * Reference time as a formatted string, set in the constructor; bindPost parses it back to
     * measure how long ago each post was made.
     */
    private String now=null;
    /**
     * Relative date text for the row being bound; bindPost overwrites it on every call, so it
     * carries nothing from one row to the next.
     */
    private String createdAtRelative=null;

    private static final int REQUEST_CODE_SHARE = 1111;

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return createAdHolder(parent);
        } else {
            return createPostHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createPostHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_fb, parent, false);
        RecyclerView.ViewHolder holder = new FacebookAdapter.FBHolder(view);

        // A tap reads the link that bindPost stored as the title view's tag, so the click follows
        // whichever post the recycled row shows now; rows whose tag is null do nothing.
        view.setOnClickListener(view1 -> {
            Object tag = view1.findViewById(R.id.postTitleLabel).getTag();
            String newLink = tag != null ? tag.toString() : null;
            if (newLink != null) {
                Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                intent.putExtra("link", newLink);
                intent.putExtra("allowSharing", true);
                mActivity.startActivity(intent);
            }
        });

        return holder;
    }

    public FacebookAdapter(Activity activity, Context context, ArrayList<FacebookItemBean> dataset) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = dataset;

        SimpleDateFormat sdf = FacebookAdapter.sdf;
        // The time zone set here stays on the shared formatter and so also applies to the parses
        // in bindPost; the current time is captured only once, so relative times are measured from
        // when this adapter was built.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    /**
     * Builds a plain-text share chooser from the FacebookPost stored as the view's tag, using the
     * title as subject and the link as text; a tag of another type throws ClassCastException,
     * which is caught and logged.
     */
    private void sharePost(View view) {
        try {
            FacebookPost item = (FacebookPost) view.getTag();
            if (item != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String share = item.getPostLink();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.getPostTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), REQUEST_CODE_SHARE);
            }
        } catch (Exception e) {
            Log.e("SC_DB", "PostItemFacebookRVAdapter: "+e.getMessage());
        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor; ibShare is optional and stays null
     * when the layout lacks it.
     */
    public static class FBHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDesc)
        TextView postDesc;
        @BindView(R.id.postDateLabel)
        TextView postDateView;
        @BindView(R.id.llFBActions)
        LinearLayout llFBActions;
        @BindView(R.id.ibShare)
        @Nullable
        ImageButton ibShare;

        public FBHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private RecyclerView.ViewHolder createAdHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        return new FacebookAdapter.AdHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, so each cast matches the holder that
        // onCreateViewHolder built for that type; any other type binds nothing.
        switch (holder.getItemViewType()) {
            case TYPE_POST: {
                FacebookAdapter.FBHolder h = (FacebookAdapter.FBHolder) holder;
                bindPost(h, position);
                break;
            }
            case TYPE_AD: {
                FacebookAdapter.AdHolder h = (FacebookAdapter.AdHolder) holder;
                bindAd(h, position);
                break;
            }
        }
    }

    private void bindPost(FacebookAdapter.FBHolder holder, int position) {
        FacebookPost item = datas.get(position).getPost();

        // If there is no thumbnail URL, no load is started and the previous row's image is
        // cleared.
        if ((item.getPostThumbUrl() != null && !"".equals(item.getPostThumbUrl()))) {
            Glide.with(mContext).load(item.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
        }
        holder.postTitleView.setText(item.getPostTitle());
        holder.postTitleView.setTag(item.getPostLink());
        if ((item.getDesc() != null && !"".equals(item.getDesc()))) {
            holder.postDesc.setText(item.getDesc());
            holder.postDesc.setVisibility(View.VISIBLE);
        } else {
            holder.postDesc.setVisibility(View.GONE);
        }
        try {
            SimpleDateFormat sdf = FacebookAdapter.sdf;
            // Both the post date and the reference time are parsed with the same formatter, and
            // DateUtils phrases the gap between them; for example, a post two hours before the
            // reference time reads as 2 hours ago.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(item.getPostDate()).getTime(),
                    sdf.parse(now).getTime(), 0, DateUtils.FORMAT_ABBREV_MONTH).toString();
        } catch (Exception ex) {
            // Any parse failure, including a null or differently shaped post date, resets the
            // field, so the raw date string is shown below instead.
            createdAtRelative=null;
            Log.e("SC_DB", "PostItemFacebookRVAdapter: "+ex.getMessage());
        }

        if (createdAtRelative != null)
            holder.postDateView.setText(createdAtRelative);
        else
            holder.postDateView.setText(item.getPostDate());
    }

    private void bindAd(@NonNull FacebookAdapter.AdHolder holder, int position) {
        AdBean item = datas.get(position).getAd();

        // Without an ad URL the method returns before touching either view, so neither view is
        // changed by this call.
        if (item.getAd_url() == null || item.getAd_url().length() <= 0) {
            return;
        }

        // The type string picks which view is used: only image and video are handled, and any
        // other type leaves both views as they were.
        if ("image".equals(item.getType())) {
            Glide.with(mContext).load(item.getAd_url())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.ivAdvert);
            holder.ivAdvert.setBackgroundResource(R.color.white);

            // A listener is only set when a link exists. Without a link, any listener from an
            // earlier ad is removed.
            if (item.getLink() != null && !item.getLink().equals("")) {
                holder.ivAdvert.setOnClickListener((view) -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeAdapter: " + e.getMessage());
                    }
                });
            } else {
                holder.ivAdvert.setOnClickListener(null);
            }

            holder.ivAdvert.setVisibility(View.VISIBLE);
            holder.vvAdvert.setVisibility(View.GONE);

        } else if ("video".equals(item.getType())) {
            // Visibility is switched before the video is set, so only one of the two ad views
            // shows for this row.
            holder.vvAdvert.setVisibility(View.VISIBLE);
            holder.ivAdvert.setVisibility(View.GONE);

            holder.vvAdvert.setVideoURI(Uri.parse(item.getAd_url()));
            // Playback starts once the player is prepared, and clearing the background at that
            // point lets the video frame show through.
            holder.vvAdvert.setOnPreparedListener(mediaPlayer -> {
                holder.vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                holder.vvAdvert.start();
            });

            if (item.getLink() != null && !"".equals(item.getLink())) {
                // The touch handler returns true and opens the link only when the touch ends.
                holder.vvAdvert.setOnTouchListener((view, motionEvent) -> {
                    // Returning true for the down event keeps the following up event coming to
                    // this listener, where the link is opened.
                    if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                        return true;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("SC_DB", "HomeFragment: " + e.getMessage());
                    }
                    return true;
                });
            } else {
                holder.vvAdvert.setOnTouchListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds both the image view and the video view of an ad row; bindAd shows one and hides the
     * other.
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
