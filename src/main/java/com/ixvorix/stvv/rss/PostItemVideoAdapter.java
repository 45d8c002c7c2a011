/*
 * Backs a ListView with PostDataVideo rows and reuses each row's inflated views through a
 * VideoHolder kept in the row's tag. Each getView call loads the thumbnail, sets the title and
 * stores the post link as the title's tag. It also renders the post date relative to a reference
 * time fixed at construction, and shows the raw date string whenever parsing fails.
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
import android.widget.LinearLayout;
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

public class PostItemVideoAdapter extends ArrayAdapter<PostDataVideo> {
	private Activity mActivity;
	private Context mContext;
	private ArrayList<PostDataVideo> datas;
	/**
	 * Shared by all instances. Post dates must match this pattern, in the locale from
	 * StadiaSettings, for relative rendering to work.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE );
	private String now = null;
 	private String createdAtRelative = null;


	public PostItemVideoAdapter(Activity activity, Context context, int layout, ArrayList<PostDataVideo> dataList) {
		super(context, layout, dataList);
		this.mActivity = activity;
		this.mContext = context;
		this.datas = dataList;
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		// Fixed at construction, so relative dates are measured against adapter creation, not
		// render time.
		now = sdf.format(new Date());
	}

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View rowView = v;
		VideoHolder viewHolder;
        // A new row is inflated and given a holder only when ListView offers no row to recycle.
        if (rowView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();

			rowView = inflater.inflate(R.layout.rss_item_video, null);  // ToDo:don't use null
			viewHolder = new VideoHolder(rowView);
			rowView.setTag(viewHolder);
		}

		else {
			viewHolder = (VideoHolder) rowView.getTag();
		}

		// An empty URL clears the recycled row's old thumbnail.
		if(datas.get(position).getPostThumbUrl()!=null && !"".equals(datas.get(position).getPostThumbUrl())){
			Glide.with(mContext)
					.load(datas.get(position).getPostThumbUrl())
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(viewHolder.postThumb);
		} else {
			Glide.with(mContext).clear(viewHolder.postThumb);
			viewHolder.postThumb.setImageDrawable(null);
		}
		viewHolder.postTitleView.setText(datas.get(position).getPostTitle());
		// The link string, not the whole item, is stored here.
		viewHolder.postTitleView.setTag(datas.get(position).getPostLink());         // store link

		try {
			// The post date and now are both parsed as CET. For example, a post three hours before
			// now gives an abbreviated "hours ago" phrase. A null or non-matching date throws and
			// is caught below.
			createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(datas.get(position).getPostDate()).getTime(),
					sdf.parse(now).getTime(),
					0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
		} catch (Exception e) {
			createdAtRelative = null;
			Log.e("SC_DB", "PostItemVideoAdapter: " + e.getMessage());
		}

		// A parse failure falls back to the stored date text.
		if(createdAtRelative != null)
			viewHolder.postDateView.setText(createdAtRelative);
		else
			viewHolder.postDateView.setText(datas.get(position).getPostDate());

        return rowView;
    }

	public static class VideoHolder{
		@BindView(R.id.postThumb)
		ImageView postThumb;
		@BindView(R.id.llVideoText)
		LinearLayout llVideoText;
		@BindView(R.id.postTitleLabel)
		TextView postTitleView;
		@BindView(R.id.postDurationAndViewsLabel)
		TextView postDurationAndViewView;
		@BindView(R.id.postDateLabel)
		TextView postDateView;
		@BindView(R.id.ivPlay)
        ImageView ivPlay;

		public VideoHolder(View view){
			// VideoHolder is not a RecyclerView holder. ButterKnife fills its fields through
			// PostItemVideoAdapter$VideoHolder_ViewBinding.
			ButterKnife.bind(this, view);
		};
	}}
