/*
 * Lists a poll's answers with the share of votes each received, as a label with the percentage and
 * a progress bar filled to that share. RVPollsAdapter creates it for polls that are already
 * answered, and the vote task in RVPollAnswersAdapter creates it after a vote, each passing a list
 * of PollAnswerBean results.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class RVPollQuestionStatsAdapter extends RecyclerView.Adapter<RVPollQuestionStatsAdapter.PollStatsViewHolder> {
    public List<PollAnswerBean> pollQuestions;
    public Activity mActivity;
    /**
     * When false, each label is painted white; when true, the label keeps the color set by its
     * layout.
     */
    boolean callFromFanExperience = false;

    public RVPollQuestionStatsAdapter(Activity mActivity, List<PollAnswerBean> polls, boolean callFromFanExperience) {
        this.mActivity = mActivity;
        this.pollQuestions = polls;
        this.callFromFanExperience = callFromFanExperience;
    }

    @Override
    public int getItemCount() {
        return this.pollQuestions.size();
    }

    @Override
    public RVPollQuestionStatsAdapter.PollStatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_poll_question_stats, viewGroup, false);
        return new RVPollQuestionStatsAdapter.PollStatsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVPollQuestionStatsAdapter.PollStatsViewHolder holder, int pos) {

        if(!callFromFanExperience){
            holder.tvStat.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }

        // The label joins the answer text with the percentage, which is formatted by
        // FormatUtils.formatPrice and wrapped as " (…%)".
        holder.tvStat.setText(pollQuestions.get(pos).getAnswer() + " (" + FormatUtils.formatPrice(pollQuestions.get(pos).getVotesPercent()) + "%)");
        // The cast truncates, so 62.9 fills the bar to 62; the bar's maximum comes from the
        // layout.
        holder.pbStat.setProgress((int) pollQuestions.get(pos).getVotesPercent());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class PollStatsViewHolder extends RecyclerView.ViewHolder {
        TextView tvStat;
        ProgressBar pbStat;

        PollStatsViewHolder(View itemView) {
            super(itemView);
            tvStat = itemView.findViewById(R.id.tvStat);
            pbStat = itemView.findViewById(R.id.pbStat);
        }
    }
}
