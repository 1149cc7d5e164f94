/*
 * Shows a visitor report for one society between two chosen date-times. onCreate reads the
 * endpoint URL from an asset XML file and loads the saved society id. It also wires two text
 * fields that each open a date dialog and then a time dialog; the shared flag field records which
 * field gets the chosen value. The button posts the society id and both range strings as JSON. The
 * response array becomes Visitor_report_List rows shown in a RecyclerView, and tapping a row's
 * image opens a pop-up with that row's photo.
 */
package com.obvitor.societyproject;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the listener for both picker dialogs and for image taps from the adapter, so the date,
 * time and click callbacks below all run on this one instance.
 */
public class Visitor_report extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, Visitor_Report_Adapter.OnItemClickListener {
    /**
     * Stays empty unless the asset XML holds at least fifty URL entries; onCreate sets it from the
     * entry at index 49.
     */
    String society_report_url = "";
    SharedPreferences sharedPref;
    private String userName ;
    private String loginStat;
    private String userType;
    /**
     * Overwritten for every element of a response, so after parsing, status and message hold the
     * last element's values, and those decide which view is shown.
     */
    String status,name,mob,purpose1,time1,message;
    private String soc_ID;
    private String file_name = "Users_Details";
    private String TAG = "Visitor_report";
    ArrayList<Visitor_report_List> visitorReportLists;
    RecyclerView recyclerView11;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    JSONObject jsonObject1 = new JSONObject();
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    TextView To_Date,fromdate;
    /**
     * The Final fields carry the picked date from onDateSet into onTimeSet, because the two
     * dialogs report their results separately.
     */
    int year,month,day,hour,minute,hourFinal,minuteFinal,yearFinal,monthFinal,dayFinal,PM1,AM,AM1,AM_PMFinal,currentHour,currentMinute;
    Calendar calendar;
    TimePickerDialog timePickerDialog;
    DatePickerDialog  datePickerDialog1;
    /**
     * Zero before either field is tapped, 1 after the start field is tapped, 2 after the end
     * field; onTimeSet writes text only for 1 or 2.
     */
    int flag=0;
    String S_fromdate,S_todate;
    /**
     * Intent extra key under which img_pop passes a photo string to Visitor_report_PopUp, which
     * reads it back with this same constant.
     */
    public static final String EXTRA_Visitor_report = "photo";
    private Visitor_Report_Adapter visitor_report_adapter;
    ImageView imageView11;
    String id;
    String JSON_vendor_name = "vendor_name",
            JSON_mobile1 = "mobile1",
            JSON_time = "time",
            JSON_Location="Location",
            JSON_purpose = "purpose",
            JSON_photo = "photo";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_report);
        //Load connection URL from XML file

        try {
            //Get the XML factory
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            //Get the XML parser
            XmlPullParser myParser = xmlFactoryObject.newPullParser();

            //Get the XML file from the assets and start parsing it
            //Access the XML file from the assets folder
            InputStream ReadXMLFile = getApplicationContext().getAssets().open("JSONURL.xml");
            // With namespace processing off, getName returns tag names exactly as written, such as
            // URL and JSON_URL, which parseXML compares against.
            myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            myParser.setInput(ReadXMLFile, null);
            //Save the parsed XML in the Array list
            ArrayList<JSON_Url_Parse> urlList = parseXML(myParser);
            //Initialize the empty string for the log output
            String text = "";
            //Loop through the ArrayList and collect all the data
            int i = 0;
            // The counter follows file order, so the fiftieth entry (i == 49) supplies the URL;
            // text and id only gather every entry's values, and text is logged below.
            for (JSON_Url_Parse urlEntry : urlList) {
                text = text + "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id = id+urlEntry.getId()+",";
                if (i == 49) {
                    society_report_url = urlEntry.getName();
                }
                i++;
            }
            Log.d("society_report_url","society_report_url"+society_report_url);

            //Log the collected data
            Log.d("text","text"+text);
        } catch (XmlPullParserException e) {
            // On a parse or read failure society_report_url stays empty and the rest of setup
            // still runs.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
        progressDialog=new ProgressDialog(this);
        visitorReportLists= new ArrayList<>();
        recyclerView11 = (RecyclerView)findViewById(R.id.Visitor_report_recyclerview);
        imageView11=(ImageView)findViewById(R.id.No_Data_Found_Image_report);
        requestQueue = Volley.newRequestQueue(this);
        // Tells the RecyclerView that its size does not depend on adapter contents, so it can skip
        // re-measuring when rows change.
        recyclerView11.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        recyclerView11.setLayoutManager(recyclerViewlayoutManager);
        // Missing keys come back as "default", so soc_ID is then sent as
        // that literal string.
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        userName = sharedPref.getString("Username","default");
        loginStat = sharedPref.getString("Login_Status","default");
        userType = sharedPref.getString("UserType","default");
        soc_ID = sharedPref.getString("Society_ID","default");
        Log.d(TAG, "userName "+ userName);
        Log.d(TAG, "loginStat "+ loginStat);
        Log.d(TAG, "soc_ID "+ soc_ID);

        fromdate=(TextView)findViewById(R.id.from_date);
        To_Date=(TextView)findViewById(R.id.from_time);
        Button button = (Button) findViewById(R.id.show_data);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Visitors Report");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //Date Picker

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each tap reads the current moment so the dialog opens on today's date; the hour
                // and minute read here are not passed to this dialog.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        Visitor_report.this, Visitor_report.this, year, month, day );
                datePickerDialog.show();
                // Set right after show() returns, before the user picks anything, so the later
                // onTimeSet sees 1 and fills the start field.
                flag = 1;
            }
        });

        To_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                AM=calendar.get(Calendar.ERA);

                datePickerDialog1 = new DatePickerDialog
                        (Visitor_report.this, Visitor_report.this, year, month, day);
                datePickerDialog1.show();

                // Routes the later time choice to the end field; another tap on either field
                // overwrites this before the next pick.
                flag = 2;

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public String requestBody;

            @Override
            public void onClick(View view) {

                Log.d("Image","photo");
                // Sends the text exactly as onTimeSet wrote it, with unpadded numbers and an AM/PM
                // suffix; an untouched field is sent as an empty string.
                S_fromdate = fromdate.getText().toString().trim();
                S_todate = To_Date.getText().toString().trim();
                showProgress(true);
                // Volley retry policy: 75000 ms initial timeout, up to 3 retries, backoff
                // multiplier 1, so the timeout does not grow between attempts.
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 3, 1);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                // jsonObject1 is a field reused across clicks; put replaces the three keys each
                // time, so a second request never carries the first range.
                try {
                    jsonObject1.put("socId", soc_ID );
                    jsonObject1.put("fromdate", S_fromdate);
                    jsonObject1.put("todate", S_todate);
                    Log.d("",String.valueOf(jsonObject1));
                    Log.d("JSONObject",""+jsonObject1);
                    requestBody = jsonObject1.toString();
                    Log.d("requestBody",""+requestBody);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                // POSTs to the URL read from the asset XML; both callbacks below run on the main
                // thread and end by dismissing the progress dialog.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, society_report_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Response from server", "Login JSON" + response);
                        // Empties the shared list before refilling it, so a second search does not
                        // append to the rows of the first.
                        clear();
                        try {
                            imageView11.setVisibility(View.INVISIBLE);
                            // A response that is not a JSON array throws here and no rows are
                            // added; the adapter below is still set, over the emptied list.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("Path","len "+ jsonArray.length());
                            for(int i =0; i<jsonArray.length();i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if any of these keys is missing, which ends the
                                // loop; rows added before that element stay in the list.
                                status = jsonObject.getString("status");
                                Log.d("status",""+status);
                                message = jsonObject.getString("Message");
                                Log.d("status",""+message);

                                Visitor_report_List visitor_report_list= new Visitor_report_List();

                                name = jsonObject.getString("vendor_name");
                                Log.d("vendor_name", "" + name);

                                mob= jsonObject.getString("mobile1");
                                Log.d("mobile1", "" + mob);

                                purpose1 = jsonObject.getString("purpose");
                                Log.d("purpose", "" + purpose1);

                                time1 = jsonObject.getString("time");
                                Log.d("time", "" + time1);

                                // The row fields are read again through the JSON_ key constants;
                                // the plain fields above only feed the logs and the status checks.
                                visitor_report_list.setVisitor_Name(jsonObject.getString(JSON_vendor_name));
                                visitor_report_list.setMobile1(jsonObject.getString(JSON_mobile1));
                                visitor_report_list.setTime(jsonObject.getString(JSON_time));
                                visitor_report_list.setPhoto(jsonObject.getString(JSON_photo));
                                visitor_report_list.setPurpose(jsonObject.getString(JSON_purpose));

                                visitorReportLists.add(visitor_report_list);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        // A new adapter is built on each response over the same list object, so
                        // positions passed to img_pop index the rows on screen.
                        visitor_report_adapter = new Visitor_Report_Adapter(visitorReportLists,Visitor_report.this);
                        visitor_report_adapter.setOnItemClickListener(Visitor_report.this);
                        Log.d("",""+response);
                        recyclerView11.setAdapter(visitor_report_adapter);
                        Log.d("recycle"," "+recyclerView11);

                        // Status 1 shows the list. Status 2 clears both range fields, shows the
                        // no-data image and toasts the server's Message. Any other value,
                        // including one left from an earlier response when the array is empty,
                        // changes neither view.
                        if ("1".equals(status) ){
                            imageView11.setVisibility(View.INVISIBLE);
                            recyclerView11.setVisibility(View.VISIBLE);
                        }
                        if ("2".equals(status)){
                            fromdate.setText("");
                            To_Date.setText("");
                            imageView11.setVisibility(View.VISIBLE);
                            recyclerView11.setVisibility(View.INVISIBLE);
                            Toast.makeText(Visitor_report.this,""+message,Toast.LENGTH_LONG).show();
                        }


                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Do the error handling
                        progressDialog.dismiss();
                        // Any Volley failure, including a timeout after all retries, hides the
                        // dialog and opens No_InternetActivity on top of this screen.
                        Intent intent=new Intent(Visitor_report.this,No_InternetActivity.class);
                        startActivity(intent);
                        Toast.makeText(Visitor_report.this,"Please Check Network Connection",Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        try {
                            // Posts the JSON text built in onClick as UTF-8 bytes; it is null only
                            // if building the JSON threw before anything was assigned.
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                            return null;
                        }
                    }
                };
                stringRequest.setRetryPolicy(retryPolicy);
                MySingleton.getInstance(Visitor_report.this).addToRequest(stringRequest);
            }
            // Only logs which branch ran; the visible progress indicator is progressDialog.
            private void showProgress(final boolean show) {
                    if (show){
                        Log.d("Inside Showprogress","Ifpart");
                    }else {
                        Log.d("Inside Showprogress","Elsepart");
                    }
                }
        });
    }
    @Override
    public void onDateSet(DatePicker view, int yearFinal, int monthOfYear, int dayOfMonth) {
        this.yearFinal = yearFinal;
        // DatePicker months are zero-based, so January arrives as 0 and is stored as 1.
        this.monthFinal = monthOfYear+1;
        this.dayFinal = dayOfMonth;
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Opens the time dialog at once, preset to the current time and in 24-hour mode when the
        // device uses it; the choice arrives in onTimeSet.
        TimePickerDialog timePickerDialog =new TimePickerDialog(this,this,hour,minute, DateFormat.is24HourFormat(this) );
        timePickerDialog.show();
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String AM_PM;
        // hourOfDay is 0 to 23 in either dialog mode, and the suffix is added to that 24-hour
        // value, so 14:05 becomes "14:5 PM" and 9:30 becomes "9:30 AM".
        if(hourOfDay < 12) {
            AM_PM = "AM";
        } else {
            AM_PM = "PM";
        }

        this.hourFinal = hourOfDay;
        this.minuteFinal = minute;
        // flag holds the field tapped last, so one date-and-time choice fills exactly one field.
        if (flag == 1) {
            fromdate.setText(yearFinal + "-" + monthFinal + "-" + dayFinal + " " + hourFinal + ":" + minuteFinal +" " + AM_PM);
        }
        if (flag == 2) {
            To_Date.setText(yearFinal + "-" + monthFinal + "-" + dayFinal + " " + hourFinal + ":" + minuteFinal +" " + AM_PM);
        }
    }
    @Override
    public void img_pop(int position) {
        Intent intent = new Intent(this, Visitor_report_PopUp.class);
        // position comes from the adapter, which was built over visitorReportLists, so it selects
        // the tapped row's photo string.
        intent.putExtra(EXTRA_Visitor_report, visitorReportLists.get(position).getPhoto());
        Log.d("EXTRA_Visitor_report","photo");
        startActivity(intent);
    }
    public void clear() {
        // Removes the head element size times, which empties the list in place; the list object is
        // kept because the adapter holds a reference to it.
        int size = visitorReportLists.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                visitorReportLists.remove(0);
            }
        }
    }

    //Parse the XML and return an ArrayList of JSON_Url_Parse objects
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        // Stays null until START_DOCUMENT, which the parser reports first after setInput, so add()
        // below always has a list.
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList();
                    break;
                // A URL tag starts an entry with its id attribute; JSON_URL and capital children
                // fill it, and child tags seen before any URL are ignored.
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null,"id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An entry is added only at its closing URL tag, so list order follows file
                    // order, which the index 49 lookup in onCreate depends on.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);}
            }
            // After nextText the parser sits on the child's end tag, so next() moves past it
            // without that END_TAG reaching the switch.
            eventType = parser.next();
        }
        return urlList;
    }
}
