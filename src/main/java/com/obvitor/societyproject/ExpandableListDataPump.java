/*
 * Builds fixed menu data for an expandable list: eight group titles, each mapped to its child
 * labels. Only Manage Society has children; every other group maps to an empty list.
 */
package com.obvitor.societyproject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump {
    public static HashMap<String, List<String>> getData() {
        // A LinkedHashMap returned as HashMap keeps insertion order, so groups come out in the
        // order they are put below; each call builds a new map.
        LinkedHashMap<String,List<String>> expandableListDetail = new LinkedHashMap<String,List<String>>();

        List<String> myVisitors = new ArrayList<String>();

        List<String> myNotice = new ArrayList<String>();


        List<String> myComplaint = new ArrayList<String>();


        List<String> manageSociety = new ArrayList<String>();
        // Two labels end with a space, so any text compared against them must include it.
        manageSociety.add("Manage Society");
        manageSociety.add("Manage Member");
        manageSociety.add("minutes of Meeting ");
        manageSociety.add("Visitors Report ");
        manageSociety.add("Complaint Details");
        manageSociety.add("Upload Member");
        manageSociety.add("Society Setting");

        List<String> findVendors = new ArrayList<String>();

        List<String> memberSetting = new ArrayList<String>();

        List<String> help = new ArrayList<String>();

        List<String> logOut = new ArrayList<String>();


        // Keys are the group titles; Manage Society holds the seven labels above, and the other
        // groups hold empty lists, so they expand to nothing.
        expandableListDetail.put("My Visitors", myVisitors);
        expandableListDetail.put("My Notice", myNotice);
        expandableListDetail.put("My Compliant", myComplaint);
        expandableListDetail.put("Manage Society", manageSociety);
        expandableListDetail.put("Find Vendors", findVendors);
        expandableListDetail.put("Member Setting", memberSetting);
        expandableListDetail.put("Help", help);
        expandableListDetail.put("Log Out", logOut);



        return expandableListDetail;
    }
}
