/*
 * Lets the user submit a guess of the attendance for the match held in
 * StadiaCacheMain.liveMatchData, or see the guess already recorded for it. When the view is
 * created, the fragment loads the background and builds the layout; if there is no live match, it
 * sends the user home. Otherwise it shows the sponsor, the logos and the team names, then starts
 * two background requests: one decides whether the guess form or the stored guess is shown, and
 * one fetches the maximum allowed attendance. Submitting checks the input against that maximum and
 * posts the guess; after a successful post, pressing OK rebuilds the layout, which runs both
 * requests again. The maximum is shared through maxAttendance, and views are null after
 * onDestroyView, so the async callbacks check for null before touching them.
 */
package com.ixvorix.stvv.fragments;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the host activity and its application context from onAttach, and the views bound by
 * ButterKnife, which exist only between onCreateView and onDestroyView.
 */
public class GuessTheAttendanceFragment extends Fragment {
    private View rootView;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays -1 until the max-attendance request returns a positive value. While it is -1, every
     * non-empty guess fails exceedsMaxValue, because even unparsable text counts as 0 and 0 > -1.
     */
    private int maxAttendance = -1;

    @BindView(R.id.etAttendanceText)
    TextInputEditText etAttendanceText;

    @BindView(R.id.tvMatchHomeTeam)
    TextView tvMatchHomeTeam;

    @BindView(R.id.tvMatchAwayTeam)
    TextView tvMatchAwayTeam;

    @BindView(R.id.ivMatchHomeLogo)
    ImageView ivMatchHomeLogo;

    @BindView(R.id.ivMatchAwayLogo)
    ImageView ivMatchAwayLogo;

    @BindView(R.id.attendanceTextWrapper)
    TextInputLayout attendanceTextWrapper;

    @BindView(R.id.rlHomeMain)
    RelativeLayout rlHomeMain;

    @BindView(R.id.btnGuessTheAttendance)
    Button btnGuessTheAttendance;

    @BindView(R.id.tvGuessedAttendanceText)
    TextView tvGuessedAttendanceText;

    @BindView(R.id.tvGuessedAttendance)
    TextView tvGuessedAttendance;

    @BindView(R.id.ivGTASponsorImage)
    ImageView ivGTASponsorImage;

    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;

    @BindView(R.id.tvGTASponsorText)
    TextView tvGTASponsorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the window shift when the keyboard opens, so the focused attendance
        // field stays visible instead of being covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for dialogs and StadiaHome calls. The application context is kept
        // for Glide, string lookups and the profile lookup, and it stays valid after the fragment
        // detaches.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_guess_the_attendance, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Both calls run after ButterKnife.bind because they write to bound views such as
        // rlHomeMain, the logos and the team names.
        changeBgImage();
        buildLayout();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure is ignored, such as a host that is not a StadiaHome or a missing action bar.
        // The fragment then keeps the previous title, and the screen still works.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_attendance);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.guess_the_attendance));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the views and clears the bound fields. Callbacks that arrive later,
        // from Glide or the AsyncTasks, therefore see null fields and skip their UI updates.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void buildLayout() {
        // Everything below depends on the cached live match; without it, the only action is
        // gotoHome. With it, the code fills the sponsor strip, starts the prediction check and
        // then the max-attendance fetch, which execute() queues on AsyncTask's default serial
        // executor, and finally sets the logos and the names.
        if (StadiaCacheMain.liveMatchData != null) {
            // Sponsor
            if (StadiaCacheMain.gtaSponsorImgFilepath != null && !StadiaCacheMain.gtaSponsorImgFilepath.equals("")) {
                if (llSponsor != null) {
                    llSponsor.setVisibility(View.VISIBLE);
                }

                if (tvGTASponsorText != null) {
                    tvGTASponsorText.setText(getString(R.string.guess_the_attendance_brought_to_you_by));
                }

                if (ivGTASponsorImage != null) {
                    try {
                        Glide.with(getActivity())
                                .load(StadiaCacheMain.gtaSponsorImgFilepath)
                                .transition(withCrossFade())
                                .into(ivGTASponsorImage);

                        // The image is clickable only when a non-empty link is cached. The tap
                        // opens the link with a browsable ACTION_VIEW intent, so any app that
                        // handles the URI can take it.
                        if (StadiaCacheMain.gtaSponsorImgLink != null && !StadiaCacheMain.gtaSponsorImgLink.equals("")) {
                            ivGTASponsorImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_VIEW);
                                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                                    i.setData(Uri.parse(StadiaCacheMain.gtaSponsorImgLink));
                                    startActivity(i);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // A failure to load the sponsor image or to attach its click handler is
                        // only logged. The strip stays visible, with its text.
                        Log.e("SC_DB", "GuessTheAttendanceHistoryFragment.buildLayout: " + ex.getMessage());
                    }
                }
            } else {
                if (llSponsor != null) {
                    llSponsor.setVisibility(View.GONE);
                }
            }

            //Attendance prediction data
            new RestDataAttendancePredictionAsync().execute("");

            //Get the max attendance
            new RestDataMaxAttendanceAsync().execute("");

            // Logos
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size);
            // Both logos are requested at the same square pixel size, taken from the
            // schedule_logo_size dimension, so a home and an away image of different sizes still
            // decode to the same bounds.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.override(logoSize, logoSize);

