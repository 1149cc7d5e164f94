/*
 * Lets a user view and edit a society's configuration: whether residents can file complaints, on
 * which weekdays complaints are taken, who gets complaint SMS, and whether visitors need SMS and
 * OTP. onCreate reads two endpoint URLs from the JSONURL.xml asset via parseXML, loads the user's
 * society and login ids from shared preferences, binds the checkboxes, wires listeners, and then
 * calls Load to fetch the current settings. Load's response checks boxes, which fires the
 * listeners that fill the S_*_1 fields Submit later sends. The submit button folds the seven
 * weekday boxes into one bitmask, checks that each option group has a choice, and then calls
 * Submit.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

/**
 * Holds the endpoint URLs, the bound checkboxes, and the values shared between the listeners, Load
 * and Submit as activity fields, so every callback reads and writes the same state.
 */
public class Society_Congfig extends AppCompatActivity {
    /**
     * Soc_Config_URL is the endpoint Submit posts to and Soc_Config the one Load posts to; both
     * stay empty strings if the asset cannot be read or has too few entries.
     */
    String Soc_Config_URL = "", Soc_Config = "";
    Button submit ;
    /**
     * Checkboxes come in yes/no pairs, except Resi_comp_sms_1/2, where both may be on, and the
     * seven Rec_comp_time boxes, one per weekday.
     */
    CheckBox Comp_Faci_Rec_1, Comp_Faci_Rec_2, Resi_comp_sms_1, Resi_comp_sms_2, Visi_sms_Req1, Visi_sms_Req2, visi_OTP_req_1,
                         visi_OTP_req_2, Rec_comp_time1, Rec_comp_time2,Rec_comp_time3, Rec_comp_time4, Rec_comp_time5,
                         Rec_comp_time6, Rec_comp_time7;
    ProgressDialog progressDialog;
    /**
     * CompFaciRec_1/2 are the codes 1 and 0 sent for the two complaint-facility boxes, and
     * comp_intvalue holds the weekday bitmask built on each submit click.
     */
    int CompFaciRec_1=1,CompFaciRec_2=0,compTimeValue =0,comp_intvalue = 0;
    /**
     * Codes for resident complaint SMS: 1 for the first box only, 2 for the second only, 12 when
     * both are checked.
     */
    int Resicompsms_1=1,Resicompsms_2=2,Resicompsms_3=12;
    int VisismsReq1=1,VisismsReq2=0;
    int visi_otp_req_1=1,visi_otp_req_2=0;
    int soc_config_per1=1,soc_config_per2=2,soc_config_per3=12;
    private String userName, loginStat, file_name = "Users_Details", userType, soc_ID,LogId, Address, TAG = "Society_Congfig";
    SharedPreferences sharedPref;
    /**
     * Fields ending in _1 hold the values Submit sends, filled by the checkbox listeners or by
     * Submit itself; fields ending in _2 hold the raw strings Load received.
     */
    String S_CompFaciRec_1,S_CompFaciRec_2,S_Rec_comp_time2,S_Rec_comp_time1,S_Resi_comp_sms_1,S_Resi_comp_sms_2,S_Visi_sms_Req1,S_Visi_sms_Req2,S_visi_OTP_req_1,S_visi_OTP_req_2;
    String id,comp_value;
    JSONObject jsonObject;
    /**
     * One weekday bit each (1, 2, 4 … 64), or 0 when that day is unchecked; they are summed into
     * comp_intvalue.
     */
    int rec_comp_time1,rec_comp_time2,rec_comp_time3,rec_comp_time4,rec_comp_time5,rec_comp_time6,rec_comp_time7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society__congfig);

        // Entries are kept in the order they appear in the XML, so the endpoints are picked purely
        // by position: the 42nd entry (index 41) and the 43rd (index 42).
        try {
            ArrayList<JSON_Url_Parse> urlList;
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(in_s, null);
            urlList = parseXML(xmlPullParser);
            int i = 0;
            String text = "";
            for (JSON_Url_Parse urlEntry : urlList) {
                text += "id : " + urlEntry.getId() + " name : "
                        + urlEntry.getName() + " capital : " +
                        urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";

                if (i == 41) {
                    Soc_Config_URL = urlEntry.getName();
                }
                if (i == 42) {
                    Soc_Config = urlEntry.getName();
                }
                i++;
            }
            Log.d("Soc_Config_URL","Soc_Config_URL"+Soc_Config_URL);
            Log.d("text","text"+text);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Back navigation simply finishes the activity and discards any unsent changes.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Society Config");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);

        // The society id and login id read here go into every request body; a missing key leaves
        // the literal "default".
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Address = sharedPref.getString("blg_name", "default");
        LogId = sharedPref.getString("Log_ID","default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Address);
        progressDialog.setMessage("Please Wait");
        // The dialog shown here is the same one Load shows again and dismisses when its request
        // ends.
        progressDialog.show();
        // Must run before any listener is attached, since it binds the checkbox and button fields
        // used below.
        Initialization();

        Log.d("comp_intvalue","comp_intvalue12121212"+comp_intvalue);
        // Each yes/no pair behaves like a radio pair: checking one box unchecks its partner and
        // stores that box's code. Unchecking a box stores nothing, so the last stored code
        // remains.
        Comp_Faci_Rec_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    Comp_Faci_Rec_2.setChecked(false);
                    S_CompFaciRec_1 = String.valueOf(CompFaciRec_1);
                }
            }
        });

        Comp_Faci_Rec_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Comp_Faci_Rec_1.setChecked(false);
                    S_CompFaciRec_1 = String.valueOf(CompFaciRec_2);
                }
            }
        });

        Visi_sms_Req1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Visi_sms_Req2.setChecked(false);
                    S_Visi_sms_Req1 = String.valueOf(VisismsReq1);
                }
            }
        });

        Visi_sms_Req2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Visi_sms_Req1.setChecked(false);
                    S_Visi_sms_Req1 = String.valueOf(VisismsReq2);
                }
            }
        });

        visi_OTP_req_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visi_OTP_req_2.setChecked(false);
                    S_visi_OTP_req_1 = String.valueOf(visi_otp_req_1);
                }
            }
        });

        visi_OTP_req_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visi_OTP_req_1.setChecked(false);
                    S_visi_OTP_req_1 = String.valueOf(visi_otp_req_2);
                }
            }
        });

        Log.d("comp_intvalue","comp_intvalue"+comp_intvalue);

        // Called after the listeners are attached, so the boxes Load checks from the server
        // response also fill the S_*_1 values Submit will send.
        Load();
        submit.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // The mask is rebuilt from scratch on every click, so values from an earlier click
                // cannot leak in.
                comp_intvalue = 0;
                rec_comp_time1 =0;
                rec_comp_time2 =0;
                rec_comp_time3 =0;
                rec_comp_time4 =0;
                rec_comp_time5 =0;
                rec_comp_time6 =0;
                rec_comp_time7 =0;
                Log.d("comp_intvalue","comp_intvaluefsdfwrwer333435cxv "+comp_intvalue);

                // Each day checkbox contributes one bit of the complaint timing mask
                if(Rec_comp_time1.isChecked()) {
                    rec_comp_time1 =1 ;
                }
                if(Rec_comp_time2.isChecked()) {
                    rec_comp_time2 =2 ;
                }
                if(Rec_comp_time3.isChecked()) {
                    rec_comp_time3 =4 ;
                }
                if(Rec_comp_time4.isChecked()) {
                    rec_comp_time4 =8 ;
                }
                if(Rec_comp_time5.isChecked()) {
                    rec_comp_time5 =16 ;
                }
                if(Rec_comp_time6.isChecked()) {
                    rec_comp_time6 =32 ;
                }
                if(Rec_comp_time7.isChecked()) {
                    rec_comp_time7 =64 ;
                }
                Log.d("rec_comp_time1","rec_comp_time1"+rec_comp_time1);
                Log.d("Rec_comp_time2","Rec_comp_time2"+rec_comp_time2);
                Log.d("Rec_comp_time3","Rec_comp_time3"+rec_comp_time3);
                Log.d("rec_comp_time4","rec_comp_time4"+rec_comp_time4);
                Log.d("Rec_comp_time5","Rec_comp_time5"+rec_comp_time5);
                Log.d("rec_comp_time6","rec_comp_time6"+rec_comp_time6);
                Log.d("rec_comp_time7","rec_comp_time7"+rec_comp_time7);

                // With no weekday checked, comp_intvalue stays 0 and 0 is sent.
                if(Rec_comp_time1.isChecked() || Rec_comp_time2.isChecked() || Rec_comp_time3.isChecked() || Rec_comp_time4.isChecked() || Rec_comp_time5.isChecked() || Rec_comp_time6.isChecked() || Rec_comp_time7.isChecked() ){
                    comp_intvalue = 0;
                    Log.d("comp_intvalue","dfgdsfgsdg"+comp_intvalue);
                    comp_intvalue = rec_comp_time1+rec_comp_time2+rec_comp_time3+rec_comp_time4+rec_comp_time5+rec_comp_time6+rec_comp_time7;
                    Log.d("comp_intvalue","comp_intvaluesdfsdfsfsfd"+comp_intvalue);
                }
                Log.d("comp_intvalue","comp_intvalue5675675675675"+comp_intvalue);
                // Validation stops at the first group with neither box checked and shows only that
                // group's message; the weekday boxes are not required.
                if (!Comp_Faci_Rec_1.isChecked() && !Comp_Faci_Rec_2.isChecked()) {
                    Toast.makeText(Society_Congfig.this, "Please Select Complaint Facility For Resident", Toast.LENGTH_SHORT).show();

                } else if (!Resi_comp_sms_1.isChecked() && !Resi_comp_sms_2.isChecked()) {
                    Toast.makeText(Society_Congfig.this, "Please Select Resident Complaint SMS Send", Toast.LENGTH_SHORT).show();
                } else if (!Visi_sms_Req1.isChecked() && !Visi_sms_Req2.isChecked()) {
                    Toast.makeText(Society_Congfig.this, "Please Select Visitors SMS Rerquired", Toast.LENGTH_SHORT).show();
                } else if (!visi_OTP_req_1.isChecked() && !visi_OTP_req_2.isChecked()) {
                    Toast.makeText(Society_Congfig.this, "Please Select Visitors OTP Required", Toast.LENGTH_SHORT).show();
                } else {
                    Submit();
                }
            }
        });
    }

    /**
     * Posts {"SocId": soc_ID} to Soc_Config and mirrors the first object of the returned JSON
     * array onto the checkboxes.
     */
    private void Load() {

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // This local jsonObject shadows the field of the same name, and the getBody override below
        // sends this local object.
        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("SocId", soc_ID);
            Log.d("soc_ID","soc_ID"+soc_ID);
            Log.d("jsonObject", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Soc_Config, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("ServerResponse","11111111"+s);

                try {

                    JSONArray jsonArray = new JSONArray(s);

                   JSONObject jsonobject = jsonArray.getJSONObject(0);

                    String status = jsonobject.getString("status");
                     // getString throws JSONException when a key is absent, which skips the rest
                     // of the form update but still reaches the dismiss below.
                     S_CompFaciRec_2 = jsonobject.getString("comfac");
                    S_Rec_comp_time2 = jsonobject.getString("comtime");
                    S_Resi_comp_sms_2 = jsonobject.getString("comsms");
                    S_Visi_sms_Req2 = jsonobject.getString("vissms");

                    S_visi_OTP_req_2 = jsonobject.getString("visotp");
                    // A non-numeric comtime throws NumberFormatException, which is caught below
                    // just as a missing key is.
                    compTimeValue = Integer.parseInt(S_Rec_comp_time2);
                    Log.d("a","a"+compTimeValue);
                    String[] stringArray = { S_Rec_comp_time2 };
                    Log.d("stringArray","stringArray"+stringArray);



                    // Setting a box checked here fires its listener, which unchecks the partner
                    // and records the code for Submit.
                    if (S_CompFaciRec_2.equals("1")) {
                        Comp_Faci_Rec_1.setChecked(true);
                    }
                    if (S_CompFaciRec_2.equals("0")) {
                        Comp_Faci_Rec_2.setChecked(true);
                    }

                    Log.d("asdfsdf","a121212"+compTimeValue);

                    //Complaint timing bit mask, one bit per day
                    Rec_comp_time1.setChecked((compTimeValue & 1) > 0);
                    Rec_comp_time2.setChecked((compTimeValue & 2) > 0);
                    Rec_comp_time3.setChecked((compTimeValue & 4 ) > 0);
                    Rec_comp_time4.setChecked((compTimeValue & 8 ) > 0);
                    Rec_comp_time5.setChecked((compTimeValue & 16 ) > 0);
                    Rec_comp_time6.setChecked((compTimeValue & 32 ) > 0);
                    Rec_comp_time7.setChecked((compTimeValue & 64) > 0);

                    //Resident complaint sms

                    if(S_Resi_comp_sms_2.equals("1")) {
                        Resi_comp_sms_1.setChecked(true);
                    }
                    if(S_Resi_comp_sms_2.equals("2")) {
                        Resi_comp_sms_2.setChecked(true);
                    }
                    // "12" means both SMS recipients, so both boxes are checked; any other value
                    // leaves the pair unchanged.
                    if(S_Resi_comp_sms_2.equals("12")) {
                        Resi_comp_sms_1.setChecked(true);
                        Resi_comp_sms_2.setChecked(true);
                    }

                    //visitor sms required

                    if(S_Visi_sms_Req2.equals("1")) {
                        Visi_sms_Req1.setChecked(true);
                    }
                    if(S_Visi_sms_Req2.equals("0")) {
                        Visi_sms_Req2.setChecked(true);
                    }

                    //OTP required

                    if(S_visi_OTP_req_2.equals("1")) {
                        visi_OTP_req_1.setChecked(true);
                    }
                    if(S_visi_OTP_req_2.equals("0")) {
                        visi_OTP_req_2.setChecked(true);
                    }
                    if (status.equals("1")) {

                    } else if(status.equals("0")){
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes even when parsing fails.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or HTTP error closes the dialog and shows a generic connection
                // message; the form keeps whatever it showed before.
                progressDialog.dismiss();
                Toast.makeText(Society_Congfig.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }

        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the JSON text as the raw request body instead of form parameters, labelled
                // with the plain "text" content type below.
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text";
            }
        };
        // A new request queue is created for each call instead of being shared with other
        // requests.
        RequestQueue requestQueue = Volley.newRequestQueue(Society_Congfig.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the settings JSON from the values the listeners and the submit click prepared, and
     * posts it to Soc_Config_URL.
     */
    private void Submit() {
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The checks run in order so that the last one wins: both boxes checked overwrite 1 or
            // 2 with 12. If neither is checked, the previous value remains, but the click
            // handler's validation prevents that case.
            if(Resi_comp_sms_1.isChecked()) {
                S_Resi_comp_sms_1 = String.valueOf(Resicompsms_1);
            }
            if(Resi_comp_sms_2.isChecked()) {
                S_Resi_comp_sms_1 = String.valueOf(Resicompsms_2);
            }
            if(Resi_comp_sms_1.isChecked() && Resi_comp_sms_2.isChecked()) {
                S_Resi_comp_sms_1 = String.valueOf(Resicompsms_3);
            }
            Log.d("comp_intvalue","comp_intvalue"+comp_intvalue);
            // The same weekday mask goes into both "sendto" and "comtime".
            S_Rec_comp_time1 = String.valueOf(comp_intvalue);
            jsonObject.put("sendto",S_Rec_comp_time1);
            Log.d("comp_intvalue","S_Rec_comp_time1 "+S_Rec_comp_time1);
            Log.d("comp_intvalue","comp_intvalue "+comp_intvalue);
            jsonObject.put("SocId",soc_ID);
            jsonObject.put("logid",LogId);
            // These values come from the pair listeners. A pair whose box was never checked
            // through a listener, either by Load or by the user, sends no key, because
            // JSONObject.put with a null value removes the key.
            jsonObject.put("comfac",S_CompFaciRec_1);
            jsonObject.put("comtime",S_Rec_comp_time1);
            jsonObject.put("comsms",S_Resi_comp_sms_1);
            jsonObject.put("vissms",S_Visi_sms_Req1);
            jsonObject.put("visotp",S_visi_OTP_req_1);
            jsonObject.put("configright","1");

             Log.d("complait","complaint facility for resident"+S_CompFaciRec_1);
             Log.d("residentcomplainttiming"," resident complaint sms send"+ S_Resi_comp_sms_1);
             Log.d("333333","resident complaint sms send"+ S_Visi_sms_Req1);
             Log.d("444444","visitors sms required"+S_visi_OTP_req_1);
             Log.d("6666","resident complaint timing"+S_Rec_comp_time1);

            Log.d("jsonObject", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Soc_Config_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("",s);
                // comp_intvalue is cleared on any parseable or unparseable response; the next
                // click recomputes it anyway.
                comp_intvalue = 0;
                try {

                    JSONArray jsonArray = new JSONArray(s);
                    JSONObject jsonobject = jsonArray.getJSONObject(0);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // The server's msg is shown for both status 1 and status 0; only success also
                    // clears the weekday bits.
                    if (status.equals("1")) {
                        Toast.makeText(Society_Congfig.this ,""+msg,Toast.LENGTH_LONG).show();
                        rec_comp_time1 =0;
                        rec_comp_time2 =0;
                        rec_comp_time3 =0;
                        rec_comp_time4 =0;
                        rec_comp_time5 =0;
                        rec_comp_time6 =0;
                        rec_comp_time7 =0;
                    } else if(status.equals("0")) {
                        Toast.makeText(Society_Congfig.this , ""+msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(Society_Congfig.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }

        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text";
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Society_Congfig.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Binds the views from the layout. The ids show the weekday order behind the bits:
     * Rec_comp_time1 is Sunday (1) through Rec_comp_time7, Saturday (64).
     */
    private void Initialization() {
        submit = (Button) findViewById(R.id.config_submit);
        Comp_Faci_Rec_1 = (CheckBox) findViewById(R.id.Comp_Faci_Rec_1);
        Comp_Faci_Rec_2 = (CheckBox) findViewById(R.id.Comp_Faci_Rec_2);
        Resi_comp_sms_1 = (CheckBox) findViewById(R.id.resi_comp_sms_1);
        Resi_comp_sms_2 = (CheckBox) findViewById(R.id.resi_comp_sms_2);
        Visi_sms_Req1 = (CheckBox) findViewById(R.id.visi_sms_req1);
        Visi_sms_Req2 = (CheckBox) findViewById(R.id.visi_sms_req2);
        visi_OTP_req_1 = (CheckBox) findViewById(R.id.visi_otp_req1);
        visi_OTP_req_2 = (CheckBox) findViewById(R.id.visi_otp_req2);
        Rec_comp_time1 = (CheckBox) findViewById(R.id.rec_comp_time_Sun);
        Rec_comp_time2 = (CheckBox) findViewById(R.id.rec_comp_time_M);
        Rec_comp_time3 = (CheckBox) findViewById(R.id.rec_comp_time_Tue);
        Rec_comp_time4 = (CheckBox) findViewById(R.id.rec_comp_time_W);
        Rec_comp_time5 = (CheckBox) findViewById(R.id.rec_comp_time_T);
        Rec_comp_time6 = (CheckBox) findViewById(R.id.rec_comp_time_F);
        Rec_comp_time7 = (CheckBox) findViewById(R.id.rec_comp_time_S);

    }

    /**
     * Builds one JSON_Url_Parse for each <URL> element: its id attribute, plus the text of a
     * JSON_URL child as the name and of a capital child as the capital.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // After setInput the parser begins at START_DOCUMENT, so the list is created
                    // before any tag is seen.
                    urlList = new ArrayList<JSON_Url_Parse>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // JSON_URL and capital tags are only read once some <URL> has started; before
                    // that, currentUrl is null and they are ignored.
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
                    // An entry is added only when its closing </URL> tag is reached, which keeps
                    // the list in document order for the positional lookup in onCreate.
                    if (name.equalsIgnoreCase("URL")
                            && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }
        return urlList;
    }
}
