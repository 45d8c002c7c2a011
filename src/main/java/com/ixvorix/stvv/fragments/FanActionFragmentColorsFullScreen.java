/*
 * Shows a full-screen panel tinted by a color name passed in the fragment arguments, and hands a
 * tap anywhere on it to the activity's back handling. onCreateView binds the panel, reads the
 * optional "color" argument and only then styles the panel, so the argument must be read before
 * buildLayout runs. While resumed it hides the host's two toolbars and expands its app bar;
 * onPause makes the toolbars visible again. The host activity must be a StadiaHome, since both
 * callbacks cast to it.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;

public class FanActionFragmentColorsFullScreen extends Fragment {

    private Context mContext;
    private Activity mActivity;
    /**
     * Starts empty so the equals checks in buildLayout never see null; an empty or unknown value
     * leaves the layout's own background in place.
     */
    public String color;
    @BindView(R.id.llFanActionFragmentColorsFullScreen)LinearLayout llFanActionFragmentColorsFullScreen;

    private Unbinder unbinder;
    private View rootView;

    public FanActionFragmentColorsFullScreen() {
        super();
        color = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // buildLayout needs mActivity to resolve colors; onAttach runs before onCreateView, so it
        // is set in time.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate(R.layout.fragment_fan_action_colors_full_screen, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Fragment arguments which are passed from other screen
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("color")) {
                // A null value is ignored, so the empty default is kept.
                if (bundle.getString("color") != null) {
                    color = bundle.getString("color");
                }
            }
        }

        buildLayout();

        return rootView;
    }

    private void buildLayout() {
        llFanActionFragmentColorsFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates the tap to the activity's back handling.
                getActivity().onBackPressed();
            }
        });
        // Only "green" and "yellow" match, case-sensitively; for example "Green" keeps the default
        // background.
        if (color.equals("green")) {
            llFanActionFragmentColorsFullScreen.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.base_color));
        } else if (color.equals("yellow")) {
            llFanActionFragmentColorsFullScreen.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.accent_color));
        }
    }

    public void onResume() {
        super.onResume();
        ((StadiaHome) getActivity()).mToolbar.setVisibility(View.GONE);
        ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.GONE);
        ((StadiaHome) getActivity()).app_bar_layout.setExpanded(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        ((StadiaHome) getActivity()).mToolbar.setVisibility(View.VISIBLE);
        ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
