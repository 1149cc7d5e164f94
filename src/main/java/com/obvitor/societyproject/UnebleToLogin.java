/*
 * Shows a searchable list of societies so a user can pick one and go on to the password screen.
 * onCreate first reads the service URLs from the JSONURL.xml asset through parseXML. It then sets
 * up the toolbar, list and search box, and posts a Volley request whose JSON array reply becomes
 * Uneble_List rows in an Uneble_Adapter. Typing in the search box calls filter, which hands the
 * adapter a name-matched subset while uneble_lists keeps the full reply. The URL parse has to
 * finish before the request is built, because the request reads HttpUrl; GetPass_URL is read here
 * but only logged.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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

/**
 * Registers itself as the adapter's click listener; that interface declares no methods, so row
 * taps are handled inside the adapter itself.
 */
public class UnebleToLogin extends AppCompatActivity implements Uneble_Adapter.OnItemClickListener {

    TextView textView;
    GridView gv;
    ArrayAdapter<String> adapter;
    ArrayAdapter<MyObject> myAdapter;
    String s, s1, s2;
    String f1, f2;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    private String file_name = "Users_Details";
    SharedPreferences preferences;
    final Context context = this;
    private String TAG = "LoggedAsActivity";

    public final static String EXTRA_SocLocation = "Location";
    public final static String EXTRA_Socid = "SocId";
    public final static String EXTRA_Socname = "SocName";

    public static String type;
    private String userName;
    private String loginStat;
    private String userType;
    private String Login_ID;
    private String IMEI_number;
    private String Device_ID;
    private String Token;
    private String Address;

    /**
     * Keys read from each object in the society reply; only the name, id and location keys are
     * used here.
     */
    String JSON_Name = "SocName";
    String JSON_id = "SocId";
    String JSON_Flat_no = "FlatNo";
    String JSON_Flat_ID = "MemberId";
    String JSON_Location = "Location";

    String GetPass_URL = "";
    String HttpUrl = "";


    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    String GetFolat_No = "";
    String soc_name, soc_ID;


    /**
     * Full list from the server reply. filter searches it without modifying it, so clearing the
     * search brings every row back.
     */
    ArrayList<Uneble_List> uneble_lists;
    private Uneble_Adapter uneble_adapter;
    String status, status1;
    String SMobile_number;
    String memid;
    String flat_number;
    String id;
    String log_id;
    String msg;
    String value1;

