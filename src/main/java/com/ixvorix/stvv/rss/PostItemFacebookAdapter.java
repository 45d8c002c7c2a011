/*
 * Supplies ListView rows for Facebook posts, reusing each row's views through an FBHolder kept in
 * the row's tag. Each row shows the post's thumbnail, title and description, plus a date relative
 * to the moment the adapter was built, falling back to the raw date text when it cannot be parsed.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemFacebookAdapter extends ArrayAdapter<FacebookPost> {
	private Activity mActivity;
	private Context mContext;
	private ArrayList<FacebookPost> datas;
	/**
	 * Shared by every instance; the constructor sets its zone to CET, and both the post dates and
	 * now are parsed with it, so they are compared in one zone.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
	private String now = null;
	private String createdAtRelative = null;

	public PostItemFacebookAdapter(Activity activity, Context context,
								   int resource, ArrayList<FacebookPost> posts) {
		super(context, resource, posts);
		this.mActivity = activity;
		this.mContext = context;
		this.datas = posts;
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		this.now = sdf.format(new Date());
	}

	public static class FBHolder {
		@BindView(R.id.postThumb)
		ImageView postThumb;
		@BindView(R.id.postTitleLabel)
		TextView postTitleView;
		@BindView(R.id.postDesc)
		TextView postDesc;
		@BindView(R.id.postDateLabel)
		TextView postDateView;

		public FBHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FBHolder holder;
		// A new row gets a holder stored as its tag; a recycled row reuses the holder found there.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.rss_item_fb, null);
			holder = new FBHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FBHolder) convertView.getTag();
		}

		if (datas.get(position).getPostThumbUrl() != null
				&& !"".equals(datas.get(position).getPostThumbUrl())) {
			Glide.with(mContext).load(datas.get(position).getPostThumbUrl())
					.transition(DrawableTransitionOptions.withCrossFade()).into(holder.postThumb);
		} else {
			// Clears any pending or shown image so a recycled row does not keep the previous
			// post's thumbnail.
			Glide.with(mContext).clear(holder.postThumb);
			holder.postThumb.setImageDrawable(null);
		}
		holder.postTitleView.setText(datas.get(position).getPostTitle());
		holder.postTitleView.setTag(datas.get(position).getPostLink());
		holder.postDesc.setText(datas.get(position).getDesc());
		try {
			// Measures the post date against now with no minimum resolution, e.g. a post two hours
			// older than the adapter's creation shows as 2 hours ago in English; a null or
			// unparseable date throws and lands in the catch.
			createdAtRelative = DateUtils.getRelativeTimeSpanString(
					sdf.parse(datas.get(position).getPostDate()).getTime(),
					sdf.parse(now).getTime(), 0L,
					DateUtils.FORMAT_ABBREV_MONTH).toString();
		} catch (Exception ex) {
			createdAtRelative = null;
			Log.e("SC_DB",
					"PostItemFacebookAdapter: " + ex.getMessage());
		}
		if (createdAtRelative != null) {
			holder.postDateView.setText(createdAtRelative);
		} else {
			holder.postDateView.setText(datas.get(position).getPostDate());
		}
		return convertView;
	}
}
