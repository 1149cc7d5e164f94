/*
 * Lets a user ask the server to recover a password by username. onCreate first reads the bundled
 * asset JSONURL.xml through parseXML and keeps the JSON_URL text of the entry at zero-based
 * position 56 as the endpoint, and only then wires the submit button. A tap hides the keyboard,
 * rejects a blank trimmed username with a toast, and otherwise calls getPassword. getPassword
 * posts {"Username", "SocId": ""} as UTF-8 JSON through Volley, with showProgress showing the bar
 * before the request and hiding it in the reply branches. The server's status field decides
 * between a blocking dialog that returns to LoginActivity and a toast carrying the server's
 * Message.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

public class ForgotPassword extends AppCompatActivity{
    private Button btFpSubmit;
    private EditText etFPEdittext;
    private String userInput,requestBody;
    /**
     * Endpoint for the recovery request; it stays empty when the asset cannot be opened or parsed,
     * because both catch blocks only print the trace.
     */
    String Forgot_Paaswd_URL="";

    private ProgressBar mProgressBar;
    String id ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_forgot_password);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");

            // auto-detect the encoding from the stream
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream; setInput leaves the
            // parser at START_DOCUMENT, which parseXML needs in order to create its list.
            xpp.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(xpp);
            is.close();
            String s = "";
            int i = 0;
            // i counts entries in document order, so the check below picks the 57th URL element:
            // with 60 entries it takes the one at index 56, while with 56 or fewer the URL stays
            // empty.
            for (JSON_Url_Parse urlEntry :
                    urlList) {
                // s only builds a readable dump of every entry for the debug log below.
                s += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";


                id += urlEntry.getId()+ ",";

                if (i==56){
                    Forgot_Paaswd_URL=urlEntry.getName();
                }


                i = i + 1;
            }
            Log.d("Forgot_Paaswd_URL", "Forgot_Paaswd_URL" + Forgot_Paaswd_URL);
            Log.d("text", "text" + s);
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }




        // Views must be bound before the listener is attached, since btFpSubmit is null until
        // initializations runs.
        initializations();
        btFpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ForgotPassword.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Trimming means input made only of spaces counts as empty and shows the prompt
                // instead of sending a request.
                userInput  = etFPEdittext.getText().toString().trim();

                if(userInput.equals("") || userInput.equals(null))
                {
                    Toast toast = Toast.makeText(ForgotPassword.this, "Please enter Username", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

                else {


                    getPassword(userInput);

                }

            }
        });

    }

    private void initializations(){
        btFpSubmit=(Button)findViewById(R.id.btForgotPasswd);
        etFPEdittext = (EditText)findViewById(R.id.etFPInput);
        mProgressBar =(ProgressBar)findViewById(R.id.FPProgressBar);

    }

    private void getPassword(final String userInput){

        // The bar is shown before the request is queued and hidden again by both status branches
        // and by the error listener.
        showProgress(true);
        JSONObject jsonBody  = new JSONObject();
        // 45 s initial timeout, up to 3 retries, backoff multiplier 1.0: Volley adds timeout ×
        // multiplier after each failed try, so the attempts wait 45, 90, 180 and 360 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(45000,3,1.0f);
        //Description :(value,No.of times resend,backuoMultiplier)
        try {
            jsonBody.put("Username",userInput);
            // SocId is always sent as an empty string from this screen.
            jsonBody.put("SocId","");

            Log.d("JSONObject", "" + jsonBody);
            // Stored in a field so getBody can read it when Volley sends the request; if building
            // the JSON threw, it keeps its earlier value, which is null on the first tap.
            requestBody = jsonBody.toString();
        }

        catch (Exception e) {
            Log.d("JSONObject", "excception" + e);
        }

        StringRequest stringRequest=new StringRequest(Request.Method.POST, Forgot_Paaswd_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server",""+response);
                JSONArray jsonArray;

                try {
                    // The reply must be a JSON array whose first object carries status and
                    // Message; a non-array body or a missing key throws JSONException, which is
                    // only printed.
                    jsonArray=new JSONArray(response);
                    int count=jsonArray.length();

                    JSONObject responseObject=jsonArray.getJSONObject(0);
                    String status=responseObject.getString("status");
                    String message = responseObject.getString("Message");
                    Log.d("loginStatus", "" + status);
                    // Only the string "1" counts as success; any other status, e.g. "0", is shown
                    // as a centred toast with the server's Message.
                    if(status.equals("1"))
                    {

                        showProgress(false);


                        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this);
                        builder.setTitle(" Alert ");
                        builder.setMessage(""+message);

                        // With cancelling disabled the dialog closes only through the button,
                        // whose intent uses FLAG_ACTIVITY_CLEAR_TOP so an existing LoginActivity
                        // in the task is brought back and the activities above it, this one
                        // included, are finished.
                        builder.setCancelable(false);
                        builder.setPositiveButton(" Got It ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(ForgotPassword.this,LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                        });



                        builder.show();

                    }
                    else {
                        showProgress(false);

                        Toast toast = Toast.makeText(ForgotPassword.this, " "+message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and timeouts after all retries land here; the bar is hidden and
                // a generic connection message replaces any server text.
                showProgress(false);
                Toast.makeText(ForgotPassword.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    if(requestBody != null)
                        body = requestBody.getBytes("utf-8");

                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                }
                return body;
            }


        };
        stringRequest.setRetryPolicy(retryPolicy);
        // Queued through the MySingleton instance instead of a queue created per request.
        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    /**
     * Shows or hides the progress bar.
     */
    private void showProgress(final boolean show) {
        if(show){
            Log.d("Inside Showprogress", "Ifpart");
            mProgressBar.setVisibility(View.VISIBLE);
            // bringToFront keeps the bar drawn above sibling views in the same parent.
            mProgressBar.bringToFront();
        }else{
            Log.d("Inside Showprogress", "Elsepart");
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the pull-parser events once: START_DOCUMENT creates the list, each URL start tag
     * starts a new entry with its id attribute, JSON_URL and capital children fill name and
     * capital, and a URL end tag appends the entry.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser)
            throws XmlPullParserException,IOException {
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
                    // The start-tag match is case-sensitive, while the end-tag match below ignores
                    // case.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null,"id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText consumes the child's text and leaves the parser on its end
                            // tag, so the next() at the bottom moves past it; child tags seen
                            // before any URL element are skipped because currentUrl is still null.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        // Returns null when the parser was not at START_DOCUMENT on entry, since the list is only
        // created for that event.
        return urlList;
    }
}
