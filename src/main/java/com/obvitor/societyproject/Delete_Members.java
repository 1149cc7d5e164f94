/*
 * Deletes one member through a web service as soon as the screen opens. onCreate resolves the
 * delete URL from JSONURL.xml, shows a wait dialog, reads the member id from the launching Intent
 * through ShowData and POSTs {"MemId": id}. On success it opens Member_Details; on failure it
 * opens No_InternetActivity and shows a toast, and both paths dismiss the dialog. ShowData must
 * run before the JSON body is built, because the body reads Mem_Id.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Delete_Members extends AppCompatActivity {

    String Mem_Id;
    String memid;
    String file_name;
    SharedPreferences sharedPref;
    String id;
    ProgressDialog progressDialog;
    /**
     * Used only when JSONURL.xml has fewer than 25 entries or fails to load; otherwise onCreate
     * replaces it.
     */
    String Delete_URL = "https://service-host.example/service/Service.svc/delete_Member";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete__members);
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;

        // try-with-resources closes the asset stream either way; parse errors are only printed, so
        // the default Delete_URL stays in effect.
        try (InputStream is = getApplicationContext().getAssets().open("JSONURL.xml")) {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text = "";
            // text gathers one line per entry for the debug log; i counts entries from 0.
            int i = 0;
            for (JSON_Url_Parse urlEntry : urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";

                id += urlEntry.getId() + ",";
                // the 25th entry of JSONURL.xml holds the delete service URL
                if (i == 24) Delete_URL = urlEntry.getName();
                i++;
            }
            Log.d("Delete_URL","Delete_URL"+Delete_URL);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shown before the request is queued; each of the two listeners below dismisses it.
        progressDialog = new ProgressDialog(Delete_Members.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Sets Mem_Id from the Intent; must precede the put below.
        ShowData();

        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);

        memid = sharedPref.getString("Mem_Id", "default");
        StringRequest stringRequest;
        final JSONObject jsonObject = new JSONObject();
        try {
            // If the Intent had no Mem_Id extra, putting a null value removes the key, so the body
            // becomes {}.
            jsonObject.put("MemId", Mem_Id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        stringRequest = new StringRequest(Request.Method.POST, Delete_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.d("", response);
                // Opens the member list after any successful response, whatever its content; this
                // screen stays on the back stack.
                Intent memberListIntent = new Intent(Delete_Members.this, Member_Details.class);
                startActivity(memberListIntent);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Intent noInternetIntent = new Intent(Delete_Members.this, No_InternetActivity.class);
                startActivity(noInternetIntent);
                Toast.makeText(Delete_Members.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError
            {
                // getBytes() with no argument encodes the JSON text in the platform's default
                // charset.
                return jsonObject.toString().getBytes();
            }



            @Override
            public String getBodyContentType()
            {
                // Sends "text" as the Content-Type header instead of Volley's default form type.
                return "text";
            }
        };

        // A new queue is created for each onCreate rather than a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(Delete_Members.this);
        requestQueue.add(stringRequest);
    }

    private void ShowData() {
        Intent intent = getIntent();
        // Null when the launching Intent carries no "Mem_Id" extra.
        Mem_Id = intent.getStringExtra("Mem_Id");
    }

    /**
     * Same walk as in the other screens: one JSON_Url_Parse per URL element, e.g. <URL
     * id="3"><JSON_URL>u</JSON_URL></URL> gives id "3", name "u", capital null.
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
                    // Created on START_DOCUMENT, the first event of a fresh parser, so it exists
                    // before any entry is added.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText leaves the parser on the child's END_TAG, so the next()
                            // call moves past it.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only a closing URL tag, matched without regard to case, adds the entry.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();
        }

        return urlList;
    }
}
