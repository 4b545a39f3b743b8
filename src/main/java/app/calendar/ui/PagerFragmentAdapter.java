/*
 * Supplies fragments to a view pager from a list that callers fill directly; the page count is the
 * list size, and each page is the fragment at that index.
 */
package app.calendar.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class PagerFragmentAdapter extends FragmentStatePagerAdapter {
    public final ArrayList fragments;

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The list is raw, so it must hold only Fragment objects or this cast fails.
        return (Fragment) fragments.get(position);
    }
}
