/*
 * RecyclerView version of the tweet list, binding TweetData to rows that each hold a
 * TweetViewHolder. onCreateViewHolder inflates the item_twitter layout, and onBindViewHolder fills
 * the image, name, handle, linked text and relative date for each position. The relative date is
 * measured against a "now" captured when the adapter is built. ShareClickListener in this package
 * uses the activity field and the request code.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TweetData;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class RestTweetRVAdapter extends RecyclerView.Adapter<RestTweetRVAdapter.TweetViewHolder> {
    /**
     * ShareClickListener passes this to startActivityForResult when it opens the share chooser.
     */
    static final int REQUEST_CODE_SHARE = 1111;
    /**
     * A static formatter shared by every instance; each constructor sets its zone to CET again.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Package-private so that ShareClickListener can start activities from it.
     */
    Activity mActivity;
    private Context mContext;
    private ArrayList<TweetData> datas;
    private String now = null;
    private String createdAtRelative = null;

    public RestTweetRVAdapter(Activity activity, Context context, ArrayList<TweetData> datas) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = datas;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Frozen at construction to the second; all relative dates in this adapter use this one
        // instant.
        this.now = sdf.format(new Date());
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching it gives the row the RecyclerView's
        // layout params; the RecyclerView adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_twitter, viewGroup, false);
        TweetViewHolder vh = new TweetViewHolder(v);
        return vh;
    }

    /**
     * Overwritten on each bind; no state is kept for a position between binds.
     */
    private TweetData data = null;

    @Override
    public void onBindViewHolder(TweetViewHolder viewHolder, int position) {
        data = datas.get(position);

        if (data.getProfileImageUrl() != null && !"".equals(data.getProfileImageUrl())) {
            // drop the "_normal" size suffix to load the full-size profile image
            String profileImageUrl = data.getProfileImageUrl().replaceAll("_normal", "");
            Glide.with(mContext).load(profileImageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.twitter_profile_size), mContext.getResources().getDimensionPixelSize(R.dimen.twitter_profile_size))).centerInside().into(viewHolder.twitterImage);
        }
        viewHolder.twitterName.setText(data.getName());
        viewHolder.twitterUsername.setText("@" + data.getScreenName());
        viewHolder.twitterText.setText(Html.fromHtml(data.getTweetText()));
        viewHolder.twitterText.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // Both times pass through the same CET formatter, so the difference is not affected by
            // zone or milliseconds.
            Date d1 = sdf.parse(data.getCreatedAt());
            long t1 = d1.getTime();
            long t2 = sdf.parse(now).getTime();
            createdAtRelative = DateUtils.getRelativeTimeSpanString(
                    t1,
                    t2,
                    0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            // Cleared on failure so that a relative date from the previous bind is never reused;
            // the raw createdAt string is shown instead.
            createdAtRelative = null;
            Log.e("SC_DB", "RestTweetAdapter: " + e.getMessage());
        }

        if (createdAtRelative != null) {
            viewHolder.twitterDate.setText(createdAtRelative);
        } else {
            viewHolder.twitterDate.setText(data.getCreatedAt());
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, so a change to that list is seen
        // here at once.
        return datas.size();
    }

    public static class TweetViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivTwitterProfile)
        ImageView twitterImage;
        @BindView(R.id.tvTwitterName)
        TextView twitterName;
        @BindView(R.id.tvTwitterUsername)
        TextView twitterUsername;
        @BindView(R.id.tvTwitterText)
        TextView twitterText;
        @BindView(R.id.tvTwitterDate)
        TextView twitterDate;
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public TweetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
