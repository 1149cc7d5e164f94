/*
 * Shows a list of Visitor_popup_List entries in visitor_history rows, one row per visit, with
 * purpose, in time, out time and vehicle number as plain text. Each bind reads its row by index
 * from the list passed to the constructor.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Visitor_popup_Adapter extends RecyclerView.Adapter<Visitor_popup_Adapter.ViewHolder> {

    Context context;
    private OnItemClickListener mlistener;
    ArrayList<Visitor_popup_List> visitor_popup_lists1;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        mlistener =listener;
    }


    /**
     * The list is kept by reference, and the row count is always its current size.
     */
    public Visitor_popup_Adapter(ArrayList<Visitor_popup_List> visitor_popup_lists1, Context context) {
        this.visitor_popup_lists1 = visitor_popup_lists1;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        View view = LayoutInflater.from( parent.getContext() ).inflate(
                R.layout.visitor_history, parent, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // Fields are read directly rather than through the getters. A null field shows as an empty
        // TextView.
        final Visitor_popup_List currentItem = visitor_popup_lists1.get( position );
        viewHolder.Purpose.setText( currentItem.Visi_purpose );
        viewHolder.Intime.setText( currentItem.Visi_Intime);
        viewHolder.timeOut.setText( currentItem.Visi_outtime);
        viewHolder.vehi_number.setText( currentItem.Visi_vehi_no);

    }

    @Override
    public int getItemCount() {

        return visitor_popup_lists1.size() ;
    }



    public  class  ViewHolder extends RecyclerView.ViewHolder{
        public  ImageView image_url;
        public  TextView Purpose;
        public  TextView Intime;
        public  TextView timeOut;
        public  TextView vehi_number;


        /**
         * The views are looked up once per holder and reused for every row later bound to it.
         */
        public ViewHolder(View itemView) {
            super( itemView );

            Purpose=itemView.findViewById(R.id.visit_purpose);
            Intime=itemView.findViewById(R.id.timein);
            timeOut=itemView.findViewById( R.id.timeout );
            vehi_number=itemView.findViewById( R.id.vehicleno );
        }
    }
}
