package com.jalratra.MyAllHdMovies.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per category fragment, titled with the category name.
 */
public class CategoryFragmentAdapter extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter finds a tab's fragment again by its item id. The ids run on across
     * clearAdapter and across adapters, so a rebuilt tab never gets back the old tab's fragment.
     */
    private static long nextId = 0;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<Long> idList = new ArrayList<>();

    public CategoryFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
        idList.add(nextId++);
    }

    public void clearAdapter() {
        fragmentList.clear();
        titleList.clear();
        idList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return idList.get(position);
    }

    // The fragments shown before a clearAdapter are all gone, so none keeps its place.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
