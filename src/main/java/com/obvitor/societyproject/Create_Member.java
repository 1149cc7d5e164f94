/*
 * Collects a new member's details in a form, checks the required fields when Create is tapped, and
 * posts them as one JSON object to a URL read from the bundled JSONURL.xml asset. onCreate parses
 * that asset through parseXML before the form is wired up, so Create_URL is set before any tap can
 * reach CreateMember. The click handler copies the trimmed inputs into the S-prefixed fields.
 * CreateMember then builds the body from those fields and from the login and society ids read from
 * the Users_Details preferences. The progress dialog is shown before the request is queued, and
 * whichever Volley listener answers dismisses it.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Form for a new society member, opened from Member_Details. The filled form is posted to
 * position 37 of JSONURL.xml; on status "1" the reply's Message is shown and the screen closes.
 */
public class Create_Member extends AppCompatActivity {

    /**
     * Stays empty when the asset cannot be read or has fewer than 38 URL entries; otherwise
     * onCreate sets it once, and it is the POST target.
     */
    String Create_URL = "";
    String id;
    /**
     * Preferences file from which onCreate reads Log_ID and Society_ID; a missing key is read as
     * the text "default" and sent as is.
     */
    private String file_name = "Users_Details";
    SharedPreferences sharedPref;
    String log_id, soc_ID;
    ProgressDialog progressDialog;
    /**
     * CreateMember builds this just before it creates the request, and the request's getBody
     * override reads it back.
     */
    private String requestBody;

    Spinner spinner;
    EditText mem_name, u_name, Pass_Word, Email_id, Flat_No, wing_no, floor_name, Building_name, Land_line, Mobile_number;
    Button Create;

