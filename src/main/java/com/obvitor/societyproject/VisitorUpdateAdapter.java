/*
 * RecyclerView adapter that shows one card per visitor entry and lets staff record when that
 * visitor left. Each card's button captures the current device time as "hh:mm a" and shows it in a
 * confirm dialog; confirming posts the log id, visitor id and that time as JSON to the out-time
 * service through Volley. The click handler leaves Visitor_Id and currentDateTimeString in adapter
 * fields that updateVisitorOuttime then reads, and each bind re-reads log_id from the
 * "Users_Details" preferences. On a reply whose first element has status "1" it reopens
 * Visitor_OUT with clear-top; any other status shows the server's message in a toast.
 */
package com.obvitor.societyproject;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorUpdateAdapter extends RecyclerView.Adapter<VisitorUpdateAdapter.MyViewHolder> {

    /**
     * Rows are indexed into whichever list was set last, by the constructor or by filterList.
     */
    ArrayList<Data> dataList;
    /**
     * Set by the constructor, then replaced by each MyViewHolder with its item view's context;
     * used for preferences, dialogs, toasts and starting the next activity.
     */
    Context context;
    int callFrom;
    /**
     * Written by the click handler on each press; Visitor_Id and currentDateTimeString feed the
     * request, and status is set from the server reply.
     */
    String VisitorName, VisitorMob, VisitorLocation, memberName, MemberFlat, MemberMob, InTine, OutTime, Visitor_Id, currentDateTimeString, status;
    ProgressDialog progressDialog;
    StaffActivityTabbed staffActivityobj;
    TabLayout tabLayout;
    ViewPager viewPager;
    private String requestBody;
    private final String OUTTIME_UPDATE_URL = "https://service-host.example/service/Service.svc/UpdateOuttime";
    View view;
    private SharedPreferences sharedPreferences;
    private String Soc_ID;
    int group;
    private String log_id;
    /**
     * One object reused for every request, so each put overwrites the same three keys rather than
     * adding new ones.
     */
    JSONObject jsonObject = new JSONObject();
    private String file_name = "Users_Details";

    /**
     * Callback that receives an adapter position; registered through setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void Time_out_button(int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public VisitorUpdateAdapter(ArrayList<Data> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Swaps in the given list reference as is, then rebinds every visible row so the filtered
     * entries show.
     */
    public void filterList(ArrayList<Data> filteredList) {
        dataList = filteredList;
        notifyDataSetChanged();
    }


    @Override
    public VisitorUpdateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the card itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_update_cardview, parent, false));

    }

    @Override
    public void onBindViewHolder(final VisitorUpdateAdapter.MyViewHolder holder, final int position) {

        final TextView VName = holder.tvVisitorName;
        final TextView VMob = holder.tvVisitorMob;
        final TextView VLoc = holder.tvVisitorLocation;
        final TextView MName = holder.tvmemberName;
        final TextView MMob = holder.tvMemberMob;
        final TextView MFlat = holder.tvMemberFlat;
        final TextView inTime = holder.tvInTine;
        TextView tvOutTime = holder.tvOutTime;
        final Button btUpdate = holder.btUpdate;
        VName.setText(dataList.get(position).getVisitor_Name());
        VMob.setText(dataList.get(position).getVisi_No());
        VLoc.setText(dataList.get(position).getLocation());
        MName.setText(dataList.get(position).getMember_Name());
        MMob.setText(dataList.get(position).getMem_No());
        MFlat.setText(dataList.get(position).getFlat_No());
        inTime.setText(dataList.get(position).getIntime());

        // Read again on every bind; missing keys fall back to "default" and "def", and log_id is
        // what the request sends as LogId.
        sharedPreferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        Soc_ID = (sharedPreferences.getString("Society_ID", "default"));
        log_id = (sharedPreferences.getString("Log_ID", "def"));

        //Update Button Click Listener
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Adapter", "onClick");
                // Values are read back from the bound TextViews and trimmed, so they match what
                // the card currently shows.
                VisitorName = VName.getText().toString().trim();
                Log.d("Adapter", "VisitorName " + VisitorName);
                VisitorMob = VMob.getText().toString().trim();
                Log.d("Adapter", "VisitorMob " + VisitorMob);
                VisitorLocation = VLoc.getText().toString().trim();
                Log.d("Adapter", "VisitorLocation" + VisitorLocation);
                memberName = MName.getText().toString().trim();
                Log.d("Adapter", "memberName " + memberName);
                MemberFlat = MFlat.getText().toString().trim();
                Log.d("Adapter", "MemberFlat " + MemberFlat);
                MemberMob = MMob.getText().toString().trim();
                Log.d("Adapter", "MemberMob " + MemberMob);
                InTine = inTime.getText().toString().trim();
                Log.d("Adapter", "InTine " + InTine);
                OutTime = VName.getText().toString().trim();
                Log.d("Adapter", "onClick");
                // Uses the position captured when this row was bound, and stores the id in a field
                // for updateVisitorOuttime.
                Visitor_Id = dataList.get(position).getVisitor_Id();

                final EditText edittext = new EditText(context);
                AlertDialog.Builder builder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context);
                } else {
                    builder = new AlertDialog.Builder(context);
                }

                // 12-hour clock with AM/PM in the default locale, e.g. 14:05 becomes "02:05 PM";
                // the time is taken at click, not when Update is pressed.
                SimpleDateFormat s = new SimpleDateFormat("hh:mm a");
                Calendar calendar = Calendar.getInstance();
                Date currentDate = calendar.getTime();

                currentDateTimeString = s.format(currentDate);
                Log.d("Path ", "currentDateTimeString " + currentDateTimeString);

                builder.setTitle("Visitor Time Out")

                        .setMessage("Update the details for visitor")

                        .setMessage(currentDateTimeString)


                        .setPositiveButton(" Update ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Sends exactly the time string shown in the dialog.
                                updateVisitorOuttime(currentDateTimeString);

                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dialog's own dismissal, so no request
                            // is made.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });


    }


    /**
     * Builds the JSON body into requestBody, queues a POST whose getBody returns it, and handles
     * the reply asynchronously.
     */
    private void updateVisitorOuttime(final String currentDateTimeString) {

        // 75000 ms per attempt, up to 3 retries; a backoff multiplier of 1.0 keeps every attempt's
        // timeout at 75 s.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                75000,
                3,
                1.0f);


        try {
            // Keys LogId, visitid and outtime make up the whole body the service receives.
            jsonObject.put("LogId", log_id);
            jsonObject.put("visitid", Visitor_Id);
            jsonObject.put("outtime", currentDateTimeString);

            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {

            // If a put fails, requestBody keeps its previous value, or stays null on a first call
            // so no body is sent.
            Log.d("JSON Exception", " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, OUTTIME_UPDATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response from server", "Login JSON" + response);

                try {

                    // Creating Array From Parsed String.

                    JSONArray jsonArray = new JSONArray(response);

                    Log.d("Path", "len " + jsonArray.length());

                    // Expects a JSON array whose first object carries status and Message; an empty
                    // array or missing key throws and lands in the catch below.
                    JSONObject j = jsonArray.getJSONObject(0);

                    status = j.getString("status");
                    Log.d("status", "" + status);

                    String message = j.getString("Message");
                    Log.d("message", "" + message);

                    // Status is compared as the string "1", not as a number.
                    if (status.equals("1")) {

                        Intent i = new Intent(context, Visitor_OUT.class);
                        // CLEAR_TOP removes activities above an existing Visitor_OUT instance in
                        // the task instead of stacking another copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    Log.d("Path ", " " + e);
                    e.printStackTrace();

                    // Unparseable replies show the same wording as transport failures, with the
                    // raw reply logged for diagnosis.
                    Toast mToast = Toast.makeText(context, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();

                    // Logs error in Logcat for debugging purpose.
                    Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Reached on timeouts after the retries are used up and on HTTP or connection
                // errors.
                Toast.makeText(context, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Reads the shared requestBody field when Volley sends the request and encodes
                    // it as UTF-8; null means no body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        stringRequest.setRetryPolicy(defaultRetryPolicy);

        // Volley delivers the listeners above on the main thread once the request finishes.
        MySingleton.getInstance(context).addToRequest(stringRequest);

    }


    @Override
    public int getItemCount() {

        // Counts whichever list is current, so after filterList the row count follows the filtered
        // list.
        return dataList.size();
    }


    /**
     * Caches the card's views once so binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvVisitorName, tvVisitorMob, tvVisitorLocation, tvmemberName, tvMemberMob, tvMemberFlat, tvInTine, tvOutTime;
        Button btUpdate;
        View mView;


        public MyViewHolder(View itemView) {
            super(itemView);

            mView = itemView;
            // Overwrites the adapter-wide context, so the most recently created holder's context
            // is the one used everywhere.
            context = itemView.getContext();

            tvVisitorName = (TextView) itemView.findViewById(R.id.tvVisitorName);
            tvVisitorMob = (TextView) itemView.findViewById(R.id.tvVisitorMob);
            tvVisitorLocation = (TextView) itemView.findViewById(R.id.tvVisitorLoca);
            tvmemberName = (TextView) itemView.findViewById(R.id.tvMemberName);
            tvMemberMob = (TextView) itemView.findViewById(R.id.tvMemberMob);
            tvMemberFlat = (TextView) itemView.findViewById(R.id.tvMemberFlat);
            tvInTine = (TextView) itemView.findViewById(R.id.tvInTime);
            tvOutTime = (TextView) itemView.findViewById(R.id.tvOutTime);
            btUpdate = (Button) itemView.findViewById(R.id.btUpdateVisitorData);

            staffActivityobj = new StaffActivityTabbed();
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);


            // Current Device Timezone (Area/City).
            tz = Calendar.getInstance().getTimeZone();

        }
    }

    /**
     * Device time zone, refreshed each time a view holder is created.
     */
    TimeZone tz;
}
