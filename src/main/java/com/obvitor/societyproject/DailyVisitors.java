/*
 * Records a daily visitor. It loads three service endpoints from a bundled XML list, can prefill
 * the form from the server once a mobile number is entered, saves a camera thumbnail to external
 * storage, and posts the visit as JSON. On submit, the fields are checked in order and the submit
 * button is disabled. If a photo name is set, a multipart photo upload is queued, and then the
 * visit record is posted. Every response and error handler of that record request enables the
 * button again. The endpoints, the session ids read from shared preferences, the current photo
 * names and a single requestBody string are fields shared by the request methods, so each request
 * relies on onCreate having run and on the camera flow having set the photo fields.
 */
package com.obvitor.societyproject;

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
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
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
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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

public class DailyVisitors extends AppCompatActivity{

    private EditText etVisitorName,etLocation,etMobileNo, etAddress,etPincode,etVehicle,etPurpose,etOtpInput2,memberDetails;
    private Button visitorSubmit, buttonSnap;
    private ImageView imageView;
    private ProgressBar mProgressbar;
    private Uri file;
    /**
     * Name of the last saved photo. It is set after a successful capture and cleared after a
     * successful submit. A non-empty value is what makes sendVisitorData queue the photo upload.
     */
    String imageFileName;
    /**
     * bitmap holds the camera thumbnail shown on screen. bitmap2 is the same photo decoded back
     * from the saved file and is the image handed to the upload, or null if that read failed.
     */
    Bitmap bitmap, bitmap2, help1;
    Uri picUri;
    boolean doubleBackToExitPressedOnce = false;
    StaffActivityTabbed staffActivityTabbed;
    /**
     * storeFilename is the photo_<timestamp>.jpg name sent as the visit's photo field.
     * mCurrentPhotoPath joins that name to the photo folder.
     */
    String mCurrentPhotoPath,currentDate,storeFilename,filename,imagebase64string, currentDateTimeString;
    private String memDetails;
    /**
     * Preferences file holding the session values read in onCreate: society id, log id, member ids
     * and the OTP flag.
     */
    private  SharedPreferences sharedPreferences;
    private String file_name = "Users_Details",memberID, Soc_ID, log_id, mem_id, Mem_number, OtpFlag;
    private String visitor_mobile;
    File mFolder;
    /**
     * Mem_id and Mem_info come from the launching intent's extras. Mem_id is the member id sent
     * with a visit. memberID is different: it comes from preferences or the member picker, is sent
     * with the visitor lookup and decides whether that lookup runs.
     */
    String Mem_id, Mem_info,id;
    private String Pincode,address,pincode;
    /**
     * VisitorName through Address hold the last visitor lookup result before it is copied into the
     * form.
     */
    private String bitmapEncoded = "", path = "https://uploads.example/Upload_Img/",Location,VisitorName,Purpose,
            Vehicle, MobileNo, Address ;
    /**
     * Request body shared by getVisitorDetails and getMemberDetails. Keys are added or overwritten
     * but never removed, so once both have run the body carries the union of their keys.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Built only by sendVisitorData and reused across submits. Each submit overwrites the same
     * keys, and a key whose new value is null is dropped by put.
     */
    JSONObject jsonObject2 = new JSONObject();
    /**
     * The last body built by any of the three senders. Each request's getBody reads this field
     * when Volley serializes the request, not a copy taken when the request was queued.
     */
    private String requestBody;
    /**
     * These three endpoint URLs are filled in onCreate from positions 21, 22 and 23 of the asset
     * list. They stay empty if the asset cannot be read or parsed.
     */
    private String MemberDetails_URL = "" ;
    private String VisitorDetails_URL = "";
    private String Visitor_URL  = "";

    static final int WRITE_EXTERNAL_PERMISSION = 7;
    /**
     * Request code for the camera intent. onActivityResult handles a returned picture only under
     * this code together with RESULT_OK.
     */
    private static final int CAMERA_REQUEST = 1888;
    static final int PICTURE_RESULT = 1;
    Intent intent;
    Uri imageUri;
    ProgressDialog progressDialog;
    ContentValues values;
    TimeZone tz;
    LinearLayout etOtpInput;
    ThumbnailUtils thumbnail;
    View view;
    /**
     * Filled together by getMemberDetails so that position i in each adapter refers to the same
     * member. displayListDialog relies on that alignment.
     */
    ArrayAdapter<String> details, ids,mem_mobile;

