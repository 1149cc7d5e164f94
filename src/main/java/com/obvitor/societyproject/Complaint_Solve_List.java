package com.obvitor.societyproject;

/**
 * Holds one solved complaint as the strings received from the server, with no conversion. Accessor
 * names, including "Noitice" and the "1" suffix, must match their callers exactly. Fields are
 * package-visible, so same-package code can skip the accessors.
 */
public class Complaint_Solve_List {
    String type1;
    String description1;
    String noitice_date1;
    String notice_time1;
    String notice_name1;
    String notice_mob1;
    String notice_address1;

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getNotice_address1() {
        return notice_address1;
    }

    public void setNotice_address1(String notice_address1) {
        this.notice_address1 = notice_address1;
    }

    public String getNotice_name1() {
        return notice_name1;
    }

    public void setNotice_name1(String notice_name1) {
        this.notice_name1 = notice_name1;
    }

    public String getNotice_mob1() {
        return notice_mob1;
    }

    public void setNotice_mob1(String notice_mob1) {
        this.notice_mob1 = notice_mob1;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getNoitice_date1() {
        return noitice_date1;
    }

    public void setNoitice_date1(String noitice_date1) {
        this.noitice_date1 = noitice_date1;
    }

    public String getNotice_time1() {
        return notice_time1;
    }

    public void setNotice_time1(String notice_time1) {
        this.notice_time1 = notice_time1;
    }

}
