/*
 * Holds one visitor record as plain string fields, each with a getter and setter. The two
 * constructors fill different subsets of the fields, so which fields are set depends on the
 * constructor used. Any field a constructor skips stays null until a setter runs, and the adapter
 * then shows it as the text "null".
 */
package com.obvitor.societyproject;

public class AdminMemberData {

    String imageUrl;
    String Visitor_Name;
    String Location;
    String Visi_No;
    String visi_Id;
    String Mem_No;
    String Member_Name;
    String call_number;
    String purpose;
    String intime;
    String status;
    String Message;

    /**
     * Fills the fields for a list row: contactNumber goes into Visi_No and guardNumber into
     * call_number, while Mem_No, Member_Name, status and Message stay null.
     */
    public AdminMemberData(String imageUrl, String visitor_Name, String location, String contactNumber,
                           String purpose, String intime, String guardNumber, String visi_ID) {
        Visitor_Name = visitor_Name;
        Location = location;
        Visi_No = contactNumber;
        this.purpose = purpose;
        this.intime = intime;
        this.imageUrl = imageUrl;
        call_number = guardNumber;
        this.visi_Id = visi_ID;
    }

    /**
     * Fills the status fields and leaves Location, Visi_No, Mem_No and Member_Name null. It takes
     * two visitor-ID arguments, visi_ID and visi_id, and writes both to visi_Id.
     */
    public AdminMemberData(String Visitor_Name, String visi_ID, String purpose, String intime,
                           String status, String message, String imageUrl, String call_number, String visi_id) {
        this.Visitor_Name = Visitor_Name;
        this.visi_Id = visi_ID;
        this.purpose = purpose;
        this.intime = intime;
        this.status = status;
        this.Message = message;
        this.imageUrl = imageUrl;
        this.call_number = call_number;
        // This later write wins, so getVisi_Id returns the ninth argument, visi_id, not the
        // second.
        this.visi_Id = visi_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Holds the number passed as guardNumber to the first constructor; the adapter sends it on as
     * the number to call.
     */
    public String getCall_number() {
        return call_number;
    }

    public void setCall_number(String call_number) {
        this.call_number = call_number;
    }

}
