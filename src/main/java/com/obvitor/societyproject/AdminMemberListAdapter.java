/*
 * Binds a list of AdminMemberData to rows inflated from demo_layout, showing each visitor's photo
 * through Picasso along with name, location, number, purpose and in-time. Tapping a row opens
 * AdminMemberListPopUp with the row's photo, name, number, visitor ID and guard number as extras.
 * Tapping the call icon or its text opens Guard_Call with the guard number. The adapter keeps one
 * shared Context, which the ViewHolder constructor sets from the inflated view, so views must be
 * created before binding can use it.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdminMemberListAdapter extends RecyclerView.Adapter<AdminMemberListAdapter.ViewHolder> {
    /**
     * Intent extra keys; a receiving activity finds a value only under the same key string.
     */
    public static final String EXTRA_URL = "imageUrl";
    public static final String EXTRA_CREATOR = "Visitor_Name";
    public static final String EXTRA_Location = "Location";
    public static final String EXTRA_Mobile = "Visi_No";
    public static final String EXTRA_num = "guardNo";
    public static final String EXTRA_InTime = "intime";
    SharedPreferences sharedPref;
    Context context;
    String imgName;
    String nameextra, photoextra, mobileextra, guardNumber, visi_id1;
    int resID;
    int callFrom;
    int group;
    int position;
    private String file_name = "Users_Details";
    private String TAG = "LoggedAsActivity";
    private String userName;
    private String loginStat;
    private String userType;
    private String soc_ID;
    private String Address;
    private String Login_ID;
    private String Token;
    private String Device_ID;
    private String IMEI_number;
    private static final int REQUEST_PHONE_CALL = 1;
    /**
     * Set through setOnItemClickListener and null until then, which the call icon handler in
     * ViewHolder checks before use.
     */
    private OnItemClickListener mListener;

    /**
     * Of these callbacks, image_click is the one the adapter calls, from the listener set in the
     * ViewHolder constructor.
     */
    public interface OnItemClickListener {
        void image_click(int position);

        boolean onOptionsItemSelected(MenuItem item);

        void onItemClick(int item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    ArrayList<AdminMemberData> adminMemberData;

    /**
     * Stores only the list; callFrom, group and context keep their defaults, and context is set
     * later when the first ViewHolder is created.
     */
    public AdminMemberListAdapter(ArrayList<AdminMemberData> adminMemberData, int callFrom, int group) {
        this.adminMemberData = adminMemberData;

    }

    public AdminMemberListAdapter(ArrayList<AdminMemberData> adminMemberData, int callFrom, int group, Context context) {
        this.callFrom = callFrom;
        this.adminMemberData = adminMemberData;
        this.group = group;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.demo_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Picasso needs a non-null Context here; it comes either from the constructor or from the
        // ViewHolder constructor, which runs before any holder is bound.
        ImageView imageView = holder.imageView;
        imgName = adminMemberData.get(position).getImageUrl();
        Picasso.with(context)
                .load(imgName)
                .into(imageView);

        final AdminMemberData memberData = adminMemberData.get(position);
        // String.valueOf turns a null field into the text "null"; for example, a record built with
        // the status constructor has no Location, so its row shows "null" as the location.
        holder.Visitor_Name.setText(String.valueOf(memberData.getVisitor_Name()));
        holder.Location.setText(String.valueOf(memberData.getLocation()));
        holder.Visi_No.setText(String.valueOf(memberData.getVisi_No()));
        holder.purpose.setText(String.valueOf(memberData.getPurpose()));
        holder.intime.setText(String.valueOf(memberData.getIntime()));
        // The num view (id call_guard) shows the visitor number Visi_No, not call_number.
        holder.num.setText(String.valueOf(memberData.getVisi_No()));
        Log.d("Image", "dsfsdfsdf" + holder.num);
        holder.visi_ID.setText(String.valueOf(memberData.getVisi_Id()));
        Log.d("Image", "dsfsdfsdf" + holder.visi_ID);
        holder.visi_ID.setText(visi_id1);
        Log.d("Image", "123134256878685746334" + holder.visi_ID);

        // On every bind, reads the logged-in user's details from the private "Users_Details"
        // preferences, using "default" for any missing key, and writes them to the log.
        sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);

        userName = sharedPref.getString("Username", "default");
        loginStat = sharedPref.getString("Login_Status", "default");
        userType = sharedPref.getString("UserType", "default");
        soc_ID = sharedPref.getString("Society_ID", "default");
        Address = sharedPref.getString("blg_name", "default");
        Login_ID = sharedPref.getString("Log_ID", "default");
        Token = sharedPref.getString("Token", "default");
        Device_ID = sharedPref.getString("Device_ID", "default");
        IMEI_number = sharedPref.getString("IMEINumber", "default");
        Log.d(TAG, "userName " + userName);
        Log.d(TAG, "loginStat " + loginStat);
        Log.d(TAG, "soc_ID " + soc_ID);
        Log.d(TAG, "Address " + Address);
        Log.d(TAG, "Login_ID " + Login_ID);
        Log.d(TAG, "Device_ID " + Device_ID);
        Log.d(TAG, "IMEI_number " + IMEI_number);

        // These listeners capture the bound position instead of calling getAdapterPosition, so
        // they use the index the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The row's values are copied into adapter fields shared by all rows and then
                // passed as extras; the visitor ID goes under the literal key "visi_Id".
                photoextra = adminMemberData.get(position).getImageUrl();
                mobileextra = adminMemberData.get(position).getVisi_No();
                nameextra = adminMemberData.get(position).getVisitor_Name();
                guardNumber = adminMemberData.get(position).getCall_number();
                visi_id1 = adminMemberData.get(position).getVisi_Id();

                Intent detailsIntent = new Intent(context, AdminMemberListPopUp.class);
                detailsIntent.putExtra(EXTRA_URL, photoextra);
                detailsIntent.putExtra(EXTRA_CREATOR, nameextra);
                detailsIntent.putExtra(EXTRA_Mobile, mobileextra);
                detailsIntent.putExtra("visi_Id", visi_id1);
                detailsIntent.putExtra(EXTRA_num, guardNumber);
                context.startActivity(detailsIntent);
                Log.d("Image", "" + photoextra);
                Log.d("Image", "" + nameextra);
                Log.d("Image", "" + mobileextra);
                Log.d("Image", "121212" + guardNumber);
                Log.d("Image", "12121233333" + visi_id1);


            }
        });


        // A view holds only one click listener, so this replaces the one set in the ViewHolder
        // constructor; after binding, tapping the icon opens Guard_Call instead of calling
        // image_click.
        holder.call_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                guardNumber = adminMemberData.get(position).getCall_number();

                Intent detailsIntent = new Intent(context, Guard_Call.class);
                detailsIntent.putExtra(EXTRA_num, guardNumber);
                context.startActivity(detailsIntent);
                Log.d("Image", "121212" + guardNumber);
            }
        });

        // The text next to the icon behaves the same way, opening Guard_Call with only the row's
        // call_number under the "guardNo" key.
        holder.call_guard_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                guardNumber = adminMemberData.get(position).getCall_number();

                Intent detailsIntent = new Intent(context, Guard_Call.class);
                detailsIntent.putExtra(EXTRA_num, guardNumber);
                context.startActivity(detailsIntent);
                Log.d("Image", "121212" + guardNumber);
            }
        });

    }

    @Override
    public int getItemCount() {

        // The row count is the list size, read on each call, so changes to the shared list appear
        // only after the adapter is notified.
        return adminMemberData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView Visitor_Name, Location, Visi_No, purpose, intime, num, visi_ID, call_guard_txt;
        public ImageView imageView, call_guard;

        public ViewHolder(View itemView) {
            super(itemView);

            // Overwrites the adapter-wide context with this row's context, which the 3-argument
            // constructor otherwise leaves null.
            context = itemView.getContext();

            Visitor_Name = (TextView) itemView.findViewById(R.id.Visitor_Name);
            Location = (TextView) itemView.findViewById(R.id.Location);
            Visi_No = (TextView) itemView.findViewById(R.id.Visi_No);
            purpose = (TextView) itemView.findViewById(R.id.purpose);
            intime = (TextView) itemView.findViewById(R.id.intime);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            call_guard = (ImageView) itemView.findViewById(R.id.call_guard_visi);
            // The ids do not match the field names: num uses call_guard, visi_ID uses call_guard1,
            // and the call icon uses call_guard_visi.
            num = (TextView) itemView.findViewById(R.id.call_guard);
            call_guard_txt = (TextView) itemView.findViewById(R.id.call_guard_text);
            visi_ID = (TextView) itemView.findViewById(R.id.call_guard1);

            call_guard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition returns NO_POSITION when the row has no current
                        // adapter position, for example after it is removed, and the callback is
                        // skipped in that case.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.image_click(position);
                        }
                    }

                }
            });

        }
    }
}
