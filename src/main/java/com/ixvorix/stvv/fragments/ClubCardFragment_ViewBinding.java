/*
 * Connects ClubCardFragment's four annotated view fields to views looked up by id in the inflated
 * layout, and clears them again on unbind. Utils.findRequiredViewAsType throws when a view with
 * that id is missing or has another type, naming the field in its message. unbind may run only
 * once, because a second call finds target already null and throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ClubCardFragment_ViewBinding implements Unbinder {
    private ClubCardFragment target;

    @UiThread
    public ClubCardFragment_ViewBinding(ClubCardFragment target, View source) {
        this.target = target;

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.club_cards_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.rvClubCards = Utils.findRequiredViewAsType(source, R.id.rvClubCards, "field 'rvClubCards'", RecyclerView.class);
        target.nsvClubCards =  Utils.findRequiredViewAsType(source, R.id.nsvClubCards, "field 'nsvClubCards'", NestedScrollView.class);
        target.nswNoCards =  Utils.findRequiredViewAsType(source, R.id.nswNoCards, "field 'nswNoCards'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClubCardFragment target = this.target;
        // Setting target to null first is what makes a second unbind fail at once instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.rvClubCards = null;
        target.nsvClubCards = null;
        target.nswNoCards = null;
    }
}