    /**
     * Request code under which onActivityResult shows a cropped bitmap taken from the result's
     * data extra.
     */
    final int PIC_CROP = 2;


    /**
     * Sets up the screen in a fixed order: endpoints from the asset, then views, session values
     * from preferences, OTP visibility, and finally the listeners. By the time any listener fires,
     * the URLs and ids are already loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_in);


        // The stream is closed by try-with-resources. A parse or read failure is only printed, and
        // the screen still opens with empty endpoint URLs.
        try (InputStream stream = getApplicationContext().getAssets().open("JSONURL.xml")) {
            //load the URL list from the assets
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();

            myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            myparser.setInput(stream, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(myparser);
            int i=0;
            String text="";
            for(JSON_Url_Parse urlEntry : urlList ) {

                text+="id : "+urlEntry.getId()+" name : "+urlEntry.getName()+" capital : "+urlEntry.getCapital()+"\n";

                id +=urlEntry.getId()+",";

                // Entries are picked by their position in document order, not by their id
                // attribute. Counting from zero, the 22nd, 23rd and 24th URL elements become the
                // member search, visitor lookup and visit submit endpoints. Adding or removing an
                // earlier entry in the asset therefore shifts which URLs are used.
                if(i==21){
                    MemberDetails_URL = urlEntry.getName();
                }
                if (i==22){
                    VisitorDetails_URL = urlEntry.getName();
                }
                if (i==23) {
                    Visitor_URL = urlEntry.getName();
                }
                i++;
            }
            Log.d("MemberDetails_URL","MemberDetails_URL"+MemberDetails_URL);
            Log.d("VisitorDetails_URL","VisitorDetails_URL"+VisitorDetails_URL);
            Log.d("Visitor_URL","Visitor_URL"+Visitor_URL);

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Visitors");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The toolbar's back arrow closes the screen at once, without going through the
        // double-press check in onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Intent intent = getIntent();
        // Either extra may be absent, which leaves the field null. Mem_id is what sendVisitorData
        // sends as MemId.
        Mem_id = intent.getStringExtra("Mem_Id");
        Mem_info = intent.getStringExtra("Member_info");

        Log.d("Path ", "Mem_id31313 " + Mem_id);
        Log.d("Path ", "Mem_info131313131344 " + Mem_info);


        progressDialog  = new ProgressDialog(DailyVisitors.this);

        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

        buttonSnap = findViewById(R.id.takeSnap);
        visitorSubmit = findViewById(R.id.btVisitorSubmit);
        imageView = findViewById(R.id.imageview1);
        etVisitorName = findViewById(R.id.etVisitorName);
        etLocation = findViewById(R.id.etLocation);
        etMobileNo = findViewById(R.id.etMobile);
        etAddress = findViewById(R.id.etAddress);
        etPincode =  findViewById(R.id.etPincode);

        etVehicle = findViewById(R.id.etCarNumber);
        etPurpose = findViewById(R.id.etPurpose);
        mProgressbar = findViewById(R.id.VEProgressBar);
        etOtpInput = findViewById(R.id.otp);
        etOtpInput2 = findViewById(R.id.etOtpInput2);

        staffActivityTabbed = new StaffActivityTabbed();
        // Mobile input is capped at 12 characters and vehicle numbers at 10. AllCaps upper-cases
        // letters as they are typed.
        etMobileNo.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(12)});
        etVehicle.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

        sharedPreferences = getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // The defaults apply when no session value is stored. The member_id default is a non-empty
        // string, so the mobile lookup still runs when that key is missing.
        Soc_ID = sharedPreferences.getString("Society_ID", "default");
        log_id = sharedPreferences.getString("Log_ID", "def");
        mem_id = sharedPreferences.getString("Mem_Id", "default");
        OtpFlag = sharedPreferences.getString("OtpFlag", "def");
        memberID = sharedPreferences.getString("member_id", "def");

        Log.d("VisitorEntry","OtpFlag "+OtpFlag);

        // Only an empty string or "0" hides the OTP inputs. Any other value, including the "def"
        // default for a missing key, shows them. The submit check, however, demands an OTP only
        // when the flag is exactly "1".
        if (OtpFlag.equals("")||OtpFlag.equals(null)||OtpFlag.equals("0")) {
            etOtpInput.setVisibility(View.GONE);
            etOtpInput2.setVisibility(View.GONE);
        } else {
            etOtpInput.setVisibility(View.VISIBLE);
            etOtpInput2.setVisibility(View.VISIBLE);
        }

        // Created empty here; only getMemberDetails fills them.
        details = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ids = new ArrayAdapter<String> (this, android.R.layout.select_dialog_singlechoice);
        mem_mobile = new ArrayAdapter<String> (this, android.R.layout.select_dialog_singlechoice);

        buttonSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch_camera();
            }
        });

        //ON FOCUS GET VISITOR DETAILS FROM DB
        etMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs both when the field gains focus and when it loses it, since hasFocus is not
                // checked. A number shorter than 10 characters only shows a hint, and a longer one
                // triggers the server lookup when memberID is non-empty. For example, entering an
                // empty field shows the hint, and leaving it after typing ten digits sends the
                // lookup.
                visitor_mobile = etMobileNo.getText().toString().trim();

                if (visitor_mobile.equals("") || visitor_mobile.length() < 10) {
                    Toast toast = Toast.makeText(DailyVisitors.this, " Enter 10 digit mob number ", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (memberID != null && !memberID.equals("")) {
                        getVisitorDetails();
                    }
                }
            }
        });


        visitorSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Read into fields before validation, because sendVisitorData sends these fields
                 // rather than reading the views again.
                 pincode = etPincode.getText().toString().trim();
                 address = etAddress.getText().toString().trim();
                try {

                    // The checks stop at the first failure: they show a centered toast, move focus
                    // where relevant and return. The submit button is left enabled so the user can
                    // correct the entry and tap again.
                    if (etMobileNo.getText().toString().trim().equals("") || etMobileNo.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(DailyVisitors.this, "Mobile no. cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etMobileNo.requestFocus();
                        return;
                    }

                    if (etMobileNo.getText().toString().trim().length() < 10) {
                        Toast toast = Toast.makeText(DailyVisitors.this, "Enter valid mobile number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etMobileNo.requestFocus();
                        return;
                    }

                    if (etVisitorName.getText().toString().trim().equals("") || etVisitorName.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(DailyVisitors.this, "Visitor name cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etVisitorName.requestFocus();
                        return;
                    }

                    if (etLocation.getText().toString().trim().equals("") || etLocation.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(DailyVisitors.this, "Location cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etLocation.requestFocus();
                        return;
                    }

                    if (etPurpose.getText().toString().trim().equals("") || etPurpose.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(DailyVisitors.this, "Purpose cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etPurpose.requestFocus();
                        return;
                    }

                    // Pincode is optional. An empty field passes and 1 to 5 characters is
                    // rejected; 6 or more passes because no upper bound is checked here.
                    if ((etPincode.length()>0) && (etPincode.length()<6)) {

                        Toast toast = Toast.makeText(DailyVisitors.this, "Enter valid pincode", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }


                    // An OTP is required only when the stored flag is exactly "1", and only its
                    // non-emptiness is checked here.
                    if (OtpFlag.equals("1")) {
                        if (etOtpInput2.getText().toString().trim().equals("")) {
                                Toast toast = Toast.makeText(DailyVisitors.this, "Enter valid OTP", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                        }

                } catch (Exception e){
                    Log.e("VisitorEntry", "exception " + e);
                    Toast toast = Toast.makeText(DailyVisitors.this, "Take a picture first", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Log.d("11111111",mem_id);
                // Disabled so the same entry cannot be submitted twice while the request is
                // pending. The response and error handlers enable it again.
                visitorSubmit.setEnabled(false);
                // Validation has passed. The button stays disabled until a response or error
                // handler of the visit request enables it.
                sendVisitorData();

            }
        });
    }

    /**
     * Adds nothing beyond the default state saving, so fields such as the photo names and lookup
     * results are not kept if the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Asks the server for a visitor already on record under the typed mobile number and, on status
     * "1", copies the returned fields into the form. The body goes into the shared jsonObject and
     * requestBody, so a later call to getMemberDetails or sendVisitorData made before this request
     * is serialized changes what it sends.
     */
    private void getVisitorDetails() {

        // 75 s initial timeout, up to 3 retries, backoff multiplier 1. Volley adds timeout times
        // multiplier on each retry, so the four attempts wait 75, 150, 300 and 600 seconds.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000,
                3, 1);

