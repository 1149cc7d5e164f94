/*
 * Loads the member-details endpoint from the bundled JSONURL.xml asset, posts the society id
 * stored in shared preferences to that endpoint, and lists the returned members in a RecyclerView.
 * The XML must be parsed before getMemberDetails is called, because the request captures
 * MemberDetails_URL when it is built. memberList is filled by the response callback and shared
 * with DailyVisitorAdapter. The search box narrows the shown rows through filter. The Continue
 * button joins the ids of checked members into one comma-separated extra for DailyVisitors.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Screen for picking residents; it also acts as the adapter's click listener, so row actions such
 * as callMob come back here with a position into memberList.
 */
public class DailyActivity extends AppCompatActivity implements DailyVisitorAdapter.OnItemClickListener {
    /**
     * Filled from the XML asset in onCreate; if parsing throws, it keeps its initial value and the
     * request is still sent with it.
     */
    private String MemberDetails_URL ="";

    TextView name, id;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    StaffActivityTabbed staffActivityTabbed;
    String memDetails,id1,Soc_ID,soc_ID;
    ContentValues values;
    TextInputLayout etOtpInput;
    ArrayAdapter<String> mem_mobile, details, ids;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press while it
     * is true really leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    Toolbar toolbar;
    int position;
    View view;
    Intent intent;
    /**
     * Keys read from each object in the server's JSON array; a missing key makes getString throw
     * and ends the parse loop.
     */
    String JSON_Name = "Member_info", JSON_id = "Mem_Id" , JSON_Mobile = "Mem_Mobile";
    ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private String file_name = "Users_Details";
    String requestBody,currentDateTimeString;
    /**
     * Intent extra keys shared with the screens this one starts; Extra_Mem_Id carries the
     * comma-joined ids, not a single id.
     */
    public static final String Extra_Mem_Id = "Mem_Id";
    public static final String Extra_Mem_Info = "Member_info";
    public static final String Extra_Mem_Moblie= "Mem_Mobile";

    /**
     * Full, unfiltered member list; filter always searches this list, and the adapter is built
     * over this same list object.
     */
    ArrayList<DailyVisitorData> memberList;

    JSONObject jsonObject = new JSONObject();
    private DailyVisitorAdapter dailyVisitorAdapter;

    /**
     * Sets up the toolbar, search box and list, then queues the member request and shows a
     * progress dialog that the request's callbacks dismiss. Since Volley delivers callbacks on the
     * main thread after onCreate returns, show() runs before any dismiss().
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);

        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream is = getApplicationContext().getAssets().open("JSONURL.xml")) {
            // create a XmlPullParserFactory
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            // get the parser
            XmlPullParser parser = factory.newPullParser();

            // auto-detect the encoding from the stream
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            // Each JSON_Url_Parse holds one URL element: its id attribute, its JSON_URL text as
            // name and its capital text.
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);

            // make a string that displays the contents of the xml file
            String text = "";
            // Zero-based entry counter, so j == 44 selects the entry that is 45th in document
            // order, whatever its id attribute says.
            int j = 0;
            for (JSON_Url_Parse urlEntry: urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " +
                        urlEntry.getCapital() + "\n";
                id1 += urlEntry.getId() + ",";
                // the 45th URL entry holds the member details endpoint
                if(j==44)
                {
                    MemberDetails_URL = urlEntry.getName() ;
                }
                j++;

            }
            Log.d("MemberDetails_URL","MemberDetails_URL"+MemberDetails_URL);

            Log.d("text","text"+text);


        } catch(XmlPullParserException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }

        // Created before getMemberDetails because both response callbacks dismiss this dialog.
        progressDialog = new ProgressDialog(this);
        Button Continue_button = (Button) findViewById(R.id.Continue_button);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Member List");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The navigation arrow closes the screen straight away, without the double-press check in
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        EditText editText = (EditText) findViewById(R.id.Search_bar);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters on every edit; an empty string matches every member, because
                // contains("") is always true.
                filter(s.toString());
            }
        });


        // Must exist before the request is queued, since the response callback appends to it.
        memberList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.Daily_mem_list_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(DailyActivity.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        // Locale-dependent date and time text, used here only for logging.
        currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        Log.d("Path ", "currentDateTimeString " + currentDateTimeString);

        staffActivityTabbed = new StaffActivityTabbed();

        sharedPreferences = getSharedPreferences(file_name, MODE_PRIVATE);
        // Falls back to the literal "default" when no society id was saved; that value is then
        // sent as socid.
        Soc_ID = sharedPreferences.getString("Society_ID","default");
        // Queues the request asynchronously; its arguments are not read, since the body is built
        // from Soc_ID.
        getMemberDetails(soc_ID,memDetails);
        // show loading animation
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        Continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each checked id is prepended with a trailing comma: if members 0 and 2 with ids
                // A and C are checked, the result goes "A," then "C,A,".
                String selectedIds = "";
                for (int i = 0; i < memberList.size(); i++) {
                    DailyVisitorData member = memberList.get(i);
                    if (member.isChecked() == true) {
                        selectedIds = member.getMem_Id().toString() + "," + selectedIds;

                    }
                }

                // An empty string means no box is checked, so the user is told to pick a resident
                // instead of moving on.
                if (!selectedIds.equals(null) && !selectedIds.equals("")) {
                    Intent intent = new Intent(DailyActivity.this, DailyVisitors.class);

                    DailyVisitorData clickData = memberList.get(position);

                    // DailyVisitors gets only the joined id string under the Mem_Id key.
                    intent.putExtra(Extra_Mem_Id, selectedIds);

                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(DailyActivity.this, "Please Select the Resident", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }


        });

    }

    /**
     * Case-insensitive substring match on member info first, then id, then mobile; the else-if
     * chain adds each member at most once even if several fields match.
     */
    private void filter(String text) {
        ArrayList<DailyVisitorData> filteredList = new ArrayList<>();
        for (DailyVisitorData member : memberList) {
            if (member.getMember_info().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(member);
            }
            else if ( member.getMem_Id().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(member);
            }
            else if ( member.getMobile().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(member);
            }

        }

        // The adapter exists only once the server has answered
        if (dailyVisitorAdapter != null) {
            dailyVisitorAdapter.filterList(filteredList);
        }
    }


