/*
 * Holds one flat's display name and id as strings. Each setter stores its argument and returns
 * that same value.
 */
package com.obvitor.societyproject;

public class Flat_list {
    String flat;
    String id_flat;

    public String getFlat() {
        return flat;
    }

    public String setFlat(String flat) {
        this.flat = flat;
        return flat;
    }

    public String getId_flat() {
        return id_flat;
    }

    public String setId_flat(String id_flat) {
        this.id_flat = id_flat;
        return id_flat;
    }
}
