/*
 * Collects a complaint type and description and posts them to an endpoint picked from the
 * JSONURL.xml asset, together with session ids from the "Users_Details" preferences. onCreate
 * resolves the endpoint through parseXML, reads the preferences and wires the submit button. The
 * button's listener validates the two fields, builds the JSON body and queues a Volley POST. The
 * response listener reads the first element of the returned array and shows either a success
 * dialog or a toast with its message. Both listeners return the button and wait dialog to their
 * idle state, and CustomOnItemSelectedListener and buttonClicked are separate helpers for a
 * spinner and for the success dialog.
 */
package com.obvitor.societyproject;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ComplaintActivity extends AppCompatActivity {
    Spinner spinner1;
    Button button;
    TextView CompDate, CompTime;
    TimePickerDialog timePickerDialog;
    String type, id;
    Calendar calendar;
    int currentHour;
    int currentMinute;
    ArrayAdapter<CharSequence> adapter1;
    String S_date, S_time;
    /**
     * Endpoint chosen in onCreate; stays "" if the asset cannot be opened or parsed, since both
     * exceptions are only printed.
     */
    String HttpUrl = "";
    String amPm;
    private String requestBody;
    private String requestBody1;
    private String file_name = "Users_Details";
    SharedPreferences preferences;
    View view;
    private String TAG = "ComplaintActivity";
    private String userName;
    private String userType;
    private String soc_ID;

    private String Mem_id;
    ProgressDialog progressDialog;
    String Message;
    EditText other_et;
    String val66, val77, val11;
    String name1, desc, other;
    private String Log_id;
    /**
     * The submit listener builds and sends its own local JSONObject; this field is not what goes
     * into the request body.
     */
    JSONObject jsonObject = new JSONObject();
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();

            // A missing asset raises IOException, caught below, so the screen still opens with
            // HttpUrl empty.
            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");

            xmlPullParser.setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(xmlPullParser);
            String text = "";
            JSON_Url_Parse urlEntry;
            Iterator<JSON_Url_Parse> iterator = urlList.iterator();
            int i = 0;

            // the eighteenth URL entry is the complaint endpoint
            while (iterator.hasNext()) {
                urlEntry = iterator.next();
                text += "id : " + urlEntry.getId()
                        + " name : " + urlEntry.getName()
                        + " capital : " + urlEntry.getCapital()
                        + "\n";
                id = id + urlEntry.getId() + ",";
                // Counting starts at zero, so i == 17 matches the eighteenth entry in document
                // order; with fewer entries HttpUrl keeps "" and the request is later built with
                // that.
                if (i == 17) {
                    HttpUrl = urlEntry.getName();
                }
                i++;
            }


            Log.d("HttpUrl", "HttpUrl" + HttpUrl);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        other_et = (EditText) findViewById(R.id.Other_Et);
        progressDialog = new ProgressDialog(ComplaintActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Complaint Activity");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText Desc = (EditText) findViewById(R.id.Comp_desc);
        button = (Button) findViewById(R.id.comp_Button);

        // Each value falls back to the literal "default" when its key is absent; soc_ID, Mem_id
        // and Log_id are later placed in the complaint body.
        preferences = this.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = preferences.getString("Username", "default");
        Log_id = preferences.getString("Log_ID", "default");
        userType = preferences.getString("UserType", "default");
        soc_ID = preferences.getString("Society_ID", "default");
        Mem_id = preferences.getString("member_id", "default");
        Mem_id = preferences.getString("member_id", "default");
        Mem_id = preferences.getString("member_id", "default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "Log_ID " + Log_id);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Mem_id " + Mem_id);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so whitespace-only text counts as empty: typing "  " as
                // the type gives "" and the first branch shows "Enter Complaint Type".
                desc = Desc.getText().toString().trim();
                other = other_et.getText().toString().trim();

                // Fields are checked in order, type then description, and only the first empty one
                // gets a centred toast and the focus; nothing is sent until both are filled.
                if (other.equals(null) || other.equals("")) {
                    Toast toast = Toast.makeText(ComplaintActivity.this, "Enter Complaint Type", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                    other_et.requestFocus();

                } else if (desc.equals(null) || desc.equals("")) {

                    Toast toast = Toast.makeText(ComplaintActivity.this, "Please Enter Description ", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                    Desc.requestFocus();
                } else {

                    // Local and final so the anonymous request's getBody can read it; this object,
                    // not the field of the same name, forms the body, with keys type, socId,
                    // MemId, Logid and description.
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", other);
                        jsonObject.put("socId", soc_ID);
                        jsonObject.put("MemId", Mem_id);
                        jsonObject.put("Logid", Log_id);
                        jsonObject.put("description", desc);

                        Log.d("msg", "" + jsonObject);
                        Log.d("msg", "" + Log_id);
                        Log.d("msg", "" + Log_id);
                        Log.d("msg111111111", "other" + other);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Keeps further taps from queuing a second complaint while this one is
                    // pending; both listeners enable the button again.
                    button.setEnabled(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();

                    StringRequest stringRequest =

                            new StringRequest(Request.Method.POST, HttpUrl,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d("", response);
                                            try {
                                                JSONArray array = new JSONArray(response);
                                                // Only the first array element is read; an empty
                                                // array or a missing "status" or "Message" key
                                                // throws JSONException, which is only printed.
                                                JSONObject object = array.getJSONObject(0);
                                                String Status = object.getString("status");

                                                Message = object.getString("Message");

                                                // Status "1" shows the success dialog with the
                                                // server's Message and clears both fields; "0" shows
                                                // Message in a toast; any other status shows
                                                // nothing.
                                                if (Status.equals("1")) {

                                                    View dialogView = getLayoutInflater().inflate(R.layout.activity_complaint__success__message__pop__up, null);
                                                    Button Com_yes = (Button) dialogView.findViewById(R.id.okButton);
                                                    TextView Succ_TV = (TextView) dialogView.findViewById(R.id.success);
                                                    TextView Mess_TV = (TextView) dialogView.findViewById(R.id.text);
                                                    Mess_TV.setText(Message);

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintActivity.this);
                                                    builder.setView(dialogView);
                                                    // Back presses and outside taps do not close this
                                                    // dialog; its only control is the OK button.
                                                    builder.setCancelable(false);

                                                    Com_yes.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // OK relaunches ComplaintActivity with
                                                            // FLAG_ACTIVITY_CLEAR_TOP, which removes any
                                                            // activities above an existing ComplaintActivity in
                                                            // the task.
                                                            Intent intent = new Intent(ComplaintActivity.this, ComplaintActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    AlertDialog alertDialog = builder.create();
                                                    alertDialog.show();

                                                    Desc.setText("");
                                                    other_et.setText("");

                                                } else if (Status.equals("0")) {

                                                    Toast.makeText(ComplaintActivity.this, "" + Message, Toast.LENGTH_LONG).show();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // These run after the try/catch, so they happen on
                                            // every response, whether or not it parsed.
                                            button.setEnabled(true);
                                            progressDialog.dismiss();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // On a Volley error, No_InternetActivity is opened
                                            // first, then the button is enabled again, the wait
                                            // dialog is dismissed and a toast is shown.
                                            Intent i = new Intent(ComplaintActivity.this, No_InternetActivity.class);
                                            startActivity(i);
                                            button.setEnabled(true);
                                            progressDialog.dismiss();
                                            Toast.makeText(ComplaintActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                                        }
                                    }) {
                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            // Sends the JSON text as the raw POST body, encoded with the platform
                            // default charset by String.getBytes().
                            return jsonObject.toString().getBytes();
                        }

                        @Override
                        public String getBodyContentType() {
                            // Becomes the Content-Type header of the POST, in place of Volley's
                            // form-encoded default.
                            return "text";
                        }
                    };
                    // A new request queue is created on every submission; none is kept between
                    // clicks.
                    Volley.newRequestQueue(ComplaintActivity.this).add(stringRequest);
                }
            }
        });

    }


    /**
     * Toasts the newly chosen entry of spinner1, but only when it differs from the entry that was
     * selected when this listener was created.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Read once in the field initializer, so spinner1 must already be assigned when an
         * instance is constructed, or getSelectedItem is called on null.
         */
        String firstItem = String.valueOf(spinner1.getSelectedItem());


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            // Comparing string forms means a callback for the unchanged first item, such as the
            // spinner's initial selection event, makes no toast, while picking a different item
            // does.
            if (!firstItem.equals(String.valueOf(spinner1.getSelectedItem()))) {
                Toast.makeText(parent.getContext(), "You have selected : " + parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Builds the same non-cancelable success dialog as the response handler, but never sets
     * Mess_TV, so the message is whatever text the layout holds; OK restarts the activity the same
     * way.
     */
    public void buttonClicked(View v) {
        View dialogView = getLayoutInflater().inflate(R.layout.activity_complaint__success__message__pop__up, null);
        Button Com_yes = (Button) dialogView.findViewById(R.id.okButton);
        TextView Succ_TV = (TextView) dialogView.findViewById(R.id.success);
        TextView Mess_TV = (TextView) dialogView.findViewById(R.id.text);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);

        Com_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintActivity.this, ComplaintActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Reads the XML asset into JSON_Url_Parse entries in document order, the order that onCreate's
     * index test depends on. A URL start tag begins an entry and takes its id attribute, and
     * JSON_URL and capital child tags set name and capital. The closing URL tag, compared ignoring
     * case, adds the entry to the list.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // Created only at START_DOCUMENT, the event a freshly set parser reports
                    // first.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:

                    name = parser.getName();
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            // nextText leaves the parser on this child's end tag, so the following
                            // next() steps past it and the END_TAG case only sees other end tags
                            // such as URL.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:

                    if (parser.getName().equalsIgnoreCase("URL")
                            && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();
        }
        // A document without URL elements yields an empty list, so onCreate's loop runs zero times
        // and HttpUrl stays "".
        return urlList;
    }

}
