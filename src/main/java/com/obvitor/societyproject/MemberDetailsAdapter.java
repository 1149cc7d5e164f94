/*
 * Binds each MemberDetailsList item to a member_details_list row in a RecyclerView, showing name,
 * mobile, id, flat, username and type. Tapping edit or the vehicle icon starts
 * Employee_Edit_Profile or Add_Vehicle_Activity with the row's Mem_Id extra. Tapping delete asks
 * for confirmation, then posts that id with Volley and toasts the server's status. The list
 * reference is handed in by the caller and swapped by filterList, and getItemCount and every click
 * read whichever list is current. The host's OnItemClickListener gates the delete request and
 * receives positions from the holder's own listeners.
 */
package com.obvitor.societyproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDetailsAdapter extends RecyclerView.Adapter<MemberDetailsAdapter.ViewHolder>{

    /**
     * Endpoint the delete confirmation in onBindViewHolder posts to; the body is a JSON object
     * with a single MemId key.
     */
    String Delete_URL = "https://society.example/service/Service.svc/delete_Member";
    /**
     * Kept by reference, not copied, so at first this is the same object as Member_Details's
     * memberList, until filterList installs another list.
     */
    ArrayList<MemberDetailsList> memberDetails_lists;
    /**
     * Null until setOnItemClickListener is called; the delete request is sent only when this is
     * non-null, and the holder's listeners skip their callbacks while it is null.
     */
    private OnItemClickListener mListener;
    /**
     * Used to start activities and to build dialogs, toasts and the Volley queue; Member_Details
     * passes itself here.
     */
    Context context;
    String mem_id;
    String memid;
    String status;
    String Mem_Id;
    String mem_type;
    /**
     * Callbacks that receive an adapter position; Member_Details implements all three, and only
     * its onDelete does any work.
     */
    public interface OnItemClickListener {
        void onEditClick(int position);
        void onAddvehicle(int position);
        void onDelete(int position);
    }


    public MemberDetailsAdapter( ArrayList<MemberDetailsList> member_details_lists, Context context) {
        super();
        this.memberDetails_lists = member_details_lists;
        this.context = context;
    }

    /**
     * Swaps in the given list by reference and redraws every row. Member_Details builds a fresh
     * list from its full memberList on each search edit, so nothing is lost when a narrower list
     * is passed.
     */
    public void filterList(ArrayList<MemberDetailsList> filterdNames) {
        this.memberDetails_lists = filterdNames;
        notifyDataSetChanged();
    }
    /**
     * Must be set before a delete is confirmed, or Yes sends nothing; Member_Details calls this
     * right after constructing the adapter.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to parent itself.
     */
    @Override
    public MemberDetailsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.member_details_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The click listeners capture position at bind time; the notifyDataSetChanged in filterList
     * rebinds rows, so the captured index follows the list that is currently installed.
     */
    @Override
    public void onBindViewHolder(MemberDetailsAdapter.ViewHolder holder, final int position) {
        final MemberDetailsList memberDetailsList = memberDetails_lists.get(position);
        holder.Member_name.setText(memberDetailsList.getMember_name());
        holder.Mem_Mobile.setText(memberDetailsList.getMem_Mobile());
        holder.mem_id.setText(memberDetailsList.getMem_Id());
        holder.flat_no.setText(memberDetailsList.getFlat_no());
        holder.username.setText(memberDetailsList.getUsername());
        holder.mem_type.setText(memberDetailsList.getMem_type());
        TextView Edit_Button = holder.Edit_Button;
        ImageView Delete_Button = holder.Delete_Button;
        ImageView Edit_Vehicle = holder.Edit_Vehicle;
        Log.d("Mem_Id", "1212 " + memberDetails_lists.get(position).getMem_Id());


        // A View keeps one click listener, so these replace the ones set on the same views in the
        // ViewHolder constructor, which runs before binding.
        Edit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key Mem_Id is the same string as Member_Details.EXTRA_Member_ID.
                Intent intent = new Intent(context, Employee_Edit_Profile.class);
                intent.putExtra("Mem_Id", memberDetails_lists.get(position).getMem_Id());
                context.startActivity(intent);
            }
        });
        Edit_Vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Add_Vehicle_Activity.class);
                intent.putExtra("Mem_Id", memberDetails_lists.get(position).getMem_Id());
                context.startActivity(intent);
            }
        });
        Delete_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) means back or an outside tap cannot close the dialog, so
                // the user has to pick Yes or No.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you want to Delete this Member")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The listener itself is not called here; it only decides
                                    // whether the request is sent.
                                    if (mListener != null) {
                                        // The id is read when Yes is pressed, from the current
                                        // list at the captured index.
                                        String Mem_Id = memberDetails_lists.get(position).getMem_Id();
                                        Log.d("Mem_Id", Mem_Id);
                                        final JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("MemId", Mem_Id);
                                            Log.d("MemID", Mem_Id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                        // Volley delivers both the response and the error
                                        // callbacks on the main thread, which is why they can show
                                        // toasts directly.
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, Delete_URL,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {

                                                        Log.d("", response);
                                                        try {

                                                            // Expects a JSON array whose first object has a
                                                            // status string: [{"status":"1"}] shows the success
                                                            // toast, and [{"status":"0"}] shows the retry toast.
                                                            JSONArray jsonArray = new JSONArray(response);
                                                            JSONObject Jobj = jsonArray.getJSONObject(0);
                                                            String status = Jobj.getString("status");
                                                            Log.d("Path ", "status " + status);

                                                            if (status.equals("1")) {
                                                                Toast.makeText(context, "Member Delete Successfully", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(context, "Something want Wrong Please Try Again", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            // Reached when the reply is not a JSON array, when
                                                            // the array is empty so getJSONObject(0) throws, or
                                                            // when status is missing; a plain text reply or []
                                                            // ends here.
                                                            Log.d("Path ", " " + e);
                                                            e.printStackTrace();
                                                            Toast toast = Toast.makeText(context, "Network Error. Please try again.", Toast.LENGTH_SHORT);
                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                            toast.show();
                                                            Log.e("LoginActivity", "onResponse: Response from Server: " + response);
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    // Volley calls this for transport failures and for
                                                    // non-2xx HTTP statuses, without running the
                                                    // response parser.
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Toast.makeText(context, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                                                    }
                                                }) {
                                            // Sends the JSON text as the raw body, encoded with
                                            // the platform default charset, which is UTF-8 on
                                            // Android.
                                            @Override
                                            public byte[] getBody() throws AuthFailureError {
                                                return jsonObject.toString().getBytes();
                                            }

                                            @Override
                                            public String getBodyContentType() {
                                                return "text";
                                            }

                                        };

                                        Volley.newRequestQueue(context).add(stringRequest);
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Choosing No sends nothing.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setTitle("Delete Member");
                    alert.show();
                }
        });
    }

    /**
     * Counts the list that filterList last installed, so during a search only the matching rows
     * exist.
     */
    @Override
    public int getItemCount() {
        return memberDetails_lists.size();
    }


/**
 * Looks up a row's views once when the row is inflated; as a non-static inner class, it can read
 * the adapter's mListener and context.
 */
class ViewHolder extends RecyclerView.ViewHolder {
    public TextView Member_name;
    public TextView mem_type;

    public TextView Mem_Mobile;
    public TextView flat_no;
    public TextView username;
    public TextView mem_id;
    public ImageView Delete_Button;
    public TextView Edit_Button;
    public ImageView Edit_Vehicle;

        public ViewHolder(View view) {
            super(view);

            // Each id must exist in member_details_list, or the field stays null and setText in
            // onBindViewHolder throws.
            Member_name = view.findViewById(R.id.Member_Name);
            mem_type = view.findViewById(R.id.membertype);
            Mem_Mobile =view.findViewById(R.id.Mem_Mobile);
            flat_no = view.findViewById(R.id.Flat);
            username = view.findViewById(R.id.username);
            mem_id = view.findViewById(R.id.Member_ID);
            Delete_Button = view.findViewById(R.id.delete_icon);
            Edit_Button = view.findViewById(R.id.edit_button);
            Edit_Vehicle = view.findViewById(R.id.AddVehicle_button);

            // getAdapterPosition returns NO_POSITION while the row has no settled place, for
            // instance after notifyDataSetChanged until the next layout; taps in that state are
            // ignored.
            Edit_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onEditClick(position);
                        }
                    }
                }
            });
            Edit_Vehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onAddvehicle(position);
                        }
                    }
                }
            });


            // Shows the same confirmation as onBindViewHolder, but Yes passes the position to
            // mListener.onDelete, which in Member_Details posts the delete itself.
            Delete_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Do you want to Delete this Member")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (mListener != null) {
                                            // The position is read when Yes is pressed, so it
                                            // reflects any list change made while the dialog was
                                            // open.
                                            int position = getAdapterPosition();
                                            if (position != RecyclerView.NO_POSITION) {
                                                mListener.onDelete(position);
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Delete Member");
                        alert.show();
                    }
            });
        }
    }
}
