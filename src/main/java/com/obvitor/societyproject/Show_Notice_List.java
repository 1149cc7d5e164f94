/*
 * Carries four text values for one notice (type, description, date and time), each behind a getter
 * and setter that pass the value through unchanged, so the date and time keep whatever format the
 * caller stored.
 */
package com.obvitor.societyproject;

/**
 * One notice row from the notice list service. Fields stay null until set.
 */
public class Show_Notice_List {

    String Type, Description, Noitice_date, Notice_time;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNoitice_date() {
        return Noitice_date;
    }

    public void setNoitice_date(String noitice_date) {
        Noitice_date = noitice_date;
    }

    public String getNotice_time() {
        return Notice_time;
    }

    public void setNotice_time(String notice_time) {
        Notice_time = notice_time;
    }
}
