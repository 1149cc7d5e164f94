/*
 * Carries four text values for one vehicle record (number, slot, type and id), each behind a
 * getter and setter that store and return the value unchanged, with no format or range checks.
 */
package com.obvitor.societyproject;

/**
 * One vehicle slot row. Vehi_ID is package-private because Add_Vehicle_Activity reads it
 * directly.
 */
public class Vehi_record_Data {

    String Vehicle_no, Slot, Vehicle_type, Vehi_ID;

    public String getVehicle_no() {
        return Vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        Vehicle_no = vehicle_no;
    }

    public String getSlot() {
        return Slot;
    }

    public void setSlot(String slot) {
        Slot = slot;
    }

    public String getVehicle_type() {
        return Vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        Vehicle_type = vehicle_type;
    }

    public String getVehi_ID() {
        return Vehi_ID;
    }

    public void setVehi_ID(String vehi_ID) {
        Vehi_ID = vehi_ID;
    }
}