            int errorDrawable = R.drawable.logo_tournament;
            // The literal text "null" is treated the same as a missing competition. A competition
            // containing "KNVB" switches the fallback image from the tournament logo to the cup
            // logo.
            if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")
                    && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                errorDrawable = R.drawable.logo_cup_large;
            }

            // Home team
            if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo().length() > 0) {
                // A non-empty logo URL is loaded with errorDrawable as the fallback if the load
                // fails. With an empty URL, an image is set only for the KNVB case below;
                // otherwise the ImageView keeps whatever the layout gave it.
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                        .transition(withCrossFade())
                        .error(errorDrawable)
                        .apply(requestOptions)
                        .centerInside()
                        .into(ivMatchHomeLogo);
            } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")
                    && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                // There is no URL, but the match is a KNVB competition, so the cup logo is loaded
                // directly as the home image.
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(withCrossFade())
                        .apply(requestOptions)
                        .centerInside()
                        .into(ivMatchHomeLogo);
            }

            // Away team
            if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo().length() > 0) {
                // Same rules as for the home logo: the URL when it is present, otherwise the cup
                // logo only for a KNVB competition.
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                        .transition(withCrossFade())
                        .error(errorDrawable)
                        .apply(requestOptions)
                        .centerInside()
                        .into(ivMatchAwayLogo);
            } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")
                    && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(withCrossFade())
                        .apply(requestOptions)
                        .centerInside()
                        .into(ivMatchAwayLogo);
            }

            // Match title
            tvMatchHomeTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getHome_team_short());
            // The short team names are written without a null check. The check at the top
            // guarantees only liveMatchData, not its fields.
            tvMatchAwayTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getAway_team_short());
        } else {
            gotoHome();
        }
    }

    private void gotoHome() {
        // The preferred route is the StadiaHome navigation drawer, which keeps the drawer
        // selection in sync. If the cast or the call throws, the container is replaced with a
        // fresh HomeFragment tagged "home".
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception ex) {
            Log.e("SC_DB", "GuessTheAttendanceFragment.gotoHome. Error: " + ex.getMessage());
            HomeFragment firstFragment = new HomeFragment();
            // commitAllowingStateLoss lets the replacement go through even after the activity has
            // saved its state, where commit() would throw.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, firstFragment, "home").commitAllowingStateLoss();
        }
    }

    private void changeBgImage() {
        // A null or empty background path leaves the layout's own background in place. Otherwise
        // Glide loads the file into a target that is not tied to a view, and the result is applied
        // by hand.
        if (StadiaCacheMain.homeBgFilepath != null && !"".equals(StadiaCacheMain.homeBgFilepath)) {
            try {
                Glide.with(mActivity)
                        .load(StadiaCacheMain.homeBgFilepath)
                        .transition(withCrossFade())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The target is not bound to a view, so the loaded drawable is
                                // applied as the layout background while the view is bound.
                                if (rlHomeMain != null) rlHomeMain.setBackground(resource);
                            }
                        });

            } catch (Exception ex) {
                Log.e("SC_DB", "onNewBg: " + ex.getMessage());
            }
        }
    }

    /**
     * The keyboard is hidden after every tap, whether or not the input passed validation and the
     * request was sent.
     */
    @OnClick(R.id.btnGuessTheAttendance)
    public void guessTheAttendance() {
        boolean validation;

        validation = validateFields();

        if (validation == true) {
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "guess_the_attendance");
            params.put("app_id", "YOUR_APP_ID");
            // The match id comes from the same cached live match as the check request, so the
            // guess is stored against the match the screen is showing.
            params.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
            params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            // The guess is sent as the raw text from the field, and it is valid only in that
            // state. For input that exceedsMaxValue could not parse, the check counted it as 0 and
            // let it pass.
            params.put("guess", etAttendanceText.getText().toString());

            RestGuessTheAttendanceAsync task = new RestGuessTheAttendanceAsync(mContext, mActivity, params);
            // A non-cancelable loading dialog covers the screen while the post runs, so the button
            // cannot be pressed again until the result dialog appears.
            task.setShowDialog(true);
            task.execute();
        }

        try {
            // Hiding the keyboard needs the window token of the root view; a failure here is only
            // logged.
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        } catch (Exception ex) {
            Log.e("SC_DB", "btnGuessTheAttendance: " + ex.getMessage());
        }
    }

    /**
     * Shows at most one error at a time: an empty field is reported first, then a value over the
     * maximum. When the input is valid, the error is cleared so that an earlier message
     * disappears.
     */
    boolean validateFields() {
        boolean validCode = true;

        if (isEmpty(etAttendanceText)) {
            validCode = false;
            etAttendanceText.requestFocus();
            attendanceTextWrapper.setError(getString(R.string.attendance_error));
        } else if (exceedsMaxValue(etAttendanceText)) {
            validCode = false;
            etAttendanceText.requestFocus();
            // The message ends with the current maximum. For example, if the max request returned
            // 50000, the user sees the max_attendance_error text followed by " 50000".
            attendanceTextWrapper.setError(getString(R.string.max_attendance_error) + " " + maxAttendance);
        } else {
            attendanceTextWrapper.setError(null);
        }

        return validCode;
    }

    boolean isEmpty(TextInputEditText text) {
        return TextUtils.isEmpty(text.getText().toString());
    }

    /**
     * Compares the parsed input with maxAttendance, the value fetched by
     * RestDataMaxAttendanceAsync. For example, with a max of 50000, "52000" gives true and "48000"
     * gives false, while "abc" and out-of-range numbers parse to 0 and give false.
     */
    boolean exceedsMaxValue(TextInputEditText text) {
        boolean isError = false;
        int value;

        try {
            value = Integer.parseInt(text.getText().toString());
        } catch (NumberFormatException ex) {
            Log.e("SC_DB", "exceedsMaxValue: " + ex.getMessage());
            // Unparsable input is treated as 0
            value = 0;
        }

        // The comparison is strict, so a guess equal to the maximum is accepted. With a max of
        // 50000, "50000" passes.
        if (value > maxAttendance) {
            isError = true;
        }

        return isError;
    }

    /**
     * Posts the guess off the UI thread and reports the outcome in a dialog. It keeps its own
     * activity and context, passed in by guessTheAttendance, which hide the fragment's fields of
     * the same names inside this class.
     */
    public class RestGuessTheAttendanceAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private final Activity mActivity;
        private final Context mContext;
        private final HashMap<String, String> params;
        /**
         * Set in the background only from the server's "message" or "error" field, or the
         * vote_error string. If an exception is thrown, it is never set and stays null.
         */
        private String message;

        public RestGuessTheAttendanceAsync(Context context, Activity activity, HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            JSONObject jsonObject;

            try {
                // Posts the params from the constructor, not the unused execute() varargs, which
                // also hide this.params inside this method.
                String jsonResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, this.params, 1, true);

                if (jsonResult != null && jsonResult.trim().length() > 0) {
                    // The post counts as successful only when "success" reads "true", ignoring
                    // case. Otherwise the failure text is taken from "message" if present, else
                    // from "error"; if neither exists, message stays unset.
                    jsonObject = new JSONObject(jsonResult);

                    // Validate JSON data
                    if (jsonObject.has("success") && jsonObject.getString("success") != null &&
                            "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        return true;
                    } else if (jsonObject.has("message") && jsonObject.getString("message") != null) {
                        message = jsonObject.getString("message");
                    } else if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                        message = jsonObject.getString("error");
                    }

                } else {
                    // A null or blank response gets the generic vote_error text, so the failure
                    // dialog still has something to show.
                    message = mContext.getString(R.string.vote_error);
                }
            } catch (MalformedURLException me) {
                Log.e("SC_DB", "RestGuessTheAttendanceAsync1: " + me.getMessage());
            } catch (IOException ioex) {
                Log.e("SC_DB", "RestGuessTheAttendanceAsync2: " + ioex.getMessage());
            } catch (ParseException pex) {
                Log.e("SC_DB", "RestGuessTheAttendanceAsync3: " + pex.getMessage());
            } catch (JSONException jsonex) {
                Log.e("SC_DB", "RestGuessTheAttendanceAsync4: " + jsonex.getMessage());
            } catch (Exception ex) {
                Log.e("SC_DB", "RestGuessTheAttendanceAsync5: " + ex.getMessage());
            }

            // Every path that does not return true ends here, including each caught exception, and
            // all of them lead to the failure dialog.
            return false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created here, on the UI thread, before doInBackground runs. showDialog
            // must therefore be set before execute().
            if (showDialog) {
                this.dialog = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                this.dialog.setMessage(mContext.getString(R.string.loading));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The loading dialog is dismissed before either result dialog, so the two never show
            // at once.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (success) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(mContext.getString(R.string.vote_success));
                builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The OK button rebuilds the layout only while the fragment still has a
                        // view. The rebuild repeats the check request, so the form reflects what
                        // the server now reports for this user and match.
                        if (getView() != null) {
                            buildLayout();
                        }
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // Shows the server's "message" or "error" text, or vote_error for an empty reply.
                // After an exception, message is null and the dialog has no text.
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Fetches the highest allowed guess and stores it in the fragment's maxAttendance; the
     * returned string is not used. The dialog parts are used only if setShowDialog(true) is called
     * before execute(), because showDialog starts as false.
     */
    public class RestDataMaxAttendanceAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject;

            try {
                HashMap<String, String> data = new HashMap<>();
                // This request carries no match or customer id, so the same limit applies to every
                // match.
                data.put("a", "guess_the_attendance_max");
                data.put("app_id", "YOUR_APP_ID");

                String jsonResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, data, 1);

                if (jsonResult != null && jsonResult.trim().length() > 0) {
                    jsonObject = new JSONObject(jsonResult);

                    // getString throws JSONException when "success" is missing. The generic catch
                    // below logs it, and maxAttendance keeps its previous value.
                    if (jsonObject.getString("success") != null &&
                            "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        if (jsonObject.has("max_attendance")) {
                            // Only a positive limit is stored. A value of 0 or less, or a missing
                            // key, leaves the earlier value, which is -1 on a fresh fragment.
                            if (jsonObject.getInt("max_attendance") > 0) {
                                maxAttendance = jsonObject.getInt("max_attendance");
                            }
                        }
                    }
                }
            } catch (MalformedURLException me) {
                Log.e("SC_DB", "RestDataMaxAttendanceAsync: " + me.getMessage());
            } catch (IOException ioex) {
                // An IOException is treated as lost connectivity: a NoInternet(true) event is
                // posted on the shared bus for whichever subscriber handles it.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataMaxAttendanceAsync: " + ioex.getMessage());
            } catch (Exception ex) {
                Log.e("SC_DB", "RestDataMaxAttendanceAsync: " + ex.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                this.dialog = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                this.dialog.setMessage(mActivity.getString(R.string.loading));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Asks whether this customer may still guess for the cached match, and switches the screen
     * between the input form and the stored guess. It uses the fragment's mContext and mActivity
     * directly.
     */
    public class RestDataAttendancePredictionAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        /**
         * Starts as true, so unlike the max task this one shows a non-cancelable loading dialog by
         * default. The dialog is dismissed in onPostExecute.
         */
        private boolean showDialog = true;
        /**
         * Shown as is when guessing is not allowed. It stays "-1" if the server sends no guess,
         * sends an empty one, or the request fails.
         */
        private String attendance = "-1";
        /**
         * Starts false, so any failure, an empty reply or a missing flag hides the form and shows
         * the stored guess instead.
         */
        private boolean allow_gta = false;

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject, data;

            try {
                HashMap<String, String> dataParams = new HashMap<>();
                dataParams.put("a", "guess_the_attendance_check");
                dataParams.put("app_id", "YOUR_APP_ID");
                dataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                // Like the submit request, this reads the match id from the cached live match,
                // which buildLayout has just checked for null.
                dataParams.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());

                String jsonResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, dataParams, 1);

                if (jsonResult != null && jsonResult.trim().length() > 0) {
                    jsonObject = new JSONObject(jsonResult);

                    if (jsonObject.getString("success") != null &&
                            "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        // "data" is read as a string and parsed again as its own JSONObject. If it
                        // is missing or malformed, the exception is caught below, and both fields
                        // keep their defaults.
                        data = new JSONObject(jsonObject.getString("data"));

                        // An empty guess string is ignored, so attendance keeps "-1" rather than
                        // being set to a blank value.
                        if (data.has("attendance_guess") && !data.getString("attendance_guess").equals("")) {
                            attendance = data.getString("attendance_guess");
                        }

                        if (data.has("allow_gta")) {
                            allow_gta = data.getBoolean("allow_gta");
                        }
                    }
                }

            } catch (MalformedURLException me) {
                Log.e("SC_DB", "RestDataAttendancePredictionAsync: " + me.getMessage());
            } catch (IOException ioex) {
                // Connectivity failures post the same NoInternet(true) event as the max task. The
                // defaults then hide the form and display "-1".
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SC_DB", "RestDataAttendancePredictionAsync: " + ioex.getMessage());
            } catch (Exception ex) {
                Log.e("SC_DB", "RestDataAttendancePredictionAsync: " + ex.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Each view is null-checked because this can run after onDestroyView has cleared the
            // bound fields. In that case the dialog is still dismissed, and nothing else changes.
            if (allow_gta == false) {
                // Hide the fields
                if (attendanceTextWrapper != null) {
                    attendanceTextWrapper.setVisibility(View.GONE);
                }

                if (btnGuessTheAttendance != null) {
                    btnGuessTheAttendance.setVisibility(View.GONE);
                }

                // Show the already predicted attendance
                if (tvGuessedAttendance != null) {
                    tvGuessedAttendance.setVisibility(View.VISIBLE);
                }

                if (tvGuessedAttendanceText != null) {
                    tvGuessedAttendanceText.setVisibility(View.VISIBLE);
                }

                if (tvGuessedAttendance != null) {
                    tvGuessedAttendance.setText(attendance);
                }
            } else {
                // Show the fields
                if (attendanceTextWrapper != null) {
                    // Only visibility is switched here. Any text already typed and any previous
                    // error on the field remain as they were.
                    attendanceTextWrapper.setVisibility(View.VISIBLE);
                }

                if (btnGuessTheAttendance != null) {
                    btnGuessTheAttendance.setVisibility(View.VISIBLE);
                }

                // Hide the already predicted attendance
                if (tvGuessedAttendance != null) {
                    tvGuessedAttendance.setVisibility(View.GONE);
                }

                if (tvGuessedAttendanceText != null) {
                    tvGuessedAttendanceText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                this.dialog = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                this.dialog.setMessage(mActivity.getString(R.string.loading));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
