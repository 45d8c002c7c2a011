/*
 * Turns PostDataNews items into ListView rows, each with a Glide-loaded image, a title carrying
 * the post link as a tag, and a relative date. getView reuses recycled rows and their tagged
 * NewsHolder. Dates are parsed by a static formatter using the pattern "dd.MM.yyyy HH:mm" in CET.
 * The reference time is taken once at construction.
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
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemNewsAdapter extends ArrayAdapter<PostDataNews>
{
    /**
     * Static and shared by all news adapters; every constructor sets its zone to CET again.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
    private Activity mActivity;
    private Context mContext;
    private ArrayList<PostDataNews> datas;
    /**
     * Construction time at minute precision. For example, 14:05:59 is formatted as 14:05 and
     * parses back as 14:05:00.
     */
    private String now = null;
    private String createdAtRelative = null;

    public PostItemNewsAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<PostDataNews> objects)
    {
        // The same list is given to ArrayAdapter and kept in datas, so positions index both alike.
        super(context, textViewResourceId, objects);

        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;    // speichern wir!
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsHolder holder;
        View row = convertView;

        // A fresh row is inflated and bound only without a recycled view. A recycled row's holder
        // comes back from its tag.
        if(row == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();

            row = inflater.inflate(R.layout.rss_item_news, null);
            holder = new NewsHolder(row);
            row.setTag(holder);
        }
        else {
            holder = (NewsHolder) row.getTag();
        }

        // An empty or null URL skips loading and clears any image from a recycled row.
        if(datas.get(position).getPostThumbUrl() != null && datas.get(position).getPostThumbUrl().length() > 0) {
            Glide.with(mContext)
                    .load(datas.get(position).getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postImage);
        } else {
            Glide.with(mContext).clear(holder.postImage);
            holder.postImage.setImageDrawable(null);
        }
        holder.postTitleView.setText(datas.get(position).getPostTitle());
        // The post link rides on the title view as its tag.
        holder.postTitleView.setTag(datas.get(position).getPostLink());

        try {
            // Both values are parsed with the minute-only pattern, so differences under a minute
            // show as zero minutes.
            createdAtRelative =
                    DateUtils.getRelativeTimeSpanString(sdf.parse(datas.get(position).getPostDate()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch(Exception ex) {
            // Parse failures, null dates included, fall back to the raw date string below.
            createdAtRelative = null;
            Log.e("SC_DB", "PostItemNewsAdapter: " + ex.getMessage());
        }
        if(createdAtRelative != null) {
            holder.postDateView.setText(createdAtRelative);
        } else {
            holder.postDateView.setText(datas.get(position).getPostDate());
        }

        return row;
    }

    public static class NewsHolder {

        @BindView(R.id.postThumb)
        ImageView postImage;

        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;

        public NewsHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
