/*
 * Acts as the start screen for a user already saved in the "Users_Details" preferences. It loads
 * endpoint URLs from the JSONURL.xml asset and reads the stored login fields, then either sends
 * the user to LoginActivity or shows their name and posts the society ID to the OTP endpoint.
 * Continue triggers a version check whose reply either raises an update dialog or routes by stored
 * user type through MemberType. Logout posts the device token details, clears the stored
 * preferences and restarts this activity, which then finds no "Y" login status and forwards to
 * LoginActivity. Each network call is queued through MySingleton, and checkOTP and TokenSend share
 * the jsonObject and requestBody fields.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoggedAsActivity extends AppCompatActivity {

    String id;
    private String file_name = "Users_Details";
    SharedPreferences sharedPref;
    private Button btContinue, btLogout;
    private String TAG = "LoggedAsActivity";
    private String userName;
    private TextView tvUserName;
    private String loginStat;
    private String requestBody;
    private String requestBody1;
    /**
     * Shared by checkOTP and TokenSend: each puts its keys into this one object, so a token
     * request made after checkOTP also carries soc_id.
     */
    JSONObject jsonObject = new JSONObject();
    private String checkOTP_URL = "";
    private String userType;
    /**
     * Copied from the stored preferences in onCreate; a missing key leaves the literal string
     * "default".
     */
    private String soc_ID, Address, Login_ID, Token, Device_ID, IMEI_number;
    String ID_val11, ID_val22, ID_val33, ID_val44, ID_val55, ID_val66, ID_val77, URL_val1, URL_val2, URL_val3, URL_val4, URL_val5, URL_val6, URL_val7;
    /**
     * Filled from the fourth URL entry of the asset; stays an empty string if the XML fails to
     * load.
     */
    private String TokenSend_URL = "";
    /**
     * Starts as the sixth URL entry of the asset and is replaced by the trimmed "Content" of a
     * successful version-check reply.
     */
    String loadUrl = "";
    String versionName = "";
    /**
     * Set from PackageInfo.versionCode in appVersionCheck and compared with the server's integer
     * message; stays 0 if the package lookup fails, so any positive server value then offers an
     * update.
     */
    int versionCode = 0;
    String name1;
    /**
     * Static, so the last version-check "Message" string stays readable after this activity
     * finishes.
     */
    public static String versionMsg;
    String server_url_versionCheck = "";
    /**
     * Request code for the camera prompt; the storage prompt uses 19, so
     * onRequestPermissionsResult can tell the two apart.
     */
    private final static int CAMERA_REQUEST = 1888;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_as);


        XmlPullParserFactory xmlFactoryObject;
        try {
            // Parse errors and a missing asset are caught below, leaving every endpoint field as
            // an empty string while the rest of onCreate still runs.
            xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            AssetManager am = getApplicationContext().getAssets();
            InputStream is = am.open("JSONURL.xml");
            String state = "";
            // Namespace processing is off, so getName returns the raw tag name that parseXML
            // compares against "URL", "JSON_URL" and "capital".
            myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the charset from the stream itself.
            myparser.setInput(is, null);


            // Targets depend on the order of URL elements in the file: index 2 is checkOTP_URL, 3
            // is TokenSend_URL, 4 is the version check and 5 is the update link. Reordering the XML
            // silently swaps endpoints.
            ArrayList<JSON_Url_Parse> urlList = parseXML(myparser);
            // The parsed list holds plain strings, so the stream can be closed before the entries
            // are read.
            is.close();
            // Zero-based position among completed URL elements; entries at index 0 and 1 are read
            // but assigned to no endpoint field.
            int index_xml = 0;
            for (JSON_Url_Parse urlEntry : urlList) {

                state += "id : " + urlEntry.getId()
                        + " name : " + urlEntry.getName()
                        + " capital : " + urlEntry.getCapital() + "\n";

                id += urlEntry.getId() + ",";

                if (index_xml == 3) {
                    TokenSend_URL = urlEntry.getName();

                }

                if (index_xml == 2) {
                    checkOTP_URL = urlEntry.getName();
                }

                if (index_xml == 5) {
                    loadUrl = urlEntry.getName();
                }
                if (index_xml == 4) {
                    server_url_versionCheck = urlEntry.getName();
                }

                index_xml++;

            }
            Log.d("checkOTP_URL", "checkOTP_URL" + checkOTP_URL);
            Log.d("loadUrl", "loadUrl" + loadUrl);
            Log.d("server_url_versionCheck", "server_url_versionCheck" + server_url_versionCheck);


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Views must be bound before the login branch below writes the username into tvUserName.
        initialization();
        // Requests camera and then storage access if either is missing; the prompts are
        // asynchronous, so onCreate carries on without waiting for answers.
        checkPermissions();
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Address = sharedPref.getString("blg_name", "default");
        Login_ID = sharedPref.getString("Log_ID", "default");
        Token = sharedPref.getString("Token", "default");
        Device_ID = sharedPref.getString("Device_ID", "default");
        IMEI_number = sharedPref.getString("IMEINumber", "default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Address);
        Log.d(TAG, "Login_ID " + Login_ID);
        Log.d(TAG, "Token present " + !"default".equals(Token));
        Log.d(TAG, "Device_ID " + Device_ID);
        Log.d(TAG, "IMEI_number " + IMEI_number);
        try {
            // Only the exact string "Y" counts as logged in; a missing key yields "default" and
            // takes the login branch.
            if (loginStat.equals("Y")) {
                tvUserName.setText(userName);
                checkOTP();

            } else {
                Intent i = new Intent(LoggedAsActivity.this, LoginActivity.class);
                // CLEAR_TOP removes activities above an existing LoginActivity; finish removes
                // this screen so Back cannot return to it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        } catch (Exception e) {
            // Exceptions from either branch are only logged, so the button listeners below are
            // still attached.
            Log.d(TAG, "Excpetion " + e);

        }


        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue starts only the version check; any navigation happens later in its
                // response listener.
                appVersionCheck();
            }
        });
        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TokenSend builds its request body immediately from the fields, so clearing the
                // preferences right after does not change what is sent.
                TokenSend();

                SharedPreferences.Editor editor = sharedPref.edit();
                // Removes every key in the file, including Login_Status, Token and OtpFlag.
                editor.clear();
                editor.commit();

                // Restarting this activity rather than opening LoginActivity directly relies on
                // onCreate finding no "Y" status and forwarding to LoginActivity itself.
                Intent i = new Intent(LoggedAsActivity.this, LoggedAsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        });
    }

    /**
     * Posts username, login ID, token, device ID, IMEI and a fixed device type to TokenSend_URL;
     * the reply is only logged and errors are ignored, so logout never waits on it.
     */
    private void TokenSend() {

        // 75 s initial timeout and 3 retries: with the default backoff multiplier of 1 the timeout
        // doubles on each retry, giving up to four attempts of 75, 150, 300 and 600 seconds.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                75000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        try {
            // put on the shared object replaces same-named keys, so repeated calls overwrite
            // values rather than duplicating them.
            jsonObject.put("username", userName);
            jsonObject.put("Login_ID", Login_ID);
            jsonObject.put("Token", Token);
            jsonObject.put("deviceID", Device_ID);
            jsonObject.put("iminum", IMEI_number);
            jsonObject.put("devicetype", "android");

            Log.d("JSONObject", "121212121 built");
            // getBody reads this shared field when the request is sent, so whichever of checkOTP
            // or TokenSend assigned it last decides the body.
            requestBody = jsonObject.toString();
            Log.d("requestBody", "length " + requestBody.length());
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest tokenRequest = new StringRequest(Request.Method.POST, TokenSend_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response from server", "Login JSON" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Volley calls getBody at send time; a null body means the POST is sent with
                    // no body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        tokenRequest.setRetryPolicy(retryPolicy);
        // The request runs asynchronously; the response arrives later on the listener above.
        MySingleton.getInstance(LoggedAsActivity.this).

                addToRequest(tokenRequest);

    }

    /**
     * Routes by the stored user type: Em opens Security_First_Icon, Me and CM open MemberActivity
     * and keep this screen on the back stack, while Tr, Ch and Se open AdminMemberList and finish
     * this one. Matching is case-sensitive, and any other value, including "default", starts
     * nothing.
     */
    private void MemberType() {
        if (userType.equals("Em")) {
            Intent in = new Intent(LoggedAsActivity.this, Security_First_Icon.class);
            in.putExtra("UserType", userType);
            startActivity(in);

        } else if (userType.equals("Me")) {
            Intent in = new Intent(LoggedAsActivity.this, MemberActivity.class);
            in.putExtra("UserType", userType);
            startActivity(in);

        } else if (userType.equals("CM")) {
            Intent in = new Intent(LoggedAsActivity.this, MemberActivity.class);
            in.putExtra("UserType", userType);
            startActivity(in);

        } else if (userType.equals("Tr")) {
            Intent in = new Intent(LoggedAsActivity.this, AdminMemberList.class);
            in.putExtra("UserType", userType);
            startActivity(in);
            finish();

        } else if (userType.equals("Ch")) {
            Intent in = new Intent(LoggedAsActivity.this, AdminMemberList.class);
            in.putExtra("UserType", userType);
            startActivity(in);
            finish();
        }else if (userType.equals("Se")) {
            Intent in = new Intent(LoggedAsActivity.this, AdminMemberList.class);
            in.putExtra("UserType", userType);
            startActivity(in);
            finish();
        }
    }

    /**
     * Asks for each missing permission separately, camera first, then storage; a permission
     * already granted is not requested again.
     */
    private void checkPermissions() {


        if (ContextCompat.checkSelfPermission(LoggedAsActivity.this,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            reqPermiscam();
        }


        if (ContextCompat.checkSelfPermission(LoggedAsActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "checkPermissions 5 ");

        } else {
            Log.d("Inside", "checkPermissions 6 ");
            reqPermistorage();
        }

    }

    private void reqPermistorage() {
        Log.d("Inside", "reqPermistorage 1 ");

        // Request code 19 is not examined in onRequestPermissionsResult, so the storage answer
        // shows up only in that method's first log line.
        ActivityCompat.requestPermissions(LoggedAsActivity.this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                20 - 1);
        // This check runs right after the asynchronous request, so it logs the permission state
        // before the user has answered.
        Log.d("Inside", "reqPermistorage 3 " + ContextCompat.checkSelfPermission(LoggedAsActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private void reqPermiscam() {
        ActivityCompat.requestPermissions(LoggedAsActivity.this,
                new String[]{android.Manifest.permission.CAMERA},
                CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only CAMERA_REQUEST is examined; a grant is logged, while a denial or an empty result
        // array leaves no trace.
        switch (requestCode) {

            case CAMERA_REQUEST: {
                if (grantResults.length > 0) {
                    // if the interaction with the user was interrupted, the resulting array is empty.

                }
            }
        }
        Log.d("Inside", "onRequestPermissionsResult 1 ");
        // If request is cancelled, the result arrays are empty.
        if (requestCode == CAMERA_REQUEST) {
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.d("Inside", "onRequestPermissionsResult 2 ");
            } else {

            }

        }
    }

    /**
     * Posts the shared JSON object, with soc_id added, to checkOTP_URL and stores a non-empty
     * "otpflag" from the reply under OtpFlag in the same preferences file.
     */
    private void checkOTP() {

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                75000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


        try {

            // soc_id comes from the stored Society_ID, or "default" when that key is missing.
            jsonObject.put("soc_id", soc_ID);
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest otpRequest = new StringRequest(Request.Method.POST, checkOTP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response from server", "Login JSON" + response);

                try {
                    // Expects a JSON array whose first object holds "status" and "otpflag"; for
                    // example [{"status":"1","otpflag":"Y"}] stores "Y". An empty array or a
                    // missing key throws JSONException and shows the network-error toast.
                    JSONArray ja = new JSONArray(response);
                    JSONObject jo = ja.getJSONObject(0);
                    String status = jo.getString("status");
                    Log.d("Path ", "status " + status);
                    String otpFlag = jo.getString("otpflag");
                    Log.d("Path ", "otpFlag " + otpFlag);
                    if (!(otpFlag.equals("")) && !(otpFlag.equals(null))) {
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("OtpFlag", otpFlag);
                        // commit writes synchronously, so the flag is on disk before this callback
                        // returns.
                        editor.commit();

                    }

                } catch (JSONException e) {
                    Log.d("Path ", " " + e);
                    e.printStackTrace();


                    Toast toast = Toast.makeText(LoggedAsActivity.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures are only printed; the user sees no message for this request.
                error.printStackTrace();
            }
        }
        ) {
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

        otpRequest.setRetryPolicy(retryPolicy);
        MySingleton.getInstance(LoggedAsActivity.this).addToRequest(otpRequest);
    }

    private void initialization() // Initializes the buttons and the TextView
    {
        // Must run after setContentView, because findViewById searches the layout set there.
        btContinue = (Button) findViewById(R.id.btContinueLA);
        btLogout = (Button) findViewById(R.id.btlogoutLA);
        tvUserName = (TextView) findViewById(R.id.tvUsernameLA);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Compares the installed versionCode with the integer in the server's "Message" field: a
     * greater server value opens an update dialog, otherwise the user is routed through
     * MemberType.
     */
    private void appVersionCheck() {

        Log.d("Inside method", "appVersionCheck");

        // 45 s timeout with no retries, so a slow or failed call makes one attempt and then shows
        // the error toast.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                45000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        try {
            // Reads the version on each press; on NameNotFoundException versionName and
            // versionCode keep their previous values.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;

            Log.d("Version_name", " " + versionName);
            Log.d("Version_code", " " + versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("Version name", "Exception " + e);
        }

        StringRequest versionCheckRequest = new StringRequest(Request.Method.POST, server_url_versionCheck, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response from server", "version Code URL" + response);

                try {
                    // For a reply [{"Message":"12","Content":" link "}] with versionCode 10,
                    // verMsg 12 exceeds 10 and the dialog opens; with "10" the user goes straight
                    // to MemberType.
                    JSONArray ja = new JSONArray(response);
                    JSONObject jo = ja.getJSONObject(0);
                    versionMsg = jo.getString("Message");
                    // "Message" must be a decimal integer string; any other value is caught below.
                    int verMsg = Integer.parseInt(versionMsg);
                    String verContent = jo.getString("Content");
                    // Replaces the URL read from the asset, trimmed so surrounding whitespace does
                    // not reach Uri.parse.
                    loadUrl = verContent.trim();
                    Log.d("Response in JSONFormat", "Response in JSONFormat " + verMsg);


                    if (verMsg > versionCode) {


                        Log.d("Response in JSONFormat", "Inside IF ");
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoggedAsActivity.this);
                        builder.setTitle("New Update Available");
                        builder.setMessage("Updated version of Society Visitors app is available.");
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                loadUrl(loadUrl);

                            }
                        });
                        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Later closes this screen instead of continuing, so from here an
                                // outdated app does not reach MemberType.
                                finish();
                            }
                        });
                        // Not cancellable, so Back or an outside tap cannot dismiss the dialog
                        // without a choice.
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        MemberType();
                        Log.d("Response in JSONFormat", "Inside else ");
                    }

                } catch (JSONException | NumberFormatException e) {
                    // A malformed reply or a non-numeric Message is only printed, leaving the user
                    // on this screen with no routing.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(LoggedAsActivity.this, " Network connection failed. Please try after some time.. ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                error.printStackTrace();

            }
        }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // While requestBody1 is null the version check is posted with no body.
                    return requestBody1 == null ? null : requestBody1.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody1, "utf-8");
                    return null;
                }
            }
        };

        versionCheckRequest.setRetryPolicy(retryPolicy);
        try {
            Log.d("String request", "" + versionCheckRequest);

        } catch (Exception e) {

        }
        MySingleton.getInstance(LoggedAsActivity.this).addToRequest(versionCheckRequest);
    }

    private void loadUrl(String loadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(loadUrl));
        // Wrapping the view intent in a chooser titled "Select browser" lets the user pick which
        // app opens the update link.
        startActivity(Intent.createChooser(intent, "Select browser"));

    }


    /**
     * Walks the pull events once, creating a JSON_Url_Parse at each URL start tag with its id
     * attribute, filling name from a nested JSON_URL and capital from a nested capital element,
     * and adding it to the list at the URL end tag. The list is created on START_DOCUMENT, which a
     * freshly set parser reports first, so a file with no URL elements yields an empty list.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        JSON_Url_Parse currentUrl = null;
        String name = "";
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList<JSON_Url_Parse>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the loop's next call moves past it.
                            currentUrl.name = parser.nextText();

                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }

                    }


                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Entries are added only when their closing tag is reached, so list order
                    // follows the XML order that onCreate indexes by.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }
}
