/*
 * Plain holder for one vehicle row, filled from the server JSON by Vehicle_Tracking and read by
 * the adapter and the search filter. Every field is null until its setter runs, and
 * Vehicle_Tracking sets all of them except vehi_type.
 */
package com.obvitor.societyproject;

public class Vehicle_Tracking_Data {

    /**
     * Package-private, so code in the same package can read these fields without the getters.
     */
    String Member_name,Mem_Mobile,vehi_no,vehi_type,sloat_id,Flat_no;

    public String getMember_name() {
        return Member_name;
    }

    public void setMember_name(String member_name) {
        Member_name = member_name;
    }

    public String getMem_Mobile() {
        return Mem_Mobile;
    }

    public void setMem_Mobile(String mem_Mobile) {
        Mem_Mobile = mem_Mobile;
    }

    public String getVehi_no() {
        return vehi_no;
    }

    public void setVehi_no(String vehi_no) {
        this.vehi_no = vehi_no;
    }

    public String getVehi_type() {
        return vehi_type;
    }

    public void setVehi_type(String vehi_type) {
        this.vehi_type = vehi_type;
    }

    public String getSloat_id() {
        return sloat_id;
    }

    public void setSloat_id(String sloat_id) {
        this.sloat_id = sloat_id;
    }

    public String getFlat_no() {
        return Flat_no;
    }

    public void setFlat_no(String flat_no) {
        Flat_no = flat_no;
    }
}
