/*
 * Turns a list of InstagramPost items into ListView rows. Each row shows a Glide-loaded thumbnail,
 * the caption carrying the post URL as a tag, comment and like counts, a relative creation time
 * and a play icon. getView reuses a recycled row together with the InstagramHolder stored in its
 * tag; ButterKnife fills that holder through the generated binding. Timestamps are parsed by one
 * static formatter set to CET. The reference time is captured once in the constructor, so relative
 * times are measured from adapter creation, not from when a row is drawn.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemInstagramAdapter extends ArrayAdapter<InstagramPost>
{
    private Activity mActivity;
    private Context mContext;
    /**
     * Static, so every instance of this adapter shares it, and each constructor sets its zone
     * again. It both formats the reference time and parses the post timestamps.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private ArrayList<InstagramPost> datas;
    /**
     * Construction time as text, parsed again in getView as the base for relative times.
     */
    private String now = null;
    /**
     * Scratch value rewritten on every getView call; only the current row reads it.
     */
    private String createdAtRelative = null;
    private InstagramPost post = null;

    public PostItemInstagramAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<InstagramPost> objects)
    {
        // ArrayAdapter and datas hold the same list, so the rows ArrayAdapter counts are the ones
        // getView reads by position.
        super(context, textViewResourceId, objects);

        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;    // speichern wir!
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Formatting to seconds drops milliseconds, so the reference time has second precision,
        // like the parsed post times.
        now = sdf.format(new Date());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstagramHolder holder;
        View row = convertView;
        // A row is inflated and bound only when no recycled view is passed in. Storing the holder
        // as the tag lets later calls skip the view lookups.
        if(row == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            row = inflater.inflate(R.layout.rss_item_ig, null);
            holder = new InstagramHolder(row);
            row.setTag(holder);
        }
        else {
            holder = (InstagramHolder) row.getTag();
        }

        post = datas.get(position);

        // With no thumbnail nothing is loaded, and the image view of a recycled row is cleared.
        if(post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
            Glide.with(mContext)
                    .load(post.getThumbnail())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }

        holder.postTitleView.setText(post.getCaption());
        // The post URL travels with the row as the title view's tag.
        holder.postTitleView.setTag(post.getUrl());

        holder.postCommentCnt.setText(String.valueOf(datas.get(position).getComments()));
        holder.postLikeCnt.setText(String.valueOf(datas.get(position).getLikes()));

        try {
            // Both times are parsed with the same pattern and zone, and a minimum resolution of 0
            // allows any unit. For example, a post created at 10:00:00 against a reference of
            // 12:30:00 on the same day yields an abbreviated "hours ago" string.
            createdAtRelative =
                    DateUtils.getRelativeTimeSpanString(sdf.parse(post.getCreated()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch(Exception ex) {
            // Any failure, such as a null or unparseable created value, falls back to showing the
            // raw created string below.
            createdAtRelative = null;
            Log.e("SC_DB", "PostItemInstagramAdapter: " + ex.getMessage());
        }
        if(createdAtRelative != null) {
            holder.postDateView.setText(createdAtRelative);
        } else {
            holder.postDateView.setText(post.getCreated());
        }

        // The play icon shows for every is_video value other than the empty string, null included.
        if (!"".equals(post.getIs_video())) {
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlay.setVisibility(View.GONE);
        }

        return row;
    }

    public static class InstagramHolder {

        @BindView(R.id.igThumb)
        ImageView postThumb;

        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;

        @BindView(R.id.ivPlay)
        ImageView ivPlay;

        @BindView(R.id.postLikeCnt)
        TextView postLikeCnt;
        @BindView(R.id.postCommentCnt)
        TextView postCommentCnt;

        public InstagramHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
