/*
 * Shows one poll question. The fragment arguments give a question id and whether the customer has
 * already answered, and onCreateView starts one of two background requests from that. For an
 * unanswered question, RestDataPollGetAnswersForQuestionAsync loads the answer choices and passes
 * them to RVPollAnswersAdapter together with the fragment's views. For an answered one,
 * RestDataPollResultsAsync loads per-answer statistics or a server message. Both tasks POST an
 * action name to the same URL, accept the reply only when its success flag is "true", show a
 * progress dialog meanwhile and fill the bound views in onPostExecute; onDestroyView cancels the
 * started task and dismisses its dialog before unbinding.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVPollAnswersAdapter;
import com.ixvorix.stvv.rest.adapter.RVPollQuestionStatsAdapter;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollAnswersFragment extends Fragment {
    @BindView(R.id.tvPollQuestion)
    TextView tvPollQuestion;
    @BindView(R.id.rvPollAnswers)
    RecyclerView rvPollAnswers;
    @BindView(R.id.tvPollAnswersEmpty)
    TextView tvPollAnswersEmpty;
    @BindView(R.id.tvPollAnswer)
    TextView tvPollAnswer;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView uses it to null the bound view
     * fields.
     */
    private Unbinder unbinder;
    private View rootView;

    /**
     * Set in onAttach. The tasks use the activity for dialogs, strings and adapters, and the
     * results task uses the application context for the customer id.
     */
    private Activity mActivity;

    private Context mContext;

    /**
     * Read from the "questionId" and "answered" arguments. Without an arguments bundle they stay 0
     * and false, so the answers request runs for question 0.
     */
    private int questionId = 0;
    private boolean answered = false;

    /**
     * Kept so onDestroyView can cancel the request and dismiss its dialog; buildLayout sets only
     * one of the two.
     */
    private RestDataPollGetAnswersForQuestionAsync answersTask;
    private RestDataPollResultsAsync resultsTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Runs before onCreateView, so the activity and context are ready when buildLayout starts a
     * task.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_poll_answers, container, false);
        // Binding has to come before buildLayout, so the view fields are set by the time a task
        // finishes.
        unbinder = ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            questionId = args.getInt("questionId");
            answered = args.getBoolean("answered");
        }
        buildLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter, which for the answers task was given references to this fragment's
        // views.
        if (rvPollAnswers != null)
            rvPollAnswers.setAdapter(null);
        if (answersTask != null) {
            // cancel(false) lets a running doInBackground finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so the dialog would never be closed; it is
            // dismissed here instead.
            answersTask.cancel(false);
            if (answersTask.dialog != null && answersTask.dialog.isShowing())
                answersTask.dialog.dismiss();
        }
        if (resultsTask != null) {
            resultsTask.cancel(false);
            if (resultsTask.dialog != null && resultsTask.dialog.isShowing())
                resultsTask.dialog.dismiss();
        }
        // Runs after the tasks are cancelled; from here on the bound fields are null, which the
        // results task checks before touching views.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)  {
        super.onSaveInstanceState(outState);
    }

    /**
     * The answered flag picks the request: true loads statistics, false loads answer choices.
     * Neither task reads the string passed to execute.
     */
    private void buildLayout() {
        if (answered) {
            resultsTask = new RestDataPollResultsAsync(questionId);
            resultsTask.execute("");
        } else {
            answersTask = new RestDataPollGetAnswersForQuestionAsync(questionId);
            answersTask.execute("");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the answer choices for one question with the poll_question action. Question id and
     * text are overwritten by each "poll" entry that has non-empty values, so the last such entry
     * wins. Answers from all entries are appended to one list.
     */
    public class RestDataPollGetAnswersForQuestionAsync extends AsyncTask<String, Void, String> {
        private int questionId = 0;
        private String question = null;
        private final ArrayList<PollAnswerBean> results = new ArrayList<>();
        private ProgressDialog dialog = null;
        /**
         * Read in onPreExecute, so setShowDialog has to be called before execute to take effect;
         * buildLayout never calls it, so the dialog is shown.
         */
        private boolean showDialog = true;

        public RestDataPollGetAnswersForQuestionAsync(int questionId) {
            this.questionId = questionId;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog)
            {
                // Not cancelable, so the screen stays blocked until onPostExecute or onDestroyView
                // dismisses it.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                /* ARGUMENTS */
                HashMap<String,String> args = new HashMap<>();
                // POST fields: action name, app id, the customer id from ProfileUtils and the
                // requested question.
                args.put("a", "poll_question");
                args.put("app_id", "YOUR_APP_ID");
                args.put("customer_id",  String.valueOf(ProfileUtils.getCustomerId(mActivity)));
                args.put("question_id", String.valueOf(questionId));

                // A null or blank reply leaves results empty, so onPostExecute only closes the
                // dialog.
                String jsonText = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, args, 1);
                if (jsonText !=null && jsonText.trim().length()>0) {
                    JSONObject jsonObject = new JSONObject(jsonText);

                    // With org.json, getString throws JSONException for a missing key, so a reply
                    // without "success" or "poll" ends in the outer catch. The comparison accepts
                    // "true" in any letter case.
                    if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        JSONArray arrayTmp = jsonObject.getJSONArray("poll");

                        for (int i = 0; i < arrayTmp.length(); i++) {
                            // Per-entry catch: a bad entry is logged and the loop goes on with the
                            // next one. Answers already added from that entry stay in results.
                            try {
                                JSONObject current = (JSONObject)arrayTmp.get(i);

                                // The id from the reply replaces the requested one, and that id is
                                // what the adapter gets. A non-numeric value throws
                                // NumberFormatException, which the per-entry catch handles.
                                if (current.getString("question_id") != null && !current.getString("question_id").equals(""))
                                    questionId = Integer.parseInt(current.getString("question_id"));

                                if (current.getString("question") != null && !current.getString("question").equals(""))
                                    question = current.getString("question");

                                // This only checks that "answers" is present and non-empty before
                                // it is read as an array.
                                if (current.getString("answers") != null && !current.getString("answers").equals(""))
                                {
                                    JSONArray arrayTmpAnwsers = current.getJSONArray("answers");

                                    for (int j = 0; j < arrayTmpAnwsers.length(); j++)
                                        results.add(new PollAnswerBean((JSONObject) arrayTmpAnwsers.get(j)));
                                }

                            } catch (Exception e) {
                                Log.e("SC_DB", "RestDataPollGetAnswersForQuestionAsync: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataPollGetAnswersForQuestionAsync: " + e.getMessage());
            } catch (IOException e) {
                // A network failure also posts NoInternet(true) on the BusProvider bus. Every
                // failure still returns normally, so onPostExecute runs.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataPollGetAnswersForQuestionAsync: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SC_DB", "RestDataPollGetAnswersForQuestionAsync: " + e.getMessage());
            } catch (JSONException e1) {
                Log.e("SC_DB", "RestDataPollGetAnswersForQuestionAsync: " + e1.getMessage());
            }

            // onPostExecute ignores this value; the outcome travels in the task's fields.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // The views change only when at least one answer arrived. Otherwise they keep their
            // layout state and only the dialog is closed.
            if (results.size() > 0) {
                if (tvPollQuestion != null) {
                    // Stores the id on the question view, which is passed to the adapter below.
                    tvPollQuestion.setTag(questionId);
                    tvPollQuestion.setText(getString(R.string.Poll) + ": " + question);
                }
                if (rvPollAnswers != null) {
                    tvPollAnswersEmpty.setVisibility(View.GONE);
                    rvPollAnswers.setVisibility(View.VISIBLE);
                    rvPollAnswers.setHasFixedSize(true);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rvPollAnswers.setLayoutManager(mLayoutManager);

                    // The adapter gets the question, list, empty-state and answer views plus the
                    // question id.
                    final RVPollAnswersAdapter adapter = new RVPollAnswersAdapter(mActivity, results, questionId, tvPollQuestion, rvPollAnswers, tvPollAnswersEmpty, tvPollAnswer, false);
                    rvPollAnswers.setAdapter(adapter);
                }
            }

            // Reached with or without answers, so the dialog closes whenever the task is not
            // cancelled.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void setShowDialog(boolean show) {
            this.showDialog = show;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Fetches results for an answered question with the poll_results action. Any "stats" entry may
     * carry the question text and either a message or per-answer statistics. Statistics from all
     * entries are appended to one list.
     */
    public class RestDataPollResultsAsync extends AsyncTask<String, Void, String> {
        private int questionId = 0;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;

        private String question = null;
        private String message = null;
        private final ArrayList<PollAnswerBean> stats = new ArrayList<>();

        public RestDataPollResultsAsync(int questionId) {
            this.questionId = questionId;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog)
            {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HashMap<String,String> args = new HashMap<>();
                args.put("a", "poll_results");
                args.put("app_id", "YOUR_APP_ID");
                // Unlike the answers task, this one reads the customer id through the application
                // context.
                args.put("customer_id",  String.valueOf(ProfileUtils.getCustomerId(mContext)));
                args.put("question_id", String.valueOf(questionId));

                String jsonText = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, args, 1);
                if (jsonText != null && jsonText.trim().length()>0) {
                    JSONObject jsonObject = new JSONObject(jsonText);

                    if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        JSONArray arrayTmp = jsonObject.getJSONArray("stats");

                        for (int i = 0; i < arrayTmp.length(); i++) {
                            try {
                                JSONObject current = (JSONObject)arrayTmp.get(i);

                                // has() checks skip absent keys quietly instead of throwing as
                                // getString would.
                                if (current.has("question")) {
                                    JSONObject obj = current.getJSONObject("question");
                                    if (obj.has("question"))
                                        question = obj.getString("question");
                                }

                                // Within one entry a message wins: an entry with both "message"
                                // and "answer_stats" contributes only the message.
                                if (current.has("message"))
                                    message = current.getString("message");
                                else
                                if (current.has("answer_stats")) {
                                    JSONArray arrayTmpAnwsers = current.getJSONArray("answer_stats");

                                    for (int j = 0; j < arrayTmpAnwsers.length(); j++)
                                        stats.add(new PollAnswerBean((JSONObject) arrayTmpAnwsers.get(j)));
                                }
                            } catch (Exception e) {
                                Log.e("SC_DB", "RestDataPoolQuestionsAsync: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SC_DB", "RestDataPollAllActive: " + e.getMessage());
            }
            catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataPollAllActive: " + e.getMessage());
            } catch (Exception e2) {
                // Any other failure, including JSON errors, is only logged, so onPostExecute still
                // runs.
                Log.e("SC_DB", "RestDataPollAllActive: " + e2.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the view check, so the dialog closes even when the method returns
            // early.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Views are already unbound when the fragment view was destroyed meanwhile
            if (tvPollQuestion == null || rvPollAnswers == null || tvPollAnswersEmpty == null)
                return;

            if (question != null && !question.equals(""))
                tvPollQuestion.setText(question);
            // A message also wins on screen: it goes into the empty-state view and the list is
            // hidden, even if other entries supplied statistics. With neither a message nor
            // statistics, both views keep their current visibility.
            if (message != null && !message.equals(""))
            {
                tvPollAnswersEmpty.setVisibility(View.VISIBLE);
                tvPollAnswersEmpty.setText(message);
                rvPollAnswers.setVisibility(View.GONE);
            }
            else
            if (stats.size() > 0) {
                tvPollAnswersEmpty.setVisibility(View.GONE);
                rvPollAnswers.setVisibility(View.VISIBLE);
                rvPollAnswers.setHasFixedSize(true);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                rvPollAnswers.setLayoutManager(mLayoutManager);

                final RVPollQuestionStatsAdapter adapter = new RVPollQuestionStatsAdapter(mActivity, stats, false);
                rvPollAnswers.setAdapter(adapter);
            }
        }

        public void setShowDialog(boolean show) {
            this.showDialog = show;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