    /**
     * Trimmed text of each field as of the last Create tap; CreateMember reads these rather than
     * the views, so the values sent are the ones that passed validation.
     */
    String getSpinner, Smem_name, Su_name, SPass_Word, SEmail_id, SFlat_No, Swing_no, Sfloor_name, SBuilding_name, SLand_line, SMobile_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create__member);
        // Any XML or IO failure is only logged, which leaves Create_URL empty while the screen
        // still opens.
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text = "";
            // count is a zero-based index over entries in parse order, so the match at 37 is the
            // thirty-eighth URL element that reached its end tag.
            int count = 0;
            for (JSON_Url_Parse urlEntry : urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";
                // entry 37 of JSONURL.xml holds the create member URL
                if (count == 37)
                    Create_URL = urlEntry.getName();
                count++;
            }
            Log.d("Create_URL", "Create_URL" + Create_URL);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create Member");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        log_id = sharedPref.getString("Log_ID", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");

        progressDialog = new ProgressDialog(this);

        // Fixed member types in display order; the spinner starts on the first, Chairman, so a
        // type is sent even if the user never opens the spinner.
        List<String> categories = new ArrayList<String>();
        categories.add("Chairman");
        categories.add("Secretary");
        categories.add("Treasurer");
        categories.add("President");
        categories.add("Member");
        categories.add("Employee");

        spinner = (Spinner) findViewById(R.id.Spinner_mem_typ);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        adapter1.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner.setAdapter(adapter1);

        mem_name = (EditText) findViewById(R.id.mem_Name);
        u_name = (EditText) findViewById(R.id.Username);
        Pass_Word = (EditText) findViewById(R.id.pass);
        Email_id = (EditText) findViewById(R.id.Email_Id);
        Flat_No = (EditText) findViewById(R.id.Flat_No);
        wing_no = (EditText) findViewById(R.id.wing_no);
        floor_name = (EditText) findViewById(R.id.floor_name);
        Building_name = (EditText) findViewById(R.id.Building_name);
        Land_line = (EditText) findViewById(R.id.Landline_No);
        Mobile_number = (EditText) findViewById(R.id.Mobile_Number);
        Create = (Button) findViewById(R.id.Create_Button);

        Create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means an input of only spaces counts as blank in the checks
                // below.
                getSpinner = spinner.getSelectedItem().toString();
                Smem_name = mem_name.getText().toString().trim();
                Su_name = u_name.getText().toString().trim();
                SPass_Word = Pass_Word.getText().toString().trim();
                SEmail_id = Email_id.getText().toString().trim();
                SFlat_No = Flat_No.getText().toString().trim();
                Swing_no = wing_no.getText().toString().trim();
                Sfloor_name = floor_name.getText().toString().trim();
                SBuilding_name = Building_name.getText().toString().trim();
                SLand_line = Land_line.getText().toString().trim();
                SMobile_number = Mobile_number.getText().toString().trim();

                // Checks run in this order and stop at the first failure, which is toasted and
                // focused: username, password, member name, flat number, then mobile. Email, wing,
                // floor, building and landline are optional and may go out as empty strings.
                if (Su_name.equals("")) {
                    showMessage("Username field cannot be blank.");
                    u_name.requestFocus();
                } else if (SPass_Word.equals("")) {
                    showMessage("Please Enter Password");
                    Pass_Word.requestFocus();
                } else if (Smem_name.equals("")) {
                    showMessage("Please Enter Member Name");
                    mem_name.requestFocus();
                } else if (SFlat_No.equals("")) {
                    showMessage("Enter Flat Number");
                    Flat_No.requestFocus();
                } else if (SMobile_number.length() < 10) {
                    showMessage(" Enter 10 digit mob number ");
                    Mobile_number.requestFocus();
                } else if (isValidMobile(SMobile_number)) {
                    CreateMember();
                } else {
                    showMessage("Enter valid mobile number.");
                    Mobile_number.requestFocus();
                }
            }
        });
    }

    private void CreateMember() {
        // Both the response and the error listener dismiss this dialog, so it closes once Volley
        // answers or the request times out.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // mem_type carries the spinner text as shown, e.g. "Treasurer", and LogId and socid
            // carry the ids read from preferences in onCreate.
            jsonObject.put("mem_type", getSpinner);
            jsonObject.put("Member_name", Smem_name);
            jsonObject.put("username", Su_name);
            jsonObject.put("password", SPass_Word);
            jsonObject.put("email", SEmail_id);
            jsonObject.put("flat_no", SFlat_No);
            jsonObject.put("wing", Swing_no);
            jsonObject.put("floor", Sfloor_name);
            jsonObject.put("landline", SLand_line);
            jsonObject.put("Mem_Mobile", SMobile_number);
            jsonObject.put("blgname", SBuilding_name);
            jsonObject.put("LogId", log_id);
            jsonObject.put("socid", soc_ID);
            requestBody = jsonObject.toString();
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Create_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "Create JSON" + response);
                        progressDialog.dismiss();
                        try {
                            // The reply must be a JSON array whose first object has both status
                            // and Message. The message is toasted whatever the status, and only
                            // status "1" closes the screen, so a refused member leaves the form
                            // filled for another try. A reply of any other shape lands in the
                            // catch below.
                            JSONObject reply = new JSONArray(response).getJSONObject(0);
                            String status = reply.getString("status");
                            String message = reply.getString("Message");
                            Toast.makeText(Create_Member.this, "" + message, Toast.LENGTH_LONG).show();
                            if (status.equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Create_Member.this, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Create_Member.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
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
        // No retries, so a slow reply cannot create the member twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(75000, 0, 1.0f));
        // Queued on the app-wide queue held by MySingleton; the policy above also sets a 75-second
        // timeout with a backoff multiplier of 1.
        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    private void showMessage(String message) {
        Toast toast = Toast.makeText(Create_Member.this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns false, without marking the field, when the input is letters only, e.g. "abcdefghij".
     * Otherwise it returns true only for 6 to 13 characters, and a longer value such as 14 digits
     * sets the "Not Valid Number" error on the mobile field. Callers have already turned away
     * anything under 10 characters, so here only the upper bound matters.
     */
    private boolean isValidMobile(String phone2) {
        boolean check = false;
        if (!Pattern.matches("[a-zA-Z]+", phone2)) {
            if (phone2.length() < 6 || phone2.length() > 13) {
                Mobile_number.setError("Not Valid Number");
                check = false;
            } else {
                check = true;
            }
        }
        return check;
    }

    /**
     * Walks the pull events once. START_DOCUMENT creates the list, a URL start tag opens an entry
     * holding its id attribute, and JSON_URL and capital start tags fill the open entry through
     * nextText, which leaves the parser on their end tag for the following next() to step past. A
     * URL end tag appends the entry, so entries keep document order, which the index check in
     * onCreate relies on. JSON_URL or capital tags before the first URL are ignored.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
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
                    if (name.equalsIgnoreCase("URL") && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }
}
