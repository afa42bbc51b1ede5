/*
 * Serves a fixed list of control fragments to a view pager, one page per list position; only the
 * page on screen is moved to the resumed state, and the others stay started.
 */
package com.solvimex.bedding.rizeii.function;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page for each control fragment, in the order given.
 */
public class FunctionPagerAdapter extends FragmentPagerAdapter {

    private final List<ControlBaseFragment> fragments;

    public FunctionPagerAdapter(FragmentManager fm, List<ControlBaseFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is stored as passed in, so the fragment at a position is the one the caller put
        // there.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
