/*
 * Shows the list of daily visitors for one visitor id, fetched from a web service. onCreate first
 * reads the service URL out of the bundled JSONURL.xml asset through parseXML. It then loads the
 * stored Log_ID, builds a JSON body from the visitor id passed in the Intent, and POSTs it. The
 * response listener turns the returned JSON array into Daily_Visitor_List rows and sets a
 * Daily_Visitor_Adapter on the RecyclerView. A failed request opens No_InternetActivity instead.
 * The URL must be resolved before the StringRequest is built, because the request takes the URL
 * when it is constructed.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Daily_view_Pop_UP extends AppCompatActivity {

    RecyclerView Daily_recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    ArrayList<Daily_Visitor_List> daily_visitor_lists;
    JSONObject jsonObject;
    RequestQueue requestQueue;
    private String requestBody;
    private Daily_Visitor_Adapter daily_visitor_adapter;
    /**
     * Service URL, filled from JSONURL.xml in onCreate; if the asset has fewer than 20 entries or
     * fails to parse, it keeps its initial value and the POST goes there.
     */
    private String Daily_View_Visi="";
    /**
     * Keys read from each object of the response array; a missing key makes getString throw, which
     * ends the parsing loop.
     */
    String JSON_Daily_name = "Member_Name";
    String JSON_mobileno = "Mem_No";
    String JSON_Build_Daily = "blg_name";
    /**
     * Name of the shared preferences file that holds Log_ID and visi_Id.
     */
    private String file_name="Users_Details";

    SharedPreferences sharedPref;
    String Log_ID,Visi_id;
    private String TAG = "Daily_view_Pop_UP";
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        // try-with-resources closes the asset stream whether parsing succeeds or throws;
        // exceptions are only printed, so the screen still loads with the URL unresolved.
        try (InputStream is = getApplicationContext().getAssets().open("JSONURL.xml")) {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text = "";

            // text gathers one line per entry for the debug log below; i counts entries from 0.
            int i = 0;
            for (JSON_Url_Parse urlEntry : urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";

                id += urlEntry.getId() + ",";

                // the 20th entry of JSONURL.xml holds this screen's service URL
                if (i == 19) Daily_View_Visi = urlEntry.getName();
                i++;
            }
            Log.d("Daily_View_Visi","Daily_View_Visi"+ Daily_View_Visi);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_daily_view__pop__up);
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // Falls back to "default" when no Log_ID was stored, and that fallback is sent as-is in
        // the request body.
        Log_ID = sharedPref.getString("Log_ID", "default");
        Visi_id = sharedPref.getString("visi_Id", "default");
        Log.d(TAG,"Visi_id "+Visi_id);
        Log.d(TAG,"Log_ID "+Log_ID);
        Daily_recyclerView = (RecyclerView) findViewById(R.id.Daily_View_recyclerview);
        daily_visitor_lists = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(Daily_view_Pop_UP.this);
        // Tells RecyclerView that item changes never change its own size, so it can skip
        // re-measuring itself on updates.
        Daily_recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(Daily_view_Pop_UP.this);
        Daily_recyclerView.setLayoutManager(recyclerViewlayoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Visitos Details");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final Intent intent = getIntent();
        // The request uses this Intent extra, not the visi_Id value read from preferences above,
        // which is only logged.
        final String visitorId = intent.getStringExtra("visi_Id");
        String visitorName = intent.getStringExtra("Visitor_Name");
        jsonObject = new JSONObject();
        // Only writes a debug line; see showProgress.
        showProgress(true);
        // 75 s initial timeout and 3 retries, so up to four attempts; Volley adds timeout × 1.0
        // after each retry, giving 75 s, 150 s, 300 s and 600 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);

        try {
            jsonObject.put("vis_id", visitorId);
            jsonObject.put("Log_ID", Log_ID);
            Log.d("Path ", " EXTRA_visi" + visitorId);
            Log.d("Path ", " EXTRA_visi_ID1121`312242242423423" + visitorName);
            Log.d("Path ", " EXTRA_visi_ID1121`312242242423423" + Log_ID);
            Log.d("JSONObject", "" + jsonObject);

            // requestBody is set only after both puts succeed; if one throws, it stays null and
            // getBody then sends no body.
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        // Daily_View_Visi is read here, so it must already hold the URL parsed above.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Daily_View_Visi, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON"+response);
                try {
                    // Expects a top-level array, e.g.
                    // [{"Member_Name":"A","Mem_No":"1","blg_name":"B"}] yields one row; a
                    // JSONException stops the loop but keeps the rows already added.
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d("Path","len "+jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Daily_Visitor_List daily_visitor_list = new Daily_Visitor_List();
                        daily_visitor_list.setMember_Name(jsonObject.getString(JSON_Daily_name));
                        daily_visitor_list.setMem_No(jsonObject.getString(JSON_mobileno));
                        daily_visitor_list.setBlg_name(jsonObject.getString(JSON_Build_Daily));
                        daily_visitor_lists.add(daily_visitor_list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the rows parsed before any error are still shown.
                daily_visitor_adapter = new Daily_Visitor_Adapter(daily_visitor_lists,Daily_view_Pop_UP.this);
                Log.d("",response);
                Daily_recyclerView.setAdapter(daily_visitor_adapter);
                Log.d("recycle"," "+Daily_recyclerView);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout after all retries, leads to the
                // no-internet screen plus a long toast.
                Intent noInternetIntent = new Intent(Daily_view_Pop_UP.this,No_InternetActivity.class);
                startActivity(noInternetIntent);
                Toast.makeText(Daily_view_Pop_UP.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the JSON text as UTF-8; a null requestBody gives a null body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        // Queued through MySingleton's queue, not through requestQueue created earlier in
        // onCreate.
        MySingleton.getInstance(Daily_view_Pop_UP.this).addToRequest(stringRequest);
    }

    /**
     * Writes a debug line naming the branch taken; no view is changed and nothing else happens.
     */
    private void showProgress(boolean show) {
        if (show)
            Log.d("Inside Showprogress", "Ifpart");
            else
                Log.d("Inside Showprogress", "Elsepart");
            return;
    }




    /**
     * Walks the XML events and returns one JSON_Url_Parse per URL element in document order, e.g.
     * <URL id="3"><JSON_URL>u</JSON_URL><capital>c</capital></URL> gives id "3", name "u", capital
     * "c".
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    // The list exists only after START_DOCUMENT, which is the first event of a
                    // freshly set-up parser.
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // The opening tag must be exactly "URL"; JSON_URL or capital tags before the
                    // first URL are ignored because currentUrl is still null.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, so the next() below moves past it.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // The closing tag is matched without regard to case, and the entry is added
                    // only here, so a URL element that never closes is dropped.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();
        }

        return urlList;
    }
}
