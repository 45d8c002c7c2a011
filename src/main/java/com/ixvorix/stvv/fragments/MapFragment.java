/*
 * Shows a map image in a fragment, shows an information toast each time its view is created, and
 * replaces the options menu with an empty one. The action bar title and the StadiaHome title are
 * set to title_section6 on resume and when the menu is created, and any failure while doing so is
 * ignored.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;

public class MapFragment extends Fragment {
    private Context mContext;
    private Activity mActivity;
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    public MapFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Keeps the activity for toasts and title updates, and its application context as
        // mContext.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ClassCastException or a null action bar is caught and ignored, leaving the title
        // unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section6);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section6));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_map, container, false);
        } catch (Exception ex) {
            Log.e("SC_DB", "MapFragment: " + ex.getMessage());
        }
        setHasOptionsMenu(true);

        // Binding fills ivMap from the inflated layout; the toast below is shown each time the
        // view is created.
        unbinder = ButterKnife.bind(this, rootView);

        // Show map info as toast
        Toast.makeText(mActivity, R.string.map_info, Toast.LENGTH_SHORT).show();

        return rootView;
    }

    // Replace the menu with an empty one and set the title.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already added by the activity or by other fragments.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section6);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section6));
        } catch (Exception ex) {
        }
    }
}
