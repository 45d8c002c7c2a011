package com.ixvorix.stvv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvorix.stvv.rss.MultiLayoutVideosAdapter;

/**
 * Gives each item a column span based on its view type in the multi-layout adapter.
 */
class MultiLayoutSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MediaFragment mediaFragment;
    final MultiLayoutVideosAdapter itemAdapter;

    MultiLayoutSpanSizeLookup(MediaFragment mediaFragment, MultiLayoutVideosAdapter itemAdapter) {
        this.mediaFragment = mediaFragment;
        this.itemAdapter = itemAdapter;
    }

    @Override
    public int getSpanSize(int position) {

        // Big and small items take two spans and medium ones take one; this assumes a grid of two
        // spans.
        int viewType = itemAdapter.getItemViewType(position);

        switch (viewType) {
            case MultiLayoutVideosAdapter.TYPE_BIG:
            case MultiLayoutVideosAdapter.TYPE_SMALL:
                return 2; // Spans two columns of the grid
            case MultiLayoutVideosAdapter.TYPE_MEDIUM:
                return 1; // Item with a width of a single column (1 span)
            default:
                // Any other view type gets -1, which is not a valid span count.
                return -1; // This is not handled.
        }
    }
}
