/*
 * Backs a ViewPager with fragments and tab titles added in order. Each addFragment call puts a
 * fragment and its title at the same index, so getItem and getPageTitle stay paired for a
 * position, and getCount reports the number of pairs.
 */
package com.taltador.a2zcomputershortcut.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabsAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabsAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together; a position past the end makes either getter throw
     * IndexOutOfBoundsException.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
