/*
 * Shows a searchable list of visitor records fetched by a POST request. The request address comes
 * from a bundled XML asset. onCreate first runs parseXML over JSONURL.xml to pick the URL, then
 * reads the society and login ids from the Users_Details preferences and posts them as a JSON
 * body. On reply it fills visitorList and installs a DailyUpdateAdapter over it. filter reads
 * visitorList and hands its matches to that adapter, so typing has no effect until the reply has
 * arrived. The status of the last element parsed decides whether the screen restarts or shows the
 * no-data image.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class Daily_Visitors_OUT extends AppCompatActivity implements DailyUpdateAdapter.OnItemClickListener{

    ProgressBar progressBar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    public DailyUpdateAdapter dailyUpdateAdapter;
    ArrayList<Data> visitorList;

    private SharedPreferences sharedPreferences;
    private  String file_name = "Users_Details";
    private String Soc_ID,requestBody,log_id;
    Context context;
    public static final String EXTRA_visi_Name = "Visitor_Name";
    public static final String EXTRA_visi_ID = "visi_Id";
    /**
     * Overwritten on each loop pass, so after the loop status and message hold the values of the
     * last element parsed. These drive the restart and no-data branches.
     */
    String id,message,status;
    /**
     * Keys read from each element of the server's JSON array. Each must be present in every
     * element or getString throws.
     */
    String JSON_Name = "Visitor_Name";
    String JSON_Location = "Location";
    String JSON_visi_No = "Visi_No";
    String JSON_Member_Name = "Member_Name";
    String JSON_Mem_No = "Mem_No";
    String JSON_intime = "intime";
    String JSON_Flat_No = "Flat_No";
    String JSON_Visi_Id = "visi_Id";
    JSONObject jsonObject = new JSONObject();
    View view;
    /**
     * Stays empty unless the XML asset has at least 21 URL entries and parses without throwing.
     */
    private  String OUTTIME_URL = "";
    ImageView imageView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__visitors__out);

        // The request URL is the 21st entry of the bundled URL list
        try (InputStream stream = getApplicationContext().getAssets().open("JSONURL.xml"))
        {
            // Namespace processing is off, so parseXML matches tags by their plain names. A null
            // encoding lets the parser detect it from the stream.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(stream, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(xpp);
            String text = "";
            int JSON_Count=0;
            for (JSON_Url_Parse urlEntry: urlList)
            {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id = id+urlEntry.getId()+",";
                // JSON_Count is raised on both branches, so each entry is counted once and only
                // the entry at index 20 sets OUTTIME_URL.
                if(JSON_Count == 20)
                {
                    OUTTIME_URL = urlEntry.getName();
                    JSON_Count++;
                }else{
                    JSON_Count++;
                }



            }
            Log.d("OUTTIME_URL","OUTTIME_URL"+OUTTIME_URL);
            Log.d("text","text"+text);
        }
        catch (XmlPullParserException e1) {
            // A parse or read failure is only printed. onCreate carries on and posts to whatever
            // OUTTIME_URL holds, possibly the empty string.
            e1.printStackTrace();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }

        final EditText Visi_Name = (EditText)findViewById(R.id.Visi_Name);
        final ImageView noDataImage = (ImageView)findViewById(R.id.no_Data_Found_Image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Visitors Out");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rvVisitorUpdateOut);
        progressBar = (ProgressBar) findViewById(R.id.VUProgressBarOUT);
        // Tells RecyclerView that content changes do not alter the list's own size, so it can skip
        // a full relayout when items change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Both ids fall back to the literal "default" when the key is missing, and that value is
        // then sent as it is.
        sharedPreferences = getSharedPreferences(file_name, MODE_PRIVATE);
        Soc_ID = sharedPreferences.getString("Society_ID", "default");
        log_id = sharedPreferences.getString("Log_ID","default");
        // visitorList holds the full unfiltered list. filter always searches it, never the adapter's
        // current list.
        visitorList = new ArrayList<>();


        Visi_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit, so every keystroke re-filters the whole visitorList.
            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        showProgress(true);
        int socketTimeout = 75000;
        // 75 second timeout, up to 3 retries, the timeout doubling on each
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1f);

        showProgress(true);
        // The body is the text form of {"SocId":…,"LogId":…}. If building it throws, requestBody
        // stays null and getBody sends no body.
        try {
            jsonObject.put("SocId", Soc_ID);
            jsonObject.put("LogId", log_id);
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);


        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        // Volley calls these listeners on the main thread, so they can update views directly.
        StringRequest request = new StringRequest(Request.Method.POST, OUTTIME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Update JSON" + response);
                try {
                    progressBar.setVisibility(View.INVISIBLE);
                    showProgress(false);

                    // The reply must be a JSON array. Anything else throws here, leaving
                    // visitorList empty and status unchanged.
                    JSONArray array = new JSONArray(response);
                    int len = array.length();

                    Log.d("Path", "len " + len);

                    for (int i = 0; i < len; i++) {

                        JSONObject jsonobject1 = array.getJSONObject(i);

                        // status and Message are read before the visitor fields. An element
                        // holding only status "2" and a Message sets status, then throws at
                        // Visitor_Name. The catch shows the network-error toast, and the code
                        // after the try still sees status "2" and shows the no-data image.
                        status = jsonobject1.getString("status");
                        Log.d("status", "" + status);
                        message = jsonobject1.getString("Message");
                        Log.d("message", "" + message);

                        Data current_Data = new Data();
                        // getString throws if a key is missing. One incomplete element ends the
                        // loop, and the elements before it stay in visitorList.
                        current_Data.setVisitor_Name(jsonobject1.getString(JSON_Name));
                        current_Data.setIntime(jsonobject1.getString(JSON_intime));
                        current_Data.setFlat_No(jsonobject1.getString(JSON_Flat_No));
                        current_Data.setMember_Name(jsonobject1.getString(JSON_Member_Name));
                        current_Data.setVisi_No(jsonobject1.getString(JSON_visi_No));
                        current_Data.setLocation(jsonobject1.getString(JSON_Location));
                        current_Data.setMem_No(jsonobject1.getString(JSON_Mem_No));
                        current_Data.setVisitor_Id(jsonobject1.getString(JSON_Visi_Id));

                        visitorList.add(current_Data);



                    }
                } catch (JSONException e) {

                    Log.d("Path ", " " + e);
                    e.printStackTrace();

                    Toast toast = Toast.makeText(Daily_Visitors_OUT.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                    showProgress(false);
                }
                // Runs whether or not parsing threw, so the adapter shows every element added
                // before any exception. It wraps the same visitorList object that filter later
                // searches.
                dailyUpdateAdapter = new DailyUpdateAdapter(visitorList, Daily_Visitors_OUT.this);
                dailyUpdateAdapter.setOnItemClickListener(Daily_Visitors_OUT.this);
                recyclerView.setAdapter(dailyUpdateAdapter);

                // Status "0" shows the server message and replaces this screen with a fresh
                // instance, which sends the request again. The no-animation flag and both
                // overridePendingTransition(0, 0) calls keep the swap from showing a transition.
                if("0".equals(status)){
                    Toast.makeText(Daily_Visitors_OUT.this, "" + message, Toast.LENGTH_SHORT).show();
                    Intent refresh = new Intent(Daily_Visitors_OUT.this,Daily_Visitors_OUT.class);
                    overridePendingTransition(0, 0);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();

                    overridePendingTransition(0, 0);
                    startActivity(refresh);

                }
                // Status "2" only reveals the no-data image. The adapter is still set, possibly
                // over an empty list.
                if("2".equals(status)){
                    noDataImage.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            // On a network or HTTP error the no-internet screen opens on top of this one without
            // finishing it, so going back returns here with an empty list.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                Intent intent = new Intent(Daily_Visitors_OUT.this, No_InternetActivity.class);
                startActivity(intent);

                Toast.makeText(Daily_Visitors_OUT.this, "Something Wrong Please try Again... ", Toast.LENGTH_LONG).show();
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
        request.setRetryPolicy(policy);
        MySingleton.getInstance(this).addToRequest(request);
    }

    /**
     * The else-if chain adds each item at most once, stopping at the first field that contains the
     * text after both sides are lowercased. An empty query matches every item, because every
     * string contains "", so clearing the box restores the full list. For the query "gate", an
     * item whose Location is "Main Gate" still matches on the last test even if no other field
     * contains it. A null in any field tested before a match throws.
     */
    private void filter(String text) {

        ArrayList<Data> filteredList = new ArrayList<>();

        for (Data item : visitorList) {
            if (item.getVisitor_Name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }else if(item.getMember_Name().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(item);
            }else if(item.getVisi_No().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(item);
            }else if(item.getLocation().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(item);
            }
        }
        // The adapter exists only once the server has answered
        if (dailyUpdateAdapter != null) {
            dailyUpdateAdapter.filterList(filteredList);
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            Log.d("Inside Showprogress", "Ifpart");
            if (recyclerView == null) {
                return;
            } else {
                Log.d("Inside Showprogress", "Elsepart");
            }
        }
    }

    /**
     * Required by DailyUpdateAdapter.OnItemClickListener. This activity does nothing when it is
     * called.
     */
    @Override
    public void Daily_viewButton(int position) {

    }
    /**
     * Walks the pull-parser events once. A URL start tag opens a new JSON_Url_Parse holding its id
     * attribute. JSON_URL and capital child tags fill its name and capital from their text, and
     * the URL end tag appends it. Child tags are ignored until the first URL tag has set
     * currentUrl.
     */
    private ArrayList<JSON_Url_Parse>parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                // After setInput the parser reports START_DOCUMENT first, so urlList exists before
                // any entry is appended.
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList<JSON_Url_Parse>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id =  parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals( "JSON_URL")){
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, which the next() call below steps past. So getName later
                            // returns this JSON_URL text.
                            currentUrl.name =parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // A URL entry with no JSON_URL child is still appended, with a null name.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }
        return urlList;
    }

}
