/*
 * Feeds InstagramPost items to a RecyclerView. onCreateViewHolder inflates a row and attaches a
 * click listener. When clicked, the listener reads the URL tag from the title view and opens
 * WebViewVideoActivity with it as the "link" extra. onBindViewHolder fills the thumbnail, caption,
 * counts, relative creation time and play icon, and stores the URL tag the listener reads.
 * Relative times use a static CET formatter and a reference time captured at construction.
 * shareItem builds a plain-text share chooser from a post held in a view's tag.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemInstagramRVAdapter extends RecyclerView.Adapter<PostItemInstagramRVAdapter.InstagramHolder>
{
    private final Activity mActivity;
    private final Context mContext;
    /**
     * Static and shared by all instances; each constructor sets its zone to CET again.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private final ArrayList<InstagramPost> datas;
    private String now = null;
    private String createdAtRelative = null;
    private InstagramPost post = null;
    /**
     * Passed to startActivityForResult, so a share result reaches the activity tagged with this
     * code.
     */
    private static final int REQUEST_CODE_SHARE = 1111;

    public PostItemInstagramRVAdapter(Activity activity, Context context, ArrayList<InstagramPost> objects)
    {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;    // speichern wir!
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public InstagramHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params, but not attached, because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rss_item_ig, viewGroup, false);

        InstagramHolder holder = new InstagramHolder(view);

        // The listener is set once per created view, not per bind. It reads the URL at click time,
        // so it follows whichever post was bound to the holder most recently.
        view.setOnClickListener(v -> {
            Object tag = v.findViewById(R.id.postTitleLabel).getTag();
            String link = tag != null ? tag.toString() : null;
            // A row with no URL tag, or an adapter without an activity, ignores the click.
            if(link != null && mActivity != null) {
                Intent videoIntent = new Intent(mActivity, WebViewVideoActivity.class);
                videoIntent.putExtra("link", link);
                mActivity.startActivity(videoIntent);
            }
        });

        return holder;
    }

    private void shareItem(View view) {

        try {
            // The tag must be an InstagramPost. Any other object fails the cast, and the exception
            // is caught and logged below.
            InstagramPost post = (InstagramPost)view.getTag();

            if(post != null) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");

                // The thumbnail URL becomes the shared text only when present; otherwise only the
                // caption is sent, as the subject.
                if (post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
                    send.putExtra(Intent.EXTRA_TEXT, post.getThumbnail());
                }
                send.putExtra(Intent.EXTRA_SUBJECT, post.getCaption());
                mActivity.startActivityForResult(Intent.createChooser(send, "Share via"), REQUEST_CODE_SHARE);
            }
        } catch(Exception ex) {
            Log.e("SC_DB", "PostItemInstagramRVAdapter: " + ex.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(InstagramHolder viewHolder, int position) {

        // A field rewritten on every bind; only this call reads it.
        post = datas.get(position);

        // Without a thumbnail any pending load is cancelled and the holder's ImageView is cleared.
        if(post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
            Glide.with(mContext)
                    .load(post.getThumbnail())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.postThumb);
        } else {
            Glide.with(mContext).clear(viewHolder.postThumb);
            viewHolder.postThumb.setImageDrawable(null);
        }

        viewHolder.postTitleView.setText(post.getCaption());
        // The click listener from onCreateViewHolder reads this tag as the link to open.
        viewHolder.postTitleView.setTag(post.getUrl());

        viewHolder.postCommentCnt.setText(String.valueOf(datas.get(position).getComments()));
        viewHolder.postLikeCnt.setText(String.valueOf(datas.get(position).getLikes()));

        try {
            // The post time and the constructor's reference time are parsed alike. A post three
            // minutes older than the reference gives an abbreviated "minutes ago" string.
            createdAtRelative =
                    DateUtils.getRelativeTimeSpanString(sdf.parse(post.getCreated()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch(Exception ex) {
            // A null or unparseable created value leaves this null, so the raw string is shown
            // instead.
            createdAtRelative = null;
            Log.e("SC_DB", "PostItemInstagramAdapter: " + ex.getMessage());
        }
        if(createdAtRelative != null) {
            viewHolder.postDateView.setText(createdAtRelative);
        } else {
            viewHolder.postDateView.setText(post.getCreated());
        }

        // Any is_video value except the empty string, null included, shows the play icon.
        if (!"".equals(post.getIs_video())) {
            viewHolder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPlay.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so the count follows that list's current size.
        return datas.size();
    }

    public static class InstagramHolder extends RecyclerView.ViewHolder {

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

        /**
         * Nullable because the optional binding leaves it null when the layout has no share
         * button.
         */
        @Nullable
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public InstagramHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
