/*
 * Shows the local vendors of the signed-in user's society. onCreate first reads URL entries from
 * the JSONURL.xml asset through parseXML and takes the request endpoint from one of them. It then
 * loads the saved user details, sets up the toolbar and the RecyclerView, and posts the society id
 * to that endpoint with Volley while a progress dialog is shown. The response listener turns each
 * JSON object into a Find_Vendor_List in find_vendor_lists1, builds a Find_Vendor_Adapter over
 * that same list and registers this activity as its click listener. A tap on a vendor image
 * reaches image_click, which opens Vendor_Image_Pop_UP with that row's image URL, about text and
 * type.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the adapter's OnItemClickListener, so row taps come back here with the row's position in
 * find_vendor_lists1.
 */
public class Find_Vendor extends AppCompatActivity implements Find_Vendor_Adapter.OnItemClickListener {


    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView recyclerView;
    /**
     * Rows parsed from the response. The adapter holds this same list object, so a position
     * reported by the adapter addresses the same vendor here.
     */
    ArrayList<Find_Vendor_List> find_vendor_lists1;

    RequestQueue requestQueue;

    Button button;
    ImageView imageView11;

    ProgressDialog progressDialog;

    /**
     * Keys read from each vendor object in the response. JSON_type and JSON_Vendor_type both name
     * "type", so setType and setType_vendor receive the same value.
     */
    String JSON_vendor_name = "vendor_name";
    String JSON_Location = "Location";
    String JSON_mobile1 = "mobile1";
    String JSON_type = "type";
    String JSON_about = "about_us";
    String JSON_description = "description";
    String JSON_Image_URL = "photo";
    String JSON_Vendor_type = "type";
    /**
     * socId, type, memid and LogId are read from shared preferences in onCreate. status holds the
     * last "status" value seen in the response.
     */
    String socId;
    String type;
    String status;
    String id;
    String memid;
    String userName;
    SharedPreferences sharedPref;
    /**
     * Name of the SharedPreferences file that holds the logged-in user's details.
     */
    private String file_name = "Users_Details";
    String LogId;

    private Find_Vendor_Adapter find_vendor_adapter;

