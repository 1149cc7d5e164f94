/*
 * Loads one society member's profile from a web service into an edit form, lets the user change
 * it, and posts the edited values back. onCreate binds the views through ShowData and reads the
 * login and society ids from shared preferences. It then posts the member id from the launching
 * intent to the load service; the reply fills the text fields and the static type, and type
 * decides which roles the spinner offers. Tapping Update copies the trimmed field text into the
 * S-prefixed string fields and checks the required ones in order. When every check passes,
 * UpdateMember sends the values as JSON to the update service and reports the returned status in a
 * toast.
 */
package com.obvitor.societyproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Employee_Edit_Profile extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Member load endpoint, posted to from onCreate; Update_URL below is posted to only from
     * UpdateMember.
     */
    String HttpUrl = "https://society-api.example/service/Service.svc/edit_Member";
    String Update_URL = "https://society-api.example/service/Service.svc/Update_Member";
    /**
     * Wraps the categories list built in onCreate. That list is cleared and refilled in place, and
     * the adapter is set on the spinner again after each refill so the new roles show.
     */
    ArrayAdapter<String> adapter1;
    EditText Address;
    EditText Adhar_no;
    EditText Aadhar_card;
    EditText Building_name;
    /**
     * Created once in ShowData and reused by every UpdateMember call; put replaces a key's value,
     * so each tap overwrites the previous values instead of adding keys.
     */
    JSONObject jsonObject1;
    EditText Desi;
    EditText Driving_lic;
    EditText Email_id;
    EditText Flat_No;
    EditText Land_line;
    EditText Member_ID;
    EditText Mobile_number;
    EditText PVC;
    EditText Pan_No;
    EditText Pass_Word;
    String SAddress;
    String SAdhar_no;
    String SBuilding_name;
    String SDesi;
    String SDriving_lic;
    String SEmail_id;
    String SFlat_No;
    String SLand_line;
    String SMember_ID;
    String SMobile_number;
    String SPVC;
    String SPan_No;
    String SPass_Word;
    String Sfloor_name;
    String Smem_name;
    String Smember_typ;
    String Su_name;
    String Swing_no;
    Button Update;
    EditText floor_name;
    String getSpinner;
    String log_id;
    String mem_id;
    EditText mem_name;
    String mem_typ;
    EditText member_typ;
    String memid;
    ProgressDialog progressDialog;
    /**
     * JSON text of jsonObject1, assigned only after all puts succeed; the update request's getBody
     * encodes it as UTF-8, and sends no body while it is null.
     */
    private String requestBody;
    SharedPreferences sharedPref;
    String soc_ID;
    Spinner spinner;
    EditText u_name;
    EditText wing_no;
    public static final String EXTRA_Build_Name = "blgname";
    private String file_name = "Users_Details";
    /**
     * Static, so it is shared by all instances and keeps the last loaded role after the activity
     * closes. onCreate puts its current value first in the initial list before any reply arrives,
     * and the load reply overwrites it.
     */
    public static String type ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee__edit__profile);
        progressDialog = new ProgressDialog(Employee_Edit_Profile.this);
        // Final so the response listener below can clear and refill the very list that adapter1
        // wraps.
        final List<String> categories = new ArrayList();
        categories.add(type);
        categories.add("Chairman");
        categories.add("Secretary");
        categories.add("Treasurer");
        categories.add("President");
        categories.add("Member");
        categories.add("Employee");

        Log.d("type3", "" + type);

        this.spinner = (Spinner) findViewById(R.id.Spinner_mem_typ);
        this.spinner.setOnItemSelectedListener(this);
        this.adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        spinner.setSelection(categories.indexOf(type));

        this.adapter1.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        // Both ids fall back to the text "default" when not stored, and they are used only in the
        // update body.
        this.sharedPref = getSharedPreferences(this.file_name, MODE_PRIVATE);
        this.log_id = this.sharedPref.getString("Log_ID", "default");
        this.soc_ID = this.sharedPref.getString("Society_ID", "default");
        // Must run before the request is built: it binds the views the callbacks write into and
        // the Update button used below, and it sets mem_id from the launching intent.
        ShowData();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemId", this.mem_id);
            Log.d("", this.mem_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON text of jsonObject and parses the reply as a JSON array of member
        // records; Volley delivers the reply on the main thread after onCreate has returned.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, this.HttpUrl, new Response.Listener<String>() {
            public void onResponse(String response) {

                Log.d("type",""+ response.length());
                int i =0;
                // Reads entries until the index runs past the end of the array
                try {
                    // The bound is the reply's character count, so the JSONException from
                    // getJSONObject is what stops the loop; a missing key throws the same
                    // exception and leaves the later fields of that record unset.
                    while (i < response.length()) {
                        JSONObject jsonObject = new JSONArray(response).getJSONObject(i);
                        // Kept in the static field so the role list built after the loop, and
                        // later launches of this screen, see the loaded role.
                        type = jsonObject.getString("mem_type");
                        Log.d("type",""+ type);

                        String username = jsonObject.getString("username");
                        Employee_Edit_Profile.this.u_name.setText(username);

                        String email = jsonObject.getString("email");
                        Employee_Edit_Profile.this.Email_id.setText(email);

                        String flat_number = jsonObject.getString("flat_no");
                        Employee_Edit_Profile.this.Flat_No.setText(flat_number);

                        String mob_numb = jsonObject.getString("Mem_Mobile");
                        Employee_Edit_Profile.this.Mobile_number.setText(mob_numb);

                        String password = jsonObject.getString("password");
                        Employee_Edit_Profile.this.Pass_Word.setText(password);

                        String mem_names = jsonObject.getString("Member_name");
                        Employee_Edit_Profile.this.mem_name.setText(mem_names);

                        String lnd_line = jsonObject.getString("landline");
                        Employee_Edit_Profile.this.Land_line.setText(lnd_line);

                        String wing = jsonObject.getString("wing");
                        Employee_Edit_Profile.this.wing_no.setText(wing);

                        String floor = jsonObject.getString("floor");
                        Employee_Edit_Profile.this.floor_name.setText(floor);

                        String Building_Name = jsonObject.getString("blgname");
                        Employee_Edit_Profile.this.Building_name.setText(Building_Name);

                        i++;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.d("type3", "" + type);
                // Rebuilds the roles from the loaded type, with the current role first so that
                // position 0, the spinner's default, selects it, followed by the other roles in a
                // fixed order without repeats; e.g. Treasurer gives Treasurer, Chairman,
                // Secretary, President, Member, Employee.
                categories.clear();
                if ("Chairman".equals(type)) {
                    categories.add(type);
                    categories.add("Secretary");
                    categories.add("Treasurer");
                    categories.add("President");
                    categories.add("Member");
                    categories.add("Employee");
                } else if ("Secretary".equals(type)) {
                    categories.add(type);
                    categories.add("Chairman");
                    categories.add("Treasurer");
                    categories.add("President");
                    categories.add("Member");
                    categories.add("Employee");
                } else if ("Treasurer".equals(type)) {
                    categories.add(type);
                    categories.add("Chairman");
                    categories.add("Secretary");
                    categories.add("President");
                    categories.add("Member");
                    categories.add("Employee");
                } else if ("President".equals(type)) {
                    categories.add(type);
                    categories.add("Chairman");
                    categories.add("Secretary");
                    categories.add("Treasurer");
                    categories.add("Member");
                    categories.add("Employee");
                } else if ("Member".equals(type)) {
                    categories.add(type);
                    categories.add("Chairman");
                    categories.add("Secretary");
                    categories.add("Treasurer");
                    categories.add("President");
                    categories.add("Employee");
                } else if ("Employee".equals(type)) {
                    categories.add(type);
                }else{
                    categories.add("Chairman");
                    categories.add("Secretary");
                    categories.add("Treasurer");
                    categories.add("President");
                    categories.add("Member");
                    categories.add("Employee");
                }

                // Setting the adapter again makes the spinner show the refilled list and moves the
                // selection back to the first entry.
                Employee_Edit_Profile.this.spinner.setAdapter(Employee_Edit_Profile.this.adapter1);
                Employee_Edit_Profile.this.progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            // Any network or server error opens No_InternetActivity and also shows the error text
            // in a toast.
            public void onErrorResponse(VolleyError error) {
                Intent intent = new Intent(Employee_Edit_Profile.this, No_InternetActivity.class);
                Employee_Edit_Profile.this.startActivity(intent);
                Employee_Edit_Profile.this.progressDialog.dismiss();
                Toast.makeText(Employee_Edit_Profile.this, error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {
            public byte[] getBody() throws AuthFailureError {
                // Encodes with the platform default charset, unlike the update request, which
                // encodes UTF-8.
                return jsonObject.toString().getBytes();
            }

            public String getBodyContentType() {
                // Sent as the Content-Type header, in place of a JSON type.
                return "text";
            }
        };
        // Only queues the request; the lines below run before the reply arrives, so until then the
        // spinner offers Member and Employee.
        Volley.newRequestQueue(this).add(stringRequest);
        categories.clear();
        Log.d("type3", "" + type);
        categories.add("Member");
            categories.add("Employee");
        this.spinner.setAdapter(this.adapter1);
        // Checks run in order and stop at the first failure, showing a centered toast; every
        // branch except the short-number one also moves focus to the failing view. Email, wing,
        // floor, landline and building are sent without any check.
        Update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Employee_Edit_Profile.this.SEmail_id = Employee_Edit_Profile.this.Email_id.getText().toString().trim();
                Employee_Edit_Profile.this.getSpinner = Employee_Edit_Profile.this.spinner.getSelectedItem().toString();
                Employee_Edit_Profile.this.Smem_name = Employee_Edit_Profile.this.mem_name.getText().toString().trim();
                Employee_Edit_Profile.this.Su_name = Employee_Edit_Profile.this.u_name.getText().toString().trim();
                Employee_Edit_Profile.this.SPass_Word = Employee_Edit_Profile.this.Pass_Word.getText().toString().trim();
                Employee_Edit_Profile.this.SFlat_No = Employee_Edit_Profile.this.Flat_No.getText().toString().trim();
                Employee_Edit_Profile.this.Swing_no = Employee_Edit_Profile.this.wing_no.getText().toString().trim();
                Employee_Edit_Profile.this.Sfloor_name = Employee_Edit_Profile.this.floor_name.getText().toString().trim();
                Employee_Edit_Profile.this.SLand_line = Employee_Edit_Profile.this.Land_line.getText().toString().trim();
                Employee_Edit_Profile.this.SMobile_number = Employee_Edit_Profile.this.Mobile_number.getText().toString().trim();
                Employee_Edit_Profile.this.SBuilding_name = Employee_Edit_Profile.this.Building_name.getText().toString().trim();
                if (Employee_Edit_Profile.this.Su_name.equals(null) || Employee_Edit_Profile.this.Su_name.equals("")) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Username field cannot be blank.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.u_name.requestFocus();
                } else if (Employee_Edit_Profile.this.Su_name.equals(null) || Employee_Edit_Profile.this.Su_name.equals("")) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Username field cannot be blank.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.u_name.requestFocus();
                } else if (Employee_Edit_Profile.this.SPass_Word.equals(null) || Employee_Edit_Profile.this.SPass_Word.equals("")) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Please Enter Password", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.Pass_Word.requestFocus();
                } else if (Employee_Edit_Profile.this.Smem_name.equals(null) || Employee_Edit_Profile.this.Smem_name.equals("")) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Please Enter Member Name", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.mem_name.requestFocus();
                } else if (Employee_Edit_Profile.this.SFlat_No.equals(null) || Employee_Edit_Profile.this.SFlat_No.equals("")) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Enter Flat Number", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.Flat_No.requestFocus();
                } else if (Employee_Edit_Profile.this.getSpinner.equals(null) || Employee_Edit_Profile.this.getSpinner.equals("Select Type")) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Please Select Type", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.spinner.requestFocus();

                } else if (Employee_Edit_Profile.this.Mobile_number.equals("") || Employee_Edit_Profile.this.Mobile_number.length() < 10) {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, " Enter 10 digit mob number ", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else if (Employee_Edit_Profile.this.isValidMobile(Employee_Edit_Profile.this.SMobile_number)) {

                    Employee_Edit_Profile.this.UpdateMember();


                } else {
                    Toast toast = Toast.makeText(Employee_Edit_Profile.this, "Enter valid mobile number.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Employee_Edit_Profile.this.Mobile_number.requestFocus();
                }
            }
        });
    }

    /**
     * Sends the edited profile to Update_URL through the MySingleton queue and reports the
     * server's verdict; it is called only after every check in the Update click handler has
     * passed.
     */
    private void UpdateMember() {
        // Only writes a log line; the progress dialog is not shown here, and the callbacks below
        // only dismiss it.
        showProgress(true);
        // 75000 ms first timeout, up to 3 retries; with multiplier 1.0 each retry doubles the
        // timeout, so the attempts wait 75, 150, 300 and 600 s.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(75000, 3, 1.0f);
        try {
            // Keys are the server's field names, matching those read by the load reply, plus
            // MemId, LogId and socid to identify the member, the login and the society.
            this.jsonObject1.put("mem_type", this.getSpinner);
            this.jsonObject1.put("Member_name", this.Smem_name);
            this.jsonObject1.put("username", this.Su_name);
            this.jsonObject1.put("password", this.SPass_Word);
            this.jsonObject1.put("email", this.SEmail_id);
            this.jsonObject1.put("flat_no", this.SFlat_No);
            this.jsonObject1.put("wing", this.Swing_no);
            this.jsonObject1.put("floor", this.Sfloor_name);
            this.jsonObject1.put("landline", this.SLand_line);
            this.jsonObject1.put("Mem_Mobile", this.SMobile_number);
            this.jsonObject1.put("blgname", this.SBuilding_name);
            this.jsonObject1.put("MemId", this.mem_id);
            this.jsonObject1.put("LogId", this.log_id);
            this.jsonObject1.put("socid", this.soc_ID);
            // Assigned only when every put succeeds; after a JSONException, the body from an
            // earlier tap, or no body, is sent.
            this.requestBody = this.jsonObject1.toString();
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }
        StringRequest request = new StringRequest(Request.Method.POST, this.Update_URL, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);
                try {
                    // Only the first element of the reply array is read.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("Message");
                    // Status 1 and 0 show fixed texts, 2, 3 and 4 show the server's Message, and
                    // any other code shows nothing.
                    if (status.equals("1")) {
                        Toast.makeText(Employee_Edit_Profile.this, "Member Update Successfully", Toast.LENGTH_LONG).show();
                    } else if (status.equals("0")) {
                        Toast.makeText(Employee_Edit_Profile.this, "Member Update Unsuccessfully", Toast.LENGTH_LONG).show();
                    } else if (status.equals("2")) {
                        Toast.makeText(Employee_Edit_Profile.this.getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                    } else if (status.equals("3")) {
                        Toast.makeText(Employee_Edit_Profile.this, "" + message, Toast.LENGTH_LONG).show();
                    } else if (status.equals("4")) {
                        Toast.makeText(Employee_Edit_Profile.this, "" + message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a parsed reply and a JSONException, so the dialog is closed on
                // every response.
                Employee_Edit_Profile.this.progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            // Called for any Volley error, including a timeout once all retries are used.
            public void onErrorResponse(VolleyError error) {
                Employee_Edit_Profile.this.progressDialog.dismiss();
                Toast.makeText(Employee_Edit_Profile.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            public byte[] getBody() throws AuthFailureError {
                byte[] requestBodys = null;
                try {
                    if (Employee_Edit_Profile.this.requestBody != null) {
                        // UTF-8 keeps non-ASCII names intact; a null requestBody leaves the
                        // returned body null.
                        requestBodys = Employee_Edit_Profile.this.requestBody.getBytes("utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", Employee_Edit_Profile.this.requestBody, "utf-8");
                }
                return requestBodys;
            }
        };
        request.setRetryPolicy(defaultRetryPolicy);
        // Uses the app-wide MySingleton queue, whereas the load request creates a new queue.
        MySingleton.getInstance(this).addToRequest(request);
    }

    /**
     * Only logs which branch ran; it neither shows nor hides any dialog.
     */
    private void showProgress(boolean show) {
        if (show) {
            Log.d("Inside Showprogress", "Ifpart");
        } else {
            Log.d("Inside Showprogress", "Elsepart");
        }
    }

    /**
     * Binds the form's views and the Update button, creates jsonObject1, and reads Mem_Id and
     * mem_type from the launching intent. onCreate calls it before any of these fields is used.
     */
    private void ShowData() {
        this.mem_name = (EditText) findViewById(R.id.mem_Name);
        this.u_name = (EditText) findViewById(R.id.Username);
        this.Pass_Word = (EditText) findViewById(R.id.pass);
        this.Email_id = (EditText) findViewById(R.id.Email_Id);
        this.Aadhar_card = (EditText) findViewById(R.id.Adhar_card);
        this.Land_line = (EditText) findViewById(R.id.Landline_No);
        this.Mobile_number = (EditText) findViewById(R.id.Mobile_Number);
        this.Flat_No = (EditText) findViewById(R.id.Flat_No);
        this.wing_no = (EditText) findViewById(R.id.wing_no);
        this.floor_name = (EditText) findViewById(R.id.floor_name);
        this.Building_name = (EditText) findViewById(R.id.Building_name);
        this.jsonObject1 = new JSONObject();
        this.Update = (Button) findViewById(R.id.Update_Button);
        Intent intent = getIntent();
        intent.getStringExtra("mem_type");
        this.mem_id = intent.getStringExtra("Mem_Id");
        this.mem_typ = intent.getStringExtra("mem_type");
        intent.getStringExtra("blgname");
    }


    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Returns true only when the text is not made wholly of ASCII letters and has 6 to 13
     * characters. E.g. 9876543210 gives true, abcdefghij gives false with no error mark, and a
     * 14-digit number gives false and sets the Not Valid Number error on the view.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        // Pattern.matches tests the whole string, so a single digit or symbol makes it fail to
        // match and lets the length check decide.
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() < 6 || phone.length() > 13) {
                Mobile_number.setError("Not Valid Number");
                check = false;
            } else {
                check = true;
            }
        }
        return check;
    }
}
