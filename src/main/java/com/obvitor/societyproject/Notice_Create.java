/*
 * Lets a user compose a notice (title, date, time, recipient group and description) and POSTs it
 * as JSON to an endpoint read from the JSONURL.xml asset. onCreate first resolves that URL through
 * parseXML, then wires the pickers, checkboxes and submit button, taking user and society
 * identifiers from the Users_Details shared preferences. The submit handler checks the fields in a
 * fixed order, builds the body and sends it with Volley. A reply with status "1" opens the dialog
 * from buttonClicked, whose OK button relaunches this screen. The shared flag field decides which
 * label updateLabel writes the picked date into.
 */
package com.obvitor.societyproject;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Notice_Create extends AppCompatActivity {
    ArrayAdapter<CharSequence> adapter1;
    Button button;
    EditText other_et1;
    Spinner spnDepartments;
    TextView Time,ExDate,Date;
    View view;
    CheckBox All,Comm,cps;
    /**
     * The all_value, comm_value and cps_value codes are set when their box becomes checked and are
     * not cleared when it is unchecked, so submit reads each one only while its box is still
     * checked.
     */
    String id,title,all_value,comm_value,cps_value,comm_cps_value, S_time, S_date, S_spinner, S_desc;
    /**
     * myCalendar keeps the last picked date, so reopening the date dialog starts there; calendar
     * is fetched fresh each time the time label is tapped.
     */
    Calendar calendar,myCalendar = Calendar.getInstance();
    int currentHour;
    int currentMinute;
    String amPm;
    private String userName, Log_id,Mem_id,soc_ID,userType,type,requestBody,desc,requestBody1,datepick,timepick;
    TimePickerDialog timePickerDialog;
    String HttpUrl = "";
    private String Ex_Date;
    private String TAG = "ComplaintActivity";
    JSONObject jsonObject = new JSONObject();
    ProgressDialog progressDialog;
    private String file_name = "Users_Details";
    SharedPreferences preferences;
    /**
     * Selects the label updateLabel writes: 1 writes Date, 2 writes ExDate, and the starting 0
     * writes neither.
     */
    int flag = 0;
    /**
     * Codes sent as "sendto"; 23 is used only when Comm and cps are both checked at submit time.
     */
    int All_Value = 1;
    int Comm_Value = 2;
    int CPS_Value = 3;
    int Comm_CPS_Value = 23;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice__create);

        try {
            XmlPullParserFactory pullParserFactory;
            try {
                // Parse and I/O errors are only logged, so if the asset is missing or malformed
                // HttpUrl stays "" and the screen still opens.
                pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(in_s, null);
                ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
                String text = "";
                int count = 0;
                // count is the entry's zero-based position in document order; text and id only
                // collect values for logging.
                for(JSON_Url_Parse urlEntry : urlList) {
                    text += "id : " + urlEntry.getId() + " name : "
                            + urlEntry.getName() + " capital : "
                            + urlEntry.getCapital() + "\n";
                    id = id + urlEntry.getId() + ",";
                    // the notice endpoint is the entry at index 35 of JSONURL.xml
                    if (count == 35){
                        HttpUrl = urlEntry.getName();
                    }
                    count++;
                }
                Log.d("HttpUrl","HttpUrl"+HttpUrl);
                Log.d("text","text"+text);

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {}


        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Society Notices");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        All=(CheckBox)findViewById(R.id.all);
        Comm=(CheckBox)findViewById(R.id.comm);
        cps=(CheckBox)findViewById(R.id.cps);
        TextView version = (TextView)findViewById(R.id.version);
        // The version label gets fixed values and is then hidden.
        String versionName_s = "1.0";
        int versionCode = 19;
        version.setText("version Name :   "+versionName_s + "Version Code : " +versionCode);
        version.setVisibility(View.INVISIBLE);
        // The dialog is created here and only dismissed in the error listener.
        progressDialog = new ProgressDialog(this);

        other_et1=(EditText)findViewById(R.id.Other_Et1);
        final EditText Desc = (EditText)findViewById(R.id.desc1);
        button = (Button)findViewById(R.id.comp_Button1);
        Time = (TextView) findViewById(R.id.TIME);
        Date = (TextView) findViewById(R.id.date);

        Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each open starts the time dialog at the current clock time; the false argument
                // selects 12-hour mode.
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(Notice_Create.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // hourOfDay arrives as 0–23 and is printed on the 12-hour clock with a
                        // suffix, so 14:05 shows as "02:05PM" and 00:05 as "12:05AM".
                        if (hourOfDay >= 12) {
                            amPm = "PM";
                        } else {
                            amPm = "AM";
                        }
                        Time.setText(String.format("%02d:%02d", hourOfDay % 12 == 0 ? 12 : hourOfDay % 12, minute) + amPm);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();

            }
        });

        //*************************DatePicker*********************************
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged before
                // updateLabel reads myCalendar.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Notice_Create.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                 // The dialog returns at once and onDateSet runs later, so flag is already 1 when
                 // updateLabel checks it.
                 flag = 1;
            }
        });
        //*************************End**********************************************************

        preferences = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // Each value falls back to "default" when its key is absent.
        userName = preferences.getString("Username","default");
        Log_id = preferences.getString("Log_ID","default");
        userType = preferences.getString("UserType","default");
        soc_ID = preferences.getString("Society_ID","default");
        Mem_id = preferences.getString("member_id","default");
        Log.d(TAG , "userName " + userName);
        Log.d(TAG , "Log_id " + Log_id);
        Log.d(TAG , "soc_ID " + soc_ID);
        Log.d(TAG , "Mem_id " + Mem_id);
        // All excludes the other two boxes, while Comm and cps may both be checked; unchecking a
        // box runs no code.
        All.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Comm.setChecked(false);
                    cps.setChecked(false);
                    all_value = String.valueOf(All_Value);
                }
            }
        });
        Comm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    All.setChecked(false);
                    comm_value = String.valueOf(Comm_Value);
                }
            }
        });
        cps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    All.setChecked(false);
                    cps_value = String.valueOf(CPS_Value);
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order title, date, time, recipients, description; the first
                // failure shows a toast, focuses the field where given, and returns without
                // sending. Only the title is trimmed, so a description of spaces passes.
                datepick = Date.getText().toString();
                timepick = Time.getText().toString();
                desc = Desc.getText().toString();
                title = other_et1.getText().toString().trim();

                if (title.equals(null) || title.equals("")) {
                    Toast toast= Toast.makeText(Notice_Create.this,
                            "Please Enter Notice Title", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    other_et1.requestFocus();

                    return;
                }

                if (datepick.equals(null) || datepick.equals("")) {
                    Toast toast= Toast.makeText(Notice_Create.this,
                            "Please Select Date ", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Date.requestFocus();
                    return;
                }

                if (timepick.equals(null) || timepick.equals("")) {
                    Toast toast= Toast.makeText(Notice_Create.this,
                            "Please Select Time", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Time.requestFocus();
                    return;
                }

                if ( !All.isChecked() && !Comm.isChecked() && !cps.isChecked()) {
                    Toast.makeText(Notice_Create.this, "Please select To whom send Notice", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (desc.equals(null) || desc.equals("")) {
                    Toast toast= Toast.makeText(Notice_Create.this,
                            "Enter Notice Details ", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Desc.requestFocus();
                    return;
                }


                // Later checks overwrite earlier ones. All clears the others, so it stands alone;
                // with Comm and cps both checked, cps's "3" replaces "2" and the last check
                // replaces it with "23". Comm alone sends "2".
                JSONObject jsonObject = new JSONObject();
                try {

                    if ( All.isChecked()){
                        jsonObject.put("sendto", all_value);
                    }
                    if ( Comm.isChecked()){
                        jsonObject.put("sendto", comm_value);
                    }
                    if ( cps.isChecked()){
                        jsonObject.put("sendto", cps_value);
                    }
                    if ( Comm.isChecked() && cps.isChecked()) {
                        comm_cps_value = String.valueOf(Comm_CPS_Value);
                        jsonObject.put("sendto", comm_cps_value );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

               try {
                   jsonObject.put("type",title);
                   jsonObject.put("socId",soc_ID);
                   jsonObject.put("Logid",Log_id);
                   jsonObject.put("description",desc);
                   jsonObject.put("notice_date",datepick);
                   jsonObject.put("notice_time",timepick);
                    // The expiry date is always sent empty.
                    jsonObject.put("exp_date","");
                   Log.d("all_value","" + all_value);
                   Log.d("comm_value","" + comm_value);
                   Log.d("cps_value","" + cps_value);
                   Log.d("comm_cps_value",""+ comm_cps_value);
                   Log.d("other" ,title);
                   Log.d("time" ,timepick);
                   Log.d("Date111111" ,datepick);
                   Log.d("Ex_Date","exp_date" +Ex_Date);
                   Log.d("jsonObject" ,""+jsonObject);
               } catch (JSONException e) {
                   e.printStackTrace();
               }



                // Disabled so further taps cannot queue more posts while this one is pending. A
                // successful post leads to the screen being restarted with a new button. Any reply or
                // error enables it again.
                button.setEnabled(false);
                // POSTs to HttpUrl as resolved in onCreate; the body comes from getBody below.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,HttpUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("", response);
                                try {
                                    // The reply must be a JSON array whose first object holds
                                    // "status" and "Message"; if either key is missing or the text
                                    // is not an array, the exception is logged and the clearing
                                    // below still runs.
                                    JSONArray array = new JSONArray(response);
                                    JSONObject object = array.getJSONObject(0);
                                    String status = object.getString("status");
                                    String message = object.getString("Message");
                                    // "1" clears the description and shows the success dialog, "0"
                                    // asks to retry, and any other status shows nothing.
                                    if (status.equals("1")){

                                        Desc.setText("");
                                        buttonClicked(view);

                                    }else if (status.equals("0")){
                                        Toast.makeText(Notice_Create.this, " Please Try Again", Toast.LENGTH_LONG).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                                // Runs after any reply: title, date and time are cleared and the
                                // button is enabled again, while the checkboxes and their stored
                                // codes stay as they were.
                                Time.setText("");
                                Date.setText("");
                                other_et1.setText("");
                                button.setEnabled(true);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // On a network or server error, the button is enabled again and
                                // the no-internet screen opens with a toast.
                                progressDialog.dismiss();
                                button.setEnabled(true);
                                Intent intent = new Intent(Notice_Create.this, No_InternetActivity.class);
                                startActivity(intent);
                                Toast.makeText(Notice_Create.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                            }
                        }) {
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // Serializes the local object built in this click handler, not the field
                        // of the same name, using the platform default charset.
                        return  jsonObject.toString().getBytes();
                    }
                    @Override
                    public String getBodyContentType() {
                        return "text";
                    }
                };

                // A new request queue is created on each submit.
                RequestQueue requestQueue = Volley.newRequestQueue(Notice_Create.this);
                requestQueue.add(stringRequest);
            }
        });
    }

    /**
     * Formats myCalendar as dd/MM/yyyy with US digits, so day 5 of the third month prints "05/03/"
     * followed by the four-digit year.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        // Any flag other than 1 or 2 leaves both labels unchanged.
        if (flag == 1){
            Date.setText(sdf.format(myCalendar.getTime()));
          }
      if (flag == 2){
            ExDate.setText(sdf.format(myCalendar.getTime()));
          }

        Log.d("ExDate111111111111","" + ExDate);
    }

    public void buttonClicked(View view)
    {
        AlertDialog alertDialog;

        LayoutInflater inflater = getLayoutInflater();

        View alertLayout = inflater.inflate(R.layout.notice_create_submit_pop_up, null);

        Button okButton = (Button)alertLayout.findViewById(R.id.okButton);
        TextView success = (TextView)alertLayout.findViewById(R.id.success);
        TextView text = (TextView)alertLayout.findViewById(R.id.text);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);

        // Not cancelable, so back or an outside tap cannot close the dialog; only OK leads on.
        alert.setCancelable(false);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK starts this screen again with CLEAR_TOP, which removes activities above an
                // existing instance in the task; the dialog is not dismissed here.
                Intent intent = new Intent(Notice_Create.this, Notice_Create.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Shows a toast only when the spinner's selection differs from the item it held when this
     * listener was built, so the callback that reports the first item stays silent.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Evaluated when the listener is constructed, so spnDepartments must already hold a
         * spinner by then.
         */
        String firstItem = String.valueOf(spnDepartments.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            if (firstItem.equals(String.valueOf(spnDepartments.getSelectedItem()))) {
            } else {
                Toast.makeText(parent.getContext(), "You have selected : " + parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }
    /**
     * Builds one entry per URL element in document order, which is what makes the positional
     * lookup in onCreate work. A freshly set parser reports START_DOCUMENT first, so the list
     * exists before any tag is seen.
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
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    // A URL start tag begins a new entry and takes its id attribute; child tags
                    // seen before the first URL are skipped because currentUrl is still null.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();

                        currentUrl.id = parser.getAttributeValue(null, "id");

                    } else if (currentUrl != null){

                        if (name.equals("JSON_URL")){
                            // nextText reads the element's text and moves to its end tag, so the
                            // loop's next() continues after it.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The entry is added only on the URL end tag, so a URL element that is never
                    // closed adds nothing.
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return urlList;
    }


}
