/*
 * Pager adapter over a fixed list of fragments, with titles looked up by index; the fragment list
 * alone sets the page count.
 */
package app.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each titled by the string at the same index.
 */
public class TitledFragmentAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<? extends Fragment> fragments;

    public TitledFragmentAdapter(FragmentManager manager, String[] titles, List<? extends Fragment> fragments) {
        // With this behavior the pager sets user-visible hints on its pages, rather than limiting
        // pages other than the current one to STARTED.
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments; pages past the end get a null title. For example,
        // three titles and four fragments leave page 3 untitled.
        return position < titles.length ? titles[position] : null;
    }
}