    /**
     * Posts {"socid": Soc_ID, "name": ""} to MemberDetails_URL and, on success, fills memberList
     * and attaches a new DailyVisitorAdapter. On a network error it opens No_InternetActivity
     * instead.
     */
    private void getMemberDetails(final String socid, final String name) {
        // Volley policy: 75 s first timeout and up to 3 retries. The multiplier of 1 adds the
        // current timeout to itself on each retry, so 75 s becomes 150 s and then 300 s.
        final DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1f);

        try {
            // put replaces the existing key, so calling this again on the same jsonObject does not
            // pile up fields.
            jsonObject.put("socid", Soc_ID);
            jsonObject.put("name", "");
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " "+e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MemberDetails_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Response from server", "Login JSON" + response);

                        try {
                            // The body must be a JSON array; a plain object or other text throws
                            // JSONException and leaves memberList unchanged.
                            JSONArray jsonArray = new JSONArray(response);

                            int len = jsonArray.length();

                            // If one entry lacks a key, the loop stops there, but members added
                            // before it stay in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                DailyVisitorData dailyVisitorData = new DailyVisitorData();

                                dailyVisitorData.setMember_info(jsonObject.getString(JSON_Name));
                                dailyVisitorData.setMobile(jsonObject.getString(JSON_Mobile));
                                dailyVisitorData.setMem_Id(jsonObject.getString(JSON_id));


                                String mem_id = jsonObject.getString(JSON_id);
                                String mem_mob = jsonObject.getString(JSON_Mobile);

                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                editor.putString("Mem_Id",mem_id);
                                editor.putString("Mem_Mobile",mem_mob);


                                Log.d("mem_id","mem_id "+mem_id);
                                Log.d("Mem_mob","Mem_mob "+mem_mob);

                                // Appends to, and does not replace, memberList, so a second
                                // response would add duplicate rows.
                                memberList.add(dailyVisitorData);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("Extra_Mem_Moblie","Extra_Mem_Moblie Mem_Mobile");


                        // Runs even after a parse failure, so the list shows whatever was parsed,
                        // possibly nothing; the adapter holds the same memberList reference.
                        dailyVisitorAdapter = new DailyVisitorAdapter(memberList, DailyActivity.this);

                        dailyVisitorAdapter.setOnItemClickListener(DailyActivity.this);

                        recyclerView.setAdapter(dailyVisitorAdapter);
                        // Dismissed only after the adapter is attached, so the dialog covers the
                        // whole load.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss before leaving, so the dialog is not left attached to this activity.
                progressDialog.dismiss();
                Intent intent = new Intent(DailyActivity.this, No_InternetActivity.class);
                startActivity(intent);
                Toast.makeText(DailyActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Volley sends these bytes as the POST body; UTF-8 keeps non-ASCII names
                    // intact.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        stringRequest.setRetryPolicy(policy);
        MySingleton.getInstance(DailyActivity.this).addToRequest(stringRequest);

    }


    /**
     * Required by DailyVisitorAdapter.OnItemClickListener; this screen does nothing here.
     */
    @Override
    public void onChecked(int position) {
    }

    @Override
    public void check_box(int position) {

    }

    @Override
    public void callMob(int position) {
        // The position is used to index memberList directly.
        DailyVisitorData member = memberList.get(position);
        // Daily_Visitor_Call receives only the member's mobile number, under the Mem_Mobile key.
        Intent  intent = new Intent(DailyActivity.this, Daily_Visitor_Call.class);
        intent.putExtra(Extra_Mem_Moblie,member.getMobile());
        Log.d("Extra_Mem_Moblie","Extra_Mem_Moblie "+Extra_Mem_Moblie);

        startActivity(intent);
    }

    @Override
    public void Daily_call(int position) {

    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Runnable posted on the main thread's Handler, so resetting the flag never races with the
        // next back press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Pull-parses URL elements into a list. START_DOCUMENT creates the list, a URL start tag
     * begins an entry with its id attribute, and JSON_URL and capital child texts fill that entry.
     * A URL end tag appends the entry.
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
                    // The list exists only after START_DOCUMENT; the parser reports that event
                    // first, so the list is ready before any end tag is added.
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText reads the element's text and moves the parser to its end
                            // tag, so the following next() continues after it.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Matched without case, unlike the start-tag check, which needs exactly URL.
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }
}
