/*
 * Shows the society's two guard board phone numbers and places a call to one when it is tapped. On
 * creation it reads the request address from the 27th URL entry of the JSONURL.xml asset through
 * parseXML. It then loads the society id from the Users_Details preferences and posts it as JSON
 * to that address through callServices while a progress dialog is shown. The response listener
 * fills board1, board2 and the two number views, and the click listeners later read board1 and
 * board2 to build tel: URIs. The dialog is dismissed on either a response or an error.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class Guard_Board_Call extends AppCompatActivity
{
    /**
     * Request code sent with the CALL_PHONE permission request; both number views use the same
     * value.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    String id,call_gardString ;
    String call_guard="";
     String board1,board2,socId;
    TextView call1, call2,text1,text2,boardNumber1,boardNumber2;
     /**
      * Static, so one value is shared by every instance of this activity; callServices sets it and
      * the request's getBody reads it when the request body is built.
      */
     public static String requestBody;
    ProgressDialog progressDialog;
    private String userName,loginStat,soc_ID,Address,Login_ID,Token,Device_ID,IMEI_number;
    String memid;
    private String userType;
    SharedPreferences sharedPref;
    String type;
    String LogId;
    private String file_name = "Users_Details";
    private String TAG = "LoggedAsActivity";

      JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard__board__call);


        // A parse or I/O failure is only printed, so call_guard keeps its empty initial value and
        // the request below is still sent to that address.
        try
        {
            /** Handling XML */
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();

            /** Open the URL config from assets */
            InputStream input = getApplicationContext().getAssets().open("JSONURL.xml");

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(input, null);

            /** Get XML */
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            input.close();
            /** Iterate the URL list received from XML */
            String text = "";
            int pos=0;
            // text gathers each entry only for the debug log below. If the asset holds fewer than
            // 27 entries, call_guard stays empty.
            for(JSON_Url_Parse urlEntry:urlList)
            {
                text += "id : "+urlEntry.getId()+" name : "+urlEntry.getName()+" capital : "+urlEntry.getCapital()+"\n";
                id=id+urlEntry.getId()+",";

                // The 27th URL entry is the guard board service
                if(pos==26)
                {
                    // parseXML fills the name field from each entry's JSON_URL child tag, so this
                    // is the endpoint the board numbers are posted to.
                    call_guard=urlEntry.getName();
                }
                pos++;
            }
            Log.d("call_guard","call_guard"+call_guard);


            Log.d("text","text"+text);
        }

        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        progressDialog=new ProgressDialog(Guard_Board_Call.this);

        // Missing keys fall back to the literal "default". Of these values only soc_ID is sent to
        // the server; the rest are read for logging.
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Address = sharedPref.getString("blg_name", "default");
        Login_ID = sharedPref.getString("Log_ID", "default");
        Token = sharedPref.getString("Token", "default");
        Device_ID = sharedPref.getString("Device_ID", "default");
        IMEI_number = sharedPref.getString("IMEINumber","default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Address);
        Log.d(TAG, "Login_ID " + Login_ID);
        Log.d(TAG, "Device_ID " + Device_ID);
        Log.d(TAG, "IMEI_number " + IMEI_number);

         // The response listener writes to text1 and text2, which are looked up a few lines below.
         // Responses come back through a callback after this method has run, so the lookups are
         // done by then, but they must stay in onCreate.
         callServices();
        getIntent().getStringExtra("guardNo");
        Log.d("Extra_Mem_Moblie ", "guardNo");
        Button button = (Button) findViewById(R.id.Daily_button);
        Button button2 = (Button) findViewById(R.id.Daily_no_button);
        text1 = (TextView) findViewById(R.id.Daily_number);
        text2 = (TextView) findViewById(R.id.Daily_number1);

        // The dialog stays up until the response or error listener dismisses it.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        try
        {
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View v) {
                    // ACTION_CALL dials at once, so CALL_PHONE is checked first. When the
                    // permission is missing, this tap only shows the permission prompt and places
                    // no call. board1 is read at tap time, so it holds whatever the last response
                    // stored.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + board1));
                    int permissionCheck = ContextCompat.checkSelfPermission(Guard_Board_Call.this, Manifest.permission.CALL_PHONE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(Guard_Board_Call.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                    } else {
                        startActivity(callIntent);
                    }

                }
            });
            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View v) {
                    // Same flow as the first view, but it dials board2.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + board2));
                    int permissionCheck = ContextCompat.checkSelfPermission(Guard_Board_Call.this, Manifest.permission.CALL_PHONE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(Guard_Board_Call.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                    } else {
                        startActivity(callIntent);
                    }

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // This button closes the screen without calling.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the JSON body and queues a POST to call_guard; results arrive asynchronously in the
     * listeners. For example, a soc_ID of "S12" gives the body {"SocId":"S12"}.
     */
    private void callServices()
    {
        // Starts with a 75000 ms timeout and allows up to 3 retries, so at most 4 attempts. The
        // 1.0 backoff multiplier sets how much the timeout grows on each retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1.0f);
        JSONObject service = new JSONObject();


        try
        {
            service.put("SocId", soc_ID);
            Log.d("JSONObject11111111","socId"+socId);
            Log.d("JSONObject11111111","service"+ service);

            requestBody = service.toString();
            Log.d("requestBody",""+requestBody);



        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(Request.Method.POST,call_guard,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("", response);

                        try {

                            // The reply must be a JSON array of objects, each with status,
                            // boardnum1 and boardnum2. A non-array reply or a missing key falls
                            // into the catch and shows the network toast.
                            JSONArray jsonArray = new JSONArray(response);

                            Log.d("Path1111111111", "len " + jsonArray.length());

                            // Each element overwrites board1 and board2, so when the array has
                            // several elements the views end up showing the last one.
                            for(int j=0;j<jsonArray.length();j++)
                            {
                                JSONObject flatBoard = jsonArray.getJSONObject(j);
                                String status = flatBoard.getString("status");
                                board1 = flatBoard.getString("boardnum1");
                                board2 = flatBoard.getString("boardnum2");


                                Log.d("msg111111111","Board Number 1 : "+board1);
                                Log.d("msg111111111","Board Number 2 : "+board2);

                                // Only the displayed text is trimmed. board1 and board2 keep any
                                // surrounding spaces when they go into the tel: URI.
                                text1.setText("Board Number 1 : "+board1.trim());
                                text2.setText("Board Number 2 : "+board2.trim());
                                Log.d("msg111111111","boardNumbertext1"+text1);
                                Log.d("msg111111111","boardNumbertext2" +text2);

                                // The click listeners were already attached, and
                                // setOnClickListener marks a view clickable, so disabling has to
                                // happen here, afterwards, to take effect. A status of "10"
                                // disables both views but still shows the numbers.
                                if(status.equals("10"))
                                {
                                    text1.setClickable(false);
                                    text2.setClickable(false);
                                }
                                // An empty number replaces its text with the update prompt and
                                // disables just that view.
                                if(board1.equals(""))
                                {
                                    text1.setClickable(false);
                                    text1.setText("Board Number 1 : "+"Pleasae Update");
                                }
                                if(board2.equals(""))
                                {
                                    text2.setClickable(false);
                                    text2.setText("Board Number 2 : "+"Pleasae Update");
                                }
                            }

                        }
                        catch (JSONException js)
                        {
                            js.printStackTrace();
                            Toast.makeText(Guard_Board_Call.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();

                        }
                        Log.d("2222222222222222222222",response);
                        // Reached after both a parsed and an unparseable reply, so the dialog
                        // closes either way.
                        progressDialog.dismiss();


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On a network failure or error response, the views keep their layout text
                        // and board1 and board2 stay null.
                        progressDialog.dismiss();
                        Log.d("33333333333333333",String.valueOf(error));
                        Toast.makeText(Guard_Board_Call.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the shared requestBody as UTF-8 each time the body is requested. A
                    // null requestBody, or an unsupported encoding, gives the request no body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };


        request.setRetryPolicy(policy);


        // Hands the request to MySingleton's addToRequest; the listeners above can only run after
        // this point.
        MySingleton.getInstance(Guard_Board_Call.this).addToRequest(request);



    }
    /**
     * Walks the pull parser's events once and returns one JSON_Url_Parse per URL element, in
     * document order. Each entry gets its id attribute, its JSON_URL text as name and its capital
     * text.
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
                    // A fresh parser reports START_DOCUMENT first, so the list exists before any
                    // closing URL tag adds to it.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Child tags seen before the first URL element are ignored because currentUrl is
                    // still null.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                // The closing tag is matched ignoring case, while the opening tag must be exactly
                // "URL". The entry is appended when its closing tag is seen.
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            /** Jump to next element */
            eventType = parser.next();
        }

        return urlList;
    }
}
