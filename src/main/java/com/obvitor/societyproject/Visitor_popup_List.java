/*
 * Plain holder for one visit entry in the visitor history list: image URL, purpose, in time, out
 * time and vehicle number, all stored as strings without any checks.
 */
package com.obvitor.societyproject;

public class Visitor_popup_List {
    /**
     * Fields are package-private and Visitor_popup_Adapter reads them directly, so renaming one
     * affects that adapter as well as the getters.
     */
    String imageUrl;
    String Visi_purpose;
    String Visi_Intime;
    String Visi_outtime;
    String Visi_vehi_no;

    public String getVisi_vehi_no() {
        return Visi_vehi_no;
    }

    public void setVisi_vehi_no(String visi_vehi_no) {
        Visi_vehi_no = visi_vehi_no;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVisi_purpose() {
        return Visi_purpose;
    }

    public void setVisi_purpose(String visi_purpose) {
        Visi_purpose = visi_purpose;
    }

    public String getVisi_Intime() {
        return Visi_Intime;
    }

    public void setVisi_Intime(String visi_Intime) {
        Visi_Intime = visi_Intime;
    }

    public String getVisi_outtime() {
        return Visi_outtime;
    }

    public void setVisi_outtime(String visi_outtime) {
        Visi_outtime = visi_outtime;
    }

}
