/*
 * Plain holder for one society row (name, id and location), where each setter also returns the
 * value it stored. It extends MemberDetailsList, so it also carries whatever that type defines.
 */
package com.obvitor.societyproject;

public class Uneble_List extends MemberDetailsList {


    String Soc_name;

    String SOC_ID;
    String soc_location;

    public String getSOC_ID() {
        return SOC_ID;
    }

    public String  setSOC_ID(String SOC_ID) {
        this.SOC_ID = SOC_ID;
        return SOC_ID;
    }
    public String getSoc_name() {
        return Soc_name;
    }

    public String setSoc_name(String soc_name) {
        Soc_name = soc_name;
        return soc_name;
    }
    public String getSoc_location() {
        return soc_location;
    }

    public String setSoc_location(String soc_location) {

        this.soc_location = soc_location;
        return soc_location;
    }
}
