/*
 * Shows the static fragment_colors layout with no data loading, bindings or listeners; the
 * activity and context fields are never assigned.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.R;

public class ColorsFragment extends Fragment {

    private View rootView;
    private Activity mActivity;
    private Context mContext;

    public ColorsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_colors, container, false);
        return rootView;
    }
}
