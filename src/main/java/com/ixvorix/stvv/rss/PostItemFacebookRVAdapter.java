/*
 * Supplies RecyclerView rows for Facebook posts, each showing a thumbnail, title, optional
 * description and relative date. onBindViewHolder stores the post link as the title view's tag,
 * and the click handler set in onCreateViewHolder reads that tag to open the link in
 * WebViewVideoActivity with sharing allowed. shareItem builds a plain-text share chooser from a
 * FacebookPost held in a view's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemFacebookRVAdapter extends RecyclerView.Adapter<PostItemFacebookRVAdapter.FBHolder> {
    private final Activity mActivity;
    private final Context mContext;
    private final ArrayList<FacebookPost> datas;
    /**
     * Static and shared by all instances; each constructor sets its zone to CET, and the same
     * formatter parses both post dates and now.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private String now = null;
    private String createdAtRelative = null;
    /**
     * Request code passed with the share chooser, for the activity's result callback.
     */
    private static final int REQUEST_CODE_SHARE = 1111;

    public PostItemFacebookRVAdapter(Activity activity, Context context, ArrayList<FacebookPost> posts) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = posts;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        this.now = sdf.format(new Date());
    }

    @NonNull
    @Override
    public FBHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_fb, parent, false);
        FBHolder holder = new FBHolder(view);
        // Reads the tag at click time, so a recycled row opens the link from its latest bind; a
        // row with no tag does nothing.
        view.setOnClickListener(view1 -> {
            Object linkTag = view.findViewById(R.id.postTitleLabel).getTag();
            String currentLink = linkTag != null ? linkTag.toString() : null;
            if (currentLink != null) {
                Intent i = new Intent(mActivity, WebViewVideoActivity.class);
                        i.putExtra("link", currentLink);
                        i.putExtra("allowSharing", true);
                        mActivity.startActivity(i);
            }
        });
        return holder;
    }

    /**
     * Expects v's tag to hold a FacebookPost, whose title becomes the subject and whose link
     * becomes the text. A null tag does nothing, and a tag of another type throws
     * ClassCastException, which is caught and logged like any other failure.
     */
    private void shareItem(View v) {
        try {
            FacebookPost itemData = (FacebookPost) v.getTag();
            if (itemData!=null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String url = itemData.getPostLink();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, itemData.getPostTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"),REQUEST_CODE_SHARE );
            }
        } catch (Exception e) {
            Log.e("SC_DB", "PostItemFacebookRVAdapter: " + e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(FBHolder holder, int position) {
        if (datas.get(position).getPostThumbUrl() != null
                && !"".equals(datas.get(position).getPostThumbUrl())) {
            Glide.with(mContext).load(datas.get(position).getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(holder.postThumb);
        } else {
            // Cancels any pending Glide load into a recycled thumbnail.
            Glide.with(mContext).clear(holder.postThumb);
        }
        holder.postTitleView.setText(datas.get(position).getPostTitle());
        holder.postTitleView.setTag(datas.get(position).getPostLink());
        // A null or empty description hides the view with GONE so it takes no space; the VISIBLE
        // branch restores it on a recycled row that was hidden.
        if (datas.get(position).getDesc() != null
                && !"".equals(datas.get(position).getDesc())) {
            holder.postDesc.setText(datas.get(position).getDesc());
            holder.postDesc.setVisibility(View.VISIBLE);
        } else {
            holder.postDesc.setVisibility(View.GONE);
        }
        try {
            // Relative span from the post date to the adapter's creation time, e.g. a post three
            // days older reads 3 days ago in English; a null or unparseable date throws here and
            // is logged.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(
                    sdf.parse(datas.get(position).getPostDate()).getTime(),
                    sdf.parse(now).getTime(), 0L,
                    DateUtils.FORMAT_ABBREV_MONTH).toString();
        } catch (Exception ex) {
            createdAtRelative = null;
            Log.e("SC_DB",
                    "PostItemFacebookRVAdapter: " + ex.getMessage());
        }
        // When parsing failed, the raw date text is shown instead.
        if (createdAtRelative != null) {
            holder.postDateView.setText(createdAtRelative);
        } else {
            holder.postDateView.setText(datas.get(position).getPostDate());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * ibShare is declared with BindView, but its binding looks it up optionally, so it may be null
     * in layouts lacking the button.
     */
    public static class FBHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDesc)
        TextView postDesc;
        @BindView(R.id.postDateLabel)
        TextView postDateView;
        @BindView(R.id.ibShare)
        ImageButton ibShare;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.llFBActions)
        LinearLayout llFBActions;

        public FBHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
