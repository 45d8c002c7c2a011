/*
 * Supplies list rows for TV video entries, each showing an image loaded with Glide and a title.
 * getView reuses the passed-in row and takes its VideoHolder from the row's tag. It inflates and
 * binds a new row only when no row is passed in. The title view's tag is set to the entry's video
 * value on every call.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.PostDataVideoTv;

import java.util.ArrayList;

public class VideoTvAdapter extends ArrayAdapter<PostDataVideoTv> {
    private Activity mActivity;
    private Context mContext;
    private ArrayList<PostDataVideoTv> datas;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VideoHolder holder;
        // The new holder is stored as the view's tag, so later calls that reuse this row skip the
        // view lookups.
        if (view == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            view = inflater.inflate(R.layout.item_video_tv, null);
            holder = new VideoHolder(view);
            view.setTag(holder);
        } else {
            holder = (VideoHolder) view.getTag();
        }
        // With an empty image, a recycled row's previous thumbnail is cleared.
        if (datas.get(position).getImage() != null && !"".equals(datas.get(position).getImage())) {
            Glide.with(mContext)
                    .load(datas.get(position).getImage())
                    .into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }
        // Title and tag are rewritten on every call, so a reused row never keeps the previous
        // entry's text or video value.
        holder.postTitleView.setText(datas.get(position).getTitle());
        holder.postTitleView.setTag(datas.get(position).getVideo());
        return view;
    }

    /**
     * textId is passed to ArrayAdapter as its resource id, while getView inflates item_video_tv
     * itself.
     */
    public VideoTvAdapter(Activity activity, Context context, int textId, ArrayList<PostDataVideoTv> videos) {
        super(context, textId, videos);
        this.mActivity = activity;
        this.mContext = context;
        datas = videos;
    }

    public static class VideoHolder {
        @BindView(R.id.postThumbTv)
        ImageView postThumb;
        @BindView(R.id.postTitleTvLabel)
        TextView postTitleView;

        public VideoHolder(@NonNull View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
