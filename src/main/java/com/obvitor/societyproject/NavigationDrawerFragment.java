/*
 * Builds the side navigation drawer as an expandable list and turns group and child taps into
 * launches of other activities. Its header shows the member name and building name stored in
 * preferences. The host activity must implement NavigationDrawerCallbacks, which onAttach checks.
 * The host must also call setUp with the drawer's container id and its DrawerLayout, because the
 * toggle is created only there. The selected position lives in mCurrentSelectedPosition:
 * selectItem writes it, onSaveInstanceState saves it, onCreate reads it back, and onCreateView
 * applies it as the checked item.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key that onSaveInstanceState writes the selected position under and onCreate reads it
     * back from; both sides must use this same key.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    public ExpandableListView mDrawerListView;
    List<String> expandableListTitle;
    HashMap<String,List <String>> expandableListDetail;
    String Name,Address;
    View header;
    Context context;
    /**
     * Name of the private SharedPreferences file that supplies the header's member and building
     * names.
     */
    private String file_name="Users_Details";
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ShareActionProvider mShareActionProvider;
    private View mFragmentContainerView;
    /**
     * Starts at 0, so with no saved state the first row is the one checked when the view is built.
     */
    private int mCurrentSelectedPosition = 0;

    ArrayList<String> groupItem = new ArrayList<String>();
    ArrayList<Object> childItem = new ArrayList<Object>();
    SharedPreferences sharedPref;

    public NavigationDrawerFragment() {
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first creation, in which case the field keeps its default of 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment for options-menu callbacks, so onCreateOptionsMenu and
        // onOptionsItemSelected are called for it.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(file_name, Context.MODE_PRIVATE);

            // Both lookups fall back to the literal "default", which the header then displays if
            // the keys were never written.
            Name = sharedPreferences.getString("member_name","default");
            Address = sharedPreferences.getString("blg_name","default");

        mDrawerListView = (ExpandableListView) inflater.inflate(R.layout.drawer_drawer, container, false);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectItem(position);
                }
            });

        expandableListDetail = ExpandableListDataPump.getData();
        // Group titles are the map's keys in whatever order its key set yields them, and that
        // order fixes each group's position, which the click handlers compare with the
        // ExpandableListAdapter ITEM constants.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());

            mDrawerListView.setAdapter(new ExpandableListAdapter(getActivity(),expandableListTitle, expandableListDetail));
            mDrawerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {}

        });


        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true marks the click as handled, so the list does not expand the
                // group; only ITEM4 returns false. A group position matching none of the constants
                // is consumed with no action.
                if(groupPosition==ExpandableListAdapter.ITEM1){

                    Intent ig = new Intent(getActivity(), AdminMemberList.class);
                    // CLEAR_TOP clears the activities above an existing AdminMemberList in the
                    // task, so repeated opens do not keep growing the back stack.
                    ig.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ig);
                }
                else if(groupPosition==ExpandableListAdapter.ITEM2){
                    Intent ig = new Intent(getActivity(), Show_Notice.class);
                    startActivity(ig);
                }
                else if(groupPosition==ExpandableListAdapter.ITEM3){
                    Intent ig = new Intent(getActivity(), ComplaintActivity.class);
                    startActivity(ig);
                }
                else if(groupPosition==ExpandableListAdapter.ITEM4){
                    // let the list expand this group to show its sub-items
                    return false;
                }
                else if(groupPosition==ExpandableListAdapter.ITEM5){
                    Intent ig = new Intent(getActivity(), Find_Vendor.class);
                    startActivity(ig);
                }
                else if(groupPosition==ExpandableListAdapter.ITEM6){
                    Intent ig = new Intent(getActivity(), Setting_Menu.class);
                    startActivity(ig);
                }
                else if(groupPosition==ExpandableListAdapter.ITEM7){
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Adds the Call_From extra with the value "help" for the receiving activity to
                    // read.
                    intent.putExtra("Call_From","help");
                    startActivity(intent);
                }
                else if(groupPosition==ExpandableListAdapter.ITEM8){
                    Intent intent = new Intent(getActivity(), LoggedAsActivity.class);
                    // CLEAR_TASK with NEW_TASK empties the current task and starts
                    // LoggedAsActivity as its only activity, so Back cannot return to screens
                    // opened from the drawer.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                return true;
            }
        });

        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Child clicks act only inside the ITEM4 group; a child click in any other group
                // falls through to return true with no action.
                if(groupPosition==ExpandableListAdapter.ITEM4){
                    if(childPosition==ExpandableListAdapter.SUBITEM1_1){
                        Intent ig = new Intent(getActivity(), Manage_Society.class);
                        startActivity(ig);
                    }

                    else if(childPosition==ExpandableListAdapter.SUBITEM1_2){

                        Intent ig = new Intent(getActivity(), Member_Details.class);
                        startActivity(ig);
                    }

                    else if(childPosition==ExpandableListAdapter.SUBITEM1_3){

                        Intent ig = new Intent(getActivity(), Notice_Create.class);
                        startActivity(ig);
                    }
                    else if(childPosition==ExpandableListAdapter.SUBITEM1_4){
                        Intent ig = new Intent(getActivity(), Visitor_report.class);
                        startActivity(ig);
                    }
                    else if(childPosition==ExpandableListAdapter.SUBITEM1_5){
                        Intent ig = new Intent(getActivity(), Complaint_Details.class);
                        startActivity(ig);
                    }
                    else if(childPosition==ExpandableListAdapter.SUBITEM1_6){
                        Intent ig = new Intent(getActivity(), Upload_Member.class);
                        startActivity(ig);
                    }
                    else if(childPosition==ExpandableListAdapter.SUBITEM1_7){
                        Intent ig = new Intent(getActivity(), Society_Congfig.class);
                        startActivity(ig);
                    }

                }

                return true;
            }
        });


        // Marks the stored position as checked. It is 0 unless selectItem has run earlier on this
        // instance or the position was restored from the saved state.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

        header = inflater.inflate(R.layout.nav_header,null);
        // The header is added after the adapter is set, and its two text views are filled from the
        // preference values read at the start of this method.
        mDrawerListView.addHeaderView(header);

        TextView head = (TextView)header.findViewById(R.id.textDrawerHeading);
        head.setText(Name);

        TextView adr = (TextView)header.findViewById(R.id.textDrawerHeading1);
        adr.setText(Address);

        return mDrawerListView;
    }

    /**
     * Returns false until setUp has assigned mDrawerLayout, which avoids a null dereference when
     * the menu is built before setup.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }


    /**
     * The host calls this after the fragment is attached, because it uses getActivity() to find
     * the container view. That view is what isDrawerOpen and selectItem pass to the DrawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom ShadowDrawable for your drawer layout.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Once the fragment is removed, getActivity() would return null, so the menu
                // refresh is skipped.
                if (!isAdded()) {
                    return;
                }

                // Invalidating the menu makes the host rebuild it, which calls onCreateOptionsMenu
                // again with the new open or closed state.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        // syncState is posted to the layout's queue so it runs after the current layout pass,
        // letting the toggle icon match whether the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Making the toggle the drawer's listener is what routes open and close events to the
        // overrides above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Records the position, checks it in the list, closes the drawer and notifies the host. Each
     * step is skipped when its target is null, so the method still works before setUp or after
     * detach.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
       if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    private NavigationDrawerCallbacks mCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks; otherwise attaching
            // fails with this more specific message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops selectItem from calling back into a detached activity.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mDrawerToggle is assigned only in setUp, so this method and onOptionsItemSelected depend
        // on setUp having run.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mDrawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
    }

    private void showGlobalContextActionBar() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon by opening or closing the drawer; any other
        // item goes to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
