/*
 * Feeds a RecyclerView with PostDataNews rows, each showing a thumbnail, a title and a date. Click
 * listeners are attached once per holder in onCreateViewHolder. onBindViewHolder stores the
 * current item as the tag of the title label and the share button. The listeners read that tag
 * back at click time, so a recycled row always acts on the item it currently shows. A row tap
 * opens WebViewVideoActivity with the item's links, and the share button opens a system chooser.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemNewsRVAdapter extends RecyclerView.Adapter<PostItemNewsRVAdapter.NewsHolder> {
    /**
     * Passed with the share chooser, so any result comes back to mActivity's onActivityResult
     * under this code.
     */
    private static final int REQUEST_CODE_SHARE = 1111;

    private final Activity mActivity;
    private final Context mContext;
    /**
     * The caller's list itself, not a copy: getItemCount and onBindViewHolder read it live.
     */
    private final ArrayList<PostDataNews> datas;

    /**
     * Static, so it is shared by every adapter instance; each constructor call sets its time zone
     * again.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE );
    private final String now;
    private String createdAtRelative = null;

    private boolean callFromNewsFragmet = false;

    public PostItemNewsRVAdapter(final Activity activity, final Context context, final ArrayList<PostDataNews> dataList){
        this.mActivity = activity;
        this.mContext = context;
        this.datas = dataList;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rss_item_news, parent, false);

        NewsHolder newsHolder = new NewsHolder(view);

        // Reads the item from the title label's tag rather than capturing a position, because this
        // listener outlives any single binding. Nothing happens if the row was never bound (tag
        // null) or no Activity was given.
        view.setOnClickListener(view1 -> {
            TextView textView = view1.findViewById(R.id.postTitleLabel);
            PostDataNews data = (PostDataNews) textView.getTag();
            if(data != null && mActivity != null){
                Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                intent.putExtra( "link", data.getPostLink() );
                intent.putExtra( "original_link", data.getPostOriginalLink() );
                intent.putExtra( "allowSharing", true);
                mActivity.startActivity(intent);
            }
        });

        // ibShare is optional in the layout, so it may be null.
        if(newsHolder.ibShare != null)
            newsHolder.ibShare.setOnClickListener(view12 -> {
            try{
                // The tag was set on the button itself in onBindViewHolder.
                PostDataNews data = (PostDataNews) view12.getTag();
                if(data != null){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    // prefer the original link, fall back to the rss link
                    String link = data.getPostOriginalLink() != null && !data.getPostOriginalLink().equals("") ? data.getPostOriginalLink(): data.getPostLink();

                    // For example, an original link of "" falls back to getPostLink() for
                    // EXTRA_TEXT.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, data.getPostTitle());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, link );

                    mActivity.startActivityForResult( Intent.createChooser(shareIntent, "Share via"), REQUEST_CODE_SHARE);
                }
            } catch ( Exception e ){
                // Any failure, such as a tag that is not a PostDataNews, is logged and the tap is
                // ignored.
                Log.e("SC_DB", "PostItemNewsRVAdapter: " + e.getMessage() );
            }
        });

        return newsHolder;
    }

    /**
     * Builds the link from toString() of the title label's tag and sends no original link, unlike
     * the row click listener.
     */
    private void openLink(View rootView) {
        String link = ((TextView) rootView.findViewById(R.id.postTitleLabel)).getTag().toString();
        if(link != null && mActivity != null){
            Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
            intent.putExtra("link", link );
            intent.putExtra("allowSharing", true);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(final NewsHolder holder, int position) {
        // With a null or empty thumbnail URL no load is started, and a recycled row's previous
        // image is cleared.
        if(datas.get(position).getPostThumbUrl()!=null && datas.get(position).getPostThumbUrl().length()>0) {
            // Glide ties the request to mContext's lifecycle, and loading into the ImageView
            // replaces any request still pending for a recycled row.
            Glide.with(mContext)
                    .load(datas.get(position).getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postImage);
        } else {
            Glide.with(mContext).clear(holder.postImage);
            holder.postImage.setImageDrawable(null);
        }

        holder.postTitleView.setText(datas.get(position).getPostTitle());
        // Read back by the row click listener.
        holder.postTitleView.setTag(datas.get(position));         // store item
        if(holder.ibShare!=null)
            holder.ibShare.setTag(datas.get(position));         // store item

        // Shown as stored, with no relative formatting.
        holder.postDateView.setText(datas.get(position).getPostDate());
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    /**
     * Only stored and returned here.
     */
    public boolean isCallFromNewsFragmet() { return callFromNewsFragmet; }

    public void setCallFromNewsFragmet(boolean callFromNewsFragmet) {
        this.callFromNewsFragmet = callFromNewsFragmet;
    }

    public static class NewsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.llNewsText)
        LinearLayout llNewsText;
        @BindView(R.id.postThumb)
        ImageView postImage;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public NewsHolder(final View view){
            super(view);
            // Fills the @BindView fields through PostItemNewsRVAdapter$NewsHolder_ViewBinding, and
            // throws if a required view is missing.
            ButterKnife.bind(this, view);
        };
    }}
