/*
 * Lists the member's registered vehicles and lets the user add a vehicle, change a vehicle's
 * parking slot or delete one, each through a POST request whose URL comes from the JSONURL.xml
 * asset. onCreate reads that file through parseXML and keeps four URLs by their position. It then
 * loads society, login, member and user-type values from the "Users_Details" preferences and posts
 * a member id to fetch the vehicle rows into vehi_record_data1, the list behind the RecyclerView
 * adapter. The adapter calls onItemClick and delete with a row position that indexes that same
 * list. A successful add, slot update or delete restarts the activity with its own intent, so
 * onCreate reloads the list from the server instead of editing it in place.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

public class Add_Vehicle_Activity extends AppCompatActivity implements Vehi_record_Adapter.OnItemClickListener {

    TextView vehicle_record , opration;
    /**
     * status is overwritten by every row of the list response, so after parsing it holds the last
     * row's value. Message holds the add-vehicle reply text that buttonClicked shows.
     */
    String getSpinner,socId,Message,  status,SVehicle_Number,SVehicle_Type,S_car,S_bike,SVehicle_Slot,Vehi_ID,LogId;
    Button Add_vehicle_button;
    EditText vehicle_no , vehicle_slot , vehicle_type ;
    EditText Vehicle_spinner;
    Spinner spinner;
    JSONObject jsonObject2;
    ImageView car_button, bike_button,imageView11;
    /**
     * Filled by ShowData from the "Mem_Id" intent extra. It is the member id sent for user types
     * other than "Me" and "CM", and it is sent for every user type in the slot update.
     */
    public String mem_id;
    /**
     * file_name names the SharedPreferences file that onCreate reads Mem_ID, Soc_ID, userType and
     * log_id from. requestBody keeps the add-vehicle JSON text so the request's getBody can read
     * it later.
     */
    private String file_name = "Users_Details" ,Mem_ID,Soc_ID,userType,requestBody,log_id;
    private String TAG="";
    int[] images = {R.drawable.ic_delete_black_24dp};
    private int current_image;
    /**
     * Holds this activity so anonymous listeners can reach resources and build dialogs without
     * qualifying the outer class.
     */
    final Context context = this;
    View view ;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Intent extra key for a vehicle id. onCreate reads it into a local variable.
     */
    public static final String EXTRA_Vehi_ID = "vehicle_id";
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    /**
     * Static, so the value is shared by every instance of this activity and survives its restarts
     * within the same process. Tapping a type icon sets car_data to "Four Wheeler" or "Two
     * Wheeler", and a successful add resets it to "".
     */
    public static String car_data="", bike_data ="";
    String id;
    /**
     * Rows in the order the server returned them. The positions that the adapter passes to
     * onItemClick and delete index into this list.
     */
    ArrayList<Vehi_record_Data> vehi_record_data1;
    private Vehi_record_Adapter vehi_record_adapter;
    /**
     * The four URLs start empty and are filled in onCreate from the URL entries at indexes 11, 12,
     * 13 and 60. They stay empty if the XML cannot be read or has fewer entries.
     */
    String Show_Vehicle_URL = "";
    String Add_Vehicle_URL = "";
    String Delete_Vehicle_URL = "";
    String Slot_Update_URL = "";


    /**
     * Keys read from each JSON row of the list response into a Vehi_record_Data.
     */
    String JSON_Vehi_Number = "vehicle_no";
    String JSON_Vehi_Type  = "vehicle_type";
    String JSON_Vehi_Slot = "slot";
    String JSON_Vehi_VehiID = "vehicle_id";



    /**
     * The steps run in a fixed order. URLs are read first because the list request built at the
     * end captures Show_Vehicle_URL when it is constructed. Preferences and ShowData come before
     * the request because userType decides which member id the request body carries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__vehicle_);

        // A parse or read failure is only printed. Setup continues with whichever URLs were
        // assigned before the failure.
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();

            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");


            // With namespace processing off, getName returns tag names exactly as written, such as
            // "URL", and that is what parseXML compares against.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding makes the pull parser detect the encoding from the stream itself.
            parser.setInput(is, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);

            // URLs are picked by their position in JSONURL.xml
            int i=0;
            String xmlData = "";
            for (JSON_Url_Parse urlEntry : urlList) {
                xmlData += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId()+",";

                // Indexes count only URL elements that parseXML completed at their closing tag.
                // For example, index 11 is the twelfth such element in the file.
                if(i==11){
                    Show_Vehicle_URL = urlEntry.getName();
                }
                if(i==12){
                    Add_Vehicle_URL = urlEntry.getName();
                }
                if(i==13){
                    Delete_Vehicle_URL = urlEntry.getName();
                }
                if(i==60){
                    Slot_Update_URL = urlEntry.getName();
                }

                i++;
            }
            Log.d("Show_Vehicle_URL","Show_Vehicle_URL" + Show_Vehicle_URL);
            Log.d("Slot_Update_URL","Slot_Update_URL" + Slot_Update_URL);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // One dialog serves both the list request and the add request, and their listeners dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        imageView11 = (ImageView) findViewById(R.id.No_Data_Found_Image11);

        Intent intent = getIntent();
        String vehicleId = intent.getStringExtra(Add_Vehicle_Activity.EXTRA_Vehi_ID);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Add Vehicle Activity");
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vehi_record_data1 = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.Vehicle_Record_Show);
        // setHasFixedSize tells RecyclerView that item changes never alter the view's own size, so
        // it can skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        // A key that was never stored reads back as "default", and that
        // value is then sent to the server unchanged.
        sharedPreferences = getSharedPreferences(file_name, MODE_PRIVATE);
        Soc_ID = sharedPreferences.getString("Society_ID", "default");
        userType = sharedPreferences.getString ("UserType" , "default");
        log_id = sharedPreferences.getString ("Log_ID" , "default");
        Mem_ID = sharedPreferences.getString ("member_id" , "default");

        Log.d(TAG, "log_id " + log_id);
        Log.d(TAG, "soc_ID " + Soc_ID);
        Log.d(TAG, "userType " + userType);
        Log.d(TAG, "Mem_ID " + Mem_ID);

        // Must run before the MemId choice below, because user types other than "Me" and "CM" send
        // mem_id.
        ShowData();

        Vehicle_spinner = (EditText) findViewById(R.id.spinner);

        Add_vehicle_button = (Button) findViewById(R.id.Add_Vehicle);
        Add_vehicle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_Vehicle_Button();
            }
        });

        car_button = (ImageView) findViewById(R.id.car);
        bike_button = (ImageView) findViewById(R.id.bike);

        vehicle_no = (EditText) findViewById(R.id.Vehicle_No);
        vehicle_slot = (EditText) findViewById(R.id.Vehicle_Slot);
        opration = (TextView) findViewById(R.id.Opration);

        // AllCaps runs before LengthFilter, so typed letters become uppercase and typed input is
        // capped at 10 characters.
        vehicle_no.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

        // "Me" and "CM" users do not enter a slot. INVISIBLE hides the field but keeps its space
        // in the layout.
        if(userType.equals("Me")){
            vehicle_slot.setVisibility(View.INVISIBLE);
        }

        if(userType.equals("CM")){
            vehicle_slot.setVisibility(View.INVISIBLE);
        }

        car_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the car icon tints it red and clears the bike tint, so only the last
                // tapped icon is highlighted. The choice goes into car_data, which
                // Add_Vehicle_Button checks and sends as vehi_type.
                int color = context.getResources().getColor(android.R.color.holo_red_light);
                car_button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                car_data ="Four Wheeler";
                bike_button.setColorFilter(null);
            }
        });
        bike_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = context.getResources().getColor(android.R.color.holo_red_light);
                bike_button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                // The bike choice is also written to car_data, so this one field carries either
                // vehicle type.
                car_data ="Two Wheeler";
                car_button.setColorFilter(null);
            }
        });

        // Shown before the list request is queued and dismissed in both its success and error
        // listeners.
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        final JSONObject jsonObject = new JSONObject();

        try {
            Log.d("userType", userType);
            Log.d("userType", Mem_ID);

            // JSONObject.put replaces an existing key, so for "CM" the put below writes the same
            // value again.
            if (userType.equals("CM")) {
                jsonObject.put("MemId", Mem_ID);
            }

            // "Me" and "CM" send their stored member_id. Every other user type sends mem_id from
            // the intent extra. If that extra is absent, mem_id is null, and org.json's put with a
            // null value removes the key, so MemId is left out of the body.
            if(userType.equals("Me") || userType.equals("CM")) {

                jsonObject.put("MemId", Mem_ID);
            }
            else  {

               jsonObject.put("MemId", mem_id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The body is the JSON text sent under the content type "text". The response is read as a
        // plain string and parsed by hand.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,Show_Vehicle_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", response);

                        try {
                            // The server is expected to return a JSON array of rows, each carrying
                            // vehicle fields plus status and Message. A JSONException stops the
                            // loop, but rows already added stay in the list and the adapter is
                            // still set below.
                            JSONArray jsonArray = new JSONArray(response);
                            int len = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jo = jsonArray.getJSONObject(i);

                                Vehi_record_Data vehi_record_data = new Vehi_record_Data();
                                vehi_record_data.setVehicle_no(jo.getString(JSON_Vehi_Number));
                                vehi_record_data.setSlot(jo.getString(JSON_Vehi_Slot));
                                vehi_record_data.setVehicle_type(jo.getString(JSON_Vehi_Type));
                                vehi_record_data.setVehi_ID(jo.getString(JSON_Vehi_VehiID));

                                vehi_record_data1.add(vehi_record_data);
                                // Read after the row is added, so a row missing "status" still
                                // appears in the list.
                                status = jo.getString("status");
                                Log.d("status", "" + status);

                                String Message = jo.getString("Message");
                                Log.d("message", "" + Message);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // The adapter is built only after parsing, with the filled list.
                        // Registering this activity as the listener routes row taps and deletes to
                        // onItemClick and delete.
                        vehi_record_adapter = new Vehi_record_Adapter(Add_Vehicle_Activity.this, vehi_record_data1);
                        vehi_record_adapter = new Vehi_record_Adapter(Add_Vehicle_Activity.this, vehi_record_data1);
                        vehi_record_adapter.setOnItemClickListener(Add_Vehicle_Activity.this);
                        recyclerView.setAdapter(vehi_record_adapter);

                        progressDialog.dismiss();

                        // status comes from the last row. With an empty array it stays as it was,
                        // and the list is left visible but empty instead of showing the no-data
                        // image.
                        if ("2".equals(status)) {
                            imageView11.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);

                        }

                    }
                } ,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                progressDialog.dismiss();
                Intent intent = new Intent(Add_Vehicle_Activity.this, No_InternetActivity.class);
                startActivity(intent);
                Toast.makeText(Add_Vehicle_Activity.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() with no argument encodes with the platform's default charset.
                return jsonObject.toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "text";
            }
        };

        // Creates a new request queue for this one request instead of using a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }
    /**
     * Only logs which branch ran. No progress UI is shown or hidden here.
     */
    private void showProgress(final boolean isShow) {
        if (isShow) {
            Log.d("Inside Showprogress" ,"Ifpart");

        } else {
            Log.d("Inside Showprogress" ,"Elsepart");

        }
    }

    /**
     * Leaves mem_id null when the intent has no "Mem_Id" extra.
     */
    private void ShowData() {

        mem_id = getIntent().getStringExtra("Mem_Id");
    }

    /**
     * Validates in order: number not empty, number at most 16 characters, a type chosen, and for
     * "Ch" and "Se" users a slot that is not empty and at most 16 characters. The first failure
     * shows a centred toast, focuses the field and sends nothing. For example, "MH12AB1234" with
     * no icon tapped stops at the type check.
     */
    private void Add_Vehicle_Button() {

        S_car = car_button.getDrawable().toString();
        S_bike = bike_button.getDrawable().toString();
        SVehicle_Number = vehicle_no.getText().toString().trim();
        SVehicle_Slot = vehicle_slot.getText().toString().trim();


        jsonObject2 = new JSONObject();

        if(SVehicle_Number.equals(null) || SVehicle_Number.equals("")) {

            Toast toast = Toast.makeText(this, "Vehical Number field cannot be blank.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            vehicle_no.requestFocus();

        } else {

            if(SVehicle_Number.length() > 16) {

                Toast toast = Toast.makeText(this, "Please enter Vehicle number in MHBG029212 format", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                vehicle_no.requestFocus();
            } else {

                if(userType.equals("Me")) {


                }


                if(car_data.equals(null) || car_data.equals(""))
                {
                    Toast toast = Toast.makeText(this, "Select Vehicle Type... ", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    bike_button.requestFocus();
                } else {

                    // Only "Ch" and "Se" must fill the slot. Other types may leave it blank, and
                    // the slot text is sent either way.
                    if(userType.equals("Ch")) {

                        if (SVehicle_Slot.equals(null) || SVehicle_Slot.equals("")) {

                            Toast toast = Toast.makeText(this, "Vehical Slot field cannot be blank.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            vehicle_slot.requestFocus();
                            return;

                        } else {

                            if(SVehicle_Slot.length() > 16) {

                                Toast toast = Toast.makeText(this, "Please Enter valid slot Number. loke Slot-23", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                vehicle_slot.requestFocus();
                                return;

                            }
                        }
                    }
                    if(userType.equals("Se")) {

                        if (SVehicle_Slot.equals(null) || SVehicle_Slot.equals("")) {

                            Toast toast = Toast.makeText(this, "Vehical Slot field cannot be blank.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            vehicle_slot.requestFocus();
                            return;

                        } else {

                            if(SVehicle_Slot.length() > 16) {

                                Toast toast = Toast.makeText(this, "Please Enter valid slot Number. loke Slot-23", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                vehicle_slot.requestFocus();
                                return;

                            }
                        }
                    }

                    Log.d(" S_bike" , ""+bike_data);
                    Log.d(" car_data" , ""+car_data);

                    showProgress(true);

                    int socketTimeout = 75000;//75 seconds
                    // Volley grows the timeout by timeout × multiplier on each retry. With 75000
                    // ms, 3 retries and 1.0, the attempts wait 75 s, 150 s, 300 s and 600 s before
                    // the error listener runs.
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1.0f);



                    try {

                        // Logid and socId come from preferences, and vehi_type is the car_data
                        // value set by the type icons.
                        jsonObject2.put("Logid", log_id);
                        jsonObject2.put("socId", Soc_ID);

                        if(userType.equals("Me") || userType.equals("CM")) {
                            jsonObject2.put("MemId", Mem_ID);

                        } else {

                            jsonObject2.put("MemId", mem_id);
                        }

                        jsonObject2.put("vehi_no", SVehicle_Number);

                        jsonObject2.put("slot_name", SVehicle_Slot);

                        jsonObject2.put("vehi_type", car_data);

                        Log.d("car value", ""+car_data);
                        Log.d("bike value", ""+bike_data);

                        Log.d("JSONObject", ""+jsonObject2);
                        // Stored in a field because the anonymous request's getBody reads it when
                        // Volley sends the request, not now.
                        requestBody = jsonObject2.toString();
                        Log.d("requestBody", ""+requestBody);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // getBodyContentType is not overridden here, so Volley's default form-encoded
                    // content type is sent with the JSON text.
                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Add_Vehicle_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("Response from server" ,"Login JSON"+ response);

                                    try {

                                        // Only the first array element is read. Status "1" means
                                        // success, "2" shows the server message in a dialog, and
                                        // "0" shows a failure toast. Any other value shows
                                        // nothing.
                                        JSONArray jsonArray = new JSONArray(response);
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                        String status = jsonObject.getString("status");
                                        Message = jsonObject.getString("Message");

                                        // Inputs and the static car_data are cleared before the
                                        // restart so the chosen type does not carry into the
                                        // reloaded screen.
                                        if (status.equals("1")) {
                                            Toast.makeText(Add_Vehicle_Activity.this, "Vehicle Insert Successfully" , Toast.LENGTH_LONG).show();

                                            vehicle_no.setText("");
                                            vehicle_slot.setText("");
                                            car_data = "";

                                            Intent intent = getIntent();
                                            // Zero transitions around finish and startActivity,
                                            // plus the no-animation flag, make the restart with
                                            // the activity's own intent look like an in-place
                                            // reload.
                                            overridePendingTransition(0, 0);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            finish();
                                            overridePendingTransition(0, 0);
                                            startActivity(intent);
                                        }

                                        if (status.equals("2")) {

                                            // buttonClicked does not read its argument. The dialog
                                            // text comes from the Message field set above.
                                            buttonClicked(view);

                                        }

                                        else if (status.equals("0")){

                                            Toast.makeText(Add_Vehicle_Activity.this, "Vehicle Insert Unsuccessfully" , Toast.LENGTH_LONG).show();
                                        }



                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after both the parsed path and a JSONException, so the
                                    // dialog is dismissed either way.
                                    progressDialog.dismiss();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();

                                    progressDialog.dismiss();
                                    Toast.makeText(Add_Vehicle_Activity.this, "Error", Toast.LENGTH_LONG).show();
                                }
                            }) {
                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            try {
                                // Encodes explicitly as UTF-8. A null requestBody sends no body.
                                return requestBody == null ? null : requestBody.getBytes("utf-8");
                            } catch (UnsupportedEncodingException uee) {
                                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                return null;
                            }
                        }
                    };
                    stringRequest.setRetryPolicy(policy);
                    // Unlike the list, update and delete requests, this one goes through
                    // MySingleton's addToRequest rather than a new queue.
                    MySingleton.getInstance(Add_Vehicle_Activity.this).addToRequest(stringRequest);
                }
            }
        }
    }

    /**
     * Shows the server's Message in a dialog that cannot be cancelled with back or an outside tap.
     * Pressing OK finishes the activity, so this screen closes rather than reloading.
     */
    public void buttonClicked(View v)
    {
        View mview = getLayoutInflater().inflate(R.layout.activity_complaint__success__message__pop__up,
                null);
        Button ok = (Button) mview.findViewById(R.id.okButton);

        TextView success = (TextView) mview.findViewById(R.id.success);
        TextView text = (TextView) mview.findViewById(R.id.text);


        text.setText(Message);
        success.setText("alert !!!");

        AlertDialog.Builder alert = new AlertDialog.Builder(Add_Vehicle_Activity.this);
        alert.setView(mview);
        alert.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Opens the slot-update dialog for any user type except "Me". Taps from "Me" users do nothing.
     * position indexes vehi_record_data1.
     */
    @Override
    public void onItemClick(final int position) {
        if (!userType.equals("Me")) {

            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.add_vehicle_slot, null);

            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

            // set the slot input layout to the dialog builder
            alertDialogBuilder.setView(promptsView);

            final EditText DialogEditText = (EditText) promptsView.findViewById(R.id.userInputDialog);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            final String result = DialogEditText.getText().toString().trim();
                            // Blank input shows a toast and sends no request.
                            if(result.equals(null) || result.equals("")) {

                                Toast toast = Toast.makeText(Add_Vehicle_Activity.this, "Enter Slot Number ", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                DialogEditText.requestFocus();

                            } else {

                                // The vehicle id is taken from the tapped row, so the list must
                                // still match what the adapter displays.
                                String vehi_ID = vehi_record_data1.get(position).Vehi_ID;
                                Log.d("vehi_ID", vehi_ID);

                                JSONObject jsonObject = new JSONObject();

                                try {

                                    jsonObject.put("vehicle_id", vehi_ID);
                                    jsonObject.put("slotNo", result);
                                    // This request always sends mem_id from the intent extra,
                                    // unlike the list and add bodies, which use Mem_ID for "Me"
                                    // and "CM".
                                    jsonObject.put("MemId", mem_id);
                                    jsonObject.put("socid", Soc_ID);

                                    Log.d("jsonObject", " w5r34rt53453" + jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                                Log.d("vehi_ID", vehi_ID);
                                // Status "1" shows the server's message and restarts the activity
                                // to reload the list. Any other status shows a generic toast. A
                                // malformed reply shows a network-error toast and logs the raw
                                // response.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, Slot_Update_URL,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                Log.d("", response);

                                                try {
                                                    JSONArray jsonArray = new JSONArray(response);
                                                    JSONObject j = jsonArray.getJSONObject(0);

                                                    String status = j.getString("status");
                                                    Log.d("Path ", "status " + status);

                                                    String message = j.getString("Message");
                                                    Log.d("Path ", "Message " + message);

                                                    if (status.equals("1")) {

                                                        Toast.makeText(Add_Vehicle_Activity.this, " " + message, Toast.LENGTH_SHORT).show();

                                                        Intent intent = getIntent();
                                                        overridePendingTransition(0, 0);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        finish();
                                                        overridePendingTransition(0, 0);
                                                        startActivity(intent);
                                                    } else {
                                                        Toast.makeText(Add_Vehicle_Activity.this, "Something want Wrong Please Try Again", Toast.LENGTH_SHORT).show();

                                                    }

                                                } catch (JSONException e) {
                                                    Log.d("Path ", " " + e);
                                                    e.printStackTrace();

                                                    Toast toast = Toast.makeText(Add_Vehicle_Activity.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();

                                                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                                                }

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {

                                        Toast.makeText(Add_Vehicle_Activity.this, "Network Error Please try Again... ", Toast.LENGTH_LONG).show();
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

                                // Another new queue per request, as in onCreate.
                                RequestQueue requestQueue = Volley.newRequestQueue(Add_Vehicle_Activity.this);

                                requestQueue.add(stringRequest);
                            }
                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            // create alert dialog
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }
    }


    /**
     * Sends the delete as soon as the adapter calls this method, with only vehicle_id in the body.
     * Status "1" restarts the activity so the list reloads without the row. Other statuses, parse
     * errors and network errors show a toast and leave the list unchanged.
     */
    @Override
    public void delete(int position) {

        String vehi_ID = vehi_record_data1.get(position).Vehi_ID;
        Log.d("vehi_ID" ,vehi_ID);

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("vehicle_id", vehi_ID);
            Log.d("vehi_ID" ,vehi_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Delete_Vehicle_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("AAASDA" ,"sdasdf212 " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject j = jsonArray.getJSONObject(0);

                            String status = j.getString("status");
                            Log.d("Path ", "status " + status);

                            String message = j.getString("Message");
                            Log.d("Path ", "Message " + message);

                            if (status.equals("1")) {

                                Toast.makeText(Add_Vehicle_Activity.this, "Vehicle Slot Update Successfully", Toast.LENGTH_SHORT).show();

                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Add_Vehicle_Activity.this, "Something want Wrong Please Try Again", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            Log.d("Path ", " " + e);
                            e.printStackTrace();

                            Toast toast = Toast.makeText(Add_Vehicle_Activity.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(Add_Vehicle_Activity.this, "Network Error Please try Again... ", Toast.LENGTH_LONG).show();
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

        RequestQueue requestQueue = Volley.newRequestQueue(Add_Vehicle_Activity.this);

        requestQueue.add(stringRequest);
    }

    /**
     * Walks the parser's events. START_DOCUMENT creates the list, each URL start tag creates an
     * entry with its id attribute, and the text of JSON_URL and capital children fills name and
     * capital. For example, a URL element with id "a" holding a JSON_URL element with text "x"
     * gives an entry with id "a", name "x" and a null capital.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {

        int event = parser.getEventType();
        JSON_Url_Parse currentUrl = null;
        ArrayList<JSON_Url_Parse> urlList = null;

        while (event != XmlPullParser.END_DOCUMENT){
            switch (event){
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList<>();
                    break;

                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if(name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null){
                        // JSON_URL or capital tags that appear before any URL tag are ignored,
                        // because currentUrl is still null.
                        if(name.equals("JSON_URL"))
                            currentUrl.name = parser.nextText();
                        else if(name.equals("capital"))
                            currentUrl.capital = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An entry is added only at its closing tag, so an unclosed URL element is
                    // never added. The closing match ignores case, while the opening match is
                    // exact.
                    if(parser.getName().equalsIgnoreCase("URL") && currentUrl != null)
                        urlList.add(currentUrl);
                    break;
            }
            // After nextText the parser already sits on the child's end tag, so next() moves on
            // past it.
            event = parser.next();
        }

        return urlList;
    }
}
