/*
 * Shows the society's members in a searchable list. onCreate reads endpoint URLs from the
 * JSONURL.xml asset and the society id from the Users_Details preferences, then posts that id to
 * the member list endpoint. The response fills memberList, and a MemberDetailsAdapter is built
 * over it with this activity registered as its click listener. Typing in the search bar builds a
 * filtered list from memberList and hands it to the adapter, while onDelete posts a chosen
 * member's id to the delete endpoint. The add button opens Create_Member and is enabled only from
 * onResume onwards.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class Member_Details extends AppCompatActivity implements MemberDetailsAdapter.OnItemClickListener {
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    /**
     * Created in the list response handler, so it is null until the member list arrives.
     */
    private MemberDetailsAdapter memberDetailsAdapter;
    private MemberDetailsAdapter memberDetailsAdapter1;
    /**
     * Full list from the server; every search result is built from it, so it keeps all members
     * while the adapter shows a subset.
     */
    ArrayList<MemberDetailsList> memberList;
    String Mem_id;
    String memid_Edit_Text;
    String id;
    String status;
    String mem_type;
    String userType;
    /**
     * Set from the asset in onCreate; if parsing throws or the file has too few URL entries, this
     * and HttpUrl stay empty.
     */
    String Delete_URL = "";
    /**
     * SharedPreferences file that supplies Society_ID, Mem_Id and UserType in onCreate and
     * receives Mem_Id and mem_type after the list loads.
     */
    private String file_name = "Users_Details";
    String socId;
    String memid;
    SharedPreferences sharedPref;
    String mem_id;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    ImageView imageView11;
    String HttpUrl = "";
    private String TAG = "Member_Details";
    RecyclerView recyclerView;
    Button button;

    /**
     * Keys of each member object in the list response; getString throws if any of them is missing,
     * which ends the parse loop.
     */
    String JSON_Member_name = "Member_name";
    String JSON_Mem_Mobile="Mem_Mobile";
    String JSON_flat_no ="flat_no";
    String JSON_Username ="username";
    String JSON_type ="mem_type";
    String JSON_member_id = "Mem_Id";
    String Mem_Id;
    String LogId;
    String type;
    String call_from;

    /**
     * Equal to the response keys; the response handler reuses EXTRA_Member_ID and
     * EXTRA_Member_type as preference keys.
     */
    public static final String EXTRA_Member_name = "Member_name";
    public static final String EXTRA_Member_ID = "Mem_Id";
    public static final String EXTRA_Mobile_number = "Mem_Mobile";
    public static final String  EXTRA_Flat_No= "flat_no";
    public static final String EXTRA_Username = "username";
    public static final String EXTRA_Email_id = "email";
    public static final String EXTRA_Member_type = "mem_type";

    private ActionBarDrawerToggle mtoggle;
    private DrawerLayout mdrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member__details);
        try {
            // The asset must be parsed first, because HttpUrl has to hold its value before the
            // list request below is built.
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            String text = "";
            int count = 0;
            for (JSON_Url_Parse urlEntry : urlList){
                // text only gathers a readable dump of every entry, which is logged after the
                // loop.
                text +="id : "+urlEntry.getId() +" name : "+urlEntry.getName()+" capital : "+urlEntry.getCapital()+"\n";
                id += urlEntry.getId()+",";
                // entries 29 and 30 of JSONURL.xml hold the delete and member list URLs
                if(count == 29)
                    Delete_URL = urlEntry.getName();
                if(count == 30)
                    HttpUrl = urlEntry.getName();
                // count is zero-based and advances once per URL entry in document order, so index
                // 29 is the thirtieth entry.
                count++;
            }
            Log.d("Delete_URL","Delete_URL"+Delete_URL);
            Log.d("text","text"+text);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // A missing key reads as the literal string "default", which is then sent as socId.
        sharedPref = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        socId= sharedPref.getString("Society_ID", "default");
        memid = sharedPref.getString("Mem_Id", "default");
        userType = sharedPref.getString("UserType", "default");
        Log.d(TAG, "memid " + memid);
        imageView11 = (ImageView) findViewById(R.id.No_Data_Found_Image111);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        memberList = new ArrayList<>();
        recyclerView =  findViewById(R.id.recyclerView1);
        EditText editText = findViewById(R.id.Search_bar12);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit with the whole current text, not only the changed part.
                filter(editable.toString());
            }
        });


        final FloatingTextButton actionB1 = (FloatingTextButton) findViewById(R.id.action_button1);
        actionB1.setEnabled(false);
        actionB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled on tap so that a second tap cannot open Create_Member twice; onResume
                // turns it back on.
                actionB1.setEnabled(false);
                Intent Member_activity = new Intent(Member_Details.this,Create_Member.class);
                startActivity(Member_activity);

            }
        });



        // The dialog stays up until the list response or an error arrives.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final JSONObject jsonObject = new JSONObject();
        try {
            // The body is {"socId": value}, using the value read from preferences.
            jsonObject.put("socId",socId);
            Log.d("socId","" + socId);
            Log.d("socId","" + jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // HttpUrl is read when the request is constructed, so a later change to the field would
        // not affect this request.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("", response);
                        try {
                                // Expects an array of member objects; after the loop, mem_type,
                                // status and mem_id hold the last object's values.
                                JSONArray jsonArray = new JSONArray(response);
                                Log.d("Path","len "+jsonArray.length());
                                for(int i=0; i<jsonArray.length(); i++){
                                    JSONObject jobject  = jsonArray.getJSONObject(i);
                                    mem_type  = jobject.getString("mem_type");
                                    status  = jobject.getString("status");
                                    MemberDetailsList memberDetails = new MemberDetailsList();
                                    memberDetails.setMember_name(jobject.getString(JSON_Member_name));
                                    memberDetails.setMem_Mobile(jobject.getString(JSON_Mem_Mobile));
                                    memberDetails.setFlat_no(jobject.getString(JSON_flat_no));
                                    memberDetails.setUsername(jobject.getString(JSON_Username));
                                    memberDetails.setMem_type(jobject.getString(JSON_type));
                                    memberDetails.setMem_Id(jobject.getString(JSON_member_id));
                                    mem_id = jobject.getString(JSON_member_id);
                                    memberList.add(memberDetails);
                                    Log.d("mem_id"," mem_id"+mem_id);
                                    // An object with status "0" still needs all six member keys,
                                    // because if one is missing, getString throws before this
                                    // check. Any such object shows the no-data image and hides the
                                    // list.
                                    if(status.equals("0")){
                                        imageView11.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            // Reached only if every object parsed. EXTRA_Member_ID is "Mem_Id",
                            // the same key read into memid, so this stores the last listed
                            // member's id and type. With an empty array both values are still
                            // null, and putString with null removes the key.
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString(EXTRA_Member_ID, mem_id);
                            editor.putString(EXTRA_Member_type, mem_type);
                            // commit writes to disk synchronously on the main thread.
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the adapter is set even after a parse error and
                        // shows the members added before the failure.
                        memberDetailsAdapter = new MemberDetailsAdapter(memberList, Member_Details.this);
                        // Registering this activity lets the adapter's delete confirmation send
                        // its request, and lets onDelete receive positions.
                        memberDetailsAdapter.setOnItemClickListener(Member_Details.this);
                        Log.d("", response);
                        recyclerView.setAdapter(memberDetailsAdapter);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, including an HTTP error status, dismisses the wait
                        // dialog and opens No_InternetActivity.
                        progressDialog.dismiss();

                        Intent in=new Intent(Member_Details.this,No_InternetActivity.class);
                        startActivity(in);
                        Toast.makeText(Member_Details.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Same raw JSON body and "text" content type as the delete requests.
                return jsonObject.toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "text";
            }

        };

        Volley.newRequestQueue(this).add(stringRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enabled again each time the list shows, also on return from Create_Member.
        findViewById(R.id.action_button1).setEnabled(true);
    }

    /**
     * Matches text case-insensitively against name, mobile, flat, username and type. The else-if
     * chain adds each member at most once, even when several fields match: a member named "Anu"
     * with flat "A1" matches "a" on the name alone and is added once. An empty text matches every
     * member, because every string contains "", so clearing the search restores the full list.
     */
    private void filter(String text) {
        // The adapter is set only once the member list has been answered.
        if (memberDetailsAdapter == null) {
            return;
        }
        memberDetailsAdapter.notifyDataSetChanged();
        ArrayList<MemberDetailsList> filterdNames = new ArrayList<>();

        // Always scans the full memberList, so deleting characters widens the result again.
        for (MemberDetailsList s : memberList) {
            if (s.getMember_name().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }else if (s.getMem_Mobile().toLowerCase().contains(text.toLowerCase())){
                filterdNames.add(s);
            }
            else if (s.getFlat_no().toLowerCase().contains(text.toLowerCase())){
                filterdNames.add(s);
            } else if (s.getUsername().toLowerCase().contains(text.toLowerCase())){
                filterdNames.add(s);
            }
            else if (s.getMem_type().toLowerCase().contains(text.toLowerCase())){
                filterdNames.add(s);
            }
        }
        // From here on, the adapter's positions index filterdNames.
        memberDetailsAdapter.filterList(filterdNames);
    }


    /**
     * Does nothing; the listener that onBindViewHolder sets starts Employee_Edit_Profile for the
     * row.
     */
    @Override
    public void onEditClick(int position) {

    }

    /**
     * Does nothing; the listener that onBindViewHolder sets starts Add_Vehicle_Activity for the
     * row.
     */
    @Override
    public void onAddvehicle(int position) {

    }

    /**
     * Posts {"MemId": id} to Delete_URL and toasts according to the status in the first element of
     * the returned array, the same way the adapter's own delete does.
     */
    @Override
    public void onDelete(int position) {

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Reads the field directly, which works because MemberDetailsList fields are
        // package-private.
        String Mem_Id = memberList.get(position).Mem_Id;
            Log.d("Mem_Id",Mem_Id);
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("MemId", Mem_Id);
                Log.d("MemID",Mem_Id);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Delete_URL,
                    new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("", response);
                    try {

                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject Jobj = jsonArray.getJSONObject(0);
                        // "1" is success and any other value shows the retry toast; a reply that
                        // is not an array with a status in its first object ends in the catch.
                        String status =  Jobj.getString("status");
                        Log.d("Path ", "status " + status);

                        if(status.equals("1")){
                            Toast.makeText(Member_Details.this, "Member Delete Successfully", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(Member_Details.this, "Something want Wrong Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Path ", " " + e);
                        e.printStackTrace();
                        Toast toast = Toast.makeText(Member_Details.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only shows a toast; the request is not retried.
                    Toast.makeText(Member_Details.this , "Please Check Network Connection", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return jsonObject.toString().getBytes();
                }
                @Override
                public String getBodyContentType() {
                    return "text";
                }

            };

        Volley.newRequestQueue(this).add(stringRequest);
        progressDialog.dismiss();

    }

    /**
     * Walks the parser's events once. START_DOCUMENT creates the list, a URL start tag opens an
     * entry with its id attribute, JSON_URL and capital child tags fill name and capital, and the
     * URL end tag appends the entry. Example: <URL id="7"><JSON_URL>x</JSON_URL></URL> yields one
     * entry with id "7", name "x" and capital null. Other tags are skipped.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException{
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, which the following parser.next() steps past.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            // The loop stops at END_DOCUMENT, so the list is returned only after the whole
            // document is read.
            eventType = parser.next();
        }

        return urlList;
    }
}
