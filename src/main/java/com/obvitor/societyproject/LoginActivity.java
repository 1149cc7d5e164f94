/*
 * Runs the login screen: it reads the login endpoint from an XML asset, gathers device
 * identifiers, and posts the entered credentials as a JSON body through Volley. onCreate parses
 * the asset, checks or requests the phone-state permission, then wires the buttons; the IMEI is
 * filled either in onCreate or later in onRequestPermissionsResult. A submit click reads the
 * device token and the text fields, loginCheck rejects blank input, and attemptLogin builds the
 * body and sends the request. The first object of the response carries a status code, and only
 * status 4 saves the session to SharedPreferences and opens LoggedAsActivity.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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

public class LoginActivity extends AppCompatActivity {
             String id ;
             String name1;
            String val1,val2,val3,val4,val5,val6,val7;
            String val11,val22,val33,val44,val55,val66,val77;

    //JSON URL, read from the JSONURL.xml asset
    String LOGIN_URL = "";

    /**
     * Created once in initialization and reused for every attempt; each put overwrites the same
     * keys rather than building a fresh object.
     */
    private JSONObject jsonObject;
    private EditText etUsername,etPassword;
    private Button btSubmit;
    /**
     * Uname and Passwd hold the trimmed field text from the latest submit; requestBody is the
     * serialized JSON that getBody sends, and keeps its earlier value if building it throws.
     */
    private String Uname,Passwd,requestBody;
    private SharedPreferences sharedPreferences;
    /**
     * Name of the private preferences file that receives the session values after a status-4
     * login.
     */
    private String file_name = "Users_Details";
    private TextView tvRegText,tvForgotPasswd,tvUnableToLogin,tokentext;
    /**
     * tokenString is copied back from the tokentext view on each submit, so it holds either the
     * device token or the placeholder text shown when there is none.
     */
    private String tokenString,userType;
    /**
     * Set to the ANDROID_ID at each submit, before attemptLogin reads it.
     */
    String deviceid ;
    /**
     * Stays null until the phone-state permission is granted. Android's JSONObject.put removes a
     * key when given null, so in that case the body carries no "iminum" entry.
     */
    String IMEINumber;
    private BroadcastReceiver broadcastReceiver;
    private String TAG = "LoginActivity";
    /**
     * Read from the "TOKEN" preference in onCreate with "default" as the fallback; the submit
     * handler works from its own local token instead.
     */
    String token;

    private ProgressBar mProgressbar;

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private int PHONE_STATE_PERMISSION_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run first, because the listeners set below are attached to the view fields it
        // fills.
        initialization();
        // Reading the login URL from the assets.

        try {

            // LOGIN_URL is empty until this parse succeeds, so it has to finish before any login
            // attempt.
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");

            // With namespaces off, getName returns the raw tag names such as "URL" that parseXML
            // compares against.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
               String text="";
            int a= 0;
            // The counter a picks the entry by position, not by its id attribute.
            for (JSON_Url_Parse urlEntry : urlList) {
                // text is built only so the parsed entries can be logged.
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() +
                        " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";
                  // The second URL entry is the login URL
                  if(a== 1)
                  {
                      // With three entries A, B and C, LOGIN_URL becomes B's JSON_URL text. With
                      // fewer than two entries it stays "".
                      LOGIN_URL = urlEntry.getName();
                  }
                  a++;
            }
            Log.d("LOGIN_URL","LOGIN_URL"+LOGIN_URL);
            Log.d("text","text"+text);
        } catch (XmlPullParserException e) {
            // A parse or asset failure is only logged; LOGIN_URL stays "" and the screen still
            // finishes setting up.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //first we will check the permission
        int PermissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);

        // Granted path: the IMEI is read right away. Otherwise the permission is requested and the
        // same read happens in onRequestPermissionsResult.
        if (PermissionCheck == PackageManager.PERMISSION_GRANTED){
            TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The only value from this block that leaves it; attemptLogin sends it as "iminum".
            IMEINumber =tm.getDeviceId();

            String phoneDeviceId=tm.getDeviceId();
            String simSerialNumber=tm.getSimSerialNumber();
            String networkCountryIso=tm.getNetworkCountryIso();
            String simCountryIso=tm.getSimCountryIso();
            String softwareVersion=tm.getDeviceSoftwareVersion();
            String voiceMailNumber=tm.getVoiceMailNumber();


            String phoneType = "";
            // Phone types not listed here, such as SIP, leave phoneType as "".
            switch (tm.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    phoneType = "CDMA";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    phoneType = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    phoneType = "NONE";
                    break;
            }

            boolean isRoaming = false;
            isRoaming = tm.isNetworkRoaming();
            String info = "Phone Details:\n";
            info += "\n IMEI Number:"+IMEINumber;
            info += "\n SubscriberID:"+phoneDeviceId;
            info += "\n Sim Serial Number:"+simSerialNumber;
            info += "\n Network Country ISO:"+networkCountryIso;
            info += "\n SIM Country ISO:"+simCountryIso;
            info += "\n Software Version:"+softwareVersion;
            info += "\n Voice Mail Number:"+voiceMailNumber;
            info += "\n Phone Network Type:"+phoneType;
            info += "\n In Roaming? :"+isRoaming;

        }else
            {
             // Until the user allows the permission, IMEINumber stays null and logins are sent
             // without it.
             requestPhoneStatePermission();
            }

        sharedPreferences = getSharedPreferences(file_name, Context.MODE_PRIVATE);

        token = sharedPreferences.getString("TOKEN","default");

        // Setting OnClickListener Listener on Submit Button.👀
        btSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                // This local token shadows the field read from preferences; only the value from
                // SharedPrefManager reaches the screen and the request.
                String token = SharedPrefManager.getInstance(LoginActivity.this).getDeviceToken();


             // displaying the token on the screen 👀


                if(null!=token){
                    // The shown text is read back into tokenString below, so what appears here is
                    // exactly what the server receives as "token".
                    tokentext.setText(token);
                }
                else{
                    tokentext.setText("Token not generated");
                }

                 // Read again on every submit, so deviceid is always set before attemptLogin runs.
                 deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                Log.d(TAG, "userType"+" "+userType);

                // Trimmed like the credentials, so surrounding whitespace never reaches the
                // server.
                tokenString = tokentext.getText().toString().trim();
                Uname = etUsername.getText().toString().trim();
                Passwd = etPassword.getText().toString().trim();
                // Validation happens in loginCheck before any network call; the type argument is
                // passed through to attemptLogin.
                loginCheck(Uname,Passwd,userType);
            }

        });

        tvRegText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerActivityIntent = new Intent(LoginActivity.this,RegisterActivity.class);
                // CLEAR_TOP closes any activities above an existing RegisterActivity in the task
                // and brings that instance forward.
                registerActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registerActivityIntent);
            }
        });

        tvForgotPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotActivityIntent = new Intent(LoginActivity.this,ForgotPassword.class);
                // The extra is empty because no society id is known before login.
                forgotActivityIntent.putExtra("SOCID","");
                forgotActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(forgotActivityIntent);
            }
        });

        tvUnableToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UnebleToLoginIntent = new Intent(LoginActivity.this,UnebleToLogin.class);
                startActivity(UnebleToLoginIntent);
            }
        });

    }
    //We are calling this method to request the phone state permission
    private void requestPhoneStatePermission(){
        // The rationale check is true after the user has denied once. The dialog then asks again
        // on "ok"; "cancel" only dismisses it and leaves the IMEI unset.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE))
        {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed because of this and that")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Same request code as the direct request below, so both routes end in
                            // the same result handler.
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE},PHONE_STATE_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
        else
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE},PHONE_STATE_PERMISSION_CODE);
    }

    //this method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == PHONE_STATE_PERMISSION_CODE ) {
            // grantResults can be empty if the request was interrupted; index 0 matches the single
            // permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Fills the field that later submits send as "iminum"; only the IMEI leaves this
                // block.
                IMEINumber =tm.getDeviceId();

                String phoneDeviceId=tm.getDeviceId();
                String simSerialNumber=tm.getSimSerialNumber();
                String networkCountryIso=tm.getNetworkCountryIso();
                String simCountryIso=tm.getSimCountryIso();
                String softwareVersion=tm.getDeviceSoftwareVersion();
                String voiceMailNumber=tm.getVoiceMailNumber();


                String phoneType = "";
                switch (tm.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        phoneType = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        phoneType = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_NONE:
                        phoneType = "NONE";
                        break;
                }

                boolean isRoaming = false;
                isRoaming = tm.isNetworkRoaming();
                String info = "Phone Details:\n";
                info += "\n IMEI Number:"+IMEINumber;
                info += "\n SubscriberID:"+phoneDeviceId;
                info += "\n Sim Serial Number:"+simSerialNumber;
                info += "\n Network Country ISO:"+networkCountryIso;
                info += "\n SIM Country ISO:"+simCountryIso;
                info += "\n Software Version:"+softwareVersion;
                info += "\n Voice Mail Number:"+voiceMailNumber;
                info += "\n Phone Network Type:"+phoneType;
                info += "\n In Roaming? :"+isRoaming;

            }
        }
    }



    /**
     * Binds every view field the listeners and showProgress use, and creates the reusable JSON
     * body object.
     */
    private void initialization() {
        etUsername=(EditText)findViewById(R.id.etUsername);
        etPassword=(EditText)findViewById(R.id.etPassword);
        btSubmit=(Button)findViewById(R.id.btSubmit);
        tokentext = (TextView)findViewById(R.id.tokensave);
        tvRegText = (TextView)findViewById(R.id.tvRegisterText);
        tvForgotPasswd = (TextView)findViewById(R.id.tvForgotPassword);
        tvUnableToLogin = (TextView)findViewById(R.id.tvUnableToLogin);
        jsonObject = new JSONObject();
        mProgressbar = (ProgressBar) findViewById(R.id.loginProgressBar);
    }


    private void loginCheck(String username,String pass,String type) {

        //Checking Whether username and Password is Entered or not

        if(username.equals("") || username.equals(null)){
            Toast toast = Toast.makeText(LoginActivity.this, "Please enter UserName", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            etUsername.requestFocus();

        }

        else if(pass.equals("") || pass.equals(null) ){
            Toast toast = Toast.makeText(LoginActivity.this, "Please enter Password", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            etPassword.requestFocus();
        }

        else
            attemptLogin(type);


    }

    //Getting Response From Service.👇

    public void attemptLogin(String type) {
        // 75 s socket timeout with up to 3 retries. Volley adds multiplier times the current
        // timeout on each retry, so with 1.0 the waits grow from 75 s to 150 s, 300 s and 600 s.
        int socketTimeout = 75000;
          //Showing loading Progressbar.👇

        showProgress(true);

        //Default Policy for retries💤.

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3,
                1.0f);

        try {
            // Uses the fields set by the click handler, not the parameters passed to loginCheck.
            jsonObject.put("username",Uname);
            jsonObject.put("password",Passwd);
            // tokenString and deviceid come from the submit handler, which always sets them before
            // calling here.
            jsonObject.put("token",tokenString);
            jsonObject.put("deviceID",deviceid);
            jsonObject.put("devicetype","android");
            jsonObject.put("iminum",IMEINumber);

            //For REST JSON CALL WE NEED TO BUILD JSON BODY USING SERIALIZATION.👇

            requestBody = jsonObject.toString();

        } catch (JSONException e) {

            // If serialization fails, requestBody keeps its earlier value (null on the first
            // attempt) and the request is still sent.
            Log.d("JSON Exception"," "+ e);
        }

        //Volley Library to call Service👇
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL,
                new Response.Listener<String>() {

                    // Expects a JSON array whose first object holds the status and the user
                    // fields.
                    @Override
                    public void onResponse(String response) {

                        //Getting Response From Service.👇
                        Log.d("Response from server", "Login JSON"+ response);
                        try {
                            //Hiding loading Progressbar.👇
                            showProgress(false);
                            // A non-array reply, or an empty array at getJSONObject(0), throws
                            // into the catch below and shows the network toast.
                            JSONArray jsonArray = new JSONArray(response);

                            int len = jsonArray.length();

                            JSONObject json_data = jsonArray.getJSONObject(0);

                            // getString throws when a key is missing, so every field read here
                            // must be present for every status. Otherwise the catch shows the
                            // network message instead of the server's message.
                            String loginStatus = json_data.getString("status");

                            Log.d("loginStatus","" + loginStatus);


                            String msg = json_data.getString("Message");
                            String socId = json_data.getString("soc_Id");
                            String logId = json_data.getString("Log_Id");
                            String roleId = json_data.getString("role");
                            String memberId = json_data.getString("member_id");
                            String memberName = json_data.getString("member_name");
                            String address = json_data.getString("blg_name");

                            Log.d("msg","" + msg);

                            //Set Shared Preference if status equals to 4.👇

                            if(loginStatus.equals("4")){
                                // Status 4 is the success path: the server message is shown, the
                                // session is saved, and the app moves on.
                                showProgress(false);
                                Toast toast = Toast.makeText(LoginActivity.this, " "+msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                               //Storing Values in Shared Preference👇.
                                editor.putString("Username", Uname);
                                editor.putString("blg_name", address);
                                editor.putString("member_name", memberName);
                                editor.putString("Password", Passwd);
                                // Login_Status "Y" and the other keys below are the session values
                                // written to the Users_Details file.
                                editor.putString("Login_Status", "Y");
                                editor.putString("UserType",roleId);
                                editor.putString("Society_ID",socId);
                                editor.putString("Log_ID", logId);
                                editor.putString("Token",tokenString);
                                editor.putString("Device_ID",deviceid);
                                editor.putString("IMEINumber",IMEINumber);

                                editor.putString("member_id",memberId);

                                // commit writes synchronously, so the values are on disk before
                                // LoggedAsActivity starts and reads them.
                                editor.commit();
                                Log.d(" adderss",""+address);
                                Intent in = new Intent(LoginActivity.this, LoggedAsActivity.class);
                                //Clear all activities from backstack and start a new activity
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The role also goes along as an extra, so the next screen does
                                // not have to read preferences to learn it.
                                in.putExtra("UserType",roleId);
                                startActivity(in);
                                // Removes the login screen, so Back from the next screen does not
                                // return here.
                                finish();

                            }

                            else if(loginStatus.equals("1"))
                            {
                                // Statuses 1, 2 and 3 only show the server's message and leave the
                                // entered fields as they are.
                                showProgress(false);
                                Toast toast = Toast.makeText(LoginActivity.this, " "+msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }else if(loginStatus.equals("2"))
                            {
                                showProgress(false);
                                Toast toast = Toast.makeText(LoginActivity.this, " "+msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }else if(loginStatus.equals("3"))
                            {
                                showProgress(false);
                                Toast toast = Toast.makeText(LoginActivity.this, " "+msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }else if(loginStatus.equals("5"))
                            {
                                // Status 5 shows the message and also clears the password field,
                                // so the user must type it again.
                                showProgress(false);
                                Toast toast = Toast.makeText(LoginActivity.this, " "+msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                etPassword.setText("");
                            }
                            else
                            {
                                // Any other status hides the spinner without telling the user
                                // anything.
                                showProgress(false);
                            }

                        } catch (JSONException e) {
                            // Parsing errors are reported with the same toast as transport
                            // failures.
                            e.printStackTrace();
                            showProgress(false);
                            Toast.makeText(LoginActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                },

                new Response.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs once Volley has used up its retries or received an error response;
                        // the spinner is hidden so the user can submit again.
                        error.printStackTrace();
                        //Hiding loading Progressbar.👇
                        showProgress(false);

                        Toast.makeText(LoginActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();

                    }
                }){
            // StringRequest would otherwise encode form parameters; this override sends the
            // serialized JSON as UTF-8 bytes, or no body when requestBody is null.
            @Override
            /**
             * Passing the JSON request body
             * */
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // UTF-8 is always supported on Android, so this branch only logs and sends no
                    // body.
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of the request body using %s", "utf-8");
                    return null;
                }
            }

        };
        // Applies the timeout and retry settings built at the top of attemptLogin.
        stringRequest.setRetryPolicy(policy);
        // Queued through MySingleton; the listeners above run when the request completes.
        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    //Method to close the activity when back button is pressed.

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Also finishes this activity after the default back handling, so it is not kept in the
        // back stack.
        finish();
    }

    //Method to show progress bar🍄.

    private void showProgress(boolean show) {
        if (show) {
            Log.d("Inside Showprogress","Ifpart");
            mProgressbar.setVisibility(View.VISIBLE);
            // bringToFront draws the spinner above sibling views that would otherwise cover it.
            mProgressbar.bringToFront();
        } else {
            Log.d("Inside Showprogress","Elsepart");
            // GONE rather than INVISIBLE, so the spinner also gives up its layout space.
            mProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the pull-parser events once and returns one JSON_Url_Parse for each closed URL
     * element, in document order.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        // Every branch falls through to parser.next(), so each pass moves exactly one event
        // forward.
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on the START_DOCUMENT event, which a fresh parser
                    // reports first, so urlList is non-null from the first entry on.
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();

                        // A new URL element replaces currentUrl; its id comes from the attribute,
                        // and stays null when the attribute is missing.
                        currentUrl.id = parser.getAttributeValue(null,"id");

                    } else if (currentUrl != null){
                        // Child tags are read only after a URL start tag; before the first URL
                        // element they are ignored.
                        if (name.equals("JSON_URL")){
                            // nextText moves the parser to the child's end tag, so the loop's
                            // next() continues after that element.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }


                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An entry is added only at its closing tag. A URL element with no JSON_URL
                    // child is still added, with a null name.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        // For a document with two URL elements this returns two entries, and onCreate takes the
        // second as the login URL.
        return urlList;
    }

}
