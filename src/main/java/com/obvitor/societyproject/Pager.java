package com.obvitor.societyproject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the visitor tab fragments. Only positions 0 and 1 have a fragment, so tabCount above 2
 * yields null pages.
 */
public class Pager extends FragmentStatePagerAdapter {

    //integer to count number of tabs
    int tabCount;

    //Constructor to the class
    public Pager(FragmentManager supportFragmentManager, int tabCount) {
        // Off-screen fragments may be destroyed, with their saved state restored on return.
        super(supportFragmentManager);
        //Initializing tab count
        this.tabCount = tabCount;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                return new Visitor_update_tab();
            case 1:
                return new Visitor_entry_tab();
            default:
                return null;
        }
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
