/*
 * Shows Instagram posts as a grid of thumbnails backed by the caller's list. Click listeners are
 * attached once per holder in onCreateViewHolder. onBindViewHolder stores the row position as the
 * thumbnail's tag and the post itself as the share button's tag. The listeners read those tags on
 * each click, so they act on the row the holder last bound. A row click hands the position to the
 * fragment, and the share button opens a system chooser for a plain-text send.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.InstagramGridFragment;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class PostItemInstagramGridRVAdapter extends RecyclerView.Adapter<PostItemInstagramGridRVAdapter.InstagramHolder> {

    private static final int REQUEST_CODE_SHARE = 1111;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);

    private InstagramPost post = null;

    private final Context mContext;
    private final Activity mActivity;
    private final InstagramGridFragment igFragment;
    /**
     * Held as given, not copied, so changes the caller makes to this list show up here once the
     * adapter is notified.
     */
    private final ArrayList<InstagramPost> datas;

    public PostItemInstagramGridRVAdapter(Activity activity, Context context, ArrayList<InstagramPost> datas, InstagramGridFragment igFragment) {
        this.mActivity    = activity;
        this.mContext     = context;
        this.datas        = datas;
        this.igFragment   = igFragment;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
    }

    @Override
    public InstagramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_instagram, parent, false);
        InstagramHolder holder = new InstagramHolder(itemview);

        itemview.setOnClickListener(v -> {
            // The tag is the adapter position written in onBindViewHolder. It is read from the
            // thumbnail because the listener only receives the clicked row view.
            int position = (int) v.findViewById(R.id.igThumb).getTag();
            igFragment.openImageAtPosition(position);
        });

        if(holder.ibShare != null) {
            holder.ibShare.setOnClickListener(v -> {

                try {

                    // The tag holds the InstagramPost written by onBindViewHolder, so the share
                    // uses the holder's current row.
                    InstagramPost post = (InstagramPost) v.getTag();

                    if(post != null) {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Only a non-empty thumbnail URL goes in as the body. The caption is put
                        // in as the subject whatever its value.
                        if(post.getThumbnail() != null && !("").equals(post.getThumbnail())) intent.putExtra(android.content.Intent.EXTRA_TEXT, post.getThumbnail());
                        intent.putExtra(Intent.EXTRA_SUBJECT, post.getCaption());

                        // The chooser lets the user pick the target app. Any result comes back to
                        // the activity under REQUEST_CODE_SHARE.
                        mActivity.startActivityForResult(Intent.createChooser(intent, "Share via"), REQUEST_CODE_SHARE);
                    }

                } catch(Exception e) {
                    Log.e("SC_DB", "PostItemInstagramGridRVAdapter: " + e.getMessage());
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(InstagramHolder holder, int position) {

        post = datas.get(position);

        // When the thumbnail is null or empty, any pending load is cleared and the image view is
        // emptied, so a recycled holder does not keep the previous post's image.
        if(post.getThumbnail() != null && !("").equals(post.getThumbnail()))
            Glide.with(mContext)
                  .load(post.getThumbnail())
                  .transition(DrawableTransitionOptions.withCrossFade())
                  .centerCrop()
                  .into(holder.postThumb);
        else {
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }

        // ibShare may be absent from the layout, so the share tag is written only when the button
        // exists.
        if(holder.ibShare != null)
            holder.ibShare.setTag(datas.get(position));

        if(holder.postThumb != null)
            holder.postThumb.setTag(position);
    }

    @Override
    public int getItemCount() { return datas.size(); }

    public static class InstagramHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.igThumb)
        ImageView postThumb;

        @Nullable
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public InstagramHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
