/*
 * Binds Visitor_report_List rows into visitor_report item views, showing name, mobile number,
 * purpose, time and a photo loaded with Picasso. A tap on a row's photo is forwarded as img_pop,
 * with the row's current adapter position, to the listener set through setOnItemClickListener.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Visitor_Report_Adapter extends RecyclerView.Adapter<Visitor_Report_Adapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; photo taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    ArrayList<Visitor_report_List> visitor_report_lists ;
    Context context;
    public  interface OnItemClickListener{
        void img_pop(int position);
    }
    public void setOnItemClickListener(OnItemClickListener Listener){
        onItemClickListener = Listener;

    }

    /**
     * Keeps the caller's list by reference, so binding and getItemCount follow later changes to
     * that list once the adapter is notified.
     */
    public Visitor_Report_Adapter(ArrayList<Visitor_report_List> visitor_report_lists, Context context) {
        this.visitor_report_lists = visitor_report_lists;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder( final  ViewGroup parent, int i) {
        View view = LayoutInflater.from( parent.getContext() ).inflate(
                R.layout.visitor_report, parent, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

            // position indexes the list directly, so it has to stay below getItemCount.
            Visitor_report_List currentItem = visitor_report_lists.get( position );
            viewHolder.Visitor_Nametv.setText( currentItem.getVisitor_Name() );
            viewHolder.mob.setText( currentItem.getMobile1());
            viewHolder.purposetv.setText( currentItem.getPurpose() );
            viewHolder.intimetv.setText( currentItem.getTime());
        // Picasso loads asynchronously into the reused ImageView. Rebinding a recycled view
        // cancels the earlier load into it, so a row does not end up with another row's photo.
        // A blank photo path is passed as null, which loads no image.
        Picasso.with(context).load(currentItem.getPhoto().trim().isEmpty() ? null : currentItem.getPhoto()).into(viewHolder.imageViewtv);

    }

    @Override
    public int getItemCount() {
        return visitor_report_lists.size() ;
    }

    public  class  ViewHolder extends RecyclerView.ViewHolder{
      public  TextView Visitor_Nametv;
        public  TextView Locationtv;
     public   ImageView imageViewtv;
      public   TextView purposetv;
      public   TextView intimetv;
        public   TextView mob;

        public ViewHolder(View itemView) {
            super( itemView );
            Visitor_Nametv=itemView.findViewById( R.id.visi_report_name );
            imageViewtv=itemView.findViewById( R.id.visitor_report_img );
            purposetv=itemView.findViewById( R.id.visi_report_purpose );
            intimetv=itemView.findViewById( R.id.Time_out );
            mob=itemView.findViewById( R.id.visi_report_no );

            // The listener is attached once per holder. getAdapterPosition is read at tap time, so
            // the callback gets the row currently bound, not the row bound when the holder was
            // created.
            imageViewtv.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        int position=getAdapterPosition();
                        // NO_POSITION occurs when the row was removed, or the data changed before
                        // the next layout pass; such taps are dropped.
                        if (position!=RecyclerView.NO_POSITION){
                            onItemClickListener.img_pop(position);

                        }
                    }

                }
            } );
        }

    }
}
