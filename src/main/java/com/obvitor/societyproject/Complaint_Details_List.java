package com.obvitor.societyproject;

/**
 * Holder for one complaint row; every field keeps the JSON string as received. The notice_name,
 * notice_mob and notice_address fields carry the member's name, mobile and address. Comp_id is
 * also read directly by Complaint_Details, bypassing the getter.
 */
public class Complaint_Details_List {

    String type,description,noitice_date,notice_time;
    String notice_name,notice_mob,notice_address;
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

    public String getNotice_address() {
        return notice_address;
    }

    public void setNotice_address(String notice_address) {
        this.notice_address = notice_address;
    }

    public String getNotice_name() {
        return notice_name;
    }

    public void setNotice_name(String notice_name) {
        this.notice_name = notice_name;
    }

    public String getNotice_mob() {
        return notice_mob;
    }

    public void setNotice_mob(String notice_mob) {
        this.notice_mob = notice_mob;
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
