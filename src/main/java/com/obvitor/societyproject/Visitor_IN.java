/*
 * Runs a visitor-entry form: the user looks up the member being visited, fills in the visitor's
 * details, can photograph the visitor, and posts the entry to a server. onCreate reads three
 * endpoint URLs by position from an XML asset, loads society, login and OTP settings from
 * preferences, and wires the listeners. A member search fills three parallel adapters, and picking
 * from the dialog sets memberID and Mem_number; after that, a 10-digit mobile number can prefill a
 * past visit. A camera result is saved to external storage and reloaded into bitmap2, and a valid
 * submit queues that photo's upload and the entry post through MySingleton's queue.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Visitor_IN extends AppCompatActivity {

    /**
     * Member info and id handed over by the starting intent; getMemberDetails sends both with
     * every search.
     */
    String Mem_id, Mem_info;
    String currentDate, currentDateTimeString;
    TimeZone tz;
    Bitmap help1;
    /**
     * Request code that onActivityResult matches to tell a camera result apart from a PIC_CROP
     * result.
     */
    private  static final int CAMERA_REQUEST = 1888;
    private Uri file;
    private ImageView imageView;
    private ImageView Call;
    private  String filePath;
    static final int PICTURE_RESULT=1;

    static final int REQUEST_IMAGE_CAPTURE = 1;
    View view;
    Uri imageUri;
    String storeFilename,filename;
    Context contex;

    private EditText memberDetails,etVisitorName,etLocation,etMobileNo,etAddress,etPurpose,etPincode;
    private EditText etOtpInput2,etVehicle;
    String id;
    String imagebase64string;
    LinearLayout etOtpInput;
    private ProgressBar mProgressbar;
    private String bitmapEncoded = "";
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * set closes the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    private String path = "https://www.app-server.example/Upload_Img/";
    private  String file_name = "Users_Details";
    /**
     * Request object shared by getMemberDetails and getVisitorDetails; neither clears it, so keys
     * put by one stay in it and are sent again with the other's later requests.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Used only by sendVisitorData; each submit puts the same set of keys, so every value is
     * overwritten rather than left over from the previous entry.
     */
    JSONObject jsonObject2 = new JSONObject();
    /**
     * The three URL fields start empty and are filled in onCreate from the XML asset; if reading
     * it fails they stay empty strings.
     */
    private String MemberDetails_URL="",VisitorDetails_URL="",Location,Address,pincode,Pincode,Vehicle,Purpose;
    private String memDetails,memberID,VisitorName,MobileNo,log_id;
    private String visitor_mobile,Mem_number;
    private String address;
    /**
     * Body of the most recently built JSON request; each request's getBody reads this field rather
     * than a value captured when that request was created.
     */
    private String requestBody;
    private Button visitorSubmit;
    private  String Visitor_URL = "";
    private SharedPreferences sharedPreferences;
    /**
     * OtpFlag comes from saved preferences; empty or "0" hides the OTP input, and only "1" makes
     * it required on submit.
     */
    private String Soc_ID,soc_id,OtpFlag;
    /**
     * Filled in step by getMemberDetails, so position i in details, ids and mem_mobile always
     * describes the same member.
     */
    ArrayAdapter<String> details;
    ArrayAdapter<String> ids;
    ArrayAdapter<String> mem_mobile;
    ProgressDialog progressDialog;
    /**
     * bitmap holds the picture the camera returned, for display; bitmap2 is the same picture
     * reloaded from the saved file and is the one uploaded.
     */
    Bitmap bitmap1,bitmap,bitmap2;
    private Button buttonSnap;
    StaffActivityTabbed staffActivityTabbed;
    final int PIC_CROP = 2;
    ThumbnailUtils thumbnail;
    String imageFileName;
    String mCurrentPhotoPath;
    static final int WRITE_EXTERNAL_PERMISSION = 7;
    /**
     * Folder of the saved photo; set by storeCameraPhotoInSDCard and read by
     * getImageFileFromSDCard and onActivityResult, so those must run after it.
     */
    File mFolder;
    Intent intent;
    ContentValues values;
    Uri picUri;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_entry_tab);

        // Endpoint URLs are read from JSONURL.xml in assets; failure to open or parse it is only
        // printed, and the screen still opens.
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            InputStream in_s = getApplicationContext().getAssets().open("JSONURL.xml");

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(parser);

            String text = "";
            int i=0;
            // Entries are matched by position, not by id: i counts from 0, so i==44 is the 45th
            // URL element in file order and gives member lookup, while the 46th and 47th give
            // visitor lookup and entry submission. Reordering the asset changes which endpoint
            // each request uses.
            for (JSON_Url_Parse urlEntry : urlList) {
                text += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id+=urlEntry.getId()+",";
                if(i==44){
                    MemberDetails_URL=urlEntry.getName();
                }
                if(i==45){
                    VisitorDetails_URL=urlEntry.getName();
                }
                if(i==46){
                    Visitor_URL=urlEntry.getName();
                }
                i++;
            }
            Log.d("MemberDetails_URL", "MemberDetails_URL"+MemberDetails_URL);
            Log.d("text", "text"+text);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Visitor IN");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra gives null for an absent extra; these values are passed on to the member
        // search as they are.
        Intent intent =getIntent();
        Mem_info=intent.getStringExtra("Member_info");
        Mem_id=intent.getStringExtra("Mem_Id");
        // Photos are written under external storage, hence the permission; the request does not
        // block, so the rest of onCreate runs before the user answers.
        checkPermissions();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        progressDialog = new ProgressDialog(this);

        buttonSnap=(Button)findViewById(R.id.takeSnap);
        visitorSubmit=(Button)findViewById(R.id.btVisitorSubmit);
        imageView=(ImageView)findViewById(R.id.imageview1);
        Call=(ImageView)findViewById(R.id.call);
        memberDetails=(EditText)findViewById(R.id.etMemberDetails);
        etVisitorName=(EditText)findViewById(R.id.etVisitorName);
        etLocation=(EditText)findViewById(R.id.etLocation);
        etMobileNo=(EditText)findViewById(R.id.etMobile);
        etAddress=(EditText)findViewById(R.id.etAddress);
        etPincode=(EditText)findViewById(R.id.etPincode);
        etVehicle=(EditText)findViewById(R.id.etCarNumber);
        etPurpose=(EditText)findViewById(R.id.etPurpose);
        mProgressbar=(ProgressBar)findViewById(R.id.VEProgressBar);
        etOtpInput=(LinearLayout)findViewById(R.id.otp);
        etOtpInput2=(EditText)findViewById(R.id.etOtpInput2);
        staffActivityTabbed = new StaffActivityTabbed();

        // The mobile field is capped at 12 characters; with the 10-character minimum checked on
        // submit, 10 to 12 characters pass.
        etMobileNo.setFilters(new InputFilter[] {new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(12)});

        etVehicle.setFilters(new InputFilter[] {new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10)});

        // Missing keys fall back to "default", "def" and "def" for society id, login id and OTP
        // flag.
        sharedPreferences = getSharedPreferences(file_name,MODE_PRIVATE);
        Soc_ID = sharedPreferences.getString("Society_ID","default");
        log_id = sharedPreferences.getString("Log_ID","def");
        OtpFlag = sharedPreferences.getString("OtpFlag","def");
        Log.d("VisitorEntry", "OtpFlag "+OtpFlag);

        // Example: with no OtpFlag saved the value is "def", which is neither empty nor "0", so
        // the OTP fields are shown; submit still demands an OTP only when the flag is exactly "1".
        if(OtpFlag.equals("") || OtpFlag.equals(null) || OtpFlag.equals("0")){
            etOtpInput.setVisibility(View.GONE);
            etOtpInput2.setVisibility(View.GONE);
        }else {
            etOtpInput.setVisibility(View.VISIBLE);
            etOtpInput2.setVisibility(View.VISIBLE);
        }

        // details uses a plain list row because it feeds the selection dialog; ids and mem_mobile
        // are only read by position.
        details=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
        ids=new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);
        mem_mobile=new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);

        buttonSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch_camera();
            }
        });

        memberDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lifting is handled; other events return false so the field still
                // takes focus and typing normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // right drawable: search members by the entered text
                    if (event.getRawX() >=(memberDetails.getRight() -  memberDetails.getCompoundDrawables()[2].getBounds().width())) {
                        memDetails=memberDetails.getText().toString().trim();
                        // The search is asynchronous; memberID and Mem_number are set only later,
                        // when the user picks a row in the dialog.
                        getMemberDetails(Soc_ID, memDetails);
                        return true;
                    }else if (event.getRawX() <=(memberDetails.getCompoundDrawables()[0].getBounds().width())) {
                        Log.d("VisitorEntry", "Mem_number for call button "+Mem_number);
                        return true;
                    }
                }
                return false;
            }
        });


        Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Mem_number is set by the member dialog; before any pick it is null, the
                    // equals call throws, and the catch below shows the select-member prompt
                    // instead of dialing.
                    if(Mem_number.equals(null) || Mem_number.equals("")) {

                        Toast toast = Toast.makeText(Visitor_IN.this, " Get member details first ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // places the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel: " + Mem_number));
                        startActivity(intent);
                    }
                }catch (Exception e){
                    Log.d("VisitorEntry", "Call button exception "+e);
                    Toast toast = Toast.makeText(Visitor_IN.this, " Please select Member details ", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

        etMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener runs on both gaining and losing focus, so the check and its toasts
                // fire each time focus enters or leaves the field.
                visitor_mobile = etMobileNo.getText().toString().trim();
                if (!visitor_mobile.equals("") && visitor_mobile.length()>= 10) {
                    // The past-visit lookup sends memberID with the mobile number, so a member
                    // must have been picked from the dialog first.
                    if (memberID != "" && memberID !=null ) {
                        getVisitorDetails();
                    } else {
                        Toast toast = Toast.makeText(Visitor_IN.this, " Get member name first. ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }else{
                    Toast toast = Toast.makeText(Visitor_IN.this, " Enter 10 digit mob number ", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

            visitorSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // pincode and address are read here and later sent by sendVisitorData; a
                    // prefill from getVisitorDetails also writes pincode, but this read replaces
                    // it with the field's current text.
                    pincode = etPincode.getText().toString().trim();
                    address = etAddress.getText().toString().trim();

            try {

                // Checks run in order and stop at the first failure, focusing that field where
                // there is one; the entry is sent only when every check passes.
                if(memberDetails.getText().toString().trim().equals("") || memberDetails.getText().toString().trim().equals(null)){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Member name cannot be blank", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    memberDetails.requestFocus();
                    return;
                }else if(etMobileNo.getText().toString().trim().equals("") || etMobileNo.getText().toString().trim().equals(null)){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Mobile no. cannot be blank", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etMobileNo.requestFocus();
                    return;
                }else if(etMobileNo.getText().toString().trim().length()<10){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Enter valid mobile number", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etMobileNo.requestFocus();
                    return;
                }else if(etVisitorName.getText().toString().trim().equals("") || etVisitorName.getText().toString().trim().equals(null)){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Visitor name cannot be blank", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etVisitorName.requestFocus();
                    return;
                }else if(etLocation.getText().toString().trim().equals("") || etLocation.getText().toString().trim().equals(null)){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Location cannot be blank", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etLocation.requestFocus();
                    return;
                }else if(etPurpose.getText().toString().trim().equals("") || etPurpose.getText().toString().trim().equals(null)){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Purpose cannot be blank", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    etPurpose.requestFocus();
                    return;
                }else if(etPincode.length() > 0 && etPincode.length()<6){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Enter valid pincode", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }else if(OtpFlag.equals("1") && etOtpInput2.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(Visitor_IN.this, "Enter valid OTP", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }catch (Exception e){
                Log.e("VisitorEntry", "exception "+e);
                Toast toast = Toast.makeText(Visitor_IN.this, "Take a picture first", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

                    // The button stays disabled until a reply arrives; every branch of the entry
                    // response and the error listener enable it again, which blocks duplicate
                    // submits meanwhile.
                    visitorSubmit.setEnabled(false);
                    sendVisitorData();
                }
            });

    }

    /**
     * Only the framework's own state is saved; memberID, Mem_number and the photo names are not
     * put into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void getVisitorDetails() {

        // Timeout starts at 75000 ms with up to 3 retries; Volley adds timeout times the 1.0
        // multiplier on each retry, so attempts wait 75, 150, 300 and 600 seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1.0f);
        try {
            jsonObject.put("SocId", Soc_ID);
            jsonObject.put("MemId", memberID);
            jsonObject.put("mobile", visitor_mobile);
            jsonObject.put("otp_flag",OtpFlag);
            jsonObject.put("vis","0");

            Log.d("JSONObject_Mobile_OTP", ""+jsonObject);

            // Built before the request is queued because getBody reads requestBody when Volley
            // sends it.
            requestBody = jsonObject.toString();
            Log.d("requestBody", ""+requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " "+e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,VisitorDetails_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);

                try {
                    // The reply must be a JSON array whose first element has status and Message;
                    // an empty array or a missing key lands in the JSONException handler and shows
                    // the network error toast.
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject jObj = jsonArray.getJSONObject(0);

                    String status = jObj.getString("status");
                    String Message = jObj.getString("Message");

                    // Status "1" refills every visitor field, the mobile number included, from the
                    // returned record; any other status shows the server's Message and leaves the
                    // form alone.
                    if(status.equals("1")){

                        VisitorName=jObj.getString("visi_name");
                        MobileNo=jObj.getString("mobile");
                        Purpose=jObj.getString("purpose");
                        Address=jObj.getString("address");
                        Location=jObj.getString("location");
                        Vehicle=jObj.getString("carno");
                        pincode = jObj.getString("pincode");

                        etVisitorName.setText(VisitorName);
                        etMobileNo.setText(MobileNo);
                        etPurpose.setText(Purpose);
                        etLocation.setText(Location);
                        etAddress.setText(Address);
                        etVehicle.setText(Vehicle);
                        etPincode.setText(pincode);

                    }else {
                        Toast toast = Toast.makeText(Visitor_IN.this, " " + Message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    Log.d("Path ", " "+e);

                    e.printStackTrace();
                    Toast toast = Toast.makeText(Visitor_IN.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }
        }, new Response.ErrorListener() {
            // Transport failures are only printed; the user sees no message and the form stays as
            // it is.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
                })
            {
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
        stringRequest.setRetryPolicy(policy);

        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    /**
     * PNG is lossless, so the quality value 80 does not change the bytes produced.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE only when it is not already granted.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "checkPermissions 5 ");
        } else {
            Log.d("Inside", "checkPermissions 6 ");
            reqPermistorage();
        }
    }

    private void reqPermistorage() {
        Log.d("Inside", "reqPermistorage 1 ");
        // Request code 19 identifies this request in the permission result callback; the log after
        // it shows the state before the user has answered.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 19);
        Log.d("Inside", "reqPermistorage 3 " + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public void launch_camera() {

        filename = Environment.getExternalStorageDirectory().getPath()+"/SocietyVisitors/VisitorImage.jpg";

        imageUri =Uri.fromFile(new File(filename));
        Log.d("", "sdfgfgfgfg"+imageUri);
        // The capture intent carries no output location, so the camera app returns its picture as
        // a bitmap in the result's "data" extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // CAMERA_REQUEST is 1888 and PIC_CROP is 2, so the two kinds of result reach separate
        // branches.
        switch (requestCode) {
        case CAMERA_REQUEST:

            if(resultCode == RESULT_OK){

                // Read only on RESULT_OK; this bitmap is both shown in the preview and saved to
                // storage.
                bitmap = (Bitmap) intent.getExtras().get("data");

                // One timestamp feeds both the save and the name built below, so the reload opens
                // the file just written.
                String dateTime = currentDateFormat();

                storeCameraPhotoInSDCard(bitmap, dateTime);

                // Example: the stamp from currentDateFormat becomes "photo_<stamp>.jpg", the same
                // name storeCameraPhotoInSDCard used for the file.
                storeFilename = "photo_" + dateTime + ".jpg";

                // Reloading from disk leaves bitmap2 null when the save failed, which the branch
                // below treats as no photo.
                bitmap2 = getImageFileFromSDCard(storeFilename);

                Log.d("storeFilename", "storeFilename storeFilename "+storeFilename);

                try {
                    if (bitmap2 != null) {
                        Log.d("s", "sdvzvdfv szdfvdzfvsfsdf "+getJpegBytes(bitmap2));
                    }

                } catch (IOException e) {
                     e.printStackTrace();
                }
                // mFolder was set by storeCameraPhotoInSDCard just above; File's toString gives
                // its path, so this is the saved file's full path.
                mCurrentPhotoPath = mFolder+"/"+storeFilename;
                imageFileName=storeFilename;
                Log.d("Inside", "onActivityResult mCurrentPhotoPath" + mCurrentPhotoPath);
                Log.d("Inside", "onActivityResult imageFileName" + imageFileName);

                if (bitmap2 != null) {
                    Log.d("Bhai", "File hai storage mai....");
                } else {
                    // the photo was not saved, so none is sent or uploaded
                    storeFilename = imageFileName = null;
                }


                // The preview shows the camera's bitmap even when saving failed.
                imageView.setImageBitmap(bitmap);
                // Parsing a plain file path gives a Uri with no scheme.
                picUri = Uri.parse(mCurrentPhotoPath);
                Log.d("Inside", "picUri " + picUri);

            }
            break;

        // A crop result replaces the preview with the bitmap in its "data" extra; only the
        // presence of an intent is checked, not the result code.
        case PIC_CROP:
            if (intent != null) {
                Bundle extras = intent.getExtras();
                Bitmap thePic = extras.getParcelable("data");
                imageView.setImageBitmap(thePic);
            }
        }
    }

    private String currentDateFormat(){


        // The pattern gives eight date digits, then the 24-hour hour, minutes and seconds joined
        // by underscores; two captures within the same second get the same name.
        SimpleDateFormat currentTimeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        String currentDateandTime = currentTimeStamp.format(new Date());
        return currentDateandTime;
    }

    /**
     * Writes the bitmap as photo_<currentDate>.jpg after deleting every file already in the
     * folder, so when the deletes and the write succeed the folder holds just the new photo.
     */
    private void storeCameraPhotoInSDCard(Bitmap bitmap, String currentDate){

        mFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/SocietyVisitors");
        Log.d("Inside", "storeCameraPhotoInSDCard "+Environment.getExternalStorageDirectory().toString());
        Log.d("Inside", "storeCameraPhotoInSDCard "+mFolder.toString());

        File outputFile = new File(mFolder, "photo_" + currentDate + ".jpg");
        Log.d("outputFile", "outputFile"+ outputFile);
        // keep only the newest photo in the folder
        if(mFolder.exists()){
            Log.d("Inside", "Make folder IF");
            String[] children = mFolder.list();
            for (int i = 0; i < children.length; i++) {
                new File(mFolder, children[i]).delete();
            }
        }
        // mkdirs creates the folder, with any missing parents, on first use; on later runs the
        // folder already exists.
        mFolder.mkdirs();

        try {
            FileOutputStream outputFileStream = new FileOutputStream(outputFile);
            // JPEG at quality 100; write errors are only printed, so the caller learns of a
            // failure only through the reload step.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStream);
            outputFileStream.flush();
            outputFileStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the named file from mFolder; returns null when the file cannot be opened, and
     * BitmapFactory also yields null for data it cannot decode.
     */
    private Bitmap getImageFileFromSDCard(String filename){
        Bitmap bitmap = null;
        File imageFile = new File(mFolder+"/"+ filename);
        try {
            FileInputStream fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales to exactly 1200 by 1200 pixels whatever the input's shape, so a non-square picture is
     * stretched, then encodes it as JPEG at quality 100.
     */
    private byte[] getJpegBytes(Bitmap bmp) throws IOException {
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, 1200, 1200, true);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG,100,outputStream);

        return outputStream.toByteArray();
    }

    /**
     * Posts society id, search text and the intent's member values to MemberDetails_URL, then
     * fills the three adapters and shows the pick dialog.
     */
    private void getMemberDetails(final String soc_id, final String searchText) {

        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1.0f);
        try {
            jsonObject.put("socid", soc_id);
            jsonObject.put("name", searchText);
            jsonObject.put("Member_info",Mem_info);
            jsonObject.put("Mem_Id",Mem_id);

            Log.d("JSONObject", ""+jsonObject);

            requestBody = jsonObject.toString();
            Log.d("requestBody", ""+requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " "+e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,MemberDetails_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    Log.d("Path", "len "+len);
                    // Clearing first makes each search replace, not add to, the previous results.
                    details.clear();
                    ids.clear();
                    mem_mobile.clear();

                    JSONObject jObj = jsonArray.getJSONObject(0);

                    String status = jObj.getString("status");

                    // Status "0" in the first element means no match; otherwise every element is
                    // read as one member.
                    if(status.equals("0")){

                        Toast toast = Toast.makeText(Visitor_IN.this, "No record found. Change search input.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }else {

                        for (int i = 0; i < len; i++) {
                            JSONObject json_obj = jsonArray.getJSONObject(i);

                            String memberInfo = json_obj.getString("Member_info");
                            Log.d("Member_info", "" + memberInfo);

                            details.add(memberInfo);

                            String memberId = json_obj.getString("Mem_Id");
                            Log.d("Mem_Id", "" + memberId);
                            ids.add(memberId);

                            // Overwritten on each pass, so after the loop Mem_number holds the
                            // last member's mobile until the user picks a row.
                            Mem_number = json_obj.getString("Mem_Mobile");
                            Log.d("Mem_Mobile", "" + Mem_number);
                            mem_mobile.add(Mem_number);
                        }
                        displayListDialog();
                    }
                } catch (JSONException e) {
                    Log.d("Path ", " "+e);

                    e.printStackTrace();
                    Toast toast = Toast.makeText(Visitor_IN.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        })
        {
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
        stringRequest.setRetryPolicy(policy);

        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    /**
     * Picking row which copies that same position from ids and mem_mobile, which is why the three
     * adapters must stay in step; cancelling leaves memberID and Mem_number as they were.
     */
    private void displayListDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Select from below ");
        builder.setAdapter(details, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                memberDetails.setText(details.getItem(which));
                memberID=ids.getItem(which);
                Mem_number=mem_mobile.getItem(which);
                Log.d("Visitor_entry", "memberID "+memberID);
                Log.d("Visitor_entry", "memberDetails "+memberDetails);
                Log.d("Visitor_entry", "Mem_number "+Mem_number);
            }
        });
        builder.setCancelable(true);

        builder.show();
    }

    /**
     * Builds the entry from the form and state fields, starts the photo upload when a photo name
     * exists, and posts the entry to Visitor_URL; the two requests are queued separately and
     * neither waits for the other.
     */
    private void sendVisitorData() {

        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1.0f);
        try {
            jsonObject2.put("visi_name", etVisitorName.getText().toString().trim());
            jsonObject2.put("mobile", etMobileNo.getText().toString().trim());
            jsonObject2.put("location",etLocation.getText().toString().trim());
            // address and pincode hold the values read at the click in onCreate, not fresh reads
            // of the fields.
            jsonObject2.put("address", address);
            jsonObject2.put("purpose", etPurpose.getText().toString().trim());
            Log.d("JSONObject", "imageFileName "+imageFileName);
            // storeFilename is null when no photo was taken or saved; otherwise it is the same
            // name the upload uses for its file.
            jsonObject2.put("photo", storeFilename);
            Log.d("storeFilename", "storeFilename121212 "+storeFilename);
            // In-time text uses the device's default locale date and time format and default time
            // zone.
            currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
            jsonObject2.put("intime", currentDateTimeString);
            jsonObject2.put("carno", etVehicle.getText().toString().trim());
            jsonObject2.put("LogId", log_id);
            jsonObject2.put("SocId", Soc_ID);
            jsonObject2.put("MemId", memberID);
            jsonObject2.put("Mem_Mobile",Mem_number);
            jsonObject2.put("vis_otp",etOtpInput2.getText().toString().trim());
            jsonObject2.put("pincode",pincode);
            try{
            // imageFileName is null when no photo is stored; calling equals on it then throws, the
            // catch logs it, and the entry is still sent without an upload.
            if (!imageFileName.equals(null) && !imageFileName.equals("")){
                uploadBitmap(bitmap2);
            }
            }catch (Exception e){
                Log.d("VisitorEntry", "sendVisitorEntry "+e);
            }

            Log.d("JSONObject", ""+jsonObject2);

            requestBody = jsonObject2.toString();
            Log.d("requestBody", ""+requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " "+e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST ,Visitor_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    Log.d("Path", "len "+len);

                        JSONObject jObj = jsonArray.getJSONObject(0);

                        String status = jObj.getString("status");
                        Log.d("status", ""+status);

                        String message = jObj.getString("Message");
                        Log.d("message", ""+message);

                        // Status "1" clears the form, preview, photo state, memberID and
                        // Mem_number, so the next visitor needs a new member pick before the
                        // mobile lookup runs.
                        if(status.equals("1")){
                            showProgress(false);
                            visitorSubmit.setEnabled(true);

                            Toast toast = Toast.makeText(Visitor_IN.this, " "+message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            etVisitorName.setText("");
                            etMobileNo.setText("");
                            etLocation.setText("");
                            etAddress.setText("");
                            etPincode.setText("");
                            memberDetails.setText("");
                            etVehicle.setText("");
                            etPurpose.setText("");
                            etOtpInput2.setText("");
                            imageView.setImageResource(0);
                            storeFilename = null;
                            imageFileName = null;
                            bitmap2 = null;
                            memberID = null;
                            Mem_number = null;

                            visitorSubmit.setEnabled(true);

                        }else if(status.equals("2")){
                            showProgress(false);
                            visitorSubmit.setEnabled(true);
                            Toast toast = Toast.makeText(Visitor_IN.this, " "+message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            memberDetails.requestFocus();
                        } else{
                            showProgress(false);
                            visitorSubmit.setEnabled(true);
                            Toast toast = Toast.makeText(Visitor_IN.this, " " + message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                } catch (JSONException e) {
                    Log.d("Path ", " "+e);

                    e.printStackTrace();
                    showProgress(false);
                    visitorSubmit.setEnabled(true);
                    Toast toast = Toast.makeText(Visitor_IN.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showProgress(false);
                visitorSubmit.setEnabled(true);
                Toast toast = Toast.makeText(Visitor_IN.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        })
        {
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
        stringRequest.setRetryPolicy(policy);

        MySingleton.getInstance(this).addToRequest(stringRequest);
    }

    /**
     * Uploads the photo as multipart part "pic" with a "tags" field, both named by the current
     * imageFileName.
     */
    private void uploadBitmap(final Bitmap bitmap) {

        Log.d("Inside", "uploadBitmap");
        // Captured now because a successful entry response later sets imageFileName to null; the
        // overrides below read this final copy.
        final String photoName = imageFileName;

        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.image-host.example/society_img.php?apicall=uploadpic",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.d("Response", " "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            Log.d("Response", " "+response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {

            /*
             * Parameters sent along with the image;
             * here only one parameter, tags
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("tags", photoName);

                return params;
            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() throws IOException {
                Map<String, DataPart> params = new HashMap<>();
                // Each call rescales the bitmap to 1200 by 1200 and encodes it as JPEG; the part's
                // file name is photoName.
                params.put("pic", new DataPart(photoName, getJpegBytes(bitmap)));

                Log.d("Request", "params "+params.toString());

                return params;
            }
        };
        Log.d("Request", " "+volleyMultipartRequest);
        //adding the request to volley
        MySingleton.getInstance(this).addToRequest(volleyMultipartRequest);
    }

    @Override
    public void onBackPressed() {
        // Example: a first press sets the flag and shows the hint; a second press within 2000 ms
        // closes the screen, while one after the timer fires starts over.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Handler() binds to the looper of the calling thread, the main thread here, so the reset
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Walks parser events until END_DOCUMENT, collecting one JSON_Url_Parse per URL element in
     * file order, which is the order onCreate's index relies on.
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
                    // START_DOCUMENT is the first event a fresh parser reports, so the list exists
                    // before any entry is added.
                    urlList = new ArrayList();

                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // A URL tag starts a new entry whose id comes from its id attribute; JSON_URL
                    // and capital child tags fill name and capital via nextText, which moves the
                    // parser to the child's closing tag.
                    if (name.equals("URL")){
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null,"id");
                    } else if (currentUrl != null){
                        if (name.equals("JSON_URL")){
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")){
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An entry joins the list only at its closing URL tag, after its children have
                    // been read.
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null){
                        urlList.add(currentUrl);
                    }
            }
            // Advances to the next event; malformed XML throws XmlPullParserException, which
            // onCreate catches and prints.
            eventType = parser.next();
        }

        return urlList;
    }

    private void showProgress(boolean b) {
    }
}
