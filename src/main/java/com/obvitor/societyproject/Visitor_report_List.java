/*
 * Holds one row of the visitor report, with a getter and setter for each field and no checks.
 * Visitor_report fills the visitor name, mobile, time, photo and purpose from a server response;
 * the other fields stay null there.
 */
package com.obvitor.societyproject;

public class Visitor_report_List {
    /**
     * Fields are package-private, so classes in this package can read them directly as well as
     * through the getters.
     */
    String Visitor_Name ;
    String Location;
    String Visi_No;
    String Member_Name;
    String visi_Id;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The photo string passes unchanged to the pop-up screen, which loads it as an image path.
     */
    String photo;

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

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    String mobile1;

    public String getVisi_Id() {
        return visi_Id;
    }

    public void setVisi_Id(String visi_Id) {
        this.visi_Id = visi_Id;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    String purpose;

    String time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    String status;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    String description;



}
