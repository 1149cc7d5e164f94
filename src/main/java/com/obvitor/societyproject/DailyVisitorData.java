/*
 * Holds one row for DailyVisitorAdapter: member info, id and mobile number as strings, a checked
 * flag, and an ImageView reference kept through getCall and setCall.
 */
package com.obvitor.societyproject;

import android.widget.ImageView;

public class DailyVisitorData {
    String Member_info;
    String Mem_Id;
    String Mobile;
    /**
     * Starts false. DailyVisitorAdapter's checkbox handler sets it and each bind reads it back, so
     * the tick survives row recycling and filtering.
     */
    boolean isChecked;
    ImageView call;

    public String getMember_info() {
        return Member_info;
    }

    public void setMember_info(String member_info) {
        Member_info = member_info;
    }

    public String getMem_Id() {
        return Mem_Id;
    }

    public void setMem_Id(String mem_Id) {
        Mem_Id = mem_Id;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setisChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public ImageView getCall() {
        return call;
    }

    public void setCall(ImageView call) {
        this.call = call;
    }
}
