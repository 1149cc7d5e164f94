/*
 * Holds one daily visitor record as nine strings, with plain getters and setters that store
 * whatever reference they are given and check nothing, so any field may be null.
 * Daily_Visitor_Adapter reads only the member name, member number and building name.
 */
package com.obvitor.societyproject;

public class Daily_Visitor_List {
    /**
     * The fields are package-private, so code in this package can read or set them without the
     * accessors.
     */
    String visi_Id,Flat_No,wing,flr,blg_name,Message,status,Member_Name,Mem_No;

    public String getWing() {
        return wing;
    }

    public void setWing(String wing) {
        this.wing = wing;
    }

    public String getFlr() {
        return flr;
    }

    public void setFlr(String flr) {
        this.flr = flr;
    }

    public String getBlg_name() {
        return blg_name;
    }

    public void setBlg_name(String blg_name) {
        this.blg_name = blg_name;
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

    public String getVisi_Id() {
        return visi_Id;
    }

    public void setVisi_Id(String visi_Id) {
        this.visi_Id = visi_Id;
    }

    public String getFlat_No() {
        return Flat_No;
    }

    public void setFlat_No(String flat_No) {
        Flat_No = flat_No;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
