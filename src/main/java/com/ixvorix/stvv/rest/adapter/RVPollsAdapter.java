/*
 * Lists polls, where each row shows the question and a nested RecyclerView that holds either the
 * answer buttons or the results. A poll whose answered flag is exactly "N" gets an
 * RVPollAnswersAdapter. That adapter is handed this row's views so that a vote can turn the row
 * into results in place. Any other poll shows its message in place of the list when it has one, or
 * otherwise an RVPollQuestionStatsAdapter over the same answers. Below that it shows the
 * customer's recorded answer if the poll has one.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.PollBean;

import java.util.ArrayList;
import java.util.List;

public class RVPollsAdapter extends RecyclerView.Adapter<RVPollsAdapter.PollsViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    List<PollBean> polls = new ArrayList<>();
    Activity mActivity;
    /**
     * A new manager is made on every bind and stored here, because a LayoutManager can be attached
     * to only one RecyclerView at a time.
     */
    LinearLayoutManager mLayoutManager;

    public RVPollsAdapter(Activity mActivity, List<PollBean> polls) {
        this.mActivity = mActivity;
        this.polls = polls;
    }

    @Override
    public int getItemCount() {
        return this.polls.size();
    }

    @Override
    public RVPollsAdapter.PollsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_polls, viewGroup, false);
        return new RVPollsAdapter.PollsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVPollsAdapter.PollsViewHolder holder, int pos) {
        // A null list or an out-of-range position leaves the row as it was last bound.
        if (holder != null && polls != null && pos < polls.size()) {
            // The question id is kept as the title's tag; the answer adapter gets the id directly.
            holder.tvPoll.setTag(polls.get(pos).getQuestionId());
            holder.tvPoll.setText(mActivity.getString(R.string.Poll) + ": " + polls.get(pos).getQuestion());

            holder.rvPollAnswers.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            holder.rvPollAnswers.setLayoutManager(mLayoutManager);

            // Any other value, including null, goes to the results branch.
            if(polls.get(pos).getAnswered() != null && polls.get(pos).getAnswered().equals("N")){
                // The final true is passed to the stats adapter the vote task creates, so its
                // labels keep the layout color.
                RVPollAnswersAdapter answerPollQuestionAdapter = new RVPollAnswersAdapter(mActivity, polls.get(pos).getAnswers(), polls.get(pos).getQuestionId(), holder.tvPoll, holder.rvPollAnswers, holder.tvPollEmpty, holder.tvPollAnswer, true);
                holder.rvPollAnswers.setAdapter(answerPollQuestionAdapter);
            } else {
                if(polls.get(pos).getMessage() != null && !polls.get(pos).getMessage().equals("")){
                    // When the poll carries a message, it is shown in place of the answer list.
                    holder.tvPollEmpty.setVisibility(View.VISIBLE);
                    holder.tvPollEmpty.setText(polls.get(pos).getMessage());
                    holder.rvPollAnswers.setVisibility(View.GONE);
                } else {
                    // Both visibilities are reset here because a recycled holder may still show a
                    // previous poll's message.
                    holder.tvPollEmpty.setVisibility(View.GONE);
                    holder.rvPollAnswers.setVisibility(View.VISIBLE);
                    RVPollQuestionStatsAdapter answerPollQuestionAdapter = new RVPollQuestionStatsAdapter(mActivity, polls.get(pos).getAnswers(), true);
                    holder.rvPollAnswers.setAdapter(answerPollQuestionAdapter);
                }
                // The customer's answer is shown only when the poll carries one; the visibility is
                // set both ways because holders are reused.
                if (polls.get(pos).getCustomerAnswer() != null) {
                    holder.tvPollAnswer.setVisibility(View.VISIBLE);
                    holder.tvPollAnswer.setText(mActivity.getString(R.string.You_Answered) + "\n" + polls.get(pos).getCustomerAnswer().getAnswer());
                } else {
                    holder.tvPollAnswer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class PollsViewHolder extends RecyclerView.ViewHolder {
        TextView tvPoll;
        RecyclerView rvPollAnswers;
        TextView tvPollEmpty, tvPollAnswer;

        PollsViewHolder(View itemView) {
            super(itemView);

            tvPoll = itemView.findViewById(R.id.tvPoll);
            rvPollAnswers = itemView.findViewById(R.id.rvPollAnswers);
            tvPollEmpty = itemView.findViewById(R.id.tvPollEmpty);
            tvPollAnswer = itemView.findViewById(R.id.tvPollAnswer);
        }
    }
}
