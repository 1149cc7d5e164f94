/*
 * Shows vehicle records (number, type, slot and id) in mem_vehi_record rows and reports taps back
 * to a listener by adapter position. A row tap calls onItemClick. The delete icon first asks for
 * confirmation in a dialog and calls delete only when Yes is chosen. Both paths do nothing when no
 * listener is set or the row no longer has a position. The adapter holds the caller's list
 * directly, so removing an item and notifying the adapter is left to the listener.
 */
package com.obvitor.societyproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Vehi_record_Adapter extends RecyclerView.Adapter<Vehi_record_Adapter.ViewHolder> {
    private List<Vehi_record_Data> vehiRecordData;
    private Context context;
    /**
     * Null until setOnItemClickListener is called. It is checked at click time, so it can be set
     * after rows exist.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {


        mListener = listener;
    }

    public Vehi_record_Adapter(Context context, List<Vehi_record_Data> vehiRecordData) {
        this.context = context;
        this.vehiRecordData = vehiRecordData;
    }


    @Override
    public Vehi_record_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's, so that context's
        // theme styles the rows.
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.mem_vehi_record, parent, false);
        Vehi_record_Adapter.ViewHolder viewHolder = new Vehi_record_Adapter.ViewHolder(itemLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Vehi_record_Adapter.ViewHolder holder, int position) {
        Vehi_record_Data vehicleRecord = vehiRecordData.get(position);
        // String.valueOf lets values that are not strings be shown as text.
        holder.vehi_num.setText(String.valueOf(vehicleRecord.getVehicle_no()));
        holder.vehi_ty.setText(String.valueOf(vehicleRecord.getVehicle_type()));
        holder.slot.setText(String.valueOf(vehicleRecord.getSlot()));
        holder.Vehi_ID.setText(String.valueOf(vehicleRecord.getVehi_ID()));

    }


    @Override
    public int getItemCount() {
        return vehiRecordData.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView vehi_num,slot, vehi_ty,Vehi_ID;
        public ImageView Delete;


        public ViewHolder(View itemView) {
            super(itemView);


            vehi_num = itemView.findViewById(R.id.vehi_number);
            vehi_ty = itemView.findViewById(R.id.vehi_type);
            slot = itemView.findViewById(R.id.Vehi_Slot);
            Vehi_ID = itemView.findViewById(R.id.Vehi_ID);
            Delete = itemView.findViewById(R.id.delete_icon_record);
            // Listeners are attached once per holder, not on each bind, so the position is looked
            // up at click time with getAdapterPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the row was removed, or the data changed and has not
                        // been laid out yet; the tap is dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is built on the adapter's context, which has to be an activity
                    // context for the dialog to show.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you want to Delete this Vehicle Slot")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {

                                public void onClick(DialogInterface dialog, int id)
                                {

                                    if (mListener != null) {
                                        // The position is read again when Yes is pressed, because
                                        // the list may have changed while the dialog was open.
                                        int position = getAdapterPosition();
                                        if (position != RecyclerView.NO_POSITION) {
                                            mListener.delete(position);
                                        }
                                    }


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener()
                            {

                                public void onClick(DialogInterface dialog, int id)
                                {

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

    /**
     * onItemClick fires on a row tap; delete fires only after Yes is chosen in the confirmation
     * dialog.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void delete(int position);

    }

}
