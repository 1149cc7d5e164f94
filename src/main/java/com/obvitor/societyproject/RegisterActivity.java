/*
 * Runs a registration screen that loads its two service endpoints from the JSONURL.xml asset, asks
 * the server for a one-time code for the entered mobile number, and posts the validated form as
 * JSON. onCreate parses the asset through parseXML, binds the views in initialization, and then
 * attaches listeners. Focus changes on the mobile field trigger GetOtp, and the submit button
 * checks every field in a fixed order before registerJSON sends the request. Both Volley
 * StringRequests share the requestBody field and the showProgress toggle, and both expect a JSON
 * array whose first object carries status and Message.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegisterActivity extends AppCompatActivity {


    /**
     * Both endpoints start empty and are filled only when the asset parses without error; if
     * parseXML throws, requests are built with the empty strings.
     */
    String REGISTER_URL = "";
    String OTP_URL = "";

    private ScrollView mRegScrollView;
    private ProgressBar mProgressBar;
    /**
     * Trimmed snapshots of the form fields, refreshed on each submit click before any validation
     * reads them.
     */
    private String Society, Name, Username, Password, ConfirmPasswd, Mobile, EmailID, Location;
    private String otp;
    private EditText etOTP;
    private EditText etLocation;
    private EditText etEmailID;
    private EditText etMobile;
    private EditText etConfirmPassword;
    private EditText etPassword;
    private EditText etUserName;
    private EditText etName;
    private EditText etSociety;
    private TextView Sign_in_text;

    JSONObject jsonObject;
    /**
     * JSON text of the most recent request. GetOtp and registerJSON both write it, and each
     * request's getBody reads the field when Volley asks for the body rather than keeping its own
     * copy, so it must still hold that request's JSON at send time.
     */
    private String requestBody;
    String Reg_mobile;
    private Button btRegSubmit;

    String id;
    private String userType;

    private RadioGroup regRadioGrp;
    private RadioButton rbStaffReg;
    private RadioButton rbResidentReg;


    /**
     * Captured in onCreate after initialization and before any listener can fire, so registerJSON
     * can always read its display name.
     */
    TimeZone tz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        XmlPullParserFactory pullParserFactory;

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = pullParserFactory.newPullParser();

            // The file is read from the app's assets; if it is missing, the IOException caught
            // below leaves both URLs empty.
            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");

            // With namespace processing off, tag names are compared exactly as written, prefixes
            // included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(in_s, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            in_s.close();
            String txt = "";
            int i=0;
            // Entries arrive in document order, so the counter i equals each URL element's
            // zero-based position: index 36 is the 37th element and index 59 is the 60th.
            for(JSON_Url_Parse urlEntry : urlList) {
                txt += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : "
                        + urlEntry.getCapital() + "\n";

                id += urlEntry.getId()+",";

                // The service URLs are picked by their position in JSONURL.xml
                if ( i == 36 ) {
                    REGISTER_URL = urlEntry.getName();
                }

                if ( i == 59 ) {
                    OTP_URL = urlEntry.getName();
                }

                i++;
            }

            Log.d("REGISTER_URL","REGISTER_URL"+REGISTER_URL);

            Log.d("OTP_URL","OTP_URL"+OTP_URL);

        } catch (XmlPullParserException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

        // Views must be bound after setContentView and before the listeners below, which use these
        // fields on their first call.
        initialization();


        tz = Calendar.getInstance().getTimeZone();

        // The listener runs on both gaining and losing focus because b is not checked. Each focus
        // change with ten or more trimmed characters therefore sends a new OTP request: typing
        // 9876543210 and moving away sends one request, and returning to the field sends another.
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                Reg_mobile = etMobile.getText().toString().trim();
                Log.d("visitor_mobile", "visitor_mobile " + Reg_mobile);

                if (!Reg_mobile.equals("") && Reg_mobile.length() >= 10) {

                    GetOtp();

                }

            }
        });

        btRegSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The keyboard is dismissed before validation, using the window token of whichever
                // view currently has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Society = etSociety.getText().toString().trim();
                Name = etName.getText().toString().trim();
                Username = etUserName.getText().toString().trim();
                Password = etPassword.getText().toString().trim();
                ConfirmPasswd = etConfirmPassword.getText().toString().trim();
                Mobile = etMobile.getText().toString().trim();
                EmailID = etEmailID.getText().toString().trim();
                Location = etLocation.getText().toString().trim();
                otp =etOTP.getText().toString().trim();

                // The checks form one else-if chain, so only the first failing field is flagged
                // and focused, and registerJSON runs only when every check passes. Blank checks
                // use the trimmed copies, while space checks read the raw text, so "abc " passes
                // the blank check but then fails as containing a space.
                if (Society.equals(null) || Society.equals("")) {
                    etSociety.setError("Society field cannot be blank.");
                    etSociety.requestFocus();

                } else if (Name.equals(null) || Name.equals("")) {
                    etName.setError("Name field cannot be blank.");
                    etName.requestFocus();

                } else if (Username.equals(null) || Username.equals("")) {
                    etUserName.setError("Username field cannot be blank.");
                    etUserName.requestFocus();
                } else if(etUserName.getText().toString().contains(" ")){
                    etUserName.setError("No Spaces Allowed");
                    etUserName.requestFocus();
                }else if (Password.equals(null) || Password.equals("")) {
                    etPassword.setError("Password field cannot be blank.");
                    etPassword.requestFocus();
                } else if (etPassword.getText().toString().contains(" ")){
                    etPassword.setError("No Spaces Allowed");
                    etPassword.requestFocus();
                } else if (ConfirmPasswd.equals(null) || ConfirmPasswd.equals("")) {
                    etConfirmPassword.setError("Confirm Password field cannot be blank.");
                    etConfirmPassword.requestFocus();
                } else if (!ConfirmPasswd.equals(Password)) {
                    etConfirmPassword.setError("Confirm Password and Password does not match.");
                    etConfirmPassword.requestFocus();
                } else if (etConfirmPassword.getText().toString().contains(" ")){
                    etConfirmPassword.setError("No Spaces Allowed");
                    etConfirmPassword.requestFocus();
                }
                else if (Mobile.equals(null) || Mobile.equals("")) {
                    etMobile.setError("Mobile field cannot be blank.");
                    etMobile.requestFocus();
                } else if (etMobile.getText().toString().contains(" ")){
                    etMobile.setError("No Spaces Allowed");
                    etMobile.requestFocus();
                } else if (Mobile.length() < 10) {
                    Toast toast = Toast.makeText(RegisterActivity.this, "Enter valid mobile number.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etMobile.requestFocus();
                } else if (EmailID.equals(null) || EmailID.equals("") ) {
                    etEmailID.setError("Email field cannot be blank.");
                    etEmailID.requestFocus();
                } else if (etEmailID.getText().toString().contains(" ")){
                    etEmailID.setError("No Spaces Allowed");
                    etEmailID.requestFocus();
                } else if (!isValidEmail(EmailID)) {
                    Toast toast = Toast.makeText(RegisterActivity.this, "Please enter valid email.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etEmailID.requestFocus();
                } else if(Location.equals(null) || Location.equals("")) {
                    etLocation.setError("Location field cannot be blank.");
                    etLocation.requestFocus();
                }else if (otp.equals(null) || otp.equals("")) {
                    etOTP.setError("OTP field cannot be blank.");
                    etOTP.requestFocus();
                } else {
                    // The button is disabled after the request is queued. It is re-enabled only
                    // inside registerJSON's response listener, and only once the reply parses as
                    // JSON.
                    registerJSON(Society, Name, Mobile, Username, Password, EmailID,Location,otp);
                    btRegSubmit.setEnabled(false);
                }


            }


        });
        Sign_in_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task forward and
                // finishes the activities above it, including this one; if there is none, a new
                // one starts.
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Posts the trimmed mobile number as MobNumber to OTP_URL while the progress bar shows. The
     * field is read again here rather than using Reg_mobile, so the value sent is whatever the
     * field holds at call time.
     */
    private void GetOtp() {
        showProgress(true);
        // The timeout is 75000 ms with 0 retries, so a slow or failed call reaches the error
        // listener once without a resend, and the multiplier never applies.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 0, 1f);
        try {
            JSONObject json = new JSONObject();
            json.put("MobNumber", etMobile.getText().toString().trim());
            Log.d("json", "12121212" + json);
            requestBody = json.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", "" + e);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, OTP_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "" + response);

                        try {

                            // The reply must be a JSON array whose first object holds status and
                            // Message. An empty array, a plain object or a missing key throws
                            // JSONException and lands in the catch.
                            JSONArray jsonArray = new JSONArray(response);

                            JSONObject obj = jsonArray.getJSONObject(0);

                            String status = obj.getString("status");
                            Log.d("Path ", "status " + status);

                            String message = obj.getString("Message");
                            Log.d("Path ", "status " + status);


                            // Statuses 1 and 0 both show a short toast of Message through
                            // independent ifs; any other status shows nothing and is only logged.
                            if (status.equals("1")) {

                                Toast toast = Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT);
                                toast.show();
                            }


                            if (status.equals("0")) {

                                Toast toast = Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT);
                                toast.show();
                            }


                        } catch (JSONException e) {
                            // The bar is hidden here and again after the try block; hiding an
                            // already hidden view changes nothing.
                            showProgress(false);
                            Log.d("Path ", " " + e);
                            e.printStackTrace();
                            Toast toast = Toast.makeText(RegisterActivity.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                        }
                        showProgress(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                Toast toast = Toast.makeText(RegisterActivity.this, " Network connection Failed. Please try after some time.. ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                error.printStackTrace();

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
        stringRequest.setRetryPolicy(retryPolicy);
        try {
            Log.d("String request", "" + stringRequest);
        } catch (Exception e) {

        }
        // The request is handed to addToRequest on the MySingleton instance, with this activity as
        // the context.
        MySingleton.getInstance(this).addToRequest(stringRequest);
    }


    /**
     * Binds the layout's views by id. jsonObject is created only once, here, and is reused for
     * every registration attempt, each put replacing the previous value under the same key.
     */
    private void initialization() {
        etSociety = (EditText) findViewById(R.id.etSocietyName);
        etName = (EditText) findViewById(R.id.etName);
        etMobile = (EditText) findViewById(R.id.etregMobile);
        etEmailID = (EditText) findViewById(R.id.etEmail);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etUserName = (EditText) findViewById(R.id.etregUserName);
        etPassword = (EditText) findViewById(R.id.etregPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etregConfirmPassword);
        btRegSubmit = (Button) findViewById(R.id.btRegSubmit);
        etOTP = (EditText) findViewById(R.id.etOtp);
        Sign_in_text = (TextView) findViewById(R.id.tvSignInText);
        mProgressBar = (ProgressBar) findViewById(R.id.registerProgressBar);
        mRegScrollView = (ScrollView) findViewById(R.id.regScroll);

        jsonObject = new JSONObject();
    }


    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Builds the registration JSON from the validated values, adds the device time zone name and
     * the OTP under checkOtp, and posts it to REGISTER_URL while the progress bar shows.
     */
    private void registerJSON(final String Society, final String Name, final String mobile,
                              final String Username, final String Password , final String emailID, final String location, final String otp) {
        // After each failed attempt, Volley adds the current timeout times the multiplier. With 3
        // retries and a multiplier of 1, the four attempts wait 75000, 150000, 300000 and 600000
        // ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 3, 1f);

        showProgress(true);

        try {

            jsonObject.put("Society_name", Society);
            jsonObject.put("full_name", Name);
            jsonObject.put("Username", Username);
            jsonObject.put("password", Password);
            jsonObject.put("mobile", mobile);
            jsonObject.put("Email", emailID);
            jsonObject.put("Location", location);
            // getDisplayName() gives the zone's long standard-time name in the default locale, not
            // its ID.
            jsonObject.put("timezone", tz.getDisplayName());
            jsonObject.put("checkOtp",otp);
            Log.d("JSONObject", "registration request prepared for " + Username);
            requestBody = jsonObject.toString();
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Response from server", "" + response);
                        try {


                            // The bar is hidden before parsing, so it is hidden even when the
                            // reply is not valid JSON. In that case the catch only prints the
                            // trace, and the submit button stays disabled.
                            showProgress(false);
                            JSONArray jsonArray = new JSONArray(response);
                            int count = jsonArray.length();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            String registerStatus = jsonObject1.getString("status");
                            Log.d("loginStatus", "" + registerStatus);
                            String msg = jsonObject1.getString("Message");
                            Log.d("msg", "" + msg);

                            // Status 3 is tested by its own if, outside the chain below. It
                            // therefore also falls into that chain's final else, which re-enables
                            // the button and logs the reply while the dialog is showing.
                            if (registerStatus.equals("3")) {

                                showProgress(false);

                                LayoutInflater li = getLayoutInflater();
                                // The dialog uses a custom layout and cannot be cancelled by back
                                // press. Its OK button starts LoginActivity with the same
                                // clear-top flag as the sign-in link.
                                View view = li.inflate(R.layout.activity_complaint__success__message__pop__up, null);
                                Button ok = (Button) view.findViewById(R.id.okButton);
                                TextView success = (TextView) view.findViewById(R.id.success);
                                TextView text = (TextView) view.findViewById(R.id.text);
                                text.setText(msg);
                                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                                builder.setView(view);
                                builder.setCancelable(false);

                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    Intent i=new Intent(RegisterActivity.this,LoginActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    }
                                });
                                builder.create().show();
                            }


                            // Status 1 returns focus to the mobile field, and statuses 2 and 5
                            // return it to the email field, each after a centred long toast of
                            // Message; any other status gets no toast.
                            if (registerStatus.equals("1")) {
                                showProgress(false);
                                Toast toast = Toast.makeText(RegisterActivity.this, " " + msg, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                etMobile.requestFocus();
                                btRegSubmit.setEnabled(true);
                            }

                            else if (registerStatus.equals("2")) {
                                showProgress(false);
                                Toast toast = Toast.makeText(RegisterActivity.this, " " + msg, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                etEmailID.requestFocus();
                                btRegSubmit.setEnabled(true);
                            }
                            else if (registerStatus.equals("5")) {
                                showProgress(false);
                                Toast toast = Toast.makeText(RegisterActivity.this, " " + msg, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                etEmailID.requestFocus();
                                btRegSubmit.setEnabled(true);
                            }

                            else {
                                showProgress(false);
                                btRegSubmit.setEnabled(true);

                                Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent i = new Intent(RegisterActivity.this, No_InternetActivity.class);
                startActivity(i);
                Toast.makeText(RegisterActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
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
        stringRequest.setRetryPolicy(retryPolicy);
        MySingleton.getInstance(this).addToRequest(stringRequest);
    }
    /**
     * Showing makes the bar visible and raises it in its parent's drawing order above the form.
     * Hiding removes the bar from layout and raises the scroll view again. The scroll view is
     * never hidden here, so the form stays under the bar.
     */
    private void showProgress(final boolean show) {

        if (show == true) {
            Log.d("Inside Showprogress", "Ifpart");
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();


        } else {
            Log.d("Inside Showprogress", "Elsepart");
            mProgressBar.setVisibility(View.GONE);

            mRegScrollView.setVisibility(View.VISIBLE);
            mRegScrollView.bringToFront();
        }
    }



    /**
     * Walks the pull parser's events once and returns one JSON_Url_Parse per URL element, in
     * document order. The list is created on START_DOCUMENT, the first event after setInput, so it
     * exists before any tag is seen.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser)
            throws XmlPullParserException,IOException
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
                    // A URL start tag begins a new entry with its id attribute, and its JSON_URL
                    // and capital children fill name and capital. Tags before the first URL are
                    // skipped because currentUrl is still null.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id= parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag. The next() at the bottom then moves past it, so the END_TAG
                            // case never sees JSON_URL or capital.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only the closing URL tag, compared ignoring case, adds the entry, so its
                    // name and capital have been read by the time it is stored.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();
        }

        return urlList;
    }




}
