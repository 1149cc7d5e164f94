/*
 * Shows a list of Flat_list items in rows inflated from the uneble_layout layout, binding each
 * flat's name into the soc_name text view and its id into soc_id. The list given to the
 * constructor is kept by reference, so getItemCount and onBindViewHolder read the caller's current
 * contents. Each row also looks up a location text view and a button by id. The button's click
 * handler acts only when mListener is non-null.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Flat_adapter extends RecyclerView.Adapter<Flat_adapter.ViewHolder> {

    Context context;
    Uneble_Adapter.OnItemClickListener listener;
    ArrayList<Flat_list> flat_lists;

    private Uneble_Adapter.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }



    /**
     * The positions RecyclerView passes in index this list directly.
     */
    public Flat_adapter(ArrayList<Flat_list> flat_lists, Context context) {

        this.flat_lists = flat_lists;

        this.context = context;

    }

    @Override
    public Flat_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.uneble_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // SOC_location is not set on bind, so it keeps the text from the layout.
        Flat_list flat_list = flat_lists.get(position);

        holder.SOC_name.setText(flat_list.getFlat());
        holder.SOC_id.setText(flat_list.getId_flat());


    }

    @Override
    public int getItemCount() {

        return flat_lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView SOC_name;
        public TextView SOC_location;
        public TextView SOC_id;
        public Button button_Go;

        /**
         * Looks up the row's four views once per holder, using the ids of uneble_layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            SOC_name = (TextView) itemView.findViewById(R.id.soc_name);
            SOC_location = (TextView) itemView.findViewById(R.id.soc_location);
            SOC_id = (TextView) itemView.findViewById(R.id.soc_id);
            button_Go = (Button) itemView.findViewById(R.id.soc_btn);

            button_Go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        getAdapterPosition();
                    }
                }
            });
        }
    }
}
