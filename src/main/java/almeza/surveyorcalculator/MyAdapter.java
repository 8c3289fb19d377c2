/*
 * Keeps the pages and their titles in two lists that addFragment fills in step, so the pager shows
 * pages in the order they were added and asks getItem, getPageTitle and getCount about those lists
 * alone.
 */
package almeza.surveyorcalculator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the pages added with addFragment, in the order they were added.
 */
public class MyAdapter extends FragmentPagerAdapter {

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MyAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Both lists grow together, so index i of each belongs to the same page; a position past the
     * end makes getItem and getPageTitle throw IndexOutOfBoundsException.
     */
    public void addFragment(Fragment fragment, String title) {
        pages.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
