/*
 * Looks up the question, answer list, empty-state and answer text views of a PollAnswersFragment
 * layout by id and assigns them to its fields. unbind nulls them again and throws if it is called
 * twice.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PollAnswersFragment_ViewBinding implements Unbinder {
  private PollAnswersFragment target;

  public PollAnswersFragment_ViewBinding(PollAnswersFragment target, View source) {
    this.target = target;

    target.tvPollQuestion = Utils.findRequiredViewAsType(source, R.id.tvPollQuestion, "field 'tvPollQuestion'", TextView.class);
    target.rvPollAnswers = Utils.findRequiredViewAsType(source, R.id.rvPollAnswers, "field 'rvPollAnswers'", RecyclerView.class);
    target.tvPollAnswersEmpty = Utils.findRequiredViewAsType(source, R.id.tvPollAnswersEmpty, "field 'tvPollAnswersEmpty'", TextView.class);
    target.tvPollAnswer = Utils.findRequiredViewAsType(source, R.id.tvPollAnswer, "field 'tvPollAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    PollAnswersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the null check instead of repeating
    // the work.
    this.target = null;

    target.tvPollQuestion = null;
    target.rvPollAnswers = null;
    target.tvPollAnswersEmpty = null;
    target.tvPollAnswer = null;
  }
}
