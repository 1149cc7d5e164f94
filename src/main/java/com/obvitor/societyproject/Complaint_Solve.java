/*
 * Shows the society's solved complaints as a list. onCreate first reads the endpoint from the
 * JSONURL.xml asset through parseXML. It then builds a POST whose JSON body carries the society ID
 * from the Users_Details preferences, and sends it with Volley. The response callback turns each
 * array element into a Complaint_Solve_List and hands that same list to a Complaint_Solve_Adapter;
 * when the server reports status "2" it shows the no-data image instead. Tapping a row calls back
 * into item, which opens Solve_Decp_Pop_Up with that row's texts.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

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

public class Complaint_Solve extends AppCompatActivity implements Complaint_Solve_Adapter.OnItemClickListener {
    /**
     * Empty until the URL asset is parsed, and stays empty if parsing fails or the file lists
     * fewer than 17 URL entries.
     */
    private String Solve_URL = "";
    String id;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView recyclerView;
    ArrayList<Complaint_Solve_List> solve_lists;
    ProgressDialog progressDialog;
    JSONObject jsonObject;
    ImageView imageView11;
    private String soc_ID;
    /**
     * Starts as the Mem_Id preference, then each response element overwrites it with its own
     * comp_id, so after a full parse it holds the last element's value.
     */
    String comp_id;
    String S_show_title1;
    String S_show_desc1;
    String S_show_date1;
    String S_show_time1;
    /**
     * status and message are overwritten for every response element, so only the last element
     * decides the no-data branch; both stay null when the array is empty.
     */
    String status;
    /**
     * JSON text sent by getBody; stays null if building the JSON fails.
     */
    private String requestBody;
    String message;
    /**
     * These four keys serve twice: onCreate copies them into the S_show_* strings used to read
     * each response object, and item uses them as Intent extra keys. Changing one changes both the
     * field read from the server and the extra the detail screen receives.
     */
    public final static String EXTRA_Comp_TITLE1 = "type";
    public final static String EXTRA_Comp_DESC1 = "description";
    public final static String EXTRA_Comp_TIME1 = "notice_time";
    public final static String EXTRA_Comp_DATE1 = "noitice_date";
    SharedPreferences sharedPref;

    String S_show_name1,S_show_address1,S_show_mob1;
    private Complaint_Solve_Adapter complaint_solve_adapter;
    private String file_name = "Users_Details";
    private String userName;
    private String loginStat;
    private String userType;
    private String type;
    private String TAG = "Show_Notice";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__solve);

        // A parse or read failure is only logged; onCreate carries on and builds the request with
        // whatever Solve_URL holds at that point.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text = "";
            int i = 0;
            for (JSON_Url_Parse urlEntry : urlList) {
                // text is built only for the debug log below.
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";
                // The 17th URL entry holds the solved-complaints endpoint
                if (i == 16) {
                    Solve_URL = urlEntry.getName();
                }
                i++;
            }
            Log.d("Solve_URL", "Solve_URL" + Solve_URL);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView11 = (ImageView) findViewById(R.id.No_Data_Found_Image11);
        progressDialog = new ProgressDialog(this);
        solve_lists = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.Complaint_Solve_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Solve Complaint");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        S_show_title1 = EXTRA_Comp_TITLE1;
        S_show_desc1 = EXTRA_Comp_DESC1;
        S_show_date1 = EXTRA_Comp_DATE1;
        S_show_time1 = EXTRA_Comp_TIME1;
        // Response keys for the member fields; these three reach the list rows but are not passed
        // on by item.
        S_show_name1="member_name";
        S_show_address1="address";
        S_show_mob1="mobile";

        // Missing keys come back as "default"; of these values only soc_ID goes into the request,
        // and comp_id is later replaced.
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        comp_id=sharedPref.getString("Mem_Id","default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "comp_id " + comp_id);
        jsonObject = new JSONObject();

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // showProgress only logs; the visible indicator is the dialog shown above, which each of
        // the two callbacks dismisses.
        showProgress(true);
        // 75 s first timeout, up to 3 retries, backoff multiplier 1.0. Volley adds timeout times
        // multiplier after each failure, so the attempts wait 75 s, 150 s, 300 s and 600 s, at
        // most four in all.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1.0f);
        try {
            // The body is a single-field object, for example {"socId":"12"} when the stored
            // Society_ID is 12.
            jsonObject.put("socId", soc_ID);
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        // Volley delivers both listeners on the main thread, so they may touch views and the list
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Solve_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);
                try {
                    // The reply must be a JSON array; any other reply throws, is printed, and
                    // leaves the list empty.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        status = jsonObject1.getString("status");
                        Log.d("status", "" + status);
                        message = jsonObject1.getString("Message");
                        Log.d("status", "" + message);
                        Complaint_Solve_List list = new Complaint_Solve_List();
                        // getString throws when a key is missing, which ends the loop: rows added
                        // before it stay in the list, but the preference write below is skipped.
                        list.setType1(jsonObject1.getString(S_show_title1));
                        list.setDescription1(jsonObject1.getString(S_show_desc1));
                        list.setNoitice_date1(jsonObject1.getString(S_show_date1));
                        list.setNotice_time1(jsonObject1.getString(S_show_time1));
                        list.setAddress1(jsonObject1.getString(S_show_address1));
                        list.setMobile1(jsonObject1.getString(S_show_mob1));
                        list.setMember_name1(jsonObject1.getString(S_show_name1));
                        comp_id=jsonObject1.getString("comp_id");
                        Log.d("comp_id"," comp_id"+comp_id);
                        solve_lists.add(list);
                    }
                    // Saves the last element's comp_id under "comp_id", a different key from the
                    // "Mem_Id" read in onCreate; commit writes synchronously before returning.
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("comp_id", comp_id);
                    Log.d("comp_id"," comp_id"+comp_id);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built even after a JSON error, so rows parsed before the failure still appear;
                // the adapter holds the same solve_lists object that item indexes into.
                complaint_solve_adapter = new Complaint_Solve_Adapter(solve_lists, Complaint_Solve.this);
                complaint_solve_adapter.setOnItemClickListener(Complaint_Solve.this);
                Log.d("recycleview", String.valueOf(complaint_solve_adapter));
                recyclerView.setAdapter(complaint_solve_adapter);
                Log.d("recycleview", String.valueOf(recyclerView));
                // Status "2" hides the list and shows the no-data image together with the server's
                // message.
                if ("2".equals(status)) {
                    Toast.makeText(Complaint_Solve.this, "" + message, Toast.LENGTH_LONG).show();
                    imageView11.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether a timeout after all retries or an error status
                // from the server, sends the user to No_InternetActivity.
                progressDialog.dismiss();
                Intent intent = new Intent(Complaint_Solve.this, No_InternetActivity.class);
                startActivity(intent);
                Toast.makeText(Complaint_Solve.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the JSON as UTF-8; with a null body the POST goes out without
                    // content.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(policy);
        MySingleton.getInstance(Complaint_Solve.this).addToRequest(stringRequest);
    }

    /**
     * Walks the pull events once and returns one JSON_Url_Parse per URL element, in document
     * order. A URL start tag opens a new entry and takes its id attribute. JSON_URL and capital
     * children fill name and capital through nextText, which consumes up to the child's end tag;
     * any other tag is ignored. The entry is appended when the URL end tag arrives. The list is
     * created at START_DOCUMENT, the first event after setInput.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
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


    /**
     * Either value only writes a log line; nothing changes on screen.
     */
    private void showProgress(boolean show) {
        if (show) {
            Log.d("Inside Showprogress", "Ifpart");
        } else {
            Log.d("Inside Showprogress", "Elsepart");
        }
    }

    /**
     * position comes from the adapter's click handler, which has already dropped NO_POSITION. Only
     * type, description, time and date are sent on, under the same keys used to read the response.
     */
    @Override
    public void item(int position) {
        Intent detailIntent = new Intent(this, Solve_Decp_Pop_Up.class);
        Complaint_Solve_List clickedItem = solve_lists.get(position);
        detailIntent.putExtra(EXTRA_Comp_DESC1, clickedItem.getDescription1());
        detailIntent.putExtra(EXTRA_Comp_TITLE1, clickedItem.getType1());
        detailIntent.putExtra(EXTRA_Comp_TIME1, clickedItem.getNotice_time1());
        detailIntent.putExtra(EXTRA_Comp_DATE1, clickedItem.getNoitice_date1());
        startActivity(detailIntent);

    }
}
