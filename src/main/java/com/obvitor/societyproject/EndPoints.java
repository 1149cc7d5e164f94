/*
 * Holds two image service URLs, each built from the same base with a different apicall value.
 */
package com.obvitor.societyproject;

public class EndPoints {
    private static final String ROOT_URL = "https://www.society-api.example/society_img.php?apicall=";

    public static final String GET_PICS_URL = ROOT_URL + "getpics";
    public static final String UPLOAD_URL = ROOT_URL + "uploadpic";
}
