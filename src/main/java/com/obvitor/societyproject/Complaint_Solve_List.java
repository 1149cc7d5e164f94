/*
 * Holds the seven text fields of one solved complaint. Complaint_Solve fills each field from the
 * matching key of a response object, Complaint_Solve_Adapter shows all seven, and
 * Complaint_Solve.item passes type, description, date and time on to the detail screen. Getters
 * and setters store and return values as given, without checks or conversion.
 */
package com.obvitor.societyproject;

public class Complaint_Solve_List {
    String type1;
    String description1;
    String noitice_date1;
    String notice_time1;
    String member_name1;
    String mobile1;
    String address1;

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getMember_name1() {
        return member_name1;
    }

    public void setMember_name1(String member_name1) {
        this.member_name1 = member_name1;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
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
