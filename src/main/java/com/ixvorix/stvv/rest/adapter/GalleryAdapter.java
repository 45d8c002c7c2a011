/*
 * Feeds a RecyclerView from a list of GalleryItemBean entries, each either a gallery post or an ad
 * according to its item type. getItemViewType reports that type, onCreateViewHolder inflates the
 * matching row layout and wires click handlers once per holder, and onBindViewHolder fills the row
 * from the entry at that position. Post rows carry their PostDataGallery as view tags, which the
 * open and share handlers read back at click time, so a recycled holder acts on the item it
 * currently shows. Ad rows switch between an image view and a video view by the ad's type.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.GalleryItemBean;
import com.ixvorix.stvv.rss.PostDataGallery;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values returned by each bean's getItemType; onBindViewHolder handles only
     * these two.
     */
    public static final int TYPE_GALLERY_ITEM = 1;
    public static final int TYPE_AD = 2;

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the list, so it reflects whatever the list holds for that
        // position at the time.
        return datas.get(position).getItemType();
    }

    /**
     * Holds the two ad views; ButterKnife.bind fills them through the matching _ViewBinding class.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAdvert) ImageView ivAdvert;
        @BindView(R.id.vvAdvert) VideoView vvAdvert;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GalleryItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llGalleryText) LinearLayout llGalleryText;
        @BindView(R.id.postThumb) ImageView postImage;
        @BindView(R.id.postTitleLabel) TextView postTitleView;
        @BindView(R.id.postDateLabel) TextView postDateView;
        /**
         * Nullable because the share button is bound optionally and a row layout may lack it.
         */
        @Nullable
        @BindView(R.id.ibShare) ImageButton ibShare;

        public GalleryItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Request code sent with the share chooser to startActivityForResult.
     */
    private static final int REQUEST_CODE_SHARE = 1111;

    private final Context mContext;
    private final Activity mActivity;
    private final ArrayList<GalleryItemBean> datas;

    /**
     * The formatter is static, so every adapter instance shares it, and each constructor sets its
     * time zone to CET again.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
    private String now = null;
    private String createdAtRelative = null;

    public GalleryAdapter(Activity mActivity, Context mContext, ArrayList<GalleryItemBean> datas) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.datas = datas;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Captured once per adapter, formatted in CET with the shared day.month.year hours:minutes
        // pattern.
        now = sdf.format(new Date());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than TYPE_AD, including an unknown one, gets a gallery-item holder.
        if (i == TYPE_AD) {
            return createAdHolder(viewGroup);
        } else {
            return createGalleryItemHolder(viewGroup);
        }
    }

    private RecyclerView.ViewHolder createAdHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_ad, viewGroup, false);
        return new AdHolder(view);
    }

    private RecyclerView.ViewHolder createGalleryItemHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_gallery_item, viewGroup, false);
        GalleryItemHolder holder = new GalleryItemHolder(view);

        // Open video
        view.setOnClickListener(v -> {
            // The post is read from the title label's tag, set in bindGalleryItem, rather than
            // captured here, because this holder is reused for different positions.
            TextView titleLabel = v.findViewById(R.id.postTitleLabel);
            PostDataGallery data = (PostDataGallery) titleLabel.getTag();
            // A row clicked before it has been bound has no tag, so the click does nothing.
            if (data != null && mActivity != null) {
                Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                intent.putExtra("link", data.getPostLink());
                intent.putExtra("original_link", data.getPostOriginalLink());
                intent.putExtra("allowSharing", true);
                mActivity.startActivity(intent);
            }
        });

        // Share
        if (holder.ibShare != null) {
            // The listener is attached once, when the holder is created; the item to share comes
            // from the button's tag at click time.
            holder.ibShare.setOnClickListener(v -> {
                try {
                    PostDataGallery data = (PostDataGallery) v.getTag();

                    if (data != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        // The original link is preferred; if it is null or "", the post link is
                        // used instead.
                        String url = data.getPostOriginalLink() != null
                                && !data.getPostOriginalLink().equals("")
                                ? data.getPostOriginalLink() : data.getPostLink();

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getPostTitle());
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

                        // The chooser lets the user pick the target app; any result returns to
                        // mActivity under REQUEST_CODE_SHARE.
                        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                        mActivity.startActivityForResult(shareIntent, REQUEST_CODE_SHARE);
                    }
                } catch (Exception err) {
                    // Any exception during sharing is only logged, and the click then has no
                    // effect.
                    Log.e("SC_DB", "PostItemGalleryRVAdapter: " + err.getMessage());
                }
            });
        }

        return holder;
    }

    private void onPostTitleClick(View v) {
        View titleLabel = v.findViewById(R.id.postTitleLabel);
        String link = titleLabel.getTag().toString();
        if (link != null && mActivity != null) {
            Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("allowSharing", true);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The switch uses the holder's own type, which comes from getItemViewType; any other type
        // leaves the row unbound.
        switch (viewHolder.getItemViewType()) {
            case TYPE_GALLERY_ITEM:
                GalleryItemHolder gi = (GalleryItemHolder) viewHolder;
                bindGalleryItem(gi, i);
                break;
            case TYPE_AD:
                AdHolder ah = (AdHolder) viewHolder;
                bindAd(ah, i);
                break;
        }
    }

    private void bindGalleryItem(GalleryItemHolder viewHolder, int i) {
        // A gallery entry supplies its post through getGalleryItems as a single PostDataGallery.
        GalleryItemBean data = datas.get(i);
        PostDataGallery item = data.getGalleryItems();

        // When the URL is missing or empty, no load is started, and the image view is cleared of
        // whatever a recycled row last showed.
        if (item.getPostThumbUrl() != null && item.getPostThumbUrl().length() > 0) {
            // Glide cancels any earlier load into the same view, so a recycled row does not later
            // receive a stale thumbnail.
            Glide.with(mContext).load(item.getPostThumbUrl())
                    .transition(withCrossFade())
                    .into(viewHolder.postImage);
        } else {
            Glide.with(mContext).clear(viewHolder.postImage);
            viewHolder.postImage.setImageDrawable(null);
        }

        viewHolder.postTitleView.setText(item.getPostTitle());
        // This tag is what the row click listener reads to find the post to open.
        viewHolder.postTitleView.setTag(item);

        if (viewHolder.ibShare != null) {
            // The share listener reads the same item from the button's tag.
            viewHolder.ibShare.setTag(item);
        }

        viewHolder.postDateView.setText(item.getPostDate());
    }

    private void bindAd(AdHolder ah, int position) {
        // An ad entry carries an AdBean instead of a post.
        AdBean ad = datas.get(position).getAd();

        // With a null or empty ad URL, both branches are skipped and the views are left as they
        // are.
        if (ad.getAd_url() != null && ad.getAd_url().length() > 0) {
            // The type comparison is case-sensitive; only "image" and "video" are handled, and any
            // other value leaves the views untouched.
            if ("image".equals(ad.getType())) {
                ah.ivAdvert.setVisibility(View.VISIBLE);
                ah.vvAdvert.setVisibility(View.GONE);

                Glide.with(mContext).load(ad.getAd_url())
                        .transition(withCrossFade())
                        .into(ah.ivAdvert);

                // The listener is only set when a link exists; otherwise an earlier ad's listener
                // is removed.
                if (ad.getLink() != null && !ad.getLink().equals("")) {
                    // A click hands the ad link to whatever app handles ACTION_VIEW for that URI.
                    ah.ivAdvert.setOnClickListener(v -> {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                            mActivity.startActivity(intent);
                        } catch (Exception err) {
                            // A failure, for example no app to open the link, is logged instead of
                            // crashing the list.
                            Log.e("SC_DB", "HomeAdapter: " + err.getMessage());
                        }
                    });
                } else {
                    ah.ivAdvert.setOnClickListener(null);
                }
            } else if ("video".equals(ad.getType())) {
                // Shows the video view and hides the image view. The image branch does the
                // reverse when holders are reused.
                ah.vvAdvert.setVisibility(View.VISIBLE);
                ah.ivAdvert.setVisibility(View.GONE);

                // Setting the URI begins loading; playback starts only when the prepared callback
                // below runs.
                ah.vvAdvert.setVideoURI(Uri.parse(ad.getAd_url()));

                ah.vvAdvert.setOnPreparedListener(mp -> {
                    // Once the video is prepared, the background is made transparent and playback
                    // starts.
                    ah.vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                    ah.vvAdvert.start();
                });

                if (ad.getLink() != null && !"".equals(ad.getLink())) {
                    ah.vvAdvert.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception err) {
                                Log.e("SC_DB", "HomeFragment: " + err.getMessage());
                            }
                        }
                        // Consumes every touch event and opens the link only when the touch ends.
                        return true;
                    });
                } else {
                    // Removing the listener keeps an earlier ad's link from firing on a reused
                    // holder.
                    ah.vvAdvert.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list has one row per entry, so an empty list shows no rows.
        return datas.size();
    }
}
