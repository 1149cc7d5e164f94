/*
 * Records a visitor for a society: the user finds the host member through a server search, can
 * have the visitor's details filled in from their mobile number, takes a photo, and submits the
 * record. Member search and visitor lookup both POST JSON built in the shared jsonObject field,
 * while submission builds jsonObject2. Each request body is read from the shared requestBody field
 * when Volley sends it. Picking a member in the dialog sets memberID and Mem_number, which the
 * mobile lookup and the dial shortcut need. A camera thumbnail is saved as a JPEG and read back,
 * and when that works it is uploaded alongside the record, which names the file.
 */
package com.obvitor.societyproject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class Visitor_entry_tab extends Fragment {

    private Button buttonSnap, visitorSubmit;
    private ImageView imageView;
    private EditText memberDetails, etVisitorName, etLocation, etMobileNo, etCarNumber, etAddress, etPurpose, etOtpInput2, etPincode;
    /**
     * bitmap holds the camera thumbnail shown in imageView. bitmap2 is the same picture read back
     * from the saved JPEG and is what uploadBitmap sends, so it is null whenever the saved file
     * could not be read.
     */
    Bitmap help1, bitmap, bitmap2;
    StaffActivityTabbed staffActivityTabbed;
    Intent intent;
    /**
     * Request code for the camera intent, matched in onActivityResult; onRequestPermissionsResult
     * also checks it, though the permission request in this class uses code 19.
     */
    private static final int CAMERA_REQUEST = 1888;
    private final String MemberDetails_URL = "https://gatehouse.example/service/Service.svc/MemberList";
    private final String VisitorDetails_URL = "https://gatehouse.example/service/Service.svc/MobileService";
    private final String Visitor_URL = "https://www.gatehouse.example/service/Service.svc/Visitor";
    /**
     * file_name names the SharedPreferences file read in onCreateView; Soc_ID, the value loaded
     * from it, is the society id put into every request.
     */
    private String bitmapEncoded = "", file_name = "Users_Details", soc_id, memberID, Soc_ID, path = "https://www.photos.example/Upload_Img/", address;
    private Uri file;
    private ProgressBar mProgressbar;
    String currentDateTimeString, currentDate, mCurrentPhotoPath, imageFileName, imagebase64string;
    /**
     * memDetails is the member search text and pincode is captured at submit. log_id and OtpFlag
     * come from preferences. Mem_number is the member phone used by the dial shortcut and sent
     * with the visitor record.
     */
    private String memDetails, pincode, log_id, OtpFlag, Mem_number;
    /**
     * Three parallel adapters filled index by index from the member search, so position i in each
     * refers to the same member; the dialog displays only details.
     */
    ArrayAdapter<String> details, ids, mem_mobile;
    TextInputLayout etOtpInput;
    View view;
    /**
     * Shared by getMemberDetails and getVisitorDetails and never cleared, so keys accumulate:
     * after a search it holds socid and name, and a later lookup adds SocId, MemId, mobile and
     * otp_flag to that same body.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Reused across submissions. Each submit overwrites the same keys, and org.json removes a key
     * whose value is put as null, so a missing photo name or member id drops that key.
     */
    JSONObject jsonObject2 = new JSONObject();
    Uri picUri;
    /**
     * requestBody is shared by all three JSON requests. Each getBody override reads it at send
     * time, so it carries whichever body was built last.
     */
    private String requestBody, VisitorName, Purpose, MobileNo, Address, Location, Vehicle, visitor_mobile, Pincode, filePath;
    private SharedPreferences sharedPreferences;
    ThumbnailUtils thumbnail;
    File mFolder;
    /**
     * Request code for a crop activity, which is only started from onActivityCreated.
     */
    final int PIC_CROP = 2;
    TimeZone tz;
    ContentValues values;

    static final int PICTURE_RESULT = 1;
    static final int WRITE_EXTERNAL_PERMISSION = 7;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; initial
     * values arrive through getArguments instead.
     */
    public Visitor_entry_tab() {}

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.visitor_entry_tab, container, false);
        // Asks for external storage write access when the view is built, because
        // storeCameraPhotoInSDCard later writes there; the grant result is only logged.
        checkPermissions();
        // The device time zone is captured once here, and its display name is sent with each
        // visitor record.
        tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        buttonSnap = (Button)   view.findViewById(R.id.takeSnap);

        visitorSubmit = (Button) view.findViewById(R.id.btVisitorSubmit);
        imageView = (ImageView) view.findViewById(R.id.imageview1);
        memberDetails = (EditText) view.findViewById(R.id.etMemberDetails);

        etVisitorName = (EditText) view.findViewById(R.id.etVisitorName);
        etLocation = (EditText) view.findViewById(R.id.etLocation);
        etMobileNo = (EditText) view.findViewById(R.id.etMobile);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etPincode = (EditText) view.findViewById(R.id.etPincode);
        etCarNumber = (EditText) view.findViewById(R.id.etCarNumber);

        etPurpose = (EditText) view.findViewById(R.id.etPurpose);
        mProgressbar = (ProgressBar)view.findViewById(R.id.VEProgressBar);
        etOtpInput = (TextInputLayout) view.findViewById(R.id.otp);
        etOtpInput2 = (EditText) view.findViewById(R.id.etOtpInput2);


        staffActivityTabbed = new StaffActivityTabbed();
        // Missing keys fall back to "default" and "def". A missing OtpFlag therefore reads as
        // "def", which shows the OTP field but does not make it required at submit.
        sharedPreferences = getActivity().getSharedPreferences(file_name, Context.MODE_PRIVATE);
        Soc_ID = sharedPreferences.getString("Society_ID","default");
        log_id = sharedPreferences.getString("Log_ID","def");
        OtpFlag = sharedPreferences.getString("OtpFlag","def");
        Log.d("VisitorEntry", "OtpFlag "+ OtpFlag);
        // Only an empty value or "0" hides the OTP input; any other value, such as "1" or the
        // fallback, shows it.
        if(OtpFlag.equals("")|| OtpFlag.equals(null)|| OtpFlag.equals("0")){
            etOtpInput.setVisibility(View.GONE);
        }
        else{
            etOtpInput.setVisibility(View.VISIBLE);
        }
        // Arguments, when passed, prefill visitor name, location and mobile, and put member name,
        // flat and mobile into the member field. They do not set memberID or Mem_number, so a
        // member must still be picked from a search before the lookup or the dial shortcut works.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String VName = bundle.getString("VisitorName");
            etVisitorName.setText(VName);
            Log.d("Path ", "VisitorName "+ bundle.getString("VisitorName"));

            String VLoc = bundle.getString("VisitorLocation");
            etLocation.setText(VLoc);
            Log.d("Path ", "VisitorLocation "+ bundle.getString("VisitorLocation"));

            String VisitorMob = bundle.getString("VisitorMob");
            etMobileNo.setText(VisitorMob);
            Log.d("Path ", "VisitorMob "+ bundle.getString("VisitorMob"));

            String memName = bundle.getString("memberName");
            String MemFlat = bundle.getString("MemberFlat");
            String MemberMob = bundle.getString("MemberMob");

            // A missing argument appears as the text "null" here, since string concatenation turns
            // a null reference into that word.
            memberDetails.setText(" "+ memName + " "+ MemFlat +" "+ MemberMob);
            Log.d("Path ", "memberName "+ bundle.getString("memberName"));
        }
        // Created empty and refilled by each member search.
        details = new ArrayAdapter<>(getContext(),android.R.layout.simple_list_item_1);
        ids = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice);
        mem_mobile = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice);

        buttonSnap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch_camera();
                }
            });

         memberDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches act only on finger lift, by comparing the screen x of the touch against
                // the widths of the field's compound drawables. Any other touch returns false so
                // normal text editing continues.
                final int DRAWABLE_RIGHT = 2;
                final int DRAWABLE_LEFT = 0;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Right drawable: search members; left drawable: dial the selected member
                    if(event.getRawX() >= (memberDetails.getRight() - memberDetails.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // With a right edge at 1000 and a 64-pixel right drawable, a lift at x 936
                        // or beyond runs the search, using the trimmed field text as the search
                        // term.
                        memDetails = memberDetails.getText().toString().trim();
                        getMemberDetails(Soc_ID, memDetails);
                        return true;
                    }
                    // The left test measures from x 0, so with a 64-pixel left drawable any lift
                    // at x 64 or less counts as a tap on the dial icon.
                    if(event.getRawX() <= memberDetails.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width()){
                        try {
                        Log.d("VisitorEntry", "Mem_number for call button "+Mem_number);
                            // Mem_number is set by a search (to the last result's mobile) and by a
                            // dialog pick, and it is cleared after a successful submit.
                            if (Mem_number == null || Mem_number.equals("")){
                            Toast toast = Toast.makeText(container.getContext(), " Get member details first ", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            } else {
                            Intent call = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            call.setData(Uri.parse("tel: " + Mem_number));
                            startActivity(call);
                            }
                        }catch (Exception e) {
                            Log.d("VisitorEntry", "Call button exception "+ e);
                            Toast toast = Toast.makeText(container.getContext(), " Please select Member details ", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        return true;
                     }
                }
                return false;
            }
        });

        // Runs on both gaining and losing focus, since hasFocus is not checked. A number of at
        // least ten characters plus a picked member triggers the lookup, so "98765" only shows the
        // length toast.
        etMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View gotFocus, boolean hasFocus) {
            // Stored in a field because getVisitorDetails reads visitor_mobile to build its
            // request.
            visitor_mobile =  etMobileNo.getText().toString().trim();
            if(visitor_mobile.equals("")||visitor_mobile.length()<10){
                Toast toast = Toast.makeText(getContext(), " Enter 10 digit mob number ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else if(memberID == null || memberID.equals("")){
                Toast toast = Toast.makeText(getContext(), " Get member name first. ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else {
                getVisitorDetails();
            }
        }
    });
        // Checks run in a fixed order and stop at the first failure, usually focusing the field at
        // fault. Only when every check passes is the button disabled and the record sent; the
        // response handlers re-enable it.
        visitorSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vis_address = etAddress.getText().toString().trim();
                // Copied into fields here because sendVisitorData takes address and pincode from
                // these fields rather than from the views.
                pincode = etPincode.getText().toString().trim();
                address =  vis_address;
                try{
                    if (memberDetails.getText().toString().trim().equals("") || memberDetails.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(getContext(), "Member name cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        memberDetails.requestFocus();
                        return;
                    }else if (etMobileNo.getText().toString().trim().equals("") || etMobileNo.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(getContext(), "Mobile no. cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etMobileNo.requestFocus();
                        return;
                    }
                    else if (etMobileNo.getText().toString().trim().length() < 10) {
                        Toast toast = Toast.makeText(getContext(), "Enter valid mobile number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etMobileNo.requestFocus();
                        return;
                    }
                    else if (etVisitorName.getText().toString().trim().equals("") || etVisitorName.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(getContext(), "Visitor name cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etVisitorName.requestFocus();
                        return;
                    }
                    else if (etLocation.getText().toString().trim().equals("") || etLocation.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(getContext(), "Location cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etLocation.requestFocus();
                        return;
                    }
                    else if (etPurpose.getText().toString().trim().equals("") || etPurpose.getText().toString().trim().equals(null)) {
                        Toast toast = Toast.makeText(getContext(), "Purpose cannot be blank", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etPurpose.requestFocus();
                        return;
                    }
                    else if(etPincode.length()>0 && etPincode.length()<6){
                        Toast toast = Toast.makeText(getContext(), "Enter valid pincode", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    else if(OtpFlag.equals("1")&&etOtpInput2.getText().toString().trim().equals("")){
                        Toast toast = Toast.makeText(getContext(), "Enter valid OTP", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }


                } catch (Exception e){
                    Log.e("VisitorEntry", "exception "+ e);
                    Toast toast = Toast.makeText(getContext(), "Take a picture first", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Disabling before sending keeps a second tap from queuing a duplicate record
                // while this one is in flight.
                visitorSubmit.setEnabled(false);
                sendVisitorData();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restarts a crop activity from an intent URI string saved under CropIntent;
        // Intent.getIntent parses that string form back into an Intent.
        if(savedInstanceState != null && savedInstanceState.containsKey("CropIntent"))
        {
            String intentString =  savedInstanceState.getString("CropIntent");
            try {
                intent = Intent.getIntent(intentString);
                startActivityForResult(intent, PIC_CROP);
            } catch (URISyntaxException e) {
                Log.d("", "onActivityCreated Exception "+ e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up a visitor by mobile for the picked member. Status 1 fills name, mobile, purpose,
     * location, address and vehicle; any other status shows the server message, and a parse
     * failure shows a network error toast.
     */
    private void getVisitorDetails() {

        // Volley waits 75000 ms on the first try, and with multiplier 1.0 it doubles the timeout
        // on each of up to 3 retries: 75 s, 150 s, 300 s, 600 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);

        try {
            jsonObject.put("SocId", Soc_ID);
            jsonObject.put("MemId", memberID);
            jsonObject.put("mobile", visitor_mobile);
            jsonObject.put("otp_flag", OtpFlag);
            Log.d("JSONObject", "" + jsonObject);

            // The body is stored as a string in requestBody because getBody below returns that
            // field's bytes.
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);

        }catch (JSONException e) {
            Log.d("JSON Exception"," "+ e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, VisitorDetails_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server","Login JSON" + response);
                    try {
                    JSONArray jsonArray = new JSONArray(response);

                    // This local shadows the jsonObject field, so reading the reply leaves the
                    // request object alone. Only the first element is read, and it must carry
                    // status and Message, or getString throws into the catch.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("Message");
                    if(status.equals("1")){

                        // getString throws when any of these keys is absent, which lands in the
                        // catch and shows the network toast without filling anything.
                        VisitorName = jsonObject.getString("visi_name");
                        MobileNo = jsonObject.getString("mobile");
                        Purpose = jsonObject.getString("purpose");
                        Address = jsonObject.getString("address");
                        Location = jsonObject.getString("location");
                        Vehicle = jsonObject.getString("carno");

                        etVisitorName.setText(VisitorName);
                        etMobileNo.setText(MobileNo);
                        etPurpose.setText(Purpose);
                        etLocation.setText(Location);
                        etAddress.setText(Address);
                        etCarNumber.setText(Vehicle);
                    }

                    else if(!(status.equals("1"))) {
                        Toast toast = Toast.makeText(getContext(), " "+ message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                } catch (JSONException e) {
                        Log.d("Path ", " "+e);
                        e.printStackTrace();
                        Toast toast = Toast.makeText(getContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                    }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures for the lookup are only printed; the user sees no message.
                error.printStackTrace();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends an empty POST. Java requires every platform to support
                    // UTF-8, so the catch branch is not reached.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        // Handed to MySingleton's addToRequest; the listeners above run when the reply or an error
        // comes back.
        MySingleton.getInstance(getContext()).addToRequest(stringRequest);
    }
    /**
     * Encodes a bitmap as PNG; PNG is lossless, so the quality value 80 does not change the
     * output.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Only write access to external storage is checked, which is the access
     * storeCameraPhotoInSDCard relies on.
     */
    private void checkPermissions() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "checkPermissions 5 ");
        } else {
            Log.d("Inside", "checkPermissions 6 ");
            reqPermistorage();
        }
    }

    private void reqPermistorage() {
        Log.d("Inside", "reqPermistorage 1 ");

        // Code 19 is the one onRequestPermissionsResult matches for this grant. The log after it
        // runs before the user answers, because the request completes asynchronously.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 19);
        Log.d("Inside", "reqPermistorage 3 "+ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.d("Inside", "onRequestPermissionsResult 1 ");
        // Both branches only log, so a denial changes nothing here; a denied write later shows up
        // as the saved photo failing to read back.
        if (requestCode == CAMERA_REQUEST
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "onRequestPermissionsResult 2 ");


        }
        if (requestCode == 19
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Inside", "onRequestPermissionsResult 3 ");
        }
    }

    /**
     * Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the result
     * extras under "data", which onActivityResult reads.
     */
    public void launch_camera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST); }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {

        // Camera result: keep the thumbnail, save it as photo_ plus timestamp .jpg, read it back
        // to confirm the save, and record the file name that submit and upload use.
        switch (requestCode) {
        case CAMERA_REQUEST: {
             if (resultCode == Activity.RESULT_OK) {
                 bitmap = (Bitmap) data.getExtras().get("data");

                 // write the image to the disk 1st time
                 String timeStamp = currentDateFormat();
                 storeCameraPhotoInSDCard(bitmap, timeStamp);


                 // Get the image stored in first time
                 String outputPhotoName = "photo_"+timeStamp+".jpg";
                 bitmap2 = getImageFileFromSDCard(outputPhotoName);
                 // mFolder is set by storeCameraPhotoInSDCard just above, so this path is only
                 // valid after that call.
                 mCurrentPhotoPath = mFolder + "/"+outputPhotoName;

                 imageFileName = outputPhotoName;
                 Log.d("Inside","onActivityResult mCurrentPhotoPath"+ mCurrentPhotoPath);
                 Log.d("Inside","onActivityResult imageFileName"+ imageFileName);

                 if (bitmap2 != null) {
                     Log.d("Bhai","File hai storage mai....");
                 } else {
                     // the photo was not saved, so none is sent or uploaded
                     imageFileName = null;
                 }
                 imageView.setImageBitmap(bitmap);

                 picUri = Uri.parse(mCurrentPhotoPath);
                 Log.d("Inside","picUri "+ picUri);
            }
        }
    }
        // A second switch on the same code. PIC_CROP is 2 and CAMERA_REQUEST is 1888, so at most
        // one of the two switches acts on a given result.
        switch (requestCode){
        case PIC_CROP:
            if (data != null) {
                Bundle extras = data.getExtras();
                // A crop only replaces the preview. bitmap, bitmap2 and imageFileName keep the
                // camera photo, so the upload still sends the uncropped image.
                Bitmap bitmapcrop = extras.getParcelable("data");
                imageView.setImageBitmap(bitmapcrop);
             }
    }
}
    /**
     * The pattern gives year, month and day, then hours, minutes and seconds joined by
     * underscores, in the default zone. Two photos within the same second get the same name, and
     * the later write replaces the file.
     */
    private String currentDateFormat(){
        return new SimpleDateFormat("yyyyMMdd_HH_mm_ss")
                .format(new Date());
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a sample folder at the external storage root,
     * and sets mFolder, which later reads depend on. Failures are only printed, so a failed write
     * leaves a missing or empty file for the read-back to detect.
     */
    private void storeCameraPhotoInSDCard(Bitmap bitmap, String currentDate){
            mFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/sample");
        Log.d("Inside" , "storeCameraPhotoInSDCard "+ Environment.getExternalStorageDirectory().toString());
        Log.d("Inside" , "storeCameraPhotoInSDCard "+ mFolder.toString());
        File outputFile = new File(mFolder, "photo_" + currentDate + ".jpg");
        if (!mFolder.exists()) {
            // mkdir creates just this one folder level under the storage root.
            mFolder.mkdir();
            Log.d("Inside" , "Make folder IF" );
        }
        if (!outputFile.exists()){
            try {
                outputFile.createNewFile();
                Log.d("Inside" , "Make file IF" );
            } catch (IOException e) {
                Log.d("Inside" , "Make file IF "+e);
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it, which the caller
     * treats as no saved photo.
     */
    private Bitmap getImageFileFromSDCard(String filename){
        Bitmap bitmap = null;
        File imageFile = new File(mFolder + "/"+ filename);
        try {
            FileInputStream fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales to exactly 800 by 800 whatever the source shape, so a 160 by 120 thumbnail becomes a
     * stretched square. The result is then encoded as JPEG at quality 100 for the upload part.
     */
    private byte[] getJpegBytes(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,800, 800,true);
        scaled.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Searches the society's members by text, refills the three parallel adapters from every array
     * element and opens the pick dialog; a first element with status 0 means no match.
     */
    private void getMemberDetails(String Soc_ID, String searchText) {
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);

        try {
            // Writes into the shared jsonObject, so keys left by an earlier visitor lookup are
            // sent in this body too.
            jsonObject.put("socid", Soc_ID);
            jsonObject.put("name", searchText);
            Log.d("JSONObject", "" + jsonObject);

            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);

        }catch (JSONException e) {
            Log.d("JSON Exception"," "+ e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MemberDetails_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server","Login JSON" + response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    Log.d("Path", "len " + len);

                    // Cleared before the status is read, so a no-match reply leaves empty lists
                    // instead of the previous search's results.
                    details.clear();
                    ids.clear();
                    mem_mobile.clear();

                    // This local shadows the jsonObject field; only the first element's status
                    // decides between no match and listing all elements.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String result = jsonObject.getString("status");
                    if(result.equals("0")){
                        Toast toast = Toast.makeText(getContext(), "No record found. Change search input.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    } else{
                        // For a reply with three members, each adapter ends with three items, and
                        // picking row 1 later takes the second member's id and mobile.
                        for(int i=0; i<len; i++) {

                            JSONObject jobj = jsonArray.getJSONObject(i);
                            String mem_info = jobj.getString("Member_info");
                            Log.d("Member_info", "" + mem_info);
                            details.add(mem_info);

                            String mem_id = jobj.getString("Mem_Id");
                            Log.d("Mem_Id", "" + mem_id);
                            ids.add(mem_id);

                            // Overwritten on every pass, so after the loop it holds the last
                            // member's mobile until the user picks a row.
                            Mem_number = jobj.getString("Mem_Mobile");
                            Log.d("Mem_Mobile", "" + Mem_number);
                            mem_mobile.add(Mem_number);

                        }
                        displayListDialog();
                    }
                } catch (JSONException e) {
                    Log.d("Path ", " "+e);
                    e.printStackTrace();
                    Toast toast = Toast.makeText(getContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        MySingleton.getInstance(getContext()).addToRequest(stringRequest);

}

    /**
     * Picking a row copies its text into the member field and takes the id and mobile at the same
     * index from the other adapters. Cancelling keeps the earlier memberID and the Mem_number left
     * by the search.
     */
    private void displayListDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Select from below ");
        alertDialog.setAdapter(details, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            memberDetails.setText( details.getItem(which));
            memberID = ids.getItem(which);
            Mem_number = mem_mobile.getItem(which);
            Log.d("Visitor_entry", "memberID "+ memberID);
            Log.d("Visitor_entry", "memberDetails "+ memberDetails);
            Log.d("Visitor_entry", "Mem_number "+ Mem_number);
        }});
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
    /**
     * Builds the record, starts the photo upload first when a file name is set, then posts the
     * record. Success clears the form and the member and photo state. Every reply, parse failure
     * or transport error hides the progress bar and re-enables submit.
     */
    private void sendVisitorData() {
        showProgress(true);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);

        try {
            jsonObject2.put("visi_name", etVisitorName.getText().toString().trim());
            jsonObject2.put("mobile", etMobileNo.getText().toString().trim());
            jsonObject2.put("location", etLocation.getText().toString().trim());
            jsonObject2.put("address", address);
            jsonObject2.put("purpose", etPurpose.getText().toString().trim());
            // A null imageFileName removes the photo key, so a record without a photo has no photo
            // field rather than an empty one.
            jsonObject2.put("photo", imageFileName);
            Log.d("JSONObject", "imageFileName " + imageFileName);
            // The entry time is taken at submit, not when the photo was taken, in the default
            // locale's date-time format.
            currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
            jsonObject2.put("intime", currentDateTimeString);
            jsonObject2.put("carno", etCarNumber.getText().toString().trim());
            jsonObject2.put("LogId", log_id);
            jsonObject2.put("SocId", Soc_ID);
            jsonObject2.put("MemId", memberID);
            jsonObject2.put("Mem_Mobile", Mem_number);
            jsonObject2.put("vis_otp", etOtpInput2.getText().toString().trim());
            jsonObject2.put("pincode", pincode);
            // getDisplayName gives the zone's long name in the default locale.
            jsonObject2.put("timezone", tz.getDisplayName());

            // When imageFileName is null the equals call throws, and the catch only logs, so no
            // upload starts and the record is still sent.
            try {  if (!(imageFileName.equals(null))&&!imageFileName.equals("")){
                uploadBitmap(bitmap2);}
            }
            catch (Exception e) { Log.d("VisitorEntry", "sendVisitorEntry "+ e);}
            Log.d("JSONObject", ""+ jsonObject2);

            // The record body replaces requestBody just before queuing. The upload was queued
            // first, and this request does not wait for its reply.
            requestBody = jsonObject2.toString();
            Log.d("requestBody", "" + requestBody);

        }catch (JSONException e) {
            Log.d("JSON Exception"," "+ e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Visitor_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server","Login JSON" + response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    Log.d("Path", "len " + len);

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    Log.d("status", "" + status);
                    String message = jsonObject.getString("Message");
                    Log.d("message", "" + message);
                    // Status 1 clears every input, the preview and the member and photo fields, so
                    // the next visitor starts from an empty form.
                    if(status.equals("1")) {
                        showProgress(false);
                        visitorSubmit.setEnabled(true);
                        Toast toast = Toast.makeText(getContext(), " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        etVisitorName.setText("");
                        etMobileNo.setText("");
                        etLocation.setText("");
                        etAddress.setText("");
                        etPincode.setText("");
                        memberDetails.setText("");
                        etCarNumber.setText("");
                        etPurpose.setText("");
                        etOtpInput2.setText("");
                        imageView.setImageResource(0);
                        imageFileName = null;
                        bitmap2 = null;
                        memberID = null;
                        Mem_number = null;
                        visitorSubmit.setEnabled(true);
                    }
                    else if(status.equals("2")){
                        showProgress(false);
                        visitorSubmit.setEnabled(true);
                        Toast toast = Toast.makeText(getContext(), " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        memberDetails.requestFocus();
                    }else {
                        showProgress(false);
                        visitorSubmit.setEnabled(true);
                        Toast toast = Toast.makeText(getContext(), " " + message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } catch (JSONException e) {
                    Log.d("Path ", " "+e);
                    e.printStackTrace();
                    showProgress(false);
                    visitorSubmit.setEnabled(true);
                    Toast toast = Toast.makeText(getContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showProgress(false);
                visitorSubmit.setEnabled(true);
                Toast toast = Toast.makeText(getContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT);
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
        MySingleton.getInstance(getContext()).addToRequest(stringRequest);
    }

    /**
     * Finds the bar from the current view each time and does nothing once the view is gone, so a
     * late reply after the view is destroyed does not touch it.
     */
    private void showProgress(boolean shouldShow) {
        if(shouldShow)
        {
            Log.d("Inside Showprogress", "Ifpart");
            if (getView() != null) {
                final View progressBar = getView().findViewById(R.id.VEProgressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            Log.d("Inside Showprogress", "Elsepart");
            if (getView() != null) {
                final View progressBar = getView().findViewById(R.id.VEProgressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Sends the picture as a multipart POST with the file name as a text field and the scaled JPEG
     * as the file part; the reply is only logged.
     */
    private void uploadBitmap(final Bitmap bitmap) {
        Log.d("Inside", "uploadBitmap");
        // Copied into a final local so the name stays fixed for this request, even after a
        // successful submit sets imageFileName to null.
        final String photoName = imageFileName;
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.gatehouse.example/society_img.php?apicall=uploadpic",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        Log.d("Response"," "+ response );
                        try {
                            JSONObject obj = new JSONObject(new String(response.data));
                            Log.d("Response"," "+ response );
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
             * Text parameters sent with the image;
             * here the only one is tags
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The file name goes out as the tags text value.
                params.put("tags", photoName);
                return params;
            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() throws IOException{
                Map<String, DataPart> params = new HashMap<>();
                // The part is named pic and carries the file name plus the bytes from
                // getJpegBytes, which are computed when the request asks for its data.
                params.put("pic", new DataPart(photoName, getJpegBytes(bitmap)));
                Log.d("Request", "params "+ params.toString());
                return params;
            }
        };
        Log.d("Request", " "+ volleyMultipartRequest );
        //adding the request to volley
        MySingleton.getInstance(getContext()).addToRequest(volleyMultipartRequest);
    }


}
