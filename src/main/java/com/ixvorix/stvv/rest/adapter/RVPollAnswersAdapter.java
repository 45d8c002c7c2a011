/*
 * Shows one poll's answer choices as buttons and, when one is tapped, posts the vote in the
 * background and turns the enclosing poll row into its results. The parent passes in the question
 * id and the poll row's text views and RecyclerView. These are kept as fields so the inner vote
 * task can still reach them after the request returns. A tap reads the answer id from the button's
 * tag, which onBindViewHolder set, and starts RestDataPollVoteAsync only when both ids are
 * positive. The task parses a message, the customer's answer and per-answer stats off the UI
 * thread. onPostExecute then shows the message or swaps the RecyclerView's adapter for a stats
 * adapter.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RVPollAnswersAdapter extends RecyclerView.Adapter<RVPollAnswersAdapter.PollAnswersViewHolder> {
    public List<PollAnswerBean> pollQuestions;
    public Activity mActivity;
    public TextView tvPoll;
    public RecyclerView rvPoll;
    public TextView tvPollEmpty;
    public TextView tvPollAnswer;
    /**
     * A value of zero or less stops every tap from sending a vote.
     */
    int questionId;
    /**
     * This is not used by the buttons; it is handed on to the RVPollQuestionStatsAdapter the vote
     * task creates, where it decides the label color.
     */
    boolean callFromFanExperience;

    public RVPollAnswersAdapter(Activity mActivity, List<PollAnswerBean> polls, int questionId, TextView tvPoll, RecyclerView rvPoll, TextView tvPollEmpty, TextView tvPollAnswer, boolean callFromFanExperience) {
        this.mActivity = mActivity;
        this.pollQuestions = polls;
        this.questionId = questionId;
        this.tvPoll = tvPoll;
        this.rvPoll = rvPoll;
        this.tvPollEmpty = tvPollEmpty;
        this.tvPollAnswer = tvPollAnswer;
        this.callFromFanExperience = callFromFanExperience;
    }

    @Override
    public int getItemCount() {
        return this.pollQuestions.size();
    }

    @Override
    public RVPollAnswersAdapter.PollAnswersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_poll_question, viewGroup, false);
        return new RVPollAnswersAdapter.PollAnswersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVPollAnswersAdapter.PollAnswersViewHolder holder, int pos) {
        // The answer id is stored as the button's tag so the single click listener made in the
        // holder can tell which answer a recycled button currently shows.
        holder.btnPollAnswer.setTag(pollQuestions.get(pos).getAnswer_id());
        holder.btnPollAnswer.setText(pollQuestions.get(pos).getAnswer());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class PollAnswersViewHolder extends RecyclerView.ViewHolder {
        Button btnPollAnswer;

        PollAnswersViewHolder(View itemView) {
            super(itemView);

            btnPollAnswer = itemView.findViewById(R.id.btnPollAnswer);
            btnPollAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String answerIdString = view.getTag().toString();
                    int answerId = 0;
                    // An empty tag leaves answerId at 0, which the check below treats as no
                    // answer.
                    if(answerIdString != null && !answerIdString.equals("")){
                        answerId = Integer.parseInt(answerIdString);
                    }

                    // For example, question 12 with tag "3" posts a vote for answer 3, while a tag
                    // of "" or a question id of 0 sends nothing.
                    if(questionId > 0 && answerId > 0){
                        // A new task is made for each tap because an AsyncTask instance can run
                        // only once. The string given to execute is ignored, since doInBackground
                        // posts to rssUrl.
                        new RVPollAnswersAdapter.RestDataPollVoteAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL, mActivity, questionId, answerId).execute("");
                    }
                }
            });
        }
    }

    /**
     * This is an inner, non-static class so onPostExecute can write to the enclosing adapter's
     * views and read callFromFanExperience.
     */
    public class RestDataPollVoteAsync extends AsyncTask<String, Void, String> {

        private boolean showDialog = true;
        private ProgressDialog dialog = null;
        private Activity mActivity = null;
        private String rssUrl = null;
        private int questionId = 0;
        private int answerId = 0;
        private String message = null;
        /**
         * These fields are filled in doInBackground and read in onPostExecute; AsyncTask makes the
         * background writes visible to the UI-thread callback.
         */
        private ArrayList<PollAnswerBean> stats = new ArrayList<>();
        private String answer = null;

        public RestDataPollVoteAsync(String url, Activity activity, int questionId, int answerId) {
            this.mActivity = activity;
            this.rssUrl = url;
            this.questionId = questionId;
            this.answerId = answerId;
        }

        @Override
        protected String doInBackground(String... baseUrl) {
            // onPostExecute ignores this return value; results reach it through the message, stats
            // and answer fields instead.
            String htmlPage = "Executed";
            if (rssUrl != null) {
                try {
                    HashMap<String, String> postDataParams = new HashMap<>();
                    postDataParams.put("a", "poll_vote");
                    postDataParams.put("app_id", "YOUR_APP_ID");
                    postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mActivity)));
                    postDataParams.put("question_id", String.valueOf(questionId));
                    postDataParams.put("answer_id", String.valueOf(answerId));

                    String responseJson = HttpUtils.getHttpsUrlByPostJson(rssUrl, postDataParams, 1);

                    // A null or blank response skips parsing and leaves every result field empty,
                    // so onPostExecute changes nothing on screen.
                    if (responseJson != null && responseJson.trim().length() > 0) {
                        JSONObject jsonObject = new JSONObject(responseJson);

                        // success must be the string true in any letter case. getString throws
                        // JSONException when the key is absent, and the outer catch logs that.
                        if (jsonObject.getString("success") != null &&
                                "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                            JSONArray statArray = jsonObject.getJSONArray("stats");
                            for (int si = 0; si < statArray.length(); si++) {
                                // Each stats entry is parsed in its own try, so a bad entry is
                                // logged and skipped while the rest still fill the fields. When
                                // several entries carry a message or an answer, the last one wins.
                                try {
                                    JSONObject jsonObject2 = (JSONObject) statArray.get(si);

                                    if(jsonObject2.has("customer_answer")){
                                        JSONObject aaObject = jsonObject2.getJSONObject("customer_answer");
                                        if(aaObject.has("answer")){
                                            answer = aaObject.getString("answer");
                                        }
                                    }

                                    if(jsonObject2.has("message")){
                                        message = jsonObject2.getString("message");
                                    }

                                    if(jsonObject2.has("answer_stats")){
                                        JSONArray array = jsonObject2.getJSONArray("answer_stats");
                                        for (int a = 0; a < array.length(); a++) {
                                            // Every answer_stats item of every entry is appended,
                                            // so two entries with three answers each give six
                                            // rows.
                                            stats.add(new PollAnswerBean((JSONObject) array.get(a)));
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("SC_DB", "RestDataPoolQuestionsAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SC_DB", "RestDataPollVoteAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network failure is posted on the event bus as NoInternet so a subscriber
                    // can react; the other failures are only logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SC_DB", "RestDataPollVoteAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SC_DB", "RestDataPollVoteAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SC_DB", "RestDataPollVoteAsync: " + e.getMessage());
                }
            } else {
                htmlPage = "Invalid Url";
            }
            return htmlPage;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A non-empty message takes precedence: the list is hidden, and any parsed stats are
            // not shown.
            if(message != null && !message.equals("")){
                tvPollEmpty.setVisibility(View.VISIBLE);
                tvPollEmpty.setText(message);
                rvPoll.setVisibility(View.GONE);
            } else {
                // With no message and no stats, the answer buttons stay as they were.
                if(stats.size() > 0){
                    RVPollQuestionStatsAdapter adapter = new RVPollQuestionStatsAdapter(mActivity, stats, callFromFanExperience);
                    rvPoll.setAdapter(adapter);
                }
            }

            // The customer's answer is shown whichever branch above ran, as long as the server
            // returned one.
            if(answer != null && !answer.equals("")){
                tvPollAnswer.setVisibility(View.VISIBLE);
                tvPollAnswer.setText(mActivity.getString(R.string.You_Answered) + "\n" + answer);
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created here, so setShowDialog only has an effect when it is called
            // before execute.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                // The dialog cannot be dismissed by the user; it closes only in onPostExecute.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
