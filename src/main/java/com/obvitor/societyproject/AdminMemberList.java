/*
 * An Android screen that lists visitor records, page by page, from a web service for the logged-in
 * user's society. onCreate reads service URLs from a bundled XML asset by their position and login
 * data from shared preferences, sends a society OTP-flag check, and posts a request for page 1.
 * getVisitorList fills parallel String arrays from the JSON reply, and Bind_data turns them into
 * AdminMemberData rows behind an AdminMemberListAdapter. Scrolling to the end calls
 * getVisitorListPaging, which refills the adapter's list in place. The loading flag stops
 * overlapping page requests, and each request copies the static requestBody when it is built.
 */
package com.obvitor.societyproject;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
 * Receives row and image taps from AdminMemberListAdapter, item picks from the navigation menu,
 * and callbacks from the drawer fragment.
 */
public class AdminMemberList extends AppCompatActivity implements AdminMemberListAdapter.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener, NavigationDrawerFragment.NavigationDrawerCallbacks {
    private NavigationDrawerFragment mNavigationDrawerFragment;
    boolean connected = false;
    /**
     * Replaced with an empty list in Bind_data; nothing in this class adds rows to it.
     */
    static ArrayList<AdminMemberData> adminMemberData11 = new ArrayList<>();
    /**
     * The EXTRA_ values equal the literal keys onItemClick puts into the detail Intent, so a
     * screen that reads these constants finds those extras.
     */
    public static final String EXTRA_URL = "imageUrl";
    public static final String EXTRA_CREATOR = "Visitor_Name";
    public static final String EXTRA_Location = "Location";
    public static final String EXTRA_Mobile = "Visi_No";
    public static final String EXTRA_InTime = "intime";
    public static final String EXTRA_Purpose = "purpose";
    public static final String EXTRA_VISI_ID = "visi_Id";
    /**
     * Rows shown by the adapter. Bind_data gives it a new list and hands that list to the adapter;
     * paging then clears and refills that same object in place.
     */
    static ArrayList<AdminMemberData> adminMemberData1;
    /**
     * Created in Bind_data; getVisitorListPaging calls notifyDataSetChanged on it after refilling
     * adminMemberData1.
     */
    private static AdminMemberListAdapter adminMemberListAdapter;
    public static RecyclerView recyclerView;
    static RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    View view;
    Button onloadbutton;
    Button button;
    RequestQueue requestQueue;
    LinearLayoutManager layoutManager;
    SharedPreferences sharedPref;
    ProgressDialog progressDialog;
    Context context;
    int position,callFrm;
    String LogId,socId;
    String memid,type;
    String URL_val1;
    String status;
    String message;
    int versionCode = 0;
    String versionName = "";
    /**
     * HttpUrl, checkOTP_URL, call_guard, loadUrl and server_url_versionCheck are filled from the
     * asset file in onCreate and stay "" if it has too few entries or cannot be read.
     */
    String HttpUrl = "";
    public static String versionMsg;
    ImageView imageView11,imageViewAdmin;
    String server_url_versionCheck = "";
    /**
     * Set by each method just before it builds its request. Each request keeps its own copy from
     * the moment it is built, so a later assignment does not change the body it sends.
     */
    public static String requestBody;
    String userName,Name,Address;
    JSONObject jsonObject = new JSONObject();
    private DrawerLayout mDrawerLayout;
    String mActivityTitle;
    private CharSequence mTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    private ExpandableListView mDrawerListView1;
    private DrawerLayout mdrawerLayout;
    private ActionBarDrawerToggle mtoggle;
    private String checkOTP_URL = "";
    private String loginStat;
    private int pastVisiblesItems,visibleItemCount,totalItemCount;
    private String soc_ID;
    /**
     * Gates paging: true while another page may be requested, set false when the scroll listener
     * sends a page request, and set true again when that request answers or fails.
     */
    private boolean loading = true;
    private ShareActionProvider mShareActionProvider;
    String loadUrl = "";
    private String file_name = "Users_Details";
    String JSON_Visitor_Name = "Visitor_Name";
    String JSON_Location = "Location";
    String JSON_Visi_No = "Visi_No";
    String JSON_Member_Name = "Member_Name";
    String JSON_Mem_No = "Mem_No";
    String JSON_visi_Id = "visi_Id";
    String JSON_purpose = "purpose";
    String JSON_intime = "intime";
    String JSON_status = "status";
    String JSON_Message = "Message";
    String JSON_photo = "photo";
    private String TAG = "AdminMemberList";
    TextView call1, call2, boardNumber1, boardNumber2;
    String board1, board2, id;
    String call_from;
    String call_gardString;
    String name1;
    private String userType;
    private TextView tvUserName;
    private int pageCount = 1;
    private static final int REQUEST_PHONE_CALL = 1;
    int[] proFavFlag = new int[500];
    int[] proFavFlag1 = new int[500];
    /**
     * The String arrays form parallel columns indexed by a row's position in the latest reply,
     * each allocated with room for 500 rows in onCreate.
     */
    public String[] photos;
    public String[] locations;
    public String[] proDescriptionString1;
    public String[] visitorNames,guardNumbers;
    public String[] purposes;
    public String[] pronumArrayString1;
    public String[] visitorMobiles;
    public String[] proPriceArrayString1;
    public String[] proImagePath1;
    public String[] proNameArrayString1;
    public String[] proBrandArrayString1;
    public String[] inTimes;
    public String[] proHintHArrayString1;
    public String[] proNameHArrayString1;
    String call_guard = "";

