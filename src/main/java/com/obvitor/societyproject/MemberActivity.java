/*
 * Shows the signed-in member's visitors in a paged list on a screen with a navigation drawer.
 * onCreate reads endpoint URLs from a bundled XML asset by their position and loads the session
 * identifiers from shared preferences. It then posts the first page request; the response fills
 * parallel string arrays, which Bind_data turns into AdminMemberData rows for the adapter after a
 * short delay. Scrolling to the end posts further pages that refill the same list in place, and
 * the progress dialog acts as the in-flight flag that gates those requests. Tapping a row opens a
 * detail screen with the visitor's fields as extras, and the drawer and options menu start other
 * screens.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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

/**
 * Implements the adapter's two click callbacks. onItemClick indexes adminMemberData1, so adapter
 * positions must match that list's order.
 */
public class MemberActivity extends AppCompatActivity implements AdminMemberListAdapter.OnItemClickListener {

    SharedPreferences sharedPref;
    String LogId;
    private ActionBarDrawerToggle mtoggle;
    TextView call1,call2;
    private DrawerLayout mdrawerLayout;
    TextView boardNumber1,boardNumber2;
    ImageView imageViewAdmin;
    ImageView imageView111;
    Button button;
    String Name;
    /**
     * Empty until onCreate assigns it from the XML entry at index 33. If the asset fails to parse,
     * it stays empty and both visitor requests are built with it.
     */
    String HttpUrl = "";
    /**
     * Extra keys that onItemClick uses for the detail intent. The receiving screen has to read the
     * same strings.
     */
    public static final String EXTRA_URL = "imageUrl";
    public static final String EXTRA_CREATOR = "Visitor_Name";
    public static final String EXTRA_Location = "Location";
    public static final String EXTRA_Mobile = "Visi_No";
    public static final String EXTRA_InTime = "intime";
    public static final String EXTRA_Purpose = "purpose";

    /**
     * Recomputed from layoutManager on every downward scroll and compared to decide whether the
     * end of the list was reached.
     */
    private int visibleItemCount,totalItemCount, pastVisiblesItems;
    LinearLayoutManager layoutManager;
    /**
     * The list behind the adapter. Bind_data replaces this object with a new list, and paging then
     * clears and refills that new list in place.
     */
    ArrayList<AdminMemberData> adminMemberData1;
    ArrayList<AdminMemberData> adminMemberData11;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    private AdminMemberListAdapter adminMemberListAdapter;
    public RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    private String file_name = "Users_Details";
    int position;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Sent to the server as "count". It only ever increases, once per qualifying scroll.
     */
    private int pageCount = 1;
    String Status1;

    /**
     * Parallel arrays with 500 slots each: index i in every array describes the i-th visitor of
     * the most recent response. Bind_data and the paging callback read the same index across all
     * of them to build one row.
     */
    public String[] photos;
    public String[] visitorNames;
    public String[] locations;
    public String[] purposes,proHintHArrayString1;
    public String[] visitorMobiles;

    public String[] proNameArrayString1;
    public String[] proDescriptionString1;
    public String[] proBrandArrayString1;
    public String[] proPriceArrayString1,inTimes,proNameHArrayString1;
    public String[] proImagePath1;
    public String[] guardNumbers,visitorIds;
    public String[] pronumArrayString1,provisi_idArrayString1;
    String socId, memid, type, userName;
    int callFrm;
    String call_from;
    String call_gardString;

