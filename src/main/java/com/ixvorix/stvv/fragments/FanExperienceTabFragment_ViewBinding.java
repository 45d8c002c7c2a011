/*
 * Binds the TabLayout and ViewPager of FanExperienceTabFragment from the inflated root and sets
 * both to null on unbind. The fragment's posted tab setup checks these fields for null because
 * unbind may already have cleared them when it runs; a second unbind throws.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class FanExperienceTabFragment_ViewBinding implements Unbinder {
	private FanExperienceTabFragment target;

	@UiThread
	public FanExperienceTabFragment_ViewBinding(FanExperienceTabFragment target, View source) {
		this.target = target;

		target.fanExperienceTab = Utils.findRequiredViewAsType(source, R.id.fan_experience_tab, "field 'fanExperienceTab'", TabLayout.class);
		target.fanExperiencePager = Utils.findRequiredViewAsType(source, R.id.fan_experience_pager, "field 'fanExperiencePager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FanExperienceTabFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fanExperienceTab = null;
		target.fanExperiencePager = null;
	}
}