    /**
     * Endpoint for the vendor request. It stays empty if the asset cannot be read or holds fewer
     * than 26 URL entries.
     */
    String HttpUrl = "";
    /**
     * Intent extra keys for the image pop-up that image_click opens.
     */
    public static final String EXTRA_URL_Vendor = "imageUrl";
    public static final String EXTRA_ABOUT_Vendor = "about_us";
    public static final String EXTRA_TYPE_Vendor = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find__vender);
        try {

            // The asset lists the app's endpoints as URL elements. It is parsed without namespace
            // processing, and the null encoding leaves encoding detection to the parser.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser myParser = factory.newPullParser();
            InputStream stream = getApplicationContext().getAssets().open("JSONURL.xml");

            myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            myParser.setInput(stream, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(myParser);
            stream.close();
            // i counts the entries returned by parseXML, which holds only URL elements that
            // reached their end tag, so index 25 is the 26th of them.
            int i = 0;
            String text = "";
            for (JSON_Url_Parse urlEntry : urlList) {
                // text is built only for the debug log below.
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";
                // the vendor list endpoint is the 26th URL entry
                if (i == 25) {
                    HttpUrl = urlEntry.getName();
                }
                i++;
            }
            Log.d("HttpUrl", "HttpUrl" + HttpUrl);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing key yields the literal "default". socId is the value sent to the server.
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        LogId = sharedPref.getString("Log_ID", "default");
        socId = sharedPref.getString("Society_ID", "default");
        memid = sharedPref.getString("member_id", "default");
        type = sharedPref.getString("UserType", "default");
        requestQueue = Volley.newRequestQueue(Find_Vendor.this);

        progressDialog = new ProgressDialog(Find_Vendor.this);
        imageView11 = (ImageView) findViewById(R.id.No_Data_Found_Image111);

        find_vendor_lists1 = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Yours Local Vendors");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);

        recyclerViewlayoutManager = new LinearLayoutManager(Find_Vendor.this);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        progressDialog.setMessage("Please Wait");
        // The dialog stays up until one of the two Volley listeners dismisses it.
        progressDialog.show();
        // The request body holds a single socId field taken from preferences.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socId", socId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // POST to HttpUrl. Volley calls exactly one of the two listeners, on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);
                        try {
                            // The response must be a JSON array of vendor objects. Anything else
                            // throws into the catch below and leaves the list empty.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("Path", "len " + jsonArray.length());
                            // Each object must carry every key read below. A missing key throws
                            // JSONException, which ends the loop, but rows already added are kept
                            // and still shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //Getting json
                                JSONObject object = jsonArray.getJSONObject(i);
                                status = object.getString("status");
                                String ratting = object.getString("rating");
                                Log.d("ratting", "len " + ratting);
                                Find_Vendor_List list = new Find_Vendor_List();
                                list.setVendor_name(object.getString(JSON_vendor_name));
                                list.setLocation(object.getString(JSON_Location));
                                list.setMobile1(object.getString(JSON_mobile1));
                                list.setType(object.getString(JSON_type));
                                list.setAbout(object.getString(JSON_about));
                                list.setType_vendor(object.getString(JSON_Vendor_type));
                                list.setDescription(object.getString(JSON_description));
                                list.setImageUrl(object.getString(JSON_Image_URL));
                                // The row is added before its rating fields are set. Because the
                                // list holds this same object, the later setters still reach the
                                // shown row.
                                find_vendor_lists1.add(list);

                                // The rating string decides how many star slots get an image. For
                                // example, "3" fills rating, rating2 and rating3 and leaves the
                                // other two untouched. At most one branch matches, and any value
                                // other than "1" to "5" fills none.
                                if (ratting.equals("1")) {
                                    Log.d("ratting", "len " + ratting);
                                    list.setRating("https://images.example/Soci_img/1.png");
                                }
                                if (ratting.equals("2")) {
                                    Log.d("ratting", "len " + ratting);
                                    list.setRating("https://images.example/Soci_img/1.png");
                                    list.setRating2("https://images.example/Soci_img/1.png");
                                }
                                if (ratting.equals("3")) {
                                    Log.d("ratting", "len " + ratting);
                                    list.setRating("https://images.example/Soci_img/1.png");
                                    list.setRating2("https://images.example/Soci_img/1.png");
                                    list.setRating3("https://images.example/Soci_img/1.png");
                                }
                                if (ratting.equals("4")) {
                                    Log.d("ratting", "len " + ratting);
                                    list.setRating("https://images.example/Soci_img/1.png");
                                    list.setRating2("https://images.example/Soci_img/1.png");
                                    list.setRating3("https://images.example/Soci_img/1.png");
                                    list.setRating4("https://images.example/Soci_img/1.png");

                                }
                                if (ratting.equals("5")) {
                                    Log.d("ratting", "len " + ratting);
                                    list.setRating("https://images.example/Soci_img/1.png");
                                    list.setRating2("https://images.example/Soci_img/1.png");
                                    list.setRating3("https://images.example/Soci_img/1.png");
                                    list.setRating4("https://images.example/Soci_img/1.png");
                                    list.setRating5("https://images.example/Soci_img/1.png");
                                }

                                // A status of "0" on any vendor hides the whole list, and no later
                                // entry makes it visible again.
                                if (status.equals("0")) {
                                    recyclerView.setVisibility(View.INVISIBLE);
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success or after a JSON failure, so whenever onResponse
                        // runs the adapter is attached, possibly over an empty list.
                        find_vendor_adapter = new Find_Vendor_Adapter(find_vendor_lists1, Find_Vendor.this);

                        find_vendor_adapter.setOnItemClickListener(Find_Vendor.this);
                        Log.d("", response);
                        recyclerView.setAdapter(find_vendor_adapter);

                        progressDialog.dismiss();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or server error the dialog is closed, the no-internet
                        // screen is opened on top of this one, and a toast is shown.
                        progressDialog.dismiss();
                        Intent intent = new Intent(Find_Vendor.this, No_InternetActivity.class);
                        startActivity(intent);
                        Toast.makeText(Find_Vendor.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text";
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(Find_Vendor.this);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void image_click(int position) {
        Intent detailIntent = new Intent(this, Vendor_Image_Pop_UP.class);
        Find_Vendor_List clickedItem = find_vendor_lists1.get(position);
        detailIntent.putExtra(EXTRA_URL_Vendor, clickedItem.getImageUrl());
        detailIntent.putExtra(EXTRA_ABOUT_Vendor, clickedItem.getAbout());
        detailIntent.putExtra(EXTRA_TYPE_Vendor, clickedItem.getType());
        startActivity(detailIntent);

    }

    /**
     * Builds one entry per <URL> element: the "id" attribute, plus the text of <JSON_URL> as name
     * and of <capital> as capital. Child tags that appear before the first <URL> are skipped
     * because currentUrl is still null.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Stays null until the START_DOCUMENT event. After setInput that is the first event, so
        // the list exists before any tag is seen.
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        // next() walks the events in order, and the loop ends once the parser reports
        // END_DOCUMENT.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        // A URL element without an id attribute gets a null id.
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, so the next() below moves past that element.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An entry is added only when its closing URL tag is reached.
                    if (parser.getName().equalsIgnoreCase("URL")) {
                        if (currentUrl != null) {
                            urlList.add(currentUrl);
                        }
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }

}
