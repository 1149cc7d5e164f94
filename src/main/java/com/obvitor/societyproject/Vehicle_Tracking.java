/*
 * Shows the vehicles registered to the society whose ID is saved in the "Users_Details"
 * preferences. onCreate first gets the endpoint from the bundled JSONURL.xml asset through
 * parseXML. It then posts the society ID with Volley. On a response it turns the JSON array into
 * Vehicle_Tracking_Data rows and hands them to a Vehicle_Tracking_Adapter. Typing in the search
 * box calls filter, and tapping a row's mobile number reaches vehi_mob, which opens
 * Vehical_details_popUp with that number.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

/**
 * Screen listing members' vehicles for the stored society. It fetches once in onCreate and keeps
 * the full result in vehicleList. The search box only ever narrows a new list built
 * from it.
 */
public class Vehicle_Tracking extends AppCompatActivity implements Vehicle_Tracking_Adapter.OnItemClickListener {
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    /**
     * Holds every row parsed from the server response. The adapter starts on this same list
     * object, and filtering swaps the adapter onto a new list, so this one stays complete.
     */
    ArrayList<Vehicle_Tracking_Data> vehicleList;
    ProgressDialog progressDialog;
    SharedPreferences sharedPref;
    private String soc_ID;
    private EditText mEditTextNumber;
    private Vehicle_Tracking_Adapter vehicle_tracking_adapter;
    /**
     * Intent extra key under which vehi_mob passes the member's mobile number; the adapter's own
     * click listener uses the same literal "Mem_Mobile".
     */
    public static final String EXTRA_Mobile_vehicle = "Mem_Mobile";
    private static final int REQUEST_CALL = 1;
    private String file_name = "Users_Details";
    private  String TAG = "Vehicle_Tracking";
    /**
     * Keys looked up in each object of the response array; a missing key makes getString throw
     * inside onResponse.
     */
    String JSON_Member_name = "Member_name";
    String JSON_Mem_Mobile = "Mem_Mobile";
    String JSON_vehi_no= "vehi_no";
    String JSON_vehi_type= "vehi_type";
    String JSON_sloat_id= "sloat_id";
    String JSON_Flat_no= "Flat_no";
    /**
     * Request body; only "socId" is put into it before it is turned into requestBody.
     */
    JSONObject jsonObject = new JSONObject();
    private String requestBody;
    String id;
    /**
     * Stays empty unless the XML parse in onCreate reaches the entry at index 43, and it is used
     * as the request address either way.
     */
    private String vehicle_URL ="";




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle__tracking);

        //to get URL from XML file
        try
        {
            // If opening or parsing the asset throws, the exception is only printed, and onCreate
            // continues with vehicle_URL still empty.
            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,false);
            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(in_s, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text = "";
            int i =0;

            // Entries are counted in document order, so the endpoint is the JSON_URL text of the
            // forty-fourth parsed URL element (index 43). Adding or removing earlier entries in
            // the asset changes which endpoint is used. text collects every entry only for the log
            // line below.
            for (JSON_Url_Parse urlEntry : urlList) {

                text += "id : " + urlEntry.getId()  + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";
                if (i==43){
                    vehicle_URL =urlEntry.getName();
                }
                i++;
            }
            Log.d("vehicle_URL", "vehicle_URL"+vehicle_URL);
            Log.d("text", "text"+text);
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        //Toolbar Arrow
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Vehicle Track");
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow simply finishes this activity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);


        //Serch box
        EditText editText = findViewById(R.id.Search_bar1);
        // Refilters after every edit. An empty box shows every row, because any string contains
        // "".
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        vehicleList = new ArrayList<Vehicle_Tracking_Data>();
        recyclerView = (RecyclerView)findViewById(R.id.vehi_track_recycleview);
        // Lets RecyclerView skip re-measuring itself when the adapter's content changes.
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(Vehicle_Tracking.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);


        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // Falls back to the literal "default" when no society ID has been saved, and that value is
        // then sent as socId.
        soc_ID = sharedPref.getString("Society_ID", "default");
        Log.d(TAG, "soc_ID " + soc_ID);

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // showProgress only writes a log line; the visible indicator is the ProgressDialog shown
        // above, which each response listener dismisses.
        showProgress(true);

        // Each attempt may take up to 75,000 ms, and Volley retries up to 3 more times, growing
        // the timeout by the default backoff multiplier each time.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        try {
            // If this throws, requestBody stays null, and getBody then returns null, so the POST
            // carries no body.
            jsonObject.put("socId", soc_ID );

            Log.d("JSONObject", "" + jsonObject);

            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest request = new StringRequest(Request.Method.POST, vehicle_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);

                try {
                    // The response must be a JSON array of objects. If it isn't, or an object
                    // lacks one of the keys read below, a JSONException ends the loop, and only
                    // the rows added before it remain.
                    JSONArray jsonArray = new JSONArray(response);

                    Log.d("Path", "len " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);

                        Vehicle_Tracking_Data vehicle = new Vehicle_Tracking_Data();
                        vehicle.setMember_name(jsonobject.getString(JSON_Member_name));
                        vehicle.setMem_Mobile(jsonobject.getString(JSON_Mem_Mobile));
                        vehicle.setFlat_no(jsonobject.getString(JSON_Flat_no));
                        vehicle.setSloat_id(jsonobject.getString(JSON_sloat_id));
                        vehicle.setVehi_no(jsonobject.getString(JSON_vehi_no));

                        vehicleList.add(vehicle);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is built even after a parse failure, so it shows whatever rows were
                // added. It shares vehicleList rather than copying it.
                vehicle_tracking_adapter = new Vehicle_Tracking_Adapter(vehicleList, Vehicle_Tracking.this );
                vehicle_tracking_adapter.setOnItemClickListener(Vehicle_Tracking.this);
                Log.d("",response );
                recyclerView.setAdapter(vehicle_tracking_adapter);
                // Whichever of the two listeners Volley calls closes the dialog.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Vehicle_Tracking.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Supplies the JSON text as UTF-8 bytes for the POST body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        request.setRetryPolicy(policy);
        // Queued on the request queue held by MySingleton. The request runs asynchronously, so
        // onCreate returns before any rows appear.
        MySingleton.getInstance(Vehicle_Tracking.this).addToRequest(request);

    }


    /**
     * Only logs which branch ran; it changes no views.
     */
    private void showProgress(boolean show) {

        if(show){
            Log.d("Inside Showprogress", "Ifpart");
        }
        else{
            Log.d("Inside Showprogress", "Elsepart");
        }
    }


    //Search box
    private void filter(String text){
        // Builds a fresh list of the rows whose member name, mobile, flat number, slot ID or
        // vehicle number contains text, ignoring case by lowercasing both sides. The else-if chain
        // adds a row at most once even when several fields match. For example, "a1" against flat
        // "A1" and vehicle "MHA1" adds that row once.
        ArrayList<Vehicle_Tracking_Data> filterList= new ArrayList<>();
        for (Vehicle_Tracking_Data item: vehicleList){ 
            if(item.getMember_name().toLowerCase().contains(text.toLowerCase())) {
                        filterList.add(item);
             } else
             if(item.getMem_Mobile().toLowerCase().contains(text.toLowerCase())) {
                 filterList.add(item);
             }
            else
            if(item.getFlat_no().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
            else
            if(item.getSloat_id().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
            else
            if(item.getVehi_no().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        // the adapter only exists once the server has answered
        if (vehicle_tracking_adapter != null) {
            vehicle_tracking_adapter.filterList(filterList);
        }
    }


    /**
     * Called by the adapter's listener with a row position. Opens the details popup with the
     * mobile number taken from the list the adapter shows at that position.
     */
    @Override
    public void vehi_mob(int position) {
        // Reads from the adapter's current list, not vehicleList, so after filtering the position
        // refers to the row as shown.
        Vehicle_Tracking_Data clickeddata = vehicle_tracking_adapter.vehicle_tracking_data.get(position);
        Intent intent = new Intent(this, Vehical_details_popUp.class);
        intent.putExtra(EXTRA_Mobile_vehicle,clickeddata.getMem_Mobile());
        Log.d(" EXTRA_Mobile_vehicle", "EXTRA_Mobile_vehicle" + EXTRA_Mobile_vehicle);
        startActivity(intent);
    }

    /**
     * Walks the pull-parser events. A URL start tag begins a JSON_Url_Parse with its id attribute,
     * JSON_URL and capital child tags fill name and capital, and the URL end tag appends the entry
     * to the list. Child tags seen before the first URL are ignored because currentUrl is still
     * null. The list is created on START_DOCUMENT, the first event of freshly set input.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name=null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null,"id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, which the following next() steps past.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An entry joins the list only when its closing URL tag is reached.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }
        return urlList;
    }
}
