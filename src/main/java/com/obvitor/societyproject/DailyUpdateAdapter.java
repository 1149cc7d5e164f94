/*
 * Binds visitor records to daily-update cards and lets staff open details or record a visitor's
 * exit. The update button copies the row's fields into adapter-wide fields and shows a confirm
 * dialog with the current time. Update then posts the log id and that row's Visitor_Id. Those
 * shared fields carry data from the click to updateVisitorOuttime, so they hold whichever row was
 * tapped last. A response with status "1" returns to Daily_Visitors_OUT.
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows come from dataList; filterList can swap that list for a filtered one.
 */
public class DailyUpdateAdapter extends RecyclerView.Adapter<DailyUpdateAdapter.MyViewHolder> {

    ArrayList<Data> dataList;

    /**
     * Replaced by each ViewHolder with its view's context, so later code uses the context of the
     * most recently created holder.
     */
    Context context;
    /**
     * Written by the update button's click handler; updateVisitorOuttime later reads only
     * Visitor_Id from these.
     */
    String OutTime, Visitor_Id, InTime, VisitorName, VisitorMob, VisitorLocation, MemberFlat, memberName, MemberMob, currentDateTimeString;
    int group, callFrom;
    StaffActivityTabbed staffActivityobj;
    ProgressDialog progressDialog;

    private SharedPreferences sharedPreferences;
    /**
     * Society id and log id are reread from shared preferences on every bind; log_id falls back to
     * "def" when no value is saved.
     */
    private String Soc_ID, log_id, requestBody;
    private String file_name = "Users_Details";
    private final String OUTTIME_UPDATE_URL = "https://societyservice.example/service/Service.svc/Daily_UpdateOuttime";
    private OnItemClickListener onItemClickListener;

    TabLayout tabLayout;
    ViewPager viewPager;

    TimeZone tz;

