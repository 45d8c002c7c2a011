/*
 * Shows two buttons with labels from string resources whose click listeners both go through
 * showColor, differing only in the colour passed. showColor builds the full-screen fragment, puts
 * the colour in its argument Bundle and swaps it into the activity's container with a back-stack
 * entry, so Back returns here. The ButterKnife binding made in onCreateView is released in
 * onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;

/**
 * Fan action tab: two colour buttons, each opening FanActionFragmentColorsFullScreen with the
 * matching "color" argument ("green" or "yellow") so the phone can be held up as a coloured panel.
 */
public class FanActionFragment extends Fragment {

    @BindView(R.id.btnFFAGreen) Button btnFFAGreen;
    @BindView(R.id.btnFFAYellow) Button btnFFAYellow;

    private Unbinder unbinder;

    public FanActionFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fan_action, container, false);
        // The @BindView fields are null until this call, so it must come before the buttons are
        // touched.
        unbinder = ButterKnife.bind(this, rootView);

        btnFFAGreen.setText(R.string.fan_action_green);
        btnFFAYellow.setText(R.string.fan_action_yellow);
        btnFFAGreen.setOnClickListener(view -> showColor("green"));
        btnFFAYellow.setOnClickListener(view -> showColor("yellow"));

        return rootView;
    }

    private void showColor(String color) {
        FanActionFragmentColorsFullScreen fragment = new FanActionFragmentColorsFullScreen();
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost of losing this transaction if the activity is later restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, "fanaction_colors")
                .addToBackStack("fanaction_colors")
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
