/*
 * Loads the visitor entries for the logged-in society and user from a web service and lists them
 * in a RecyclerView. onCreateView reads the society and login ids from the "Users_Details"
 * preferences and starts a POST through Volley with those ids as a JSON body. The response
 * listener turns each array element into a Data object, collects them in visitorList and attaches
 * a new VisitorUpdateAdapter. Parse or network failures only show a "Network Error" toast.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Visitor_update_tab extends Fragment {

    View view;
    /**
     * Parallel arrays: index i in every array holds one field of the i-th visitor from the latest
     * response, so all of them must stay the same length.
     */
    private String[] Visitor_Name,Location,Visi_No,Member_Name,Mem_No,Flat_No,intime,Visitor_Id;
    private  String status,message;
    private String file_name = "Users_Details";
    Context context;
    private String soc_id,log_id,requestBody;

    private SharedPreferences sharedPreferences;

    JSONObject jsonObject = new JSONObject();

    private String OUTTIME_URL = "https://visitor-service.example/service/Service.svc/OutTime";

    // Recycler view
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView recyclerView;
    private  static ArrayList<Data> visitorList;
    private String Soc_ID;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.visitor_update_tab, container, false);
        // Each array has a fixed capacity of 500, so the response is expected to hold at most 500
        // visitors.
        Visitor_Name = new String[500];
        Location = new String[500];
        Visi_No = new String[500];
        Member_Name = new String[500];
        Mem_No = new String[500];
        Flat_No = new String[500];
        intime = new String[500];
        Visitor_Id = new String[500];
        // The static list is replaced each time the view is created, so entries from an earlier
        // view do not carry over.
        visitorList = new ArrayList<Data>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rvVisitorUpdate);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        sharedPreferences = getActivity().getSharedPreferences(file_name,Context.MODE_PRIVATE);
        // Missing preference keys fall back to the literal "default", which is then sent to the
        // server as the id.
        Soc_ID = sharedPreferences.getString("Society_ID","default");

        log_id = sharedPreferences.getString("Log_ID","default");
        // The request is asynchronous, so it returns at once and the list is filled later on the
        // main thread by the response listener.
        getVistorsData(Soc_ID,log_id);
        showProgress(true);

        return view;
    }

    private void getVistorsData(String socId,String logId) {

        // Volley grows the timeout by timeout × multiplier on each retry, so the four attempts
        // wait about 75, 150, 300 and 600 seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(75000, 3, 1.0f);

        try {
            // jsonObject is a field, so put overwrites the same two keys on every call instead of
            // adding new ones.
            jsonObject.put("SocId", socId);
            jsonObject.put("LogId", logId);
            Log.d("JSONObject","" + jsonObject);
            // If put throws, requestBody keeps its previous value, which is null on the first
            // call, and getBody then sends no body.
            requestBody = jsonObject.toString();
            Log.d("requestBody","" + requestBody);
        } catch (JSONException e) {
            Log.d("JSON Exception"," " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                OUTTIME_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Response from server", "Update JSON" + response);
                        try {

                            // The body must be a top-level JSON array; an object or plain text
                            // throws JSONException and goes to the catch block.
                            JSONArray jsonArray = new JSONArray(response);
                            int len = jsonArray.length();
                            Log.d("Path","len " + len);
                            for(int i=0; i<len; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if any key is missing. Visitors already added
                                // stay in visitorList, but the adapter below is never attached.
                                Visitor_Name[i] = jsonObject.getString("Visitor_Name");
                                Location[i] = jsonObject.getString("Location");
                                Visi_No[i] = jsonObject.getString("Visi_No");
                                Member_Name[i] = jsonObject.getString("Member_Name");
                                Mem_No[i] = jsonObject.getString("Mem_No");
                                Flat_No[i] = jsonObject.getString("Flat_No");
                                intime[i] = jsonObject.getString("intime");
                                Visitor_Id[i] = jsonObject.getString("visi_Id");
                                Log.d("Visitor_Id",""+Visitor_Id[i]);
                                // status and message are overwritten on every pass, so only the
                                // last visitor's values remain.
                                status = jsonObject.getString("status");
                                Log.d("status",""+status);
                                message = jsonObject.getString("Message");
                                Log.d("message",""+message);
                                Data visitor = new Data();
                                visitor.setVisitor_Name(Visitor_Name[i]);
                                visitor.setLocation(Location[i]);
                                visitor.setVisi_No(Visi_No[i]);
                                visitor.setMember_Name(Member_Name[i]);
                                visitor.setMem_No(Mem_No[i]);
                                visitor.setFlat_No(Flat_No[i]);
                                visitor.setIntime(intime[i]);
                                visitor.setVisitor_Id(Visitor_Id[i]);
                                visitorList.add(visitor);
                            }
                            // A new adapter is built only after the whole array has been parsed,
                            // so a response of 0 entries still attaches an empty list.
                            adapter = new VisitorUpdateAdapter(visitorList, getContext());
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            Log.d("Path "," " + e);
                            e.printStackTrace();

                            // This handler covers malformed JSON only; transport failures go to
                            // the error listener below.
                            Toast toast = Toast.makeText(getContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            Log.e("LoginActivity", "onResponse: Response from Server: "+ response);
                            showProgress(false);
                        }

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A timeout, connection failure or error status, after all retries are
                        // spent, ends here with just a toast.
                        Toast.makeText(getContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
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
        // The request is queued through the app-wide MySingleton instance rather than a queue
        // owned by this fragment.
        MySingleton.getInstance(getContext()).addToRequest(stringRequest);
    }

    private void showProgress(boolean b) {
    }
}