    /**
     * Reused for every request; put overwrites the LogId and visitid keys, so each body carries
     * the latest values.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Lets the host receive view-button taps by adapter position.
     */
    public interface OnItemClickListener {
        void Daily_viewButton(int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    /**
     * Keeps the caller's list reference; changes the caller makes later show after a notify call.
     */
    public DailyUpdateAdapter(ArrayList<Data> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;


    }


    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    @Override

    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.daily_update_cardview, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * Fills the card's text from dataList at this position and wires the view and update buttons.
     * Their listeners capture position as it was at bind time.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TextView VName = holder.tvVisitorName1;
        final TextView VMob = holder.tvVisitorMob1;
        final TextView VLoc = holder.tvVisitorLocation1;
        final TextView inTime = holder.tvInTime1;
        final TextView tvOut = holder.tvOutTime1;
        Button Out_Time = holder.btUpdate1;
        Button view_button = holder.Daily_viewButton;

        VName.setText(dataList.get(position).getVisitor_Name());
        VMob.setText(dataList.get(position).getVisi_No());
        VLoc.setText(dataList.get(position).getLocation());
        inTime.setText(dataList.get(position).getIntime());

        // Read here rather than in the constructor, so a changed log id is picked up the next time
        // a row is bound.
        sharedPreferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        Soc_ID = sharedPreferences.getString("Society_ID", "default");
        log_id = sharedPreferences.getString("Log_ID", "def");

        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Daily_view_Pop_UP.class);
                // Daily_view_Pop_UP gets only the visitor id, under the visi_Id key.
                intent.putExtra("visi_Id", dataList.get(position).getVisitor_Id());
                context.startActivity(intent);
            }
        });

        Out_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Adapter", "onClick");
                VisitorName = VName.getText().toString().trim();
                Log.d("Adapter", "VisitorName " + VisitorName);

                VisitorMob = VMob.getText().toString().trim();
                Log.d("Adapter", "VisitorMob " + VisitorMob);

                VisitorLocation = VLoc.getText().toString().trim();
                Log.d("Adapter", "VisitorLocation" + VisitorLocation);

                InTime = inTime.getText().toString().trim();
                Log.d("Adapter", "InTine " + InTime);

                OutTime = VName.getText().toString().trim();
                Log.d("Adapter", "onClick");
                // Id of the bound row; updateVisitorOuttime sends this, so the last row tapped
                // decides which visit is updated.
                Visitor_Id = dataList.get(position).getVisitor_Id();

                final EditText edittext = new EditText(context);
                AlertDialog.Builder builder;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    builder = new AlertDialog.Builder(context);
                } else {
                    builder = new AlertDialog.Builder(context);
                }

                // 12-hour clock with an AM/PM marker, such as 03:07 PM.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                Calendar c = Calendar.getInstance();
                currentDateTimeString = sdf.format(c.getTime());
                Log.d("Path ", "currentDateTimeString " + currentDateTimeString);

                // The second setMessage replaces the first, so the dialog body shows only the
                // formatted time.
                builder.setTitle("Update details")
                        .setMessage("Update the details for visitor")
                        .setMessage(currentDateTimeString)
                        .setPositiveButton(" Update ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs on the main thread after Update is pressed; the request
                                // itself is queued and sent asynchronously.
                                updateVisitorOuttime(currentDateTimeString);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }


        });
    }

    /**
     * Posts {"LogId", "visitid"} to the out-time endpoint; the time argument is not placed in the
     * body. A JSON array response whose first object has status "1" opens Daily_Visitors_OUT.
     */
    private void updateVisitorOuttime(final String time) {
        // 75 s first timeout and 3 retries; with a multiplier of 1 each retry waits twice as long
        // as the previous try.
        final DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1f);

        try {
            jsonObject.put("LogId", log_id);
            jsonObject.put("visitid", Visitor_Id);
            Log.d("JSONObject", "" + jsonObject);
            requestBody = jsonObject.toString();
            Log.d("requestBody", "" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception", " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, OUTTIME_UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Response from server", "Login JSON" + response);

                        try {
                            // A non-array body, an empty array or a missing status or Message key
                            // throws here and falls to the toast in the catch.
                            JSONArray jsonArray = new JSONArray(response);

                            int len = jsonArray.length();
                            Log.d("Path", "len " + len);


                            // Only the first element is read; further entries are ignored.
                            JSONObject JO = jsonArray.getJSONObject(0);

                            String Status = JO.getString("status");
                            Log.d("status", "" + Status);

                            String Message = JO.getString("Message");
                            Log.d("message", "" + Message);

                            // Only the string "1" counts as success; any other status leaves the
                            // user on the current screen with no message.
                            if (Status.equals("1")) {
                                Intent intent1 = new Intent(context, Daily_Visitors_OUT.class);
                                // CLEAR_TOP closes activities above an existing Daily_Visitors_OUT
                                // rather than stacking a new copy.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent1);
                            }

                        } catch (JSONException e) {
                            Log.d("Path ", " " + e);
                            e.printStackTrace();

                            Toast toast = Toast.makeText(context, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only printed; the user sees no message.
                error.printStackTrace();
            }

        }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the JSON text as UTF-8 bytes, or no body when requestBody was never
                    // set.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

        };

        stringRequest.setRetryPolicy(policy);
        MySingleton.getInstance(context).addToRequest(stringRequest);

    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so after filterList it is the filtered size.
        return dataList.size();
    }

    /**
     * Replaces the list reference and redraws every row; the filter logic itself belongs to the
     * caller.
     */
    public void filterList(ArrayList<Data> filteredList) {
        dataList = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Holds the card's views, which are looked up once per inflated row and reused on each rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvVisitorName1, tvVisitorMob1, tvVisitorLocation1, tvInTime1, tvOutTime1, tvMemberFlat1, tvmemberName1, tvMemberMob1;
        Button btUpdate1, Daily_viewButton;

        View mView;

        public MyViewHolder(View view) {
            super(view);

            // Overwrites the adapter's shared context field.
            context = view.getContext();
            tvVisitorName1 = (TextView) view.findViewById(R.id.tvVisitorName);
            tvVisitorMob1 = (TextView) view.findViewById(R.id.tvVisitorMob);
            tvVisitorLocation1 = (TextView) view.findViewById(R.id.tvVisitorLoca);
            tvInTime1 = (TextView) view.findViewById(R.id.tvInTime);
            tvOutTime1 = (TextView) view.findViewById(R.id.tvOutTime);
            btUpdate1 = (Button) view.findViewById(R.id.btUpdateVisitorData);
            Daily_viewButton = (Button) view.findViewById(R.id.View_Daily_Button);

            staffActivityobj = new StaffActivityTabbed();
            tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            tz = Calendar.getInstance().getTimeZone();


            Daily_viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // laid out; the check keeps such a click from reaching the listener.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.Daily_viewButton(position);
                        }

                    }
                }
            });
        }
    }

}
