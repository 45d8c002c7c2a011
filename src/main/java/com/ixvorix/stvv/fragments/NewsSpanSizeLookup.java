/*
 * Tells a GridLayoutManager how many columns each item covers, based on the adapter's view type
 * for that position: medium items take one span, big and small items take two, and any other type
 * returns -1.
 */
package com.ixvorix.stvv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvorix.stvv.rss.MultiLayoutNewsAdapter;

class NewsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final NewsFragment newsFragment;
	final MultiLayoutNewsAdapter itemAdapter;

	NewsSpanSizeLookup(NewsFragment incomingFragment, MultiLayoutNewsAdapter incomingItemAdapter) {
		this.newsFragment = incomingFragment;
		this.itemAdapter = incomingItemAdapter;
	}

	@Override
	public int getSpanSize(int position) {

		switch (itemAdapter.getItemViewType(position)) {
			case MultiLayoutNewsAdapter.TYPE_MEDIUM:
				return 1;
			case MultiLayoutNewsAdapter.TYPE_BIG:
			case MultiLayoutNewsAdapter.TYPE_SMALL:
				return 2;
			default:
				return -1;
		}
	}
}
