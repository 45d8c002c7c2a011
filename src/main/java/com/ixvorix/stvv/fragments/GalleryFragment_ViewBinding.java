/*
 * Looks up the swipe container, RecyclerView and empty-message TextView by id in the inflated
 * layout and stores them in the fragment's fields. unbind sets those fields to null once and
 * throws IllegalStateException if it is called again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        // Each lookup is a required one, and the quoted field name is used in the error message.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.gallery_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rvGallery, "field 'rvGallery'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_gallery, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.rvGallery = null;
        target.tvEmpty = null;
    }
}
