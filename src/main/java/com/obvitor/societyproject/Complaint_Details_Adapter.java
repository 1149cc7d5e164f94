/*
 * Binds a list of Complaint_Details_List to rows of complaint_details_layout and turns taps into
 * callbacks on the listener the activity registers. A tap on a row reports its position through
 * ondesc. A tap on the row's button first shows a Yes/No dialog, and only Yes reports the position
 * through button. The adapter keeps the list reference it was given, so the caller's list and the
 * adapter's positions stay in step.
 */
package com.obvitor.societyproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Complaint_Details_Adapter extends RecyclerView.Adapter<Complaint_Details_Adapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called. Both click handlers check it and do nothing
     * while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(Complaint_Details_Adapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by Complaint_Details. Positions passed are adapter positions into the list given
     * to the constructor.
     */
    public interface OnItemClickListener{
        void ondesc(int position);

        void button(int position);
    }

    ArrayList<Complaint_Details_List> complaint_details_lists;
    /**
     * Used to build the AlertDialog, so it must be an Activity context; Complaint_Details passes
     * itself.
     */
    Context context;


    public Complaint_Details_Adapter(ArrayList<Complaint_Details_List> complaint_details_lists, Context context) {
        this.complaint_details_lists = complaint_details_lists;
        this.context = context;
    }

    @NonNull
    @Override
    public Complaint_Details_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_details_layout, parent, false);
        return new Complaint_Details_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Complaint_Details_Adapter.ViewHolder holder, int position) {
        // Every view is set on each bind because holders are recycled. A null field shows as empty
        // text.
        Complaint_Details_List Details = complaint_details_lists.get(position);
        holder.Comp_show_title.setText(Details.getType());
        holder.Comp_showtime.setText(Details.getNotice_time());
        holder.Comp_showdate.setText(Details.getNoitice_date());
        holder.Comp_showdesc.setText(Details.getDescription());
        holder.Comp_name.setText(Details.getMember_name());
        holder.Comp_mob.setText(Details.getMobile());
        holder.Comp_address.setText(Details.getAddress());
        holder.Comp_Id.setText(Details.getComp_id());
    }


    @Override
    public int getItemCount() {
        return complaint_details_lists.size();
    }

    /**
     * Non-static inner class, so its click handlers can reach the adapter's listener and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Comp_show_title, Comp_showtime, Comp_showdate, Comp_showdesc;
        public TextView Comp_Id,Comp_name,Comp_address,Comp_mob;
        public Button Add_button;

        public ViewHolder(View itemView) {
            super(itemView);
            Comp_show_title = itemView.findViewById(R.id.Comp_show_title);
            Comp_showtime = itemView.findViewById(R.id.Comp_show_Time);
            Comp_showdate = itemView.findViewById(R.id.Comp_show_Date);
            Comp_showdesc = itemView.findViewById(R.id.Comp_desc_show);
            Comp_Id = itemView.findViewById(R.id.comp_ID);
            Comp_name = itemView.findViewById(R.id.Comp_mem_name);
            Comp_address = itemView.findViewById(R.id.Comp_mem_add);
            Comp_mob =itemView.findViewById(R.id.Comp_mem_mob);
            Add_button =  itemView.findViewById(R.id.comp_button);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        // The position is read at click time, not bind time, so it matches the row
                        // after inserts or removals. NO_POSITION means the row is no longer bound,
                        // and the click is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION){
                            onItemClickListener.ondesc(position);
                        }
                    }
                }
            });
            Add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // setCancelable(false) means the dialog closes only through Yes or No.
                    builder.setMessage("Is this Issue Solved...")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (onItemClickListener != null){
                                        // The position is read again when Yes is pressed, since
                                        // the row may have moved while the dialog was open.
                                        int position = getAdapterPosition();
                                        if (position != RecyclerView.NO_POSITION){
                                            onItemClickListener.button(position);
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
                    alert.setTitle("Solve Issue");
                    alert.show();
                }
            });
        }
    }

}
