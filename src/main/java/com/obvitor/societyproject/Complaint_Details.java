/*
 * Shows a society's complaints in a list and lets the user mark one as solved. onCreate first
 * reads service URLs from the JSONURL.xml asset through parseXML and picks two of them by
 * position. It then posts the stored society id to the first URL and fills complaint_details_lists
 * from the JSON array that comes back. The adapter built over that same list calls back ondesc,
 * which opens Complaint_Details_Pop_Up with the row's fields as extras. It also calls back button,
 * which posts the complaint id to the second URL and, on success, restarts this activity so the
 * list is fetched again.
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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class Complaint_Details extends AppCompatActivity   implements Complaint_Details_Adapter.OnItemClickListener {
    RecyclerView.Adapter recyclerViewadapter;
    /**
     * Rows appended by the list response. The adapter is given this same reference, so its
     * positions index straight into it in ondesc and button.
     */
    ArrayList<Complaint_Details_List> complaint_details_lists;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    private String requestBody;
    ImageView imageViewAdmin1;
    ProgressDialog progressDialog;
    /**
     * Set in onCreate from the 15th URL entry of the asset. If parsing stops before that entry, it
     * keeps its initial value and the list request is sent to it anyway.
     */
    private String Complaint_URL = "";
    /**
     * Set from the 16th URL entry. It is read only when button builds its request, which happens
     * after onCreate has run.
     */
    private String Solve_URL = "";
    private String file_name = "Users_Details";
    JSONObject jsonObject;
    RecyclerView recyclerView;
    /**
     * Hold JSON key names, assigned in onCreate, that onResponse uses to read each complaint
     * object.
     */
    String S_show_title, S_show_desc, S_show_date,S_show_time,S_show_name,S_show_address,S_show_mob;
    private String userName;
    String Comp_id;
    private String loginStat;
    private String userType;
    private String soc_ID;
    View view;
    ImageView imageView;
    String id;
    private String TAG = "Show_Notice";
    /**
     * Overwritten for every row, so after the loop it holds the last row's status, which decides
     * whether the no-data image is shown.
     */
    String status;
    /**
     * Intent extra keys that Complaint_Details_Pop_Up reads through these same constants, so a
     * value changed here changes both sides.
     */
    public static final String EXTRA_Comp_TITLE = "type";
    public static final String EXTRA_Comp_ID = "compid";
    public static final String EXTRA_Comp_DESC = "description";
    public static final String EXTRA_Comp_DATE = "noitice_date";
    public static final String EXTRA_Comp_TIME = "notice_time";


    private String type;
    String S_show_ID;
    private Complaint_Details_Adapter complaint_details_adapter;
    SharedPreferences sharedPref ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint__details);

        // Read the service URLs from the XML asset
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            // auto-detect the encoding from the stream
            InputStream stream = getApplicationContext().getAssets().open("JSONURL.xml");
            // Namespace processing is off, so tags are matched by their plain names "URL",
            // "JSON_URL" and "capital".
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);


            // text gathers every entry only for the log line at the end of this try block.
            String text = "";
            int i = 0;
            for (JSON_Url_Parse urlEntry: urlList) {
                text += "id : " + urlEntry.getId() +  " name : "  + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId()+",";
                // Entries are chosen by zero-based order in the file, not by their id attribute.
                // The 15th URL element (i 14) becomes the list service and the 16th (i 15) the
                // solve service, so reordering the asset changes which endpoints are used.
                if (i==14){
                    Complaint_URL = urlEntry.getName();
                }
                if (i==15){
                    Solve_URL = urlEntry.getName();
                }
                i++;
            }
            Log.d("Complaint_URL","Complaint_URL"+Complaint_URL);
            Log.d("Solve_URL","Solve_URL"+Solve_URL);
            Log.d("text","text"+text);

        } catch (
                XmlPullParserException e) {
            // Parse errors are only printed, and onCreate continues with whatever URLs were set
            // before the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        imageViewAdmin1= findViewById(R.id.No_Data_Found_ImageAdmin2);
        complaint_details_lists = new ArrayList<>();
        recyclerView = findViewById(R.id.Complaint_Details_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(Complaint_Details.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Complaints");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        S_show_title = "type";
        S_show_desc = "description";
        S_show_date = "noitice_date";
        S_show_time = "notice_time";
        S_show_name = "member_name";
        S_show_address = "address";
        S_show_mob ="mobile";
        S_show_ID ="comp_id";
             /*Getting Details from storage*/
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // Missing keys come back as "default", so with nothing stored the request posts socId
        // "default".
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status","default");
        userType = sharedPref.getString("UserType","default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Log.d(TAG,"userName "+userName);
        Log.d(TAG,"loginStat "+loginStat);
        Log.d(TAG,"soc_ID "+soc_ID);
        jsonObject = new JSONObject();

        // The floating button opens Complaint_Solve without passing any data.
        FloatingTextButton floatingTextButton = (FloatingTextButton) findViewById(R.id.action_button);
        floatingTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Complaint_Details.this, Complaint_Solve.class);
                startActivity(i);
            }
        });
        //Progresss Bar
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Only writes a log line. The ProgressDialog shown above is what the user sees, and both
        // response paths dismiss it.
        showProgress(true);

        // With a backoff of 1.0, DefaultRetryPolicy doubles the timeout on each retry. The first
        // attempt waits 75 s, then the three retries wait 150 s, 300 s and 600 s before the error
        // listener runs.
        int socketTimeout = 75000;//75 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1.0f);


        // requestBody is set only if the put succeeds. Otherwise it stays null and getBody sends
        // no body.
        try {
            jsonObject.put("socId",soc_ID);
            Log.d("JSONObject",""+jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody",""+requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        // The URL is captured when the request is constructed, so the asset must already have been
        // parsed above. The request posts {"socId": ...} and expects a JSON array of complaint
        // objects.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Complaint_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);

                try {

                    // Hidden first; only a status of "2" on the last row shows it again below.
                    imageViewAdmin1.setVisibility(View.INVISIBLE);
                    JSONArray resArray = new JSONArray(response);
                    // A JSONException on any row, for example a missing key, ends the loop. Rows
                    // already added stay and are still shown.
                    for (int k = 0; k < resArray.length(); k++) {
                        JSONObject resObject = resArray.getJSONObject(k);
                        //Fetvhing data from JSON
                        status= resObject.getString("status");
                        Log.d("status","" + status);
                        Complaint_Details_List complaint_details_list = new Complaint_Details_List();
                        complaint_details_list.setType(resObject.getString(S_show_title));
                        complaint_details_list.setDescription(resObject.getString(S_show_desc));
                        complaint_details_list.setNoitice_date(resObject.getString(S_show_date));
                        complaint_details_list.setNotice_time(resObject.getString(S_show_time));
                        complaint_details_list.setAddress(resObject.getString(S_show_address));
                        complaint_details_list.setMobile(resObject.getString(S_show_mob));
                        complaint_details_list.setMember_name(resObject.getString(S_show_name));
                        complaint_details_list.setComp_id(resObject.getString(S_show_ID));

                        complaint_details_lists.add(complaint_details_list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // The adapter is built even when parsing failed or the array was empty, which
                // leaves an empty list.
                complaint_details_adapter = new Complaint_Details_Adapter(complaint_details_lists, Complaint_Details.this);
                complaint_details_adapter.setOnItemClickListener(Complaint_Details.this);
                Log.d("recycleview", String.valueOf(complaint_details_adapter));
                recyclerView.setAdapter(complaint_details_adapter);
                Log.d("recycleview", String.valueOf(recyclerView));
                // Status "1" leaves the list visible, while "2" swaps it for the no-data image.
                // For an empty array status is never assigned, so neither branch runs.
                if ("1".equals(status)) {
                }else if ("2".equals(status)){
                    imageViewAdmin1.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);

                }

                Log.d("recycleview", String.valueOf(recyclerView));


                //PRogress Bar
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including the last timeout, dismisses the dialog, opens
                // No_InternetActivity and shows a toast. This activity is not finished and stays
                // behind it.
                progressDialog.dismiss();
                Intent i = new Intent(Complaint_Details.this, No_InternetActivity.class);
                startActivity(i);
                Toast.makeText(Complaint_Details.this, "Please Check Network Connection",Toast.LENGTH_LONG).show();
            }
        }) {


            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

        };
        stringRequest.setRetryPolicy(policy);
        MySingleton.getInstance(Complaint_Details.this).addToRequest(stringRequest);


    }

    /**
     * Only logs which branch ran and changes no view.
     */
    private void showProgress(boolean b) {
        if(b){
            Log.d("Inside Showprogress","Ifpart");
        } else {
            Log.d("Inside Showprogress","Elsepart");
        }
    }

    @Override
    public void ondesc(int position) {
        Intent detailIntent = new Intent(this, Complaint_Details_Pop_Up.class);

        Complaint_Details_List complaint = complaint_details_lists.get(position);
        detailIntent.putExtra(EXTRA_Comp_DESC, complaint.getDescription());
        detailIntent.putExtra(EXTRA_Comp_TITLE, complaint.getType());
        detailIntent.putExtra(EXTRA_Comp_TIME, complaint.getNotice_time());
        detailIntent.putExtra(EXTRA_Comp_DATE, complaint.getNoitice_date());
        detailIntent.putExtra(EXTRA_Comp_ID, complaint.Comp_id);
        startActivity(detailIntent);

    }
    @Override
    public void button(int position) {

        Complaint_Details_List complaint = complaint_details_lists.get(position);
        String comp_id = complaint.Comp_id;
        Log.d("Comp_id",""+comp_id);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("compid",comp_id);
            Log.d("comp_id",comp_id);
            Log.d("comp_id","json"+jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("JSONException",""+e);

        }

        // Queued on a new RequestQueue created below rather than through MySingleton, and with
        // Volley's default retry policy.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Solve_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Display the response string.
                        Log.d("", response);



                        try {
                            //getting the whole json object from the response
                            String result = ((new JSONArray(response)).getJSONObject(0)).getString("status");
                            Log.d("Path ", "status " + result);

                            if (result.equals("1")){
                                Toast.makeText(Complaint_Details.this, " Complaint Solved Successfully",Toast.LENGTH_SHORT).show();
                                // Restarts this activity with its own launch intent by calling
                                // finish and then startActivity. overridePendingTransition(0, 0)
                                // around finish and FLAG_ACTIVITY_NO_ANIMATION suppress the
                                // transition, and the new instance runs onCreate to fetch the
                                // updated list.
                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }
                            else{
                                Toast.makeText(Complaint_Details.this, "Something want Wrong Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.d("Path ", " " + e);
                            e.printStackTrace();
                            Toast toast= Toast.makeText(Complaint_Details.this,
                                    "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Display the error response if something went wrong.
                Toast toast= Toast.makeText(Complaint_Details.this,
                        "Please Check Network Connection ", Toast.LENGTH_LONG);
                toast.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the compid JSON built in the enclosing method, encoded with the
                // platform default charset.
                return jsonObject.toString().getBytes();

            }


            @Override
            public String getBodyContentType() {
                return "text";
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Complaint_Details.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds one JSON_Url_Parse per <URL> element: id from its attribute, name from a JSON_URL
     * child, capital from a capital child. Child tags seen before any URL element are ignored
     * because currentUrl is still null.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Created at START_DOCUMENT, the parser's first event after setInput, so it exists before
        // any entry is added.
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // The opening tag is matched exactly, while the closing tag below is matched
                    // case-insensitively.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText moves the parser to the child's END_TAG, so the next() at
                            // the bottom of the loop continues after that child.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An entry is added at its closing tag, so a URL element without a JSON_URL
                    // child is kept with name null.
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }
        return urlList;
    }}
