/*
 * Loads a list of endpoint entries from the JSONURL.xml asset and takes the entry at index 40 as
 * the notice endpoint. It then posts the society ID from the Users_Details preferences to that
 * endpoint as a JSON body through Volley. Notice objects in the JSON array response become
 * Show_Notice_List items in showNoticeLists1, which Show_Notice_Adapter shows in a RecyclerView.
 * The endpoint must be read before the StringRequest is built, because the request takes
 * Show_Notice_URL when it is constructed. Tapping a row calls ondesc, which opens Desc_pop_up with
 * that notice's fields as extras.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class Show_Notice extends AppCompatActivity implements Show_Notice_Adapter.OnItemClickListener {


    /**
     * Set from the XML asset in onCreate. If the asset has fewer than 41 URL entries or cannot be
     * read, it keeps its initial value when the request is built.
     */
    private String Show_Notice_URL = "";
    /**
     * Backing list for the adapter. ondesc indexes into it with adapter positions, and these match
     * because the adapter is given this same list.
     */
    ArrayList<Show_Notice_List> showNoticeLists1;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    //SharedPreferences to get users details
    SharedPreferences sharedPref;

    private String userName;
    private String loginStat;
    private String soc_ID;
    private String userType;

    private Show_Notice_Adapter show_notice_adapter;
    JSONObject jsonObject;

    private String requestBody;
    String status;
    String id;
    View view;
    ImageView imageViewAdmin;
    TextView show_title;
    TextView show_time;
    TextView show_date;
    TextView show_desc;
    ImageView imageView;
    ProgressDialog progressDialog;
    private String file_name = "Users_Details";
    /**
     * Extra keys for Desc_pop_up; their values are the same strings as the JSON keys held in the
     * S_show_* fields.
     */
    public static final String EXTRA_TIME="notice_time";
    public static final String EXTRA_TITLE = "type";
    public static final String EXTRA_DESC="description";
    public static final String EXTRA_DATE="noitice_date";
    String S_show_date;
    String S_show_desc;
    String S_show_time;
    String S_show_title;
    private String TAG = "Show_Notice";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__notice);

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            InputStream inputStream = getApplicationContext().getAssets().open("JSONURL.xml");
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);


            xpp.setInput(inputStream, null);
            // parseXML returns entries in document order, so counter below equals each entry's
            // zero-based position.
            ArrayList<JSON_Url_Parse> urlList = parseXML(xpp);
            String text = "";
            int counter = 0;

            for (JSON_Url_Parse urlEntry : urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";
                // Only the 41st entry (counter 40) sets the endpoint; with 50 entries the loop
                // still visits all of them, and later entries leave the value unchanged.
                if (counter == 40) {
                    Show_Notice_URL = urlEntry.getName();
                }
                counter++;

            }
            Log.d("Show_Notice_URL", "Show_Notice_URL" + Show_Notice_URL);
            Log.d("text", "text" + text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        imageViewAdmin = (ImageView) findViewById(R.id.No_Data_Found_ImageAdmin1);

        progressDialog = new ProgressDialog(Show_Notice.this);
        showNoticeLists1 = new ArrayList<Show_Notice_List>();

        recyclerView = (RecyclerView) findViewById(R.id.show_notice_recyclerview);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Notice");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setHasFixedSize(true);

        recyclerViewlayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        //List Tag Parse From URL
        S_show_title = "type";
        S_show_desc = "description";
        S_show_date = "noitice_date";
        S_show_time = "notice_time";

        //SharedPreferences to get users details
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");  //Get Society ID
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType" , "default");

        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);

        jsonObject = new JSONObject();

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        showProgress(true);

        // 75000 ms per attempt with up to 3 retries; a backoff multiplier of 1.0 keeps the timeout
        // the same on every retry.
        int socketTimeout = 75000;//75 seconds
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 3, 1.0f);


        //JSON Parameters sent to the server
        try {
            // The body carries only the society ID, e.g. {"socId":"12"}. If put throws,
            // requestBody stays null and getBody sends no body.
            jsonObject.put("socId", soc_ID);

            Log.d("JSONObject", "" + jsonObject);

            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }

        // The POST uses whatever Show_Notice_URL holds at this point. Both listeners run later on
        // the main thread, after the request is queued through MySingleton.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Show_Notice_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);
                try{
                    // Each pass parses the whole response again and reads element i. A
                    // JSONException, from an index past the array's end or from a missing key,
                    // leaves the loop, and items added before it stay in the list.
                    for(int i = 0; i < response.length(); i++) {


                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Every element must have "status" and "Message" strings. status keeps the
                        // value from the last element read, and that value decides the empty-state
                        // check below.
                        status = jsonObject.getString("status");
                        Log.d("status", "" + status);
                        Log.d("message", "" + jsonObject.getString("Message"));

                        Show_Notice_List showNoticeLists = new Show_Notice_List();

                        showNoticeLists.setType(jsonObject.getString(S_show_title));
                        showNoticeLists.setDescription(jsonObject.getString(S_show_desc));
                        showNoticeLists.setNoitice_date(jsonObject.getString(S_show_date));
                        showNoticeLists.setNotice_time(jsonObject.getString(S_show_time));

                        showNoticeLists1.add(showNoticeLists);
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is built after parsing, so the list is bound even when parsing added
                // nothing.
                show_notice_adapter = new Show_Notice_Adapter( showNoticeLists1, Show_Notice.this );
                show_notice_adapter.setOnItemClickListener(Show_Notice.this);
                Log.d("", response);
                recyclerView.setAdapter(show_notice_adapter);


                // A status of "2" hides the list and shows the no-data image; any other value
                // leaves the list visible.
                if("2".equals(status)) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    imageViewAdmin.setVisibility(View.VISIBLE);
                }
                // The dialog shown before the request is dismissed both here and in the error
                // listener below.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after all retries, opens
                // No_InternetActivity and shows a toast.
                progressDialog.dismiss();
                Intent i = new Intent(Show_Notice.this,No_InternetActivity.class);
                startActivity(i);
                Toast.makeText(Show_Notice.this,"Please Check Network Connection",Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends requestBody as UTF-8 bytes, or null when the body was never built.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        MySingleton.getInstance(Show_Notice.this).addToRequest(stringRequest);
    }
    /**
     * Only logs which branch ran; no view changes.
     */
    private void showProgress(boolean show) {
        if(show) {
            Log.d("Inside Showprogress", "Ifpart");
        }else{
            Log.d("Inside Showprogress", "Elsepart");
        }

    }

    @Override
    public void ondesc(int position) {
        Intent detailIntent = new Intent(this, Desc_pop_up.class);
        Show_Notice_List notice = showNoticeLists1.get(position);


        detailIntent.putExtra(EXTRA_DESC, notice.getDescription());
        detailIntent.putExtra(EXTRA_TITLE, notice.getType());
        detailIntent.putExtra(EXTRA_TIME, notice.getNotice_time());
        detailIntent.putExtra(EXTRA_DATE, notice.getNoitice_date());
        startActivity(detailIntent);
    }

    /**
     * Walks the pull-parser events once. A URL start tag begins a new JSON_Url_Parse with its id
     * attribute, nested JSON_URL and capital tags fill name and capital, and the URL end tag
     * appends the entry.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            String name;

            switch (eventType) {

                case XmlPullParser.START_DOCUMENT:
                    // The list exists only after START_DOCUMENT, the parser's first event after
                    // setInput.
                    urlList = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        // Other tag names are skipped, and tags before any URL tag are ignored
                        // because currentUrl is still null. nextText leaves the parser on the
                        // matching end tag, and the next() below steps past it.
                        if (name.equals("JSON_URL"))
                            currentUrl.name = parser.nextText();
                        else if (name.equals("capital"))
                            currentUrl.capital = parser.nextText();
                    }

                    break;

                case XmlPullParser.END_TAG:

                    // An entry is appended only on its closing URL tag, after its child tags have
                    // been read.
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();
        }
        return urlList;
    }
}
