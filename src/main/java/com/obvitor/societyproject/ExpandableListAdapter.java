/*
 * Backs an ExpandableListView with a list of group titles and a map from each title to its child
 * strings, looking both up by position on every call. Groups come in the order of the title list,
 * and a group's children come in the order of the list stored under its title. Group and child
 * rows are inflated from list_group and list_item only when no recycled row is passed in;
 * otherwise the given row is reused with its text replaced.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer menu adapter. Groups are the titles in list order, children come from the map under each
 * title. The ITEM and SUBITEM constants are the positions ExpandableListDataPump gives them.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group positions 0 to 7, used with ExpandableListView's packed positions; e.g. ITEM4 is group
     * 3.
     */
    public static final int ITEM1 = 0;
    public static final int ITEM2 = 1;
    public static final int ITEM3 = 2;
    public static final int ITEM4 = 3;
    public static final int ITEM5 = 4;
    public static final int ITEM6 = 5;
    public static final int ITEM7 = 6;
    public static final int ITEM8 = 7;

    /**
     * Child positions 0 to 6 within a group; SUBITEM1_6 is child 5, so it only reaches a group
     * with at least six children.
     */
    public static final int SUBITEM1_1 = 0;
    public static final int SUBITEM1_2 = 1;
    public static final int SUBITEM1_3 = 2;
    public static final int SUBITEM1_4 = 3;
    public static final int SUBITEM1_5 = 4;
    public static final int SUBITEM1_6 = 5;
    public static final int SUBITEM1_7 = 6;

    private Context context;
    private List<String> expandableListTitle;
    private HashMap<String, List<String>> expandableListDetail;

    public ExpandableListAdapter(Context context, List<String> expandableListTitle,
                                 HashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Every title in the list needs an entry in the map, or this lookup and getChildrenCount
        // fail on a null list.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids are only unique within a group, e.g. every group's first child has id 0, and
        // hasStableIds reports false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.list_item, parent, false);
        }
        TextView expandedListTextView = (TextView) convertView.findViewById(R.id.expandedListItem);
        expandedListTextView.setText(expandedListText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.list_group, parent, false);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
