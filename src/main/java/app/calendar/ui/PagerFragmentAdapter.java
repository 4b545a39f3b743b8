package app.calendar.ui;

import java.util.ArrayList;

public final class PagerFragmentAdapter extends androidx.fragment.app.g1_2 {
    public final ArrayList fragments;

    public PagerFragmentAdapter(androidx.fragment.app.y0_2 fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
