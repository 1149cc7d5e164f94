/*
 * Filled one setter at a time by Complaint_Details from a JSON object in the list response. It is
 * then read by Complaint_Details_Adapter for each row and by ondesc to build the pop-up extras.
 * The setters assign without checks, so any value, including null, is kept as given.
 */
package com.obvitor.societyproject;

/**
 * Holder for one complaint row; every field keeps the JSON string as received. Comp_id is
 * also read directly by Complaint_Details, bypassing the getter.
 */
public class Complaint_Details_List {

    /**
     * Package-private fields, so code in this package can read them without the getters.
     */
    String type,description,noitice_date,notice_time;
    String member_name,mobile,address;
    String Comp_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComp_id() {
        return Comp_id;
    }

    public void setComp_id(String comp_id) {
        Comp_id = comp_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoitice_date() {
        return noitice_date;
    }

    public void setNoitice_date(String noitice_date) {
        this.noitice_date = noitice_date;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }
}
