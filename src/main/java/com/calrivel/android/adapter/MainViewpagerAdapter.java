/*
 * Builds the main screen's pager pages: getItem makes a new page fragment for each position it is
 * asked for, and getCount reports the count the caller passed in. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the others stay
 * started.
 */
package com.calrivel.android.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calrivel.android.fragment.HomeFragment;
import com.calrivel.android.fragment.ServerListFragment;
import com.calrivel.android.fragment.SettingFragment;

/**
 * The main screen's pages: 0 home, 1 the server list, 2 settings.
 */
public class MainViewpagerAdapter extends FragmentPagerAdapter {
    private final int count;

    public MainViewpagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new ServerListFragment();
            case 2:
                return new SettingFragment();
            // Any position not listed above, including ones past 2, falls through to a
            // HomeFragment.
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
