/*
 * Shows one page of the preview pager: a post image loaded with Glide, its caption, and a share
 * button that sends the share URL and caption through the system chooser. The values arrive in the
 * argument bundle built by newInstance and are read in onCreate, so they are restored if the
 * framework recreates the fragment. The fragment is registered on the event bus only while
 * resumed, and its views are unbound in onDestroy.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;

public class InstagramImageViewFragment extends Fragment {

    public static final String ARG_IMAGE_URL = "imageUrl";
    public static final String ARG_SHARE_URL = "shareUrl";
    public static final String ARG_TITLE = "descriptionText";

    private String imageUrl;
    private String shareUrl;
    private String title;

    private Context mContext;
    private Activity mActivity;

    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetails)
    TextView tvDetails;
    @BindView(R.id.ibShare)
    ImageButton ibShare;

    /**
     * Use this instead of the constructor so the values travel as arguments and survive
     * recreation.
     */
    public static InstagramImageViewFragment newInstance(String imageUrl, String shareUrl, String title) {
        InstagramImageViewFragment fragment = new InstagramImageViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_SHARE_URL, shareUrl);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public InstagramImageViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
            shareUrl = getArguments().getString(ARG_SHARE_URL);
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instagram_image_view, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // A null title, as when no arguments were given, shows an empty text.
        tvDetails.setText(title);

        // The image is loaded only for a non-empty URL; otherwise the image view stays as the
        // layout defines it.
        if(imageUrl != null && !"".equals(imageUrl)) {
            Glide.with(getActivity())
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivImage);
        }

        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The text extra is added only for a non-empty share URL, while the subject is
                // always set, even to null.
                if(shareUrl != null && !"".equals(shareUrl))
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

                // application chooser dialog
                getActivity().startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment destroyed before onCreateView ran.
        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the bus holds this fragment only while it is
        // resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }


}