    String requestBody;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uneble_to_login);

        // A parse or read failure is only printed, and HttpUrl and GetPass_URL then keep their
        // initial values.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");
            // Counts URL entries in document order, starting from zero.
            int i = 0;
            // Namespace processing is off so getName returns the raw tag name that parseXML
            // compares against.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            in_s.close();
            String siteInfo = "";
            for (JSON_Url_Parse urlEntry : urlList) {
                siteInfo = siteInfo + "id : " + urlEntry.getId()
                        + " name : " + urlEntry.getName()
                        + " capital : " + urlEntry.getCapital() + "\n";
                id = id + urlEntry.getId() + ",";

                // Entries 54 and 55 of JSONURL.xml hold the URLs used by this screen
                if (i == 54) {
                    HttpUrl = urlEntry.getName();
                }
                if (i == 55) {
                    GetPass_URL = urlEntry.getName();
                }
                i++;

            }

            Log.d("GetPass_URL", "GetPass_URL" + GetPass_URL);
            Log.d("HttpUrl", "HttpUrl" + HttpUrl);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        final EditText editText = (EditText) findViewById(R.id.Search_bar12);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Row changes do not resize the RecyclerView itself, so it can skip measuring its own
        // bounds on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(UnebleToLogin.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        toolbar.setTitle("Find Society and GET Password");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        uneble_lists = new ArrayList<>();

        // Filters after each edit. With an empty query every name contains it, so all rows come
        // back.
        editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {

            filter(editable.toString());

        }

    });

        // Stays on screen until either the response listener or the error listener dismisses it.
        progressDialog = new ProgressDialog(UnebleToLogin.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        showProgress(true);

        // Request body. getBody below captures it and sends its string form.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemId", "");
            Log.d("", "");
            Log.d("jsonObject", "jsonObject" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("", response);
                Log.d("type", "" + response.length());

                try {
                    // The reply must be a JSON array of objects that each carry status, SocId,
                    // Location and SocName. A missing key throws, which ends the loop but keeps
                    // the rows added before it. For example, a bad third object leaves two rows.
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                        // The value is discarded; reading it makes a missing status key abort
                        // parsing just like the other keys.
                        jsonObject.getString("status");
                        Uneble_List uneble_list = new Uneble_List();
                        uneble_list.setSOC_ID(jsonObject.getString(JSON_id));
                        uneble_list.setSoc_location(jsonObject.getString(JSON_Location));
                        uneble_list.setSoc_name(jsonObject.getString(JSON_Name));
                        uneble_lists.add(uneble_list);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built even after a parse error. The adapter shares uneble_lists until the first
                // filter call swaps in a new list, and filter does nothing until this assignment
                // runs.
                uneble_adapter = new Uneble_Adapter(uneble_lists, UnebleToLogin.this);
                uneble_adapter.setOnItemClickListener(UnebleToLogin.this);
                Log.d("recycleview", String.valueOf(uneble_adapter));
                recyclerView.setAdapter(uneble_adapter);
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no adapter is set, so filter keeps returning early.
                progressDialog.dismiss();

            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {


                // Encoded with the platform default charset, which is UTF-8 on Android.
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Sent as the Content-Type header of the POST.
                return "text";
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(UnebleToLogin.this);
        requestQueue.add(stringRequest);
    }

        /**
         * Only logs which branch was taken; the spinner the user sees is the ProgressDialog.
         */
        private void showProgress ( final boolean show){

            if (show) {

                Log.d("Inside Showprogress", "Ifpart");
            } else {
                Log.d("Inside Showprogress", "Elsepart");
            }

        }

        /**
         * Case-insensitive substring match on the society name; for example, "park" matches "Green
         * Park". It builds a new list, so uneble_lists stays whole.
         */
        private void filter (String text){
            // The list arrives from the network; nothing to filter before that
            if (uneble_adapter == null) {
                return;
            }
            uneble_adapter.notifyDataSetChanged();
            ArrayList<Uneble_List> filteredList = new ArrayList<>();

            for (Uneble_List item : uneble_lists) {
                if (item.getSoc_name().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                    // The list is made visible as soon as at least one name matches.
                    recyclerView.setVisibility(View.VISIBLE);

                }


            }

            uneble_adapter.filterList(filteredList);

        }

        /**
         * Builds one entry per URL element, taking the id attribute, the JSON_URL child text as
         * name and the capital child text as capital. An entry is added when its URL tag closes.
         * Child tags seen before any URL element are ignored. urlList is created at START_DOCUMENT,
         * which a freshly set input reports first.
         */
        private ArrayList<JSON_Url_Parse> parseXML (XmlPullParser parser) throws
        XmlPullParserException, IOException {
            ArrayList<JSON_Url_Parse> urlList = null;
            int eventType = parser.getEventType();
            JSON_Url_Parse currentUrl = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        urlList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals("URL")) {
                            currentUrl = new JSON_Url_Parse();
                            currentUrl.id = parser.getAttributeValue(null, "id");
                        } else if (currentUrl != null) {
                            if (name.equals("JSON_URL")) {
                                // nextText reads up to the child's END_TAG, so the following
                                // parser.next() moves past that end tag instead of reporting it.
                                currentUrl.name = parser.nextText();
                            } else if (name.equals("capital")) {
                                currentUrl.capital = parser.nextText();
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("URL") && currentUrl != null) {
                            urlList.add(currentUrl);
                        }
                }
                eventType = parser.next();
            }

            return urlList;
        }


    }
