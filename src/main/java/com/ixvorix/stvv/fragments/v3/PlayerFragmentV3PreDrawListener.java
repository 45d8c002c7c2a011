/*
 * Loads the wide variant of a player photo into PlayerFragmentV3's image view once that view has
 * been measured, sizing the request to the measured width and height and reading the fragment's
 * fields directly.
 */
package com.ixvorix.stvv.fragments.v3;

import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;

class PlayerFragmentV3PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final PlayerFragmentV3 fragment;

    PlayerFragmentV3PreDrawListener(PlayerFragmentV3 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removed first so the load runs only on the first pre-draw pass.
        fragment.ivPlayer.getViewTreeObserver().removeOnPreDrawListener(this);

        //Measure the view and create url for the image asset
        int imageHeight = fragment.ivPlayer.getMeasuredHeight();
        int imageWidth = fragment.ivPlayer.getMeasuredWidth();
        // Swaps ".jpg" for "-wide.png", so ".../p12.jpg" becomes ".../p12-wide.png"; an address
        // without ".jpg" is used unchanged.
        String imageUrl = fragment.member.getImg().replace(".jpg", "-wide.png");

        //Use Glide to load the image asset
        Glide.with(fragment.mContext)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .apply(new RequestOptions().override(imageWidth, imageHeight))
                .error(R.drawable.player_placeholder_vvv)
                .placeholder(R.drawable.player_placeholder_vvv)
                .into(fragment.ivPlayer);

        // Returning true lets the current draw pass proceed.
        return true;
    }
}
