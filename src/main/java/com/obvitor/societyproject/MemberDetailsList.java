/*
 * Holds one member row. Member_Details fills it from each object of the member list response,
 * reads it when searching, and MemberDetailsAdapter reads it to fill the row views.
 */
package com.obvitor.societyproject;

public class MemberDetailsList {
    /**
     * Package-private, so code in the same package, such as Member_Details.onDelete, reads Mem_Id
     * directly instead of through getMem_Id.
     */
    String Member_name ;
    String Mem_Id;
    String Mem_Mobile ;
    String flat_no;
    String username;
    String email;
    String mem_type;
    String status;
    String Message;


    /**
     * Defaults to false; its setter is named setisChecked.
     */
    boolean isChecked;


    public String getMember_name() {
        return Member_name;
    }
    public void setMember_name(String member_name) {
        this.Member_name = member_name;
    }
    public String getMem_Id() {
        return Mem_Id;
    }
    public void setMem_Id(String mem_Id) {
        this.Mem_Id = mem_Id;
    }
    public String getMem_Mobile() {
        return Mem_Mobile;
    }
    public void setMem_Mobile(String mem_Mobile) {
        this.Mem_Mobile = mem_Mobile;
    }
    public String getFlat_no() {
        return flat_no;
    }
    public void setFlat_no(String flat_no) {
        this.flat_no = flat_no;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getMem_type() {
        return mem_type;
    }
    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;

    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setisChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
