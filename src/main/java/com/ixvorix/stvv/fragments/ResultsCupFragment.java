/*
 * Shows a list of cup match results that the host supplies before the view is built. The host
 * calls setResults and optionally setShowScore, and onCreateView then binds the views and runs
 * fillList. fillList hands a non-empty list to a ResultsCupAdapter, or hides the list and shows
 * the empty-schedule text when the list is null or empty. The results are read only in
 * onCreateView, so a list set after the view exists is not shown until the view is created again.
 * onResume puts the section title on the action bar and the host activity.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.rest.adapter.ResultsCupAdapter;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;

import java.util.ArrayList;

public class ResultsCupFragment extends Fragment{

    @BindView(R.id.lvResultRound)
    ListView lv;
    @BindView(R.id.tvEmptyRound)
    TextView tvEmptyRound;

    /**
     * Starts as an empty list, so a fragment shown without setResults displays the empty-state
     * text.
     */
    public ArrayList<ResultMatchBean> results = new ArrayList<>();

    /**
     * Passed to the adapter, which decides how to use it; true unless the host calls
     * setShowScore(false).
     */
    private boolean showScore = true;
    private Activity mActivity;
    private Context mContext;
    private View rootView;
    private Unbinder unbinder;

    public ResultsCupFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context goes to the adapter along with the activity.
        mContext  = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_results_round, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Nested scrolling lets the list scroll inside a scrolling parent;
        // setNestedScrollingEnabled is only available from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setNestedScrollingEnabled(true);
        }
        // Runs after binding because it uses lv and tvEmptyRound.
        fillList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // update title
        try {
            ((AppCompatActivity) (getActivity())).getSupportActionBar().setTitle(R.string.title_section11);
            ((StadiaHome) mActivity).setmTitle(
                    getString(R.string.title_section11));
        } catch (Exception spe) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void fillList() {
        // Example: results null or size 0 goes to the else branch; a list of three matches builds
        // an adapter over those three.
        if (lv != null && results != null && results.size()>0) {
            tvEmptyRound.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            // The adapter gets the list itself, not a copy, so it sees the same objects the host
            // passed in.
            ResultsCupAdapter adapter = new ResultsCupAdapter(mActivity, mContext, R.layout.item_result_cup, results, showScore);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            lv.setVisibility(View.GONE);
            tvEmptyRound.setVisibility(View.VISIBLE);
            // Setting the text here means the empty message comes from this string whatever the
            // layout holds.
            tvEmptyRound.setText(getString(R.string.schedule_past_empty));
        }
    }

    /**
     * Stores the reference as given; it takes effect on the next fillList, which runs only from
     * onCreateView.
     */
    public void setResults(ArrayList<ResultMatchBean> results) {
        this.results = results;
    }

    /**
     * Like setResults, this is read only when fillList builds the adapter, so it must be set
     * before the view is created.
     */
    public void setShowScore(boolean show) {
        this.showScore = show;
    }
}
