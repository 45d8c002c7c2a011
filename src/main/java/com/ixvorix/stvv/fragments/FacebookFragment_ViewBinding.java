/*
 * Wires three views of a FacebookFragment from an inflated layout into its swipe container, post
 * list and empty-message fields, and clears them again on unbind. The constructor looks each id up
 * under the given root view and fails if a view is absent or of another type.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FacebookFragment_ViewBinding implements Unbinder {
	private FacebookFragment target;

	@UiThread
	public FacebookFragment_ViewBinding(FacebookFragment target, View source) {
		this.target = target;

		target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.fb_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
		target.rvPosts = Utils.findRequiredViewAsType(source, R.id.lvMediaFB, "field 'rvPosts'", RecyclerView.class);
		target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_facebook_news, "field 'tvEmpty'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FacebookFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target before the fields makes any second unbind call throw the exception
		// above.
		this.target = null;

		target.swipeLayout = null;
		target.rvPosts = null;
		target.tvEmpty = null;
	}
}
