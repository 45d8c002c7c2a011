/*
 * Shows a full-screen dialog with a ViewPager that has one InstagramImageViewFragment page per
 * post in news, opened at openPosition. The caller sets news and openPosition directly before
 * show(); they are plain fields, not arguments, so a recreated dialog starts with an empty list at
 * position 0. The close button dismisses the dialog.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.InstagramPost;

import java.util.ArrayList;

public class InstagramPreviewDialogFragment extends DialogFragment {

    private Context mContext;
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;

    public View v;

    public ViewPager viewPager;
    public int openPosition = 0;

    public ArrayList<InstagramPost> news = new ArrayList<>();

    public static InstagramPreviewDialogFragment newInstance() {
        InstagramPreviewDialogFragment fragment = new InstagramPreviewDialogFragment();
        return fragment;
    }

    public InstagramPreviewDialogFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can take the slide animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instagram_preview_dialog, container);
        rootView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager = rootView.findViewById(R.id.vpImagePreview);
        viewPager.setAdapter(new InstagramViewerAdapter(getChildFragmentManager()));
        // Set after the adapter, so the pager has pages to move to.
        viewPager.setCurrentItem(openPosition);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class InstagramViewerAdapter extends FragmentPagerAdapter {

        public InstagramViewerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            if(news != null)
                return news.size();

            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // The post URL is passed as both the image and the share URL, and the caption becomes
            // the title. FragmentPagerAdapter calls this only for positions whose fragment it has
            // not created yet.
            return InstagramImageViewFragment.newInstance(
                    news.get(position).getUrl(),
                    news.get(position).getUrl(),
                    news.get(position).getCaption()
            );
        }
    }
}
