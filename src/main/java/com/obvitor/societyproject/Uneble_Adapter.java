/*
 * Binds society rows (name, id and location) to the uneble_layout item view and opens Get_Password
 * for the tapped row, passing its society id as the SocID extra. The rows shown come from the list
 * given to the constructor until filterList replaces it and redraws every row. Clicks start the
 * activity through the stored context, so that context must be able to start activities.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Uneble_Adapter extends RecyclerView.Adapter<Uneble_Adapter.ViewHolder> {


    ArrayList<Uneble_List> uneble_lists;
    private OnItemClickListener mListener;
    Context context;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    OnItemClickListener listener;

    public interface OnItemClickListener {

    }

    public Uneble_Adapter(ArrayList<Uneble_List> uneble_Lists, Context context) {

        this.uneble_lists = uneble_Lists;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.uneble_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayout);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Uneble_List list = uneble_lists.get(position);



        holder.SOC_name.setText(list.getSoc_name());
        holder.SOC_id.setText(list.getSOC_ID());
        holder.SOC_location.setText(list.getSoc_location());
        // A new listener is set on each bind, replacing the one left from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Uneble_Adapter.this.context ,Get_Password.class);
                String SOC_id = uneble_lists.get(position).getSOC_ID();
                    i.putExtra("SocID",SOC_id );
                    Log.d("dsfsd","sdfds"+SOC_id);
                Uneble_Adapter.this.context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return uneble_lists.size();
    }

    /**
     * Swaps the reference rather than copying, so the caller's full list is untouched.
     * notifyDataSetChanged redraws every row because no per-item difference is computed.
     */
    public void filterList(ArrayList<Uneble_List> filteredList) {
        uneble_lists = filteredList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView SOC_id, SOC_location, SOC_name;
        public Button button_Go;


        public ViewHolder(View view) {
            super(view);


            SOC_name = (TextView) view.findViewById(R.id.soc_name);
            SOC_location = (TextView) view.findViewById(R.id.soc_location);
            SOC_id = (TextView) view.findViewById(R.id.soc_id);
            button_Go = (Button)view.findViewById(R.id.soc_btn);
        }


    }

}
