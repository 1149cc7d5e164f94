/*
 * Carries one vendor's details as thirteen text fields, each with a plain getter and setter that
 * store and return the value unchanged, with no checks or conversion. Nothing ties the fields
 * together, so callers decide which ones to fill and in what order.
 */
package com.obvitor.societyproject;

/**
 * One vendor row. The rating fields hold star image URLs, set only up to the vendor's rating.
 */
public class Find_Vendor_List {

    /**
     * All fields are package-private, so classes in the same package can read them without the
     * getters; an unset field is null.
     */
    String Vendor_name, Location, Mobile1, Type, About, Type_vendor, Description, ImageUrl, Rating, Rating2, Rating3, Rating4, Rating5;

    public String getVendor_name() {
        return Vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        Vendor_name = vendor_name;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public void setMobile1(String mobile1) {
        Mobile1 = mobile1;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public String getType_vendor() {
        return Type_vendor;
    }

    public void setType_vendor(String type_vendor) {
        Type_vendor = type_vendor;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * Rating is the first of five star slots and Rating2 to Rating5 are the rest, so a three-star
     * vendor fills Rating, Rating2 and Rating3, and the unset slots read null.
     */
    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getRating2() {
        return Rating2;
    }

    public void setRating2(String rating2) {
        Rating2 = rating2;
    }

    public String getRating3() {
        return Rating3;
    }

    public void setRating3(String rating3) {
        Rating3 = rating3;
    }

    public String getRating4() {
        return Rating4;
    }

    public void setRating4(String rating4) {
        Rating4 = rating4;
    }

    public String getRating5() {
        return Rating5;
    }

    public void setRating5(String rating5) {
        Rating5 = rating5;
    }
}