    String ID_val11,ID_val22,ID_val33,ID_val44,ID_val55,ID_val66,ID_val77,ID_val99;
    String URL_val2,URL_val3,URL_val4,URL_val5,URL_val6,URL_val7,URL_val9;
    public String[] visitorIds;
    public String[] provisi_idArrayString1;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_);
        // Parser errors and I/O errors are both caught below, so the screen still opens without
        // service URLs.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            XmlPullParser xpp = factory.newPullParser();
            AssetManager assets = getApplicationContext().getAssets();
            // The asset is read as a list of URL elements; parseXML keeps them in file order,
            // which is what the count-based picks below depend on.
            InputStream is = assets.open("JSONURL.xml");
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(is, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(xpp);
            String data = "";
            int count = 0;
            // The service URLs are picked by their position in the asset file
            for (JSON_Url_Parse urlEntry : urlList) {

                data += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId()+",";


                // count is zero-based. For example, the ninth URL element in the file has count 8
                // and becomes HttpUrl, the visitor list endpoint, while the third (count 2) is
                // used by checkOTP.
                if (count == 8) {
                    HttpUrl = urlEntry.getName();
                }
                if (count == 2) {
                    checkOTP_URL = urlEntry.getName();
                }

                if (count == 9) {
                    call_guard = urlEntry.getName();
                }

                if (count == 5) {
                    loadUrl = urlEntry.getName();
                }
                if (count == 4) {
                    server_url_versionCheck = urlEntry.getName();
                }


                count++;

            }



            Log.d("HttpUrl", "HttpUrl" + HttpUrl);
            Log.d("checkOTP_URL", "checkOTP_URL" + checkOTP_URL);
            Log.d("call_guard", "call_guard" + call_guard);
            Log.d("loadUrl", "loadUrl" + loadUrl);
            Log.d("server_url_versionCheck", "server_url_versionCheck" + server_url_versionCheck);

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(this);

        // Shared preferences under "Users_Details" carry login state. Each missing key reads as
        // "default", so a user with no stored Login_Status is sent to LoginActivity below.
        sharedPref = getSharedPreferences(file_name, MODE_PRIVATE);
        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        Name = sharedPref.getString("member_name", "default");
        Address = sharedPref.getString("blg_name", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Log.d(TAG, "Name " + Name);
        Log.d(TAG, "loginStat " + loginStat);

        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Address);

        try{
            // Only the exact value "Y" counts as logged in. Any exception in this branch,
            // including from checkOTP, is logged and the rest of onCreate still runs.
            if(loginStat.equals("Y")){
                // This screen's layout has no user name view, so tvUserName stays null.
                if(tvUserName != null){
                    tvUserName.setText(userName);
                }
                // checkOTP posts soc_ID and stores the server's otpflag in these same preferences.
                checkOTP();
            }else {
                Intent back = new Intent(AdminMemberList.this,LoginActivity.class);
                back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(back);
                finish();
            }
        }catch (Exception e){
            Log.d(TAG,"Excpetion "+e);
        }
        imageViewAdmin = (ImageView)findViewById(R.id.No_Data_Found_ImageAdmin);

        // The drawer fragment and the two toggles below all attach to the same DrawerLayout,
        // navigation_bar.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.navigation_bar)

        );
        mDrawerLayout = (DrawerLayout)findViewById(R.id.navigation_bar);
        mActivityTitle = getTitle().toString();
        mDrawerListView1 = (ExpandableListView)findViewById(R.id.list_slidermenu);
        layoutManager = new LinearLayoutManager(AdminMemberList.this);

        Log.d(TAG, "mTitlemTitle " + mTitle);


        // Society_ID is read a second time, into socId; the visitor list requests send socId,
        // while checkOTP sends soc_ID.
        sharedPref = this.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        LogId = sharedPref.getString("Log_ID", "default");
        socId = sharedPref.getString("Society_ID", "default");
        memid=sharedPref.getString("member_id","default");
        type=sharedPref.getString("UserType","default");

        // Each toggle is registered as a drawer listener. mtoggle is left pointing at the second
        // one, which onOptionsItemSelected consults for the home button.
        mdrawerLayout = (DrawerLayout) findViewById(R.id.navigation_bar);
        mtoggle = new ActionBarDrawerToggle(AdminMemberList.this, mdrawerLayout, R.string.open, R.string.close);
        mdrawerLayout.addDrawerListener(mtoggle);
        mtoggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mtoggle = new ActionBarDrawerToggle(AdminMemberList.this, mdrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mdrawerLayout.addDrawerListener(mtoggle);
        mtoggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        requestQueue = Volley.newRequestQueue(this);
        adminMemberData1 = new ArrayList<>();

        // setHasFixedSize tells the RecyclerView that adapter changes do not resize the view
        // itself.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView.setHasFixedSize(true);

        recyclerViewlayoutManager = new LinearLayoutManager(this);


        // The arrays are allocated here before the first request is sent, because the response
        // listeners write into them by index.
        try {
            photos = new String[500];
            visitorNames = new String[500];
            purposes = new String[500];
            locations = new String[500];
            visitorMobiles = new String[500];

            proNameArrayString1 = new String[500];
            proDescriptionString1 = new String[500];
            proPriceArrayString1 = new String[500];
            locations = new String[500];
            proImagePath1 = new String[500];
            inTimes = new String[500];
            proNameHArrayString1 = new String[500];
            proHintHArrayString1 = new String[500];
            guardNumbers = new String[500];
            pronumArrayString1 = new String[500];
            visitorIds = new String[500];
            provisi_idArrayString1 = new String[500];

            // Group (default 0) and callFrom (default 1) come from the starting Intent and are
            // passed unchanged to the adapter in Bind_data.
            position = getIntent().getIntExtra("Group", 0);
            callFrm = getIntent().getIntExtra("callFrom",1);
            Log.d("", "pageCountload" + pageCount);

            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            // This is the layout manager that Bind_data attaches to the RecyclerView. The scroll
            // listener reads the same field, so its visible and total counts describe the list on
            // screen.
            layoutManager = new LinearLayoutManager(AdminMemberList.this);
            // Requests the first page. pageCount only grows after this, by one for each page
            // requested when a scroll reaches the bottom and no page is loading.
            getVisitorList(position, LogId,pageCount);
            Log.d("recyc", "recyclerViewxccscascas 123123123123123123" + recyclerView);

            // Load the next page once the list is scrolled down to its end
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls are checked. Example: with 20 rows loaded, the first
                    // visible at 16 and 4 on screen, 4 + 16 >= 20, so the next page is requested,
                    // unless one is still loading.
                    if (dy > 0) {
                        visibleItemCount = layoutManager.getChildCount();
                        Log.d("SearchPlayerActivity ", "visibleItemCount " + visibleItemCount);
                        totalItemCount = layoutManager.getItemCount();
                        Log.d("SearchPlayerActivity ", "totalItemCount " + totalItemCount);

                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        Log.d("SearchPlayerActivity ", "pastVisiblesItems " + pastVisiblesItems);
                        if (loading && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            Log.d("SearchPlayerActivity ", "Inside_IF ");
                            loading = false;
                            pageCount = pageCount + 1;
                            Log.d("Search player ", "Result 333333 : " + pageCount);

                            Log.d("recyc", "recycler123123123123123123" + recyclerView);
                            getVisitorListPaging(position,LogId,pageCount,HttpUrl);
                            // One second after a page request is sent, the options menu is marked
                            // invalid so onCreateOptionsMenu builds it again.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    invalidateOptionsMenu();
                                }
                            }, 1000);
                            Log.d("SearchPlayerActivity ", "callMyTeamService ");

                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.d("OnCreate Exception", "Product_Details " + e);
            Toast.makeText(AdminMemberList.this,"Network Connection Error. PLease try again later.",Toast.LENGTH_SHORT).show();

        }




    }


    /**
     * Sends the first-page request. The reply fills the parallel arrays from index 0, and
     * Bind_data then builds the rows and the adapter. group is not read here; the page number goes
     * to the server as "count".
     */
    private void getVisitorList(final int group,final String logID,final int page){
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Timeout 75 s with 3 retries and multiplier 1.0: each retry adds the current timeout
        // times 1.0, so up to four attempts wait 75, 150, 300 and 600 seconds.
        DefaultRetryPolicy RetryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON body carries the page number as "count" plus the log, society and member
            // ids and the user type read in onCreate.
            jsonObject.put("count", page);
            jsonObject.put("LogId", logID);
            jsonObject.put("socId", socId);
            jsonObject.put("memid", memid);
            jsonObject.put("type", type);
            Log.d("JSONObject11111111", "service" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Building the request sends nothing by itself; it goes out only when it is handed to
        // MySingleton's addToRequest at the end of the method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("", response);
                try {
                    // The reply must be a JSON array with one object per visitor. An empty array
                    // adds no rows, leaves status unchanged and still reaches Bind_data, which
                    // then builds an empty list.
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d("Path1111111111", "len " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // status and message are overwritten on every row, so the checks after the
                        // loop see the last row's values.
                        status = jsonObject.getString("status");
                        Log.d("status", "" + status);

                        message= jsonObject.getString("Message");
                        Log.d("status", "" + message);

                        // getString throws JSONException for a missing key. Rows parsed before the
                        // bad one stay in the arrays, but Bind_data is skipped and the catch below
                        // runs.
                        visitorNames[i] = jsonObject.getString("Visitor_Name");
                        Log.d("proDescriptionString", ""+visitorNames[i]);

                        locations[i] = jsonObject.getString("Location");
                        Log.d("proBrandArrayString", ""+locations[i]);

                        visitorMobiles[i] = jsonObject.getString("Visi_No");
                        Log.d("proImagePath", ""+visitorMobiles[i]);



                        photos[i] =jsonObject.getString("photo");
                        Log.d("proNameArrayString", ""+photos[i]);

                        purposes[i] = jsonObject.getString("purpose");
                        Log.d("proPriceArrayString", ""+purposes[i]);

                        inTimes[i] = jsonObject.getString("intime");
                        Log.d("proHintArrayString1", ""+inTimes[i]);

                        guardNumbers[i] = jsonObject.getString("guardNo");
                        Log.d("pronumArrayString", ""+guardNumbers[i]);

                        visitorIds[i] = jsonObject.getString("visi_Id");
                        Log.d("provisi_idArrayString", ""+visitorIds[i]);


                        Log.d("234242424",""+response);

                    }

                    // Bind_data builds the rows 200 ms later, so the adapter does not exist yet
                    // when this method returns.
                    Bind_data();

                } catch (JSONException e) {
                    e.printStackTrace();
                    imageViewAdmin.setVisibility(View.VISIBLE);
                    Toast.makeText(AdminMemberList.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();

                }


                // A status of "2" shows the server's Message as a toast; "0" is accepted with no
                // action.
                if("2".equals(status)){
                    Toast.makeText(AdminMemberList.this,""+message,Toast.LENGTH_LONG).show();
                }else if("0".equals(status)) {

                }

                // The dialog is dismissed here, but Bind_data has just shown it again, and its
                // delayed task dismisses it once the adapter is set.
                progressDialog.dismiss();

                Log.d("2222222222222222222222",response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // On a network or HTTP error no rows are built; the no-data image and a toast are
                // shown instead.
                Log.d("33333333333333333", String.valueOf(error));
                imageViewAdmin.setVisibility(View.VISIBLE);

                progressDialog.dismiss();
                Toast.makeText(AdminMemberList.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }) {

            private final String requestBody = AdminMemberList.requestBody;
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is the copy taken when this request was built, sent as UTF-8 bytes.
                    // A null copy gives a null body, so no body is written.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(RetryPolicy);
        // The request is queued through the MySingleton instance for this activity.
        MySingleton.getInstance(AdminMemberList.this).addToRequest(stringRequest);
    }



  /**
   * Same request as getVisitorList, but sent to the given URL. It rebuilds adminMemberData1
   * directly instead of going through Bind_data.
   */
  private void getVisitorListPaging(final int group,final String logID,final int page,String httpUrl){
        progressDialog.setMessage("Please Wait");
      progressDialog.show();

      // Same retry rule as the first page: four attempts at most, with timeouts 75, 150, 300 and
      // 600 seconds.
      DefaultRetryPolicy RetryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("count", page);
            jsonObject.put("LogId", logID);
            jsonObject.put("socId", socId);
          jsonObject.put("memid",memid);
          jsonObject.put("type",type);
          Log.d("", "service" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onCreate passes HttpUrl here, so page requests go to the same endpoint as the first
        // page.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("", response);
                try {
                    // The list is cleared before parsing. If the reply cannot be parsed, the list
                    // stays empty and notifyDataSetChanged below shows no rows.
                    if (!adminMemberData1.isEmpty()) {
                        adminMemberData1.clear();
                    }
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d("Path", "len " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        status = jsonObject.getString("status");
                        Log.d("status", "" + status);
                        visitorNames[i] = jsonObject.getString("Visitor_Name");
                        Log.d("proDescriptionString", ""+visitorNames[i]);

                        locations[i] = jsonObject.getString("Location");
                        Log.d("proBrandArrayString", ""+locations[i]);

                        visitorMobiles[i] = jsonObject.getString("Visi_No");
                        Log.d("proImagePath", ""+visitorMobiles[i]);

                        photos[i] =jsonObject.getString("photo");
                        Log.d("proNameArrayString", ""+photos[i]);

                        purposes[i] = jsonObject.getString("purpose");
                        Log.d("proPriceArrayString", ""+purposes[i]);

                        inTimes[i] = jsonObject.getString("intime");
                        Log.d("proHintArrayString1", ""+inTimes[i]);

                        guardNumbers[i] = jsonObject.getString("guardNo");
                        Log.d("pronumArrayString", ""+guardNumbers[i]);

                        visitorIds[i] = jsonObject.getString("visi_Id");
                        Log.d("provisi_idArrayString", ""+visitorIds[i]);

                        // Each parsed row is added straight to the adapter's list, so the screen
                        // shows only this page's rows, not the earlier pages'.
                        adminMemberData1.add(new AdminMemberData(photos[i],visitorNames[i],locations[i],visitorMobiles[i],purposes[i],inTimes[i],guardNumbers[i],visitorIds[i]));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if("2".equals(status)){
                    Toast.makeText(AdminMemberList.this,""+message,Toast.LENGTH_LONG).show();
                }else if("0".equals(status)) {
                }

                // The adapter holds the same list object that was just refilled, so telling it the
                // data changed is enough to redraw.
                adminMemberListAdapter.notifyDataSetChanged();
                Log.d("", response);
                progressDialog.dismiss();
                // loading is reset only after the reply is handled, so a scroll during the request
                // cannot send a second page request.
                loading = true;


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page is asked for again on the next scroll to the bottom.
                pageCount = page - 1;
                loading = true;
                progressDialog.dismiss();
                Toast.makeText(AdminMemberList.this, "Please Check Network Connection ", Toast.LENGTH_LONG).show();
            }
        }) {
            private final String requestBody = AdminMemberList.requestBody;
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
        stringRequest.setRetryPolicy(RetryPolicy);
        MySingleton.getInstance(AdminMemberList.this).addToRequest(stringRequest);
    }

    @Override
    public void onItemClick(int position) {
        // The row is looked up by position in adminMemberData1, the list the adapter draws. Seven
        // fields go into the Intent; the guard number is not passed.
        Intent detailIntent = new Intent(this, AdminMemberListPopUp.class);
        AdminMemberData clickedItem = adminMemberData1.get(position);
        detailIntent.putExtra("imageUrl", clickedItem.getImageUrl());
        detailIntent.putExtra("Visitor_Name", clickedItem.getVisitor_Name());
        detailIntent.putExtra("Location", clickedItem.getLocation());
        detailIntent.putExtra("Visi_No", clickedItem.getVisi_No());

        detailIntent.putExtra("intime", clickedItem.getIntime());
        detailIntent.putExtra("purpose", clickedItem.getPurpose());
        detailIntent.putExtra("visi_Id", clickedItem.getVisi_Id());

        startActivity(detailIntent);
        Log.d("Image","imageUrl");
        Log.d("Image","12121324556 "+clickedItem.getVisi_Id());
    }

    /**
     * Share, call and the drawer toggle are checked in turn. Share and call do not return early,
     * so their clicks also reach the toggle check and super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        if (item.getItemId() == R.id.mShare) {

            // A fixed promotional text is sent through the system chooser to any app that accepts
            // plain text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Society Guard is Smart solution to manage visitors for Society and Office Complex \n\n1.Secure Your Society from unwanted people.\n2.Manage and track visitor details.\n3.Manage Members Complains Fastly.\n4.Mobile Notification and Sms before visitor reach.\n5.Manage details of Society,Members and Employees.\n6.Resolve Parking issue Quikly by Securty Guard.\n\nCall Us : +91 0000000000\nEmail : info@contact.example\nwebsite : http://www.contact.example\nDownload Android app.   https://download.example/app");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Title of your share dialog"));
        }
        if (item.getItemId() == R.id.mcall) {
            // buttonClicked ignores its argument and opens Guard_Board_Call.
            buttonClicked(view);
        }

        // The toggle returns true for the home button, which opens or closes the drawer.
        if (mtoggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An open drawer is closed; otherwise the default back action runs. In both cases
     * LoggedAsActivity is then started with CLEAR_TOP and this screen finishes.
     */
    @Override
    public void onBackPressed(){
        DrawerLayout dl = (DrawerLayout)findViewById(R.id.navigation_bar);
        if (dl.isDrawerOpen(GravityCompat.START)) {
            dl.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        Intent back = new Intent(AdminMemberList.this,LoggedAsActivity.class);
        back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(back);
        finish();
    }

    /**
     * Drawer-fragment selections are not acted on here; menu picks arrive through
     * onNavigationItemSelected.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    /**
     * Each menu id opens its screen; the checks are separate ifs, but an item has one id, so at
     * most one matches. My_Visitors starts a new copy of this screen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Manage_Member) {

            Intent mIntent = new Intent(this, Member_Details.class);

            startActivity(mIntent);

        }if (id == R.id.My_Visitors) {
            Intent visitorsIntent = new Intent(AdminMemberList.this, AdminMemberList.class);
            startActivity(visitorsIntent);


        } if (id == R.id.Find_Vendor) {
            Intent vendorIntent = new Intent(AdminMemberList.this, Find_Vendor.class);
            startActivity(vendorIntent);




        } if (id == R.id.Compliant) {
            Intent complaintIntent = new Intent(AdminMemberList.this, ComplaintActivity.class);
            startActivity(complaintIntent);

        } if (id == R.id.My_Notices) {

            startActivity(new Intent(this, Notice_Create.class));

        }


        // Returning false tells NavigationView not to show the item as selected; the drawer is
        // closed either way.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }


    /**
     * Both menu resources are inflated into the same menu, so the bar shows the items of main and
     * main_call together.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        getMenuInflater().inflate(R.menu.main_call, menu);
        MenuItem itemCall = menu.findItem(R.id.mcall);


        MenuItem item = menu.findItem(R.id.mShare);
        return true;
    }



    // Method to dismiss progressdialog
    private void dismissProgressDialog (ProgressDialog progressDialog) {
        // Dismisses only when the dialog exists and is showing; any exception from dismissing is
        // logged rather than thrown.
        try {
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("ProductList", " " + e);
        }
    }

    // Method to setup the UI of the page
    private void Bind_data() {

        // The dialog is shown at once and again inside the delayed task, so it stays up until the
        // adapter is in place.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        try {

            final Handler handler = new Handler();

            // The row build runs 200 ms later through a Handler rather than directly in the
            // response listener.
            handler.postDelayed(new Runnable() {


                @Override
                public void run() {

                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();


                    // load the data for the listview
                    adminMemberData1 = new ArrayList<>();
                    // Both row lists start empty, so rows from an earlier call are dropped before
                    // the arrays are read.
                    adminMemberData11 = new ArrayList<>();

                    // The layout manager set here is the one the scroll listener queries, so
                    // paging decisions use the list's real positions.
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHasFixedSize(true);

                    // Rows are read until the first null photo or the 500th slot. Example: a reply
                    // of 7 visitors fills photos[0..6], photos[7] is null, so 7 rows are built.
                    for (int i = 0; i<photos.length && photos[i] != null; i++) {
                        adminMemberData1.add(new AdminMemberData(photos[i], visitorNames[i], locations[i], visitorMobiles[i], purposes[i], inTimes[i],guardNumbers[i],visitorIds[i]));

                        Log.d("recyc", "recyclerView 123123123123123123" + recyclerView);
                    }
                    // The adapter is built on adminMemberData1 itself, which later lets
                    // getVisitorListPaging refill that list and call notifyDataSetChanged.
                    adminMemberListAdapter = new AdminMemberListAdapter(adminMemberData1,callFrm,position);
                    recyclerView.setAdapter(adminMemberListAdapter);
                    progressDialog.dismiss();

                }
            }, 200);

        }catch (Exception e){
            Log.d("OnCreate Exception","Product_Details "+e);
            Toast.makeText(AdminMemberList.this,"Network Connection Error. PLease try again later.",Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Compares the installed versionCode with the integer the server returns in "Message" and
     * offers an update dialog when the server's number is higher.
     */
    private void VersionCheck() {
        Log.d("Inside method","appVersionCheck");

        // Zero retries: one attempt with a 75-second timeout, and a failure goes straight to the
        // error toast.
        DefaultRetryPolicy RetryPolicy = new DefaultRetryPolicy(75000, 0, 1.0f);

        try {
            // If the package lookup fails, versionCode stays 0, so any positive server version
            // triggers the dialog.
            PackageInfo info = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            Log.d("Version_name"," "+versionName);
            Log.d("Version_code"," "+versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("Version name","Exception "+e);
        }

        // This method sets no requestBody, so the request carries whatever body the last request
        // built in this class left in the static field.
        StringRequest stringRequest =  new StringRequest(Request.Method.POST, server_url_versionCheck,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server","" +response);

                        try {

                            // Only the first element of the array is read; an empty array throws
                            // JSONException, which is caught and printed.
                            JSONArray jsonArray = new JSONArray(response);
                            int i=0;
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String versionMsg1  = jsonObject.getString("Message");
                            versionMsg =versionMsg1;
                            // Message must be a plain integer. Example: a reply of "13" gives 13;
                            // versionMsg keeps the raw text for other classes to read.
                            int versionCodeOnline = Integer.parseInt(versionMsg1);
                            Log.d("Response in JSONFormat", " "+versionCodeOnline);
                            Log.d("Response in versionCode", "versionCode "+versionCode);
                            Log.d("Response in versionName", "versionName "+versionName);

                            // Example: installed 12 and server 13 shows the dialog; server 12 or
                            // lower only logs.
                            if(versionCodeOnline>versionCode) {
                                Log.d("Response in JSONFormat", "Inside IF " );
                                AlertDialog.Builder builder = new AlertDialog.Builder(AdminMemberList.this);
                                builder.setTitle("New Update Available");
                                builder.setMessage("Updated version of Society Guard app is available.");
                                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadUrl(loadUrl);
                                    }
                                });

                                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                // The dialog cannot be dismissed by back or an outside tap; the
                                // user must choose Update or Later.
                                builder.setCancelable(false);
                                builder.create().show();
                            }else{
                                Log.d("Response in JSONFormat", "Inside else " );
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(AdminMemberList.this, " Network connection failed. Please try after some time.. ", Toast.LENGTH_SHORT).show();

                error.printStackTrace();

            }
        }) {

            // The copy is taken when the request object is built, after requestBody was last
            // assigned elsewhere.
            private final String requestBody = AdminMemberList.requestBody;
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

        stringRequest.setRetryPolicy(RetryPolicy);
        try{
        Log.d("String request",""+stringRequest);
        }catch (Exception e)
        {}
        MySingleton.getInstance(AdminMemberList.this).addToRequest(stringRequest);


    }

    /**
     * Opens the URL through a chooser titled "Select browser", so any app that handles ACTION_VIEW
     * for it can take it.
     */
    private void loadUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(Intent.createChooser(intent, "Select browser"));
    }

    /**
     * The View argument is not read; the method only starts Guard_Board_Call.
     */
    private void buttonClicked(View v)
    {
        Intent in = new Intent(AdminMemberList.this, Guard_Board_Call.class);
        startActivity(in);

    }

    /**
     * Posts the society id to call_guard and writes the boardnum1 and boardnum2 values of each
     * reply row into the two board-number views and fields.
     */
    private void callServices(){

        DefaultRetryPolicy RetryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);
        JSONObject jsonObject = new JSONObject();
        try {
            // The key here is "SocId", spelled differently from the "socId" used by the visitor
            // list requests.
            jsonObject.put("SocId", socId);
            Log.d("JSONObject11111111", "socId" + socId);
            Log.d("JSONObject11111111", "service" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, call_guard, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d("Path1111111111", "len " + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // With several rows, each one overwrites the last, so the views end up
                        // showing the final row's numbers.
                        board1 = jsonObject.getString("boardnum1");
                        boardNumber1.setText(board1);
                        board2 = jsonObject.getString("boardnum2");
                        boardNumber2.setText(board2);
                        Log.d("msg111111111", "boardNumber111111" + board1);
                        Log.d("msg111111111", "boardNumber222222" + board2);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    imageViewAdmin.setVisibility(View.VISIBLE);
                    Toast.makeText(AdminMemberList.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();

                }

                progressDialog.dismiss();

                Log.d("2222222222222222222222", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.d("33333333333333333", String.valueOf(error));
                imageViewAdmin.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                Toast.makeText(AdminMemberList.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }) {

            private final String requestBody = AdminMemberList.requestBody;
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

        stringRequest.setRetryPolicy(RetryPolicy);
        MySingleton.getInstance(AdminMemberList.this).addToRequest(stringRequest);
    }

    /**
     * Posts soc_ID to checkOTP_URL and saves the server's otpflag under "OtpFlag" in the
     * "Users_Details" preferences.
     */
    private void checkOTP() {
        DefaultRetryPolicy RetryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);

        try {
            // This writes into the shared jsonObject field, not a local, so calling checkOTP again
            // reuses the same object and replaces its soc_id value.
            jsonObject.put("soc_id", soc_ID);

            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "1212121212121212" + requestBody);

        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, checkOTP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON1212121212121212" + response);

                try {
                    // Only the first array element is read; its status is logged but does not
                    // change what is stored.
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    Log.d("Path ","status "+status);

                    String otpFlag = jsonObject.getString("otpflag");

                    Log.d("Path ","otpFlag "+otpFlag);

                    // An empty otpflag is not saved, so the stored OtpFlag keeps its previous
                    // value.
                    if(!otpFlag.equals("")&&!otpFlag.equals(null)){
                        SharedPreferences.Editor edit = sharedPref.edit();
                        edit.putString("OtpFlag",otpFlag);
                        // commit writes to disk synchronously before returning, unlike apply.
                        edit.commit();
                    }

                } catch (JSONException e) {
                    Log.d("Path ", " " + e);
                    e.printStackTrace();
                    Toast toast = Toast.makeText(AdminMemberList.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity","onResponse: Response from Server: " + response);
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are only printed; the user sees no message and nothing is stored.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }

        }) {

            private final String requestBody = AdminMemberList.requestBody;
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

        stringRequest.setRetryPolicy(RetryPolicy);
        MySingleton.getInstance(AdminMemberList.this).addToRequest(stringRequest);

    }


    /**
     * The tapped position is not used; the image screen opens without extras.
     */
    @Override
    public void image_click(int position) {

        startActivity(new Intent(AdminMemberList.this, Vendor_Image_Pop_UP.class));
        Log.d("pronumArrayString","pronumArrayString121212"+guardNumbers);

    }



    /**
     * Walks the XML events once and returns one JSON_Url_Parse per URL element, in file order: id
     * from its attribute, name from the JSON_URL child, capital from the capital child.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    // The list is created at START_DOCUMENT; a parser started past that event
                    // would leave it null and fail on the first add.
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // A URL start tag begins a new entry. Child tags are read only once an entry
                    // exists, and unknown children are ignored.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            // nextText returns the element's text and moves the parser to its end
                            // tag, so the following next() goes on past that element.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // The entry is added only at the URL end tag, so an element cut off by the end
                    // of the file adds nothing.
                    if (name.equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }
        // An asset with no URL elements gives an empty list, so all the count-based picks in
        // onCreate stay "".
        return urlList;
    }
}
