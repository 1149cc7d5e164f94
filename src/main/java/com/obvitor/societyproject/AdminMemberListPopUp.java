/*
 * Shows one visitor's details and that visitor's list of entries for an admin. onCreate first
 * reads the bundled JSONURL.xml asset through parseXML to choose the endpoint. It then fills the
 * header from the launching Intent's extras and wires the phone-number and photo taps. Next it
 * posts a JSON body built from the Intent and the "Users_Details" preferences. The Volley response
 * handler turns each object of the returned array into a Visitor_popup_List row and gives the list
 * to a Visitor_popup_Adapter on recyclerView1.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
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

public class AdminMemberListPopUp extends AppCompatActivity implements Visitor_popup_Adapter.OnItemClickListener {


    /**
     * Keys looked up in each object of the response array; a missing key makes getString throw
     * JSONException, which ends the loop in onResponse.
     */
    String JSON_purpose = "purpose";
    String JSON_intime = "intime";
    String JSON_out = "outtime";
    String JSON_Vehi_number = "vehicle_no";
    String JSON_Photo = "vehicle_no";
    RequestQueue requestQueue;
    RecyclerView recyclerView1;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    /**
     * Rows shown in recyclerView1; only the response handler fills it and nothing clears it, so
     * each array element adds exactly one row.
     */
    ArrayList<Visitor_popup_List> visitor_popup_lists1;
    private Visitor_popup_Adapter visitor_popup_adapter;
    private String file_name = "Users_Details";
    SharedPreferences sharedPref;
    /**
     * Session values read in onCreate from the "Users_Details" preferences, each falling back to
     * the literal "default" when its key is absent; memid and socId go into the request body.
     */
    String socId, memid, type, LogId;
    String id, Status1;
    ImageView imageViewAdmin;
    Context context;
    private static final int REQUEST_PHONE_CALL = 1;
    /**
     * Visitor id and mobile number from the launching Intent; Visi_moblie is read again by the
     * call listener each time the number is tapped.
     */
    String Visi_ID, Visi_moblie;
    /**
     * Endpoint chosen from the XML asset in onCreate; stays "" if the asset cannot be opened or
     * parsed, because both exceptions are only printed.
     */
    String HttpUrl = "";
    private String TAG = "AdminMemberListPopUp";
    String visi_id;


    /**
     * Shown just before the request is built and queued, and dismissed in both the success and the
     * error listener.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop__up);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();

            // A missing asset raises IOException, caught below, so setup continues with HttpUrl
            // still empty.
            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");

            xmlPullParser.setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(xmlPullParser);
            String text = "";
            JSON_Url_Parse urlEntry;
            Iterator<JSON_Url_Parse> iterator = urlList.iterator();
            int count = 0;

            // the eleventh URL entry is the visitor details endpoint
            while (iterator.hasNext()) {
                urlEntry = iterator.next();
                // text gathers one line per entry and is used only for the debug log after the
                // loop.
                text += "id : " + urlEntry.getId()
                        + " name : " + urlEntry.getName()
                        + " capital : " + urlEntry.getCapital()
                        + "\n";
                id = id + urlEntry.getId() + ",";
                // Entries are counted from zero. If the asset holds fewer than eleven URL entries,
                // HttpUrl keeps its "" default and the request below is built with that.
                if (count == 10) {
                    HttpUrl = urlEntry.getName();
                }
                count++;

            }


            Log.d("HttpUrl", "HttpUrl" + HttpUrl);

            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        imageViewAdmin = (ImageView) findViewById(R.id.No_Data_Found_ImageAdmin);
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        LogId = sharedPref.getString("Log_ID", "default");
        socId = sharedPref.getString("Society_ID", "default");
        memid = sharedPref.getString("member_id", "default");
        type = sharedPref.getString("UserType", "default");
        // Created before the request is queued so the response handler always has a list to append
        // to.
        visitor_popup_lists1 = new ArrayList<Visitor_popup_List>();
        recyclerView1 = (RecyclerView) findViewById(R.id.popuprecycleview);
        progressDialog = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip some layout passes.
        recyclerView1.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(recyclerViewlayoutManager);

        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("imageUrl");
        String Visi_Name = intent.getStringExtra("Visitor_Name");
        String Visi_Location = intent.getStringExtra("Location");
        Visi_ID = intent.getStringExtra("visi_Id");
        Visi_moblie = intent.getStringExtra("Visi_No");
        intent.getStringExtra("intime");
        String Visi_purpose = intent.getStringExtra("purpose");

        TextView tv = (TextView) findViewById(R.id.Visitor_Name);
        TextView tv1 = (TextView) findViewById(R.id.Visi_No);
        final ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // Picasso loads imageUrl asynchronously; until it finishes, imageView may hold no
        // BitmapDrawable, a case the photo click handles through its catch.
        Picasso.with(this).load(imageUrl).fit().centerInside().into(imageView);
        tv.setText(Visi_Name);
        tv1.setText(Visi_moblie);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Visitor details");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Log.d("", "imageUrl" + imageUrl);
        Log.d("", "Visi_Name" + Visi_Name);
        Log.d("", "Visi_Location" + Visi_Location);
        Log.d("", "Visi_moblie" + Visi_moblie);
        Log.d("", "Visi_purpose" + Visi_purpose);
        Log.d("", "Visi_ID" + Visi_ID);

        tv1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // Places a direct call to Visi_moblie with ACTION_CALL. If CALL_PHONE is not yet
                // granted, this tap only requests it with code REQUEST_PHONE_CALL and starts no
                // call; a later tap after granting passes the check and dials.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + Visi_moblie));
                if (ContextCompat.checkSelfPermission(AdminMemberListPopUp.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdminMemberListPopUp.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                } else {
                    startActivity(intent);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the bitmap Picasso put in imageView; a null drawable or one that is
                    // not a BitmapDrawable throws, and the catch shows "No Image Found" instead of
                    // opening the viewer.
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 has no effect; the whole image
                    // travels as a byte array in the "picture" extra of the Intent for
                    // Visitor_Image_Pop_Up.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArray = baos.toByteArray();

                    Intent intent = new Intent(AdminMemberListPopUp.this, Visitor_Image_Pop_Up.class);
                    intent.putExtra("picture", byteArray);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(AdminMemberListPopUp.this, "No Image Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        progressDialog.setMessage("Please Wait");
        progressDialog.show();


        final JSONObject jsonObject = new JSONObject();
        try {
            // An id of "NA" is sent as an empty visId, so the server gets "" rather than that
            // placeholder; memid, socId and mobno are added after it.
            if (Visi_ID.equals("NA")) {
                jsonObject.put("visId", "");
            } else {
                jsonObject.put("visId", Visi_ID);
            }

            jsonObject.put("memid", memid);
            jsonObject.put("socId", socId);
            jsonObject.put("mobno", Visi_moblie);
            Log.d("jsonObject11111111111", "111111111111" + jsonObject);
            Log.d("memid22222222222", "22222222222222222 " + memid);
            Log.d("memid22222222222", "22222222222222222 " + Visi_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest =

                new StringRequest(Request.Method.POST, HttpUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("", response);
                                try {
                                    // The response must be a JSON array; each element becomes one
                                    // row, in array order.
                                    JSONArray array = new JSONArray(response);
                                    Log.d("Path", "len " + array.length());
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.getJSONObject(i);

                                        Status1 = object1.getString("status");
                                        Log.d("Path ", "statusfsdfvre434434 " + Status1);

                                        Visitor_popup_List l = new Visitor_popup_List();

                                        l.setVisi_purpose(object1.getString(JSON_purpose));
                                        l.setVisi_Intime(object1.getString(JSON_intime));
                                        l.setVisi_outtime(object1.getString(JSON_out));
                                        l.setVisi_vehi_no(object1.getString(JSON_Vehi_number));
                                        visitor_popup_lists1.add(l);

                                        // The row was added to the list before this check, but l
                                        // is the same object, so status "2" still replaces all
                                        // four shown values with "No Data Found".
                                        if (Status1.equals("2")) {
                                            l.setVisi_purpose("No Data Found");
                                            l.setVisi_Intime("No Data Found");
                                            l.setVisi_outtime("No Data Found");
                                            l.setVisi_vehi_no("No Data Found");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse failure keeps rows added before the bad element,
                                    // shows the no-data image and a network toast; the adapter
                                    // below is still attached afterwards.
                                    e.printStackTrace();
                                    imageViewAdmin.setVisibility(View.VISIBLE);
                                    Toast.makeText(AdminMemberListPopUp.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                                }

                                // A new adapter is built on every response and attached even when
                                // the list is empty; the wait dialog is dismissed only after that.
                                visitor_popup_adapter = new Visitor_popup_Adapter(visitor_popup_lists1, AdminMemberListPopUp.this);
                                Log.d("", response);
                                recyclerView1.setAdapter(visitor_popup_adapter);
                                progressDialog.dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a Volley error no adapter is set, so the list stays empty
                                // behind the No_InternetActivity screen.
                                progressDialog.dismiss();
                                Intent i = new Intent(AdminMemberListPopUp.this, No_InternetActivity.class);
                                startActivity(i);
                                Toast.makeText(AdminMemberListPopUp.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                            }
                        }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // Sends the JSON text as the raw POST body, encoded with the platform
                        // default charset by String.getBytes().
                        return jsonObject.toString().getBytes();
                    }
                    @Override
                    public String getBodyContentType() {
                        // Becomes the Content-Type header of the POST, in place of Volley's
                        // form-encoded default.
                        return "text";
                    }
                };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's dispatcher threads along with this screen.
        requestQueue.stop();
    }

    /**
     * Turns the asset into an ordered list of JSON_Url_Parse entries. A URL start tag opens a new
     * entry with its id attribute; JSON_URL and capital children fill name and capital through
     * nextText, which also consumes their end tags. A URL end tag, matched ignoring case, appends
     * the entry. Entries keep document order and onCreate picks one by position, not by its id, so
     * inserting an entry earlier in the file shifts which endpoint is used.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created only at START_DOCUMENT, the first event a freshly set
                    // parser reports.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:

                    name = parser.getName();
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:

                    if (parser.getName().equalsIgnoreCase("URL")
                            && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();

        }
        return urlList;
    }

    @Override
    public void onItemClick(int position) {

    }
}
