/*
 * Binds Vehicle_Tracking_Data rows to the vehicle_tacking item layout, showing name, mobile, flat,
 * slot and vehicle number. Binding and getItemCount both read the current list, which is the one
 * given to the constructor until filterList replaces it. The ViewHolder constructor sets a
 * listener on the mobile-number view that forwards the position to the registered
 * OnItemClickListener. onBindViewHolder sets a listener on that same view that starts
 * Vehical_details_popUp with the row's number.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Vehicle_Tracking_Adapter extends RecyclerView.Adapter<Vehicle_Tracking_Adapter.ViewHolder> {

    private OnItemClickListener mListener;
    /**
     * The current rows, held by reference to the caller's list and replaced wholesale by
     * filterList.
     */
    ArrayList<Vehicle_Tracking_Data>vehicle_tracking_data;
    Context context;
    String mob;
    private static final int REQUEST_CALL = 1;
    private static final int REQUEST_PHONE_CALL = 1;



    /**
     * Implemented by Vehicle_Tracking, which receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void vehi_mob(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the list by reference; context is what the bind-time listener uses to start the popup
     * activity.
     */
    public Vehicle_Tracking_Adapter(ArrayList<Vehicle_Tracking_Data>vehicle_tracking_data,Context context) {
        this.vehicle_tracking_data = vehicle_tracking_data;
        this.context=context;
    }
    @Override
    public Vehicle_Tracking_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vehicle_tacking, viewGroup, false);
        Vehicle_Tracking_Adapter.ViewHolder viewHolder = new Vehicle_Tracking_Adapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Vehicle_Tracking_Adapter.ViewHolder viewHolder, final int position) {
        // The position is captured when the row is bound. A tap reads that index from whichever
        // list is current at tap time.
        Vehicle_Tracking_Data vehicle = vehicle_tracking_data.get(position);
         viewHolder.vehi_mem_name.setText(vehicle.getMember_name());
        viewHolder.vehi_mob.setText(vehicle.getMem_Mobile());
        viewHolder.vehi_flat.setText(vehicle.getFlat_no());
        viewHolder.vehi_track_slot.setText(vehicle.getSloat_id());
        viewHolder.vehi_no.setText(vehicle.getVehi_no());
        viewHolder.vehi_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,Vehical_details_popUp.class);
                i.putExtra("Mem_Mobile",vehicle_tracking_data.get(position).getMem_Mobile());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicle_tracking_data.size();
    }




    /**
     * Inner, not static, so its click listener can reach the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
       public TextView vehi_mem_name,vehi_mob,vehi_flat,vehi_track_slot,vehi_no,vehi_track_type;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
           vehi_mem_name = itemView.findViewById(R.id.vehi_track_mem_name);
            vehi_mob = itemView.findViewById(R.id.vehi_track_mob_no);
            vehi_flat = itemView.findViewById(R.id.vehi_tack_Flat_no);
            vehi_track_slot = itemView.findViewById(R.id.vehi_tack_sloat_id);
            vehi_no = itemView.findViewById(R.id.vehi_track_vehi_no);
            vehi_mob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition gives the holder's current position. It gives
                        // NO_POSITION while the item is being removed or data is pending layout,
                        // and in that case nothing is called.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.vehi_mob(position);
                        }

                    }
                }
            });
        }
    }
    //search
    public void filterList(ArrayList<Vehicle_Tracking_Data> filterList) {
        // Swaps in the given list and redraws every row. Vehicle_Tracking passes a newly built
        // list, so its full list is left intact.
        vehicle_tracking_data= filterList;
        notifyDataSetChanged();
    }

}
