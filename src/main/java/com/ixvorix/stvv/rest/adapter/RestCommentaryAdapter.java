/*
 * Shows commentary items in an ArrayAdapter, rendering each item's text as HTML with tappable
 * links. Rows are reused through convertView, with a CommentaryViewHolder kept in each view's tag.
 * The holder's constructor uses ButterKnife to fill commentaryText.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TweetDataLive;

import java.util.ArrayList;

public class RestCommentaryAdapter extends ArrayAdapter<TweetDataLive> {
    private ArrayList<TweetDataLive> datas = null;
    /**
     * This field is overwritten on every getView call and holds only the last item shown.
     */
    private TweetDataLive data = null;
    private Activity mActivity;

    public static class CommentaryViewHolder
    {
        @BindView(R.id.tvCommentary) TextView commentaryText;

        public CommentaryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public RestCommentaryAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<TweetDataLive> datas)
    {
        super(context, textViewResourceId, datas);
        this.mActivity = activity;
        this.datas = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CommentaryViewHolder holder;

        // A new row is inflated only when there is no view to reuse. The holder is stored in the
        // tag so later reuses skip the lookup.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_commentary, null);
            holder = new CommentaryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused view always carries the holder stored when it was first inflated.
            holder = (CommentaryViewHolder) convertView.getTag();
        }

        data = datas.get(position);

        holder.commentaryText.setText(Html.fromHtml(data.getText()));
        // Without LinkMovementMethod, links parsed from the HTML would display but not respond to
        // taps.
        holder.commentaryText.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

}
