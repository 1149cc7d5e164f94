/*
 * Shows four notification checkboxes (guard, visitors, daily visitors, notices), loads their
 * on/off state from a server and posts the full set back whenever one changes. onCreate reads two
 * endpoint addresses from an XML asset through parseXML, reads the user's society and login
 * identifiers from shared preferences, then POSTs them to load_URL and ticks the boxes from the
 * "1"/"0" flags in the reply. Each box's listener calls check() two seconds after it is ticked, or
 * Uncheck() at once when it is cleared. Both build the same JSON of all four flags plus
 * identifiers and POST it to send_URL, sharing one ProgressDialog with onCreate.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Setting_Notification_Activity extends AppCompatActivity {
    /**
     * Bound in Initialization to the guard, visitors, daily visitors and notice boxes, in that
     * order; they carry the guard_notifi, visi_notifi, daily_notifi and notice_notifi flags.
     */
    CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
    /**
     * Both addresses stay empty unless the asset yields the entries at index 38 and 39.
     */
    private String load_URL="";
    private String send_URL="";
    private String file_name ="Users_Details";
    SharedPreferences sharedPref;
    /**
     * Filled from the "Users_Details" preferences in onCreate; any missing key reads as "default".
     */
    private String userName, loginStat, userType, soc_ID, Address, Login_ID, Token, Device_ID,IMEI_number;
    private String TAG = "Setting_Notification_Activity";
    private String requestBody;
    private String requestBody1;
    String id;
    ProgressDialog progressDialog;
    /**
     * The unsuffixed strings hold flags read from the load reply; the ones ending in 1 hold the
     * flags last put into an outgoing update.
     */
    String guars_string,visi_string,daily_visi_string,notice_string,guars_string1,visi_string1,daily_visi_string1,notice_string1;
    JSONObject jsonObject =new JSONObject();
    /**
     * Each pair gives the value sent for one box: the first number (1) when it is ticked, the
     * second (0) when it is cleared.
     */
    int check1 = 1;
    int check11=0;
    int check2 = 1;
    int check22=0;
    int check3 = 1;
    int check33=0;
    int check4 = 1;
    int check44=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__notification_);

        // Parser or I/O failures are only printed, so both URLs then stay empty and the requests
        // below still go out with them.
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            InputStream inStream = getApplicationContext().getAssets().open("JSONURL.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inStream, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            inStream.close();
            // i counts URL entries in document order, starting at 0.
            int i = 0;
            String text = "";
            for (JSON_Url_Parse urlEntry: urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id = id + urlEntry.getId() + ",";
                // Index 38 is the 39th URL element in the asset, and index 39 is the 40th; their
                // JSON_URL text becomes the load and send address.
                if(i==38){
                    load_URL = urlEntry.getName();
                }
                if(i==39){
                    send_URL = urlEntry.getName();
                }
                i = i + 1;
            }
            Log.d("load_URL", "load_URL" + load_URL);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Created before the request and the listeners, all of whose callbacks dismiss it.
        progressDialog = new ProgressDialog(Setting_Notification_Activity.this);

        Initialization();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notification");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Identifiers must be read before the load body is built at the next step, since it sends
        // soc_ID, userName and Login_ID.
        sharedPref =getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat= sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Address = sharedPref.getString("blg_name", "default");
        Login_ID = sharedPref.getString("Log_ID", "default");
        Token = sharedPref.getString("Token", "default");
        Device_ID = sharedPref.getString("Device_ID", "default");
        IMEI_number = sharedPref.getString("IMEINumber", "default");

        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Address);
        Log.d(TAG, "Login_ID " + Login_ID);
        Log.d(TAG, "Device_ID " + Device_ID);
        Log.d(TAG, "IMEI_number " + IMEI_number);

        progressDialog.setMessage("Please Wait");
        // Stays up until the load request's success or error callback dismisses it.
        progressDialog.show();
        showProgress(true);

        // This local hides the field of the same name, and it is what the load request's getBody
        // serialises.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SocId",soc_ID);
            jsonObject.put("Username",userName);
            jsonObject.put("Login_ID",Login_ID);

            Log.d("eqwdwasfdsdfs", "121212" +jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers this reply on the main thread after onCreate has returned, so the
        // checkbox listeners below are already set; any setChecked that changes a box's state
        // fires its listener and sends an update.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, load_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("fbfg", "212312323" + response);

                try {
                    // Only the first element of the reply array is read; a missing key throws a
                    // JSONException, leaving the remaining boxes untouched.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    guars_string = jsonObject.getString("guard_notifi");
                    visi_string = jsonObject.getString("visi_notifi");
                    daily_visi_string = jsonObject.getString("daily_notifi");
                    notice_string = jsonObject.getString("notice_notifi");

                    Log.d("", "121212" +guars_string);
                    Log.d("", "visi_string121212" +visi_string);
                    Log.d("", "daily_visi_string121212" +daily_visi_string);
                    Log.d("", "notice_string121212" +notice_string);


                    // A flag of "1" ticks the box and "0" clears it; any other value leaves the
                    // box as it was.
                    if(guars_string.equals("1")){
                        Log.d("", "121212sadassd" +guars_string);
                        checkBox1.setChecked(true);
                    }
                    if(guars_string.equals("0")){
                        Log.d("", "121212werwerf" +guars_string);
                        checkBox1.setChecked(false);
                    }

                    if(visi_string.equals("1")){
                        checkBox2.setChecked(true);
                        Log.d("", "121212ewer" +guars_string);
                    }
                    if(visi_string.equals("0")){
                        checkBox2.setChecked(false);
                        Log.d("", "121212werfwer" +guars_string);
                    }

                    if(daily_visi_string.equals("1")){
                        Log.d("", "121efewfr212" +guars_string);
                        checkBox3.setChecked(true);
                    }
                    if(daily_visi_string.equals("0")){
                        Log.d("", "12121rtyeryer2" +guars_string);
                        checkBox3.setChecked(false);
                    }

                    if(notice_string.equals("1")){
                        Log.d("", "121rtyrty212" +guars_string);
                        checkBox4.setChecked(true);
                    }
                    if(notice_string.equals("0")){
                        Log.d("", "12121ftdfrtydry2" +guars_string);
                        checkBox4.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("", "121212" +guars_string);
                Log.d("", "visi_string121212" +visi_string);
                Log.d("", "daily_visi_string121212" +daily_visi_string);
                Log.d("", "notice_string121212" +notice_string);
                // Reached even after a JSON error, so the dialog never stays open once a reply
                // arrives.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the boxes keep their current state and only a toast is
                // shown.
                progressDialog.dismiss();
                Toast.makeText(Setting_Notification_Activity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Serialised with the platform's default charset.
                return jsonObject.toString().getBytes();
            }

            public String getBodyContentType() {
                // Overrides Volley's form-encoded default so the server gets the raw JSON text.
                return "text";
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        // Ticking waits 2000 ms before posting; check() reads the boxes when it runs, not when it
        // is posted, so toggles within that window are folded into the posted update.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Example: ticking the guard box at t=0 and clearing the visitors box at t=1s
                // sends Uncheck()'s update at once, then check()'s at t=2s with guard 1 and
                // visitors 0.
                if (b)
                {
                    final Handler mHandler;
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            check();
                        }
                    },2000);
                }
                else {
                    // Clearing posts at once through Uncheck, which also shows the dialog.
                    Uncheck();
                }

            }
        });

        // Same handling as the guard box, for the visitors flag.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    final Handler mHandler;
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            check();
                        }
                    },2000);
                }
                else {
                    Uncheck();
                }
            }
        });

        // Same handling as the guard box, for the daily visitors flag.
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                {
                    final Handler mHandler;
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            check();
                        }
                    },2000);
                }
                else {
                    Uncheck();
                }
            }
        });

        // Same handling as the guard box, for the notice flag.
        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                {
                    final Handler mHandler;
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            check();
                        }
                    },2000);
                }
                else {
                    Uncheck();
                }
            }
        });

    }

    /**
     * Must run before the listeners are attached in onCreate, or the fields would be null.
     */
    private void Initialization() {
        checkBox1 = (CheckBox) findViewById(R.id.guard_checkBox);
        checkBox2 = (CheckBox) findViewById(R.id.visitors_checkBox1);
        checkBox3 = (CheckBox) findViewById(R.id.daily_visi_checkBox11);
        checkBox4 = (CheckBox) findViewById(R.id.notice_checkBox11);
    }

    /**
     * Sends the current state of all four boxes, not just the one that changed; unlike Uncheck it
     * does not show the dialog, though its callbacks still dismiss it.
     */
    private void check() {
        JSONObject jsonBody = new JSONObject();
        try {
            // Each flag is written in both branches, so the body always carries all four keys.
            if (checkBox1.isChecked()) {
                guars_string1 = String.valueOf(check1);
                jsonBody.put("guard_notifi", guars_string1);
            }else {
                guars_string1 = String.valueOf(check11);
                jsonBody.put("guard_notifi", guars_string1);
            }
            if (checkBox2.isChecked()){
                visi_string1 = String.valueOf(check2);
                jsonBody.put("visi_notifi", visi_string1);
            }else {
                visi_string1 = String.valueOf(check22);
                jsonBody.put("visi_notifi", visi_string1);
            }
            if (checkBox3.isChecked()) {
                daily_visi_string1 = String.valueOf(check3);
                jsonBody.put("daily_notifi", daily_visi_string1);
            }else {
                daily_visi_string1 = String.valueOf(check33);
                jsonBody.put("daily_notifi", daily_visi_string1);
            }
            if (checkBox4.isChecked()){
                notice_string1 = String.valueOf(check4);
                jsonBody.put("notice_notifi", notice_string1);
            }else {
                notice_string1 = String.valueOf(check44);
                jsonBody.put("notice_notifi", notice_string1);
            }
            // The same three identifiers as the load request identify whose settings are stored.
            jsonBody.put("SocId",soc_ID);
            jsonBody.put("Username",userName);
            jsonBody.put("Login_ID",Login_ID);
            Log.d("", "121212" +jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body captured here is built once above, before the request is queued.
        StringRequest postRequest = new StringRequest(Request.Method.POST,send_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                            }
                            if (status.equals("0")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed whether or not the reply parses.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Setting_Notification_Activity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonBody.toString().getBytes();
            }

            public String getBodyContentType() {
                return "text";
            }
        };
        // A new request queue is created for every update.
        RequestQueue requestQueue = Volley.newRequestQueue(Setting_Notification_Activity.this);
        requestQueue.add(postRequest);
    }

    /**
     * Walks the pull events once, building one JSON_Url_Parse per URL element: the id attribute
     * from its start tag, the name from a JSON_URL child and the capital from a capital child.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;
        ArrayList<JSON_Url_Parse> urlList = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on the first event, so it exists before any entry is
                    // added.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Each URL start tag replaces the current entry, so a URL without a closing
                    // tag is dropped.
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            // nextText consumes the child's text and its end tag, so the following
                            // next() moves past the child.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // The closing name is matched without case, so "url" also ends an entry.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
                case XmlPullParser.END_DOCUMENT:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return urlList;
    }

    /**
     * Only logs which branch was taken; the visible indicator is the ProgressDialog.
     */
    private void showProgress(final boolean show) {
        if(show) {
            Log.d("Inside Showprogress", "Ifpart");
        }else {
            Log.d("Inside Showprogress", "Elsepart");
        }
    }

    /**
     * Builds and posts the same update as check(), but runs as soon as a box is cleared and shows
     * the dialog first.
     */
    private void Uncheck() {
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        showProgress(true);
        JSONObject jsonBody = new JSONObject();
        try {
            // Reading every box here means a clear that arrives while a delayed check() is pending
            // is also included in this update.
            if (checkBox1.isChecked()) {
                guars_string1 = String.valueOf(check1);
                jsonBody.put("guard_notifi", guars_string1);
            }else {
                guars_string1 = String.valueOf(check11);
                jsonBody.put("guard_notifi", guars_string1);
            }
            if (checkBox2.isChecked()){
                visi_string1 = String.valueOf(check2);
                jsonBody.put("visi_notifi", visi_string1);
            }else {
                visi_string1 = String.valueOf(check22);
                jsonBody.put("visi_notifi", visi_string1);
            }
            if (checkBox3.isChecked()) {
                daily_visi_string1 = String.valueOf(check3);
                jsonBody.put("daily_notifi", daily_visi_string1);
            }else {
                daily_visi_string1 = String.valueOf(check33);
                jsonBody.put("daily_notifi", daily_visi_string1);
            }
            if (checkBox4.isChecked()){
                notice_string1 = String.valueOf(check4);
                jsonBody.put("notice_notifi", notice_string1);
            }else {
                notice_string1 = String.valueOf(check44);
                jsonBody.put("notice_notifi", notice_string1);
            }
            // Identifiers match those in check() and the load request.
            jsonBody.put("SocId",soc_ID);
            jsonBody.put("Username",userName);
            jsonBody.put("Login_ID",Login_ID);
            Log.d("", "121212" +jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST,send_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                            }
                            if (status.equals("0")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed after any reply, parsed or not.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed update leaves the box cleared on screen while the server keeps
                        // its earlier value.
                        progressDialog.dismiss();
                        Toast.makeText(Setting_Notification_Activity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonBody.toString().getBytes();
            }

            public String getBodyContentType() {
                return "text";
            }
        };
        // Like check(), each call gets its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(Setting_Notification_Activity.this);
        requestQueue.add(postRequest);
    }
}
