/*
 * Feeds a ViewPager its pages and gives a TabLayout their titles. Fragments and titles sit in two
 * lists kept in step by index, so getItem, getCount and getPageTitle all read the same position.
 */
package com.telmelia.mkc.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, each a fragment with the title its TabLayout tab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both lists change only through addFragment, which is what keeps mFragmentList.get(i) paired
     * with mFragmentTitleList.get(i).
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Inserts at position in both lists and shifts any later pages up by one. Position must lie
     * between 0 and the current count, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addFragment(Fragment fragment, String title, int position) {
        mFragmentList.add(position, fragment);
        mFragmentTitleList.add(position, title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
