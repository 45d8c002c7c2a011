/*
 * Shows TweetData entries in a list row: the profile picture, name, "@" handle, HTML tweet text
 * with tappable links, and a date. getView recycles rows through the holder stored in the view
 * tag. The date is shown as a short relative span measured against the time the adapter was built.
 * If the stored creation time cannot be parsed, the raw string is shown instead.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RestTweetAdapter extends ArrayAdapter<TweetData> {

    /**
     * The formatter is static, so all instances share it; each constructor sets its zone to CET
     * again.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private Context mContext;
    private Activity mActivity;
    private ArrayList<TweetData> datas;
    private String now = null;
    private String createdAtRelative = null;

    public RestTweetAdapter(Activity activity, Context context, int resourceId, ArrayList<TweetData> datas) {
        super(context, resourceId, datas);
        this.mActivity = activity;
        this.mContext = context;
        this.datas = datas;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // "now" is frozen to the second when the adapter is built, so relative times do not move
        // forward while the list stays on screen.
        this.now = sdf.format(new Date());
    }

    /**
     * Shared across getView calls and overwritten for each row.
     */
    private TweetData data = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TweetViewHolder viewHolder;
        if(convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_twitter, null);
            viewHolder = new TweetViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TweetViewHolder) convertView.getTag();
        }

        data = datas.get(position);

        if (data.getProfileImageUrl() != null && !"".equals(data.getProfileImageUrl())) {
            // drop the "_normal" size suffix to load the full-size profile image
            String profileImageUrl = data.getProfileImageUrl().replaceAll("_normal", "");
            Glide.with(mContext).load(profileImageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.twitter_profile_size), mContext.getResources().getDimensionPixelSize(R.dimen.twitter_profile_size))).centerInside().into(viewHolder.twitterImage);
        }
        viewHolder.twitterName.setText(data.getName());
        viewHolder.twitterUsername.setText("@" + data.getScreenName());
        // Html.fromHtml turns the markup into styled text; LinkMovementMethod on the next line
        // makes its links clickable.
        viewHolder.twitterText.setText(Html.fromHtml(data.getTweetText()));
        viewHolder.twitterText.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // createdAt must match "dd.MM.yyyy HH:mm:ss" read as CET, or parse throws and the raw
            // text is used.
            Date d1 = sdf.parse(data.getCreatedAt());
            long t1 = d1.getTime();
            // now is parsed back through the same formatter, so both times use the same zone and
            // drop their milliseconds.
            long t2 = sdf.parse(now).getTime();
            // A tweet created two hours before "now" gives an abbreviated "hours ago" phrase; the
            // resolution 0 lets spans of seconds or minutes show as such.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(
                    t1,
                    t2,
                    0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            // Resetting here keeps a value left over from an earlier row from being shown for this
            // one.
            createdAtRelative = null;
            Log.e("SC_DB", "RestTweetAdapter: " + e.getMessage());
        }

        if(createdAtRelative != null) {
            viewHolder.twitterDate.setText(createdAtRelative);
        } else {
            viewHolder.twitterDate.setText(data.getCreatedAt());
        }

        return convertView;
    }

    public static class TweetViewHolder {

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

        public TweetViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
