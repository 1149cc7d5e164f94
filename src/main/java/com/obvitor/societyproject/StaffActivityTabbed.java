/*
 * Hosts a two-tab screen whose "Visitor's Update" and "Visitor's Entry" tabs drive a ViewPager.
 * The pager's pages come from a Pager built with the fragment manager and the tab count. Choosing
 * a tab moves the pager to it, and choosing the first tab also relaunches this activity with the
 * UserType extra it was started with. The dashboard menu item opens WebViewActivity with the same
 * UserType. PlaceholderFragment and SectionsPagerAdapter together show a numbered label on each of
 * two pages.
 */
package com.obvitor.societyproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StaffActivityTabbed extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String userType;
    String tvVisitorName;
    String tvVisitorMob;
    String tvVisitorLocation;
    String tvmemberName;
    String tvMemberFlat;
    String tvMemberMob;
    String tvInTine;
    String tvOutTime;
    Visitor_OUT updateFrag;
    //SharedPreferences to get users details
    private String file_name = "Users_Details";

    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_tabbed);


        // Tabs are added before the listener is attached, so the first tab's automatic selection
        // does not reach onTabSelected.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Visitor's Update"));
        tabLayout.addTab(tabLayout.newTab().setText("Visitor's Entry"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // getTabCount() is 2 here, since both tabs were added above.
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(this);

        // Read once here and forwarded by both the dashboard action and the tab-0 relaunch; it is
        // null if the starting intent had no such extra.
        userType = getIntent().getStringExtra("UserType");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_staff_activity_tabbed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.dashboard) {
            // CLEAR_TOP finishes any activities above an existing WebViewActivity in the task
            // before that activity comes forward. Call_From "help" is sent along with UserType.
            Intent i = new Intent(StaffActivityTabbed.this,WebViewActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("UserType", userType);
            i.putExtra("Call_From", "help");
            startActivity(i);
            return true;

        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager first, so the page matches the tab even when no relaunch follows.
        viewPager.setCurrentItem(tab.getPosition());
        Log.d("AdapterStaffAct","tab "+tab);
        Log.d("AdapterStaffAct","tab "+tab.getPosition());

        // Reached when switching back from tab 1. This starts the same class with CLEAR_TOP and
        // without SINGLE_TOP, so the running instance is finished and a new one is created with
        // the same UserType, starting again on tab 0.
        if(tab.getPosition()==0){
            startActivity(new Intent(this, StaffActivityTabbed.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("UserType", userType));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }




    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the system can recreate them; the
         * section number goes in through newInstance.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // Keeping the number in the arguments bundle lets it survive when the fragment is
            // recreated.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_staff_activity_tabbed, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // Formats the section number into R.string.section_format; getArguments is non-null
            // only for instances built by newInstance.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 shows section 1 and position 1 shows section 2, matching the two pages from
         * getCount.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 map to fixed titles; any other position returns null.
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();


                    bundle.putString("VisitorName", tvVisitorName);
                    bundle.putString("VisitorMob", tvVisitorMob);
                    bundle.putString("VisitorLocation", tvVisitorLocation);
                    bundle.putString("memberName", tvmemberName);
                    bundle.putString("MemberFlat", tvMemberFlat);
                    bundle.putString("MemberMob", tvMemberMob);
                    bundle.putString("InTine", tvInTine);
                    bundle.putString("OutTime", tvOutTime);

                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
            }

            return null;
        }
    }
}
