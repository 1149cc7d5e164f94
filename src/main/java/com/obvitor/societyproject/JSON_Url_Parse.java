package com.obvitor.societyproject;

/**
 * One URL entry of assets/JSONURL.xml. The parsers assign the fields directly: id from the URL
 * element's id attribute, name from its JSON_URL child, capital from a capital child (null if none).
 */
public class JSON_Url_Parse {

    String id, name, capital;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCapital() {
        return capital;
    }
}
