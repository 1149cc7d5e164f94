/*
 * Shows the visitors that can be checked out and records an out time for one of them. onCreate
 * first reads the service URLs from the JSONURL.xml asset through parseXML. It then reads the
 * society and login ids from the Users_Details preferences and posts them to OUTTIME_URL in
 * getVistorsData; the rows in the response fill visitorList, which backs a VisitorUpdateAdapter,
 * and typing in the search bar narrows that list through filter. buttonClicked opens a dialog
 * whose OK button calls updateVisitorOuttime, which posts the current time to OUTTIME_UPDATE_URL.
 * Both requests share the jsonObject, requestBody and status fields, so state left by one call is
 * seen by the other.
 */
package com.obvitor.societyproject;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Row callbacks come from VisitorUpdateAdapter through its OnItemClickListener. The adapter exists
 * only after the first list response has been handled.
 */
@SuppressWarnings("ALL")
public class Visitor_OUT extends AppCompatActivity implements  VisitorUpdateAdapter.OnItemClickListener{
    /**
     * recyclerView, adapter and visitorList are static, so they outlive an instance. onCreate
     * reassigns recyclerView and visitorList every time the activity is created, including after
     * the self-restart that follows status "1".
     */
    private static RecyclerView recyclerView;
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static ArrayList<Data> visitorList;
    /**
     * requestBody holds the JSON built most recently by either request method. Each getBody
     * override reads the field when Volley sends the request, not when the request object was
     * created.
     */
    private String log_id, Soc_ID, requestBody;
    /**
     * status keeps the value from the last response row parsed. A response with no rows leaves the
     * earlier value in place, which is null before any response.
     */
    private String message, status;
    private SharedPreferences sharedPreferences;
    /**
     * Preferences file holding Society_ID and Log_ID; a missing key reads back as the literal
     * "default".
     */
    private String file_name = "Users_Details";
    public static final String EXTRA_visi_Name = "Visitor_Name";
    public static final String EXTRA_visi_ID = "visi_Id";
    ImageView image, imageView;
    /**
     * Keys read from each row of the OutTime response. A row missing any of them throws
     * JSONException, which ends the parse loop at that row.
     */
    String JSON_Name = "Visitor_Name";
    String JSON_Location = "Location";
    String JSON_visi_No = "Visi_No";
    String JSON_Member_Name = "Member_Name";
    String JSON_Mem_No = "Mem_No";
    String JSON_intime = "intime";
    String JSON_Flat_No = "Flat_No";
    String JSON_Visi_Id = "visi_Id";
    TimePickerDialog timePickerDialog;
    int currentHour;
    int currentMinute;
    String amPm,currentDateTimeString;
    Calendar calendar;
    Context context;
    int callFrm;
    /**
     * Created once per instance and reused by both request methods. put overwrites keys of the
     * same name, such as LogId, and keeps all the others, such as SocId.
     */
    JSONObject jsonObject = new JSONObject();
    public VisitorUpdateAdapter visi_update_Adapter;
    ProgressBar progressBar;
    AlertDialog dialog;
    View view;
    int position;
    String id;
    /**
     * Defaults used when the asset cannot be read or holds too few entries; onCreate overwrites
     * them from JSONURL.xml.
     */
    private String OUTTIME_UPDATE_URL = "https://visitors.example/service/Service.svc/UpdateOuttime";
    private String OUTTIME_URL ="https://visitors.example/service/Service.svc/OutTime";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_update_tab);
        context = this;


        // Service URLs from the JSONURL.xml asset
        try {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");
            // Namespace processing is off, so getName returns the raw tag names that parseXML
            // compares against.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the XML declaration itself.
            parser.setInput(in_s, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String res = "";

            // i counts the parsed entries in document order. Only the entries at positions 52 and
            // 53 are used, replacing the update URL and the list URL respectively. If the list is
            // shorter, both defaults stay.
            int i =0;
            for (JSON_Url_Parse urlEntry : urlList) {
                res += "id : " + urlEntry.getId() + " name : " + urlEntry.getName()+ " capital : " + urlEntry.getCapital() + "\n";
                id+= urlEntry.getId()+",";
               if(i==52){
                 OUTTIME_UPDATE_URL=urlEntry.getName();
               }
                if(i==53){
                    OUTTIME_URL=urlEntry.getName();
                }
                i++;
            }


            Log.d("OUTTIME_UPDATE_URL", "OUTTIME_UPDATE_URL"  +  OUTTIME_UPDATE_URL);
            Log.d("OUTTIME_URL", "OUTTIME_URL"  +  OUTTIME_URL);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Visitors Out");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow closes this activity instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image = (ImageView)findViewById(R.id.no_Data_Found_Image);
        // A new empty list replaces the static one before the request starts, so rows from an
        // earlier instance do not carry over.
        visitorList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rvVisitorUpdate);
        progressBar = (ProgressBar)findViewById(R.id.VUProgressBar);
        final EditText editText = (EditText) findViewById(R.id.Search_bar1);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Society_ID and Log_ID must already be stored here; otherwise the string "default" is
        // sent to the service as both ids.
        sharedPreferences = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        Soc_ID = sharedPreferences.getString("Society_ID", "default");
        log_id = sharedPreferences.getString("Log_ID", "default");

        // The request runs asynchronously. The list and the adapter are filled later, in its
        // response callback.
        getVistorsData(Soc_ID, log_id);

     showProgress(true);

        // The filter runs on every edit, once the change has been applied; only afterTextChanged
        // does any work.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
    }

    // Search
    private void filter(String text){
        // Each call builds a new list from the full visitorList, so deleting characters widens the
        // result again. The subset is passed to the adapter's filterList, and visitorList itself
        // is never changed.
        ArrayList<Data> filteredList = new ArrayList<>();
        for(Data data : visitorList){
            // The match is a case-insensitive substring test on visitor name, member name, visitor
            // number and location, in that order. The else-if chain adds a row at most once even
            // if several fields match. Empty text matches every row, because every string contains
            // "".
            if(data.getVisitor_Name().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(data);
            }
            else if(data.getMember_Name().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(data);
            }
            else if(data.getVisi_No().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(data);
            }
            else  if(data.getLocation().toLowerCase().contains(text.toLowerCase())){
                filteredList.add(data);
            }
        }
        // Before the first response arrives the adapter is null, so typing has no effect until
        // then.
        if (visi_update_Adapter != null) {
            visi_update_Adapter.filterList(filteredList);
        }
    }

    /**
     * Posts {"SocId","LogId"} to OUTTIME_URL. On success it turns each array element into a Data
     * row appended to visitorList, then installs a new VisitorUpdateAdapter over that list.
     */
    private void getVistorsData(String Soc_id, String Log_Id) {
        // The first attempt times out after 75 s and Volley retries up to 3 times. With a backoff
        // multiplier of 1.0, each retry doubles the timeout, so the attempts wait 75, 150, 300 and
        // 600 s.
        @SuppressWarnings("deprecation") final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000,3, 1.0f);
        showProgress(true);

        //Creating a json jsonObject
        try {

            jsonObject.put("SocId", Soc_id);
            jsonObject.put("LogId", Log_Id);
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        //JSON Stringrequest
        @SuppressWarnings("unchecked") final StringRequest stringRequest = new StringRequest(Request.Method.POST, OUTTIME_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "Update JSON" + response);
                        try {
                            showProgress(false);
                            // The response must be a JSON array of row objects; anything else
                            // throws and lands in the catch below.
                            JSONArray mJsonArray = new JSONArray(response);

                            int len = mJsonArray.length();
                            Log.d("Path", "len " + len);
                            for (int i = 0; i < len; i++) {

                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                // status and Message are read from every row, so after the loop
                                // they hold the values from the last row.
                                status = jsonObject.getString("status");
                                Log.d("status", "" + status);

                                message = jsonObject.getString("Message");
                                Log.d("message", "" + message);

                                Data visitor = new Data();

                                String VisitName = jsonObject.getString(JSON_Name);
                                visitor.setVisitor_Name(VisitName);

                                String Visitintime = jsonObject.getString(JSON_intime);
                                visitor.setIntime(Visitintime);

                                String Visi_Flat = jsonObject.getString(JSON_Flat_No);
                                visitor.setFlat_No(Visi_Flat);

                                String Visi_Membername = jsonObject.getString(JSON_Member_Name);
                                visitor.setMember_Name(Visi_Membername);

                                String VisitNo = jsonObject.getString(JSON_visi_No);
                                visitor.setVisi_No(VisitNo);

                                String Visi_Location = jsonObject.getString(JSON_Location);
                                visitor.setLocation(Visi_Location);

                                String Visi_Mem_No = jsonObject.getString(JSON_Mem_No);
                                visitor.setMem_No(Visi_Mem_No);

                                String visi_id = jsonObject.getString(JSON_Visi_Id);
                                visitor.setVisitor_Id(visi_id);

                                // A row is appended only after all eight fields have parsed. An
                                // exception partway through the array keeps the rows already
                                // added.
                                visitorList.add(visitor);
                            }
                        } catch (JSONException e) {
                            Log.d("Path ", " " + e);
                            e.printStackTrace();

                            Toast toast = Toast.makeText(Visitor_OUT.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                            showProgress(false);
                        }

                        //Passing the visitor list to the VisitorUpdateAdapter for the recyclerview
                        visi_update_Adapter = new VisitorUpdateAdapter(visitorList, Visitor_OUT.this);
                        // This activity receives the row callbacks. A new adapter is built on
                        // every successful response.
                        visi_update_Adapter.setOnItemClickListener(Visitor_OUT.this);
                        recyclerView.setAdapter(visi_update_Adapter);
                        // Status "1" restarts this activity: it finishes and starts a new
                        // instance. Zero pending transitions and the NO_ANIMATION flag keep the
                        // switch from being animated.
                        if("1".equals(status)){
                            Intent intent = new Intent(Visitor_OUT.this, Visitor_OUT.class);
                            Visitor_OUT.this.overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            Visitor_OUT.this.overridePendingTransition(0, 0);
                            startActivity(intent);
                        }
                        if("2".equals(status)){
                            // Status "2" makes the no-data image visible.
                            image.setVisibility(View.VISIBLE);
                        }
                        // The progress bar is hidden on every successful response, whatever the
                        // status.
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Network errors, and timeouts after the last retry, end here. visitorList stays
                // empty and no adapter is set.
                e.printStackTrace();
                Toast toast = Toast.makeText(Visitor_OUT.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is requestBody encoded as UTF-8; when the field is null, no body is
                    // sent.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        // Queue the request
        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    //Progress bar
    private void showProgress(boolean show) {
        // Only writes log lines; it does not change progressBar, which the response and error
        // listeners hide directly.
        if (show) {
            Log.d("Inside Showprogress", "Ifpart");
            if (recyclerView == null) {
              return;
            }
            Log.d("Inside Showprogress", "Elsepart");
        }
    }

    //OutTimeclick
    public void buttonClicked(View view) {
        // Reads the current clock and shows a dialog that cannot be cancelled. Its OK button sends
        // that time through updateVisitorOuttime for the row at position.
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.out_time, null);
        final TextView outtimetv = (TextView) alertLayout.findViewById(R.id.out_time);
        final Button okButton = (Button) alertLayout.findViewById(R.id.okButton);
        final TextView successtv = (TextView) alertLayout.findViewById(R.id.success);
        final TextView texttv = (TextView) alertLayout.findViewById(R.id.text);
        Log.d("VisitorID","3333333333333333" +visi_update_Adapter.dataList.get(position).getVisitor_Id());
        // hh is the 12-hour hour with a leading zero and a is the AM/PM marker, so 15:07 formats
        // as 03:07 PM in an English locale.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        // The time is captured when the dialog opens, not when OK is pressed.
        currentDateTimeString = df.format(Calendar.getInstance().getTime());
        Log.d("Path ", "currentDateTimeString " + currentDateTimeString);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        // Back does not dismiss the dialog. The dialog goes away when OK sends the update.
        builder.setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVisitorOuttime(currentDateTimeString,position);
                // The dialog is dismissed as soon as the request is queued; the result arrives
                // later as a toast.
                dialog.dismiss();
            }
        });
        // dialog is kept in a field so that the OK listener can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    //Update outTime
    private void updateVisitorOuttime(final String currentDateTimeString, int position) {
      // The row is looked up in the adapter's dataList, so position must be a valid index into
      // that list.
      Data visitor = visi_update_Adapter.dataList.get(position);
        final String visitorId = visitor.getVisitor_Id();
        Log.d("VisitorID","VisitorID2222222222" +visitor.getVisitor_Id());
        @SuppressWarnings("deprecation")
        final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000,3, 1.0f);

        //Creating a json jsonObject
        try {

            // put replaces the LogId left by getVistorsData and adds visitid and outtime. The
            // SocId from the earlier call stays in the object and is sent as well.
            jsonObject.put("LogId", log_id);
            jsonObject.put("visitid", visitorId);
            jsonObject.put("outtime", currentDateTimeString);
            Log.d("JSONObject","JSON_Visi_Id111111111111"+visitorId);
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        //JSON Stringrequest
        @SuppressWarnings("unchecked")
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, OUTTIME_UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "Login JSON" + response);

                        //Extracting the response according to the keys specified
                        try {

                            // Only the first array element is read. An empty array throws and
                            // shows the network-error toast.
                            JSONArray mJsonArray = new JSONArray(response);
                            int len = mJsonArray.length();
                            Log.d("Path", "len " + len);
                            JSONObject jsonObject = mJsonArray.getJSONObject(0);

                            status = jsonObject.getString("status");
                            Log.d("status", "" + status);

                            String Msg = jsonObject.getString("Message");
                            Log.d("message", "" + Msg);
                            // On "1" the server's message is shown, and the activity restarts in
                            // the same way as after loading, which fetches the list again.
                            if (status.equals("1")) {

                                Toast toast = Toast.makeText(context, " " + Msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                Intent intent = new Intent(Visitor_OUT.this, Visitor_OUT.class);
                                Visitor_OUT.this.overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                Visitor_OUT.this.overridePendingTransition(0, 0);
                                startActivity(intent);
                            } else {
                                Toast toast = Toast.makeText(context, " " + Msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            Log.d("Path ", " " + e);
                            e.printStackTrace();

                            Toast toast = Toast.makeText(context, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

                // Network errors and final timeouts show a generic toast, and the dialog is
                // already gone by then.
                e.printStackTrace();
                Toast toast = Toast.makeText(context, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The same UTF-8 encoding as in getVistorsData, again read from the shared
                    // requestBody field.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        // Queue the request
        MySingleton.getInstance(context).addToRequest(stringRequest);
    }
    //onItemClick Listener
    @Override
    public void Time_out_button(int position) {

    }
    // Reads the URL entries of the asset XML
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser)
            throws XmlPullParserException ,IOException{
        // urlList is created on START_DOCUMENT, which is the parser's first event after setInput.
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // A URL start tag opens a new entry keyed by its id attribute. Its JSON_URL
                    // and capital children then fill name and capital.
                    if(name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if(name.equals("JSON_URL")){
                            // nextText returns the element's text and leaves the parser on that
                            // element's end tag, so the following next() moves past it.
                            currentUrl.name = parser.nextText();
                        } else if(name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An entry is appended when its URL element closes. This tag match is
                    // case-insensitive, unlike the start-tag match.
                    if(name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }
        return urlList;
    }
}