        try {
            jsonObject.put("SocId", Soc_ID);
            jsonObject.put("MemId", memberID);
            jsonObject.put("mobile", visitor_mobile);
            jsonObject.put("otp_flag", OtpFlag);
            jsonObject.put("vis", "1");

            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VisitorDetails_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);
                try {
                    // Only the first element of the returned array is read. It carries status and
                    // Message and, on success, the visitor's stored fields as well.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("Message");
                    // Any status other than "1" shows the server's Message and leaves the typed
                    // fields as they are.
                    if (!status.equals("1")) {
                        Toast toast = Toast.makeText(DailyVisitors.this, " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                    VisitorName = jsonObject.getString("visi_name");
                        MobileNo = jsonObject.getString("mobile");
                        Purpose = jsonObject.getString("purpose");
                        Address = jsonObject.getString("address");
                        Location = jsonObject.getString("location");
                        Vehicle = jsonObject.getString("carno");
                        pincode = jsonObject.getString("pincode");

                        // The stored values overwrite whatever was typed, including the mobile
                        // number itself.
                        etVisitorName.setText(VisitorName);
                        etMobileNo.setText(MobileNo);
                        etPurpose.setText(Purpose);
                        etLocation.setText(Location);
                        etAddress.setText(Address);
                        etVehicle.setText(Vehicle);
                        etPincode.setText(pincode);
                    }

                } catch (JSONException e) {
                    Log.d("Path ", " " + e);
                    e.printStackTrace();
                    Toast toast = Toast.makeText(DailyVisitors.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure opens the no-internet screen. This screen is not finished,
                // so it stays underneath in the back stack.
                final Intent intent = new Intent(DailyVisitors.this, No_InternetActivity.class);
                startActivity(intent);

                Toast.makeText(DailyVisitors.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }) {

            // Sends the UTF-8 bytes of requestBody as they stand when Volley serializes the
            // request; a null body sends no content. The same encoding is used by the two other
            // request methods.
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
        stringRequest.setRetryPolicy(retryPolicy);
        // Visitor lookup, member search and visit submit all go through the MySingleton queue;
        // only the photo upload uses a queue of its own.
        MySingleton.getInstance(DailyVisitors.this).addToRequest(stringRequest);
    }

    /**
     * Encodes a bitmap as PNG. PNG is lossless, so the quality argument 80 has no effect on the
     * output.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Only logs the outcome for request codes CAMERA_REQUEST and 19. No state changes and nothing
     * is retried after a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("Inside", "onRequestPermissionsResult 1 ");
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "onRequestPermissionsResult 2 ");
        }
        if (requestCode == 19 && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "onRequestPermissionsResult 3 ");
        }
    }


    /**
     * Starts the camera for a thumbnail result. The intent carries no output location, so the
     * camera returns a small bitmap in the result's data extra, which onActivityResult saves under
     * its own timestamped name.
     */
    public void launch_camera() {

        filename = Environment.getExternalStorageDirectory().getPath() + "/SocietyVisitors/VisitorImage.jpg";
        imageUri = Uri.fromFile(new File(filename));

        Log.d("", "sdfgfgfgfg" + imageUri);
        startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }


    /**
     * For CAMERA_REQUEST the steps must run in this order, because storeCameraPhotoInSDCard sets
     * mFolder, which getImageFileFromSDCard and mCurrentPhotoPath both read. A cancelled capture
     * changes nothing, so any earlier photo and its names stay in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case PIC_CROP:
                // A cropped result only replaces the preview; the saved photo and the upload
                // bitmap stay as they were.
                if (data != null) {
                    //get the returned data
                    Bundle extras = data.getExtras();
                    //get the cropped bitmap
                    Bitmap thePic = extras.getParcelable("data");
                    //display the returned cropped image
                    imageView.setImageBitmap(thePic);
                }
                break;
            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    // The same tag names both the saved file and the name sent with the visit, so
                    // they agree: the file is photo_<tag>.jpg in the SocietyVisitors folder.
                    String image_tag = currentDateFormat();
                    storeCameraPhotoInSDCard(bitmap, image_tag);
                    //Get our saved file into a bitmap object:
                    storeFilename = "photo_" + image_tag + ".jpg";
                    // Decodes the saved JPEG of the thumbnail. This bitmap2, not the displayed
                    // bitmap, is what sendVisitorData uploads, and it is null if the file could
                    // not be written or read.
                    bitmap2 = getImageFileFromSDCard(storeFilename);

                    Log.d("storeFilename", "storeFilename storeFilename " + storeFilename);
                    try {
                        if (bitmap2 != null) Log.d("s", "sdvzvdfv szdfvdzfvsfsdf " + getJpegBytes(bitmap2));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Concatenating mFolder relies on File.toString giving the folder path.
                    mCurrentPhotoPath = mFolder + "/" + storeFilename;
                    imageFileName = storeFilename;
                    Log.d("Inside", "onActivityResult mCurrentPhotoPath" + mCurrentPhotoPath);
                    Log.d("Inside", "onActivityResult imageFileName" + imageFileName);


                    if (bitmap2 != null) {
                        Log.d("Bhai", "File hai storage mai....");
                    }
                    imageView.setImageBitmap(bitmap);
                    picUri = Uri.parse(mCurrentPhotoPath);
                    Log.d("Inside", "picUri " + picUri);
                    break;

                }

        }
    }
    //---------SAVE IMAGE IN SDCARD---------------------------------
    private String currentDateFormat(){
        // The pattern yyyyMMdd_HH_mm_ss uses the 24-hour clock and the device's default time zone
        // with one-second resolution, so two captures in the same second produce the same name.
        SimpleDateFormat currentTimeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        return currentTimeStamp.format(new Date());
    }

    /**
     * Writes the thumbnail as a full-quality JPEG into the SocietyVisitors folder on external
     * storage after deleting the files already there, so earlier photos are removed. It also sets
     * mFolder, which later reads of the photo depend on.
     */
    private void storeCameraPhotoInSDCard(Bitmap bitmap, String currentDate){
        mFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/SocietyVisitors");
        Log.d("Inside", "storeCameraPhotoInSDCard "+Environment.getExternalStorageDirectory().toString());
        Log.d("Inside", "storeCameraPhotoInSDCard "+mFolder.toString());

        File outputFile = new File(mFolder, "photo_" + currentDate + ".jpg");
        Log.d("outputFile", "outputFile" + outputFile);

        // keep only the newest photo in the folder
        if(mFolder.exists()){

           Log.d("Inside", "Make folder IF");

            // Deletion results are ignored; a file that cannot be deleted stays in the folder.
            String[] children = mFolder.list();
            for (int i = 0; i < children.length; i++) {
                new File(mFolder, children[i]).delete();
            }
        }
        // mkdirs creates the folder and any missing parents; when the folder already exists it
        // does nothing, and its result is not checked.
        mFolder.mkdirs();
        try {
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            // Quality 100 means the least JPEG compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //-------Get the Image From SD card to Bitmap----------------
    private Bitmap getImageFileFromSDCard(String storeFilename){
        // Returns null when the file cannot be opened or decoded.
        Bitmap bitmap = null;
        File imageFile = new File(mFolder + "/" + storeFilename);
        try {
            FileInputStream fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales to exactly 1200 by 1200 before encoding, ignoring the aspect ratio. For example, a
     * 200 by 150 bitmap is stretched to a 1200 square, six times wider and eight times taller.
     */
    private byte[] getJpegBytes(Bitmap b) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(b, 1200, 1200, true).compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Searches a society's members by name and offers the matches in a picker dialog, where the
     * chosen row sets memberID and Mem_number. Its body keys share jsonObject with
     * getVisitorDetails, so the two requests carry each other's keys once both have been built.
     */
    private void getMemberDetails(final String socId, String name ){
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000,
                3, 1);

        try {
            jsonObject.put("socid", socId);
            jsonObject.put("name", name);
            jsonObject.put("Member_info", Mem_info);
            jsonObject.put("Mem_Id", Mem_id);

            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MemberDetails_URL, new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    Log.d("Path", "len " + len);

                    // The adapters are cleared before the status check, so a "no record" reply
                    // leaves the picker empty instead of keeping an earlier search.
                    details.clear();
                    ids.clear();
                    mem_mobile.clear();

                    // Only the first element's status is checked. Status "0" ends here without
                    // opening the dialog.
                    if (jsonArray.getJSONObject(0).getString("status").equals("0")) {
                        Toast toast = Toast.makeText(DailyVisitors.this, "No record found. Change search input.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    } else {

                                    // The three adds run together for each entry, keeping index i
                                    // aligned across details, ids and mem_mobile. Mem_number is
                                    // left holding the last entry's mobile until a row is picked.
                                    for (int i = 0; i < len; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        String Member_info = jsonObject.getString("Member_info");
                                        Log.d("Member_info", "" + Member_info);
                                        details.add(Member_info);

                                        String Mem_Id = jsonObject.getString("Mem_Id");
                                        Log.d("Mem_Id", "" + Mem_Id);
                                        ids.add(Mem_Id);

                                        Mem_number = jsonObject.getString("Mem_Mobile");
                                        Log.d("Mem_Mobile", "" + Mem_number);
                                        mem_mobile.add(Mem_number);

                                    }
                    }
                    displayListDialog();
                } catch (JSONException e) {
                    Log.d("Path ", " " + e);
                    e.printStackTrace();
                    Toast toast = Toast.makeText(DailyVisitors.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }

        }, new Response.ErrorListener() {

            // Errors are only printed; the user gets no message and no dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                // handle your error
                error.printStackTrace();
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
        stringRequest.setRetryPolicy(retryPolicy);
        MySingleton.getInstance(DailyVisitors.this).addToRequest(stringRequest);
    }

    /**
     * Shows the member descriptions as a tappable list. Tapping row n takes the id and mobile at
     * the same position; for example, row 2 gives ids.getItem(2) and mem_mobile.getItem(2).
     * Cancelling keeps the previous values.
     */
    private void displayListDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(DailyVisitors.this);
        builder
                .setTitle("Select from below ")

                .setAdapter(details, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         memberID = ids.getItem(which);
                         Mem_number = mem_mobile.getItem(which);
                        Log.d("Visitor_entry", "memberID " + memberID);
                        Log.d("Visitor_entry", "Mem_number " + Mem_number);
                    }
                });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Builds the visit record from the form and session fields, queues the photo upload first when
     * a photo name is set, and then posts the record. The two requests go out on different queues,
     * so neither waits for the other.
     */
    private void sendVisitorData() {
        //Showing the progress dialog
        showProgress(true);


        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000,
                3, 1);

        try {
            jsonObject2.put("visi_name", etVisitorName.getText().toString().trim());
            jsonObject2.put("mobile", etMobileNo.getText().toString().trim());
            jsonObject2.put("location", etLocation.getText().toString().trim());
            // address and pincode are the values read at the start of the submit click, not
            // re-read from the views here.
            jsonObject2.put("address", address);
            jsonObject2.put("purpose", etPurpose.getText().toString().trim());
            // With no photo taken, storeFilename is null, and put with a null value removes the
            // key, so the record is sent without a photo field, even on a reused body. Mem_Mobile
            // is dropped the same way when no member was picked.
            jsonObject2.put("photo", storeFilename);
            Log.d("JSONObject", "storeFilename "+storeFilename);
            // The arrival time is the device clock at submit, not at capture, formatted in the
            // default locale's date-time style.
            currentDateTimeString = java.text.DateFormat.getDateTimeInstance().format(new Date());
            jsonObject2.put("intime", currentDateTimeString);
            jsonObject2.put("carno", etVehicle.getText().toString().trim());
            jsonObject2.put("LogId", log_id);
            jsonObject2.put("SocId", Soc_ID);
            jsonObject2.put("MemId", Mem_id);
            jsonObject2.put("Mem_Mobile", Mem_number);
            jsonObject2.put("vis_otp", etOtpInput2.getText().toString().trim());
            jsonObject2.put("pincode", pincode);

                try {
                    String photoName = imageFileName;

                    // When no photo was taken, imageFileName is null and the equals call throws.
                    // The inner catch logs it, and the record is still sent without an upload.
                    if (!photoName.equals(null) && !photoName.equals("")) {
                        uploadBitmap(bitmap2);
                    }
                } catch (Exception e) {
                    Log.d("VisitorEntry", "sendVisitorEntry " + e);
                }

            // Serialized after all the puts, so this is the body getBody reads unless another
            // sender replaces requestBody first.
            requestBody = jsonObject2.toString();
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Visitor_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    Log.d("Path", "len " + len);

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    Log.d("status", "" + status);
                    String message = jsonObject.getString("Message");
                    Log.d("message", "" + message);

                    // Status "1" means the visit was stored. The form, preview and photo names are
                    // reset, so the next entry starts blank and cannot resend this photo. Any
                    // other status only shows the server's message and keeps the form for
                    // correction.
                    if (status.equals("1")) {
                        showProgress(false);
                        visitorSubmit.setEnabled(true);
                        Toast toast = Toast.makeText(DailyVisitors.this, " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        etVisitorName.setText("");
                        etMobileNo.setText("");
                        etLocation.setText("");
                        etAddress.setText("");
                        etPincode.setText("");
                        etVehicle.setText("");
                        etPurpose.setText("");
                        etOtpInput2.setText("");
                        imageView.setImageResource(0);
                        storeFilename = null;
                        imageFileName = null;
                        bitmap2 = null;

                        visitorSubmit.setEnabled(true);
                    } else  if (status.equals("2")){
                        showProgress(false);
                        visitorSubmit.setEnabled(true);
                        Toast toast = Toast.makeText(DailyVisitors.this, " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        showProgress(false);
                        visitorSubmit.setEnabled(true);
                        Toast toast = Toast.makeText(DailyVisitors.this, " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } catch (JSONException e) {
                    // A reply that is not the expected JSON array is handled like a network
                    // failure, and the button is enabled again.
                    Log.d("Path ", " " + e);
                    e.printStackTrace();
                    showProgress(false);
                    visitorSubmit.setEnabled(true);
                    Toast toast = Toast.makeText(DailyVisitors.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // handle your error
                error.printStackTrace();
                // Transport failures after the retry policy runs out also enable the button again,
                // so the same form can be resubmitted.
                showProgress(false);
                visitorSubmit.setEnabled(true);
                Toast toast = Toast.makeText(DailyVisitors.this, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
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
        stringRequest.setRetryPolicy(retryPolicy);
        MySingleton.getInstance(DailyVisitors.this).addToRequest(stringRequest);
    }

    /**
     * Sends the photo as a multipart POST: the stored file name as the tags parameter and the JPEG
     * bytes as the pic part. photoName is captured when the request is built, so clearing
     * imageFileName after a successful submit does not change what this request sends. The reply
     * is only parsed and logged, and nothing on screen depends on it.
     */
    private void uploadBitmap(final Bitmap bitmap) {

        Log.d("Inside", "uploadBitmap");
        final String photoName = imageFileName;
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://images.example/society_img.php?apicall=uploadpic",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        Log.d("Response", " " + response );
                        try {
                            JSONObject obj = new JSONObject(new String(response.data));
                            Log.d("Response", " " + response );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            /*
             * The only parameter sent with the image
             * is tags
             * */

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The name of the stored photo when the upload was queued.
                params.put("tags", photoName);
                return params;
            }

            /*
             * The image is sent under its stored file name
             * */
            @Override
            protected Map<String, DataPart> getByteData() throws IOException {
                Map<String, DataPart> params = new HashMap<>();
                // The part's file name and the tags value are the same photo name. The bytes come
                // from getJpegBytes, so the uploaded image is the 1200 by 1200 scaled copy.
                params.put("pic", new DataPart(photoName, getJpegBytes(bitmap)));
                Log.d("Request", "params " + params.toString());
                return params;
            }
        };
        // A fresh request queue is created for each upload instead of using the MySingleton queue
        // shared by the other requests.
        Log.d("Request"," "+ volleyMultipartRequest);
        //adding the request to volley
        Volley.newRequestQueue(this).add(volleyMultipartRequest);
    }

    /**
     * Two presses within 2 seconds are needed to leave. The first press sets the flag and posts a
     * reset after 2000 ms. For example, pressing at 0 s and again at 1.5 s exits, while a second
     * press at 2.5 s only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler uses the looper of the thread running onBackPressed, so the reset runs on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Walks the pull parser once and returns the URL entries in document order, which the
     * positional picks in onCreate rely on. Each URL element starts an entry with its id
     * attribute; nested JSON_URL text becomes its name and capital text its capital. The entry is
     * appended at the URL end tag, which is matched case-insensitively. Other tag names are
     * skipped, and child tags seen before the first URL element are ignored.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            String name = null;
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    // A fresh parser reports START_DOCUMENT first, so the list exists before any
                    // entry is added.
                    urlList = new ArrayList<>();
                    break;

                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL"))
                    {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null,"id");

                    } else if (currentUrl != null)
                    {
                        if (name.equals("JSON_URL"))
                        {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the following next() moves past it.
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital"))
                        {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null)
                    {
                        urlList.add(currentUrl);
                    }
            }

            eventType = parser.next();
        }

        return urlList;
    }

    private void showProgress(boolean b) {
    }
}
