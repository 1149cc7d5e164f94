/*
 * Holds one visitor record as strings: visitor number, id and name, member name and number, flat
 * number, entry time and location. Each getter and setter only reads or assigns its field with no
 * checks, so any value, null included, is kept.
 */
package com.obvitor.societyproject;

public class Data {

    /**
     * Package-private, so classes in this package can also read these fields directly;
     * Visitor_Name is private and reachable only through its accessors.
     */
    String Visi_No, Member_Name, Mem_No, Flat_No,intime,Location;
    private String Visitor_Name;
    String Visitor_Id;

    public String getVisitor_Name() {
        return Visitor_Name;
    }

    public void setVisitor_Name(String visitor_Name) {
        Visitor_Name = visitor_Name;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getVisi_No() {
        return Visi_No;
    }

    public void setVisi_No(String visi_No) {
        Visi_No = visi_No;
    }

    public String getMember_Name() {
        return Member_Name;
    }

    public void setMember_Name(String member_Name) {
        Member_Name = member_Name;
    }

    public String getMem_No() {
        return Mem_No;
    }

    public void setMem_No(String mem_No) {
        Mem_No = mem_No;
    }

    public String getFlat_No() {
        return Flat_No;
    }

    public void setFlat_No(String flat_No) {
        Flat_No = flat_No;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getVisitor_Id() {
        return Visitor_Id;
    }

    public void setVisitor_Id(String visitor_Id) {
        Visitor_Id = visitor_Id;
    }
}
