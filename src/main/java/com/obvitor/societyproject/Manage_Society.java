/*
 * Shows and edits one society's profile. On creation it reads two endpoint addresses from the
 * bundled JSONURL.xml asset and binds the form fields. It then posts the society ID kept in shared
 * preferences to the first endpoint and fills the form from the JSON array that comes back. The
 * Update button checks the name and mobile fields, and Update_Profile copies every field into the
 * same jsonObject1 used for the load and posts it to the second endpoint. Both requests share
 * requestBody, the progress dialog and a 75-second retry policy, and both are queued through
 * MySingleton.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Manage_Society extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public static final String EXTRA_Build_Name = "blgname";

    /**
     * Static, so the OtpFlag value from the last load stays readable by other classes after this
     * activity ends.
     */
    public static String type;

    ImageView imageViewAdmin;

    EditText address, soc_name, soc_reg_number, Email_id, Mobile_number, land_lind, website, location, TAL1, TAL2, Numbers_flats, Land_line, Flat_No;

    TextView floortv, wingtv1, buildingtv1, flat_test;

    String SBuilding_name, Su_name, SPVC, SEmail_id, S_name, SLand_line, S_land_lind, SMobile_number, SAddress, status, Sfloor_name, soc_reg_no,

            message, Swing_no, SFlat_No, SDesi, SMember_ID, SDriving_lic, SPan_No, SAdhar_no, Smem_name, S_add_ress, S_location, mem_id, mem_typ, Smember_typ, S_website, S_TAL1, S_TAL2, S_Numbers_flats, mobileno, S_otp, S_Email, SPass_Word;

    EditText otp_flg;

    EditText Pan_No, Driving_lic, Desi;

    /**
     * HttpUrl and Update_URL stay empty unless the asset yields at least 28 and 29 URL entries
     * respectively; id gathers every entry's id, each followed by a comma.
     */
    String id, HttpUrl = "", Update_URL = "", memid;

    Button Update;

    EditText wing_no;

    private final static String TAG = "LoggedAsActivity";

    /**
     * Shared preferences file holding the login values read in onCreate.
     */
    private final static String file_name = "Users_Details";

    SharedPreferences sharedPref;

    private String userName, loginStat, userType, soc_ID, Log_Id;

    ProgressDialog progressDialog;

    String getSpinner;

    /**
     * Created in ShowData rather than here, and reused for both the load and the update body, so
     * the update body also keeps the SocId put by the load.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Shared by both requests; each getBody reads this field when Volley sends the request, so a
     * request retried after a later Update_Profile call sends the newer body.
     */
    private String requestBody;
    private String requestBody1;

    String log_id;

    ArrayAdapter<String> adapter1;

    JSONObject jsonObject1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__society2);

        // Endpoints are chosen purely by position in the asset: with 30 URL entries, HttpUrl gets
        // the JSON_URL text of the 28th (index 27) and Update_URL that of the 29th; a parse or
        // read error is only printed and leaves both empty.
        try {
            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");

            // Namespace processing is off so tags are matched by their plain names in parseXML.
            parser.setFeature
                    (XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text_value = "";
            int i = 0;
            for (JSON_Url_Parse urlEntry : urlList) {
                text_value += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id = id + urlEntry.getId() + ",";

                if (i == 27) {
                    HttpUrl = urlEntry.getName();

                }
                if (i == 28) {
                    Update_URL = urlEntry.getName();

                }
                i++;
            }

            Log.d("HttpUrl", "HttpUrl" + HttpUrl);
            Log.d("text", "text" + text_value);


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Manage Society");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the SocId put below, because it creates jsonObject1 and the views that
        // the response callback writes into.
        ShowData();

        //to get the details from shared preferences the user name which are stored in the shared prefernce while login
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        // Each key falls back to the literal string "default" when missing, so an absent
        // Society_ID is sent to the server as that string.
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Log_Id = sharedPref.getString("Log_ID", "default");

        //for the logs
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Log_Id);


        // Shown before the load request and dismissed in both its success and error callbacks.
        progressDialog = new ProgressDialog(Manage_Society.this);

        progressDialog.setMessage("Please Wait");
        progressDialog.show();  /* Displaying progress Condition */

        //showProgress only logs the condition
        showProgress(true);

        // 75000 ms initial timeout with up to 3 retries; Volley grows the timeout by the backoff
        // multiplier after each failed attempt.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(75000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        try {
            // SocId is the only key in the load body.
            jsonObject1.put("SocId", soc_ID);

            Log.d("JSONObject", "" + jsonObject1);
            Log.d("soc_ID", "" + soc_ID);
            requestBody = jsonObject1.toString();  /*The json object was  converted to the  string format for making the request*/

            Log.d("requestBody", "" + requestBody);


        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        // Http request to load the society details
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "Login JSON" + response);
                        try {

                            // Each pass reparses the whole response and reads the object at index
                            // i, and every object overwrites the same fields, so the form ends
                            // with the last object read; an index past the array's end throws
                            // JSONException, which ends the loop in the catch.
                            for (int i = 0; i < response.length(); i++) {
                                JSONArray jsonArray = new JSONArray(response);

                                JSONObject jsonObjectset = jsonArray.getJSONObject(i);
                                // getString throws when a key is missing, which skips every field
                                // after it for that object.
                                status = jsonObjectset.getString("status");
                                message = jsonObjectset.getString("Message");
                                String soc = jsonObjectset.getString("SocName");

                                soc_name.setText(soc);
                                String soc_num = jsonObjectset.getString("Reg_No");
                                soc_reg_number.setText(soc_num);

                                String email_id1 = jsonObjectset.getString("Email");
                                Email_id.setText(email_id1);


                                String mob_num1 = jsonObjectset.getString("Mobile");
                                Mobile_number.setText(mob_num1);

                                String land_lind1 = jsonObjectset.getString("Landline");
                                land_lind.setText(land_lind1);

                                String web1 = jsonObjectset.getString("Website");
                                website.setText(web1);

                                // OtpFlag is kept only in the static type field; S_otp is not set
                                // from it.
                                type = jsonObjectset.getString("OtpFlag");

                                String loc = jsonObjectset.getString("Location");
                                location.setText(loc);

                                String addr = jsonObjectset.getString("Address");
                                address.setText(addr);


                                String tal = jsonObjectset.getString("boardnum1");

                                TAL1.setText(tal);


                                String tal_nu = jsonObjectset.getString("boardnum2");

                                TAL2.setText(tal_nu);


                                String Flats_number = jsonObjectset.getString("No_of_Flats");

                                Numbers_flats.setText(Flats_number);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the catch, so the dialog also closes when parsing fails.
                        progressDialog.dismiss();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();  /*Dismissing the Progress Dialoag after the response*/
                Toast.makeText(Manage_Society.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
                //to open the no internet connection activity
                Intent intent = new Intent(Manage_Society.this, No_InternetActivity.class);
                // This activity is not finished, so going back from the no-internet screen returns
                // here.
                startActivity(intent); /* Starting the New Activity */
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
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        MySingleton.getInstance(Manage_Society.this).addToRequest(stringRequest);

        //to Update Button click
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                S_name = soc_name.getText().toString().trim();
                soc_reg_no = soc_reg_number.getText().toString().trim();
                mobileno = Mobile_number.getText().toString().trim();
                // Landline is the only field not trimmed.
                S_land_lind = land_lind.getText().toString();
                S_Email = Email_id.getText().toString().trim();
                S_website = website.getText().toString().trim();
                S_location = location.getText().toString().trim();
                S_add_ress = address.getText().toString().trim();
                S_TAL1 = TAL1.getText().toString().trim();
                S_TAL2 = TAL2.getText().toString().trim();
                S_Numbers_flats = Numbers_flats.getText().toString().trim();

                //to check the condition of the edit text
                if (S_name.equals("") || S_name.equals(null)) {
                    Toast toast = Toast.makeText(Manage_Society.this, " Please Enter Society Name", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }  else if (Mobile_number.equals("") || Mobile_number.length() < 10) {

                    Toast toast = Toast.makeText(Manage_Society.this, " Enter 10 digit mob number ", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {
                    // Reached only with a non-empty name and a mobile entry of at least 10
                    // characters.
                    Update_Profile();  //to send the updated society details
                }

            }
        });

    }

    //to update the details of the society
    private void Update_Profile() {
        progressDialog.setMessage("Please Wait");
        progressDialog.show();//displaying the progress dialog
        showProgress(true); //showprogress according the flag value

        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(75000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        try {
            Log.d("S_otp", "S_otp" + S_otp);

            // Any exception here, such as S_otp being null, is swallowed so the field copy below
            // still runs; either "Yes" or "No" puts an empty OtpFlag.
            try {

                if (S_otp.equals("Yes")) {
                    jsonObject1.put("OtpFlag", "");
                }

                if (S_otp.equals("No")) {
                    jsonObject1.put("OtpFlag", "");
                }
            } catch (Exception e) {

            }

            // These puts overwrite the values left in jsonObject1 by the load, so the body holds
            // the current form state plus SocId and Modified_By from preferences.
            jsonObject1.put("SocName", S_name);
            jsonObject1.put("Reg_No", soc_reg_no);
            jsonObject1.put("Mobile", mobileno);
            jsonObject1.put("Email", S_Email);
            jsonObject1.put("Website", S_website);
            jsonObject1.put("Location", S_location);
            jsonObject1.put("Landline", S_land_lind);
            jsonObject1.put("Address", S_add_ress);
            jsonObject1.put("boardnum1", S_TAL1);
            jsonObject1.put("boardnum2", S_TAL2);
            jsonObject1.put("No_of_Flats", S_Numbers_flats);
            jsonObject1.put("Modified_By", Log_Id);
            jsonObject1.put("SocId", soc_ID);

            Log.d("SLand_line", "SLand_line" + "1111111111111" + S_land_lind);

            Log.d("JSONObject", "Update json" + jsonObject1);
            requestBody = jsonObject1.toString();

            Log.d("requestBody", "" + requestBody);

        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }


        // Same request shape as the load, but posted to Update_URL and reading the update response
        // format.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Update_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "Login JSON" + response);
                        try {
                            //Getting Json Array
                            JSONArray jsonArray = new JSONArray(response);

                            //only the first object is read
                            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                            String status2 = jsonObject2.getString("status");
                            String msg = jsonObject2.getString("msg");

                            // Status "1" shows the server's msg, "0" shows a generic retry
                            // message, and any other value shows nothing.
                            if (status2.equals("1")) {
                                Toast.makeText(Manage_Society.this, "" + msg, Toast.LENGTH_LONG).show();

                            } else if (status2.equals("0")) {
                                Toast.makeText(Manage_Society.this, "Network Error Please try again", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // After the catch, so a malformed reply still closes the dialog.
                        progressDialog.dismiss();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the load failure, this stays on the current screen and keeps the user's
                // edits.
                progressDialog.dismiss();
                Toast.makeText(Manage_Society.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();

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
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        MySingleton.getInstance(Manage_Society.this).addToRequest(stringRequest);


    }


    // to show the data on UI
    private void ShowData() {

        soc_name = (EditText) findViewById(R.id.soc_name);
        soc_reg_number = (EditText) findViewById(R.id.soc_reg_number);
        Email_id = (EditText) findViewById(R.id.Email_Id);
        website = (EditText) findViewById(R.id.website);
        land_lind = (EditText) findViewById(R.id.land_lind);
        flat_test = (TextView) findViewById(R.id.flat_numbertv);
        wingtv1 = (TextView) findViewById(R.id.wingtv);
        floortv = (TextView) findViewById(R.id.floortv);
        location = (EditText) findViewById(R.id.location);
        Mobile_number = (EditText) findViewById(R.id.Mobile_Number);
        Numbers_flats = (EditText) findViewById(R.id.no_flat);
        address = (EditText) findViewById(R.id.address);
        TAL1 = (EditText) findViewById(R.id.TAL1);
        TAL2 = (EditText) findViewById(R.id.TAL2);
        jsonObject1 = new JSONObject();
        Update = (Button) findViewById(R.id.Update_Button);

    }

    // Method to log whether the progress is shown
    private void showProgress(boolean show) {


        if (show == true) {
            Log.d("Inside Showprogress", "Ifpart");

        } else {
            Log.d("Inside Showprogress", "Elsepart");
        }
    }

    /* Validate the Mobile no  . */
    private boolean isValidMobile(String phone2) {
        boolean check = false;
        // Pattern.matches requires the whole string to match, so a mix like "12ab" is not treated
        // as letters and goes on to the length check.
        if (!Pattern.matches("[a-zA-Z]+", phone2)) {
            if (phone2.length() < 6 || phone2.length() > 13) {
                check = false;
                Mobile_number.setError("Not Valid Number");
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Walks the pull parser's events and builds one JSON_Url_Parse per URL element, with the id
     * attribute, the JSON_URL text as name and the capital text; it returns the list in file
     * order, which the index lookups in onCreate depend on.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list exists only after START_DOCUMENT, which the parser reports first
                    // after setInput.
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // The start tag is matched case-sensitively while the end-tag check below
                    // ignores case.
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");

                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An entry is added only when its closing URL tag arrives.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }

}
