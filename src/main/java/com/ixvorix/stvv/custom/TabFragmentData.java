/*
 * Both fields are final, so each page's fragment and title are fixed once built; the same Fragment
 * instance is returned on every call to getTabFragment.
 */
package com.ixvorix.stvv.custom;

import androidx.fragment.app.Fragment;

/**
 * One page of a tab pager: the fragment shown and its tab title.
 */
public class TabFragmentData {

    private final Fragment tabFragment;
    private final String title;

    public TabFragmentData(Fragment tabFragment, String title) {
        this.tabFragment = tabFragment;
        this.title = title;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public String getTitle() {
        return title;
    }
}