    String JSON_Visitor_Name = "Visitor_Name";
    String JSON_Location = "Location";
    String JSON_Visi_No = "Visi_No";
    String JSON_Member_Name = "Member_Name";
    String JSON_Mem_No = "Mem_No";
    String JSON_visi_Id = "visi_Id";
    String JSON_purpose = "purpose";
    String JSON_intime = "intime";
    String JSON_status = "status";
    String JSON_Message="Message";
    String JSON_photo = "photo";
    private static final int REQUEST_PHONE_CALL = 1;
    int[] proFavFlag1 = new int[500];
    int[] proFavFlag = new int[500];
    String id;
    View view;
    /**
     * Filled from the XML entry at index 34 and used as the endpoint in callServices.
     */
    String call_guard="";
    public static String requestBody;
    String board1,board2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        //----------------------------------------xml------------------------------------
        try {
            // Namespace processing is switched off, so tag names are matched as plain strings in
            // parseXML.
            final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);
            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);
            in_s.close();
            String text ="";
            int x = 0;
            // x counts entries in document order. Only the 34th and 35th entries (indexes 33 and
            // 34) supply URLs, so reordering or inserting entries in the asset changes which
            // endpoints are called.
            for (JSON_Url_Parse urlEntry : urlList) {
                // text only gathers a readable dump of every entry for the debug log below.
                text += "id : "+urlEntry.getId()+" name : "+urlEntry.getName()+" capital : "+urlEntry.getCapital()+"\n";
                id += urlEntry.getId()+",";
                if(x==33)
                {
                    HttpUrl=urlEntry.getName();
                }
                if(x==34)
                {
                    call_guard=urlEntry.getName();
                }
                x++;
            }
            Log.d("HttpUrl","HttpUrl"+HttpUrl);
            Log.d("text","text"+text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        //---------------------------------------xml---------------------------------------
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        // All five values come from the "Users_Details" file. A missing key yields the literal
        // "default", which is then sent to the server in the request body.
        LogId = sharedPref.getString("Log_ID", "default");
        socId = sharedPref.getString("Society_ID", "default");
        memid = sharedPref.getString("member_id", "default");
        type = sharedPref.getString("UserType", "default");
        Name = sharedPref.getString("member_name", "default");

        //---------------------------------------Navbar--------------------------------
        NavigationView navigationView = (NavigationView)findViewById(R.id.navigation_Member);
        mdrawerLayout = (DrawerLayout) findViewById(R.id.navigation_bar_member);
        // The toggle opens the drawer from the action bar only because onOptionsItemSelected
        // forwards items to mtoggle. syncState makes the icon match the current drawer state.
        mtoggle = new ActionBarDrawerToggle(this,mdrawerLayout,R.string.open,R.string.close);
        mdrawerLayout.addDrawerListener(mtoggle);
        mtoggle.syncState();

        // The drawer header is the first header view. Its heading shows the member name from
        // preferences.
        View hView =  navigationView.getHeaderView(0);
        TextView nav_user = (TextView)hView.findViewById(R.id.textDrawerHeading);
        nav_user.setText(Name);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //---------------------------------------Navbar--------------------------------

        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        imageViewAdmin = (ImageView) findViewById(R.id.No_Data_Found_ImageAdmin);

        adminMemberData1 = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView.setHasFixedSize(true);
        // This manager is attached first. Bind_data later attaches layoutManager, the instance the
        // scroll listener reads, so paging counts only track the list once Bind_data has run.
        recyclerViewlayoutManager = new LinearLayoutManager(MemberActivity.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        layoutManager = new LinearLayoutManager(MemberActivity.this);

        //---------------------------------selectedmenu-----------------------------------
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The item is marked checked and the drawer closed before the matching
                        // screen is launched. Every branch still returns true, so the selection is
                        // always consumed.
                        menuItem.setChecked(true);

                        mdrawerLayout.closeDrawers();

                        //Check to see which item was being clicked and perform appropriate action
                        int id = menuItem.getItemId();
                        if (id == R.id.Find_Vendor_mem) {
                            Intent findVendor = new Intent(MemberActivity.this,Find_Vendor.class);
                            startActivity(findVendor);
                        }
                        if (id == R.id.My_Visitors_mem) {
                            // Opens a fresh instance of this same screen, which restarts loading
                            // from page 1.
                            Intent myVisitors = new Intent(MemberActivity.this,MemberActivity.class);
                            startActivity(myVisitors);

                        }
                        if (id == R.id.My_Notice_mem) {
                            Intent mynot = new Intent(MemberActivity.this,Show_Notice.class);
                            startActivity(mynot);
                        }
                        if (id == R.id.Add_Vehicle_mem) {
                            Intent addVehicle = new Intent(MemberActivity.this,Add_Vehicle_Activity.class);
                            startActivity(addVehicle);
                        }
                        if (id == R.id.Compliant_mem) {
                            Intent Complaint = new Intent(MemberActivity.this,ComplaintActivity.class);
                            startActivity(Complaint);
                        }
                        if (id == R.id.Setting_mem) {
                            Intent setting = new Intent(MemberActivity.this,Setting_Menu.class);
                            startActivity(setting);
                        }
                        if (id == R.id.Log_Out_mem) {
                            Intent logOut = new Intent(MemberActivity.this, com.obvitor.societyproject.LoggedAsActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the whole task, so Back
                            // from the login choice screen cannot return to member screens.
                            logOut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(logOut);
                        }

                        return true;
                    }
                });

        try {

            // The arrays must exist before the first response arrives, because the callback writes
            // into them by index.
            photos = new String[500];
            visitorNames = new String[500];
            purposes = new String[500];
            locations = new String[500];
            visitorMobiles = new String[500];

            proNameArrayString1 = new String[500];
            proDescriptionString1 = new String[500];
            proPriceArrayString1 = new String[500];
            locations = new String[500];
            proImagePath1= new String[500];

            inTimes=new String[500];
            proNameHArrayString1=new String[500];
            proHintHArrayString1=new String[500];

            guardNumbers=new String[500];
            pronumArrayString1=new String[500];

            visitorIds=new String[500];
            provisi_idArrayString1=new String[500];

            // Both extras are handed to the adapter in Bind_data. "Group" defaults to 0 and
            // "callFrom" defaults to 1 when the launching intent omits them.
            position = getIntent().getIntExtra("Group", 0);

            callFrm = getIntent().getIntExtra("callFrom", 1);


            Log.d("","pageCountload" +pageCount);

            layoutManager = new LinearLayoutManager(MemberActivity.this);

            getVisitorList(LogId,pageCount);

            progressDialog.setMessage("Please Wait");
            progressDialog.show();


            // Loads the next page when a downward scroll shows the last item. For example, with 5
            // rows visible, the first visible row at 15 and 20 rows total, 5 + 15 >= 20 triggers a
            // request.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    //here is the logic that loads the list with new items when the user comes to the end of the list

                    if (dy > 0) //check for scroll down
                    {

                        visibleItemCount = layoutManager.getChildCount();
                        Log.d("SearchPlayerActivity ", "visibleItemCount " + visibleItemCount);
                        totalItemCount = layoutManager.getItemCount();
                        Log.d("SearchPlayerActivity ", "totalItemCount " + totalItemCount);
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        Log.d("SearchPlayerActivity ", "pastVisiblesItems " + pastVisiblesItems);
                        // The isShowing check blocks a second request while one is pending:
                        // getVisitorListPaging shows the dialog before it returns, and the
                        // callbacks dismiss it.
                        if (!progressDialog.isShowing() && (visibleItemCount + pastVisiblesItems)
                                >= totalItemCount) {
                            Log.d("SearchPlayerActivity ", "Inside_IF ");
                            // pageCount starts at 1 for the initial load, so the first paging
                            // request asks for count 2. Every qualifying scroll event after the
                            // last page has come back increments it again.
                            pageCount = pageCount + 1;
                            Log.d("Search player ", "Result 333333 : " + pageCount);
                            // HttpUrl is passed explicitly here. Inside getVisitorListPaging that
                            // parameter shadows the field.
                            getVisitorListPaging(position,LogId, pageCount,HttpUrl);


                            // One second after a page is requested, the options menu is rebuilt,
                            // which runs onCreateOptionsMenu again.
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {
                                    invalidateOptionsMenu();
                                }
                            };

                            handler.postDelayed(r, 1000);
                            Log.d("SearchPlayerActivity ", "callMyTeamService ");

                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any exception in the block above skips the rest of setup, including the scroll
            // listener if it was not yet attached, and shows a toast instead.
            Log.d("OnCreate Exception", "Product_Details " + e);
            Toast.makeText(this, "Network Connection Error. PLease try again later.", Toast.LENGTH_SHORT).show();
            Log.d("","pageCount" +pageCount);
        }
    }

    /**
     * Walks the pull-parser events once and returns one JSON_Url_Parse per closed URL element, in
     * document order. The list is created on START_DOCUMENT, which is the parser's first event
     * after setInput.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        // The loop expects entries shaped as <URL id="..."> containing JSON_URL and capital
        // children. Other tags inside an entry are ignored, and tags seen before the first URL are
        // skipped because currentUrl is null.
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // The start tag must be exactly "URL", while the end-tag check below ignores
                    // case.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null,"id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next() call moves past the element.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An entry is added only when its URL element closes. Its fields are whatever
                    // JSON_URL and capital children appeared inside it.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }

    /**
     * Posts the first page to HttpUrl. The body is a JSON object with the page count, the log id
     * and the society, member and type values from preferences. On success the rows are copied
     * into the arrays and shown through Bind_data.
     */
    private void getVisitorList(final String LogId, final int count){

        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("count",count);
            jsonObject.put("LogId",LogId);
            jsonObject.put("socId",socId);
            jsonObject.put("memid",memid);
            jsonObject.put("type",type);
            Log.d("jsonObject",""+jsonObject);
            Log.d("",""+count);
            Log.d("",""+LogId);
            Log.d("",""+socId);
            Log.d("",""+memid);
            Log.d("",""+type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest  = new StringRequest(Request.Method.POST, HttpUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);

                        try {
                            // The response must be a top-level JSON array of visitor objects. Any
                            // other shape throws here, so Bind_data is skipped and no rows appear.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("Path", "len " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                //----------------------------status----------------------------------------
                                Status1 = object.getString(JSON_status);
                                //----------------------------status----------------------------------------
                                visitorNames[i] = object.getString(JSON_Visitor_Name);
                                Log.d("proDescriptionString", "" + visitorNames[i]);
                                locations[i] = object.getString(JSON_Location);
                                Log.d("proBrandArrayString", "" + locations[i]);
                                visitorMobiles[i] = object.getString(JSON_Visi_No);
                                Log.d("proImagePath", "" + visitorMobiles[i]);
                                photos[i] = object.getString(JSON_photo);
                                Log.d("proNameArrayString", "" + photos[i]);
                                purposes[i] = object.getString(JSON_purpose);
                                Log.d("proPriceArrayString", "" + purposes[i]);
                                inTimes[i] = object.getString(JSON_intime);
                                Log.d("proHintArrayString1", "" + inTimes[i]);
                                guardNumbers[i] = object.getString("guardNo");
                                Log.d("pronumArrayString", "" + guardNumbers[i]);
                                visitorIds[i] = object.getString("visi_Id");
                                Log.d("provisi_idArrayString", "" + visitorIds[i]);



                            }

                            Bind_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("", response);
                        progressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error hides the dialog and shows the no-data image.
                        // The arrays and list stay as they were.
                        progressDialog.dismiss();
                        imageViewAdmin.setVisibility(View.VISIBLE);
                        Toast.makeText(MemberActivity.this, "Please Check Network Connection ",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON text is sent as raw bytes in the platform default charset, with the
                // content type declared as "text".
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text";
            }
        };
        requestQueue.add(stringRequest);
    }
    //-----------------------------------------------------------------------------------------
    private void getVisitorListPaging(final int position, final String LogId, final int count, String HttpUrl){
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("count",count);
            jsonObject.put("LogId",LogId);
            jsonObject.put("socId",socId);
            jsonObject.put("memid",memid);
            jsonObject.put("type",type);
            Log.d("jsonObject",""+jsonObject);
            Log.d("",""+count);
            Log.d("",""+LogId);
            Log.d("",""+socId);
            Log.d("",""+memid);
            Log.d("",""+type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest  = new StringRequest(Request.Method.POST, HttpUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);

                        try {

                            // This clears the same list object that Bind_data handed to the
                            // adapter. Because the list is emptied and refilled in place,
                            // notifyDataSetChanged below updates the visible rows. Each page
                            // replaces the shown rows rather than appending to them; a page
                            // without visitors keeps the rows shown.
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array makes getJSONObject(0) throw. The catch then skips
                            // the loop, and the list keeps its current rows.
                            if (!adminMemberData1.isEmpty() && jsonArray.getJSONObject(0).has(JSON_Visitor_Name)) {
                                adminMemberData1.clear();
                            }
                            Log.d("Path", "len " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                visitorNames[i] = object.getString(JSON_Visitor_Name);
                                Log.d("proDescriptionString", "" + visitorNames[i]);
                                locations[i] = object.getString(JSON_Location);
                                Log.d("proBrandArrayString", "" + locations[i]);
                                visitorMobiles[i] = object.getString(JSON_Visi_No);
                                Log.d("proImagePath", "" + visitorMobiles[i]);
                                photos[i] = object.getString(JSON_photo);
                                Log.d("proNameArrayString", "" + photos[i]);
                                purposes[i] = object.getString(JSON_purpose);
                                Log.d("proPriceArrayString", "" + purposes[i]);
                                inTimes[i] = object.getString(JSON_intime);
                                Log.d("proHintArrayString1", "" + inTimes[i]);
                                guardNumbers[i] = object.getString("guardNo");
                                Log.d("pronumArrayString", "" + guardNumbers[i]);
                                visitorIds[i] = object.getString("visi_Id");
                                Log.d("provisi_idArrayString", "" + visitorIds[i]);

                                // Rows are appended in response order, so row i matches array slot
                                // i for this page.
                                adminMemberData1.add(new AdminMemberData(photos[i],visitorNames[i],locations[i],visitorMobiles[i],purposes[i],inTimes[i],guardNumbers[i],visitorIds[i]));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing stopped partway through, so any rows added before
                        // the failing object are still shown.
                        adminMemberListAdapter.notifyDataSetChanged();
                        Log.d("", response);
                        progressDialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        imageViewAdmin.setVisibility(View.VISIBLE);
                        Toast.makeText(MemberActivity.this, "Something Wrong Please try Again... ",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text";
            }
        };
        requestQueue.add(stringRequest);

    }
    @Override
    public void onItemClick(int position) {
        Intent detailIntent = new Intent(this, AdminMemberListPopUp.class);
        AdminMemberData clickedItem = adminMemberData1.get(position);

        detailIntent.putExtra(EXTRA_URL, clickedItem.getImageUrl());
        detailIntent.putExtra(EXTRA_CREATOR, clickedItem.getVisitor_Name());
        detailIntent.putExtra(EXTRA_Location, clickedItem.getLocation());
        detailIntent.putExtra(EXTRA_Mobile, clickedItem.getVisi_No());
        detailIntent.putExtra(EXTRA_InTime, clickedItem.getIntime());
        detailIntent.putExtra(EXTRA_Purpose, clickedItem.getPurpose());

        startActivity(detailIntent);
    }

    @Override
    public void image_click(int position) {
        Toast toast = Toast.makeText(MemberActivity.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Rebuilds the adapter from the arrays 200 ms later on the main thread. The delay is posted
     * through a Handler, so the caller returns at once.
     */
    private void Bind_data(){

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        try {
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A fresh list object is created here, and the new adapter below holds it.
                    // Paging responses later clear and refill this same object.
                    adminMemberData1 = new ArrayList<>();
                    adminMemberData11= new ArrayList<>();
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHasFixedSize(true);

                    // Slots are filled from index 0 without gaps, so the first null photo marks
                    // the end of the data. For example, a 3-visitor response fills slots 0 to 2,
                    // leaves slot 3 null and yields 3 rows.
                    loop_1:
                    for (int selectedIndex1 = 0; selectedIndex1 < photos.length ; selectedIndex1++) {
                        if(photos[selectedIndex1]!=null) {
                            adminMemberData1.add(new AdminMemberData(photos[selectedIndex1], visitorNames[selectedIndex1], locations[selectedIndex1], visitorMobiles[selectedIndex1], purposes[selectedIndex1], inTimes[selectedIndex1], guardNumbers[selectedIndex1], visitorIds[selectedIndex1]));
                        }
                        else
                        {
                            break loop_1;
                        }
                    }

                    // The adapter also receives callFrm and position from the launching intent
                    // extras.
                    adminMemberListAdapter = new AdminMemberListAdapter(adminMemberData1,callFrm,position);
                    recyclerView.setAdapter(adminMemberListAdapter);
                    //--------------------------------------------setadapter------------------------------------------

                    progressDialog.dismiss();
                }
            }, 200);
        }
        catch (Exception e)
        {
            // This only catches failures while posting. An exception inside run() happens later on
            // the main thread, outside this try.
            Log.d("OnCreate Exception", "Product_Details " + e);
            Toast.makeText(this, "Network Connection Error. PLease try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.navigation_bar_member);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        Intent intent_main = new Intent(MemberActivity.this, LoggedAsActivity.class);
        intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.mShare) {

            // Offers a fixed promotional text through the system share chooser.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Society Guard is Smart solution to manage visitors for Society and Office Complex \n" +
                    "\n" +
                    "1.Secure Your Society from unwanted people.\n" +
                    "2.Manage and track visitor details.\n" +
                    "3.Manage Members Complains Fastly.\n" +
                    "4.Mobile Notification and Sms before visitor reach.\n" +
                    "5.Manage details of Society,Members and Employees.\n" +
                    "6.Resolve Parking issue Quikly by Securty Guard.\n" +
                    "\n" +
                    "Call Us : +91 5550100000\n" +
                    "Email : info@guardapp.example\n" +
                    "website : http://www.guardapp.example\n" +
                    "Download Android app.   https://download.example/app";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Title of your share dialog"));

        }
        if (item.getItemId() == R.id.mcall) {
            // The view field is passed along but ignored; buttonClicked only opens the board call
            // screen.
            buttonClicked(view);
        }

        // Lets the drawer toggle handle the home button before falling back to the default
        // handling.
        if(mtoggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    private void buttonClicked(View v){
        Intent i = new Intent(MemberActivity.this,Guard_Board_Call.class);
        startActivity(i);
    }

    /**
     * Posts the society id to call_guard and writes the returned board numbers into the two
     * TextViews. It uses the shared queue from MySingleton instead of requestQueue.
     */
    private void callServices() {
        final int socketTimeout = 75000;//75 seconds
        // Volley adds timeout times multiplier to the timeout on each retry, so with multiplier 1
        // the timeouts run 75000, 150000, 300000 and 600000 ms across the first try and the three
        // retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1f);

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SocId", socId);
            Log.d("JSONObject11111111", "socId" + socId);

            Log.d("JSONObject11111111", "service" + jsonObject);
            // requestBody is static, and getBody reads it when the request is sent. A later call
            // that assigns it first changes what this request sends.
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, call_guard,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("Path1111111111", "len " + jsonArray.length());

                            // Each object overwrites both numbers, so the last object in the array
                            // is what stays on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                board1 = object.getString("boardnum1");
                                boardNumber1.setText(board1);
                                board2 = object.getString("boardnum2");
                                boardNumber2.setText(board2);
                                Log.d("msg111111111", "boardNumber111111" + board1);
                                Log.d("msg111111111", "boardNumber222222" + board2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            imageViewAdmin.setVisibility(View.VISIBLE);
                            Toast.makeText(MemberActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                        Log.d("2222222222222222222222", response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("33333333333333333", String.valueOf(error));
                        imageViewAdmin.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        Toast.makeText(MemberActivity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encoded as UTF-8 here, unlike the visitor requests, which use the platform
                    // default charset.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(policy);
        MySingleton.getInstance(MemberActivity.this).addToRequest(
                stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.main, menu);
        this.getMenuInflater().inflate(R.menu.main_call, menu);
        MenuItem mcall = menu.findItem(R.id.mcall);
        MenuItem mShare = menu.findItem(R.id.mShare);

        return true;
    }
}
